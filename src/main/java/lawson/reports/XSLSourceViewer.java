/*
 * Dialog that shows a given XSL text in a scrollable text area inside a bevelled panel, with Save
 * and Cancel buttons placed at fixed coordinates on a side panel. Button clicks and the window
 * close event reach this class through three small adapter classes. All three handlers only
 * dispose the dialog.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * <p>Title: X S L Source Browser</p>
 */

public class XSLSourceViewer extends JDialog {
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JButton button1 = new JButton();
    JButton button2 = new JButton();
    Border border1;
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    XYLayout xYLayout1 = new XYLayout();

    public XSLSourceViewer(Frame frame, String title,
      boolean modal, String xsl) {
        // The modal flag passes straight to JDialog, so a modal viewer blocks its owner frame
        // until disposed.
        super(frame, title, modal);
        try {
          jbInit();
          // This runs after jbInit so the caller's XSL replaces the placeholder text jbInit puts
          // in the area; if jbInit throws, the text is never set but pack still runs.
          jTextArea1.setText(xsl);
        }
        catch(Exception ex) {
          ex.printStackTrace();
        }
        // pack sizes the dialog from preferred sizes: the 500 by 400 text panel plus the 100 wide
        // button panel on its east side.
        pack();
    }

    /**
     * Convenience form that always opens a non-modal viewer.
     */
    public XSLSourceViewer(Frame frame, String title, String xsl) {
        this(frame, title, false, xsl);
    }
    private void jbInit() throws Exception {
        border1 = BorderFactory.createRaisedBevelBorder();
        jPanel1.setLayout(xYLayout1);
        panel2.setBorder(border1);
        panel2.setPreferredSize(new Dimension(500, 400));
        panel2.setLayout(borderLayout1);
        button1.setText("Save ");
        button1.addActionListener(new XSLSourceViewer_button1_actionAdapter(this));
        button2.setText("Cancel");
        button2.addActionListener(new XSLSourceViewer_button2_actionAdapter(this));
        this.addWindowListener(new XSLSourceViewer_this_windowAdapter(this));
        panel1.setLayout(borderLayout2);
        jTextArea1.setText("jTextArea1");
        panel1.setMinimumSize(new Dimension(400, 400));
        jPanel1.setPreferredSize(new Dimension(100, 123));
        panel1.add(panel2, BorderLayout.CENTER);
        panel2.add(jScrollPane1,  BorderLayout.CENTER);
        // Adding the text area to the viewport lets long XSL scroll instead of stretching the
        // dialog.
        jScrollPane1.getViewport().add(jTextArea1, null);
        panel1.add(jPanel1,  BorderLayout.EAST);
        jPanel1.add(button1, new XYConstraints(14, 35, 73, 30));
        jPanel1.add(button2, new XYConstraints(14, 85, -1, 30));
        this.getContentPane().add(panel1);
    }

    void button1_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    void button2_actionPerformed(ActionEvent e) {
        this.dispose();
    }

    void this_windowClosing(WindowEvent e) {
        this.dispose();
    }
}
