/*
 * Relays a click on the double left-arrow button to the XSLElementList removeAll_actionPerformed
 * handler, which returns every selected element.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class  XSLElementList_removeAll_actionAdapter implements ActionListener {
	XSLElementList adaptee;

	 XSLElementList_removeAll_actionAdapter(XSLElementList adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.removeAll_actionPerformed(e);
	}
}
