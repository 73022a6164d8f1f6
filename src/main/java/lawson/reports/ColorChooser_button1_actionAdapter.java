/*
 * Passes Apply Preview clicks to button1_actionPerformed on the ColorChooser given at
 * construction.
 */
package lawson.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorChooser_button1_actionAdapter implements ActionListener {
  ColorChooser adaptee;

  ColorChooser_button1_actionAdapter( ColorChooser adaptee ) {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e ) {
    adaptee.button1_actionPerformed( e );
  }
}
