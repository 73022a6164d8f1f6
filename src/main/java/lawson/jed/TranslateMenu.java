package lawson.jed;

import java.awt.AWTEvent;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/** 
 * Menu associated with a text field, allows selection of one of set
 * of predefined values as well as entry of a different value.
 */


public class TranslateMenu extends TextBox implements java.awt.event.ActionListener, ItemSelectable {

	PopupMenu popupMenu;
	PopupMenuFrame popupMenuFrame;

	/**
	 * getValue and setValue pair values and xltvalues by index: values[i] stands for xltvalues[i].
	 */
	Vector labels;
	Vector xltvalues;
	private Vector values; //list of values
	/**
	 * Each Point is an inclusive integer range from x to y.
	 */
	private Vector ranges; //list of Points representing ranges
	ActionListener actionListener;

	/**
	 * Constructor.
	 */
	public TranslateMenu(int size) {
		super(size);
		labels = new Vector(5,5);
		values = new Vector(5,5);
		xltvalues = new Vector(5,5);
		ranges = new Vector(1);
		popupMenu = new PopupMenu();
		popupMenu.addActionListener(this);
		editable = true;
		drawArrow = true;
		add(popupMenu); //not really necessary but why not
	}

	/**
	 * @param label display name of the menu item
	 * @param value user-specified string which would be returned as value of the menu if a value is POSTED from this item
	 */
	public void addItem(String label, String value) {
		if (fieldType == NUMERIC) {
			try {
				String.valueOf(Integer.parseInt(value));
			} catch (Exception ex) {
				System.out.println("addTranslation, value ["+value+"] label ["+label+"]");
			}
		}
		// A null label or value adds nothing to the menu.
		if (label==null || value==null) {
			return;
		}
		popupMenu.add(label);
		labels.addElement(label);

		// The value is stripped before the duplicate check, so values holds each stripped value
		// once.
		value = stripLeadingZeroOrSpace(value);
		if (value!=null) {
			if (!values.contains(value)) {
				values.addElement(value);
			}
		}
	}

	/**
	 * ranges and xltvalues are kept.
	 */
	public void removeAll(){
		if(labels!=null){
			labels.removeAllElements();
		}
		if(values!=null){
			values.removeAllElements();
		}
		if(popupMenu!=null){
			popupMenu.removeAll();
		}
		if(popupMenuFrame!=null){
			popupMenuFrame.removeAllItems();
			popupMenuFrame.dispose();
			popupMenuFrame = null;
		}
	}

	public void addRangeItem(Point p) { 
		ranges.addElement(p);
	}

	/**
	 * For fields which may contain internal values, this method indicate a mapping between POSTED values
	 * and menu labels. In the menu, all labels are translated into internal values; however, while 
	 * the value of a field containing an internal value within a menu may be set, this method indicates 
	 * a special relationship between an internal value and a label.<br>
	 * If the base system return a code which is mapped to label, that label will be posted as the value of 
	 * the menu.  If the label itself is selected at the browser, the internal value which it is mapped to
	 * will be returned as the value of the menu.
	 */
	public void addValueTranslation(String label, String value) { 
		if (label==null || value==null) {
			return;
		}
		xltvalues.addElement(label);
		value = stripLeadingZeroOrSpace(value);
		if (label!=null) {
			if (!values.contains(value)) {
				values.addElement(value);
			}
		}
		if (inputText!=null) {
			if (inputText.equals(label)) {
				setValue(value);
				repaint();
			}
		}
	}

	/**
	 * If the text is values[i] and i < xltvalues.size(), xltvalues[i] is returned. An empty
	 * numeric field (fieldType 2) returns "0".
	 */
	public String getValue() {
		String s = getText();
		if (s!=null && s.length()>0) {
			int i = values.indexOf(s);
			if (i>-1 && i<xltvalues.size()) {
				s = (String)xltvalues.elementAt(i);
			}
		}
		if ((s==null || s.length()==0) && fieldType==NUMERIC) {
			s = "0";
		} 
		return s;
	}
	/**
	 * The inverse of getValue: a label found in xltvalues is replaced by values at the same index
	 * before display.
	 */
	public void setValue(String s) {
		if (xltvalues.contains(s)) {
			int i = xltvalues.indexOf(s);
			s = (String)values.elementAt(i);
		}
		super.setText(s);
	}
	/* Sets the value of the currently selected item.*/
	public void setValue(int selectedIndex) {
		// An out-of-range index is ignored and fires no event.
		if (selectedIndex<0 || selectedIndex>=values.size()) {
			return;
		}
		String s = (String)values.elementAt(selectedIndex);
		setValue(s);	
		fireChangeEvent(s);
	}

	private void fireChangeEvent(String value) {
// The event item is the value string, not the label.
if (itemListeners.size() > 0) {
   for (int i = 0; i < itemListeners.size(); ++i) {
       ItemListener listener = (ItemListener)itemListeners.elementAt(i);
       if (listener != null)
           listener.itemStateChanged(
            new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, value, ItemEvent.SELECTED));
   }
}
	}

	/*
	 * @return the display name of the menu item which corresponds to the
	 * current value of the menu.  If the value is not mapped to a menu item,
	 * this function will return null.
	 */
	public String getSelectedLabel() {
		int i = -1;
		String s = null;
		try {
			if (inputText!=null) {
				i = values.indexOf(inputText);
			}
			// If the text is not a value, this falls back to the label for "0" on numeric fields
			// or "" otherwise.
			if (i<0) {
				if (getType()==2) {
					i = values.indexOf("0");
				} else {
					i = values.indexOf("");
				}
			}
			if (i>=0) {
				s = (String)labels.elementAt(i);
			} 
		} catch (Exception ex) {
		}
		return s;
	}

	public String getLabel(int index) {
		try {
			return (String)labels.elementAt(index);
		} catch (Exception ex) {
			return null;
		}
	}

	/*
	 * Fires a change event when Enter is pressed and item listeners are registered.
	 */

	public void processKeyEvent(KeyEvent ev) {
		super.processKeyEvent(ev);
		// Fires only on an Enter KEY_PRESSED, after super has handled the key, using the value it
		// produced.
		if (itemListeners.size() > 0) {
		int keyCode = ev.getKeyCode();
		char c = ev.getKeyChar();
		if (ev.getID()==KeyEvent.KEY_PRESSED && keyCode == KeyEvent.VK_ENTER) {
					fireChangeEvent(getValue());
		}
		}
	}


	public void actionPerformed(ActionEvent e) {
		// Ignores actions from anything but this field's popup menu or list frame.
		if (e.getSource()!=popupMenu && (popupMenuFrame == null || e.getSource()!=popupMenuFrame)) {
			return;
		}
		try {
			String s1 = e.getActionCommand();
			int i = labels.indexOf(s1);
			String value = (String)values.elementAt(i);
			// Choosing "0" on a numeric field shows a blank field.
			if (value.equals("0") && fieldType==NUMERIC) {
				value = "";
			}
			setValue(value);
			fireChangeEvent(value);
			// An unknown label makes indexOf -1, so elementAt throws; the exception is swallowed
			// and nothing changes.
			paintNow();
		} catch (Exception ex) {
		}
	}
   
	protected void processEvent(AWTEvent e) {
		if (e instanceof ActionEvent) {
			processActionEvent((ActionEvent)e);
		} else {
			super.processEvent(e);
		}
	}

	/**
	 * Shows the value menu when the arrow area is clicked.
	 */
	public void processMouseEvent(MouseEvent e) { 
		switch(e.getID()) {
			case MouseEvent.MOUSE_RELEASED:
				if (!in_focus) {
					requestFocus();
				}
				// Only a release within arrowWidth of the right edge of the preferred width opens
				// the list.
				if (e.getX() > getPreferredSize().width-arrowWidth) {
					int count = popupMenu.countItems();
					// Fewer than 20 items use the popup menu; 20 or more use a list frame. The
					// frame is built on first use from the current items and placed below-right of
					// the field, 300 high and 25 wider than packed.
					if (count < 20) {
						popupMenu.show(this, 0, getPreferredSize().height);
					} else { //use popupMenuFrame
						if (popupMenuFrame == null) {
							String frmTitle = null;
							if ((this instanceof FieldInfo)) {
								FieldInfo fldInfo = (FieldInfo) this;
								frmTitle = fldInfo.getFieldName();
								if (frmTitle == null) {
									frmTitle = fldInfo.getFieldId();
								}
							}
							if (frmTitle == null) {
								frmTitle = "";
							}
							popupMenuFrame = new PopupMenuFrame(frmTitle);
							for (int i=0; i<count; i++) {
								String txt = popupMenu.getItem(i).getLabel();
								popupMenuFrame.addItem(txt);
							}
							popupMenuFrame.pack();
							Rectangle b = new Rectangle(getLocationOnScreen(), getSize());
							Rectangle f = popupMenuFrame.getBounds();
							f.x =  b.x + b.width;
							f.y = b.y+b.height;
							f.height = 300;
							f.width+=25;
							popupMenuFrame.setBounds(f);	
							popupMenuFrame.addActionListener(this);
						}
						popupMenuFrame.setListBackground(getBackground());
						popupMenuFrame.setListForeground(getForeground());
						// Preselects the row of the current value when it is known.
						String value = this.getValue();
						int idx = -1;
						if (value!=null) {
							idx = values.indexOf(value);
						} 
						if (idx>=0) {
							popupMenuFrame.setCurrentSelection(idx);
						}
						popupMenuFrame.show();
					}
				}
				break;
		} //end of switch
		// Every mouse event still reaches the superclass.
		super.processMouseEvent(e);
	}

	/**
	 * Bounds are inclusive, so 10 matches range (1,10); non-integer text never matches.
	 */
	private boolean matchesRange(String value) { 
		try { 
			int i = Integer.parseInt(value); //this works best for numeric entries
			boolean valid = false;
			for (int j=0; j<ranges.size(); j++) {
				Point p = (Point)ranges.elementAt(j);
				if (i>=p.x && i<=p.y) {
					valid = true;
				}
			}
			return valid;
		} catch (Exception ignore) { return false; }
	}
	
	/**
	 * Checks the entered text against the known values and ranges.
	 */
	protected boolean verifyValue() {
		boolean valid = true;
		if (inputText!=null && inputText.length()>0) {
			// " " or "0" is accepted as blank when "" is one of the values.
			if (inputText.equals(" ") && values.indexOf("")!=-1) { 
				return super.verifyValue();
			} else if (inputText.equals("0") && values.indexOf("")!=-1) { //string entries sometimes include numeric values...
				return super.verifyValue();
			} else if (values.indexOf(inputText)==-1 && !matchesRange(inputText)) {
				valid = false;
			}
		}
		if (!valid) {
			showError();
			requestFocus();
			return false;
		} else {
			return super.verifyValue();
		}
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
		setDrawArrow(editable);
	}

	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Counts values and labels that extend the current text with c. With more than one match, c is
	 * inserted and typing continues. With exactly one, c is inserted and setValue maps a label to
	 * its value. With none, an error is shown. Any ranges add to the count, so with ranges present
	 * every character is accepted.
	 */
	protected void doInsertChar(char c) {
		char newc = '\0';
		int matchCount = 0;
		if (inputText==null) {
			inputText = "";
		}
		int len = 0;
		if (ranges.size()>0) { 
			//this must be an integer NumericField, and we've 
			//accepted the character already in dokey
			matchCount = ranges.size(); 
			newc = c;
		}
			
		len = inputText.length();
		
		for (int i=0; i<values.size(); i++) {
			String s = (String)values.elementAt(i);
			try {
				if (len==0 || s.substring(0,len).equals(inputText)) {
					if (len==0 && c==' ' && s.equals("")) { //fields sometimes contain both alpha and numeric values
						matchCount++;
						newc = c;
					} else if (len==0 && c=='0' && s.equals("")) { //numerics? OK, even they get confused
						matchCount++;
						newc = c;
					} else if (s.charAt(len)==c) {
						matchCount++;
						newc = s.charAt(len);

					}
				}
			} catch (Exception ignore){}
		}
		for (int i=0; i<xltvalues.size(); i++) {
			String s = (String)xltvalues.elementAt(i);
			try {
				if (len==0 || s.substring(0,len).equals(inputText)) {
					if (len==0 && c==' ' && s.equals("")) { 
						matchCount++;
						newc = c;
					} else if (len==0 && c=='0' && s.equals("")) { //numerics? OK, even they get confused
						matchCount++;
						newc = c;
					} else if (s.charAt(len)==c) {
						matchCount++;
						// For a label match, the character inserted is taken from the paired value
						// at the same position.
						newc = ((String)values.elementAt(i)).charAt(len);
					}
				}
			} catch (Exception ignore){}
		}
		if (matchCount > 1) {
			insertCharAt(newc, cursorPos); //still not filled in 
			return;
		} else if (matchCount==1) {
			insertCharAt(newc, cursorPos);
			// cursorPos is restored after setValue so the caret stays after the inserted
			// character.
			int pos = cursorPos;
			setValue(inputText);
			cursorPos = pos;
			return;
		}
		showError();
		return;
	}

   Vector itemListeners = new Vector(2,2);
   public void addItemListener(ItemListener listener) {
         itemListeners.addElement(listener);
   }
   public void removeItemListener(ItemListener listener) {
         itemListeners.removeElement(listener);
   }

   /**
    * Returns a one-element array holding the selected label, or null when no label matches.
    */
   public Object[] getSelectedObjects() {
      String selectedLabel = getSelectedLabel();
      if (selectedLabel != null) {
         Object[] selectedObjects = new Object[1];
         selectedObjects[0] = selectedLabel;
         return selectedObjects;
      }
      return null;
   }

}
