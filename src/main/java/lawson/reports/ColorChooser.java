/*
 * Lets the user pick a color for one ColorProperty and writes it back into that object as an
 * uppercase "#RRGGBB" string. The constructor fills the labels and the read-only text field from
 * the property. Apply Preview stores the chosen color and closes the dialog. Cancel and the window
 * close button both close it without changing the property. A caller reads cp.color after the
 * dialog is gone.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ColorChooser extends JDialog {

  /**
   * The object is shared with the caller, and the only field this class changes is its color
   * field.
   */
  ColorProperty cp = null;

  JPanel dialogPanel = new JPanel();
  JPanel mainPanel = new JPanel();
  JButton button1 = new JButton();
  JButton button2 = new JButton();
  Border border1;
  Border border2;
  JPanel jPanel2 = new JPanel();
  JColorChooser jColorChooser1 = new JColorChooser();
  XYLayout xYLayout1 = new XYLayout();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField1 = new JTextField();

  /**
   * The labels and text field are filled after jbInit, so they replace the "Background" and
   * "#FF0000" defaults. A null xcp throws inside the try and is only printed, leaving those
   * defaults in place.
   */
  public ColorChooser( JFrame frame, String title, boolean modal, ColorProperty xcp ) {
    super( frame, title, modal );
    cp = xcp;
    try {
      jbInit();
      jLabel1.setText( cp.title );
      jLabel2.setText( cp.name );
      jTextField1.setText( cp.color );
    }
    catch ( Exception e ) {
      e.printStackTrace();
    }
    // This runs outside the try, so the dialog is packed even when setup failed.
    pack();
  }

  /**
   * Same as the main constructor, always non-modal.
   */
  public ColorChooser( JFrame frame, String title, ColorProperty cp ) {
    this( frame, title, false, cp );
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createRaisedBevelBorder();
    border2 = BorderFactory.createEtchedBorder();
    mainPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
    mainPanel.setLayout( xYLayout2 );
    button1.setText( "Apply Preview" );
    // Each button's click reaches the dialog through a small adapter class that holds a reference
    // back to it.
    button1.addActionListener( new ColorChooser_button1_actionAdapter( this ) );
    button2.setText( "Cancel" );
    jPanel2.setLayout( xYLayout3 );
    button2.addActionListener( new ColorChooser_button2_actionAdapter( this ) );
    this.addWindowListener( new ColorChooser_this_windowAdapter( this ) );
    dialogPanel.setLayout( xYLayout1 );
    dialogPanel.setBorder( BorderFactory.createEtchedBorder() );
    jLabel1.setHorizontalAlignment( SwingConstants.CENTER );
    jLabel1.setText( "Background" );
    // The field only displays the property's color and cannot be typed into.
    jTextField1.setEditable( false );
    jTextField1.setText( "#FF0000" );
    jTextField1.addActionListener(new ActionListener() {
      public void actionPerformed( ActionEvent e ) {
        jTextField1_actionPerformed( e );
      }
    });
    jLabel2.setHorizontalAlignment( SwingConstants.CENTER );
    jLabel2.setText( "Background" );
    dialogPanel.add( mainPanel, new XYConstraints( 4, 7, 547, 381 ) );
    mainPanel.add( jColorChooser1, new XYConstraints( 12, 18, 518, -1 ) );
    dialogPanel.add( jPanel2, new XYConstraints( 554, 7, 116, 381 ) );
    jPanel2.add( jLabel1, new XYConstraints( 3, 7, 103, 24 ) );
    jPanel2.add( jLabel2, new XYConstraints( 2, 35, 105, 24 ) );
    jPanel2.add( button1, new XYConstraints( 4, 118, 111, 22 ) );
    jPanel2.add( button2, new XYConstraints( 6, 159, 109, 24 ) );
    jPanel2.add( jTextField1, new XYConstraints( 10, 68, 86, 24 ) );
    getContentPane().add( dialogPanel );
  }

  /**
   * Each channel is padded to two uppercase hex digits. For example, Color(10, 200, 255) gives "0"
   * plus "A", then "C8", then "FF", so the result is "#0AC8FF".
   */
  void button1_actionPerformed( ActionEvent e ) {
    String tmpStr = "#";
    Color color = jColorChooser1.getColor();
    int intColor = color.getRed();
    Integer boxIt = new Integer( color.getRGB() );
    if ( color.getRed() < 16 )
      tmpStr = tmpStr.concat("0");
    tmpStr = tmpStr.concat( Integer.toHexString( color.getRed()).toUpperCase() );
    if ( color.getGreen() < 16 )
      tmpStr = tmpStr.concat("0");
    tmpStr = tmpStr.concat( Integer.toHexString(color.getGreen()).toUpperCase() );
    if ( color.getBlue() < 16 )
      tmpStr = tmpStr.concat("0");
    tmpStr = tmpStr.concat( Integer.toHexString(color.getBlue()).toUpperCase() );

    // The string replaces the property's color before dispose. For a modal dialog, the caller's
    // show call returns after this.
    cp.color = tmpStr;
    dispose();
  }

  /**
   * Closing without writing leaves cp.color as it was when the dialog opened.
   */
  void button2_actionPerformed( ActionEvent e ) {
    dispose();
  }

  /**
   * The window close button acts the same as Cancel.
   */
  void this_windowClosing( WindowEvent e ) {
    dispose();
  }

  void jTextField1_actionPerformed( ActionEvent e ) {

  }
}
