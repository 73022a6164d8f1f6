/*
 * Relays a click on the double right-arrow button to the XSLElementList addAll_actionPerformed
 * handler, which moves every available element.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  XSLElementList_addAll_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	 XSLElementList_addAll_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.addAll_actionPerformed(e);
	}
}
