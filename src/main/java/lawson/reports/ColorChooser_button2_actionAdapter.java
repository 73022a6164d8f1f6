/*
 * Passes Cancel clicks to button2_actionPerformed on the ColorChooser given at construction.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChooser_button2_actionAdapter implements ActionListener {
  ColorChooser adaptee;

  ColorChooser_button2_actionAdapter( ColorChooser adaptee ) {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e ) {
    adaptee.button2_actionPerformed( e );
  }
}
