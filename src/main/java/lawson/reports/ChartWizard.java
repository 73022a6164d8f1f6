/*
 * Builds a dialog with Graph and Pie tabs. The Pie tab holds absolutely placed fields for a title,
 * a footer, a row of color, legend and condition controls, and two slice rows prefilled with
 * sample values. All layout happens in jbInit, which the main constructor runs before pack, so the
 * dialog is sized from the placed components. The dialog reads no values back and wires no
 * listeners.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ChartWizard extends JDialog {
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel2 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JTable jTable1 = new JTable();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JTextField jTextField3 = new JTextField();
  JComboBox jComboBox1 = new JComboBox();
  JTextField jTextField4 = new JTextField();
  JTextField jTextField5 = new JTextField();
  JComboBox jComboBox2 = new JComboBox();
  JTextField jTextField6 = new JTextField();
  JTextField jTextField7 = new JTextField();
  JTextField jTextField8 = new JTextField();
  JTextField jTextField9 = new JTextField();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JComboBox jComboBox3 = new JComboBox();
  JLabel jLabel6 = new JLabel();
  JButton jButton1 = new JButton();
  JLabel jLabel7 = new JLabel();
  JLabel jLabel8 = new JLabel();

  /**
   * The owner, title and modality go straight to JDialog. An exception from jbInit is printed and
   * skips pack, but the dialog object is still returned.
   */
  public ChartWizard( Frame frame, String title, boolean modal ) {
    super( frame, title, modal );
    try {
      jbInit();
      pack();
    }
    catch ( Exception ex ) {
      ex.printStackTrace();
    }
  }

  /**
   * Gives an ownerless, untitled, non-modal dialog through the main constructor.
   */
  public ChartWizard() {
    this( null, "", false );
  }

  void jbInit() throws Exception {
    panel1.setLayout( borderLayout1 );
    // XYLayout places each component at the x, y, width and height in its XYConstraints rather
    // than flowing them.
    jPanel1.setLayout( xYLayout1 );
    jLabel2.setText( "Title:" );
    jPanel3.setBorder( BorderFactory.createEtchedBorder() );
    jLabel3.setText( "Slice Items:" );
    // The two slice rows share the first column value and differ in the third: Hourly with red,
    // Salaried with blue.
    jTextField2.setText( "EmpSalaryClassXlt" );
    jTextField3.setText( "Hourly" );
    jTextField4.setText( "red" );
    jTextField5.setText( "EmpSalaryClassXlt" );
    jTextField6.setText( "Salaried" );
    jTextField7.setText( "blue" );
    jLabel4.setText( "Footer:" );
    jLabel5.setText( "Legend" );
    jLabel6.setText( "Color" );
    jTextField8.setText( "Hourly" );
    jButton1.setText( "jButton1" );
    jLabel7.setText( "Condition" );
    jLabel8.setText( "Operand" );
    getContentPane().add( panel1 );
    // "Center" is the same key as BorderLayout.CENTER, so the tabs fill the dialog.
    panel1.add( jTabbedPane1, "Center" );
    // Graph is added first and so is the tab shown when the dialog opens; Pie is second.
    jTabbedPane1.add( jPanel2, "Graph" );
    jTabbedPane1.add( jPanel1, "Pie" );
    // The etched panel holding the table sits just below the "Slice Items:" label at y 160.
    jPanel1.add( jPanel3, new XYConstraints( 10, 182, 486, 30 ) );
    jPanel3.add( jTable1, null );
    jPanel1.add( jLabel2, new XYConstraints( 16, 10, 31, 21 ) );
    jPanel1.add( jTextField1, new XYConstraints( 48, 10, 442, 23 ) );
    // A height of -1 leaves that dimension to the component's preferred size. These fields start
    // the two slice rows at y 219 and 243, and each row continues with a combo box at x about 164
    // and a value field at x 208.
    jPanel1.add( jTextField2, new XYConstraints( 12, 219, 142, -1 ) );
    jPanel1.add( jTextField5, new XYConstraints( 13, 243, 142, -1 ) );
    jPanel1.add( jComboBox1, new XYConstraints( 164, 218, 37, 22 ) );
    jPanel1.add( jComboBox2, new XYConstraints( 165, 244, 37, 22 ) );
    jPanel1.add( jTextField3, new XYConstraints( 208, 218, 125, -1 ) );
    jPanel1.add( jTextField6, new XYConstraints( 208, 246, 125, -1 ) );
    jPanel1.add( jTextField9, new XYConstraints( 48, 36, 442, 23 ) );
    // This row sits under the "Operand", "Color", "Legend" and "Condition" labels placed at y 69
    // to 72, with a second color field below the first at y 116.
    jPanel1.add( jComboBox3, new XYConstraints( 11, 91, 37, 22 ) );
    jPanel1.add( jTextField4, new XYConstraints( 56, 92, 41, -1 ) );
    jPanel1.add( jTextField7, new XYConstraints( 56, 116, 41, -1 ) );
    jPanel1.add( jLabel3, new XYConstraints( 9, 160, 101, 21 ) );
    jPanel1.add( jTextField8, new XYConstraints( 104, 93, 125, 23 ) );
    jPanel1.add( jButton1, new XYConstraints( 238, 94, 40, 21 ) );
    jPanel1.add( jLabel7, new XYConstraints( 232, 72, 54, 21 ) );
    jPanel1.add( jLabel8, new XYConstraints( 5, 69, 49, 21 ) );
    jPanel1.add( jLabel5, new XYConstraints( 138, 72, 46, 21 ) );
    jPanel1.add( jLabel6, new XYConstraints( 63, 69, 46, 21 ) );
    jPanel1.add( jLabel4, new XYConstraints( 6, 36, 39, 21 ) );
  }
}
