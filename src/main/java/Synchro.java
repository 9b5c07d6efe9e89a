/*
 * Drives synchronisation: its map motion listener copies the cursor into coord and, while sync
 * holds, has the map redraw a line to it. Carte's click handler sets left and right and clears
 * sync as the two edges are picked.
 */
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class Synchro {
	public boolean sync = true;
	private Form1 form = null;
	public int[] coord = new int[2];
	public boolean left = false;
	public boolean right = false;
	public boolean dessineligne = true;
	
	public Synchro(Form1 f)
	{
		form=f;
		form.info.text.setText("Mode Synchronisation, veulliez localiser le bord extreme gauche du panorama en cliquant sur la carte");
		form.map.addMouseMotionListener(new MouseMotionListener(){
			public void mouseDragged(MouseEvent arg0) {}
			public void mouseMoved(MouseEvent arg0) {
				coord[0] = arg0.getX();
				coord[1] = arg0.getY();
				if (sync)
				{
					refresh();
				}
			}
		});
	}
	
	  public void refresh()
	  {
		form.map.refresh(this);
	  }

}
