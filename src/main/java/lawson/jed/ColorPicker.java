/*
 * A colour chooser dialog. Three sliders for red, green and blue each run from 0 to 255 and
 * repaint a preview. OK takes the preview's background as the chosen colour. Cancel or closing the
 * window sets it to null.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A modal dialog that picks a colour with red, green and blue sliders over a preview.
 * getColor() gives the chosen colour after OK, or null after Cancel.
 */
public class ColorPicker extends Dialog implements ActionListener, AdjustmentListener
{
  Scrollbar[] rgb = new Scrollbar[3];
  Canvas preview = new Canvas();
  Color color;

  public ColorPicker(Frame parent, boolean modal)
  {
    // With no parent the dialog gets a new Frame as its owner.
    super(parent == null ? new Frame() : parent, "Choose a colour", modal);
    Panel sliders = new Panel(new GridLayout(3, 2));
    String[] names = {"Red", "Green", "Blue"};
    for (int i = 0; i < 3; i++) {
      // The maximum 256 with a visible amount of 1 limits values to 0..255.
      rgb[i] = new Scrollbar(Scrollbar.HORIZONTAL, 0, 1, 0, 256);
      rgb[i].addAdjustmentListener(this);
      sliders.add(new Label(names[i]));
      sliders.add(rgb[i]);
    }
    preview.setSize(new Dimension(200, 40));
    Panel buttons = new Panel();
    Button ok = new Button("OK"), cancel = new Button("Cancel");
    ok.addActionListener(this);
    cancel.addActionListener(this);
    buttons.add(ok);
    buttons.add(cancel);
    add(preview, BorderLayout.NORTH);
    add(sliders, BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) { color = null; setVisible(false); }
    });
  }

  public void setColor(Color c)
  {
    if (c == null)
      c = Color.white;
    rgb[0].setValue(c.getRed());
    rgb[1].setValue(c.getGreen());
    rgb[2].setValue(c.getBlue());
    // Setting slider values in code fires no AdjustmentEvent, so the preview is coloured here
    // directly.
    preview.setBackground(c);
  }

  public Color getColor()             { return color; }

  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    preview.setBackground(new Color(rgb[0].getValue(), rgb[1].getValue(), rgb[2].getValue()));
    preview.repaint();
  }

  public void actionPerformed(ActionEvent e)
  {
    // OK keeps what the preview shows. Any other button clears the choice.
    color = e.getActionCommand().equals("OK") ? preview.getBackground() : null;
    setVisible(false);
  }
}
