/*
 * Builds a chooser panel in which group elements move between an available list and a selected
 * list using four arrow buttons. The two list models are the ones held by the XSLGrpElmProperties
 * passed in, so every move edits that shared object directly. Each button reaches its handler here
 * through a small adapter class. Both the Complete and Cancel handlers just dispose the owning
 * dialog.
 */
package lawson.reports;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class XSLElementList extends JPanel {
	/**
	 * Owning dialog, which the Complete and Cancel handlers dispose, so it must be non-null before
	 * either button is pressed.
	 */
	JDialog JD = null;
 	XSLGrpElmProperties xslGrpElmProperties = null;
	JLabel label1 = new JLabel();
	JList source = new JList();
	JLabel label2 = new JLabel();
	JList destination = new JList();
	JButton addOne = new JButton();
	JButton addAll = new JButton();
	JButton removeOne = new JButton();
	JButton removeAll = new JButton();
	JScrollPane panel1 = new JScrollPane();
	JScrollPane panel2 = new JScrollPane();
	GridLayout	gridLayout1	= new GridLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	DefaultListModel sourceModel = null;
	DefaultListModel destinationModel = null;
	JButton ok = new JButton();
	JButton cancel = new JButton();
	JPanel buttonPanel = new JPanel();

	/**
	 * The models are read before jbInit because jbInit binds them to the two JLists; any exception
	 * is printed and leaves the panel partly built.
	 */
	public XSLElementList(JDialog jd, XSLGrpElmProperties xslGrpElmPropertiesParam) {
		try {
			JD = jd;
			xslGrpElmProperties = xslGrpElmPropertiesParam; 
			sourceModel = xslGrpElmProperties.sourceModel;
			destinationModel = xslGrpElmProperties.selectedModel;

			jbInit();
			initializeLists();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		source.setModel(sourceModel);
		destination.setModel(destinationModel);
		label1.setText("Available Group Elements:");
		label2.setText("Selected Stylesheet Elements:");
		addOne.setText(">");
		addOne.addActionListener(new XSLElementList_addOne_actionAdapter(this));
		addAll.setText(">>");
		addAll.addActionListener(new XSLElementList_addAll_actionAdapter(this));
		removeOne.setText("<");
		removeOne.addActionListener(new	XSLElementList_removeOne_actionAdapter(this));
		removeAll.setText("<<");
		removeAll.addActionListener(new	XSLElementList_removeAll_actionAdapter(this));
		ok.setText("Complete");
		ok.addActionListener(new XSLElementList_ok_actionAdapter(this));
		cancel.setText("Cancel");
		cancel.addActionListener(new XSLElementList_cancel_actionAdapter(this));
		gridLayout1.setHgap(4);
		buttonPanel.setLayout(gridLayout1);
		panel1.getViewport().add(source);
		panel2.getViewport().add(destination);
		// Column 0 holds the available list, column 1 the arrow buttons and column 2 the selected
		// list; row 0 carries the labels and row 5 the button row.
		add(label1,     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST ,GridBagConstraints.NONE,new Insets(8 , 12, 0, 0), 0, 0));
		// Spanning rows 1 to 4 with weights of 1.0 lets both lists absorb all extra width and
		// height when the dialog is resized.
		add(panel1,     new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0 ,GridBagConstraints.CENTER ,GridBagConstraints.BOTH,new Insets(0 , 12, 0, 0), 0, 0));
		// The single-arrow buttons get ipadx 14 against 6 for the double-arrow ones, so all four
		// come out close in width.
		add(addOne,     new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER ,GridBagConstraints.NONE,new Insets(8 , 4, 4, 4), 14, 0));
		add(addAll,     new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER ,GridBagConstraints.NONE,new Insets(8 , 4, 4, 4), 6, 0));
		// A vertical weight of 1.0 with a SOUTH anchor gives the spare height of the button column
		// to this row and places it above the button, which separates the remove pair from the add
		// pair.
		add(removeOne,  new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0 ,GridBagConstraints.SOUTH ,GridBagConstraints.NONE,new Insets(8 , 4, 4, 4), 14, 0));
		add(removeAll,  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0 ,GridBagConstraints.CENTER ,GridBagConstraints.NONE,new Insets(8 , 4, 4, 4), 6, 0));
		add(label2,     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST ,GridBagConstraints.NONE,new Insets(8 , 0, 0, 0), 0, 0));
		add(panel2,     new GridBagConstraints(2, 1, 1, 4, 1.0, 1.0 ,GridBagConstraints.CENTER ,GridBagConstraints.BOTH,new Insets(0 , 0, 0, 12), 0, 0));
		// gridwidth 5 reaches past the three used columns, and the EAST anchor keeps the button
		// pair at the right edge.
		add(buttonPanel, new GridBagConstraints(0, 5, 5, 1, 0.0, 0.0 ,GridBagConstraints.EAST ,GridBagConstraints.NONE,new Insets(8 , 12, 12, 12), 0, 0));
		buttonPanel.add(ok,null);
		buttonPanel.add(cancel,null);
	}

	void initializeLists() {

	}

	void addOne_actionPerformed(ActionEvent e) {
		// The selection is copied into an array before the loop, so removing from sourceModel does
		// not disturb iteration; for example, selecting B and D from A,B,C,D leaves A,C and
		// appends B,D to the destination. With equal entries, removeElement drops the first match.
		Object[] elements = source.getSelectedValues();
		for(int i=0; i<elements.length; i++) {
			destinationModel.addElement(elements[i]);
			sourceModel.removeElement(elements[i]);
		}
	}

	void addAll_actionPerformed(ActionEvent e) {
		// Entries are copied in index order before the clear, so they are appended in their
		// displayed order; an empty source changes nothing.
		for(int i=0; i<sourceModel.size(); i++) {
			destinationModel.addElement(sourceModel.elementAt(i));
		}
		sourceModel.removeAllElements();
	}

	void removeOne_actionPerformed(ActionEvent e) {
		// Uses the same snapshot-then-move steps as addOne in reverse, and returned items go to
		// the end of the available list rather than their earlier position.
		Object[] elements = destination.getSelectedValues();
		for(int i=0; i<elements.length; i++) {
			sourceModel.addElement(elements[i]);
			destinationModel.removeElement(elements[i]);
		}
	}

	void removeAll_actionPerformed(ActionEvent e) {
		// Copies everything back in order before clearing the selected list.
		for(int i=0; i<destinationModel.size(); i++) {
			sourceModel.addElement(destinationModel.elementAt(i));
		}
		destinationModel.removeAllElements();
	}

	void ok_actionPerformed(ActionEvent e) {
		JD.dispose();
	}

	void cancel_actionPerformed(ActionEvent e) {
		// Only disposes the dialog, and moves made before Cancel stay in the shared models because
		// nothing restores them.
		JD.dispose();
	}

}
