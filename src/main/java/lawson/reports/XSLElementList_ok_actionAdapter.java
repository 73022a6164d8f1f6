/*
 * Relays a Complete button click to the XSLElementList ok_actionPerformed handler, which disposes
 * the dialog hosting the chooser.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XSLElementList_ok_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	XSLElementList_ok_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.ok_actionPerformed(e);
	}
}
