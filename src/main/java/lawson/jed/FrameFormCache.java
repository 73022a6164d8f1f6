/*
 * Shows the reader's form-cache entries in a multi-select list and removes the chosen ones, or all
 * of them, through the same reader. setTranMapReader has to be called before the window is used,
 * because refresh and every button go through the reader. Each button press ends by rebuilding the
 * list from the reader, so what is shown always matches what the reader still holds.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The form-cache editor: lists the cached form definitions ("PL:FORM") of the reader and lets
 * the user remove some or all of them.
 */
public class FrameFormCache extends Frame implements ActionListener
{
  /**
   * The second argument turns on multiple selection, so one Remove can drop several entries at
   * once.
   */
  List list = new List(12, true);
  TranMapReader tranMapReader;
  JedFrame jedFrame;

  public FrameFormCache()
  {
    super("NED: Form Cache");
    Panel buttons = new Panel();
    String[] labels = {"Remove", "Remove All", "Close"};
    for (int i = 0; i < labels.length; i++) {
      Button b = new Button(labels[i]);
      b.addActionListener(this);
      buttons.add(b);
    }
    add(list, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { dispose(); }
    });
  }

  public void setJedFrame(JedFrame frame)
  {
    jedFrame = frame;
    // The colours come from the static preference set that all frames share; with none set, the
    // AWT defaults stay.
    if (JedFrame.currentPrefs != null) {
      setBackground(JedFrame.currentPrefs.defaultBgColor);
      list.setBackground(JedFrame.currentPrefs.inputBgColor);
    }
  }

  public void setTranMapReader(TranMapReader reader)
  {
    tranMapReader = reader;
    refresh();
    pack();
  }

  void refresh()
  {
    list.removeAll();
    String[] forms = tranMapReader.getFormCacheList();
    for (int i = 0; forms != null && i < forms.length; i++)
      list.add(forms[i]);
  }

  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if (cmd.equals("Remove")) {
      String[] sel = list.getSelectedItems();
      for (int i = 0; i < sel.length; i++)
        tranMapReader.removeFromCache(sel[i]);
    } else if (cmd.equals("Remove All"))
      tranMapReader.removeAllFromCache();
    else
      dispose();
    // This also runs after Close has disposed the window. The list is rebuilt from the reader
    // rather than edited in place.
    refresh();
  }
}
