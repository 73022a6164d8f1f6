/*
 * Hosts the XSLElementList chooser in a dialog whose content pane holds only that panel, sized by
 * pack to the panel's preferred size. The panel receives this dialog so its Complete and Cancel
 * buttons can dispose it, and the window-closing adapter disposes it too.
 */
package lawson.reports;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class XSLElementSelection extends JDialog {
 	XSLGrpElmProperties xslGrpElmProperties = null;
	JPanel mainPanel = new JPanel();
	XSLElementList	elementList	= null;
	Border border1;
	Border border2;
	BorderLayout borderLayout2 = new BorderLayout();

	public XSLElementSelection(JFrame frame, String title, boolean modal,XSLGrpElmProperties xslGrpElmPropertiesParam) {
		// The list panel is built inside the try, but pack runs after it, so the dialog is still
		// sized if construction threw.
		super(frame, title, modal);
		try
		{
			xslGrpElmProperties = xslGrpElmPropertiesParam; 
			elementList = new XSLElementList(this,xslGrpElmProperties);
			jbInit();
		}catch(Exception e) {
			e.printStackTrace();
		}
		pack();
	}

	public XSLElementSelection(JFrame frame, String title,XSLGrpElmProperties xslGrpElmProperties) {
		// This form always opens the dialog as non-modal.
		this(frame, title, false,xslGrpElmProperties);
	}

	private void jbInit() throws Exception {
  		border1 = BorderFactory.createRaisedBevelBorder();
  		border2 = BorderFactory.createEtchedBorder();
		addWindowListener(new XSLElementSelection_this_windowAdapter(this));
		mainPanel.setLayout(borderLayout2);
		this.getContentPane().add(mainPanel);
		mainPanel.add(elementList,"Center");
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
