/*
 * Forwards the Cancel button's action events to TokenLookup.button2_actionPerformed, which clears
 * the product line name and disposes.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TokenLookup_button2_actionAdapter implements ActionListener {
  TokenLookup adaptee;

  TokenLookup_button2_actionAdapter(TokenLookup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button2_actionPerformed(e);
  }
}
