/*
 * Shows and edits the file path attached to the selected panorama point. Select remembers the
 * point, shows its path and the browse button, and marks it blue. UnSelect clears the field and
 * turns every blue panorama point red. Browser writes the chosen file's path to both the field and
 * the selected point.
 */
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class EditPanel extends JPanel {
	private JTextPane path= null;
	private JButton browse = null;
	Form1 form = null;
	Point pointsel = null;
	
	public EditPanel(Form1 f)
	{
		form=f;
		path = new JTextPane();
		browse= new JButton();
		add(browse);
		add(path);
		browse.setText("Choisir fichier");
		browse.setVisible(false);
		browse.addActionListener(new Browser());
		path.setPreferredSize(new Dimension(200,20));
		path.setText("");
	}
	
	public void Select(Point point)
	{
		pointsel = point;
		// A point whose path was never chosen keeps the "none" text from Point's constructor,
		// which this test keeps out of the field.
		if(point.path != "none")
		{
			path.setText(point.path);
		}
		browse.setVisible(true);
		point.couleur="blue";
		form.repaint();
	}
	
	public void UnSelect()
	{
		browse.setVisible(false);
		path.setText("");
		Point pointemp = null;
		for (int i = 0;i < form.image.pano.liste.size(); i++)
		{
			pointemp = (Point)form.image.pano.liste.get(i);
			if (pointemp.couleur=="blue")
			{
				pointemp.couleur = "red";
			}
		}
		pointsel = null;
		form.repaint();
	}
	
	private class Browser implements ActionListener{
		Browser(){}
		
		public void actionPerformed(ActionEvent arg0) {
			   JFileChooser browse = new JFileChooser();
			   browse.setDialogTitle("Selectionnez votre Fichier");
			   if (browse.showOpenDialog(form) != JFileChooser.APPROVE_OPTION) return;
			   path.setText(browse.getSelectedFile().getPath());
			   // pointsel is set whenever the button is visible, because only Select shows the
			   // button and UnSelect hides it.
			   pointsel.path = browse.getSelectedFile().getPath();
		}
		
	}
}
