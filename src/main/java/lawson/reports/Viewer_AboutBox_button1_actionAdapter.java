/*
 * Forwards action events from the about dialog's button to its button1_actionPerformed handler,
 * which disposes the dialog.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Utility Class to Map ActionListener events
 */

class Viewer_AboutBox_button1_actionAdapter implements ActionListener {
	/**
	 * Set once in the constructor.
	 */
	Viewer_AboutBox adaptee;

	Viewer_AboutBox_button1_actionAdapter(Viewer_AboutBox adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.button1_actionPerformed(e);
	}
}
