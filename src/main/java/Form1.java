/*
 * Main window: it lays out the panorama on top, the edit panel on the left, the map in the centre,
 * the status bar at the bottom and a side button, and it wires up the menu. Menu actions either
 * open file choosers or arm the static flags hotflagmap and hotflagpano, which Carte and ImgPano
 * read on their next click. Steps must come in order: a map must be loaded and hold a point before
 * a panorama can be loaded. Loading the panorama starts a Synchro, whose motion listener on the
 * map drives the line drawing.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class Form1 extends JFrame{
	private boolean maploaded=false;
	/**
	 * Set in main; Chargepano hands it to Synchro.
	 */
	static Form1 fenetre = null;
	/**
	 * Arms Carte's next click to place the map point; Carte clears it once the point is placed.
	 */
	public static boolean hotflagmap=false;
	/**
	 * Arms ImgPano's next click to add a panorama point; ImgPano clears it only after a successful
	 * addition.
	 */
	public static boolean hotflagpano = false;
	Carte map = null; 
	Panorama image = null;
    EditPanel edit = null;
    public InfoPanel info = null;
    public static String[][] points = new String[20][2];
	public JPanel englobant = new JPanel();
	public JMenuBar menu = null;
	
	public Form1()
	{
		try {
			// If the system look and feel cannot be set, the exception is ignored and the default
			// one stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception evt) {}
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		menu= new JMenuBar();
		englobant.setLayout(new BorderLayout());
		this.setJMenuBar(menu);
		this.setTitle("Hyperpaysage builder v0.5");
		this.setSize(new Dimension(800,650));
		this.setContentPane(englobant);
		map = new Carte(this);
		info = new InfoPanel();
		edit = new EditPanel(this);
		image = new Panorama(this);
		JPanel droite = new JPanel();
		droite.setPreferredSize(new Dimension(200,250));
		image.setEnabled(false);
		map.setEnabled(false);
		edit.setEnabled(true);
		map.setPreferredSize(new Dimension(250,250));
		edit.setPreferredSize(new Dimension(250,300));
		image.setPreferredSize(new Dimension(600,250));
		info.setPreferredSize(new Dimension(250,30));
		englobant.add(image,"North");
		englobant.add(edit,"West");
		englobant.add(map,"Center");
		englobant.add(info, "South");
		englobant.add(droite, "East");
		
		JButton seeligne = new JButton();
		seeligne.setText("Voir lignes");
		droite.add(seeligne);
		// Prints each synchronisation endpoint in the screen coordinates Carte recorded.
		seeligne.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if (!map.listeligne.isEmpty())
				{
					Point pointemp = null;
					for (int i = 0; i < map.listeligne.size(); i++)
					{
						pointemp = (Point)map.listeligne.get(i);
						System.out.println(pointemp.GetX()+" "+pointemp.GetY());
					}
				}
			}
		});
		
		JButton img = new JButton();
		JButton point = new JButton();
		JButton carte = new JButton();
		JButton pointpano = new JButton();
		carte.setText("Carte...");
		point.setText("Point carte");
		pointpano.setText("Point Panorama");
		img.setText("Panorama...");
		menu.add(point);
		menu.add(pointpano);
		menu.add(img);
		menu.add(carte);
		
		carte.addActionListener(new Chargemap());
		point.addActionListener(new Ajoutpointmap());
		img.addActionListener(new Chargepano());
		pointpano.addActionListener(new Ajoutpointpano());
	}
	
	public void changecurseur()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	private class Ajoutpointmap implements ActionListener{
		//Menu
		Ajoutpointmap(){}
				
		public void actionPerformed(ActionEvent evt) {
			hotflagmap=true;
		}
	}
	
	private class Ajoutpointpano implements ActionListener{
		//Menu
		Ajoutpointpano(){}
				
		public void actionPerformed(ActionEvent evt) {
			hotflagpano=true;
			changecurseur();
		}
	}
	
	
	private class Chargemap implements ActionListener{
		//Menu		
		Chargemap(){}
		
		public void actionPerformed(ActionEvent evt) {
		   JFileChooser browse = new JFileChooser();
		   browse.setDialogTitle("Selectionnez votre Fichier");
		   // Cancelling leaves the map unchanged and maploaded as it was.
		   if (browse.showOpenDialog(Form1.this) != JFileChooser.APPROVE_OPTION) return;
			map.setEnabled(true);
		   String path = browse.getSelectedFile().getPath();
		   // Gates Chargepano, so a panorama can only be loaded after a map.
		   maploaded=true;
		   map.Affiche(path);
		   repaint();
		}

	}
	
	private class Chargepano implements ActionListener{
		//Menu		
		Chargepano(){}
		
		public void actionPerformed(ActionEvent evt) {
		    if (maploaded)
			{
		    	// The map point is required because Carte draws the synchronisation lines from
		    	// liste's first entry.
		    	if (!map.liste.isEmpty()){
				   JFileChooser browse = new JFileChooser();
				   browse.setDialogTitle("Selectionnez votre Fichier");
				   if (browse.showOpenDialog(Form1.this) != JFileChooser.APPROVE_OPTION) return;
					image.setEnabled(true);
				   String path = browse.getSelectedFile().getPath();
				   image.Affiche(path);
				   repaint();
				   // The Synchro stays reachable through the motion listener it registers on the
				   // map, so no reference is kept here.
				   new Synchro(fenetre);
		    	}
			}
		}
	}
	
	public void paintComponent(){
		map.repaint();
		image.repaint();
	}
	
	public static void main(String[] args) {
		  fenetre = new Form1();
		  fenetre.setVisible(true);		
		  }
}
