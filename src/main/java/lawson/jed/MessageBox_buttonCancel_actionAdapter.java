/*
 * Forwards Cancel button clicks to MessageBox.buttonCancel_actionPerformed, which sets CANCEL and
 * disposes the dialog.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_buttonCancel_actionAdapter implements ActionListener {
  MessageBox adaptee;

  MessageBox_buttonCancel_actionAdapter(MessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonCancel_actionPerformed(e);
  }
}
