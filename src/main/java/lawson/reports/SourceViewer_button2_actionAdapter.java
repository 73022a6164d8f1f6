/*
 * Forwards the Cancel button's action events to SourceViewer.button2_actionPerformed, which
 * disposes the dialog.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceViewer_button2_actionAdapter implements ActionListener {
  SourceViewer adaptee;

  SourceViewer_button2_actionAdapter(SourceViewer adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button2_actionPerformed(e);
  }
}
