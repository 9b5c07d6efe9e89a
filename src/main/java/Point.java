/*
 * Holds a clicked position shifted 3 pixels up and left, so that a 6-pixel oval drawn there is
 * centred on the click, plus a path and a colour.
 */
import javax.swing.JComponent;

public class Point extends JComponent {
	public String path;
	private int[] coord = new int[2];
	String couleur = "red";
	
	public Point(int x, int y)
	{
		super();
		coord[0] = x-3;
		coord[1] = y-3;
		path="none";
	}
	
	public  int GetX()
	{
		return coord[0];
	}
	
	public  int GetY()
	{
		return coord[1];
	}
}
