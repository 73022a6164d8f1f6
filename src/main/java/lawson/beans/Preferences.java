package lawson.beans;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Instances of Preferences describe a collection of Font and Color objects,
 * as well as the background and tile images that go with a workspace.
 */
public class Preferences implements Serializable, Cloneable {

    /**
     * Maps each Integer key constant below to a Font, Color or ImageIcon; a Hashtable holds no
     * null values, so an absent key is the only "unset" state.
     */
    private Hashtable custom;
    /**
     * Order matches the STYLE_ codes, so choices[i] passed to setStyle(String) selects style i
     * ("Default" is 0, "Corp" is 10); STYLE_CUSTOM has no entry.
     */
    private static final String choices[] = { "Default", "Chamois", "Clouds", "Exec", "Golfing", "Granite", "Ice",
                                        "Marble", "Seashore", "Suede", "Corp" };
    public static final int STYLE_DEFAULT = 0;		// Default style
    public static final int STYLE_CHAMOIS = 1;		// Chamois style
    public static final int STYLE_CLOUDS = 2;		// Clouds style
    public static final int STYLE_EXEC = 3;		// Exec style
    public static final int STYLE_GOLFING = 4;		// Golfing style
    public static final int STYLE_GRANITE = 5;		// Granite style
    public static final int STYLE_ICE = 6;		// Ice style
    public static final int STYLE_MARBLE = 7;		// Marble style
    public static final int STYLE_SEASHORE = 8;		// Seashore style
    public static final int STYLE_SUEDE = 9;		// Suede style
    public static final int STYLE_CORP = 10;		// Corporate style
    /**
     * Has no values of its own; setStyle(int) sends it to the default branch, so it loads the
     * reset() values while getStyle() still reports 11.
     */
    public static final int STYLE_CUSTOM = 11;		// Defined by user
    /**
     * Set by reset() and each resetTo method to the matching choices entry, or freely by
     * setStyleName; it is not kept in step with the style code.
     */
    private String prefName;
    /**
     * Keys are looked up with Integer.equals, so separate Integer instances with the same number
     * find the same entry. The numbers only need to be distinct, but serialized objects store
     * them, so renumbering changes what stored data means.
     */
    private static final Integer DEFAULT_FONT = new Integer(0);
    private static final Integer BUTTON_FONT = new Integer(1);
    private static final Integer INPUT_FONT = new Integer(2);
    private static final Integer LABEL_FONT = new Integer(3);
    private static final Integer MENU_FONT = new Integer(4);
    private static final Integer OUTPUT_FONT = new Integer(5);
    private static final Integer STATUS_FONT = new Integer(6);
    private static final Integer TAB_FONT = new Integer(7);
    private static final Integer TOOLBAR_FONT = new Integer(8);
    private static final Integer BACKGROUND_IMAGE = new Integer(9);
    private static final Integer TILE_IMAGE = new Integer(10);
    private static final Integer DEFAULT_FG_COLOR = new Integer(11);
    private static final Integer DEFAULT_BG_COLOR = new Integer(12);
    private static final Integer BUTTON_FG_COLOR = new Integer(13);
    private static final Integer BUTTON_BG_COLOR = new Integer(14);
    private static final Integer INPUT_FG_COLOR = new Integer(15);
    private static final Integer INPUT_BG_COLOR = new Integer(16);
    private static final Integer ERROR_FG_COLOR = new Integer(17);
    private static final Integer ERROR_BG_COLOR = new Integer(18);
    private static final Integer LABEL_FG_COLOR = new Integer(19);
    private static final Integer INPUT_HIGHLIGHT_COLOR = new Integer(20);
    private static final Integer INPUT_ARROW_COLOR = new Integer(21);
    private static final Integer MENU_FG_COLOR = new Integer(22);
    private static final Integer MENU_BG_COLOR = new Integer(23);
    private static final Integer STATUS_FG_COLOR = new Integer(24);
    private static final Integer STATUS_BG_COLOR = new Integer(25);
    private static final Integer TOOLBAR_FG_COLOR = new Integer(26);
    private static final Integer TOOLBAR_BG_COLOR = new Integer(27);
    private static final Integer TAB_FG_COLOR = new Integer(28);
    private static final Integer TAB_BG_COLOR = new Integer(29);
    private static final Integer TABLE_FG_COLOR = new Integer(30);
    private static final Integer TABLE_BG_COLOR = new Integer(31);
    private static final Integer OUTPUT_FG_COLOR = new Integer(32);
    private static final Integer TOOLBAR_SELECT_COLOR = new Integer(33);
    private static final Integer TOOLBAR_HIGHLIGHT_COLOR = new Integer(34);
    private static final Integer TAB_SELECT_COLOR = new Integer(35);
    private static final Integer TAB_HIGHLIGHT_COLOR = new Integer(36);
    private static final Integer RECT_LABEL_COLOR = new Integer(37);
    private static final Integer RECT_HIGHLIGHT_COLOR = new Integer(38);
    private static final Integer RECT_SHADOW_COLOR = new Integer(39);
    /**
     * Font.BOLD (1) | Font.ITALIC (2) = 3, the style parseFont gives for "bolditalic".
     */
    private static final int BOLD_ITALIC = Font.BOLD|Font.ITALIC;
    /**
     * Written only by setStyle; stays 0 (STYLE_DEFAULT) after the no-argument and 38-argument
     * constructors, which call reset() directly.
     */
    private int style;

    /**
     * Return the font used by default panel objects.
     *
     * @return Default Font object
     */
    public Font getDefaultFont() {

        // Every constructor ends by running reset() or a resetTo method, so font and color getters
        // return a value after construction; only the two image getters can return null.
        return (Font)custom.get(DEFAULT_FONT);

    }

    /**
     * Define the font to be used by default. This font will be used by
     * those panel objects for whom no font is defined explicitly.
     *
     * @param f Font to be used by default.
     */
    public void setDefaultFont(Font f) {

        // Hashtable rejects null values, so a null argument is ignored and the previous font
        // stays. Every font and color setter follows this rule, and the 38-argument constructor
        // relies on it to keep defaults for fields that fail to parse.
        if (f != null) {
            custom.put(DEFAULT_FONT, f);
        }

    }

    /**
     * Return the font used by button panel objects.
     *
     * @return Button Font object
     */
    public Font getButtonFont() {

        return (Font)custom.get(BUTTON_FONT);

    }

    /**
     * Define the font to be used when labeling buttons.
     *
     * @param f Font to be used by button objects.
     */
    public void setButtonFont(Font f) {

        if (f != null) {
            custom.put(BUTTON_FONT, f);
        }

    }


    /**
     * Return the font used by input panel objects.
     *
     * @return Input Font object
     */
    public Font getInputFont() {

        return (Font)custom.get(INPUT_FONT);

    }

    /**
     * Define the font to be used for input objects.
     *
     * @param f Font to be used by input objects.
     */
    public void setInputFont(Font f) {

        if (f != null) {
            custom.put(INPUT_FONT, f);
        }

    }

    /**
     * Return the font used by 'label' panel objects.
     *
     * @return Label Font object
     */
    public Font getLabelFont() {

        return (Font)custom.get(LABEL_FONT);

    }

    /**
     * Define the font to be used by 'label' objects.
     *
     * @param f Font to be used by label objects.
     */
    public void setLabelFont(Font f) {

        if (f != null) {
            custom.put(LABEL_FONT, f);
        }

    }

    /**
     * Return the font used for menu panel objects.
     *
     * @return Menu Font object
     */
    public Font getMenuFont() {

        return (Font)custom.get(MENU_FONT);

    }

    /**
     * Define the font to be used for menu objects.
     *
     * @param f Font to be used for menu objects.
     */
    public void setMenuFont(Font f) {

        if (f != null) {
            custom.put(MENU_FONT, f);
        }

    }

    /**
     * Return the font used for output panel objects.
     *
     * @return Output Font object
     */
    public Font getOutputFont() {

        return (Font)custom.get(OUTPUT_FONT);

    }

    /**
     * Define the font to be used for displaying output.
     *
     * @param f Output font to be used.
     */
    public void setOutputFont(Font f) {

        if (f != null) {
            custom.put(OUTPUT_FONT, f);
        }

    }

    /**
     * Return the font used for the status panel.
     *
     * @return Status Font object
     */
    public Font getStatusFont() {

        return (Font)custom.get(STATUS_FONT);

    }

    /**
     * Define the font to be used for displaying status objects.
     *
     * @param f Status font to be used.
     */
    public void setStatusFont(Font f) {

        if (f != null) {
            custom.put(STATUS_FONT, f);
        }

    }

    /**
     * Return the font used by 'tab' panel objects.
     *
     * @return Tab Font object
     */
    public Font getTabFont() {

        return (Font)custom.get(TAB_FONT);

    }

    /**
     * Define the font to be used by 'tab' objects.
     *
     * @param f Font to be used by tab objects.
     */
    public void setTabFont(Font f) {

        if (f != null) {
            custom.put(TAB_FONT, f);
        }

    }

    /**
     * Return the font used for toolbar panel objects.
     *
     * @return Toolbar Font object
     */
    public Font getToolbarFont() {

        return (Font)custom.get(TOOLBAR_FONT);

    }

    /**
     * Define the font to be used by toolbar objects.
     *
     * @param f Font to be used by toolbar objects.
     */
    public void setToolbarFont(Font f) {

        if (f != null) {
            custom.put(TOOLBAR_FONT, f);
        }

    }

    /**
     * Return the image to be used as a background.
     *
     * @return Background image
     */
    public ImageIcon getBackgroundImageIcon() {

        // Returns null until an image is set, since neither reset() nor any style method stores
        // one.
        return (ImageIcon)custom.get(BACKGROUND_IMAGE);

    }

    /**
     * Define the image to be used as a background.
     * A null image removes the current background image.
     *
     * @param i Background image to be used.
     */
    public void setBackgroundImageIcon(ImageIcon i) {

        // Unlike the font and color setters, null clears the entry. Removing the key is the only
        // way to clear it, because the table cannot hold null.
        if (i != null) {
            custom.put(BACKGROUND_IMAGE, i);
        } else {
            custom.remove(BACKGROUND_IMAGE);
        }

    }

    /**
     * Return the image used as a background tile.
     *
     * @return Tile image
     */
    public ImageIcon getTileImageIcon() {

        return (ImageIcon)custom.get(TILE_IMAGE);

    }

    /**
     * Define the image to be used as a background tile.
     * A null image removes the current tile image.
     *
     * @param i Tile image to be used.
     */
    public void setTileImageIcon(ImageIcon i) {

        // Same rule as the background image: null removes the key, and the getter then returns
        // null.
        if (i != null) {
            custom.put(TILE_IMAGE, i);
        } else {
            custom.remove(TILE_IMAGE);
        }

    }

    /**
     * Return the default foreground color.
     * This color will be used when painting panel objects for which
     * no foreground color has been defined explicitly.
     *
     * @return Default foreground color
     */
    public Color getDefaultFgColor() {

        return (Color)custom.get(DEFAULT_FG_COLOR);

    }

    /**
     * Define the default foreground color.
     * This color will be used when painting panel objects for which
     * no foreground color has been defined explicitly.
     *
     * @param c Default foreground color to be used.
     */
    public void setDefaultFgColor(Color c) {

        if (c != null) {
            custom.put(DEFAULT_FG_COLOR, c);
        }

    }

    /**
     * Return the default background color.
     * This color will be used when painting panel objects for which
     * no background color has been defined explicitly.
     *
     * @return Default background color
     */
    public Color getDefaultBgColor() {

        return (Color)custom.get(DEFAULT_BG_COLOR);

    }

    /**
     * Define the default background color.
     * This color will be used when painting panel objects for which
     * no background color has been defined explicitly.
     *
     * @param c Default background color to be used.
     */
    public void setDefaultBgColor(Color c) {

        if (c != null) {
            custom.put(DEFAULT_BG_COLOR, c);
        }

    }

    /**
     * Return the color used for input field mouse highlighting.
     *
     * @return Input field highlighting color
     */
    public Color getInputHighlightColor() {

        return (Color)custom.get(INPUT_HIGHLIGHT_COLOR);

    }

    /**
     * Define the color used for input field mouse highlighting.
     *
     * @param c Input field highlighting color to be used.
     */
    public void setInputHighlightColor(Color c) {

        if (c != null) {
            custom.put(INPUT_HIGHLIGHT_COLOR, c);
        }

    }

    /**
     * Return the color used for drawing arrows for input fields.
     *
     * @return Input field arrow drawing color
     */
    public Color getInputArrowColor() {

        return (Color)custom.get(INPUT_ARROW_COLOR);

    }

    /**
     * Define the color used for drawing arrows for input fields.
     *
     * @param c Input field arrow drawing color to be used.
     */
    public void setInputArrowColor(Color c) {

        if (c != null) {
            custom.put(INPUT_ARROW_COLOR, c);
        }

    }

    /**
     * Return the default foreground color for input fields.
     *
     * @return Input field foreground color
     */
    public Color getInputFgColor() {

        return (Color)custom.get(INPUT_FG_COLOR);

    }

    /**
     * Define the default foreground color for input fields.
     *
     * @param c Input field foreground color to be used.
     */
    public void setInputFgColor(Color c) {

        if (c != null) {
            custom.put(INPUT_FG_COLOR, c);
        }

    }

    /**
     * Return the default background color for input fields.
     *
     * @return Input field background color
     */
    public Color getInputBgColor() {

        return (Color)custom.get(INPUT_BG_COLOR);

    }

    /**
     * Define the default background color for input fields.
     *
     * @param c Input field background color to be used.
     */
    public void setInputBgColor(Color c) {

        if (c != null) {
            custom.put(INPUT_BG_COLOR, c);
        }

    }

    /**
     * Return the default foreground color for the status panel.
     *
     * @return Status panel foreground color
     */
    public Color getStatusFgColor() {

        return (Color)custom.get(STATUS_FG_COLOR);

    }

    /**
     * Define the default foreground color for the status panel.
     *
     * @param c Status panel foreground color to be used.
     */
    public void setStatusFgColor(Color c) {

        if (c != null) {
            custom.put(STATUS_FG_COLOR, c);
        }

    }

    /**
     * Return the default background color for the status panel.
     *
     * @return Status panel background color
     */
    public Color getStatusBgColor() {

        return (Color)custom.get(STATUS_BG_COLOR);

    }

    /**
     * Define the default background color for the status panel.
     *
     * @param c Status panel background color to be used.
     */
    public void setStatusBgColor(Color c) {

        if (c != null) {
            custom.put(STATUS_BG_COLOR, c);
        }

    }

    /**
     * Return the color used for displaying error messages.
     *
     * @return Error message display color
     */
    public Color getErrorFgColor() {

        return (Color)custom.get(ERROR_FG_COLOR);

    }

    /**
     * Define the color used for displaying error messages.
     *
     * @param c Error message display color to be used.
     */
    public void setErrorFgColor(Color c) {

        if (c != null) {
            custom.put(ERROR_FG_COLOR, c);
        }

    }

    /**
     * Return the color used for the background when displaying
     * error messages.
     *
     * @return Error message display background color
     */
    public Color getErrorBgColor() {

        return (Color)custom.get(ERROR_BG_COLOR);

    }

    /**
     * Define the color used for the background when displaying
     * error messages.
     *
     * @param c Error message display background color to be used.
     */
    public void setErrorBgColor(Color c) {

        if (c != null) {
            custom.put(ERROR_BG_COLOR, c);
        }

    }

    /**
     * Return the color used for labeling panel objects.
     *
     * @return Label display color
     */
    public Color getLabelFgColor() {

        return (Color)custom.get(LABEL_FG_COLOR);

    }

    /**
     * Define the color used for labeling panel objects.
     *
     * @param c Label display color to be used.
     */
    public void setLabelFgColor(Color c) {

        if (c != null) {
            custom.put(LABEL_FG_COLOR, c);
        }

    }

    /**
     * Return the color used for output display.
     *
     * @return Output display color
     */
    public Color getOutputFgColor() {

        return (Color)custom.get(OUTPUT_FG_COLOR);

    }

    /**
     * Define the color used for output display.
     *
     * @param c Output display color to be used.
     */
    public void setOutputFgColor(Color c) {

        if (c != null) {
            custom.put(OUTPUT_FG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default foreground for button panel objects.
     *
     * @return Button foreground color
     */
    public Color getButtonFgColor() {

        return (Color)custom.get(BUTTON_FG_COLOR);

    }

    /**
     * Define the color used as a default foreground for button panel objects.
     *
     * @param c Button foreground color to be used.
     */
    public void setButtonFgColor(Color c) {

        if (c != null) {
            custom.put(BUTTON_FG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default background for button panel objects.
     *
     * @return Button background color
     */
    public Color getButtonBgColor() {

        return (Color)custom.get(BUTTON_BG_COLOR);

    }

    /**
     * Define the color used as a default background for button panel objects.
     *
     * @param c Button background color to be used.
     */
    public void setButtonBgColor(Color c) {

        if (c != null) {
            custom.put(BUTTON_BG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default foreground for tab panel objects.
     *
     * @return Tab foreground color
     */
    public Color getTabFgColor() {

        return (Color)custom.get(TAB_FG_COLOR);

    }

    /**
     * Define the color used as a default foreground for tab panel objects.
     *
     * @param c Tab foreground color to be used.
     */
    public void setTabFgColor(Color c) {

        if (c != null) {
            custom.put(TAB_FG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default background for tab panel objects.
     *
     * @return Tab background color
     */
    public Color getTabBgColor() {

        return (Color)custom.get(TAB_BG_COLOR);

    }

    /**
     * Define the color used as a default background for tab panel objects.
     *
     * @param c Tab background color to be used.
     */
    public void setTabBgColor(Color c) {

        if (c != null) {
            custom.put(TAB_BG_COLOR, c);
        }

    }

    /**
     * Return the color used for tab panel objects
     * when they are selected.
     *
     * @return Tab select color
     */
    public Color getTabSelectColor() {

        return (Color)custom.get(TAB_SELECT_COLOR);

    }

    /**
     * Define the color used for tab panel objects
     * when they are selected.
     *
     * @param c Tab select color to be used.
     */
    public void setTabSelectColor(Color c) {

        if (c != null) {
            custom.put(TAB_SELECT_COLOR, c);
        }

    }

    /**
     * Return the color used for tab panel objects
     * when they are highlighted.
     *
     * @return Tab highlight color
     */
    public Color getTabHighlightColor() {

        return (Color)custom.get(TAB_HIGHLIGHT_COLOR);

    }

    /**
     * Define the color used for tab panel objects
     * when they are highlighted.
     *
     * @param c Tab highlight color to be used.
     */
    public void setTabHighlightColor(Color c) {

        if (c != null) {
            custom.put(TAB_HIGHLIGHT_COLOR, c);
        }

    }

    /**
     * Return the color used as a default foreground for toolbar panel objects.
     *
     * @return Toolbar foreground color
     */
    public Color getToolbarFgColor() {

        return (Color)custom.get(TOOLBAR_FG_COLOR);

    }

    /**
     * Define the color used as a default foreground for toolbar panel objects.
     *
     * @param c Toolbar foreground color to be used.
     */
    public void setToolbarFgColor(Color c) {

        if (c != null) {
            custom.put(TOOLBAR_FG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default background for toolbar panel objects.
     *
     * @return Toolbar background color
     */
    public Color getToolbarBgColor() {

        return (Color)custom.get(TOOLBAR_BG_COLOR);

    }

    /**
     * Define the color used as a default background for toolbar panel objects.
     *
     * @param c Toolbar background color to be used.
     */
    public void setToolbarBgColor(Color c) {

        if (c != null) {
            custom.put(TOOLBAR_BG_COLOR, c);
        }

    }

    /**
     * Return the color used for toolbar panel objects
     * when they are selected.
     *
     * @return Toolbar select color
     */
    public Color getToolbarSelectColor() {

        return (Color)custom.get(TOOLBAR_SELECT_COLOR);

    }

    /**
     * Define the color used for toolbar panel objects
     * when they are selected.
     *
     * @param c Toolbar select color to be used.
     */
    public void setToolbarSelectColor(Color c) {

        if (c != null) {
            custom.put(TOOLBAR_SELECT_COLOR, c);
        }

    }

    /**
     * Return the color used for toolbar panel objects
     * when they are highlighted.
     *
     * @return Toolbar highlight color
     */
    public Color getToolbarHighlightColor() {

        return (Color)custom.get(TOOLBAR_HIGHLIGHT_COLOR);

    }

    /**
     * Define the color used for toolbar panel objects
     * when they are highlighted.
     *
     * @param c Toolbar highlight color to be used.
     */
    public void setToolbarHighlightColor(Color c) {

        if (c != null) {
            custom.put(TOOLBAR_HIGHLIGHT_COLOR, c);
        }

    }

    /**
     * Return the color used as a default foreground for tables.
     *
     * @return Table foreground color
     */
    public Color getTableFgColor() {

        return (Color)custom.get(TABLE_FG_COLOR);

    }

    /**
     * Define the color used as a default foreground for tables.
     *
     * @param c Table foreground color to be used.
     */
    public void setTableFgColor(Color c) {

        if (c != null) {
            custom.put(TABLE_FG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default background for tables.
     *
     * @return Table background color
     */
    public Color getTableBgColor() {

        return (Color)custom.get(TABLE_BG_COLOR);

    }

    /**
     * Define the color used as a default background for tables.
     *
     * @param c Table background color to be used.
     */
    public void setTableBgColor(Color c) {

        if (c != null) {
            custom.put(TABLE_BG_COLOR, c);
        }

    }

    /**
     * Return the color used as a default foreground for rectangle objects.
     *
     * @return Rectangle foreground color
     */
    public Color getRectLabelColor() {

        return (Color)custom.get(RECT_LABEL_COLOR);

    }

    /**
     * Define the color used as a default foreground for rectangle objects.
     *
     * @param c Rectangle foreground color to be used.
     */
    public void setRectLabelColor(Color c) {

        if (c != null) {
            custom.put(RECT_LABEL_COLOR, c);
        }

    }

    /**
     * Return the color used as a default highlight for rectangle objects.
     *
     * @return Rectangle highlight color
     */
    public Color getRectHighlightColor() {

        return (Color)custom.get(RECT_HIGHLIGHT_COLOR);

    }

    /**
     * Define the color used as a default highlight for rectangle objects.
     *
     * @param c Rectangle highlight color to be used.
     */
    public void setRectHighlightColor(Color c) {

        if (c != null) {
            custom.put(RECT_HIGHLIGHT_COLOR, c);
        }

    }

    /**
     * Return the color used as a default shadow for rectangle objects.
     *
     * @return Rectangle shadow color
     */
    public Color getRectShadowColor() {

        return (Color)custom.get(RECT_SHADOW_COLOR);

    }

    /**
     * Define the color used as a default shadow for rectangle objects.
     *
     * @param c Rectangle shadow color to be used.
     */
    public void setRectShadowColor(Color c) {

        if (c != null) {
            custom.put(RECT_SHADOW_COLOR, c);
        }

    }

    /**
     * Create a Preferences object.
     * All preferences will contain default values.
     */
    public Preferences() {

        // The table must exist before reset(), because every setter it calls writes into it.
        custom = new Hashtable();
        reset();

    }

    /**
     * Allocate a Preferences object and populate it
     * with values for the given style.
     *
     * @param style Integer code for the style to be created
     */
    public Preferences(int style) {

        // The table is created first for the same reason; setStyle records the code and then loads
        // that style's values.
        custom = new Hashtable();
        setStyle(style);

    }

    /**
     * Allocate a Preferences object and populate it
     * with values for the given style.
     *
     * @param style String code for the style to be created
     */
    public Preferences(String style) {

        // A null name throws NullPointerException in setStyle(String); unknown names load the
        // default style.
        custom = new Hashtable();
        setStyle(style);

    }

    /**
     * Allocate a Preferences object and populate it
     * with the given values. The output font description is not used.
     *
     * @param bn background image URL
     * @param tbn background tile URL
     * @param dft default font description
     * @param bft button font description
     * @param ift input field font description
     * @param lft label font description
     * @param mft menu font description
     * @param tab tab font description
     * @param tft toolbar font description
     * @param sft status panel font description
     * @param oft output font description
     * @param dfg default foreground color RGB string
     * @param dbg default background color RGB string
     * @param bfg button foreground color RGB string
     * @param bbg button background color RGB string
     * @param efg error message foreground color RGB string
     * @param ebg error message background color RGB string
     * @param ifg default input field foreground color RGB string
     * @param ibg default input field background color RGB string
     * @param sfg status panel foreground color RGB string
     * @param sbg status panel background color RGB string
     * @param tfg toolbar foreground color RGB string
     * @param tbg toolbar background color RGB string
     * @param tafg tab foreground color RGB string
     * @param tabg tab background color RGB string
     * @param tblfg table foreground color RGB string
     * @param tblbg table background color RGB string
     * @param lfg label foreground color RGB string
     * @param ofg output foreground color RGB string
     * @param ihc input field highlight color RGB string
     * @param iac input field arrow color RGB string
     * @param rlc rectangle label color RGB string
     * @param rhc rectangle highlight color RGB string
     * @param rsc rectangle shadow color RGB string
     * @param thc toolbar highlight color RGB string
     * @param tsc toolbar select color RGB string
     * @param tahc tab highlight color RGB string
     * @param tasc tab select color RGB string
     */
    public Preferences(
        String bn, String tbn, String dft, String bft, String ift,
        String lft, String mft, String tab, String tft, String sft, String oft,
        String dfg, String dbg, String bfg, String bbg, String efg, String ebg,
        String ifg, String ibg, String sfg, String sbg, String tfg, String tbg,
        String tafg, String tabg, String tblfg, String tblbg, String lfg, String ofg,
        String ihc, String iac, String rlc, String rhc, String rsc, String thc, String tsc, String tahc,
        String tasc
    ) {

        // reset() runs first so that every font and color has a value; the arguments below only
        // override the entries that parse.
        custom = new Hashtable();
        reset();

        // Each image has its own try, so a failed background URL does not skip the tile URL. A null
        // or malformed string makes new URL throw, the failure is dropped, and that image stays
        // absent.
        try {
            setBackgroundImageIcon(new ImageIcon(new URL(bn)));

        } catch(Exception exception) {}

        try {
            setTileImageIcon(new ImageIcon(new URL(tbn)));

        } catch(Exception exception) {}

        // Unlike URL errors, exceptions from parseFont are not caught here. A font string with
        // fewer than three parts or a non-numeric size aborts the constructor. Null or empty
        // strings return null and keep the reset() font.
        setDefaultFont(parseFont(dft));
        setButtonFont(parseFont(bft));
        setInputFont(parseFont(ift));
        setLabelFont(parseFont(lft));
        setMenuFont(parseFont(mft));
        setTabFont(parseFont(tab));
        setToolbarFont(parseFont(tft));
        setStatusFont(parseFont(sft));

        // Bad color strings are reported by parseColor and return null, so the reset() color stays
        // for that entry.
        setDefaultFgColor(parseColor(dfg));
        setDefaultBgColor(parseColor(dbg));
        setButtonFgColor(parseColor(bfg));
        setButtonBgColor(parseColor(bbg));
        setErrorFgColor(parseColor(efg));
        setErrorBgColor(parseColor(ebg));
        setInputFgColor(parseColor(ifg));
        setInputBgColor(parseColor(ibg));
        setInputHighlightColor(parseColor(ihc));
        setInputArrowColor(parseColor(iac));
        setLabelFgColor(parseColor(lfg));
        setOutputFgColor(parseColor(ofg));
        setRectLabelColor(parseColor(rlc));
        setRectHighlightColor(parseColor(rhc));
        setRectShadowColor(parseColor(rsc));
        setStatusFgColor(parseColor(sfg));
        setStatusBgColor(parseColor(sbg));
        setToolbarFgColor(parseColor(tfg));
        setToolbarBgColor(parseColor(tbg));
        setToolbarSelectColor(parseColor(tsc));
        setToolbarHighlightColor(parseColor(thc));
        setTabFgColor(parseColor(tafg));
        setTabBgColor(parseColor(tabg));
        setTabSelectColor(parseColor(tasc));
        setTabHighlightColor(parseColor(tahc));
        setTableFgColor(parseColor(tblfg));
        setTableBgColor(parseColor(tblbg));

    }

    /**
     * Reset all preferences to "factory default" style.
     */
    public void reset() {

        // One Font instance is stored under several keys; equals compares fonts by their
        // description, so sharing it changes nothing there.
        Font f = new Font("SansSerif", Font.PLAIN, 12);

        // Only the fonts, the colors and the name are replaced. The style code and the background
        // and tile images keep their current values.
        prefName = "Default";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(f);
        // The 38-argument constructor never sets the output font, so objects built that way keep
        // this one.
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setDefaultFgColor(Color.black);
        setDefaultBgColor(new Color(210, 210, 210));
        setButtonFgColor(Color.black);
        setButtonBgColor(new Color(190, 190, 220));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputFgColor(Color.black);
        setInputBgColor(new Color(190, 200, 215));
        setInputHighlightColor(new Color(220, 230, 245));
        setInputArrowColor(new Color(68, 85, 153));
        setLabelFgColor(Color.black);
        setOutputFgColor(new Color(0, 30, 150));
        setRectLabelColor(new Color(100, 0, 0));
        setRectHighlightColor(new Color(255, 255, 255));
        setRectShadowColor(new Color(100, 100, 100));
        setStatusFgColor(Color.black);
        setStatusBgColor(new Color(210, 210, 210));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(180, 80, 80));
        setToolbarSelectColor(new Color(255, 255, 0));
        setToolbarHighlightColor(new Color(200, 140, 130));
        setTabFgColor(Color.black);
        setTabBgColor(new Color(220, 170, 170));
        setTabSelectColor(new Color(160, 190, 210));
        setTabHighlightColor(Color.white);
        setTableFgColor(Color.black);
        setTableBgColor(Color.white);

    }

    /**
     * Allocate a Color from the RGB value provided.
     *
     * @param s RGB string
     * @return Allocated color
     */
    public static Color parseColor(String s) {

        // Stays null for null or empty input, with nothing printed; the color setters then ignore
        // the result.
        Color c = null;

        if ((s != null) && (s.length() != 0)) {
            try {
                // Reads plain hexadecimal with no "#" or "0x" prefix: "ff8000" gives 0xFF8000,
                // that is red 255, green 128, blue 0. parseInt accepts a leading minus sign.
                // Values above 7fffffff overflow int and take the catch branch.
                int rgb = Integer.parseInt(s, 16);
                // Color(int) uses only the low 24 bits and makes the color opaque. "12ff8000"
                // gives the same color as "ff8000", and "-1" gives white.
                c = new Color(rgb);

            } catch(NumberFormatException exception) {
                // The error is only printed; the caller receives null.
                System.out.println("Bad color value: " + s);
            }

        }

        return(c);

    }

    /**
     * Return an RGB string representation of the Color
     * provided.
     *
     * @param c Color to be converted
     * @return Corresponding RGB string
     */
    public static String toString(Color c) {

        // A null color throws NullPointerException; alpha is not written.
        // Always six digits, two per component, as parseColor reads them: Color(100, 0, 0) gives "640000".
        String s = Integer.toHexString((c.getRGB() & 0xffffff) | 0x1000000).substring(1);

        return(s);

    }

    /**
     * Return a string representation of the Font provided.
     * String format is:  family-style-size
     *
     * @param f Font to be converted
     * @return String equivalent
     */
    public static String toString(Font f) {

        String sn = "plain";
        int style = f.getStyle();

        // Maps the style bits 0..3 to the words parseFont reads; any other value is written as
        // "plain".
        switch (style) {

            case Font.ITALIC:       sn = "italic";      break;

            case Font.BOLD:         sn = "bold";        break;

            case Font.BOLD|Font.ITALIC: sn = "bolditalic";  break;

        }

        // For example, "SansSerif-bold-10". parseFont reads this back only when the family name
        // contains no "-".
        String s = f.getName() + "-" + sn + "-" + Integer.toString(f.getSize());

        return(s);

    }

    /**
     * Create a Font object equivalent to the font
     * described by the string provided.
     * String format is:  family-style-size
     *
     * @param s String representing a font.
     * @return Equivalent Font object
     */
    public static Font parseFont(String s) {

        // Null or empty input returns null with no exception.
        Font f = null;

        if ((s != null) && (s.length() != 0)) {
            int style, size;
            String name, sn;
            StringTokenizer tokenizer;

            // "-" is the only delimiter. A family such as "A-B" splits into extra tokens, so the
            // third token is no longer the size.
            tokenizer = new StringTokenizer(s, "-");

            // Fewer than three tokens make nextToken throw NoSuchElementException, e.g.
            // "SansSerif-12". Tokens after the size are ignored.
            name = tokenizer.nextToken();
            sn = tokenizer.nextToken();
            // A non-integer size throws NumberFormatException; neither exception is caught here.
            size = Integer.parseInt(tokenizer.nextToken());

            // nextToken does not return null, so in practice only the size is tested. Zero or a
            // negative size returns null, which the font setters ignore.
            if ((name != null) && (sn != null) && (size > 0)) {
                style = Font.PLAIN;

                // Style words are matched without regard to case; any other word, such as "heavy",
                // gives a plain font.
                if (sn.equalsIgnoreCase("bold")) {
                    style = Font.BOLD;

                } else if (sn.equalsIgnoreCase("italic")) {
                    style = Font.ITALIC;
                } else if (sn.equalsIgnoreCase("bolditalic")) {
                    style = BOLD_ITALIC;
                }

                f = new Font(name, style, size);
            }

        }

        return(f);

    }

    /**
     * Return the style used to create current preferences.
     *
     * @return Integer code for the creating style
     */
    public int getStyle() {

        return(style);

    }

    /**
     * Return a string describing the source values for these Preferences.
     *
     * @return Source values descriptive string
     */
    public String getStyleName() {

        return(prefName);

    }

    /**
     * Define the descriptive name of these Preferences.
     *
     * @param name Descriptive string of the style name
     */
    public void setStyleName(String name) {

        // Changes only the name; fonts, colors and the style code stay as they are.
        prefName = name;

    }

    /**
     * Define the style to be used when creating Preferences.
     * Unknown names select the default style.
     *
     * @param style String code for the style to be created
     * @see #setStyle(int style)
     */
    public void setStyle(String style) {

        // A null name throws NullPointerException. Matching ignores case. These strings must stay
        // the same as the choices entries, or getChoices() would offer names that fall through to
        // the default.
        if (style.equalsIgnoreCase("Default")) {
            this.style = STYLE_DEFAULT;

        } else if (style.equalsIgnoreCase("Chamois")) {
            this.style = STYLE_CHAMOIS;

        } else if (style.equalsIgnoreCase("Clouds")) {
            this.style = STYLE_CLOUDS;

        } else if (style.equalsIgnoreCase("Exec")) {
            this.style = STYLE_EXEC;

        } else if (style.equalsIgnoreCase("Golfing")) {
            this.style = STYLE_GOLFING;

        } else if (style.equalsIgnoreCase("Granite")) {
            this.style = STYLE_GRANITE;

        } else if (style.equalsIgnoreCase("Ice")) {
            this.style = STYLE_ICE;

        } else if (style.equalsIgnoreCase("Marble")) {
            this.style = STYLE_MARBLE;

        } else if (style.equalsIgnoreCase("Seashore")) {
            this.style = STYLE_SEASHORE;

        } else if (style.equalsIgnoreCase("Suede")) {
            this.style = STYLE_SUEDE;

        } else if (style.equalsIgnoreCase("Corp")) {
            this.style = STYLE_CORP;

        } else {
            // An unknown name selects the default style rather than failing.
            this.style = STYLE_DEFAULT;
        }

        // Stores the code again and loads its values; the int overload does all the work.
        setStyle(this.style);

    }

    /**
     * Define the style to be used when creating preferences.
     *
     * @param style Integer code for the style to be created.
     *
     * @see #STYLE_DEFAULT
     * @see #STYLE_CHAMOIS
     * @see #STYLE_CLOUDS
     * @see #STYLE_EXEC
     * @see #STYLE_GOLFING
     * @see #STYLE_GRANITE
     * @see #STYLE_ICE
     * @see #STYLE_MARBLE
     * @see #STYLE_SEASHORE
     * @see #STYLE_SUEDE
     * @see #STYLE_CORP
     */
    public void setStyle(int style) {

        // Stored unchecked before the switch. An unlisted code such as STYLE_CUSTOM or 42 is kept,
        // and getStyle returns it, while default values are loaded.
        this.style = style;

        switch (style) {

            case STYLE_DEFAULT:
                reset();
                break;

            case STYLE_CHAMOIS:
                resetToChamois();
                break;

            case STYLE_CLOUDS:
                resetToClouds();
                break;

            case STYLE_EXEC:
                resetToExec();
                break;

            case STYLE_GOLFING:
                resetToGolfing();
                break;

            case STYLE_GRANITE:
                resetToGranite();
                break;

            case STYLE_ICE:
                resetToIce();
                break;

            case STYLE_MARBLE:
                resetToMarble();
                break;

            case STYLE_SEASHORE:
                resetToSeashore();
                break;

            case STYLE_SUEDE:
                resetToSuede();
                break;

            case STYLE_CORP:
                resetToCorp();
                break;

            // Covers STYLE_CUSTOM and any out-of-range code.
            default:
                reset();

        }

    }

    /**
     * Reset all preferences to "Chamois" style.
     * Set values for fonts and colors that are reminiscent of Chamois.
     */
    public void resetToChamois() {

        // Like reset() and every other resetTo method, this writes all nine fonts and the same set
        // of colors, so switching styles leaves nothing from the previous style except the images.
        // Each key is independent, so the order of the calls does not matter.
        prefName = "Chamois";

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(212, 197, 181));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(139, 125, 107));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(255, 245, 238));
        setInputArrowColor(new Color(68, 85, 153));
        setInputHighlightColor(new Color(210, 220, 225));
        setOutputFgColor(new Color(0, 30, 150));
        setLabelFgColor(Color.black);
        setRectLabelColor(new Color(119, 136, 153));
        setRectHighlightColor(new Color(255, 245, 238));
        setRectShadowColor(new Color(119, 136, 153));
        setStatusFgColor(new Color(255, 255, 255));
        setStatusBgColor(new Color(139, 125, 107));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(139, 125, 107));
        setToolbarHighlightColor(new Color(238, 232, 205));
        setToolbarSelectColor(new Color(238, 232, 205));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(119, 136, 153));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(162, 181, 205));
        setTableFgColor(Color.black);
        setTableBgColor(Color.white);

    }

    /**
     * Reset all preferences to "Clouds" style.
     * Set values for fonts and colors that are reminiscent of Clouds.
     */
    public void resetToClouds() {

        // The name matches its choices entry, so setStyle(getStyleName()) reloads these values;
        // the same holds for every style method.
        prefName = "Clouds";

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(220, 220, 236));
        setLabelFgColor(Color.black);
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(119, 136, 153));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(248, 248, 255));
        setInputHighlightColor(new Color(255, 245, 238));
        setInputArrowColor(new Color(205, 186, 150));
        setOutputFgColor(Color.black);
        setRectHighlightColor(new Color(255, 255, 255));
        setRectShadowColor(new Color(68, 85, 153));
        setRectLabelColor(new Color(68, 85, 153));
        setStatusFgColor(Color.black);
        setStatusBgColor(new Color(119, 136, 153));
        setToolbarFgColor(new Color(255, 250, 250));
        setToolbarBgColor(new Color(119, 136, 153));
        setToolbarHighlightColor(new Color(176, 196, 222));
        setToolbarSelectColor(new Color(0, 0, 0));
        setTabFgColor(new Color(255, 255, 255));
        setTabBgColor(new Color(119, 136, 153));
        setTabHighlightColor(new Color(0, 0, 0));
        setTabSelectColor(new Color(136, 136, 255));
        setTableFgColor(Color.black);
        setTableBgColor(Color.white);

    }

    /**
     * Reset all preferences to "Exec" style.
     * Set values for fonts and colors that are reminiscent of Exec.
     */
    public void resetToExec() {

        prefName = "Exec";

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setDefaultFgColor(new Color(255, 255, 255));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setDefaultBgColor(new Color(211, 211, 211));
        setButtonFgColor(new Color(255, 255, 255));
        setButtonBgColor(new Color(139, 115, 85));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(255, 255, 255));
        setInputHighlightColor(new Color(255, 228, 196));
        setLabelFgColor(new Color(0, 0, 0));
        setInputArrowColor(new Color(255, 250, 250));
        setOutputFgColor(new Color(0, 0, 0));
        setRectHighlightColor(new Color(139, 115, 85));
        setRectShadowColor(new Color(255, 255, 255));
        setRectLabelColor(new Color(102, 51, 0));
        setStatusFgColor(new Color(255, 255, 255));
        setStatusBgColor(new Color(110, 123, 139));
        setTabFgColor(new Color(255, 255, 255));
        setTabBgColor(new Color(139, 115, 85));
        setTabHighlightColor(new Color(0, 0, 0));
        setTabSelectColor(new Color(205, 179, 139));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(139, 115, 85));
        setToolbarHighlightColor(new Color(255, 228, 181));
        setToolbarSelectColor(new Color(139, 115, 102));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Golfing" style.
     * Set values for fonts and colors that are reminiscent of Golfing.
     */
    public void resetToGolfing() {

        prefName = "Golfing";

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setLabelFgColor(Color.black);
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(82, 165, 16));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(30, 144, 255));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(248, 248, 255));
        setInputHighlightColor(new Color(255, 172, 208));
        setInputArrowColor(new Color(255, 69, 0));
        setOutputFgColor(new Color(0, 0, 0));
        setRectHighlightColor(new Color(255, 255, 255));
        setRectShadowColor(new Color(139, 125, 107));
        setRectLabelColor(new Color(0, 0, 0));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(152, 251, 152));
        setTabFgColor(new Color(255, 255, 255));
        setTabBgColor(new Color(139, 121, 93));
        setTabHighlightColor(new Color(0, 0, 0));
        setTabSelectColor(new Color(67, 205, 128));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(65, 105, 49));
        setToolbarHighlightColor(new Color(67, 205, 128));
        setToolbarSelectColor(new Color(255, 255, 255));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Granite" style.
     * Set values for fonts and colors that are reminiscent of Granite.
     */
    public void resetToGranite() {

        // The font is built before the name here; the order has no effect because neither depends
        // on the other.
        Font f = new Font("SansSerif", Font.PLAIN, 12);

        prefName = "Granite";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setDefaultFgColor(new Color(255, 255, 255));
        setDefaultBgColor(new Color(136, 136, 136));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(187, 187, 187));
        setInputFgColor(new Color(255, 255, 255));
        setInputBgColor(new Color(102, 85, 85));
        setInputHighlightColor(new Color(153, 136, 136));
        setLabelFgColor(new Color(255, 255, 255));
        setInputArrowColor(new Color(187, 187, 187));
        setOutputFgColor(new Color(255, 255, 221));
        setRectHighlightColor(new Color(153, 153, 153));
        setRectShadowColor(new Color(0, 0, 0));
        setRectLabelColor(new Color(255, 255, 0));
        setStatusFgColor(new Color(255, 255, 255));
        setStatusBgColor(new Color(51, 51, 51));
        setTabFgColor(new Color(255, 255, 255));
        setTabBgColor(new Color(102, 51, 51));
        setTabHighlightColor(new Color(255, 255, 221));
        setTabSelectColor(new Color(136, 102, 102));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(102, 51, 51));
        setToolbarHighlightColor(new Color(153, 102, 102));
        setToolbarSelectColor(new Color(255, 255, 153));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Ice" style.
     * Set values for fonts and colors that are reminiscent of Ice.
     */
    public void resetToIce() {

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        prefName = "Ice";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(f);
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputArrowColor(new Color(68, 85, 153));
        setLabelFgColor(Color.black);
        // The table colors are set here and again at the end of this method with the same values;
        // the last call wins.
        setTableFgColor(Color.black);
        setTableBgColor(Color.white);
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(238, 238, 255));
        setButtonFgColor(new Color(255, 255, 255));
        setButtonBgColor(new Color(68, 85, 153));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(204, 221, 255));
        setInputHighlightColor(new Color(221, 221, 238));
        setOutputFgColor(new Color(0, 51, 153));
        setRectHighlightColor(new Color(255, 255, 255));
        setRectShadowColor(new Color(153, 153, 204));
        setRectLabelColor(new Color(96, 96, 128));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(221, 221, 255));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(170, 187, 204));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(204, 221, 255));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(68, 85, 153));
        setToolbarHighlightColor(new Color(85, 102, 204));
        setToolbarSelectColor(new Color(255, 255, 153));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Marble" style.
     * Set values for fonts and colors that are reminiscent of Marble.
     */
    public void resetToMarble() {

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        prefName = "Marble";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(f);
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputArrowColor(new Color(68, 85, 153));
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(240, 240, 240));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(221, 221, 221));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(238, 221, 204));
        setInputHighlightColor(new Color(255, 238, 221));
        setLabelFgColor(new Color(0, 0, 0));
        setOutputFgColor(new Color(102, 51, 0));
        setRectHighlightColor(new Color(255, 255, 255));
        setRectShadowColor(new Color(153, 153, 153));
        setRectLabelColor(new Color(102, 51, 0));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(221, 221, 221));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(208, 192, 176));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(255, 238, 204));
        setToolbarFgColor(new Color(0, 0, 0));
        setToolbarBgColor(new Color(221, 204, 170));
        setToolbarHighlightColor(new Color(238, 221, 187));
        setToolbarSelectColor(new Color(153, 0, 0));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Seashore" style.
     * Set values for fonts and colors that are reminiscent of Seashore.
     */
    public void resetToSeashore() {

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        prefName = "Seashore";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(f);
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputArrowColor(new Color(68, 85, 153));
        setLabelFgColor(Color.black);
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(245, 220, 185));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(185, 205, 210));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(190, 210, 215));
        setInputHighlightColor(new Color(210, 220, 225));
        setOutputFgColor(new Color(0, 30, 150));
        setRectHighlightColor(new Color(255, 245, 220));
        setRectShadowColor(new Color(140, 120, 20));
        setRectLabelColor(new Color(100, 0, 0));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(235, 210, 175));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(215, 190, 165));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(170, 200, 220));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(64, 112, 128));
        setToolbarHighlightColor(new Color(96, 144, 160));
        setToolbarSelectColor(new Color(255, 255, 128));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Suede" style.
     * Set values for fonts and colors that are reminiscent of Suede.
     */
    public void resetToSuede() {

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        prefName = "Suede";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputArrowColor(new Color(68, 85, 153));
        setLabelFgColor(Color.black);
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(254, 215, 197));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(193, 205, 193));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(253, 245, 230));
        setInputHighlightColor(new Color(255, 255, 240));
        setOutputFgColor(new Color(0, 30, 150));
        setRectHighlightColor(new Color(255, 218, 185));
        setRectShadowColor(new Color(112, 128, 144));
        setRectLabelColor(new Color(100, 0, 0));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(154, 192, 205));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(193, 205, 193));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(224, 238, 224));
        setToolbarFgColor(new Color(0, 0, 0));
        setToolbarBgColor(new Color(193, 207, 193));
        setToolbarHighlightColor(new Color(224, 238, 224));
        setToolbarSelectColor(new Color(224, 238, 224));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Reset all preferences to "Corporate" style.
     * Set values for fonts and colors that are reminiscent of "Corporate" applications.
     */
    public void resetToCorp() {

        Font f = new Font("SansSerif", Font.PLAIN, 12);

        // "Corp" matches the choices entry and setStyle(String), even though the description says
        // "Corporate".
        prefName = "Corp";

        setDefaultFont(f);
        setButtonFont(new Font("SansSerif", Font.PLAIN, 10));
        setInputFont(new Font("SansSerif", Font.BOLD, 10));
        setLabelFont(f);
        setMenuFont(f);
        setTabFont(new Font("SansSerif", Font.PLAIN, 10));
        setToolbarFont(f);
        setStatusFont(new Font("SansSerif", Font.BOLD, 12));
        setOutputFont(new Font("SansSerif", Font.BOLD, 10));
        setErrorFgColor(Color.black);
        setErrorBgColor(new Color(230, 180, 180));
        setInputArrowColor(new Color(68, 85, 153));
        setLabelFgColor(Color.black);
        setDefaultFgColor(new Color(0, 0, 0));
        setDefaultBgColor(new Color(245, 220, 185));
        setButtonFgColor(new Color(0, 0, 0));
        setButtonBgColor(new Color(185, 205, 210));
        setInputFgColor(new Color(0, 0, 0));
        setInputBgColor(new Color(190, 210, 215));
        setInputHighlightColor(new Color(255, 255, 255));
        setOutputFgColor(new Color(0, 30, 150));
        setRectHighlightColor(new Color(255, 245, 220));
        setRectShadowColor(new Color(140, 120, 20));
        setRectLabelColor(new Color(100, 0, 0));
        setStatusFgColor(new Color(0, 0, 0));
        setStatusBgColor(new Color(187, 255, 255));
        setTabFgColor(new Color(0, 0, 0));
        setTabBgColor(new Color(150, 205, 205));
        setTabHighlightColor(new Color(255, 255, 255));
        setTabSelectColor(new Color(170, 200, 220));
        setToolbarFgColor(new Color(255, 255, 255));
        setToolbarBgColor(new Color(150, 205, 205));
        setToolbarHighlightColor(new Color(96, 144, 160));
        setToolbarSelectColor(new Color(255, 255, 128));
        setTableBgColor(Color.white);
        setTableFgColor(Color.black);

    }

    /**
     * Return an array of strings containing the names of the
     * available styles.
     *
     * @return Array of available style names
     */
    public static String[] getChoices() {

        // This returns the static array itself, so a change made by a caller is seen by every
        // later caller.
        return(choices);

    }

    /**
     * Return a copy of this <code>Preferences</code> object
     * Is shallow except for the <code>Hashtable</code> that
     * holds the font and color values.
     *
     * @return Copy of this object
     */
    public Object clone() {

        try {
            Preferences copy;

            // Copies the style code and name; the table reference is then replaced so the two
            // objects do not share one table.
            copy = (Preferences)super.clone();
            // A put or remove on the copy's table leaves the original unchanged. The Font, Color
            // and ImageIcon values themselves are shared.
            copy.custom = (Hashtable)custom.clone();

            return(copy);

        } catch(CloneNotSupportedException exception) {
            // Not reached, because the class implements Cloneable.
            return(null);
        }

    }

    /**
     * Compare the colors and fonts contained in this
     * <code>Preferences</code> with those contained in another
     * and return true if they are the same.
     *
     * @param prefs <code>Preferences</code> object to compare against
     */
    public boolean equals(Preferences prefs) {

        // This overloads equals(Object) rather than overriding it, so it is chosen only when the
        // argument's static type is Preferences. hashCode is not changed. A null argument throws
        // NullPointerException on the size check below. The style code and name are not compared.
        if (prefs == this)
            return(true);

        if (prefs.custom.size() != custom.size())
            return(false);

        // After the size check, finding every one of our keys in the other table means both tables
        // have the same key set.
        for (Enumeration keys=custom.keys(); keys.hasMoreElements(); ) {
            Object key = keys.nextElement();
            Object ourvalue = custom.get(key);
            Object hisvalue = prefs.custom.get(key);

            // The table never holds null values, so this only detects a key that is missing from
            // the other table.
            if (((ourvalue == null) && (hisvalue != null)) || ((ourvalue != null) && (hisvalue == null)))
                return(false);

            // Fonts match when "family-style-size" is equal, ignoring case, e.g.
            // "SansSerif-plain-12". Other font attributes are not compared. Colors and images use
            // their own equals.
            if ((ourvalue instanceof Font) && (hisvalue instanceof Font)) {
                Font ourFont = (Font)ourvalue, hisFont = (Font)hisvalue;
                String ourName = toString(ourFont);
                String hisName = toString(hisFont);

                if (!ourName.equalsIgnoreCase(hisName))
                    return(false);

            } else if (ourvalue.equals(hisvalue) == false)
                return(false);

        }

        return(true);

    }

}
