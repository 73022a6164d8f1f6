/*
 * Forwards window-closing events to the ProgressBarFrame given at construction, passing the same
 * event to its this_windowClosing method.
 */
package lawson.jed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProgressBarFrame_this_windowAdapter extends WindowAdapter {
    ProgressBarFrame adaptee;

    ProgressBarFrame_this_windowAdapter(ProgressBarFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(WindowEvent e) {
        adaptee.this_windowClosing(e);
    }
}
