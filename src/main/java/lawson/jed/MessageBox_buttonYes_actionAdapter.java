/*
 * Forwards Yes/OK button clicks to MessageBox.buttonYes_actionPerformed, which sets YES and
 * disposes the dialog.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_buttonYes_actionAdapter implements ActionListener {
  MessageBox adaptee;

  MessageBox_buttonYes_actionAdapter(MessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonYes_actionPerformed(e);
  }
}
