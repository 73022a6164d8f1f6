/*
 * Builds one row of print settings for a report file and turns it into a print option string. The
 * row holds a destination choice of none, printer or distribution group, a text box for the
 * printer or group name, a copy count, a save Yes/No pair and an output path. Pressing the box's
 * arrow opens a DrillFrame lookup for printers or groups, and the pick comes back through
 * drillSelected. That lookup is created lazily in a static field and shared by every panel.
 * getPrintParam validates copies and path, records each setting in the parent ReportFrame's
 * kfnValuePair table under keys suffixed with this row's index, and returns the fields joined by
 * '&', or null on failure.
 */
package lawson.jed;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dimension;
import com.borland.jbcl.layout.GridBagConstraints2;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Hashtable;

import lawson.IdaJava.DrillFrame;
import lawson.IdaJava.DrillSelectEvent;
import lawson.IdaJava.DrillSelectListener;
import lawson.IdaJava.IdaRequest;
import lawson.IdaJava.NameValuePair;

public class PrintPanel extends Panel implements DrillSelectListener 
{
	/**
	 * These labels are both the Choice items and the strings matched in arrowSelected and
	 * getPrintParam, so renaming one changes both the display and the matching.
	 */
	static final String PRINTER =     "Printer";
	static final String DISTRIBUTION_GROUP ="Dist Group";
	static final String NONE =        "None";
	/**
	 * Keys placed in the SELECT requests that start the two lookup frames.
	 */
	static final String DISTGROUPKEY ="@dg";
	static final String PRINTERKEY = "@pt";	
	/**
	 * Read only when a lookup frame is first built, so they must be set before the first arrow
	 * press; later changes do not reach an existing frame.
	 */
	public static String drillServer;
	public static int drillServerPort;
	/**
	 * Shared by all panels and null until first needed; one panel's open lookup blocks every other
	 * panel from opening it.
	 */
	static DrillFrame printerFrame;
	static DrillFrame distGroupFrame;	
	
	static String [] printers = null;
	static NameValuePair nvps[][] = null;

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	Label label1 = new Label();
	Choice destination = new Choice();
	TextBox group_printer = new TextBox(20);	
	
	TextField copies = new TextField();
	Label label4 = new Label();
	TextField path = new TextField();
	String oldState = new String("");  //used for indicating a change in choice
	String fileName;
	String filePath;
	CheckboxGroup save = new CheckboxGroup();
	/**
	 * Created with labels Y and N, but jbInit relabels them Yes and No, which is what setSave
	 * compares and getPrintParam reads.
	 */
	Checkbox checkbox1 = new Checkbox("Y", save, true);
	Checkbox checkbox2 = new Checkbox("N", save, false);
	Label label3 = new Label();
	Preferences formPrefs = new Preferences();
	Label label2 = new Label();
	/**
	 * The parent owns the key table and status line; index keeps this row's keys apart from other
	 * rows' in that table.
	 */
	ReportFrame parent;
	int index;
	
	
	public PrintPanel(ReportFrame parent, int index,String fileName,String filePath) 
	{
		this.parent = parent;
		this.index = index;
		this.fileName = fileName;
		this.filePath = filePath;
		try 
		{
			jbInit();
		} 
		catch(Exception nbe) 
		{
			nbe.printStackTrace();
		}
	}
	/**
	 * Row 0 holds the file name, destination, lookup box, copies label and copies field; row 1
	 * holds the path label, path, save label and the two checkboxes.
	 */
	void jbInit() throws Exception 
	{
		this.setSize(new Dimension(529, 299));
		label1.setText(fileName);
		destination.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				destination_itemStateChanged(e);
			}
		});
		// The leading space is removed by the trim in getPrintParam, so the default sends 1.
		copies.setText(" 1");
		label4.setText("                    Path:");
		path.setText(filePath);
		checkbox1.setLabel("Yes");
		checkbox2.setLabel("No");
		label3.setText("              Save:");
		label2.setText("Copies:");
		// NONE is added first, so it stays selected until setDestination or the user picks another
		// item.
		destination.addItem(NONE);
		destination.addItem(PRINTER);
		destination.addItem(DISTRIBUTION_GROUP);
		
		group_printer.setDrawArrow(true);
		group_printer.addActionListener(
			new java.awt.event.ActionListener() {			
			 	public void actionPerformed(ActionEvent e) {
			 		try
			 		{
			 		// Only presses on the box's arrow open a lookup; other actions from the box
			 		// are ignored.
			 		if (e.getID() != TextBox.ARROW_SELECTED)
			 			return;
			 		arrowSelected();
			 		}
			 		catch(Exception ignore){}
			 	}
			});
				
		group_printer.setText("");	
		this.setLayout(gridBagLayout1);
		this.add(label1,new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 40, 0, 0), 0, 0));
		this.add(destination,new GridBagConstraints2(1, 0, 3, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		this.add(group_printer,new GridBagConstraints2(4, 0, 1, 1, 3.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
    
    	
		this.add(copies,new GridBagConstraints2(6, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(label4,new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints2.EAST, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(path,new GridBagConstraints2(2, 1, 3, 1, 1.0, 1.0
			,GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
		this.add(label3,new GridBagConstraints2(5, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(checkbox1,new GridBagConstraints2(6, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(checkbox2,new GridBagConstraints2(7, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(label2,new GridBagConstraints2(5, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 40, 0, 0), 0, 0));
	}
	/**
	 * oldState is updated here so that a later user pick of the same item is not seen as a change
	 * and does not clear the name. A printer of null or any case of "none" leaves the box empty;
	 * exceptions are swallowed.
	 */
	public void setDestination(String dest,String printer)
	{
		try
		{
		destination.select(dest);
		oldState = destination.getSelectedItem(); 
		if (printer != null && !printer.equalsIgnoreCase("none"))
		{  
			group_printer.setText(printer);
		}
		else
			group_printer.setText("");
		}
		catch (Exception e){}	
		
	}
	public void setCopy(String copy)
	{
		copies.setText(copy);
	}
	/**
	 * Any text other than a case-insensitive "Yes" selects No; saveit must be non-null.
	 */
	public void setSave(String saveit)
	{
		if (saveit.equalsIgnoreCase("Yes"))
			save.setSelectedCheckbox(checkbox1);
		else
			save.setSelectedCheckbox(checkbox2);
	}
	/**
	 * Label colours go to static text and input colours to editable fields. The preferences are
	 * also passed to any lookup frame already created, so the last panel to call this sets the
	 * shared frames' look.
	 */
	public void setPreferences(Preferences pref) 
	{
		formPrefs = pref;
		setFont(formPrefs.defaultFont);
		setBackground(formPrefs.defaultBgColor);
		label4.setForeground(formPrefs.labelFgColor);
		label4.setBackground(formPrefs.defaultBgColor);
		label3.setForeground(formPrefs.labelFgColor);
		label3.setBackground(formPrefs.defaultBgColor);
		label1.setForeground(formPrefs.labelFgColor);
		label1.setBackground(formPrefs.defaultBgColor);
		label2.setForeground(formPrefs.labelFgColor);
		label2.setBackground(formPrefs.defaultBgColor);
		copies.setFont(formPrefs.inputFont);
		copies.setForeground(formPrefs.inputFgColor);
		copies.setBackground(formPrefs.inputBgColor);
		path.setFont(formPrefs.inputFont);
		path.setForeground(formPrefs.inputFgColor);
		path.setBackground(formPrefs.inputBgColor);
		
		checkbox1.setForeground(formPrefs.labelFgColor);
		checkbox1.setBackground(formPrefs.defaultBgColor);
		checkbox2.setForeground(formPrefs.labelFgColor);
		checkbox2.setBackground(formPrefs.defaultBgColor);
		destination.setForeground(formPrefs.inputFgColor);
		destination.setBackground(formPrefs.defaultBgColor);
		group_printer.setBackground(pref.inputBgColor);
		group_printer.setForeground(pref.inputFgColor);
		group_printer.setArrowColor(pref.defaultBgColor);
		
		if (distGroupFrame != null)
			distGroupFrame.setPreferences(pref);
		if (printerFrame != null)
			printerFrame.setPreferences(pref);
	}
	/**
	 * Clears the name only when the destination really changes, so a printer name never stays
	 * under a distribution group; re-picking the current item keeps the text.
	 */
	void destination_itemStateChanged(ItemEvent e) 
	{ 
		
		String str = (String)e.getItem();
		if(!str.equals(oldState)) 
		{
			group_printer.setText("");
			oldState = str;
		}
	}
	/**
	 * With None selected, the arrow opens nothing.
	 */
	void arrowSelected()
	{
		String destination = this.destination.getSelectedItem();
		if (destination.equals(PRINTER))
		{
			showPrinterFrame();
		}
		else
		if (destination.equals(DISTRIBUTION_GROUP))
		{
			showDistGroupFrame();
		}		
	}
    /**
     * Uses the current server settings and UserInfo credentials, and sets a SELECT request keyed
     * by PRINTERKEY as the frame's starting request.
     */
    private static void createPrinterFrame()	
	{
		printerFrame = new DrillFrame(drillServer, drillServerPort, UserInfo.getUserId(), UserInfo.getPassword());
		IdaRequest ida = new IdaRequest(IdaRequest.SELECT, null, null, PRINTERKEY, null, null);	
		printerFrame.setDrillStart(ida);
		
	}
	private static void createDistGroupFrame()
	{
		distGroupFrame = new DrillFrame(drillServer, drillServerPort, UserInfo.getUserId(), UserInfo.getPassword());
		IdaRequest ida = new IdaRequest(IdaRequest.SELECT, null, null, DISTGROUPKEY, null, null);	
		distGroupFrame.setDrillStart(ida);
	}
	/**
	 * If the shared frame is already showing, possibly for another panel, the box is flagged with
	 * an error and the status line asks for it to be closed. Otherwise this panel registers as
	 * listener, so the pick lands in this panel's box.
	 */
	void showPrinterFrame()
	{
		if (printerFrame == null)
			PrintPanel.createPrinterFrame();		
		if (printerFrame != null && !printerFrame.isVisible())
		{
			// drillSelected removes this registration again after a pick.
			printerFrame.addDrillSelectListener(this);
			printerFrame.setPreferences(formPrefs);
			printerFrame.setTitle("Select Printer for "+fileName);
			printerFrame.show();
			printerFrame.selectRoot();
		}
		else
		if (printerFrame != null && printerFrame.isVisible())
		{
			group_printer.showError();	
			parent.setStatusMessage("Must close select form first");
		}		
	}
			
	/**
	 * Same flow as showPrinterFrame, for the distribution-group frame and its own title.
	 */
	void showDistGroupFrame()
	{
		if (distGroupFrame == null)
			PrintPanel.createDistGroupFrame();		
		if (distGroupFrame != null && !distGroupFrame.isVisible())
		{
			distGroupFrame.addDrillSelectListener(this);
			distGroupFrame.setPreferences(formPrefs);
			distGroupFrame.setTitle("Select Distribution Group for "+fileName);
			distGroupFrame.show();
			distGroupFrame.selectRoot();
		}
		else
		if (distGroupFrame != null && distGroupFrame.isVisible())
		{
			group_printer.showError();
			parent.setStatusMessage("Must close select form first");	
		}
	}
	
	
	/**
	 * Takes the first field value of the pick as the name; a null value clears the box. The source
	 * frame is hidden and this panel unregistered, so the next panel to open it receives its own
	 * picks.
	 */
	public void drillSelected(DrillSelectEvent e)
	{
		String selectedKey = e.getFieldNameValues()[0].getValue();
		
		if (selectedKey != null)
		{			
			group_printer.setText(selectedKey);
		}
		else
			group_printer.setText("");
		DrillFrame dFrame = (DrillFrame)e.getSource();
		dFrame.setVisible(false);		
		dFrame.removeDrillSelectListener(this);
		parent.setStatusMessage("");
	}

	/**
	 * Rule selections are ignored.
	 */
	public void ruleSelected(DrillSelectEvent e){}
	
		
	/**
	 * With file RPT1, printer LP1, copies 2, Save Yes and path out, the result is
	 * "RPT1&LP1&none&2&Y&out". Group G1 instead gives "RPT1&none&G1&2&Y&out". An empty copies or
	 * path field is marked with error colours and focus and gives null, and so does any exception.
	 */
	public String getPrintParam()
	{
		String printOption = "";
		// Entries are written as each field is read, so the @F, @T and @G keys are already set
		// even when a later check returns null.
		Hashtable kfnValues = parent.kfnValuePair;
		try
		{
			printOption += fileName;	
			// With index 3 this key is @F3; each row's suffix keeps rows from overwriting each
			// other.
			kfnValues.put("@F"+index,fileName);
						
			String destinationStr = destination.getSelectedItem();
			kfnValues.put("@T"+index,destinationStr);			
			
			if (destinationStr.equals(PRINTER))
			{			
				String printerStr = group_printer.getText(); 
				// A blank name sends none in both slots and stores an empty @G value.
				if (printerStr == null || printerStr.trim().length() == 0)
				{
					printOption += "&none&none";
					kfnValues.put("@G"+index,"");
				}
				else
				{
					printOption += "&" + printerStr.trim() + "&none";
					kfnValues.put("@G"+index,printerStr.trim());
				}
				
			}
			else
			if (destinationStr.equals(DISTRIBUTION_GROUP))
			{			
				String distGroupStr = group_printer.getText(); 
				if (distGroupStr == null || distGroupStr.trim().length() == 0)
				{
					printOption += "&none&none";
					kfnValues.put("@G"+index,"");
				}
				else
				{
					printOption += "&none&" + distGroupStr.trim();
					kfnValues.put("@G"+index,distGroupStr.trim());
				}
				
			}
			else //select none
			{
				printOption += "&none&none";
				kfnValues.put("@G"+index,"");
			}
			// Copies is trimmed, but the path is sent as typed, so a path of only spaces passes
			// the empty check.
			String copyStr = copies.getText().trim();
			String saveStr = save.getSelectedCheckbox().getLabel();
			String pathStr = path.getText();
			
			if (copyStr.length() == 0)
			{
				Toolkit.getDefaultToolkit().beep();
				System.out.println(formPrefs.errorBgColor);
				copies.setBackground(formPrefs.errorBgColor);
				copies.setForeground(formPrefs.errorFgColor);
				copies.requestFocus();
				this.repaint();
        		if (parent != null)
					parent.setStatusMessage("Field is required");
				return null;        		
			}
			// A passing check resets colours left from an earlier failed attempt.
			copies.setBackground(formPrefs.inputBgColor);
			copies.setForeground(formPrefs.inputFgColor);
			if (pathStr.length() == 0)
			{
				path.setBackground(formPrefs.errorBgColor);
				path.setForeground(formPrefs.errorFgColor);
				path.requestFocus();
				this.repaint();
        		if (parent != null)
					parent.setStatusMessage("Field is required");
				return null;        		
			}
			
			path.setBackground(formPrefs.inputBgColor);
			path.setForeground(formPrefs.inputFgColor);
			printOption += "&" + copyStr;
			// The first letter, Y or N, of the Yes or No label.
			printOption += "&" + saveStr.substring(0,1);
			printOption += "&" + path.getText();
			kfnValues.put("@C"+index,copyStr);
			// The table keeps the whole label while the option string carries only its first
			// letter.
			kfnValues.put("@S"+index,saveStr);
			kfnValues.put("@P"+index,path.getText());
		}
		catch(Exception e)
		{			
			return null;
		}
		
		return printOption;
	}
}
