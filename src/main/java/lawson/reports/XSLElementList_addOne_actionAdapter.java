/*
 * Relays a click on the single right-arrow button to the XSLElementList addOne_actionPerformed
 * handler, which moves the selected elements.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XSLElementList_addOne_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	XSLElementList_addOne_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.addOne_actionPerformed(e);
	}
}
