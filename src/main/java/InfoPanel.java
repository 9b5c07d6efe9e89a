/*
 * Status bar: a read-only text pane that other panels write messages into through the public text
 * field.
 */
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public class InfoPanel
	extends JPanel
{   
	 public JTextPane text = null;

	  public InfoPanel() {
	    text = new JTextPane();
	    add(text);
	    text.setEditable(false);
	    text.setPreferredSize(new Dimension(600,20));
	  }

}
