package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Picks a font (family, style, size) in a dialog with a preview. setFont gives the starting
 * font; after show() returns, getFont() gives the chosen font, or null after Cancel. It is a plain
 * class over its dialog, so that these two mean the selection and not the dialog's own font.
 */
public class FontPicker implements ActionListener, ItemListener
{
  static final String[] STYLES = {"plain", "bold", "italic", "bolditalic"};
  static final String[] SIZES = {"8", "9", "10", "11", "12", "14", "16", "18", "20", "24"};
  Dialog dialog;
  Choice family = new Choice(), style = new Choice(), size = new Choice();
  Label preview = new Label("AaBbYyZz 0123456789");
  Font font;

  public FontPicker(Frame parent, boolean modal)
  {
    dialog = new Dialog(parent == null ? new Frame() : parent, "Choose a font", modal);
    String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    for (int i = 0; i < names.length; i++)
      if (names[i].indexOf('-') < 0)   // "Family-style-size" could not be read back
        family.add(names[i]);
    for (int i = 0; i < STYLES.length; i++) style.add(STYLES[i]);
    for (int i = 0; i < SIZES.length; i++) size.add(SIZES[i]);
    Panel choices = new Panel();
    choices.add(family);
    choices.add(style);
    choices.add(size);
    family.addItemListener(this);
    style.addItemListener(this);
    size.addItemListener(this);
    Panel buttons = new Panel();
    Button ok = new Button("OK"), cancel = new Button("Cancel");
    ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(ok);
    buttons.add(cancel);
    dialog.add(choices, BorderLayout.NORTH);
    dialog.add(preview, BorderLayout.CENTER);
    dialog.add(buttons, BorderLayout.SOUTH);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { font = null; dialog.setVisible(false); }
    });
  }

  public void setFont(Font f)
  {
    if (f != null) {
      family.select(f.getFamily());
      style.select(f.getStyle());
      size.select(String.valueOf(f.getSize()));
    }
    itemStateChanged(null);
  }

  public Font getFont()            { return font; }
  public void pack()               { dialog.pack(); }
  public void show()               { dialog.setVisible(true); }

  Font selected()
  {
    return new Font(family.getSelectedItem(), style.getSelectedIndex(), Integer.parseInt(size.getSelectedItem()));
  }

  public void itemStateChanged(ItemEvent e)
  {
    preview.setFont(selected());
    dialog.validate();
  }

  public void actionPerformed(ActionEvent e)
  {
    font = e.getActionCommand().equals("OK") ? selected() : null;
    dialog.setVisible(false);
  }
}
