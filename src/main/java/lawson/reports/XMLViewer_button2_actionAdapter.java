/*
 * Forwards Cancel-button action events to the XMLViewer it was created with, whose handler
 * disposes of the dialog.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class XMLViewer_button2_actionAdapter implements java.awt.event.ActionListener {
  XMLViewer adaptee;

  XMLViewer_button2_actionAdapter(XMLViewer adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button2_actionPerformed(e);
  }
}
