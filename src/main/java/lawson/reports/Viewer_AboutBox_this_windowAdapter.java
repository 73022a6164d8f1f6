/*
 * Forwards only windowClosing to the about dialog's this_windowClosing handler; other window
 * events use WindowAdapter's empty methods.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Utility Class to Map Window Events
 */

class Viewer_AboutBox_this_windowAdapter extends WindowAdapter {
	Viewer_AboutBox adaptee;

	Viewer_AboutBox_this_windowAdapter(Viewer_AboutBox adaptee) {
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
	}
}
