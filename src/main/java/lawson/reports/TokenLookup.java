/*
 * Lets the user choose a product line, system code and token from three linked combo boxes filled
 * from one server request, and writes the choice into the ProductLine the caller passes in. The
 * constructor runs jbInit, then sends GETPRODTOKENS and parses the text left in the shared
 * XMLRptReader.htmlBuffer into product lines. Choosing a product line refills the system codes
 * starting at index 0, which refills the tokens the same way. Open stores the name and token,
 * Cancel sets the name to null, and closing the window leaves the ProductLine unchanged.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class TokenLookup extends JDialog {

  ProductLine lookupProductLine = null;
  XMLProductLine xmlProductLine = null;
  XMLRptReader xmlRptReader = null;

  JPanel dialogPanel = new JPanel();
  JPanel mainPanel = new JPanel();
  JButton button1 = new JButton();
  JButton button2 = new JButton();
  Border border1;
  Border border2;
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox productLineCmb = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JComboBox tokenCmb = new JComboBox();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout3 = new XYLayout();
  JLabel jLabel3 = new JLabel();
  JComboBox systemCodeCmb = new JComboBox();

  public TokenLookup(JFrame frame, String title, boolean modal, ProductLine pl, XMLRptReader xmlRptReaderParam) {

    super(frame, title, modal);
    // Stored before the try because setProductLineComboBox sends its request through this reader.
    xmlRptReader = xmlRptReaderParam;
    // Any exception here, such as a reply with no product lines making elementAt(0) throw
    // ArrayIndexOutOfBoundsException, is printed and the dialog is still packed with whatever was
    // filled.
    try {
      lookupProductLine = pl;
      jbInit();
      setProductLineComboBox();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  private void setProductLineComboBox() {
    ProductLine productLine;
    
    xmlRptReader.doXMLRpt("", "", "&_CMD=GETPRODTOKENS&", "");
    
    xmlProductLine = new XMLProductLine();
    // Parsed at once, since the buffer is static and the next request through any reader can
    // replace it.
    xmlProductLine.parseXMLString(XMLRptReader.htmlBuffer.toString(), new Vector(), false);
    xmlProductLine.getProductLines();
    // Adding the first item to the empty combo selects it and fires the listener set in jbInit, so
    // the system codes are filled once inside this loop and again by the call below.
    for (int i = 0; i < xmlProductLine.productLines.size(); i++) {
      productLine = xmlProductLine.productLines.elementAt(i);
      productLineCmb.addItem(productLine.name);
    }

    setSystemCodeComboBox(0);
  }

  private void setSystemCodeComboBox(int pdlindex) {
    String tmpStr = "";
    SystemCode systemCode;
    ProductLine productLine = xmlProductLine.productLines.elementAt(pdlindex);
    // Clearing first keeps items from piling up when the product line changes.
    if (systemCodeCmb.getItemCount() > 0) {
      systemCodeCmb.removeAllItems();
    }
    for (int i = 0; i < productLine.systemCodes.size(); i++) {
      systemCode = (SystemCode) productLine.systemCodes.elementAt(i);
      tmpStr = systemCode.name;
      // An empty description shows the name alone; name "S1" with description "Desc" shows "S1 -
      // Desc".
      if (systemCode.description.length() > 0) {
        tmpStr = tmpStr.concat(" - ".concat(String.valueOf(systemCode.description)));
      }
      systemCodeCmb.addItem(tmpStr);
    }
    // Always shows the tokens of the first system code of the new product line.
    setTokenComboBox(pdlindex, 0);
  }

  private void setTokenComboBox(int pdlindex, int sysindex) {
    // Clearing systemCodeCmb fires its listener with no selection, so -1 arrives here and is
    // skipped, as is a product line typed into its combo.
    if (pdlindex == -1 || sysindex == -1)
      return;
    String tmpStr = "";
    Token token;
    ProductLine productLine = xmlProductLine.productLines.elementAt(pdlindex);
    // A product line with no system codes makes elementAt(0) throw ArrayIndexOutOfBoundsException
    // here.
    SystemCode systemCode = (SystemCode) productLine.systemCodes.elementAt(sysindex);

    if (tokenCmb.getItemCount() > 0) {
      tokenCmb.removeAllItems();
    }
    // The item text uses the same "name - description" form that button1_actionPerformed splits
    // apart again.
    for (int i = 0; i < systemCode.tokens.size(); i++) {
      token = (Token) systemCode.tokens.elementAt(i);
      tmpStr = token.name;
      if (token.description.length() > 0) {
        tmpStr = tmpStr.concat(" - ".concat(String.valueOf(token.description)));
      }
      tokenCmb.addItem (tmpStr);
    }
  }

  /**
   * Lays the controls out at fixed XYLayout positions and attaches the combo listeners last, so
   * the combos are fully built before any event reaches them.
   */
  private void jbInit() throws Exception {
    border1 = BorderFactory.createRaisedBevelBorder();
    border2 = BorderFactory.createEtchedBorder();
    mainPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    mainPanel.setLayout(xYLayout1);
    button1.setText("Open");
    button1.addActionListener(new TokenLookup_button1_actionAdapter(this));
    button2.setText("Cancel");
    jPanel2.setLayout(xYLayout3);
    button2.addActionListener(new TokenLookup_button2_actionAdapter(this));
    addWindowListener(new TokenLookup_this_windowAdapter(this));
    dialogPanel.setLayout(xYLayout2);
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setText("Product Line:");
    jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel2.setText("Token:");
    dialogPanel.setEnabled(true);
    dialogPanel.setBorder(BorderFactory.createEtchedBorder());
    xYLayout2.setHeight(183);
    xYLayout2.setWidth(482);
    productLineCmb.setEditable(true);
    // An editable token combo lets typed text reach button1_actionPerformed unchanged; with no " -
    // " in it, the whole text becomes the token.
    tokenCmb.setEditable(true);
    jLabel3.setText("System Code:");
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    systemCodeCmb.setEditable(true);
    dialogPanel.add(jPanel2, new XYConstraints(245, 12, -1, -1));
    dialogPanel.add(mainPanel, new XYConstraints(6, 9, 358, 159));
    mainPanel.add(jLabel1,  new XYConstraints(8, 21, 78, -1));
    mainPanel.add(productLineCmb,         new XYConstraints(90, 18, 240, 25));
    mainPanel.add(jLabel3,   new XYConstraints(7, 67, 78, -1));
    mainPanel.add(systemCodeCmb,         new XYConstraints(90, 63, 240, 25));
    mainPanel.add(tokenCmb,          new XYConstraints(90, 110, 240, 25));
    mainPanel.add(jLabel2,    new XYConstraints(8, 114, 78, -1));
    dialogPanel.add(button1,   new XYConstraints(385, 10, 73, -1));
    dialogPanel.add(button2,     new XYConstraints(385, 58, -1, -1));
    getContentPane().add(dialogPanel);

    // The guard skips events whose selection index is -1, such as a typed product line or a
    // cleared list.
    productLineCmb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (productLineCmb.getSelectedIndex() != -1) {
          setSystemCodeComboBox(productLineCmb.getSelectedIndex());
        }
      }
    });

    // No guard is needed here, because setTokenComboBox returns early on index -1.
    systemCodeCmb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setTokenComboBox(productLineCmb.getSelectedIndex(), systemCodeCmb.getSelectedIndex());
      }
    });
  }

  void button1_actionPerformed(ActionEvent e) {
    // Takes the selected or typed text, so a typed name that matches no loaded product line is
    // still stored.
    lookupProductLine.name = (String) productLineCmb.getSelectedItem();
	String tmpStr = (String) tokenCmb.getSelectedItem();
    // Keeps the text before any " - description" suffix. No selection throws before dispose, so
    // the dialog stays open.
    int sep = tmpStr.indexOf(" - ");
    // "T1 - Desc" stores token "T1".
    lookupProductLine.token = sep >= 0 ? tmpStr.substring(0, sep) : tmpStr;
    dispose();
  }

  /**
   * A null name is how Cancel differs from Open; the token field is left as it was.
   */
  void button2_actionPerformed(ActionEvent e) {
    lookupProductLine.name = null;
    dispose();
  }

  /**
   * Unlike Cancel, closing the window leaves lookupProductLine untouched.
   */
  void this_windowClosing(WindowEvent e) {
    dispose();
  }
}
