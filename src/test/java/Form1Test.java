/*
 * Drives the Swing window that Form1.main opens, through its buttons and synthetic mouse events,
 * and checks the static scale, the point and line lists, pixel colours and the status text after
 * each step. Before each test the static state is reset and a new window is started; after it, the
 * window is disposed. Every click and mouse event runs through invokeAndWait, so the handler has
 * finished before the next assertion. Buttons that open a file chooser go through Dialogue, which
 * presses them without blocking, finds the chooser among the open windows and then approves or
 * cancels it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a job, through the window that Form1.main opens, as a user drives it.
 */
public class Form1Test {
	/**
	 * Holds the generated images and linked files, and removes them after each test.
	 */
	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();
	private Form1 f;

	/**
	 * Static fields outlive a test in the same JVM, so they are reset before main runs; the window
	 * is picked up through Form1.fenetre.
	 */
	@Before
	public void demarre() throws Exception {
		// The static state of a freshly started program.
		Form1.hotflagmap = false;
		Form1.hotflagpano = false;
		Carte.coeff = 0;
		SwingUtilities.invokeAndWait(() -> Form1.main(new String[0]));
		f = Form1.fenetre;
	}

	@After
	public void ferme() throws Exception {
		SwingUtilities.invokeAndWait(f::dispose);
	}

	@Test
	public void demarreAvecLesBoutonsDuMenu() {
		assertTrue(f.isShowing());
		for (String texte : new String[] {"Point carte", "Point Panorama", "Panorama...", "Carte..."})
			assertNotNull(texte, cherche(f.menu, JButton.class, texte));
	}

	/**
	 * Cancelling returns no exception and leaves the map disabled. Choosing a 1000×500 image is
	 * expected to give a scale of 0.25.
	 */
	@Test
	public void chargeLaCarteALEchelle() throws Exception {
		assertNull(Dialogue.annule(bouton("Carte...")));
		assertFalse(f.map.isEnabled());
		Dialogue.choisir(bouton("Carte..."), image(1000, 500, Color.WHITE));
		assertEquals(0.25, Carte.coeff, 1e-9);
	}

	/**
	 * The click at (100,40) is expected to be stored as (397,157), which equals (100/0.25 − 3,
	 * 40/0.25 − 3). Pressing "Point carte" again does not add a second map point.
	 */
	@Test
	public void placeUnSeulPointSurLaCarte() throws Exception {
		Dialogue.choisir(bouton("Carte..."), image(1000, 500, Color.WHITE));
		clique(bouton("Point carte"));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 100, 40);
		assertEquals(1, f.map.liste.size());
		Point point = (Point) f.map.liste.get(0);
		assertEquals(397, point.GetX());
		assertEquals(157, point.GetY());
		clique(bouton("Point carte"));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 200, 100);
		assertEquals(1, f.map.liste.size());
	}

	/**
	 * "Panorama..." opens no chooser until a map is loaded and its point placed; each failed
	 * attempt waits about one second in Dialogue.ouvre.
	 */
	@Test
	public void chargeLePanoramaApresLaCarteEtSonPoint() throws Exception {
		JButton panorama = bouton("Panorama...");
		assertNull(Dialogue.ouvre(panorama));
		Dialogue.choisir(bouton("Carte..."), image(1000, 500, Color.WHITE));
		assertNull(Dialogue.ouvre(panorama));
		clique(bouton("Point carte"));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 100, 40);
		assertNull(Dialogue.annule(panorama));
		assertFalse(f.image.isEnabled());
		Dialogue.choisir(panorama, image(300, 100, Color.GREEN));
		assertEquals(Color.GREEN.getRGB(), rendu(f.image.pano, 300, 100).getRGB(150, 50));
		assertTrue(f.info.text.getText().startsWith("Mode Synchronisation"));
	}

	/**
	 * After the move, the pixel just before the cursor (199,99) is red. Two clicks store two lines
	 * and end synchronisation; a third click adds none.
	 */
	@Test
	public void synchroniseLesBordsDuPanorama() throws Exception {
		prepareSynchro();
		// Pressing "Point carte" again once the point is placed does not stop synchronisation.
		clique(bouton("Point carte"));
		souris(f.map, MouseEvent.MOUSE_MOVED, 200, 100);
		// The line from the map point follows the cursor.
		assertEquals(Color.RED.getRGB(), rendu(f.map, 250, 250).getRGB(199, 99));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 30, 20);
		assertEquals(1, f.map.listeligne.size());
		assertTrue(f.info.text.getText().startsWith("Mode Synchronisation"));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 220, 30);
		assertEquals(2, f.map.listeligne.size());
		assertEquals("Synchro terminée", f.info.text.getText());
		souris(f.map, MouseEvent.MOUSE_CLICKED, 120, 90);
		assertEquals(2, f.map.listeligne.size());
	}

	/**
	 * Before any synchronisation the button prints nothing; afterwards it prints one line per
	 * stored edge, each 3 px less than the click, as (30,20) gives "27 17".
	 */
	@Test
	public void voirLignesAfficheLesBordsSynchronises() throws Exception {
		JButton voir = bouton("Voir lignes");
		assertEquals("", sortie(voir));
		prepareSynchro();
		souris(f.map, MouseEvent.MOUSE_MOVED, 200, 100);
		souris(f.map, MouseEvent.MOUSE_CLICKED, 30, 20);
		souris(f.map, MouseEvent.MOUSE_CLICKED, 220, 30);
		String n = System.lineSeparator();
		assertEquals("27 17" + n + "217 27" + n, sortie(voir));
	}

	@Test
	public void placeDesPointsEloignesSurLePanorama() throws Exception {
		clique(bouton("Point Panorama"));
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 100, 50);
		assertEquals(1, f.image.pano.liste.size());
		clique(bouton("Point Panorama"));
		// The point is stored at (97,47): a click up to 6 px from there is refused.
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 91, 53);
		assertEquals(1, f.image.pano.liste.size());
		// 104 is 7 px from the stored x of 97, beyond the refused range, so this point is kept.
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 104, 50);
		assertEquals(2, f.image.pano.liste.size());
	}

	/**
	 * These clicks come without pressing "Point Panorama" first, so they select instead of place:
	 * the hit point turns blue and the others red, while a click on empty space shows "rien",
	 * turns every point red and hides "Choisir fichier".
	 */
	@Test
	public void selectionneUnPoint() throws Exception {
		Point a = pointPano(100, 50), b = pointPano(200, 50);
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 100, 50);
		assertEquals("blue", a.couleur);
		assertEquals("Point trouvé", f.info.text.getText());
		assertTrue(bouton("Choisir fichier").isVisible());
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 200, 50);
		assertEquals("red", a.couleur);
		assertEquals("blue", b.couleur);
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 300, 80);
		assertEquals("rien", f.info.text.getText());
		assertEquals("red", a.couleur);
		assertEquals("red", b.couleur);
		assertFalse(bouton("Choisir fichier").isVisible());
	}

	/**
	 * The chosen path goes into the selected point and the text pane. Cancelling keeps it, and
	 * selecting a point with no file empties the pane.
	 */
	@Test
	public void lieUnFichierAUnPoint() throws Exception {
		Point a = pointPano(100, 50);
		pointPano(200, 50);
		File fichier = dossier.newFile("lieu.txt");
		JTextPane chemin = cherche(f.edit, JTextPane.class, null);
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 100, 50);
		Dialogue.choisir(bouton("Choisir fichier"), fichier);
		assertEquals(fichier.getPath(), a.path);
		assertEquals(fichier.getPath(), chemin.getText());
		assertNull(Dialogue.annule(bouton("Choisir fichier")));
		assertEquals(fichier.getPath(), a.path);
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 200, 50);
		assertEquals("", chemin.getText());
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, 100, 50);
		assertEquals(fichier.getPath(), chemin.getText());
	}

	private void prepareSynchro() throws Exception {
		Dialogue.choisir(bouton("Carte..."), image(1000, 500, Color.WHITE));
		clique(bouton("Point carte"));
		souris(f.map, MouseEvent.MOUSE_CLICKED, 100, 40);
		Dialogue.choisir(bouton("Panorama..."), image(300, 100, Color.GREEN));
	}

	private Point pointPano(int x, int y) throws Exception {
		clique(bouton("Point Panorama"));
		souris(f.image.pano, MouseEvent.MOUSE_CLICKED, x, y);
		// Returns the newest point, the one this click has just added.
		return (Point) f.image.pano.liste.lastElement();
	}

	private JButton bouton(String texte) {
		return cherche(f, JButton.class, texte);
	}

	private File image(int largeur, int hauteur, Color couleur) throws Exception {
		BufferedImage image = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(couleur);
		g.fillRect(0, 0, largeur, hauteur);
		File fichier = dossier.newFile();
		ImageIO.write(image, "png", fichier);
		return fichier;
	}

	/**
	 * Paints the component on the event thread into an offscreen image of the given size, so
	 * pixels can be read without the screen.
	 */
	private static BufferedImage rendu(JComponent c, int largeur, int hauteur) throws Exception {
		BufferedImage image = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> c.paint(image.getGraphics()));
		return image;
	}

	/**
	 * System.out is restored in finally, so a click that throws does not leave later output
	 * captured.
	 */
	private static String sortie(JButton b) throws Exception {
		PrintStream avant = System.out;
		ByteArrayOutputStream texte = new ByteArrayOutputStream();
		System.setOut(new PrintStream(texte, true));
		try {
			clique(b);
		} finally {
			System.setOut(avant);
		}
		return texte.toString();
	}

	private static void clique(JButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	private static void souris(Component c, int type, int x, int y) throws Exception {
		// Modifiers 0, one click, no popup; dispatchEvent hands the event straight to the
		// component, whatever its position on screen.
		MouseEvent e = new MouseEvent(c, type, System.currentTimeMillis(), 0, x, y, 1, false);
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(e));
	}

	/**
	 * Depth-first search that returns the first match in component order, or null. A non-null
	 * texte casts the match to AbstractButton, so it needs a button type; null matches any
	 * component of the type.
	 */
	static <T extends Component> T cherche(Container c, Class<T> type, String texte) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (texte == null || texte.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T trouve = cherche((Container) k, type, texte);
				if (trouve != null)
					return trouve;
			}
		}
		return null;
	}

	/** Answers the file dialogs that the buttons open. */
	static class Dialogue {
		/**
		 * Set from the event thread and read by the test thread, so it is volatile; it holds what
		 * the button threw once its chooser closed.
		 */
		static volatile Throwable erreur;

		/** Presses the button and returns the file chooser that it shows, or null after a wait. */
		static JFileChooser ouvre(JButton b) throws Exception {
			erreur = null;
			// invokeLater, because doClick does not return while the modal chooser is open, and
			// invokeAndWait would block here.
			SwingUtilities.invokeLater(() -> {
				try {
					b.doClick();
				} catch (RuntimeException e) {
					erreur = e;
				}
			});
			// Up to ten rounds: flush the queue, scan the showing windows, sleep 100 ms. That
			// gives about one second before null is returned.
			for (int i = 0; i < 10; i++) {
				SwingUtilities.invokeAndWait(() -> {});
				for (Window w : Window.getWindows()) {
					JFileChooser c = w.isShowing() ? cherche(w, JFileChooser.class, null) : null;
					if (c != null)
						return c;
				}
				Thread.sleep(100);
			}
			return null;
		}

		static void choisir(JButton b, File fichier) throws Exception {
			JFileChooser c = ouvre(b);
			assertNotNull("aucun dialogue de fichier", c);
			// The modal loop still serves the event queue, so this runs while the chooser is open;
			// approveSelection closes it.
			SwingUtilities.invokeAndWait(() -> {
				c.setSelectedFile(fichier);
				c.approveSelection();
			});
			// Flushes the queue once more so that the button's handler finishes after its dialog
			// returns.
			SwingUtilities.invokeAndWait(() -> {});
		}

		/** Presses the button, cancels its file chooser and returns what the button threw. */
		static Throwable annule(JButton b) throws Exception {
			JFileChooser c = ouvre(b);
			assertNotNull("aucun dialogue de fichier", c);
			SwingUtilities.invokeAndWait(c::cancelSelection);
			SwingUtilities.invokeAndWait(() -> {});
			return erreur;
		}
	}
}
