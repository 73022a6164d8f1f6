/*
 * Forwards the Open button's action events to TokenLookup.button1_actionPerformed, which stores
 * the chosen product line and token.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TokenLookup_button1_actionAdapter implements ActionListener {
  TokenLookup adaptee;

  TokenLookup_button1_actionAdapter(TokenLookup adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
