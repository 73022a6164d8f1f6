/*
 * Forwards No button clicks to MessageBox.buttonNo_actionPerformed, which sets NO and disposes the
 * dialog.
 */
package lawson.jed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox_buttonNo_actionAdapter implements ActionListener {
  MessageBox adaptee;

  MessageBox_buttonNo_actionAdapter(MessageBox adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.buttonNo_actionPerformed(e);
  }
}
