/*
 * Builds a fixed-layout information dialog. The constructors all end in jbInit, which loads four
 * GIF icons from this class's own package, fills the labels and a read-only text area, and places
 * every component at absolute XYLayout positions; pack() then sizes the window. Both ways of
 * closing end in dispose(): clicks on the icon button go through
 * Designer_AboutBox_button1_actionAdapter, and the window's close box goes through
 * Designer_AboutBox_this_windowAdapter.
 */
package lawson.reports;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class Designer_AboutBox extends JDialog {
    JPanel panel1 = new JPanel();
    JLabel imageLabel = new JLabel();
    JLabel label4 = new JLabel();
    JButton button1 = new JButton();
    Border border1;
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    XYLayout xYLayout2 = new XYLayout();
    JLabel imageLabel1 = new JLabel();
    JPanel jPanel2 = new JPanel();
    XYLayout xYLayout3 = new XYLayout();
    JLabel imageLabel2 = new JLabel();
    JLabel label5 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();

    public Designer_AboutBox(JFrame parent, String title, boolean modal) {
        super(parent, title, modal);
        try {
            // If any step throws, the rest of jbInit is skipped but pack() below still runs,
            // leaving a partly built dialog; for example, a GIF missing from the package makes
            // getResource return null and the ImageIcon constructor fail.
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        pack();
    }

    public Designer_AboutBox(JFrame parent, String title) {
        // Non-modal unless the three-argument form says otherwise, so the parent frame stays
        // usable while the box is shown.
        this(parent, title, false);
    }

    public Designer_AboutBox(JFrame parent)
    {
       this(parent,"",false);
    }

    /**
     * Declared to throw Exception because Class.forName can raise a checked
     * ClassNotFoundException; getResource resolves each GIF name relative to this class's package,
     * so the images must sit beside the class.
     */
    private void jbInit() throws Exception  {
        border1 = BorderFactory.createLoweredBevelBorder();
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setIcon(new ImageIcon(Class.forName("lawson.reports.Designer_AboutBox").getResource("lawson2.gif")));
        label4.setBorder(border1);
        label4.setText("Version .10 alpha - Copyrights 2000, All rights reserved");
        button1.setActionCommand("");
        button1.setContentAreaFilled(false);
        button1.setIcon(new ImageIcon(Class.forName("lawson.reports.Designer_AboutBox").getResource("midashi-e.gif")));
        jPanel1.setLayout(xYLayout2);
        button1.addActionListener(new Designer_AboutBox_button1_actionAdapter(this));
        this.addWindowListener(new Designer_AboutBox_this_windowAdapter(this));
        panel1.setLayout(xYLayout1);
        // These sizes become panel1's preferred size, which pack() uses; every child fits inside,
        // e.g. label4 spans x 5 to 504 and y 350 to 374, within 513 by 382.
        xYLayout1.setHeight(382);
        xYLayout1.setWidth(513);
        imageLabel1.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
        imageLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        imageLabel1.setIcon(new ImageIcon(Class.forName("lawson.reports.Designer_AboutBox").getResource("xml_banner.gif")));
        imageLabel1.setText("powered by the Acme eXtra XML Engine");
        imageLabel1.setVerticalTextPosition(SwingConstants.TOP);
        panel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(xYLayout3);
        imageLabel2.setVerticalTextPosition(SwingConstants.TOP);
        imageLabel2.setIcon(new ImageIcon(Class.forName("lawson.reports.Designer_AboutBox").getResource("logan-p.gif")));
        imageLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
        imageLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel1.setBorder(border1);
        label5.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        label5.setText("Insight II - Report XSL Stylesheet Wizard");
        jTextArea1.setText("A tool that is apart of Extensible Report Access included in the LOGAN family of products");
        jTextArea1.setEditable(false);
        // XYConstraints are x, y, width, height in pixels, and -1 uses the component's preferred
        // size; jPanel2 covers x 4 to 377, leaving room on the right for button1 at x 398.
        panel1.add(jPanel2, new XYConstraints(4, 133, 373, 216));
        jPanel2.add(imageLabel1, new XYConstraints(2, 64, -1, 113));
        jPanel2.add(imageLabel2, new XYConstraints(4, 0, -1, -1));
        panel1.add(jPanel1, new XYConstraints(6, 8, 498, 117));
        jPanel1.add(label5, new XYConstraints(114, 10, 370, -1));
        // imageLabel ends at x 113 and y 39, so label5 starts at x 114 beside it and the scroll
        // pane at y 40 below it.
        jPanel1.add(imageLabel, new XYConstraints(4, 3, 109, 36));
        jPanel1.add(jScrollPane1, new XYConstraints(4, 40, 484, 68));
        jScrollPane1.getViewport().add(jTextArea1, null);
        panel1.add(label4, new XYConstraints(5, 350, 499, 24));
        panel1.add(button1, new XYConstraints(398, 188, 89, 86));
        getContentPane().add(panel1);
        jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Developed by Advanced Technologies Division"),BorderFactory.createEmptyBorder(4,4,4,4)));
    }

    void button1_actionPerformed(ActionEvent e) {
        dispose();
    }

    void this_windowClosing(WindowEvent e) {
        // JDialog's default close operation only hides the window, so this handler also disposes
        // it, matching the button.
        dispose();
    }

}
