/*
 * Relays a Cancel button click to the XSLElementList cancel_actionPerformed handler, which
 * disposes the dialog without undoing earlier moves.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XSLElementList_cancel_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	XSLElementList_cancel_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cancel_actionPerformed(e);
	}
}
