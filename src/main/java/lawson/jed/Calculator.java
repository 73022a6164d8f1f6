/*
 * A calculator keypad that keeps a running total as a BigDecimal. An operator key first applies
 * the pending operator to the total and the display, then becomes the new pending operator. "="
 * leaves none pending. After each result the next digit starts a new number. For example, 7 + 5 =
 * gives 12.
 */
package lawson.jed;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

/**
 * A calculator keypad for numeric fields. showInFrame() shows it in its own window; "Ok" hides it
 * and fires an ActionEvent "Ok" whose source is the calculator, "Cancel" hides it and fires
 * "Cancel". getValue() gives the display as a plain decimal, with a leading minus.
 */
public class Calculator extends Panel implements ActionListener
{
  Label display = new Label("0", Label.RIGHT);
  /**
   * Null until the first operator key, or again after setValue.
   */
  BigDecimal total;
  /**
   * The character 0 means no operator is pending, so compute() just takes the display.
   */
  char pending;
  /**
   * While true, the next digit or point replaces the display instead of extending it.
   */
  boolean fresh = true;
  Frame frame;
  ActionListener actionListener;

  public Calculator()
  {
    setLayout(new BorderLayout());
    add(display, BorderLayout.NORTH);
    Panel keys = new Panel(new GridLayout(5, 4, 2, 2));
    String[] labels = {"7", "8", "9", "/", "4", "5", "6", "*", "1", "2", "3", "-",
                       "0", ".", "=", "+", "C", "+/-", "Ok", "Cancel"};
    for (int i = 0; i < labels.length; i++) {
      Button b = new Button(labels[i]);
      b.addActionListener(this);
      keys.add(b);
    }
    add(keys, BorderLayout.CENTER);
  }

  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public String getValue()          { return display.getText(); }

  public void setValue(String value)
  {
    display.setText(value == null || value.trim().length() == 0 ? "0" : value.trim());
    total = null;
    pending = 0;
    fresh = true;
  }

  public void showInFrame()
  {
    if (frame == null) {
      frame = new Frame("Calculator");
      frame.add(this);
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) { frame.setVisible(false); }
      });
      frame.pack();
    }
    frame.setVisible(true);
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    // "+/-" also starts with '+', so it must be matched before the operator branch.
    char c = cmd.charAt(0);
    if (cmd.equals("Ok") || cmd.equals("Cancel")) {
      // Computing first lets getValue() return the result, not the last operand.
      if (cmd.equals("Ok"))
        compute();
      if (frame != null)
        frame.setVisible(false);
      if (actionListener != null)
        actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
    } else if (cmd.equals("C")) {
      setValue("0");
    } else if (cmd.equals("+/-")) {
      String v = display.getText();
      display.setText(v.startsWith("-") ? v.substring(1) : "-" + v);
    } else if (Character.isDigit(c) || c == '.') {
      String v = fresh ? "" : display.getText();
      // A second point is ignored. A point on a new number gives "0.".
      if (c != '.' || v.indexOf('.') < 0)
        display.setText(v.length() == 0 && c == '.' ? "0." : v + c);
      fresh = false;
    } else {
      compute();
      pending = c == '=' ? 0 : c;
    }
  }

  /** Applies the pending operator to the running total and the display. */
  void compute()
  {
    BigDecimal x;
    try {
      // A display that does not parse counts as zero.
      x = new BigDecimal(display.getText());
    } catch (NumberFormatException ex) {
      x = BigDecimal.ZERO;
    }
    if (total == null || pending == 0)
      total = x;
    else if (pending == '+') total = total.add(x);
    else if (pending == '-') total = total.subtract(x);
    else if (pending == '*') total = total.multiply(x);
    else if (x.signum() != 0) total = total.divide(x, 10, BigDecimal.ROUND_HALF_UP);
    // Trailing zeros are dropped, so 2.5 * 2 shows 5, not 5.0.
    String s = total.stripTrailingZeros().toPlainString();
    display.setText(s);
    pending = 0;
    fresh = true;
  }
}
