/*
 * Draws the panorama image with its points and turns each click into either adding a point or
 * selecting one. When Form1.hotflagpano is armed, a click adds a point unless one already lies
 * nearby, then disarms the flag. Otherwise a click selects the point under the cursor through
 * EditPanel, which colours it blue, and the other points are reset to red. The couleur values set
 * here and in EditPanel pick each oval's colour when painting.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImgPano extends JPanel {
	private ImageIcon image;	
	public Vector liste=null;
	private Form1 form = null;
	private boolean trouve;
	private int coeff;
	private JLabel img = null;
	private JPanel left = null;
	private JPanel right = null;
	public int offset;
	
	public  ImgPano(Form1 f)
	{
		form = f;
		image = null;
		liste = new Vector(20);
		offset=0;
		addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent arg0) 
				{
				if(Form1.hotflagpano)
				{
					form.edit.UnSelect(); //On la déselectionne systématiquement
					form.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					int i;
					// A nearby point breaks the loop with i below liste.size(), so a point is
					// added only when none is close; a point clicked at (100,50) is stored at
					// (97,47) and blocks x 91..103, y 41..53.
					for(i = 0; i< liste.size();i++) 
					{
							Point point = (Point)liste.get(i);
							if (arg0.getX()>= (point.GetX()-6) && arg0.getX()<=(point.GetX()+6) && arg0.getY()>=(point.GetY()-6) && arg0.getY()<=(point.GetY()+6))
							{
								System.out.println("Création impossible: point à proximité");
								break;
							}
					}
					if (i == liste.size())
					{
						Point pointemp = new Point(arg0.getX(), arg0.getY());
						liste.add(pointemp);
						repaint();
						Form1.hotflagpano=false;
					}
				}
				else
				{
					int select = -1;
					form.edit.UnSelect();
					trouve = false;
					// The hit box reaches 4 pixels sideways and 6 vertically. If several points
					// match, Select marks each one blue, but the loop below turns all but the last
					// match red again.
					for(int i = 0; i<liste.size() ; i++)
					{
						Point point = (Point)liste.get(i);
						if (arg0.getX()>= (point.GetX()-4) && arg0.getX()<=(point.GetX()+4) && arg0.getY()>=(point.GetY()-6) && arg0.getY()<=(point.GetY()+6))
						{
							form.info.text.setText("Point trouvé");
							trouve=true;
							form.edit.Select(point);
							select = i;
						}
					}
					if (trouve)
					{
						for (int i=0; i<liste.size(); i++)
						{
							if (i != select)
							{
								Point point = (Point)liste.get(i);
								point.couleur = "red";
							}
						}
					}
					if (!trouve)
					{
						form.edit.UnSelect();
						form.info.text.setText("rien");
					}
				}
			}
			public void mousePressed(MouseEvent arg0) {			}
			public void mouseReleased(MouseEvent arg0) {}
			public void mouseEntered(MouseEvent arg0) {
				if(!Form1.hotflagpano)
				{
					form.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				}
			}
			public void mouseExited(MouseEvent arg0) {
				form.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}
	public void Affiche(String path)
	{
		System.out.println(path);
		image = new ImageIcon(path);
		setEnabled(true);
	}

	public void paintComponent(Graphics g){
		 if (image != null){
			  Graphics2D g2 = (Graphics2D)g;
			  g2.drawImage(image.getImage(), new AffineTransform(), this);
			  g2.setStroke(new BasicStroke(20));
			  for(int i = 0; i<liste.size();i++)
			  {
				  Point pointemp = (Point) liste.get(i);
				  if(pointemp.couleur == "red")
				  {
					  g2.setColor(Color.red);
				  }
				  else if (pointemp.couleur == "blue")
				  {
					  g2.setColor(Color.blue);
				  }
				  g2.fillOval(pointemp.GetX(),pointemp.GetY(),6,6);
			  }
			  
		 }
	}
	
}
