/*
 * Forwards action events from the viewer's Cancel button to button2_actionPerformed on the dialog
 * passed to the constructor.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XSLSourceViewer_button2_actionAdapter implements ActionListener {
    XSLSourceViewer adaptee;

    XSLSourceViewer_button2_actionAdapter(XSLSourceViewer adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.button2_actionPerformed(e);
    }
}
