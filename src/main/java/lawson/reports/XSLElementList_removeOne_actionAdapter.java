/*
 * Relays a click on the single left-arrow button to the XSLElementList removeOne_actionPerformed
 * handler, which returns the highlighted elements.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  XSLElementList_removeOne_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	 XSLElementList_removeOne_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.removeOne_actionPerformed(e);
	}
}
