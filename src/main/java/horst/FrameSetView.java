/*
 * Turns a frameset element into a Swing panel of scrollable HTML windows and nested frameset
 * panels, laid out side by side or stacked. init does the work once: it adds a FrameSetPanel to
 * the container, builds one child per usable element, parses the cols or rows attribute into
 * FrameConstraints, and hands those to a FrameSetLayout with optional splitter bars in between.
 * layout then places the panel at the given position, sized to the browser viewport. The getFrame
 * methods let frames find their siblings by index or by target name.
 */
package horst;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The FrameSetView class is a FrameSet html object.
 */
public class FrameSetView extends BlockView {

    /**
     * Panel holding the child windows and splitter bars; created in init and added to the
     * container.
     */
    FrameSetPanel     m_panel;
    /**
     * Child components in layout order, without splitter bars; nested framesets appear here as
     * their FrameSetPanel.
     */
    Component[]       m_framesetChildren; // HTMLWindows or framesets
    /**
     * One URL per frame window in creation order, null where src gave none; nested framesets add
     * no entry.
     */
    URL[]             m_frameURLs;
    /**
     * Parsed sizing rules; entry i applies to child i, and children past the end get a default
     * constraint.
     */
    FrameConstraint[] m_constraints;
    /**
     * Stays HORIZONTAL unless rows is used; it sets the direction of every splitter bar.
     */
    int               m_orientation = SwingConstants.HORIZONTAL;
    boolean           m_bLoadedFrames;


    public FrameSetView( View parent, Element e, HTMLPane container ) {
        super( parent, e, container );
    }

    /**
     * Gets the browser dimension.
     * 
     * @return Dimension of the view port, or 700x700 by default.
     */

    protected Dimension getBrowserDimension() {
        // The viewport's extent is the visible area, so the frameset fills the window rather than
        // sizing to its content.
        Component parent = m_container.getParent();
        if ( parent != null && parent instanceof JViewport) {
            return ( ( JViewport ) parent ).getExtentSize();
        }
        return new Dimension( 700, 700 );
    }

    /**
     * getFrame.
     * Returns the view of the HTMLWindow at the given index, or null.
     */

    Object getFrame( int idx ) {
        // The index counts nested frameset panels too, so a frameset at idx gives null rather than
        // a view.
        if ( m_framesetChildren != null && 
             m_framesetChildren.length > idx && 
             m_framesetChildren[idx] instanceof HTMLWindow ) { 
            HTMLWindow wnd = ( ( HTMLWindow )m_framesetChildren[idx] );
            if ( wnd != null ) {
                return wnd.getViewport().getView();
            }
        }
        return null;
    }


    /**
     * getFrame.
     * Returns the content pane of an HTMLWindow with a matching name.
     */

    HTMLPane getFrame( String frameName ) {
        if ( frameName != null ) {
            // Target keywords match case-insensitively, but frame names further down must match
            // exactly.
            if ( frameName.equalsIgnoreCase( "_self" ) ) {
                return m_container;
            }
            if ( frameName.equalsIgnoreCase( "_top" ) ) {
                // Walk up the hierarchy to the first HTMLPane that is not a frame...
                for ( Component p = m_container; p != null; ) {
                    if ( p instanceof HTMLPane ) {
                        HTMLPane hp = ( HTMLPane )p;
                        if ( !hp.m_props.m_bIsFrame ) {
                            return hp;
                        }
                    }
                    Component parent = p.getParent();
                    if( parent == null ) {
                        p = null;
                        break;
                    }
                    p = parent;
                }
                return null;
            }
            // Only direct HTMLWindow children are searched; names inside nested framesets are not
            // found from here.
            for ( int i = 0; i < m_framesetChildren.length; i++ ) {
                if ( m_framesetChildren[i] instanceof HTMLWindow ) {
                    HTMLWindow p = ( HTMLWindow )m_framesetChildren[i];
                    HTMLPane html = p.getHTMLPane();
                    String name = html.m_props.m_frameName;
                    if ( name != null && name.equals( frameName ) ) {
                        return html;
                    }
                }
            }
            return null;
        }
        return null;
    }

    protected int getMinimumSpan( int axis ) {
        return getPreferredSpan( axis );
    }

    protected int getPreferredSpan( int axis ) {
        Dimension dim = getBrowserDimension();
        // Axis 1 answers with the viewport width and any other axis with its height.
        if ( axis == 1 ) {
            return dim.width;
        }
        else {
            return dim.height;
        }
    }

    protected void init() {

        m_bLoadedFrames = false;
        m_panel = new FrameSetPanel();
        m_container.add( m_panel );
        m_panel.setBackground( Color.white );

        int nCount = m_elem.getElementCount();

        FrameSetLayout layoutManager = new FrameSetLayout();
        boolean        bAddSplitterBars = true;

        // If the frameborder = 0 at the frameset tag level, then we don't add the SplitterBars,
        // otherwise we do...

        String atts = ( String )m_elem.getAttribute( "frameborder" );

        // Splitter bars stay when the preferences force sizable frames, when frameborder is
        // absent, or when it is anything but "0" or "no"; only then does the else branch switch to
        // constraint-only layout with borderless windows.
        if ( m_container.m_preferences.m_bAlwaysSizableFrames || 
            atts == null || 
            ( !atts.equalsIgnoreCase( "0" ) && !atts.equalsIgnoreCase( "no" ) ) ) {
        }
        else {
            layoutManager.setAlwaysConstraintLayout( true );
            bAddSplitterBars = false;
        }
        Vector temp = new Vector();
        Vector urlVec = new Vector();

        m_framesetChildren = new JComponent[nCount];

        URL refURL = m_elem.getDocument().getBaseURL();

        for ( int i = 0; i < nCount; i++ ) {

            Element elem = m_elem.getElementAt( i );

            // Type 36 elements become HTMLWindows and type 35 elements become nested framesets;
            // any other child element is skipped.
            if ( elem.getType() == 36 ) {
                HTMLWindow htmlWnd = new HTMLWindow();
                HTMLPane   html = htmlWnd.getHTMLPane();

                html.m_preferences.m_bShowToolTip = false;

                // These props let the child pane resolve targets back through this view and know
                // its parent document.
                html.m_props.m_bIsFrame = true; // Tell the HTML viewer that it's running in a Frame
                html.m_props.m_framesetView = this;
                html.m_props.m_frameBaseDocument = m_container.getDocument();

                String name = ( String )elem.getAttribute( "name" );

                if ( name != null ) {
                    html.m_props.m_frameName = name;
                }

                String src = ( String )elem.getAttribute( "src" );
                URL    url = null;

                // A relative src is resolved against the document's base URL when the document has
                // one.
                if ( refURL != null ) {
                    url = Utilities.getURL( refURL, src );
                }
                else {
                    url = Utilities.getURL( src );
                }

                if ( url != null ) {
                    html.openPage( url );
                }

                // Added even when null so m_frameURLs keeps one slot per frame window.
                urlVec.addElement( url );

                if ( !bAddSplitterBars ) {
                    htmlWnd.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
                }
                temp.addElement( htmlWnd );
            }
            else if ( elem.getType() == 35 ) {
                // The factory must return a FrameSetView for this element type, or the cast fails;
                // only its panel joins this frameset.
                FrameSetView fv = ( FrameSetView )m_container.m_viewFactory.createView( null, elem, m_container );
                temp.addElement( fv.m_panel );
            }
        }

        // Rebuilt from temp so it holds only the children actually created, without empty slots
        // for skipped elements.
        m_framesetChildren = new Component[temp.size()];
        temp.copyInto( m_framesetChildren );

        m_frameURLs = new URL[urlVec.size()];
        urlVec.copyInto( m_frameURLs );

        // cols wins when both attributes exist; only the rows branch also switches m_orientation,
        // which the splitter bars read.
        if ( ( atts = ( String )m_elem.getAttribute( "cols" ) ) != null ) {
            layoutManager.setOrientation( SwingConstants.HORIZONTAL );
            parseAttributes( atts );
        }
        else if ( ( atts = ( String )m_elem.getAttribute( "rows" ) ) != null ) {
            layoutManager.setOrientation( SwingConstants.VERTICAL );
            m_orientation = SwingConstants.VERTICAL;
            parseAttributes( atts );
        }
        else {

            // The HTML is malformed if we get here (no cols or rows).
            // We just make the first one have all of the width!

            layoutManager.setOrientation( SwingConstants.HORIZONTAL );
            // With neither attribute, the first child gets 100% and every other child 0%, so for
            // three children the fractions are 1.0, 0.0, 0.0.
            m_constraints = new FrameConstraint[m_framesetChildren.length];

            for ( int i = 0; i < m_framesetChildren.length; i++ ) {
                m_constraints[i] = new FrameConstraint();
                if ( i == 0 ) {
                    m_constraints[i].percent = 1.0f;
                }
                else {
                    m_constraints[i].percent = 0.0f;
                }
            }
        }
        // Constraints must be registered before each add below, since the layout looks them up per
        // component.
        m_panel.setLayout( layoutManager );

        for ( int i = 0; i < m_framesetChildren.length; i++ ) {

            // With cols or rows, m_constraints has one entry per token: extra tokens are unused,
            // and a child beyond the tokens gets 0%.
            layoutManager.setConstraints( m_framesetChildren[i], i < m_constraints.length ? m_constraints[i] : new FrameConstraint() );
            m_panel.add( m_framesetChildren[i] );

            // A bar goes after every child except the last, so three children give the order
            // child, bar, child, bar, child.
            if ( bAddSplitterBars && 
                 i != m_framesetChildren.length - 1 && 
                 m_framesetChildren.length > 1 ) {

                FrameSplitterBar splitbar = new FrameSplitterBar( m_orientation );

                if ( m_framesetChildren[i] instanceof HTMLWindow ) {
                    HTMLWindow window = ( ( HTMLWindow )m_framesetChildren[i] );
                }
                
                splitbar.setResizable( true );
                m_panel.add( splitbar );
            }
        }
    }

    protected Rectangle layout( int x, int y, int width, LayoutInfo info ) {

        // With frames disabled the view takes no space and the panel is left where it was.
        if ( !m_container.getFramesEnabled() ) {
            m_bounds.setBounds( 0, 0, 0, 0 );
            return m_bounds;
        }
        Dimension d = getBrowserDimension();

        // Width comes from the caller but height always from the viewport extent, 700 when there
        // is no viewport.
        m_bounds.setBounds( x, y, width, d.height );

        m_panel.setBounds( m_bounds );

        return m_bounds;
    }

    /**
     * Children here are Swing components built in init, not child views, so no views are made.
     */
    protected void makeChildren( ViewFactory factory ) {
    }

    public void paint( Graphics g, Shape alloc ) {
        // Nothing is drawn here; invalidating the panel makes Swing lay out and paint the frames
        // as components.
        m_panel.invalidate();
    }

    /**
     * parseAttributes
     * parses the cols=xxx,yyy or rows=zzz,aaa into its FrameConstraints.
     */

    void parseAttributes( String attStr ) {

        // Tokens are tried in order as a '%' value, a wildcard, then a plain pixel count. For
        // example "25%,2*,100" gives percent 0.25 (type 1), wildcard 2 (type 2) and 100 pixels
        // (type 0).
        if ( attStr != null ) {

            Integer val  = null; 
            StringTokenizer st = new StringTokenizer( attStr, "," );
            int             nCols = st.countTokens();
            // StringTokenizer skips empty tokens, so "50%,,50%" yields two constraints, and an
            // empty string yields an empty array.
            m_constraints = new FrameConstraint[nCols];
            if ( nCols > 0 ) {

                int     i = 0;

                for ( String token; st.hasMoreTokens(); ) {
                    token = st.nextToken();
                    m_constraints[i] = new FrameConstraint();

                    if ( ( val = Utilities.parseInteger( token, '%' ) ) != null ) {
                        m_constraints[i].type = 1;
                        // Whole percentages become fractions, for example 25 becomes 0.25.
                        m_constraints[i].percent = ( float )val.intValue() / 100.0f;
                    }
                    else if ( ( val = parseWildCard( token ) ) != null ) {
                        m_constraints[i].type = 2;
                        m_constraints[i].wildcard = val;
                    }
                    else {
                        val = Utilities.getInteger( token );
                        m_constraints[i].type = 0;
                        m_constraints[i].pixels = val; 
                    }
                    i++;
                }
            }
        }
    }

    /**
     * parseWildCard
     * Given a token string containing '*', returns the number in front of it,
     * or 1 if there is no valid number. Returns null if the token has no '*'.
     */

    Integer parseWildCard( String token ) {
        Integer val = null;
        int     idx;

        if ( ( idx = token.indexOf( '*' ) ) != -1 ) {
            try {
                // Any text before the star must be a whole number: "3*" gives 3, while "*" or "x*"
                // fail to parse and give 1.
                token = token.substring( 0, idx ).trim();
                val = new Integer( token );
            }
            catch( NumberFormatException e ) {
                return new Integer( 1 );
            }
        }
        return val;
    }

    protected void reset() {
        // The flag is cleared before the base class resets.
        m_bLoadedFrames = false;
        super.reset();
    }
}
