/*
 * Modal dialog that asks for a product line in an upper-casing text box and records whether the
 * user confirmed or cancelled. Showing it blocks the caller until it hides itself; the caller then
 * reads getCommand for OK or CANCEL and getProductLine for the text. The OK and Cancel buttons,
 * Enter on a focused button and closing the window each set the command before hiding.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//===================================================================================
class ProductLineDialog extends Dialog implements ActionListener,  KeyListener
{

	TextBox prodline;
	Panel buttonPanel;
	Button okButton;
	Button cancelButton;
	Label prodLabel;

	/**
	 * Not reset between showings; each close path sets it before hiding, so read it only after the
	 * dialog closes.
	 */
	int command;
	public static final int OK = 1;
	public static final int CANCEL = 2;

	static final Font defaultFont = new Font("SansSerif", Font.BOLD, 12);
	//---------------------------------------------------------------
	public ProductLineDialog (Frame parent)
	{
		this(parent,null);
	}

	//---------------------------------------------------------------
	public ProductLineDialog (Frame parent, String title)
	{
		// The true argument makes the dialog modal.
		super(parent, title, true);
		setLayout(new BorderLayout(10,10));
		Font font = defaultFont;
		prodLabel = new Label ("    Product Line: ", Label.RIGHT);
		add (prodLabel, BorderLayout.WEST);
		prodline = new TextBox(20);
		prodline.setUppercase(true);
		add (prodline, BorderLayout.CENTER);
		buttonPanel = new Panel();
		okButton = new Button("OK");
		okButton.setFont(font);
		okButton.addActionListener (this);
		okButton.addKeyListener (this);
		buttonPanel.add (okButton);
		cancelButton = new Button("Cancel");
		cancelButton.setFont(font);
		cancelButton.addActionListener (this);
		cancelButton.addKeyListener (this);
		buttonPanel.add (cancelButton);
		add (buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();

		// Focus the field on open and treat closing as cancel
		addWindowListener(new WindowAdapter()
			{
				public void windowOpened(WindowEvent e) {prodline.requestFocus();}
				public void windowActivated(WindowEvent e) {prodline.requestFocus();}
				public void windowClosing(WindowEvent e)
				{
					command = CANCEL;
					setVisible(false);
				}
			});
	}

	/**
	 * Colours the label along with the dialog; the text box's colours are set separately through
	 * setFieldForeground.
	 */
	public void setForeground (Color c)
	{
		super.setForeground (c);
		prodLabel.setForeground(c);
	}

	public void setBackground (Color c)
	{
		super.setBackground (c);
		buttonPanel.setBackground(c);
		prodLabel.setBackground(c);
	}

	public Color getFieldBackground()
	{
		return prodline.getBackground();
	}

	public Color getFieldForeground()
	{
		return prodline.getForeground();
	}

	public void setFieldBackground (Color c)
	{
		prodline.setBackground(c);
	}

	public void setFieldForeground (Color c)
	{
		prodline.setForeground(c);
	}

	/**
	 * The OK button's colour is returned for both buttons, which the setters keep in step.
	 */
	public Color getButtonFgColor()
	{
		return okButton.getForeground();
	}

	public void setButtonFgColor(Color c)
	{
		okButton.setForeground (c);
		cancelButton.setForeground (c);
	}

	public Color getButtonBgColor()
	{
		return okButton.getBackground();
	}

	public void setButtonBgColor(Color c)
	{
		okButton.setBackground (c);
		cancelButton.setBackground (c);
	}

	//---------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
			command = CANCEL;
		else command = OK;
		setVisible(false);
	}

    /**
     * Enter on a focused button acts like clicking it; other keys are left to the button.
     */
    public void keyPressed(KeyEvent e)
    {
    	if (e.getKeyCode() == KeyEvent.VK_ENTER)
    	{
			if (e.getSource() == okButton)
    			command = OK;
    		else
			if (e.getSource() == cancelButton)
    			command = CANCEL;
			setVisible(false);
    	}
    }
	public void keyReleased(KeyEvent e){}
	public void keyTyped(KeyEvent e){}

	//---------------------------------------------------------------

	public int getCommand()
	{
		return command;
	}

	//---------------------------------------------------------------
	public String getProductLine()
	{
		return prodline.getText();
	}

	public void setProductLine(String item)
	{
		prodline.setText(item);
	}

}
