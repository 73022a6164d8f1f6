/*
 * Forwards window-closing events to MessageBox.this_windowClosing, which disposes the dialog
 * without changing its result.
 */
package lawson.jed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageBox_this_windowAdapter extends WindowAdapter {
  MessageBox adaptee;

  MessageBox_this_windowAdapter(MessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
