/*
 * Relays the close request of an XSLElementSelection dialog to its this_windowClosing method,
 * which disposes it; other window events do nothing.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class XSLElementSelection_this_windowAdapter extends WindowAdapter {
  XSLElementSelection adaptee;

  XSLElementSelection_this_windowAdapter(XSLElementSelection	adaptee)
  {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
}
