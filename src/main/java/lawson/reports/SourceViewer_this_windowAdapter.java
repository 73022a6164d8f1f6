/*
 * Relays window closing to SourceViewer.this_windowClosing, which disposes the dialog.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SourceViewer_this_windowAdapter extends WindowAdapter {
  SourceViewer adaptee;

  SourceViewer_this_windowAdapter(SourceViewer adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}
