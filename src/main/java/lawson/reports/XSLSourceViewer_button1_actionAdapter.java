/*
 * Forwards action events from the viewer's Save button to button1_actionPerformed on the dialog
 * passed to the constructor.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XSLSourceViewer_button1_actionAdapter implements ActionListener {
    XSLSourceViewer adaptee;

    XSLSourceViewer_button1_actionAdapter(XSLSourceViewer adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.button1_actionPerformed(e);
    }
}
