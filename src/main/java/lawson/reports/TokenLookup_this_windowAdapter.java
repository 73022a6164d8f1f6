/*
 * Relays window closing to TokenLookup.this_windowClosing, which disposes without touching the
 * caller's ProductLine.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TokenLookup_this_windowAdapter extends WindowAdapter {
  TokenLookup adaptee;

  TokenLookup_this_windowAdapter(TokenLookup adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
