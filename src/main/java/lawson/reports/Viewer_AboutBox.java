/*
 * Builds a fixed-layout about dialog with image labels, text labels, a read-only scrolling text
 * area and an image button. The three constructors chain to the three-argument one, which builds
 * the contents in jbInit and then packs. Clicking the button and closing the window both reach
 * dispose through the two adapter classes in this package.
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
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class Viewer_AboutBox extends JDialog {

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


	public Viewer_AboutBox(JInternalFrame parent, String title, boolean modal) {
		// JDialog needs a Frame owner, not an internal frame, so the owner is the top-level frame
		// found by walking up from parent.
		super(JOptionPane.getFrameForComponent(parent), title, modal);
		try {
			// Any exception from jbInit is only printed, so construction goes on and pack sizes
			// whatever components were added before the failure.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sizes the dialog from the content pane, whose size comes from the 513 by 382 set on
		// panel1's layout in jbInit.
		pack();
	}

	public Viewer_AboutBox(JInternalFrame parent, String title) {
		// Defaults to a non-modal dialog.
		this(parent, title, false);

	}

	public Viewer_AboutBox(JInternalFrame parent) {
		// Empty title and non-modal.
		this(parent, "", false);
	}

	/**
	 * Sets component properties first, then places each child by absolute x, y, width and height
	 * constraints; throws Exception so a failed class lookup reaches the constructor's catch.
	 */
	private void jbInit() throws Exception{

		// One border instance is shared by label4 and jPanel1.
		border1 = BorderFactory.createLoweredBevelBorder();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Class.forName resolves this same class, so each image is looked up by getResource
		// relative to this class's package.
		imageLabel.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer_AboutBox").getResource("lawson2.gif")));
		label4.setBorder(border1);
		label4.setText("Version .10 alpha - Copyrights 2000, All rights reserved");
		button1.setActionCommand("");
		button1.setContentAreaFilled(false);
		button1.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer_AboutBox").getResource("midashi-e.gif")));
		jPanel1.setLayout(xYLayout2);
		// Both listeners go through adapter classes that call back into this dialog.
		button1.addActionListener(new Viewer_AboutBox_button1_actionAdapter(this));
		addWindowListener(new Viewer_AboutBox_this_windowAdapter(this));
		panel1.setLayout(xYLayout1);
		// Fixes panel1's size, and with it the size pack gives the dialog.
		xYLayout1.setHeight(382);
		xYLayout1.setWidth(513);
		imageLabel1.setFont(new Font("Dialog", Font.ITALIC, 12));
		imageLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel1.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer_AboutBox").getResource("xml_banner.gif")));
		imageLabel1.setText("powered by the Exampleco eXtra XML Engine");
		imageLabel1.setVerticalTextPosition(SwingConstants.TOP);
		panel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setLayout(xYLayout3);
		imageLabel2.setVerticalTextPosition(SwingConstants.TOP);
		imageLabel2.setIcon(new ImageIcon(Class.forName("lawson.reports.Viewer_AboutBox").getResource("logan-p.gif")));
		imageLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel1.setBorder(border1);
		label5.setFont(new Font("Dialog", Font.BOLD, 12));
		label5.setText("exampleco.insight - eXTensible Report Access");
		jTextArea1.setText("The Report Browser is a part of eXTensible Report Access solutions suite.\n");
		jTextArea1.append("This suite is a part of LOGAN family of products");
		jTextArea1.setEditable(false);
		// jPanel2 spans x 4 to 377, which leaves room for button1 at x 398 beside it.
		panel1.add(jPanel2, new XYConstraints(4, 133, 373, 216));
		jPanel2.add(imageLabel1, new XYConstraints(2, 64, -1, 113));
		jPanel2.add(imageLabel2, new XYConstraints(4, 0, -1, -1));
		panel1.add(jPanel1, new XYConstraints(6, 8, 498, 117));
		jPanel1.add(label5, new XYConstraints(114, 10, 370, -1));
		jPanel1.add(imageLabel, new XYConstraints(4, 3, 109, 36));
		jPanel1.add(jScrollPane1, new XYConstraints(4, 40, 484, 68));
		// The text area sits in the scroll pane's viewport, so text longer than the 484 by 68 area
		// scrolls.
		jScrollPane1.getViewport().add(jTextArea1, null);
		panel1.add(label4, new XYConstraints(5, 350, 499, 24));
		// The button ends at x 487, inside the panel's 513 width.
		panel1.add(button1, new XYConstraints(398, 188, 89, 86));


		/*
		Contruct the frame
		*/
		this.getContentPane().add(panel1);
		// Wraps the titled border around a 4-pixel empty inset, so the labels sit clear of the
		// title frame.
		jPanel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Developed by Advanced Technologies Division"),BorderFactory.createEmptyBorder(4,4,4,4)));


		}

	/**
	 * Closes the dialog and frees its window resources.
	 */
	void button1_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Disposes on title-bar close as well, not only hides.
	 */
	void this_windowClosing(WindowEvent e) {
		dispose();
	}
}
