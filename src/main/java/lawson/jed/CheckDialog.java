/*
 * A dialog with Ok and Cancel buttons above a centre panel that collects text labels. Pressing a
 * button stores that button's label as the result and hides the dialog. show beeps and centres the
 * dialog over its parent frame.
 */
package lawson.jed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class CheckDialog extends Dialog implements ActionListener {
  /**
   * Button labels double as action commands, so getResult returns one of these strings, padding
   * included.
   */
  public static String OK = "  Ok  ";

  public static String CANCEL = "Cancel";

  Panel   panel1        =  new Panel();

  BorderLayout  borderLayout1     = new BorderLayout();

  Panel   panel3        = new Panel();

  Button  cancelBtn     =  new Button();

  Button  okBtn         = new Button();

  Frame frame;

  /**
   * Starts as CANCEL and changes only when a button is pressed.
   */
  String result         = CANCEL;

  String text           = "";

  Panel   panel2        = new Panel();

  FlowLayout  flowLayout1     = new FlowLayout();

  public CheckDialog( Frame parent, String title, boolean modal ) {

    super( parent, title, modal );

    frame = parent;

    // Needed so processWindowEvent receives the close request.
    enableEvents( AWTEvent.WINDOW_EVENT_MASK );

    try  {

      jbInit();

      add( panel1, BorderLayout.CENTER );

      pack();

    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  /**
   * The buttons go in panel3 along the bottom, and setText adds labels to panel2 in the centre.
   */
  void jbInit() throws Exception  {

    this.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );

    panel1.setSize( new Dimension( 303, 170 ) );

    cancelBtn.setLabel( CANCEL );

    cancelBtn.addActionListener( this );

    okBtn.setLabel( OK );

    panel2.setLayout( flowLayout1 );

    okBtn.addActionListener( this );

    panel1.setLayout(borderLayout1);

    panel1.add( panel3, BorderLayout.SOUTH );

    panel3.add( okBtn, null );

    panel3.add( cancelBtn, null );

    panel1.add( panel2, BorderLayout.CENTER );

    pack();
  }

  /**
   * Closing the window hides it the way a button does but leaves result unchanged.
   */
  protected void processWindowEvent( WindowEvent e )  {

    if( e.getID() == WindowEvent.WINDOW_CLOSING ) {

      this.setVisible( false );
    }

    super.processWindowEvent( e );
  }

  /**
   * An AWT Button's action command defaults to its label, so result becomes OK or CANCEL.
   */
  public void actionPerformed( ActionEvent e )  {

    result = e.getActionCommand();

    this.setVisible( false );
  }

  // Returns the action command of the button that closed the dialog

  public String getResult() {

    return( result );
  }

  // Adds a label with the given text to the dialog

  public void setText( String str ) {

    // Each call adds one more label; pack resizes the dialog to fit.
    if( str != null ) {

      Label label = new Label( str );

      panel2.add( label );

      pack();
    }
  }

  // Displays the dialog
  // positioned in the center of the calling frame

  public void show() {

    this.getToolkit().beep();

    // Uses the dialog's packed size to centre it over the frame; for a modal dialog, super.show
    // blocks until the dialog is hidden.
    this.setLocation( frame.getLocation().x + ( frame.getSize().width  - this.getSize().width )  / 2,

            frame.getLocation().y + ( frame.getSize().height - this.getSize().height ) / 2);

    super.show();

  }
}
