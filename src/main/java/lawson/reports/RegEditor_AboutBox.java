/*
 * Builds a fixed-layout information dialog for the stylesheet registry editor. The constructors
 * all end in jbInit, which loads four GIF icons from this class's own package, sets the label and
 * text-area content, and places every component at absolute XYLayout coordinates before pack()
 * sizes the window. Both ways of closing end in dispose(): the icon button reports through
 * RegEditor_AboutBox_button1_actionAdapter and the close box through
 * RegEditor_AboutBox_this_windowAdapter. The components are created as fields at construction, so
 * jbInit only configures and wires them.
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

public class RegEditor_AboutBox extends JDialog {

	// INSTANCE VARIABLES
	JPanel panel1 = new JPanel();
	JLabel imageLabel = new JLabel();
	JLabel label4 = new JLabel();
	JButton button1 = new JButton();
	/**
	 * Lowered bevel created in jbInit and given to both label4 and jPanel1, so one Border object
	 * frames the two.
	 */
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

	// CONSTRUCTORS
	public RegEditor_AboutBox(JFrame parent, String title, boolean modal) {
		//set frame defaults
		super(parent, title, modal);

		//attempt to perform custom initialization
		try {
			// When a step throws, the remaining setup is skipped, yet pack() still runs on the
			// partly built dialog; a GIF missing from the package is one such case, since
			// getResource then returns null and the ImageIcon constructor fails.
			jbInit();
		}
		catch(Exception e) 
		{
			//if there was an error print it
			e.printStackTrace();
		}

		//size this frame depending on the packaged components
		pack();
	}

	// CONSTRUCTORS
	public RegEditor_AboutBox(JFrame parent, String title) {
		// Non-modal unless the three-argument form says otherwise, so the parent frame stays
		// usable while the box is open.
		this(parent, title, false);
	}

	// CONSTRUCTORS
	public RegEditor_AboutBox(JFrame parent)
	{
		this(parent,"",false);
	}

	/**
	 * Throws Exception because Class.forName can raise a checked ClassNotFoundException;
	 * getResource looks up each GIF relative to this class's package, so the images have to be
	 * packaged next to the class.
	 */
	private void jbInit() throws Exception  {

		//------------------------------------------- window components
		border1 = BorderFactory.createLoweredBevelBorder();
		imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel.setIcon(new ImageIcon(
							   //class path
							   Class.forName (
								   "lawson.reports.RegEditor_AboutBox"
								   ).getResource(	
									// gif in package
									"lawson2.gif"
							   ))
						   );

		//set label data
		label4.setBorder(border1);
		label4.setText("Version .10 alpha - Copyrights 2000, All rights reserved");

		//set button attributes
		button1.setActionCommand("");
		// With the content area unfilled, only the icon shows, so the image itself acts as the
		// close button.
		button1.setContentAreaFilled(false);
		button1.setIcon(new ImageIcon(
							//class path
							Class.forName (
								"lawson.reports.RegEditor_AboutBox"
								).getResource	(
									// gif in package
									"midashi-e.gif"
							))
						);
		jPanel1.setLayout(xYLayout2);
		button1.addActionListener(new RegEditor_AboutBox_button1_actionAdapter(this));

		// set up window listener
		this.addWindowListener(new RegEditor_AboutBox_this_windowAdapter(this));

		//------------------------------------------- panel
		panel1.setLayout(xYLayout1);
		// These sizes are panel1's preferred size, which pack() uses; every child fits, e.g.
		// label4 spans x 5 to 504 and y 350 to 374, inside 513 by 382.
		xYLayout1.setHeight(382);
		xYLayout1.setWidth(513);
		imageLabel1.setFont(new java.awt.Font("Dialog", Font.ITALIC, 12));
		imageLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		imageLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel1.setIcon(new ImageIcon(
								//class path
								Class.forName (
									"lawson.reports.RegEditor_AboutBox"
									).getResource	(
										// gif in package
										"xml_banner.gif"
								))
							);

		//the xml banner
		imageLabel1.setText("powered by the Acme eXtra XML Engine");
		imageLabel1.setVerticalTextPosition(SwingConstants.TOP);
		panel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setLayout(xYLayout3);
		imageLabel2.setVerticalTextPosition(SwingConstants.TOP);
		imageLabel2.setIcon(new ImageIcon(
								// class path
								Class.forName (
									"lawson.reports.RegEditor_AboutBox"
									).getResource (
										// gif in package
										"logan-p.gif"
								))
							);
		imageLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel1.setBorder(border1);
		label5.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
		label5.setText("Acme Insight II - XSL Stylesheet Registry Editor ");
		jTextArea1.setText("A tool that is apart of Extensible Report Access included in the LOGAN family of products");
		// Read-only, so the text area works as a scrollable label.
		jTextArea1.setEditable(false);

		// add objects to the main panel
		panel1.add(jPanel2, new XYConstraints(4, 133, 373, 216));
		// XYConstraints are x, y, width, height in pixels, and -1 means the component's preferred
		// size; imageLabel1 sits 64 pixels down, below imageLabel2 at the top of jPanel2.
		jPanel2.add(imageLabel1, new XYConstraints(2, 64, -1, 113));
		jPanel2.add(imageLabel2, new XYConstraints(4, 0, -1, -1));
		panel1.add(jPanel1, new XYConstraints(6, 8, 498, 117));
		jPanel1.add(label5, new XYConstraints(114, 10, 370, -1));
		// imageLabel ends at x 113 and y 39, so label5 begins at x 114 beside it and the scroll
		// pane at y 40 beneath it.
		jPanel1.add(imageLabel, new XYConstraints(4, 3, 109, 36));
		jPanel1.add(jScrollPane1, new XYConstraints(4, 40, 484, 68));
		// The text area becomes the viewport's view, so long text scrolls within the 484 by 68 box
		// rather than enlarging the panel.
		jScrollPane1.getViewport().add(jTextArea1, null);
		panel1.add(label4, new XYConstraints(5, 350, 499, 24));

		// add button from above
		panel1.add(button1, new XYConstraints(398, 188, 89, 86));

		// add panel to window
		getContentPane().add(panel1);

		//------------------------------------------ set borders
		jPanel2.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Developed by Advanced Technologies Division"),
				//add some custom space around image
				BorderFactory.createEmptyBorder(4,4,4,4))
			);
	}

	// METHODS

	//ok button
	void button1_actionPerformed(ActionEvent e) {
		dispose();
	}

	//close window
	void this_windowClosing(WindowEvent e) {
		// A JDialog only hides itself on close by default, so disposing here matches the button's
		// behaviour.
		dispose();
	}

}
