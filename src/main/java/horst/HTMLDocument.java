package horst;

import horst.parser.HTMLDefs;
import horst.parser.HTMLTags;
import horst.parser.ParserCallback;
import horst.parser.Tag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
* A class that handles most document functionality.
* contains parser callback to build html structure, maintains collections
* of anchors, color information and so on.
*/
public class HTMLDocument implements ParserCallback {

	protected String m_title = "";
	protected Color m_linkColor = Color.blue;
	protected Color m_textColor = Color.black;
	protected Color m_alinkColor = Color.red;

	protected URL m_url;
	protected URL m_baseURL;

	protected TagStack m_tagStack = new TagStack();

	protected java.util.Stack m_characterStack = new java.util.Stack();

	protected Element m_rootElement;
	protected Element m_baseElement;

	protected HTMLDocument m_thisDoc;

	protected String[] m_fontList;

	// html form
	protected Object m_formModel;
	protected ComboBoxItem m_comboItem;
	protected boolean m_bInOption = false;

	// element event helper variables
	protected boolean m_bInAnchor = false;
	protected boolean m_bInTextArea = false;
	protected boolean m_bInIFrame = false;
	protected boolean m_bInTitle = false;
	protected boolean m_bInPreformat = false;

	protected Vector m_relatedElements = new Vector();

	protected Vector m_formProcessors = new Vector();

	protected HTMLPane m_renderer;

	protected FormProcessor m_form;

	protected StringBuffer m_textbuffer;

	// a vector with all map elements
	protected Vector m_mapElements = new Vector();

	protected File m_sourceFile;
	protected URL m_refreshURL;

	// a vector with all achor elements
	protected Vector m_anchors = new Vector();

	protected boolean m_bPrintTree = false;

	// text selection parameters
	protected int m_selectedP0 = -1;
	protected int m_selectedP1 = -1;

	private static PrintWriter pwOut;
	private static int indent;

	/**
	* Constructs a new HTMLDocument
	*/
	public HTMLDocument(HTMLPane renderer) {
		m_renderer = renderer;
		m_fontList = Toolkit.getDefaultToolkit().getFontList();
		m_bInOption = false;
		m_thisDoc = this;
		// Type 53 matches the tag whose attributes handleTag copies into this element.
		m_baseElement = new Element(53);
		m_textbuffer = new StringBuffer();
	}

	/**
	* adds the pending option item to the combo box model.
	*/
	final void checkOptionContext() {
		if (m_bInOption && m_formModel instanceof DefaultComboBoxModel
			&& m_comboItem != null) {
			((DefaultComboBoxModel)m_formModel).addElement(m_comboItem);
		}
	}

	/**
	* closes log
	*/
	public static void closeLog() {
		if (pwOut != null) {
			pwOut.close();
			pwOut = null;
		}
	}

	/**
	* Creates a TextAttributes set with a default.
	*/
	protected TextAttributes createDefaultTextAttributes() {
		TextAttributes atts = new TextAttributes(
			m_renderer.m_props.m_defaultFont);
		atts.color = m_textColor;
		return atts;
	}

	protected void doStartElementTrap(Element elem) {
		int type = elem.getType();

		switch (type) {
			case 10:
			case 50:
				m_anchors.addElement(elem);
				break;
			case 39:
				String httpequiv = (String)elem
					.getAttribute("http-equiv");
				if (httpequiv != null
					&& httpequiv.equalsIgnoreCase("Refresh")) {
					String content = (String)elem
						.getAttribute("content");
					if (content != null) {
						// Only the key is matched without regard to case. "5; URL=next.html" yields "next.html",
						// and the delay is not used.
						String lowerContent = content.toLowerCase();
						int idx = lowerContent.indexOf("url=");
						if (idx >= 0) {
							String urlStr = content.substring(
								idx + 4).trim();
							m_refreshURL = Utilities.getURL(urlStr);
						}
					}
				}
				break;
			case 47:
				m_mapElements.addElement(elem);
		} // end switch
	}

	public Element findElement(int type, String attribute, String value) {
		if (m_rootElement != null) {
			return getElement(m_rootElement, type, attribute, value);

		}
		return null;
	}

	public void finishedParsing() {
		if (m_rootElement != null) {
			int nChildCount = m_rootElement.getElementCount();
			// startingParsing made a type 100 holder. A single child replaces it; otherwise the
			// holder is relabelled type 0. After line 194 a non-null root always has type 0.
			if (nChildCount == 1) { // root node
				m_rootElement = m_rootElement.getElementAt(0);
			} else {
				// corrupted document
				m_rootElement.m_type = 0;
			}
			m_rootElement.setDocument(this);

			if (m_rootElement.getType() != 0) {
				Element save = m_rootElement;
				m_rootElement = new Element(0);
				m_rootElement.setDocument(this);
				m_rootElement.addChild(save);
			}

			if (m_bPrintTree) {
				printTree(m_rootElement, 0);
			}

		}
		// The log is closed even when there is no tree.
		closeLog();
	}

	public Element getAnchor(String name) {
		for (Enumeration enumeration = m_anchors.elements(); enumeration
			.hasMoreElements();) {
			Element elem = (Element)enumeration.nextElement();
			String val = (String)elem.getAttribute("name");
			if (val != null && val.equalsIgnoreCase(name)) {
				return elem;
			}
		}
		return null;
	}

	public Element[] getAnchors() {
		Element[] anchors;
		anchors = new Element[m_anchors.size()];
		m_anchors.copyInto(anchors);
		return anchors;
	}

	public Enumeration getAnchorsEnumeration() {
		return m_anchors.elements();
	}

	public Element getBaseElement() {
		return m_baseElement;
	}

	public URL getBaseURL() {
		return m_baseURL;
	}

	protected String getDefaultFontFace() {
		return m_renderer.m_props.m_defaultFont.getFamily();
	}

	protected int getDefaultFontSize() {
		return m_renderer.m_props.m_defaultFont.getSize();
	}

	protected Element getElement(Element e, int type, String attribute,
		String value) {
		// The attribute is checked before the cast. A null value never matches.
		if (e.getType() == type && e.isAttributeDefined(attribute)
			&& ((String)e.getAttribute(attribute)).equals(value)) {
			return e;
		}

		int nChildren = e.getElementCount();
		for (int i = 0; i < nChildren; i++) {
			Element result = getElement(e.getElementAt(i), type, attribute,
				value);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	* gets element name
	* @param e      The element whose name is to be returned
	* @return The elements name.
	*/
	protected String getElementName(Element e) {
		return e.getName();
	}

	public Vector getFormProcessors() {
		return m_formProcessors;
	}

	public Color getLinkColor() {
		return m_linkColor;
	}

	public Element getMapElement(Element areaElem) {
		for (Enumeration enumeration = m_mapElements.elements(); enumeration
			.hasMoreElements();) {
			Element elem = (Element)enumeration.nextElement();
			Vector v = elem.getChildren();
			for (int i = 0; i < v.size(); i++) {
				// Matches by identity, not by equal content.
				if (v.elementAt(i) == areaElem) {
					return elem;
				}
			}
		}
		return null;
	}

	public Enumeration getMapElements() {
		return m_mapElements.elements();
	}

	public Element getRootElement() {
		return m_rootElement;
	}

	/**
	* Returns a copy of the current character attributes (or the defaults
	* when the character stack is empty), marked with the given tag.
	* @param t     Tag the attributes are created for.
	*/
	protected TextAttributes getTextAttributes(Tag t) {
		// Get previous
		TextAttributes atts = null;
		if (!m_characterStack.empty()) {
			// A copy, so changes here never alter the stacked entry.
			atts = new TextAttributes((TextAttributes)m_characterStack.peek());
		} else { // Get default
			atts = createDefaultTextAttributes();
		}

		atts.lastTag = t;
		return atts;
	}

	public StringBuffer getTextBuffer() {
		return m_textbuffer;
	}

	public Color getTextColor() {
		return m_textColor;
	}

	public String getTitle() {
		return m_title;
	}

	public URL getURL() {
		return m_url;
	}

	protected TextAttributes handleAnchor(Tag t, boolean bStart) {
		// Set before handleBlockStart so the anchor element is seen as inside an anchor.
		m_bInAnchor = bStart;

		TextAttributes atts = null;
		if (bStart) {
			atts = getTextAttributes(t);
			String href = (String)(t.getAttribute("href"));
			if (href != null) {
				atts.color = m_linkColor;
				atts.bUnderline = true;
				URL u = Utilities.getURL(m_baseURL, href);
				if (u != null) {
					atts.href = u.toString();
				} else {
					atts.href = href;
				}
			}
			String target = (String)(t.getAttribute("target"));
			if (target != null) {
				atts.target = target;
			}
			if (atts != null) {
				m_characterStack.push(atts);
			}
			handleBlockStart(t);
		} else {
			// link the elements collected inside the anchor to each other
			// and to the last anchor
			Element[] elems = new Element[m_relatedElements.size()];
			m_relatedElements.copyInto(elems);

			// we need to add each of element to each other in case when
			// an anchor split on few lines, each line should link to all
			// other
			if (elems.length > 1) {
				for (int i = 0; i < elems.length; i++) {
					Element currentElem = elems[i];
					for (int j = 0; j < elems.length; j++) {
						if (currentElem != elems[j]) {
							elems[j].addRelatedElement(currentElem);
						}
					}
				}
			}

			if (elems.length > 0) {
				int sz = m_anchors.size();
				if (sz > 0) {
					// The newest entry in m_anchors, which also holds type 50 elements, owns the
					// fragments collected since the anchor started.
					Element currAnchor = (Element)m_anchors.elementAt(sz - 1);
					for (int j = 0; j < elems.length; j++) {
						currAnchor.addRelatedElement(elems[j]);
						elems[j].m_anchor = currAnchor;
					}
				}
			}
			m_relatedElements.removeAllElements();
			if (!m_characterStack.empty()) {
				m_characterStack.pop();
			}
			handleBlockEnd(t);
		}

		return atts;
	}

	protected void handleBlockEnd(Tag t) {
		// first handle the tags that need special processing
		switch (t.getID()) {
			case 2:
			case 4:
			case 5:
				// headings
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 64:
				// Pops what handleBlockStart pushed for these ids (2, 4, 5, 14-19, 64). Both lists
				// must stay in sync or the character stack drifts.
				if (!m_characterStack.empty()) {
					m_characterStack.pop();
				}
				break;
			case 13:
				m_bInTitle = false;
				// This id never becomes an element in handleBlockStart, so there is nothing on the
				// tag stack to match.
				return; // no need any more processing in this case
			case 31:
				checkOptionContext();
				m_bInOption = false;
				m_formModel = null; // set current select model to null
				break;
			case 32:
				m_bInTextArea = false;
				m_formModel = null;
				break;
			case 54:
				checkOptionContext();
				m_bInOption = false;
				m_comboItem = null;
				break;
			case 67:
				m_bInIFrame = false;
		}

		if (!m_tagStack.empty()) {
			Element stackElem = (Element)m_tagStack.peek();

			if (stackElem.getType() == t.getID()) {
				m_tagStack.pop();
			} else {
				switch (t.getID()) {
					// The lookup includes type 0, and the pop happens only when the element found
					// has type 1.
					case 1: {
							int[] tagIDs = new int[2];
							tagIDs[0] = 1;
							tagIDs[1] = 0;
							Element e = m_tagStack.getFirstElementType(tagIDs);
							if (e != null && e.getType() == 1) {
								m_tagStack.popElement(e);
							}
						}
						break;
					case 3:
					case 5:
					case 8:
					case 12:
						// An open type 6 element may sit above the one this end tag closes. If the
						// element beneath matches, both are removed; otherwise the type 6 element
						// is restored.
						if (stackElem.getType() == 6
							&& m_tagStack.size() > 1) { // unclosed element on top - look beneath it
							Element paraElem = (Element)m_tagStack.pop();
							stackElem = (Element)m_tagStack.peek();
							if (stackElem.getType() == t.getID()) {
								m_tagStack.pop();
							} else {
								m_tagStack.push(paraElem);
							}
						}
						break;
					case 6:
						// An unmatched end tag of type 6 is ignored.
						break;
					default: // end tag does not match the top: pop up to the matching element, if any
						Element e = m_tagStack.getElementType(t.getID());
						if (e != null) {
							m_tagStack.popElement(e);
						}
						break;
				}
			}
		}
	}

	protected void handleBlockStart(Tag t) {
		// Content before any block tag (other than 1 or 0) gets a type 0 root to hang from.
		if (m_tagStack.empty() && t.getID() != 1
			&& t.getID() != 0) {
			m_rootElement = new Element(0);
			setBufferPointers(m_rootElement);
			m_tagStack.push(m_rootElement);
		}

		switch (t.getID()) {
			case 1:
				m_linkColor = Utilities.setColorProperty(Color.blue,
					"link", t.getAttributes());
				m_textColor = Utilities.setColorProperty(Color.black,
					"text", t.getAttributes());
				m_alinkColor = Utilities.setColorProperty(Color.red,
					"alink", t.getAttributes());
				break;
			case 2:
			case 5: {
					TextAttributes textAtts = createDefaultTextAttributes();
					m_characterStack.push(textAtts);
				}
				break;
			case 4: {
					TextAttributes textAtts = createDefaultTextAttributes();
					textAtts.font = new Font(getDefaultFontFace(), Font.BOLD,
						getDefaultFontSize());
					m_characterStack.push(textAtts);
				}
				break;
			case 13:
				m_bInTitle = true;
				return;
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19: {
					//moved some of the tracking for heading font sizes
					// to handleHeadingStart
					handleHeadingStart(t);
				}
				break;
			case 27: {
					if (!m_tagStack.empty()) {
						Element stackElem = (Element)m_tagStack.peek();
						// An open 27 is closed first, so consecutive 27s become siblings, not
						// nested.
						if (stackElem.getType() == 27) {
							m_tagStack.pop();
						}
					}
					break;
				}
			case 30: {
					Component c = Utilities.createFormComponent(m_thisDoc, t);
					if (c != null) {
						// The component is stored on the tag before line 589 copies its
						// attributes, so the element built below carries it. Cases 31 and 32 rely
						// on the same order.
						t.setAttribute("component", c);
					}
					if (m_form != null) {
						Element formElem = new Element(t.getID());
						setBufferPointers(formElem);
						formElem.setAttributes(t.getAttributesCopy());
						m_form.addComponent(formElem);
					}
				}
				break;
			case 31:
				// add to the select specific bit to the attributes
				handleSelect(t);
				break;
			case 32: {
					Component c = Utilities.createFormComponent(m_thisDoc, t);
					if (c != null) {
						m_formModel = ((JTextArea)c).getDocument();
						JScrollPane pane = new JScrollPane(c,
							JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
							JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
						t.setAttribute("component", pane);
						if (m_form != null) {
							Element formElem = new Element(t.getID());
							formElem.setAttributes(t.getAttributesCopy());
							m_form.addComponent(formElem);
						}
					}
					m_bInTextArea = true;
					break;
				}
			case 54:
				// Flushes an option whose end tag never came, so its item is added before a new
				// one starts. After a proper end tag, m_comboItem is null and nothing is added
				// twice.
				checkOptionContext();
				m_bInOption = true;
				m_comboItem = new ComboBoxItem(t);
				break;
			case 64: {
					// copy text attributes from previous character stack
					TextAttributes currentAtts = getTextAttributes(t);

					currentAtts.font = new Font("Serif", Font.ITALIC, 12);
					m_characterStack.push(currentAtts);
				}
				break;
			case 67:
				if (m_renderer.m_preferences.m_bIFramesEnabled) {
					m_bInIFrame = true;
				} else { // dont make IFRAME am element - IFRAMES is disabled
					// With the preference off, no element is made and m_bInIFrame stays false, so
					// the contents are parsed as normal.
					return;
				}
		} // end switch

		Element elem = new Element(t.getID());

		setBufferPointers(elem);
		elem.setDocument(this);
		elem.setAttributes(t.getAttributesCopy());
		setTextAttributes(elem);
		if (m_bInAnchor) {
			int sz = m_anchors.size();
			if (sz > 0) {
				Element anchor = (Element)m_anchors.elementAt(sz - 1);
				anchor.addRelatedElement(elem);
			}
		}

		int contextCheck = ContextChecker.checkContext(elem, m_tagStack,
			m_characterStack);

		// Only elements accepted by the context check are recorded as anchors or maps, attached,
		// or pushed.
		if (contextCheck == 0) {
			doStartElementTrap(elem);

			if (!m_tagStack.empty()) {
				((Element)m_tagStack.peek()).addChild(elem);
			}

			// Only block tags become parents. If the stack is empty here, this element becomes the
			// root.
			if (t.isBlockTag()) {
				if (m_tagStack.empty()) {
					m_rootElement = elem;
				}
				m_tagStack.push(elem);
			}
		}
	}

	/**
	* Called each time a character-level element ends
	* (a character-level element does not have a "block" region
	* of its own, but just happens when it is called and only affects
	* the text itself).
	* This method is used to pop any
	* character-level attributes off the attribute stack.
	*@param t   Tag which triggered the end of the character-level
	*                                    element.
	*/
	protected void handleCharacterEnd(Tag t) {
		switch (t.getID()) {
			case 52:
				handleFont(t, false);
				break;
			default:
				if (!m_characterStack.empty()) {
					m_characterStack.pop();
				}
		} // end switch
	}

	/**
	* Counterpart to "handleCharacterEnd" for character-level elements.
	* Pushes the character attributes for the tag onto the
	* character stack.
	*@param t     Tag which triggered the beginning of the
	*        element.
	*/
	protected void handleCharacterStart(Tag t) {
		// first copy over previous character attributes
		TextAttributes currentAtts = getTextAttributes(t);

		// Bold and italic are ORed into the inherited style, so nesting keeps both.
		int style = currentAtts.font.getStyle();

		switch (t.getID()) {
			// first handle the "special font"-directing elements
			case 28:
			case 56:
			case 57:
				// Replaces the inherited font entirely, dropping its size and style.
				currentAtts.font = new Font("Monospaced", Font.PLAIN, 12);
				break;
			case 38:
			case 60:
				style |= Font.ITALIC;
				currentAtts.font = new Font(currentAtts.font.getName(), style,
					currentAtts.font.getSize());
				break;
			case 40:
			case 42:
				style |= Font.BOLD;
				currentAtts.font = new Font(currentAtts.font.getName(), style,
					currentAtts.font.getSize());
				break;
			case 41:
				currentAtts.font = new Font(currentAtts.font.getFamily(),
					currentAtts.font.getStyle(),
					currentAtts.font.getSize() - 1);
				break;
			case 48:
				currentAtts.font = new Font(currentAtts.font.getFamily(),
					currentAtts.font.getStyle(),
					currentAtts.font.getSize() + 1);
				break;
			case 52:
			case 72: {
					// add various font properties
					currentAtts = handleFont(t, true);
				}
				break;
			case 55:
				currentAtts.bUnderline = true;
				break;
			case 58:
				currentAtts.setAttribute("subscript", "true");
				break;
			case 59:
				currentAtts.setAttribute("superscript", "true");
				break;
			case 68:
				currentAtts.font = new Font("sansserif", Font.PLAIN, 12);
				break;
			case 46:
			case 65:
			case 73:
			case 74:
				// pushed unchanged, so that the end tag pops this entry
				break;
			default:
				// Unlisted ids return without pushing anything.
				return;
		}

		if (currentAtts != null) {
			m_characterStack.push(currentAtts);
		}
	}

	/**
	* Called each time there is some data.
	* Appends it to the title, the current form model or, as a content
	* element, to the text buffer, using the current character attribute
	* settings.
	* @param buf     The text to be added.
	*/
	public void handleContent(StringBuffer buf) {
		if (m_bInTitle) {
			m_title += buf.toString();
			return;
		}

		if (m_bInIFrame) {
			return;
		}

		if (m_bInOption && m_formModel != null) {
			if (m_formModel instanceof DefaultComboBoxModel
				&& m_comboItem != null) {
				// Text can arrive in several chunks, so it accumulates on the item. The item goes
				// into the model only in checkOptionContext.
				m_comboItem.m_text += buf.toString();
			} else if (m_formModel instanceof DefaultListModel) {
				String s = buf.toString();
				// In a list model each non-blank chunk becomes its own entry.
				if (!Utilities.isBlankSpaces(s)) {
					((DefaultListModel)m_formModel).addElement(buf.toString());
				}
			}
		} else if (m_bInTextArea && m_formModel != null) {
			if (m_formModel instanceof Document) {
				Document d = (Document)m_formModel;
				try {
					d.insertString(d.getLength(), buf.toString(), null);
				} catch (BadLocationException e) {}
			}
		} else {
			// Content elements point into the shared text buffer instead of holding their own
			// text.
			Element elem = new Element(9);
			setBufferPointers(elem, buf);
			elem.setDocument(this);
			setTextAttributes(elem);
			if (m_bInAnchor) {
				m_relatedElements.addElement(elem);
			}
			if (m_tagStack.empty()) {
				m_rootElement = new Element(0);
				setBufferPointers(m_rootElement);
				m_tagStack.push(m_rootElement);
			}

			Element e = (Element)m_tagStack.peek();
			e.addChild(elem);
		}
	}

	protected TextAttributes handleFont(Tag t, boolean bStart) {
		// first copy over previous character attributes
		TextAttributes currentAtts = getTextAttributes(t);

		String color = (String)t.getAttribute("color");
		if (color != null) {
			Color c = Utilities.stringToColor(color);
			if (c != null) {
				currentAtts.color = c;
			}
		}

		String face = currentAtts.font.getFamily();
		String value = (String)t.getAttribute("face");
		if (value != null) {
			value = value.toLowerCase();
			String fontName = getDefaultFontFace(); // use default font
			java.util.StringTokenizer st = new java.util.StringTokenizer(value,
				",");
			while (st.hasMoreTokens()) {
				String tok = st.nextToken().trim();
				// The first token that matches wins. "arial" is mapped before the installed-font
				// check, but "helvetica" only after it. If no token matches, the default face is
				// used.
				if (tok.equals("arial")) {
					fontName = "sansserif";
					break;
				}
				if (haveFont(tok)) {
					fontName = tok;
					break;
				}
				if (tok.equals("courier")
					|| tok.equals("monospaced")) {
					fontName = "courier";
					break;
				}
				if (tok.equals("helvetica")) {
					fontName = "sansserif";
					break;
				}
			}
			face = fontName;
		}

		int size = currentAtts.font.getSize();
		value = (String)t.getAttribute("size");
		if (value != null) {
			int fs = TextAttributes.getFontSize(getDefaultFontSize(), value);
			if (fs != -1) {
				size = fs;
			}
		}

		int style = currentAtts.font.getStyle();
		value = (String)t.getAttribute("style");
		if (value != null) {
			int idx;
			do {
				idx = value.indexOf(';');
				// Splits on ';' and reads only font-size given in pt and color.
				// "font-size:10pt;color:red" sets size 10. A value such as "10 pt" fails to parse
				// and is skipped.
				if (idx != -1 || idx == -1 && value.length() > 0) {
					String s = null;
					if (idx != -1) {
						s = value.substring(0, idx);
					} else {
						s = value;
					}
					int colonIndex = s.indexOf(':');
					if (colonIndex != -1) {
						String keyValue = null;
						String key = s.substring(0, colonIndex).trim();
						if (colonIndex != s.length() - 1) // not colon last
						{
							keyValue = s.substring(colonIndex + 1).trim();
						}

						if (keyValue != null) {
							if (key.equalsIgnoreCase("font-size")) {
								int ptIdx = keyValue.indexOf("pt");
								if (ptIdx != -1) {
									try {
										size = Integer.parseInt(keyValue
											.substring(0, ptIdx));
									} catch (NumberFormatException e) {}
								}
							} else if (key.equalsIgnoreCase("color")) {
								Color c = Utilities.stringToColor(keyValue);
								if (c != null) {
									currentAtts.color = c;
								}
							}
						}
					}

					if (idx != -1) {
						if (idx == value.length() - 1) {
							// A trailing ';' ends the loop; otherwise the rest after it is parsed
							// next.
							break; // semicolon  is last
						}
						value = value.substring(idx + 1); // continue
					}
				}
			} while (idx != -1);
		}

		currentAtts.font = new Font(face, style, size);
		// End tags pop here, so handleCharacterEnd must not pop again for id 52.
		if (!bStart && !m_characterStack.empty()) {
			m_characterStack.pop();
		}
		return currentAtts;
	}

	protected void handleHeadingStart(Tag t) {
		// first copy over any previous settings
		TextAttributes currentAtts = getTextAttributes(t);
		String face = currentAtts.font.getFamily();
		int style = Font.BOLD;
		int size;
		int defaultSize = getDefaultFontSize();

		switch (t.getID()) {
			case 14:
				// With a default of 12, ids 14-19 give 18, 16, 14, 12, 11 and 10, all bold.
				size = defaultSize + 6;
				break;
			case 15:
				size = defaultSize + 4;
				break;
			case 16:
				size = defaultSize + 2;
				break;
			case 17:
				size = defaultSize;
				break;
			case 18:
				size = defaultSize - 1;
				break;
			case 19:
				size = defaultSize - 2;
				break;
			default:
				size = defaultSize;
				break;
		}

		currentAtts.font = new Font(face, style, size);
		m_characterStack.push(currentAtts);
	}

	public void handleNoBreakSpace() {
		if (m_bInIFrame) {
			return;
		}
		Element elem = new Element(101);

		setBufferPointers(elem);
		elem.setDocument(this);
		setTextAttributes(elem);
		if (m_bInAnchor) {
			m_relatedElements.addElement(elem);
		}

		// Unlike handleContent, no root is created here; with an empty stack the element is not
		// attached.
		if (!m_tagStack.empty()) {
			Element e = (Element)m_tagStack.peek();
			e.addChild(elem);
		}
	}

	protected void handleSelect(Tag t) {
		JComponent c = null;
		if (t.isAttributeDefined("multiple")) {
			m_formModel = new DefaultListModel();
			JList list = new JList((DefaultListModel)m_formModel);
			c = new JScrollPane(list);
		} else {
			m_formModel = new DefaultComboBoxModel();
			c = new JComboBox((ComboBoxModel)m_formModel);
		}

		t.setAttribute("component", c);
		if (m_form != null) {
			Element e = new Element(t.getID());
			setBufferPointers(e);
			e.setAttributes(t.getAttributesCopy());
			m_form.addComponent(e);
		}
	}

	/**
	* This method handles callback from the parser.
	* It sends the Tag off to the appropriate handler
	* depending on its type.
	* @param t            Tag in parsing which has triggered this callback.
	* @param bStartTag    true if the tag is the start of a block,
	* false if it is the end of a block.
	*/
	public void handleTag(Tag t, boolean bStartTag) {
		// inside an iframe everything but its end tag is ignored
		if (m_bInIFrame && (t.getID() != 67 || bStartTag)) {
			return;
		}

		switch (t.getID()) {
			case 34:
			case 63:
			case 75:
			case 76:
			case 77:
			case 78: {
					return;
				}
			case 10: {
					handleAnchor(t, bStartTag);
					break;
				}
			case 28:
				m_bInPreformat = bStartTag;
			// pass through to below
			case 38:
			case 40:
			case 41:
			case 42:
			case 46:
			case 48:
			case 52:
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 65:
			case 68:
			case 72:
			case 73:
			case 74: {
					if (bStartTag) {
						handleCharacterStart(t);
					} else {
						handleCharacterEnd(t);
					}
					break;
				}
			case 53: {
					// Fills the element created in the constructor. The base URL changes only when
					// href resolves, and the tag then falls through to become an ordinary block
					// element.
					m_baseElement.setAttributes(t.getAttributesCopy());
					URL u = Utilities.setURLProperty(null,
						"href", t.getAttributes());
					if (u != null) {
						m_baseURL = u;
					}
				} // falls through
			// Case 66 after this default is still reachable, because the default ends with break.
			default: {
					if (bStartTag) {
						handleBlockStart(t);
					} else {
						handleBlockEnd(t);
					}
				}
				break;
			case 66: {
					if (bStartTag) {
						m_form = new FormProcessor(m_renderer,
							t.getAttributesCopy());
					} else if (m_form != null) {
						m_formProcessors.addElement(m_form);
						m_form = null;
					}
					break;
				}
		} // end switch
	}

	protected boolean haveFont(String face) {
		// Matching ignores case; with no font list nothing matches.
		if (m_fontList != null) {
			for (int i = 0; i < m_fontList.length; i++) {
				if (m_fontList[i].equalsIgnoreCase(face)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean isTextSelected() {
		// -1 marks an unset end, so both ends must be set.
		return m_selectedP0 != -1 && m_selectedP1 != -1;
	}

	public void printDebugTree() {
		printTree(m_rootElement, 0);
		closeLog();
	}

	void printTree(Element e, int index) {
		String indent = "";
		for (int i = 0; i < index; i++) {
			indent += ' ';
		}

		String attStr = "";
		Hashtable atts = e.getAttributes();
		for (Enumeration enumeration = atts.keys(); enumeration
			.hasMoreElements();) {
			Object key = enumeration.nextElement();
			Object value = atts.get(key);
			if (value != null) {
				attStr += " " + key + "=" + value;
			}
		}

		if (e.getType() == 9) {
			String style = "";
			Font f = e.getFont();
			if (f != null) {
				style = String.valueOf(f.getStyle());
			}

			// Character data is shown between x markers so that leading and trailing spaces stay
			// visible.
			String str = new String(e.getCharData());
			toLog(indent + getElementName(e)
				+ " :x" + str + "x(" + attStr + ")" + " style= " + style, 0);
		} else {
			toLog(indent + getElementName(e)
				+ "  (" + attStr + ")", 0);
		}

		// Each tree level is indented 2 more spaces.
		index += 2;
		for (int i = 0; i < e.getElementCount(); i++) {
			printTree(e.getElementAt(i), index);
		}
	}

	public void resetElements() {
		if (m_rootElement != null) {
			m_rootElement.reset();
		}
	}

	protected void setBufferPointers(Element elem) {
		int p0 = m_textbuffer.length();
		elem.setTextPointers(p0, p0);
	}

	protected void setBufferPointers(Element elem, StringBuffer buffer) {
		int p0 = m_textbuffer.length();
		int p1 = p0;

		char[] data = new char[buffer.length()];
		buffer.getChars(0, buffer.length(), data, 0);
		m_textbuffer.append(data);

		// p1 is inclusive: with 10 chars already buffered, appending "abc" gives p0 = 10 and p1 =
		// 12. An empty buffer gives p1 = p0 - 1.
		p1 = m_textbuffer.length() - 1;
		elem.setTextPointers(p0, p1);
	}

	/**
	* collects any character level attributes from the character stack
	* and applies it to a given Element (both presentation and logical).
	*@param elem element to apply attributes to
	*/
	protected void setTextAttributes(Element elem) {
		TextAttributes atts = null;
		if (!m_characterStack.empty()) { // Get previous
			// The stacked entry itself is used, without a copy.
			atts = (TextAttributes)m_characterStack.peek();
		} else { // Get default
			atts = createDefaultTextAttributes();
		}
		atts.multiplexAttributes(elem);

		elem.m_focusColor = m_alinkColor;
		elem.setFont(atts.font);

		elem.m_bInPreformat = m_bInPreformat;
	}

	public void startingParsing(URL u) {
		m_url = u;
		m_baseURL = u;
		m_textbuffer.setLength(0);
		m_rootElement = new Element(100);
		m_tagStack.removeAllElements();
		// The type 100 holder collects the top-level elements until finishedParsing replaces it.
		m_tagStack.push(m_rootElement);
		m_renderer.notifyStatusListeners(1, m_baseURL);

	}

	public static void toLog(String str, int nIndent) {
		if (pwOut == null) {
			try {
				String dir = System.getProperty("user.dir");
				FileOutputStream fOut = new FileOutputStream(new File(dir, "parser.log"));
				pwOut = new PrintWriter(fOut);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

		if (nIndent > 0) {
			indent += nIndent;
		}

		String identStr = "";
		for (int i = 0; i < indent; i++) {
			identStr += " ";
		}

		// A positive nIndent is applied before printing and a negative one after, so a +2 call and
		// its -2 partner print at the same depth. For example, ("a", 2) prints at 2 and ("b", -2)
		// prints at 2, then returns to 0.
		pwOut.println(identStr + str);
		if (nIndent < 0) {
			indent += nIndent;
		}
	}

	public void unSelectText() {
		m_selectedP0 = -1;
		m_selectedP1 = -1;
	}

	protected void writeElement(HTMLTags tags, PrintWriter out, Element e,
		int nIndent) {
		String s = "";
		boolean bBlock = false;
		boolean bBreaksFlow = false;
		String name = HTMLDefs.getName(e.getType());
		if (name != null) {
			Tag t = tags.getTag(name);
			if (t != null) {
				bBlock = t.isBlockTag();
				bBreaksFlow = t.breaksFlow();
			}
		}

		if (bBlock || bBreaksFlow) {
			for (int i = 0; i < nIndent; i++) {
				s += " ";
			}
			out.println("");
		}

		out.print(s + e.toString());

		// Each level is indented 4 more. Only block tags get a closing tag, and it uses the indent
		// of the opening line.
		nIndent += 4;
		for (int i = 0; i < e.getElementCount(); i++) {
			Element elem = e.getElementAt(i);
			if (elem != null) {
				writeElement(tags, out, elem, nIndent);
			}
		}

		if (bBlock) {
			out.println("");
			out.println(s + "</" + e.getName() + ">");
		}
	}

	public void writeToStream(PrintWriter out) {

		if (m_rootElement != null) {
			writeElement(new HTMLTags(), out, m_rootElement, 0);
		}
	}
}
