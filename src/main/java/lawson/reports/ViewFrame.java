package lawson.reports;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * Desktop frame that shows one report view, titled with the view's name.
 */
public class ViewFrame extends JInternalFrame {

  public ViewFrame(Component view, String title) {
    super(title);
    getContentPane().add(view, BorderLayout.CENTER);
    setVisible(true);
  }
}
