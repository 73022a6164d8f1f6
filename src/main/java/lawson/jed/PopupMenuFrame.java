package lawson.jed;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window with a scrolling list that stands in for a popup menu when a choice field has too
 * many items. Picking an entry (double click or Enter) hides the window and fires an
 * ActionEvent whose source is this frame and whose command is the picked label.
 */
public class PopupMenuFrame extends Frame implements ActionListener
{
  List list = new List(15);
  ActionListener actionListener;

  public PopupMenuFrame(String title)
  {
    super(title);
    add(list, BorderLayout.CENTER);
    list.addActionListener(this);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { setVisible(false); }
    });
  }

  public void addItem(String label)            { list.add(label); }
  public void removeAllItems()                 { list.removeAll(); }
  public void setListBackground(Color c)       { list.setBackground(c); }
  public void setListForeground(Color c)       { list.setForeground(c); }

  public void setCurrentSelection(int index)
  {
    list.select(index);
    list.makeVisible(index);
  }

  public void addActionListener(ActionListener l)
  {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public void actionPerformed(ActionEvent e)
  {
    setVisible(false);
    if (actionListener != null)
      actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
  }
}
