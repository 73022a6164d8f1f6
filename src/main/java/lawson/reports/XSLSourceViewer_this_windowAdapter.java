/*
 * Forwards the window closing event to this_windowClosing on the dialog passed in; other window
 * events are ignored.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class XSLSourceViewer_this_windowAdapter extends WindowAdapter {
    XSLSourceViewer adaptee;

    XSLSourceViewer_this_windowAdapter(XSLSourceViewer adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
