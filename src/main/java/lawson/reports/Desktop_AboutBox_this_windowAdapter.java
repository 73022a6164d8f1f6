package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the window-closing event to the dialog's this_windowClosing, so the close box disposes
 * it instead of only hiding it.
 */
class Desktop_AboutBox_this_windowAdapter extends WindowAdapter {
    Desktop_AboutBox adaptee;

    Desktop_AboutBox_this_windowAdapter(Desktop_AboutBox adaptee) {
        this.adaptee = adaptee;
    }

    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
