package lawson.jed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import com.borland.jbcl.layout.GridBagConstraints2;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

/**
 * This  Dialog  used for form local Xfer / Upgrade
 */
public class FormLocalXferDialog extends Dialog
{
  /**
   * getCommand only ever returns one of these. setCommand maps any value other than OK to CANCEL.
   */
  public static final int OK = 1;
  public static final int CANCEL = 2;

  java.awt.Panel panel1 = new Panel();
  BorderLayout borderLayout1 = new BorderLayout();
  List listForms = new List();
  java.awt.Panel panel2 = new Panel();
  java.awt.Button btnCancel = new Button();
  java.awt.Button btnOk = new Button();

  GridBagLayout gridBagLayout1 = new GridBagLayout();

  LocalForm localForms[]; //array of local forms
  LocalForm selection;     //selected form
  
  /**
	 * @param localFormsArray The localForms to set.
	 */
	public void setLocalForms(LocalForm[] localFormsArray) {
		// List row i shows localForms[i].title, and btnOk_actionPerformed relies on that index
		// match. A null or empty array leaves the list empty. The selection is cleared so that an
		// earlier choice is not returned.
		this.localForms = localFormsArray;
		listForms.removeAll();
		//populate the list box
		if(localForms != null && localForms.length > 0){
			for(int i=0;i < localForms.length; i++){
				listForms.add(localForms[i].title);
			}
		}
		selection = null;  //set selection to null
		
	}
	
  public FormLocalXferDialog(Frame parent, String title, boolean modal)
  {
    super(parent, title, modal);
    // Needed so processWindowEvent receives window events
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // If jbInit throws, the trace is printed and the constructor returns normally, without adding
    // panel1 or packing.
    try
    {
      jbInit();
      this.add(panel1);
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }



  public FormLocalXferDialog(Frame parent)
  {
    // Defaults are an empty title and a modal dialog.
    this(parent, "", true);
  }

  public FormLocalXferDialog(Frame parent, boolean modal)
  {
    this(parent, "", modal);
  }
  public FormLocalXferDialog(Frame parent,  String title)
  {
    this(parent, title , true);
  }

  void jbInit() throws Exception
  {
    panel1.setLayout(borderLayout1);
    panel2.setLayout(gridBagLayout1);
    btnCancel.setActionCommand("CANCEL"); //$NON-NLS-1$
    btnCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        btnCancel_actionPerformed(e);
      }
    });

    panel1.setSize(new Dimension(407, 306));
    btnCancel.setLabel("Cancel"); //$NON-NLS-1$
    btnOk.setActionCommand("OK"); //$NON-NLS-1$
    btnOk.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        btnOk_actionPerformed(e);
      }
    });
    btnOk.setLabel("OK"); //$NON-NLS-1$
    panel1.add(listForms, BorderLayout.CENTER);
    panel1.add(panel2, BorderLayout.SOUTH);
    panel2.add(btnOk, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 20, 20), 0, 0));
    panel2.add(btnCancel, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 20, 20, 20), 0, 0));
  }

  /*
   * Necessary handling for closing via a system menu window close
   */
  protected void processWindowEvent(WindowEvent e)
  {
    // Closing from the window frame counts as Cancel. The superclass method is not called, so
    // registered WindowListeners receive no events from this dialog.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
    {
      setCommand(CANCEL);
      setVisible(false);
    }
  }
  
  public LocalForm getSelection(){
	  return selection;
  }
  
  private void setSelection(LocalForm sel){
	  selection = sel;
  }
  

  void btnOk_actionPerformed(ActionEvent e)
  {
    // getSelectedIndex returns -1 when nothing is selected. In that case the && stops before
    // localForms.length is read, so a null array is not touched.
    int index = listForms.getSelectedIndex();
    if(index >= 0 && index < localForms.length)
    {
    	setSelection(localForms[index]);
    }else{
    	setSelection(null);
    }
    
    // OK is reported even when nothing is selected, so callers must check getSelection() for null.
    setCommand(OK);
    setVisible(false);
  }

  void btnCancel_actionPerformed(ActionEvent e)
  {
    setCommand(CANCEL);
    setVisible(false);
  }


  //
  //  Overridden Methods
  //
  /**
    * Sets the foreground of the dialog and its panels.
    * @param fg The foreground color to use.
    */
  public void setForeground(Color fg)
  {
    // Only the dialog and its panels change here. The list and buttons keep their colours and have
    // their own setters.
    super.setForeground(fg);
    panel1.setForeground(fg);
    panel2.setForeground(fg);
  }

  /**
    * Sets the background of the dialog and its panels.
    * @param bg The background color to use.
    */
  public void setBackground(Color bg)
  {
    super.setBackground(bg);
    panel1.setBackground(bg);
    panel2.setBackground(bg);
  }

  //
  //  Field Colors
  //

  /** get the background color of the form list */
  public Color getFieldBackground()        {
		return listForms.getBackground();
	}
  /** get the foreground color of the form list */
  public Color getFieldForeground()        {
		return listForms.getForeground();
	}


  /**
    * Sets the background color of the form list.
    *
    * @param bg The new background color for the form list.
    */
  public void setFieldBackground(Color bg)
  {
  	listForms.setBackground(bg);
  }

/**
	Sets the foreground color of the form list.  
    * @param fg The new foreground color for the form list.
	*/
  public void setFieldForeground(Color fg)
  {
  	listForms.setForeground(fg);
  }


  //
  //  Button Colors
  //

  /**
	    Get the foreground color to be used for Buttons.
	*/
  public Color getButtonFgColor()        { return btnOk.getForeground(); }

  /**
	    Set the foreground color to be used for Buttons.
	*/
  public void setButtonFgColor(Color c)
  {
    btnOk.setForeground(c);
    btnCancel.setForeground(c);
  }

  /**
	    Get the background color to be used for Buttons.
	*/
  public Color getButtonBgColor()        { return btnOk.getBackground(); }

  /**
	    Set the background color to be used for Buttons.
	*/
  public void setButtonBgColor(Color c)
  {
    btnOk.setBackground(c);
    btnCancel.setBackground(c);
  }


  /**
   * Starts as CANCEL, so a dialog hidden before any button is pressed reports Cancel.
   */
  private int command = CANCEL;

  /** Show if the user has pressed OK or Cancel */
  public int getCommand()
  {
    return command;
  }

  /** Set whether the command is to be OK or Cancel */
  public void setCommand(int c)
  {
    if(c == OK)
      command = OK;
    else
      command = CANCEL;
  }
}
