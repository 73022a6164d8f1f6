/*
 * Forwards the close request of an XMLViewer window to its this_windowClosing method; other window
 * events do nothing.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class XMLViewer_this_windowAdapter extends WindowAdapter {
  XMLViewer adaptee;

  XMLViewer_this_windowAdapter(XMLViewer adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
