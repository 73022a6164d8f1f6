/*
 * Draws a horizontal row of text buttons, optionally after a toolbar image, and reports which
 * button the user releases the mouse on. Labels, values and enabled flags live in three parallel
 * Vectors indexed by button. findButtonSizes turns the label widths into the buttonSizes and
 * buttonPositions arrays that paint, drawButton, the hit tests and getMinimumSize all read, so it
 * runs after changes to the labels, font, toolbar image or size. Mouse motion moves
 * highlightButton and redraws only the affected buttons, while a release selects a button, stores
 * its value and fires an ActionEvent. The remaining members hold the FieldInfo attributes that the
 * form code reads and writes.
 */
package lawson.jed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

/**
 * LWToolbarField is a field which mimics 'clicking' on multiple toolbar buttons, or
 * buttons in general.  The user can add as many buttons as they wish, and set an icon
 * for the entire field to look like a toolbar.  
 */
public class LWToolbarField extends Component implements FieldInfo {
    // field-generic information. 
    private String fieldId;
    private String fieldName;
    private String keyNumber;
    private String superKeyNumber;
    private String fieldType;

    /**
     * Only stored and returned through getUpdated/setUpdated; nothing in this class sets it on a
     * click.
     */
    private boolean updated = false;

    public int getFieldInfoType() {
	return fieldInfoType;
    }

    /**
     * -1 means no detail line; setDetailLineNbr1 maps every negative input to this value.
     */
    private int detailLine = -1;

    protected Vector labels = new Vector();  // the vector of the labels of the buttons 
    protected Vector values = new Vector();  // the vector of the corresponding values of the labels
    /**
     * Holds an entry from values, not a label. It is set by setValue or a mouse release, and it
     * becomes null if handling a release throws.
     */
    protected String currentValue=" ";       // the current value of the field 
    
    protected ActionListener actionListener;  // the listener for object actions 

    /**
     * When true, paint draws buttons from cached gradient images instead of flat fills.
     */
    private boolean doGradient = false;    // flag for whether we make gradients for the bg                      	 

    /**
     * Set from outside through setErrorStatus and cleared by every successful button release;
     * while set, the selected enabled button is drawn in errorColor.
     */
    private boolean errorStatus = false;   // flag for what color the selected field should be
    /**
     * Chooses whether the ActionEvent command is the button's value (true) or its label (false).
     */
    private boolean sendValues = false;    // flag for whether to send values or labels on an action event
    /**
     * Set whenever buttons are added or removed or the component is resized, because the cached
     * images depend on buttonSizes and buttonHeight.
     */
    private boolean remakeImages = false;

    private Color highlightColor; // color to high-light button when mouse goes over 
    private Color selectedColor;  // foreground color to label the currently-selected button
    private Color errorColor;

    /**
     * Font height plus 6 pixels, recomputed by findButtonSizes; every button uses this height.
     */
    private int buttonHeight;
    /**
     * Both arrays are indexed like labels and may be longer than labels; findButtonSizes grows
     * them to labels.size()+5 when they are too short.
     */
    private int []buttonSizes;
    private int []buttonPositions;
    
    private Image []buttonImages;
    private Image []buttonHlImages;
    private int buttonPadding = 10;                   // 5 pixels on either side of text 
    /**
     * Index of the button under the mouse, or -1 when the pointer is over no button.
     */
    private int highlightButton = -1;
    /**
     * Index of the selected button, or -1 when none is selected; drawButton paints its text in
     * selectedColor.
     */
    private int currentButton   = -1; 
    
    // vector for keeping track of which buttons are enabled 
    private Vector buttonEnabled;            // flag for disabled buttons
    private Image toolbarImage;              // if we want to put up a toolbar image behind the buttons 
	/**
	 * Only stored and returned by getFieldSize/setFieldSize; layout does not use it.
	 */
	private int size; 

    static final Font defaultFont = new Font("SansSerif",Font.PLAIN,12);

    
    public LWToolbarField() {
        this(null); 
    }
    
    /**
     * constructor with a toolbar image to draw on.
     */
    public LWToolbarField(Image i) {
        // The buttons start at the right edge of this image, so its width feeds buttonPositions.
        toolbarImage = i;
        if (toolbarImage != null)
            prepareImage (toolbarImage, this); 
        // The arrays must exist before setFont, because the overridden setFont calls
        // findButtonSizes, which reads them.
        labels = new Vector();
        values = new Vector();
        buttonSizes = new int[5];
        buttonPositions = new int [5];
      buttonEnabled = new Vector();
        setForeground(new Color(200, 0, 0));
        setBackground(new Color(240, 230, 210));
        setFont(defaultFont);
        // Derived once from the initial colors, so a later setBackground or setForeground does not
        // change these unless the setters are called.
        highlightColor = getBackground().brighter();
        selectedColor  = getForeground().brighter();
        errorColor     = new Color (240, 220, 220);
        
        // Enabling these masks makes AWT route events to processMouseEvent and
        // processMouseMotionEvent even with no listener registered.
        enableEvents (AWTEvent.MOUSE_MOTION_EVENT_MASK | 
              AWTEvent.MOUSE_EVENT_MASK );
    }
          
    // A switch to allow the item (label or value) to be sent in the
    // action performed event.

    public void sendValuesInEvent (boolean sendValues) {
        this.sendValues = sendValues;
    }        
    
    public void setFont(Font font) {
        super.setFont(font);
        // Label widths depend on the font, so positions and sizes are recomputed right away.
        findButtonSizes();
    }
            
      

    /**
     * The argument is not used; the stored color is returned. The same holds for the other two
     * color getters.
     */
    public Color getHighlightColor(Color dummy) {
        return highlightColor;
    }
    
    /**
     * A null argument is ignored, so the stored color is never null; the other color setters
     * behave the same way.
     */
    public void setHighlightColor(Color hc) {
        if (hc != null) {
            highlightColor = hc;
        }
    }
    
    public Color getSelectedColor(Color dummy) {
        return selectedColor;  
    }
    
    public void setSelectedColor(Color sc) {
        if (sc != null) {
            selectedColor = sc;
        }
    }
      
    public Color getErrorColor(Color dummy) {
        return errorColor;  
    }
    
    public void setErrorColor(Color ec) {
        if (ec != null) {
            errorColor = ec;
        }
    }

    public int getFieldSize() {
    	return size;
    }

    public void setFieldSize(int fs) {
    	size = fs;
    }

    public boolean getButtonGradients() {
         return this.doGradient;
    }

    public void setButtonGradients(boolean doits){
         this.doGradient = doits;
    }
    
    public void addButton(String label, String value) {
        // A button needs at least one of label or value. A missing label falls back to the value,
        // but a null value with a label is stored as null in values.
        if (label == null && value == null) {
            return;
        }
        if (label == null) {
            label = value;
        }
        labels.addElement(label);
        values.addElement(value);
        // Sizes are recomputed before the enabled flag is added; findButtonSizes reads only
        // labels, so the order is harmless.
        findButtonSizes(); 
        buttonEnabled.addElement(new Boolean(true));
        remakeImages = true;
        repaint(); 
    }
    
    public void removeButton (String label) {
        try {
            // find the right index, and make sure there is a corresponding button.value
            int index = labels.indexOf(label);
            labels.removeElement (label);
            values.removeElementAt (index);
            buttonEnabled.removeElementAt (index);
            findButtonSizes();
            remakeImages = true;
            repaint();
        } catch (Exception e) {  }    }
    
    public String [] getButtonLabels () {
        String[] temp = new String[labels.size()]; 
        labels.copyInto(temp);
        return temp; 
    }
    
    
    /**
     * Matches labels only, by exact equals, never values.
     */
    public boolean functionExists(String str) {
        for (Enumeration e = labels.elements(); e.hasMoreElements();) {
            if (((String)e.nextElement()).equals(str))
                return true;
        }
        return false;
    }
    
    public String getValue() {
        return currentValue;
    }
    
      /**
       * Reverse lookup from the current value to its label; if no button has that value, the value
       * itself is returned.
       */
      public String getLabel() {
        int index;
        if ((index = values.indexOf(currentValue)) >= 0)
            return (String) labels.elementAt(index);
        return currentValue;
    }
    
    /**
     * A null argument means the current value. For a button added as ("Save","S"), getLabel("S")
     * returns "Save", and getLabel("X") returns "X".
     */
    public String getLabel(String value) {
        if (value == null)
            value = currentValue;
        int index;
        if ((index = values.indexOf(value)) >= 0)
            return (String) labels.elementAt(index);
        return value;
    }
    
    // Not handled for this field; the request is only logged.
    public void setValue (String f, boolean allowCascade) {
       System.out.println ("setValue for Toolbar field with label " + f + " and allowCascade is " + allowCascade + ",  didn't handle it"); 
    }
    
    /**
     * Values are tried before labels. With a button ("Save","S"), both setValue("S") and
     * setValue("Save") leave currentValue "S" and currentButton 0. Input that matches neither
     * changes nothing, and this method does not repaint.
     */
    public void setValue(String value) {
        if (value == null)
          return;
        int index;
        if ((index = values.indexOf(value)) >= 0)
        {
            currentValue = value;
            currentButton = index; 
           return;
        }
        if ((index = labels.indexOf(value)) >= 0)
        {
            currentValue = (String) values.elementAt(index);
            currentButton = index; 
            return;
        }
      
    }

    /**
     * Lays the buttons out left to right with no gaps, each as wide as its label plus
     * buttonPadding. For example, with a toolbar image 32 wide, labels 20 and 36 pixels wide get
     * sizes 30 and 46 at positions 32 and 62.
     */
    private void findButtonSizes () {
        if (buttonSizes.length < labels.size()) {
            int []tmp =  new int[labels.size()+5];
            System.arraycopy(buttonSizes, 0, tmp, 0, buttonSizes.length);
            buttonSizes = tmp;
        }

        if (buttonPositions.length < labels.size()) {
            int []tmp =  new int[labels.size()+5];
            System.arraycopy(buttonPositions, 0, tmp, 0, buttonPositions.length);
            buttonPositions = tmp;
        }

        FontMetrics fm = getFontMetrics(getFont());    
        Enumeration e = labels.elements();
        int pos = 0;
        if (toolbarImage != null) {
            // Image.getWidth returns -1 while the width is still unknown; prepareImage has already
            // started loading the image so it can become known.
            pos = toolbarImage.getWidth(this);
        }
        int i = 0; 
        while (e.hasMoreElements()) {
            String label = (String) e.nextElement();
            buttonSizes[i] = fm.stringWidth (label) + buttonPadding;
            buttonPositions[i] = pos;
            pos += buttonSizes [i++];
        }
        // The 6 pixels give 3 of vertical room above and below the text, which drawButton uses to
        // center the baseline.
        buttonHeight = fm.getHeight() + 6;
    }
    
    /**
     * Builds two cached images per button, a plain gradient from the background color and a
     * highlighted one from highlightColor, both sized buttonSizes[i] by buttonHeight.
     */
    private void makeButtonImages () {
        if (labels == null || labels.size() < 1) {
            return; 
        }
        // createImage needs a displayable component of non-zero size, so nothing is built before
        // layout has given this one a size.
        if (getSize().width < 1 || getSize().height < 1) {
            return; 
       }
        // this may have to be fixed, i.e., if the user adds or removes buttons
        if (buttonImages == null || buttonImages.length < labels.size()) {
            buttonImages = new Image[labels.size()];
            buttonHlImages = new Image[labels.size()];
        }
        // The loop covers buttonImages.length, which can be larger than the current button count
        // because the arrays are reallocated only when they are too short.
        for (int i = 0; i < buttonImages.length; i++) {
            buttonImages[i] = createImage(buttonSizes[i], buttonHeight);
            drawGradient(buttonImages[i].getGraphics(), getBackground(), 0, 
                         0, buttonSizes[i]);
            buttonHlImages[i] = createImage(buttonSizes[i], buttonHeight);
            drawGradient(buttonHlImages[i].getGraphics(), highlightColor, 0, 
                         0, buttonSizes[i]);
        }
    }

    
    /**
     * Overridden to skip the default clear-to-background, so the whole field is painted over the
     * previous contents without flicker.
     */
    public void update(Graphics g){
         paint(g);
    }
    
    public void paint(Graphics g) {
        int width = getSize().width;
        int height = getSize().height;
    
        if (width < 1 || height < 1) {
            return;
        }
        // have to make sure we know the sizes of all of the buttons, and that
        // all the heights are the same
        if (doGradient && remakeImages) {
            makeButtonImages();
        }
        // draw the Toolbar image, if any....
        if (toolbarImage != null) {
            g.drawImage (toolbarImage, 0,0, this);
        }

        for (int i = 0; i < labels.size(); i++) {
            drawButton(g, i, (String) labels.elementAt(i));
        }
    }
    
    /**
     * Draws one button into a copy of g clipped to the button's rectangle, then discards the copy.
     * It is called from paint and directly from the mouse handlers and setEnabled, so a single
     * button can be redrawn without a full repaint.
     */
    private void drawButton(Graphics g, int num, String label) {
        FontMetrics fm = getFontMetrics(getFont());

        // no matter what, we'll center the buttons vertically.
        int yPos = (getSize().height - buttonHeight) / 2;  
        int height = getSize().height;   
        // getGraphics returns null when the component is not displayable, and the direct callers
        // pass its result straight in.
        if (g == null) {  // no graphics context available
            return;
        }
        Graphics g2 = g.create();    
        g2.clipRect(buttonPositions[num], yPos, buttonSizes[num], buttonHeight);
        Color c = getBackground();
        boolean enabled = ((Boolean) buttonEnabled.elementAt(num)).booleanValue();
        // Error coloring takes precedence over hover highlighting, and disabled buttons never get
        // either color.
        if (errorStatus && num == currentButton && enabled) {
            c = errorColor; 
        }
        else if (num == highlightButton && enabled) {
             c = highlightColor;  
        }
        // draw the "button" as either an image, or highlight as a plain color
        if (doGradient) {
            if (errorStatus && num == currentButton && enabled) {
                // The error gradient is drawn straight onto the graphics because no cached error
                // image exists.
                drawGradient(g2, errorColor, buttonPositions[num], yPos, buttonSizes[num]);                
            } else if (num == highlightButton && enabled) {
                g2.drawImage (buttonHlImages[num], buttonPositions[num], yPos, this);
            } else {
                g2.drawImage (buttonImages[num], buttonPositions[num], yPos, this);
            }
        }
        else {
            g2.setColor (c);
            // The flat fill covers the full component height at the button's x range, but the clip
            // limits it to the button rectangle.
            g2.fillRect (buttonPositions[num], 0, buttonSizes[num], height);
        }
        // draw the (bevelled) border for the button
        int x1 = buttonPositions[num];
        int width = buttonSizes[num];
         // The top and left edges are lighter and the bottom and right edges much darker, giving a
         // raised look.
         g2.setColor (c.brighter());
         g2.drawLine (x1, yPos, x1 + width - 1, yPos);
         g2.drawLine (x1, yPos, x1, yPos + buttonHeight - 1);
         g2.setColor (c.darker().darker());
         g2.drawLine (x1, yPos + buttonHeight - 1, x1 + width - 1, 
                        yPos + buttonHeight -1);
         g2.drawLine (x1 + width - 1, yPos, x1 + width - 1, 
                        yPos + buttonHeight -1);

         int stringStart = buttonPositions[num] + buttonPadding / 2;
         int sw;
         // The text starts half the padding inside the button and is centered in any extra width.
         // Since findButtonSizes makes the size exactly the text width plus padding, the extra is
         // usually 0. A wider label (after a font change without recomputation) is left-aligned
         // and clipped.
         if ((sw = fm.stringWidth(label)) <= buttonSizes[num] - buttonPadding)  {
           stringStart += (buttonSizes[num] - sw - buttonPadding)/2;
         }
          // This centers the line height inside buttonHeight, then drops to the baseline by the
          // ascent; with buttonHeight = height + 6 this is yPos + 3 + ascent.
          int textY = yPos + ((buttonHeight - fm.getHeight()) / 2 + fm.getAscent());
          g2.setFont (getFont());
            if (enabled) {

              // An enabled label is embossed: a darker copy one pixel down-right, a brighter copy
              // one pixel up-left, then the real text on top in selectedColor or the foreground.
              g2.setColor (c.darker());
              g2.drawString (label, stringStart + 1, textY + 1);
              g2.setColor (c.brighter());
              g2.drawString (label, stringStart -1,  textY - 1);

              if (num == currentButton) {
                g2.setColor (selectedColor);
              } else {
                g2.setColor (getForeground());
              }
              g2.drawString (label, stringStart, textY);


            } else {    // we're gray 
              // A disabled label is etched instead: a brighter copy offset down-right under darker
              // text, with no foreground color.
              g2.setColor (c.brighter());
              g2.drawString (label, stringStart + 1, textY + 1);
              g2.setColor (c.darker());
              g2.drawString (label, stringStart, textY);
            }

          // discard the copy of the graphics context
          g2.dispose();
    }

    /**
     * Fills a band of diagonal lines, each falling from (i, yPos) to (i - buttonHeight, bottom),
     * starting at x and running buttonHeight columns past the right edge so the slanted lines also
     * cover the left corner. Every 10 columns each color channel drops by 2, floored at 0. For
     * width 40 and buttonHeight 20 that gives 60 lines and 6 darkening steps, the first at column
     * x itself. The caller's clip or the image bounds trim the overhang.
     */
    private  void drawGradient(Graphics g2, Color c, int x, int yPos, int width) {
         for (int i = x; i < x + width + buttonHeight; i++) {
             if ((i - x) % 10 == 0) {
                 c = new Color (Math.max(c.getRed()-2,0),
                                Math.max(c.getGreen()-2,0),
                                Math.max(c.getBlue()-2,0));
                 g2.setColor(c);
               }
               g2.drawLine (i, yPos,  
                            i - buttonHeight, yPos +buttonHeight -1);
         }
    }

    public void setSize (int width, int height) {
      // With no labels there is nothing to lay out; the images are still marked for rebuild
      // because their height and cached content depend on the new size.
      if (labels.size() > 0) {
        findButtonSizes();
      }
      remakeImages = true;
      super.setSize(width, height);
    }

    public void setSize (Dimension d) {
    	setSize (d.width, d.height);
    }

    /**
     * Layout managers usually call setBounds rather than setSize, so it gets the same
     * recomputation.
     */
    public void setBounds(int x, int y, int width, int height) {
       if (labels.size() > 0) {
        findButtonSizes();
       }
       remakeImages = true;
       super.setBounds(x,y, width, height);
    }

    public void setBounds (Rectangle r) {
       	setBounds (r.x, r.y, r.width, r.height);
    }
    
    /**
     * The preferred size is just the minimum: the exact width of the laid-out buttons.
     */
    public Dimension  getPreferredSize() {
    	return getMinimumSize();
    }

    /**
     * The width is the sum of the button widths plus the toolbar image width. The height is the
     * image height when there is an image, otherwise the same font height + 6 used for
     * buttonHeight.
     */
    public Dimension  getMinimumSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Dimension d = new Dimension();
        int buttonCount = labels.size();
        for (int i=0;i<buttonCount; i++){
            d.width += buttonSizes[i];
        } 
        if (toolbarImage != null) {
            d.width += toolbarImage.getWidth(this);
            d.height = toolbarImage.getHeight(this);
          }    
        else d.height = fm.getHeight() + 6;
        return d;
    }
    
    
    public void setToolbarImage (Image i)
    {
        toolbarImage = i;
        if (toolbarImage != null) {
            prepareImage (toolbarImage, this); 
        }
        // Button positions shift by the new image width, and invalidate tells the container that
        // the minimum size changed.
        findButtonSizes();
        invalidate();
        repaint();        
    }

    
    /**
     * mouseEvent override
     */
    public void processMouseEvent (MouseEvent e) {
        // Only a release selects a button, and only the x coordinate is tested, so a release
        // anywhere in the column of a button counts.
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {   // if we have a button pressed, figure out which one
        
            int c = labels.size();
            
            int x = e.getX();
            // The selection is cleared first, so a release past the last button leaves no button
            // selected and fires no event.
            currentButton = -1;
            for (int i = 0; i < c; i++) {
                if (x >= buttonPositions [i] && x < buttonPositions [i] + buttonSizes[i])  {
                    currentButton = i;
                    break;
                }
             }
            if (currentButton < 0) 
                return;
            // A release on a disabled button fires no event and does not change currentValue,
            // though currentButton already holds its index.
            if (((Boolean)buttonEnabled.elementAt(currentButton)).booleanValue() == false) {
                return; 
            }
            try {
                currentValue = (String) values.elementAt(currentButton);
                // A new selection clears the error coloring set through setErrorStatus.
                errorStatus = false;
                if (sendValues) {
                    // Listeners are called synchronously on the event thread before the repaint is
                    // queued.
                    fireEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                         (String) values.elementAt(currentButton)));
                } else {
                    fireEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                         (String) labels.elementAt(currentButton)));
                }
                repaint();    // so that we re-draw the last button 
            } catch (Exception ex) {
                currentValue = null;
            }
      } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
            int oldHighlightID = highlightButton;
            highlightButton = -1;

            if (oldHighlightID >= 0) {
                Graphics g = getGraphics();
                drawButton(g, oldHighlightID, 
                       (String) labels.elementAt(oldHighlightID));
                if (g != null) {
                    g.dispose();
                }
            }
        }        
    }
  
    /**
     * An unknown label makes indexOf return -1, elementAt(-1) throws, and the method logs a
     * message and returns null.
     */
    public String getValue (String label) {
    	String val = null;
    	try {
            int i = labels.indexOf (label);
            val = (String) values.elementAt(i);
    	} catch (Exception ex) {
            System.out.println ("can't find value for label " + label);
    	}
    	return val;
    }
    
    /**
     * Recomputes the hovered button from x alone, and only when it changes redraws the old and the
     * new button through one graphics context, avoiding a full repaint on every move.
     */
    public void processMouseMotionEvent (MouseEvent e) {
      if (e.getID() == MouseEvent.MOUSE_MOVED) {
      	int c = labels.size();
      	int x = e.getX();
      	int newActiveButton = -1;
      	for (int i = 0; i < c; i++) {
            if (x >= buttonPositions [i] 
                  && x < buttonPositions [i] + buttonSizes[i]) {
      	  	newActiveButton = i;
      	  	break;
      	    }
      	}
      	if (newActiveButton != highlightButton) {
      	  int oldHighlightID = highlightButton; 
          highlightButton = newActiveButton;
            Graphics g = getGraphics();
            if (oldHighlightID >= 0) {
      	  	drawButton(g, oldHighlightID, 
      		       (String) labels.elementAt(oldHighlightID));
            }
            if (highlightButton >= 0) {
                drawButton(g, highlightButton, 
                       (String) labels.elementAt(highlightButton));      	    
            }
            if (g != null) {
                g.dispose();
            }
        }
      }
    }
       
    
    public void addActionListener(ActionListener l) {
        // The multicaster chains listeners, so several can be added; fireEvent passes each event
        // to all of them.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }
    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }
    public void fireEvent(ActionEvent e) {
        if (actionListener != null)
            actionListener.actionPerformed(e);
    }
    /**
     * Does not repaint; the error color shows at the next paint.
     */
    public void setErrorStatus (boolean val) {
        errorStatus = val;
    }
    /**
     * Get the value of fieldId
     * @return the value of fieldId
     */
    public String getFieldId() {
            return fieldId;
    }

    /**
     * Set the value of fieldId
     * @param v  Value to assign to fieldId
     */
    public void setFieldId(String  v) {
            fieldId = v;
    }
    /**
     * Get the value of fieldName
     * @return the value of fieldName
     */
    public String getFieldName() {
            return fieldName;
    }

    /**
     * Set the value of fieldName
     * @param v  Value to assign to fieldName
     */
    public void setFieldName(String  v) {
            fieldName = v;
    }

    /**
     * @return the fieldType
     */
    public String getFieldType() {
        return fieldType;
    }

    /**
     * @param v  Value to assign to fieldType
     */
    public void setFieldType(String  v) {
            fieldType = v;
    }
    public String getKeyNumber() {
        return keyNumber;
    }

    public String getSuperKeyNumber() {
            return superKeyNumber;
    }

    public void setSuperKeyNumber(String  v) {
            superKeyNumber = v;
    }

    /** 
     * Set the value of keyNumber
     * @param v Value to assign to keyNumber
     */
    public void setKeyNumber(String  v) {
            keyNumber = v;
    }


    public int getDetailLineNbr() {
        return detailLine;
    }

    /**
     * Every negative input is stored as -1, the "no detail line" value.
     */
    public void setDetailLineNbr1(int v) {
      if (v >= 0) {
        detailLine = v;
      } else {
        detailLine = -1;
      }
    }
    public boolean getUpdated() {
            return updated;
    }

    public void  setUpdated(boolean isIt) {
            updated = isIt;
    }

    /**
     * Returns the current value; the setter below ignores its argument.
     */
    public String getFieldSizeValue() {
             return getValue();
    }
    public void setFieldSizeValue(String val) {
    }


    boolean fldFlags[] = new boolean[FLDFLAG_CNT];

    /**
     * Copies the flags one by one into this field's own array, so later changes to the caller's
     * array have no effect; entries beyond fl.length keep their old values.
     */
    public void setFldFlags(boolean fl[]) {
    for (int i = 0; i < fl.length; i++) {
        fldFlags[i] = fl[i];}
    }
    public boolean hasSelect() {
        return fldFlags[FLDFLAG_SELECT];
    }
    public boolean hasDup() {
        return fldFlags[FLDFLAG_DUP];
    }
    public boolean hasDetail() {
        return fldFlags[FLDFLAG_DETAIL];
    }
    public boolean hasSelectRule() {
        return fldFlags[FLDFLAG_SELECTRULE];
    }
    public boolean hasRule() {
        return fldFlags[FLDFLAG_RULE];
    }
    public boolean hasNumericRule() {
        return fldFlags[FLDFLAG_NUMERICRULE];
    }
    public boolean setsNumericRule() {
        return fldFlags[FLDFLAG_SETSNUMERICRULE];
    }
    public boolean isNewFld() {
        return fldFlags[FLDFLAG_NEWFLD];
    }
    public boolean hasDefine() {
        return fldFlags[FLDFLAG_DEFINE];
    }
    
    String defineForm;

    public String getDefineForm() {
        return defineForm;
    }
    public void setDefineForm(String v) {
        this.defineForm = v;
    }
    private boolean knImport;
    public boolean getKNImport() {
        return knImport;
    }
    public void setKNImport(boolean v) {
        this.knImport = v;
    }
    private Vector valFldNbrs; 

    public Vector getValFldNbrs(){
        return valFldNbrs; }

    public void setValFldNbrs(Vector fts) {
        valFldNbrs = fts;
    }
    /**
     * id is a button label. An unknown label makes indexOf return -1, setElementAt throws, and the
     * catch leaves everything unchanged. A known one is redrawn at once in its new state.
     */
    public void setEnabled (String id, boolean flag) {
        try {
            int i = labels.indexOf(id);
            buttonEnabled.setElementAt(new Boolean(flag), i);
            drawButton(getGraphics(), i, id);
    	} catch (Exception ex) {}
    }


    private boolean required=false;

    public boolean isRequired() {
            return required;}

    public void setRequired(boolean v) {
            required = v;}


    /**
     * This field supplies no help text.
     */
    public String getHelpInfo() {
            return "";
    }



   private String initialValue;

    public String getInitialValue() {
            return initialValue;
    }
    public void setInitialValue(String v) {
            initialValue =  v;
    }
    /**
     * The initial value is returned only when the caller asks for it and the field is still marked
     * unviewed; otherwise the current value is returned.
     */
    public String getValue(boolean useInitial) {
      if (useInitial && isUnviewed()) {
        return getInitialValue();
      } else {
            return getValue();
      }
    }



   boolean unviewed = false;

    public boolean isUnviewed() {
            return unviewed;
    }

    public void  setUnviewed(boolean unviewed) {
            this.unviewed =  unviewed;
   }

   String fieldBtn;


   /** Get the value of fieldBtn
   * @return fieldBtn
   */
    public String getFieldBtn() {
            return fieldBtn;
    }

    /** Set the value of fieldBtn
    * @param fieldBtn Value to assign to fieldBtn
    */
    public void setFieldBtn(String fieldBtn) {
            this.fieldBtn =  fieldBtn;
    }

    String detailRegion;

    public String getDetailRegion() {
            return detailRegion;
    }

    public void setDetailRegion(String detailRegion) {
            this.detailRegion =  detailRegion;
    }
    /**
     * Identifies this class's kind through getFieldInfoType.
     */
    private static final int fieldInfoType = FIELDINFOTYPE_LWTOOLBARFIELD;

    private boolean keyFieldFlag;
    public boolean isKeyField() {
         return keyFieldFlag;
    }

    public void setKeyField(boolean flag) {
         keyFieldFlag = flag;
    }
    /**
     * -1 until setOccurs is called.
     */
    private short occurs=-1;

    public short getOccurs() {
    	return occurs;
    }

    public void setOccurs(short occurs) {
    	this.occurs = occurs;
    }
}
