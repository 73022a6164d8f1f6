package lawson.jed;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This implements the tab panel.
 */

public class LWTabFolder extends Container implements ActionListener {

    static final Font defaultFontSerif = new Font("SansSerif",
						  Font.PLAIN,
						  12);
    static final Font defaultFontSansSerif = new Font("SansSerif",
						      Font.PLAIN,
						      10);

    String currentComponent; //maps to a tab name.

    Panel cardPanel;
    TabRow tabRow;
    CardLayout cardLayout;
    int borderSize = 1; //border around component.
    int numTabs;

    /**
     * There should be only one folder focused at any particular time.
     * this holds the index of the focused folder.
     */
    int selectedFolder;

    /**
     * size of the empty area below the tabs.
     */
    final static int BOTTOM_CLEARANCE = 4;

    /**
     * Border color.
     */
    Color borderColor = Color.gray;

    /**
     * Keeps the torn-off components and their frames, keyed by
     * component.
     */
    Hashtable tabWindows = new Hashtable();

    public LWTabFolder() {
	super();
	compVector = new Vector();
	setLayout(null);
	tabRow = new TabRow(this);
	cardPanel = new Panel();
	cardLayout = new CardLayout();
	cardPanel.setLayout(cardLayout);
	add(tabRow);
	add(cardPanel);
        tabRow.addActionListener(this);
    }

    /**
     * A hash table with tab names as key, and corresponding component
     * as value. Used with the CardLayout manager.
     */
    Hashtable tabComps=new Hashtable();
    /**
     * Component insertion order. remove(int) indexes into this, and removeAll() walks it, so it
     * must gain and lose elements in step with tabComps.
     */
    Vector compVector; // maintains the remove order.

    /**
     * Add the component to the given tab.
     */
    public synchronized Component add(String tabName, Component c) {
	if (tabName == null)
	    tabName = tabRow.defaultName + " " + tabRow.tabLabels.size();
	tabRow.addTab(tabName);
	// numTabs is still the count before this tab, so only the very first tab added becomes current
	// here.
	if (numTabs==0)
	    this.setCurrentTab(tabName);
	numTabs++;
        if(currentComponent==null)
            currentComponent = tabName;
        tabComps.put(tabName,c);
	compVector.addElement(c);
	// The card name is the tab name, which lets cardLayout.show(cardPanel, tabName) find this
	// component.
	return cardPanel.add(tabName,c);
    }

    /**
     * Get the tab name for the specified component.
     */
    public String getTabName(Component co) {
        Enumeration enm = tabComps.keys();
	String tabName;
	while (enm.hasMoreElements()) {
	    tabName = (String) enm.nextElement();
	    if ( (Component)tabComps.get(tabName) == co) {
		return tabName;
	    }
	}
	return null;
    }

    public void remove(Component co) {
	// Hashtable.contains() tests values, so a component that was never added is ignored here.
	if (!tabComps.contains(co))
	    return;
	String tabName = null;
        Enumeration enm = tabComps.keys();
	while (enm.hasMoreElements()) {
	    tabName = (String) enm.nextElement();
	    if ( (Component)tabComps.get(tabName) == co) {
		break;
	    }
	}
	// A torn-off component sits in its frame, not in the card panel or tab row. It is taken out of
	// the frame, and the frame is disposed instead.
	if (tabWindows.containsKey(co)) {
	    TabFrame f = (TabFrame)tabWindows.get(co);
	    f.remove(co);
	    f.setVisible(false);
	    f.dispose();
	    tabWindows.remove(co);
	} else {
	    tabRow.removeTab(tabName);
	    cardPanel.remove(co);
	}
	// Show whatever tab the row now treats as current. This is null once no visible tabs are left.
	if (tabRow.getCurrentTab()!=null)
	    cardLayout.show(cardPanel, tabRow.getCurrentTab());
	currentComponent = tabRow.getCurrentTab();
	compVector.removeElement(co);
	tabComps.remove(tabName);
	numTabs--;
	invalidate();
	repaint();
    }

    public void remove(int i) {
	remove((Component)compVector.elementAt(i));
    }

    public void removeAll() {
	// Work on a copy, because each remove() call takes an element out of compVector and would
	// shift the indices under this loop.
	Vector clonedComps = (Vector)compVector.clone();
	for (int i=0; i<clonedComps.size(); i++) {
	    remove((Component)clonedComps.elementAt(i));
	}
    }

    public void resetUnviewedFlag(){
	tabRow.unviewedTabs.removeAllElements();
	tabRow.viewedTabs.removeAllElements();

        Enumeration enm = tabComps.keys();
	while (enm.hasMoreElements()) {
	    String tabName = (String) enm.nextElement();
	    Component c = (Component)tabComps.get(tabName);
	    if(c != null && c instanceof FolderPanel) {
		FolderPanel fp =(FolderPanel)c;
		fp.setUnviewedFlag(!c.isVisible());
	    }
	    if(!c.isVisible()) {
		tabRow.unviewedTabs.addElement(tabName);
	    } else {
		tabRow.viewedTabs.addElement(tabName);
	    }
	}
    }

    public void show(String tab) {
	if (tab!=null) {
	    tabRow.setCurrentTab(tab);
	    cardLayout.show(cardPanel, tab);
            currentComponent = tab;
	}
    }

    /**
     * The last character of the flag string is the new label flag.
     * When it is "2", the tab whose folder id matches folderId is made
     * the current tab unless it already is.
     * @param folderId the folder id to look for among the tabs.
     */
    public void setTabLabelFlags(String folderId, String flags) {
        // Null or empty flags change nothing. Otherwise only the last character is used: for "ab2"
        // the flag is "2".
        if (flags == null || 0 == flags.length())
            return;
        int len = flags.length();
        @SuppressWarnings("unused")
		String switchStatus = flags.substring(0,len - 1);
        String newLabelFlag = flags.substring(len - 1);

        Component c;
        Enumeration enm = tabComps.keys();
	while (enm.hasMoreElements()) {
	    String tabName = (String) enm.nextElement();
            if (tabName == null)
                continue;
	    c = (Component) tabComps.get(tabName);
            if (c == null || !(c instanceof FolderPanel))
                continue;
            FolderPanel fp = (FolderPanel)c;
            String tranFldId = fp.getTranFldId();
            if ((tranFldId == null) || !(folderId.equals(tranFldId)))
                continue;
            boolean isCurrent = tabName.equals(currentComponent);
            if (newLabelFlag.equals("2") && !isCurrent) {
                setCurrentTab(tabName);
            }
        }
    }

    /**
     * Returns, for each folder panel with a tranFldId, that id mapped to the tab name plus "2" if
     * it is the current tab, or "0" otherwise. For example, current tab "Main" gives "Main2".
     * setTabLabelFlags() reads the same trailing "2". A null table gets a new one; a given table
     * is filled in place, and entries for the same id are overwritten.
     */
    public Hashtable getTabFocusDmeParams(Hashtable data) {
        Component c;

        if (data == null) {
            data = new Hashtable();
        }
        Enumeration enm = tabComps.keys();
	while (enm.hasMoreElements()) {
	    String tabName = (String) enm.nextElement();
            if (tabName == null)
                continue;
	    c = (Component) tabComps.get(tabName);
            if (c == null || !(c instanceof FolderPanel))
                continue;
            FolderPanel fp = (FolderPanel)c;
            String tranFldId = fp.getTranFldId();
            if (tranFldId == null)
                continue;
            String switchStatus = "";
            if (currentComponent != null && tabName.equals(currentComponent)) {
                switchStatus = tabName + "2";
            }
            else {
                switchStatus = tabName + "0";
            }
            data.put(tranFldId, switchStatus);
	}//while
        return data;
    }

    /**
     * The folder with the given name will be set as the current
     * folder. Objects such as menu items can call this method to show
     * a specific folder even if they don't have a pointer to the
     * folder object in the display.
     */
    public void setCurrentTab(String name) {
	show(name);
    }

    public String getCurrentTab() {
	if (tabRow!=null) {
	    return tabRow.getCurrentTab();
	} else {
	    return null;
	}
    }

    /**
     * Like show(), but also changes the folder focus.
     */
    public void first() {
	selectedFolder = 0;
	show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Like show(), but also changes the folder focus.
     */
    public void last() {
	// numTabs also counts torn-off tabs, while the row indexes only visible labels. getTabName()
	// returns null for an index outside them, and show() ignores null.
	selectedFolder = numTabs-1;
	show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Like show(), but also changes the folder focus.
     */
    public void next() {
	// Wraps from the last tab back to the first.
	selectedFolder++;
	if (selectedFolder >= numTabs) {
	    selectedFolder = 0;
	}
	show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Like show(), but also changes the folder focus.
     */
    public void previous() {
	// Wraps from the first tab to the last.
	selectedFolder--;
	if (selectedFolder < 0) {
	    selectedFolder = numTabs-1;
	}
	show(tabRow.getTabName(selectedFolder));
    }

    /**
     * Receive the action event from the tab row.
     */
    public void actionPerformed(ActionEvent ae) {
	show(ae.getActionCommand());
	// Focus goes back to the row only for clicks or keys that came from the row itself.
	if (ae.getSource() instanceof TabRow) {
	    tabRow.requestFocus();
	}
    }

    /**
     * Sets the unviewed flags that are stored in the panels. The
     * panel.paint() method will read the flag to set or clear the
     * alert label.
     */
    public void setUnviewedFlag() {
        /* Use the tab's visible status to set the alert flag and hence
           label.
        */
        Component c;
        Enumeration enm = tabRow.unviewedTabs.elements();
	while (enm.hasMoreElements()) {
	    String tabName = (String) enm.nextElement();
	    c = (Component) tabComps.get(tabName);
            if (c == null || !(c instanceof FolderPanel))
                continue;
            FolderPanel fp = (FolderPanel)c;
            // Tabs still marked unviewed get the flag while their panel is hidden. Tabs already
            // viewed always have it cleared.
            fp.setUnviewedFlag(!c.isVisible());
        }
        enm = tabRow.viewedTabs.elements();
	while (enm.hasMoreElements()) {
	    String tabName = (String) enm.nextElement();
	    c = (Component) tabComps.get(tabName);
            if (c == null || !(c instanceof FolderPanel))
                continue;
            FolderPanel fp = (FolderPanel)c;
            fp.setUnviewedFlag(false);
        }
    }

    Font tabFont;
    public Font getTabFont() {
	if (tabFont != null) {
	    return tabFont;
	} else {
	    return defaultFontSerif;
	}
    }

    public void setTabFont(Font font) {
	Font orgFont = tabFont;
	if (font != null) {
	    tabFont = font;
	    if (orgFont != font) {
		tabRow.setUpTabs();
	    }
	} else {
	    tabFont = defaultFontSerif;
	}
	// Update the fonts on the tear-off folders.
        for (Enumeration tabs = tabWindows.elements();
	     tabs.hasMoreElements(); ) {
	    try {
		TabFrame p = (TabFrame)tabs.nextElement();
		if (p != null) {
		    p.setFont(font);
		}
	    } catch (Exception e) {
	    }
        }
	// Change layout-related fonts.
	Component comps[] = cardPanel.getComponents();
	if (comps != null) {
	    for (int k = 0; k < comps.length; k++) {
		try {
		    FormPanel fp = (FormPanel)comps[k];
		    fp.setLayoutFont(font);
		} catch (Exception e) {
		}
	    }
	}
    }

    public Color getTextColor() {
	return tabRow.getForeground();
    }
    public void setTextColor(Color color) {
	tabRow.setForeground(color);
    }
    public Color getTabColor() {
	return tabRow.getTabColor();
    }
    public void setTabColor(Color color) {
	tabRow.setTabColor(color);
    }
    public Color getSelectedColor() { 
	return tabRow.getSelectedColor();
    }
    public void setSelectedColor(Color color) {
	tabRow.setSelectedColor(color);
    }
    public Color getHighlightColor() {
	return tabRow.getHighlightColor();
    }
    public void setHighlightColor(Color color) {
	tabRow.setHighlightColor(color);
    }

    /**
     * Turn the tab into a separate frame, using the same panel
     * component.
     */
    void doTabTearoff(String tabName) {
	Component comp = (Component)tabComps.get(tabName);
	// The tab leaves the row first so the row picks a new current tab. That card is shown before
	// the component moves to its own frame.
	tabRow.removeTab(tabName);
	cardPanel.remove(comp);
	if (tabRow.getCurrentTab()!=null)
	    cardLayout.show(cardPanel, tabRow.getCurrentTab());
	currentComponent = tabRow.getCurrentTab();
	TabFrame frame = new TabFrame(this, comp, tabName);
	// Keyed by component, which remove() and validate() rely on.
	tabWindows.put(comp, frame);
	invalidate();
	repaint();
    }

    /**
     * Convert the frame back to a tab.
     */
    void putBackTab(TabFrame frame, String tabName) {
	// restoreTab() puts the label back in its original position among the visible tabs.
	tabRow.restoreTab(tabName);
	Component comp = (Component)tabComps.get(tabName);
	cardPanel.add(tabName, comp);
	if (tabRow.getCurrentTab()!=null)
	    cardLayout.show(cardPanel, tabRow.getCurrentTab());
	currentComponent = tabRow.getCurrentTab();
	tabWindows.remove(comp);
	invalidate();
	repaint();
    }

    public synchronized void doLayout() {
	// With borderSize 1 the card panel starts at (3, row height + 5). Its height is the folder
	// height minus the row, both borders, 6 and BOTTOM_CLEARANCE: a height of 300 with a 20-pixel
	// row gives 300-20-2-6-4 = 268.
	int rowSize = tabRow.getPreferredSize().height;
	tabRow.setBounds(0,0, this.getSize().width, rowSize);
	Dimension d = cardPanel.getMinimumSize();
	int w = d.width;
	cardPanel.setBounds(2+borderSize, 4+borderSize+rowSize,
			    w,
                            this.getSize().height-rowSize-2*borderSize -6 -BOTTOM_CLEARANCE);
	cardPanel.doLayout();
    }

    public void setSize(int width, int height) {
	// Lays out at once instead of waiting for a later validate().
	super.setSize(width, height);
	doLayout();
    }

    public void setSize(Dimension d) {
	setSize(d.width, d.height);
    }

    public void setBounds(int x, int y, int width, int height) {
	super.setBounds(x, y, width, height);
	doLayout();
    }

    public void setBounds(Rectangle rect) {
	setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    public Dimension getMinimumSize() {
	Dimension fd = new Dimension(0,0);
	Enumeration enm = tabComps.elements();
	Dimension md;
	while (enm.hasMoreElements()) {
	    md = ((Component)enm.nextElement()).getMinimumSize();
	    if (md.width > fd.width) fd.width = md.width;
	    if (md.height > fd.height) fd.height = md.height;
	}
	// Size of the largest child plus decoration. A 200x150 child with a 20-pixel row gives 204 x
	// (150+20+2+6+4) = 204 x 182. tabComps also holds torn-off components, so they count too.
	fd.width += 2*borderSize +2;
	fd.height += tabRow.getMinimumSize().height+2*borderSize +6 + BOTTOM_CLEARANCE;
	return fd;
    }

    public Dimension getPreferredSize() {
	return getMinimumSize();
    }

    /**
     * Paints without clearing the background first.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	super.paint(g);
	Dimension panelSize = getSize();
	// The bevel is lighter on top and left and darker on bottom and right. It stops
	// BOTTOM_CLEARANCE pixels above the bottom edge.
	panelSize.height -= BOTTOM_CLEARANCE;
	int row = tabRow.getSize().height;
	for (int i=0; i<borderSize; i++) {
	    g.setColor(getBackground().brighter());
	    g.drawLine(i, row+i+1, panelSize.width-i-1, row+i+1);
	    g.drawLine(i, row+i, i, panelSize.height-i-1);
	    g.setColor(getBackground().darker());
	    g.drawLine(i, panelSize.height-i-1,
		       panelSize.width-i-1, panelSize.height-i-1);
	    g.drawLine(panelSize.width-i-1, row+i,
		       panelSize.width-i-1, panelSize.height-i-1);
	}
    }

    public void validate() {
        super.validate();
	Enumeration enm = this.tabWindows.elements();
	while(enm.hasMoreElements()) {
	    ((TabFrame)enm.nextElement()).validate();
	}
    }

    /**
     * Mouse events over the tabs go to the tab row, not to this container, so listeners are
     * registered on both.
     */
    public void addMouseListener(MouseListener ml) {
	super.addMouseListener(ml);
	tabRow.addMouseListener(ml);
    }

    public void addMouseMotionListener(MouseMotionListener mml) {
	super.addMouseMotionListener(mml);
	tabRow.addMouseMotionListener(mml);
    }

    public void removeMouseListener(MouseListener ml) {
	super.removeMouseListener(ml);
	tabRow.removeMouseListener(ml);
    }

    public void removeMouseMotionListener(MouseMotionListener mml) {
	super.removeMouseMotionListener(mml);
	tabRow.removeMouseMotionListener(mml);
    }

    /**
     * This class draws the tabs using run-time data such as the label
     * string.
     */
    static class TabRow extends Component {
        private LWTabFolder owner;
	int HIGHLIGHT_NONE = 0;
	final int HIGHLIGHT_TAB = 1;
	final int HIGHLIGHT_TEAR = 2;
	/**
	 * frontTab is the tab drawn on top, which follows the mouse. selectedTab is the current tab.
	 * The two differ only while hovering.
	 */
	int frontTab;
	int selectedTab;
	int lastHighlight = HIGHLIGHT_NONE;

	int tabWidth;
	int tabHeight;
	int tabOffset;

	/**
	 * Keeps all tabs previously added, in the order in which they
	 * were created. tabLabels holds only the tabs currently shown
	 * in the row.
	 */
	Vector allTabs = new Vector();

	/**
	 * the visible labels.
	 */
	Vector tabLabels = new Vector();
	Vector unviewedTabs = new Vector();
	Vector viewedTabs = new Vector();

	/**
	 * The colors of the tabs.
	 */
	Color tabColor = new Color(255, 240, 200);
	Color selectedColor =  new Color(200, 240, 250);
	Color tabBorderColor = Color.gray;
	Color highlightColor = Color.red;

	/**
	 * The default tab name.
	 */
	String defaultName="Untitled";
        private boolean inFocus;

	public TabRow(LWTabFolder parent) {
	    super();
	    this.owner = parent;
	    enableEvents(AWTEvent.MOUSE_EVENT_MASK	|
			  AWTEvent.MOUSE_MOTION_EVENT_MASK	|
  			  AWTEvent.FOCUS_EVENT_MASK |
			  AWTEvent.KEY_EVENT_MASK);
            inFocus = false;
	}

	public void addTab(String tab) {
	    if (tab != null) {
		tabLabels.addElement(tab);
		allTabs.addElement(tab);
		unviewedTabs.addElement(tab);
		viewedTabs.removeElement(tab);
	    } else {
		// A null name becomes the default name plus the number of visible tabs, for example
		// "Untitled 2".
		String tabName = defaultName + " " + tabLabels.size();
		tabLabels.addElement(tabName);
		allTabs.addElement(tabName);
		unviewedTabs.addElement(tabName);
		viewedTabs.removeElement(tabName);
	    }
	    invalidate();
	    setUpTabs();
 	    repaint();
	}

	/**
	 * Removes the specified tab and updates the display.
	 */
	public void removeTab(String tab) {
	    if (tab==null)
		return;
	    String currentTab = getCurrentTab();
	    tabLabels.removeElement(tab);
	    // The index is taken from the list after removal, so selectedTab-1 is the left neighbour.
	    // setCurrentTab() clamps -1 to 0.
	    if (tab.equals(currentTab)) {
		// make the tab on the left the current if possible.
		setCurrentTab(selectedTab-1);
	    } else {
		// keep the current tab current.
		setCurrentTab(currentTab);
	    }
	    invalidate();
	    setUpTabs();
 	    repaint();
	}

	/**
	 * bring the taken off tab back to the row in the proper position.
	 */
	public void restoreTab(String tab) {
	    // Nothing happens for a tab already shown, or for one never added.
	    if (tabLabels.indexOf(tab)>=0)
		return;
	    String currentTab = getCurrentTab();
	    int index = allTabs.indexOf(tab);
	    int i;
	    if (index>=0) {
		// Inserts before the first visible tab created at or after this one. With allTabs A,B,C
		// and visible A,C, restoring B gives A,B,C.
		for (i=0; i<tabLabels.size(); i++) {
		    if (allTabs.indexOf(tabLabels.elementAt(i))
			>= index) {
			tabLabels.insertElementAt(tab, i);
			break;
		    }
		}
		if (i==tabLabels.size()) {
		    tabLabels.addElement(tab);
		}
	    } else {
		return;
	    }
	    if (currentTab==null) {
		setCurrentTab(tab);
	    } else {
		setCurrentTab(currentTab);
	    }
	    setUpTabs();
	    invalidate();
	    repaint();
	}

	public Color getTextColor() {
	    return getForeground();
	}
	public void setTextColor(Color color) {
	    if (color != null) {
		setForeground(color);
		repaint();
	    }
	}

	public Color getTabColor() {
	    return tabColor;
	}
	public void setTabColor(Color color) {
	    if (color != null) {
		this.tabColor = color;
		repaint();
	    }
	}

	public Color getSelectedColor() {
	    return selectedColor;
	}
	public void setSelectedColor(Color color) {
	    if (color != null) {
		this.selectedColor = color;
		repaint();
	    }
	}
	public Color getHighlightColor() {
	    return highlightColor;
	}
	public void setHighlightColor(Color color) {
	    if (color != null) {
		this.highlightColor = color;
		repaint();
	    }
	}

	/**
	 * returns the tab name at 'index' position.
	 */
	public String getTabName(int index) {
	    try {
		return (String)tabLabels.elementAt(index);
	    } catch (ArrayIndexOutOfBoundsException e) {
		return null;
	    }
	}

	public String getCurrentTab() {
	    return getTabName(selectedTab);
	}

	public void setCurrentTab(String tab){
	    setCurrentTab(tabLabels.indexOf(tab));
	}

	/**
	 * The index is clamped into range. With no visible tabs it ends as -1, and getCurrentTab()
	 * then returns null because getTabName() catches the bounds error.
	 */
	void setCurrentTab(int tabIndex) {
	    if (tabIndex<0)
		tabIndex = 0;
	    else {
		if (tabIndex>=tabLabels.size()) {
		    tabIndex = tabLabels.size()-1;
		}
	    }
	    if (tabIndex<tabLabels.size()) {
		String tab= (String)tabLabels.elementAt(tabIndex);
		// Becoming current marks the tab as viewed.
		unviewedTabs.removeElement(tab);
		viewedTabs.addElement(tab);
	    }
	    selectedTab = tabIndex;
	    frontTab = tabIndex;
	    repaint();
	}

	/**
	 * Set up initial values after the font has been set in the parent.
	 */
	void setUpTabs() {
	    FontMetrics fm = getFontMetrics(owner.getTabFont());
	    int maxTabWidth = 0;
	    String s;
	    for (int i=0; i<tabLabels.size(); i++) {
		s = (String)tabLabels.elementAt(i);
		if (fm.stringWidth(s) > maxTabWidth) {
		    maxTabWidth = fm.stringWidth(s);
		}
	    }
	    // Every tab is as wide as the widest label plus 8, and 1.3 font heights tall.
	    tabWidth = maxTabWidth+8;
	    tabHeight = (int)(fm.getHeight()*1.3);
	    // When the tabs overflow, the offset spreads them so the last one ends at the right edge.
	    // A 200-wide row with 5 tabs of width 60 gives (200-60)/4 = 35.
	    if (tabWidth*tabLabels.size() > getSize().width &&
		tabLabels.size()>1) {
		// tabs overlap when the row is too narrow.
		this.tabOffset = (getSize().width-tabWidth)/(tabLabels.size()-1);
	    } else {
		this.tabOffset = tabWidth;
	    }
	}

	/**
	 * Returns the tab index if any tab occupies the given location.
	 * Else returns -1.
	 *
	 * @param x horizontal position
	 * @param y vertical position
	 */
	int getTabAt(int x, int y) {
	    if (y > tabHeight)
		return -1;
	    if (x >= (tabLabels.size() -1)* tabOffset + tabWidth)
		return -1;
	    // When the tabs do not overlap, the index is the column.
	    if (tabOffset >= tabWidth) {
		return x/tabOffset;
	    }
	    // When they overlap, the front tab claims its whole width. Left of it each tab owns its
	    // left edge; right of it the index is counted from the right edge.
	    if (this.frontTab*tabOffset <= x &&
		x<= this.frontTab*tabOffset + tabWidth) {
		return this.frontTab;
	    }
	    int tab;
	    if (x<frontTab*tabOffset) {
		tab = x/tabOffset;
	    } else {
		tab = tabLabels.size()-1- (getSize().width-x)/tabOffset;
	    }
	    return tab;
	}

	/**
	 * Draw the specified tab using the given highlight status.
	 */
	void drawTab(Graphics g, int tabIndex, int highlightStatus) {
	    if (tabIndex<0 || tabIndex>=tabLabels.size())
		return;
	    Font font = owner.getTabFont();
	    String s = (String)tabLabels.elementAt(tabIndex);
	    FontMetrics fm = getFontMetrics(font);
	    int x = tabIndex* tabOffset;
	    int y = 0;
	    int r = this.tabHeight/2;
	    // draw on a copy so the clip stays local to this tab
	    Graphics tabGc = g.create();
	    tabGc.clipRect(x,y, this.tabWidth, this.tabHeight);
	    if (tabIndex == selectedTab) {
		tabGc.setColor(selectedColor);
	    } else {
		tabGc.setColor(tabColor);
	    }
	    // The extra height r pushes the bottom corners outside the clip, so only the top corners
	    // are rounded.
	    tabGc.fillRoundRect(x, y, tabWidth-1, this.tabHeight+r, r, r);
	    if (highlightStatus == HIGHLIGHT_TAB) {
		tabGc.setColor(this.highlightColor);
	    } else {
		tabGc.setColor(this.tabBorderColor);
	    }
	    tabGc.drawRoundRect(x, y, tabWidth-1, this.tabHeight+r, r, r);
	    if (highlightStatus==HIGHLIGHT_TAB) {
		tabGc.setColor(this.highlightColor);
	    } else {
		tabGc.setColor(getForeground());
	    }
	    tabGc.setFont(font);

	    // label centered horizontally, text top a quarter tab height down
	    tabGc.drawString(s, x+(tabWidth-fm.stringWidth(s))/2,
			 y+r/2+fm.getAscent());

	    if (highlightStatus==HIGHLIGHT_TEAR) {
		tabGc.setColor(this.highlightColor);
	    } else {
		tabGc.setColor(getForeground());
	    }
	    for (int i=0; i<tabWidth; i+=3) {
		tabGc.drawLine(x+i*3, this.tabHeight-1,
			    x+i*3+3, this.tabHeight-1);
	    }
	    tabGc.dispose();
	    lastHighlight = highlightStatus;
	}

	public void update(Graphics gc) {
	    paint(gc);
	}

	public synchronized void paint(Graphics gc) {
	    if (getSize().width ==0 || getSize().height == 0)
		return;
	    // Tabs are drawn right to left so each one overlaps its right neighbour. The front tab is
	    // drawn last, on top of the rest.
	    for (int i=tabLabels.size()-1; i>=0; i--) {
		if (i!=frontTab) {
		    drawTab(gc, i, HIGHLIGHT_NONE);
		}
	    }
            // Makes the selected tab more "real."
            if (inFocus) {
                drawTab(gc, frontTab, HIGHLIGHT_TAB);
            }
            else {
                drawTab(gc, frontTab, HIGHLIGHT_NONE);
            }
	}

	/**
	 * The parent folder pane listens for action events
	 * that tell it to switch folders.
	 */
	private ActionListener actionListener;
	public void addActionListener(ActionListener al) {
	    actionListener = AWTEventMulticaster.add(actionListener,al);
	}

	public void removeActionListener(ActionListener al) {
	    actionListener = AWTEventMulticaster.remove(actionListener,al);
	}
	protected void processActionEvent(ActionEvent e) {
	    if (actionListener != null) {
		actionListener.actionPerformed(e);
	    }
	}

	public void processMouseEvent(MouseEvent me) {
	    /*
	     * Releasing over the lower edge of a tab tears it off into a
	     * separate frame; releasing elsewhere on a tab selects it.
	     */
	    if (me.getID() == MouseEvent.MOUSE_EXITED) {
		// When the mouse leaves, the hovered tab stops being drawn in front.
		frontTab = selectedTab;
		repaint();
	    } else if (me.getID() == MouseEvent.MOUSE_PRESSED) {
		getTabAt(me.getX(), me.getY());
	    } else if (me.getID() == MouseEvent.MOUSE_RELEASED) {
		int tabIndex = getTabAt(me.getX(), me.getY());
		if (tabIndex >= 0) {
		    // A release in the bottom BOTTOM_CLEARANCE pixels of a tab tears it off. The hover
		    // tear highlight uses a 5-pixel strip.
		    if (me.getY() >= tabHeight- BOTTOM_CLEARANCE) {
			try {
			    this.owner.doTabTearoff((String)tabLabels.elementAt(tabIndex));
			    repaint();
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		    } else {
			// The action event fires only when the selection changes. Its command is the tab name,
			// which the folder passes to show().
			if (tabIndex != selectedTab) {
			    setCurrentTab(tabIndex);
			    processActionEvent(new ActionEvent(this,
							       ActionEvent.ACTION_PERFORMED,
							       getTabName(tabIndex)) );
			}
		    }
		}
	    }
	    super.processMouseEvent(me);
	}

	public void processMouseMotionEvent(MouseEvent me) {
	    if (me.getID() == MouseEvent.MOUSE_MOVED) {
		int tabIndex = getTabAt(me.getX(), me.getY());
		if (tabIndex >= 0) {
		    int highlight = me.getY() >= tabHeight - 5 ? 
                        HIGHLIGHT_TEAR : HIGHLIGHT_TAB;
		    // Redraws directly, only when the hovered tab or its highlight kind changes. This
		    // avoids a repaint of the whole row on every move.
		    if (tabIndex != this.frontTab ||
			highlight != this.lastHighlight) {
			// remove highlight from old tab.
                        Graphics g = getGraphics();
                        this.drawTab(g, frontTab, HIGHLIGHT_NONE);
			// draw new tab in highlight color.
			this.frontTab = tabIndex;
			this.drawTab(g, frontTab, highlight);
			g.dispose();
		    }
		} else if (frontTab!=selectedTab) {
		    frontTab = selectedTab;
		    repaint();
		}
	    }
	    super.processMouseMotionEvent(me);
	}

        public void processFocusEvent(FocusEvent fe) {
            if (fe.getID() == FocusEvent.FOCUS_GAINED) {
                inFocus = true;
                repaint();
            }
            else if (fe.getID() == FocusEvent.FOCUS_LOST) {
                inFocus = false;
                repaint();
            }
            super.processFocusEvent(fe);
        }

	public void processKeyEvent(KeyEvent ke) {
	    if (ke.getID()==KeyEvent.KEY_PRESSED) {
		switch (ke.getKeyCode()) {
		case KeyEvent.VK_LEFT:
                    // The arrow keys wrap around at both ends, and the folder is told about the
                    // new tab.
                    setCurrentTab((selectedTab==0)?tabLabels.size()-1:selectedTab-1);
		    processActionEvent(
					new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED,
							getTabName(selectedTab)) );
		    break;
		case KeyEvent.VK_RIGHT:
		    setCurrentTab((selectedTab==tabLabels.size()-1)?0:selectedTab+1);
		    processActionEvent(
					new ActionEvent(this,
						ActionEvent.ACTION_PERFORMED,
							getTabName(selectedTab)) );
		    break;
		}
	    }
	    super.processKeyEvent(ke);
	}

	/**
	 * Same as the preferred size.
	 */
	public Dimension getMinimumSize() {
	    return getPreferredSize();
	}

	/**
	 * Room for every tab side by side.
	 */
	public Dimension getPreferredSize() {
	    // Recomputes the tab metrics so the size matches the current labels and font.
	    setUpTabs();
	    return new Dimension( this.tabWidth* tabLabels.size(),
				  this.tabHeight);
	}

	private Image offscreen;

	public synchronized void setSize(int width, int height) {
	    offscreen = null;
	    super.setSize(width, height);
	}
	public void setSize(Dimension d) {
	    setSize(d.width, d.height);
	}

	public synchronized void setBounds(int x, int y, int width,int height) {
	    offscreen = null;
	    super.setBounds(x, y, width, height);
	}

	public void setBounds(Rectangle rect) {
	    this.setBounds(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Lets the row take focus, so arrow keys and the focus highlight work.
	 */
	public boolean isFocusTraversable() {
	    return true;
	}
    }

    /**
     * A window for allowing controls to jump out of their tabs. The
     * tab is simply moved to a separate frame. A single ScrollPane
     * added to the frame allows scrolling of the content if the
     * panel size is too small to view all objects.
     *
     */
    static class TabFrame extends Frame implements ActionListener, WindowListener {
        private LWTabFolder owner;
	MenuBar menubar;
	Component comp;
	String tabName;
	ScrollPane scrollPane;
	Panel tabPanel;

	public TabFrame(LWTabFolder parent, Component comp, String title) {
	    super(title);
	    this.owner = parent;
	    tabPanel = new Panel();
	    tabName = title;
	    this.comp = comp;
	    setTitle(tabName);
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    super.setBackground(parent.getBackground());
	    setFont(parent.getTabFont());
	    setLayout(new BorderLayout(0,0));
	    scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
	    tabPanel.setLayout(new BorderLayout(0,0));
	    Dimension tabSize = comp.getMinimumSize();
	    int x = tabSize.width;
	    int y = tabSize.height;
	    // "10" to take into account the default layout's empty space.
	    scrollPane.setSize((x+10), (y+10));
            Menu m = new Menu("Folder");
	    m.setFont(defaultFontSansSerif);
            m.add("Put back in folder");
            m.add("Remove this window");
	    menubar = new MenuBar();
            menubar.add(m);
	    setMenuBar(menubar);
	    tabPanel.add(comp, BorderLayout.CENTER);
	    scrollPane.add(tabPanel);
	    add("Center",scrollPane);
	    // CardLayout may have hidden this component as a non-current card, so it is made visible
	    // again in the frame.
	    comp.setVisible(true);
            m.addActionListener(this);
	    this.addWindowListener(this);
	    pack();
	    setVisible(true);
	}

        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
	    // The frame is disposed before putBackTab() moves the component back into the card panel.
	    if (cmd.equals("Put back in folder")) {
		this.setVisible(false);
		dispose();
		this.owner.putBackTab(this, this.tabName);
	    } else if (cmd.equals("Remove this window")) {
		this.setVisible(false);
		dispose();
	    }
	}

	public void windowActivated(WindowEvent e){
	}
	public void windowClosed(WindowEvent e){
	}
  	/**
  	 * Closing the window returns the tab to the folder, like the menu's put-back item.
  	 */
  	public void windowClosing(WindowEvent e){
	    this.setVisible(false);
	    dispose();
	    this.owner.putBackTab(this, this.tabName);
	}
  	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
    }
}
