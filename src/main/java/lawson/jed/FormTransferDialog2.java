package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The form transfer dialog: a product line and a form token, each in a ChoiceBox whose arrow
 * opens a pick list. The lists offer the product lines and forms of the reader's form cache
 * (the forms opened before). OK = 1, CANCEL = 2.
 */
public class FormTransferDialog2 extends Dialog implements ActionListener
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  static final String PRODUCT_LINE = "Product Line";
  static final String FORM = "Form";

  ChoiceBox prodLine = new ChoiceBox(this, 10, PRODUCT_LINE);
  ChoiceBox token = new ChoiceBox(this, 10, FORM);
  Button okButton = new Button("OK"), cancelButton = new Button("Cancel");
  TranMapReader tranMapReader;
  int command;

  public FormTransferDialog2(Frame parent, String title, TranMapReader reader)
  {
    super(parent, title, true);
    tranMapReader = reader;
    prodLine.setUppercase(true);
    token.setUppercase(true);
    Panel boxes = new Panel(new GridLayout(0, 2, 5, 5));
    ChoiceBox[] cb = {prodLine, token};
    for (int i = 0; i < cb.length; i++) {
      List list = new List(6);
      list.setVisible(false);
      cb[i].setList(list);
      cb[i].setEditable(true);
      cb[i].addActionListener(this);
      boxes.add(new Label(cb[i].label + ":", Label.RIGHT));
      boxes.add(cb[i]);
      boxes.add(new Label());
      boxes.add(list);
    }
    Panel buttons = new Panel();
    buttons.add(okButton);
    buttons.add(cancelButton);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    add(boxes, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) { (prodLine.getText().length() > 0 ? token : prodLine).requestFocus(); }
      public void windowClosing(WindowEvent e) { command = CANCEL; setVisible(false); }
    });
    pack();
  }

  /**
   * Fills the pick list of the box named label and shows it: the product lines, or the forms
   * of the chosen product line, found in the form cache.
   */
  public void addListItem(String label, List list)
  {
    list.removeAll();
    String[] cached = tranMapReader == null ? null : tranMapReader.getFormCacheList();
    String pl = prodLine.getText().trim().toUpperCase();
    for (int i = 0; cached != null && i < cached.length; i++) {
      int colon = cached[i].indexOf(':');
      String item = label.equals(PRODUCT_LINE) ? cached[i].substring(0, colon) : cached[i].substring(colon + 1);
      boolean samePl = pl.length() == 0 || cached[i].startsWith(pl + ":");
      if ((label.equals(PRODUCT_LINE) || samePl) && !java.util.Arrays.asList(list.getItems()).contains(item))
        list.add(item);
    }
    list.setVisible(true);
    pack();
  }

  public void setProductLine(String pl)   { prodLine.setText(pl == null ? "" : pl); }
  public String getProductLine()          { return prodLine.getText().trim(); }
  public String getToken()                { return token.getText().trim(); }
  public int getCommand()                 { return command; }

  public void actionPerformed(ActionEvent e)
  {
    command = e.getSource() == cancelButton ? CANCEL : OK;
    if (command == OK && (getProductLine().length() == 0 || getToken().length() == 0))
      return;   // both are needed; the dialog stays open
    setVisible(false);
  }
}
