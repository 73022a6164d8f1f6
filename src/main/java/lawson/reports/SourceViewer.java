/*
 * Shows a string in a scrolling text area inside a dialog whose OK and Cancel buttons and window
 * close each only dispose it. The constructor lets jbInit build the layout, then puts the source
 * text in and packs.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class SourceViewer extends JDialog {


JPanel dialogPanel = new JPanel();
JButton button1 = new JButton();
JButton button2 = new JButton();
Border border1;
Border border2;
JPanel jPanel2 = new JPanel();
XYLayout xYLayout1 = new XYLayout();
BorderLayout borderLayout1 = new BorderLayout();
JScrollPane jScrollPane1 = new JScrollPane();
JTextArea jTextArea1 = new JTextArea();

  public SourceViewer(String title, boolean modal, String source) {


    try {
      jbInit();
      // Runs after jbInit because jbInit writes the placeholder "jTextArea1"; if jbInit throws,
      // the placeholder stays, the trace is printed and the dialog is still packed.
      jTextArea1.setText(source);

    }
    catch(Exception e) {
      e.printStackTrace();
    }
    pack();
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createRaisedBevelBorder();
    border2 = BorderFactory.createEtchedBorder();
    button1.setText("OK");
    button1.addActionListener(new lawson.reports.SourceViewer_button1_actionAdapter(this));
    button2.setText("Cancel");
    jPanel2.setLayout(xYLayout1);
    button2.addActionListener(new lawson.reports.SourceViewer_button2_actionAdapter(this));
    addWindowListener(new lawson.reports.SourceViewer_this_windowAdapter(this));
    dialogPanel.setLayout(borderLayout1);
    jPanel2.setMinimumSize(new Dimension(150, 56));
    jPanel2.setPreferredSize(new Dimension(120, 56));
    dialogPanel.setBorder(BorderFactory.createEtchedBorder());
    // BorderLayout ignores the maximum size, so this does not limit the dialog's size.
    dialogPanel.setMaximumSize(new Dimension(500, 500));
    jTextArea1.setText("jTextArea1");
    dialogPanel.add(jPanel2, BorderLayout.EAST);
    jPanel2.add(button1,  new XYConstraints(28, 17, 73, -1));
    jPanel2.add(button2,   new XYConstraints(27, 61, -1, -1));
    dialogPanel.add(jScrollPane1, BorderLayout.CENTER);
    // Adding to the viewport makes the text area the scroll pane's view, so long source text
    // scrolls.
    jScrollPane1.getViewport().add(jTextArea1, null);
    getContentPane().add(dialogPanel);
  }


  /**
   * OK and Cancel do the same thing: neither returns a result, both only dispose.
   */
  void button1_actionPerformed(ActionEvent e) {
    dispose();
  }

  void button2_actionPerformed(ActionEvent e) {
    dispose();
  }

  void this_windowClosing(WindowEvent e) {
    dispose();
  }
}
