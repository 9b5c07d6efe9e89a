/*
 * Displays the map image scaled into a 250-pixel box, lets the user place a single red point, and
 * draws synchronisation lines from that point. A click places the point only when Form1.hotflagmap
 * is armed. After that, while a Synchro's sync flag is set, two clicks record the panorama's left
 * and right edges in listeligne. Synchro's motion events call refresh so that a line follows the
 * cursor.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class Carte extends JPanel {
	private ImageIcon image;
	Vector liste = null;
	public static double coeff;
	private boolean pointmap=false;
	public Vector listeligne = null;
	private Synchro synchro = null;
	private boolean ligne = false;
	private Form1 form = null;

	
	public Carte(Form1 f)
	{
		listeligne = new Vector();
		image = null;
		form = f;
		liste = new Vector(20);
		setEnabled(false);
		addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent arg0) { 
				if (Form1.hotflagmap && !pointmap)
					{
						if(!pointmap)
						{
							// Divides by coeff so the point is stored in image pixels, matching
							// the scaled drawing; with coeff 0.25 a click at (50,40) becomes
							// (200,160) before Point's offset.
							Point pointemp = new Point((int)(arg0.getX()*(1/coeff)),(int)(arg0.getY()*(1/coeff)));
							liste.add(pointemp);
							repaint();
							pointmap= true;
							Form1.hotflagmap=false;
						}
					}
				else if (synchro!= null)
				{
					if (synchro.sync)
					{
						// The first click records the left edge, the second records the right edge
						// and ends sync, after which further clicks do nothing.
						if (!synchro.left)
						{
							Point pointemp = new Point(arg0.getX(),arg0.getY());
							listeligne.add(pointemp);
							synchro.left = true;
						}
						else 
						{
							Point pointemp2 = new Point(arg0.getX(),arg0.getY());
							listeligne.add(pointemp2);
							synchro.sync=false;
							synchro.right = true;
							form.info.text.setText("Synchro terminée");
							ligne = false;
						}
					}
				}
				else
				{
					System.out.println("Erreur point deja placé sur la carte");
				}
			}
			public void mousePressed(MouseEvent arg0) {}
			public void mouseReleased(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) { 
				form.changecurseur();
			}
			public void mouseExited(MouseEvent arg0) {}
		});
		
	}
	
	public void Affiche(String path) 
	{
		image = new ImageIcon(path);
		int largeur=250; //=largeur de la map
		// For a 1000x500 image, coeff1 = 4 and coeff2 = 2, so coeff = min(0.25, 0.5) = 0.25 and
		// the width shrinks to 250.
		double coeff1 = (double)image.getIconWidth()/largeur;
		double coeff2 =(double)image.getIconHeight()/largeur;
		coeff = Math.min(1/coeff1,1/coeff2);
		repaint();
	}
	
	public void refresh(Synchro s)
	{
		synchro = s;
		ligne = synchro.dessineligne;
		repaint();
	}
	
	  public void paintComponent(Graphics g){
		  super.paintComponent(g);
		  if (image != null){
			  Graphics2D g2 = (Graphics2D)g;
			  // Drawing below is in image pixels, so screen-space values such as the listeligne
			  // endpoints are multiplied by 1/coeff.
			  g2.scale(coeff, coeff);
			  g2.drawImage(image.getImage(), new AffineTransform(), this);
			  g2.setStroke(new BasicStroke(20));
			  for(int i = 0; i<liste.size();i++)
			  {
				  Point pointemp = (Point) liste.get(i);
				  g2.setColor(Color.red);
				  g2.fillOval(pointemp.GetX(),pointemp.GetY(),(int)(6*(1/coeff)),(int)(6*(1/coeff)));
			  }
			  if(!liste.isEmpty())
			  {
				  g2.setStroke(new BasicStroke(5));
				  Point pointemp2=(Point) liste.get(0);
				  if(!listeligne.isEmpty())
				  {
					  for(int i = 0; i<listeligne.size(); i++)
					  {
						  Point pointemp =(Point)listeligne.get(i);
						  g2.drawLine((int)(pointemp2.GetX()+3*(1/coeff)),(int)(pointemp2.GetY()+3*(1/coeff)),(int)(pointemp.GetX()*(1/coeff)),(int)(pointemp.GetY()*(1/coeff)));
					  }
				  }
			  }
			  // ligne is only set through a Synchro, which Chargepano creates only once liste has
			  // a point, so get(0) exists.
			  if (ligne)
			  {
				  g2.setStroke(new BasicStroke(5));
				  Point pointemp = (Point)liste.get(0);
				  g2.drawLine((int)(pointemp.GetX()+3*(1/coeff)),(int)(pointemp.GetY()+3*(1/coeff)),(int)(synchro.coord[0]*(1/coeff)),(int)(synchro.coord[1]*(1/coeff)));
			  }
		  }
	}
}
