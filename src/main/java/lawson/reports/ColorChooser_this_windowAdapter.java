/*
 * Passes window-closing events to this_windowClosing on the ColorChooser given at construction.
 */
package lawson.reports;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorChooser_this_windowAdapter extends WindowAdapter {
  ColorChooser adaptee;

  ColorChooser_this_windowAdapter( ColorChooser adaptee ) {
    this.adaptee = adaptee;
  }

  public void windowClosing( WindowEvent e ) {
    adaptee.this_windowClosing( e );
  }
}
