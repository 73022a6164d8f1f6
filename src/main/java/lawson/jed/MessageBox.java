/*
 * A modal dialog showing read-only text with up to three buttons; getResult reads back the choice
 * after show returns. Each button's adapter class forwards the click to a handler here, which
 * stores a result code and disposes the dialog, ending the modal wait. The constructor's buttons
 * argument picks which buttons stay visible. main is a demo loop that shows the box every five
 * seconds.
 */
package lawson.jed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageBox extends Dialog
{
    
    public static final int BTNS_YES_NO        = 0;
    public static final int BTNS_OK_CANCEL     = 1;
    public static final int BTNS_YES_NO_CANCEL = 2;
    public static final int BTNS_OK            = 3;
    
    /**
     * OK and YES share 1, so a single-button OK box reports YES. NO is 0 and CANCEL is -1.
     */
    public static final int OK      = 1;
    public static final int CANCEL  = -1;
    public static final int YES     = 1;
    public static final int NO      = 0;
    /**
     * Starts at 0 (NO) and changes only by a button or setResult; closing the window leaves it as
     * is.
     */
    private int result;
    
    Panel panelMain = new Panel();
    Panel panelCenter = new Panel();
    Button buttonYes = new Button();
    Button buttonNo = new Button();
    Button buttonCancel = new Button();
    BorderLayout borderLayout1 = new BorderLayout();
    TextArea textAreaMessage = new TextArea("",3,40,TextArea.SCROLLBARS_NONE);
    Panel panelBottom = new Panel();
    BorderLayout borderLayout2 = new BorderLayout();
    FlowLayout flowLayout1 = new FlowLayout();
    
    public MessageBox(Frame frame, String title, String messageText, int buttons)
    {
        super(frame, title, true);
        
        try
        {
            // Builds components and listeners before the switch hides or relabels buttons. A
            // failure is only printed, leaving the dialog partly built.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // BTNS_OK falls through: Cancel is hidden, then Yes is relabelled OK and No is hidden,
        // leaving one OK button. Any value outside 0 to 3 shows all three buttons.
        switch (buttons)
        {
            case BTNS_YES_NO:
                buttonCancel.setVisible(false);
                break;
                
            case BTNS_OK:
                buttonCancel.setVisible(false);
                // falls through
            case BTNS_OK_CANCEL:
                buttonYes.setLabel("OK");
                buttonNo.setVisible(false);
                break;
                
            case BTNS_YES_NO_CANCEL:
            default:
                break;
        }
        
        setMessage(messageText);
        
        // Sizes the dialog after buttons are hidden, so hidden ones take no room in the flow
        // layout.
        pack();
    }
    
    private void jbInit() throws Exception
    {
        panelCenter.setLayout(borderLayout1);
        buttonYes.setLabel("Yes");
        buttonNo.setLabel("No");
        buttonCancel.setLabel("Cancel");
        // A monospaced font keeps column-aligned message text lined up.
        textAreaMessage.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        textAreaMessage.setEditable(false);
        panelBottom.setLayout(flowLayout1);
        panelMain.setLayout(borderLayout2);
        panelMain.add(panelCenter, BorderLayout.CENTER);
        panelCenter.add(textAreaMessage, BorderLayout.CENTER);
        panelBottom.add(buttonYes, null);
        panelBottom.add(buttonNo, null);
        panelBottom.add(buttonCancel, null);
        panelMain.add(panelBottom, BorderLayout.SOUTH);
        panelMain.setSize(new Dimension(374, 121));
        buttonYes.addActionListener(new MessageBox_buttonYes_actionAdapter(this));
        buttonNo.addActionListener(new MessageBox_buttonNo_actionAdapter(this));
        buttonCancel.addActionListener(new MessageBox_buttonCancel_actionAdapter(this));
        add(panelMain, BorderLayout.CENTER);
        addWindowListener(new MessageBox_this_windowAdapter(this));
    }
    
    void buttonYes_actionPerformed(ActionEvent e)
    {
        result = YES;
        dispose();
    }
    
    void buttonNo_actionPerformed(ActionEvent e)
    {
        result = NO;
        dispose();
    }
    
    void buttonCancel_actionPerformed(ActionEvent e)
    {
        result = CANCEL;
        dispose();
    }
    
    /**
     * Disposes without setting result, so the caller sees the previous value: 0 (NO) for a fresh
     * box.
     */
    void this_windowClosing(WindowEvent e)
    {
        dispose();
    }
    
    public void setTextForeground(Color fgColor)
    {
        if (fgColor != null)
            textAreaMessage.setForeground(fgColor);
    }
    
    public void setTextBackground(Color bgColor)
    {
        if (bgColor != null)
            textAreaMessage.setBackground(bgColor);
    }
    
    public void setMessage(String messageText)
    {
        textAreaMessage.setText(messageText);
    }
    
    public int getResult()
    {
        return result;
    }
    
    public void setResult(int r)
    {
        result = r;
    }
    
    
    /**
     * Demo: shows a Yes/No/Cancel box and puts the choice in the frame title. It waits five
     * seconds and repeats until the frame is closed, which exits the JVM.
     */
    public static void main(String args[])
    {
        Frame frame = new Frame();
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e) { System.exit(0); }
        });
        frame.setVisible(true);
        
        while (true)
        {
            MessageBox box = new MessageBox(frame, "Test Dialog", "This is a test. Is it OK ? ", BTNS_YES_NO_CANCEL);
            box.show();
            
            if (box.getResult() == YES)
                frame.setTitle("YES was pressed");
            else
            if (box.getResult() == NO)
                frame.setTitle("NO was pressed");
            else
            if (box.getResult() == CANCEL)
                frame.setTitle("CANCEL was pressed");
            else
                frame.setTitle("Unknown Button was pressed");
            
            try
            {
                Thread.sleep(5000);
            }
            catch (Exception e)
            { }
        }
    }
    
} // class
