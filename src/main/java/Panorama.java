/*
 * Container for the panorama: ImgPano fills the centre, and two 50-pixel side panels draw arrow
 * images loaded from fixed file paths. Affiche forwards the chosen file to ImgPano. Form1 and
 * EditPanel reach the point list through the public pano field.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class Panorama extends JPanel{
	public ImgPano pano = null;
	public Right right = null;
	public Left left = null;
	Form1 form=null;

	Panorama(Form1 f){
		form=f;
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		pano = new ImgPano(f);
		right = new Right(this, "D:\\Hyperpaysage\\fleche_right.jpg");
		left = new Left(this, "D:\\Hyperpaysage\\fleche_left.jpg");
		add(pano,BorderLayout.CENTER);
		add(right,BorderLayout.EAST);
		add(left, BorderLayout.WEST);
		right.repaint();
		left.repaint();
	}
	
	void Affiche(String path)
	{
		pano.Affiche(path);
	}
	
	  /**
	   * Right and Left differ only in the image they draw, which each paints unscaled at its own
	   * origin.
	   */
	  private static class Right extends JPanel{
	    ImageIcon img;
	    final Panorama panorama;

	    Right(Panorama panorama,String path){
	      this.panorama=panorama;
	      img =new ImageIcon(path);
	      setPreferredSize(new Dimension(50,50));
	    }

	    public void paintComponent(Graphics g){
	      Graphics2D g2 = (Graphics2D)g;
	      g2.drawImage(img.getImage(), new AffineTransform(), this);
	    }
	  }
	  
	  private static class Left extends JPanel{
		    ImageIcon img;
		    final Panorama panorama;

		    Left(Panorama panorama,String path){
		      this.panorama=panorama;
		      img =new ImageIcon(path);
		      setPreferredSize(new Dimension(50,50));
		    }

		    public void paintComponent(Graphics g){
		      Graphics2D g2 = (Graphics2D)g;
		      g2.drawImage(img.getImage(), new AffineTransform(), this);
		    }
		  }
}
