/*
 * Forwards the OK button's action events to SourceViewer.button1_actionPerformed, which disposes
 * the dialog.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceViewer_button1_actionAdapter implements ActionListener {
  SourceViewer adaptee;

  SourceViewer_button1_actionAdapter(SourceViewer adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.button1_actionPerformed(e);
  }
}
