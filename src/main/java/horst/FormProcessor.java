/*
 * Keeps the controls of one form in the order they were added and, on submit, turns them into
 * URL-encoded name=value pairs. Radio buttons sharing a name go into one ButtonGroup so only one
 * of them is selected. With GET the pairs replace any query of the target URL and the pane loads
 * it; with POST a new thread sends them as the body and hands the answer to the pane. reset puts
 * text fields and checkable buttons back to the page's values.
 */
package horst;

import java.awt.Component;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * One form of a page: it collects the controls between form and /form and, on
 * submit, sends their names and values to the form's action with GET or POST
 * and shows the answer in the pane.
 */
class FormProcessor {

    protected HTMLPane  m_pane;
    /**
     * The form's attributes; action and method are read on submit.
     */
    protected Hashtable m_atts;
    /**
     * Elements in the order addComponent received them; the query follows this order.
     */
    protected Vector    m_elements = new Vector();
    protected Hashtable m_radioGroups = new Hashtable();

    FormProcessor( HTMLPane pane, Hashtable formAtts ) {
        m_pane = pane;
        m_atts = formAtts;
    }

    void addComponent( Element e ) {
        m_elements.addElement( e );
        Object c = e.getAttribute( "component" );
        Object name = e.getAttribute( "name" );
        // Radio buttons without a name stay in no group.
        if ( c instanceof JRadioButton && name != null ) {
            ButtonGroup group = ( ButtonGroup )m_radioGroups.get( name );
            if ( group == null ) {
                group = new ButtonGroup();
                m_radioGroups.put( name, group );
            }
            group.add( ( JRadioButton )c );
        }
    }

    /**
     * @param submitter the button that submits the form, or null
     * @return the form data, URL-encoded
     */
    String getQuery( Component submitter ) {
        StringBuffer sb = new StringBuffer();
        for ( int i = 0; i < m_elements.size(); i++ ) {
            Element e = ( Element )m_elements.elementAt( i );
            String name = ( String )e.getAttribute( "name" );
            Object c = e.getAttribute( "component" );
            String value = ( String )e.getAttribute( "value" );
            // An element without a name sends nothing.
            if ( name == null ) {
                continue;
            }
            if ( c instanceof JTextComponent ) {
                append( sb, name, ( ( JTextComponent )c ).getText() );
            }
            else if ( c instanceof AbstractButton && ( ( AbstractButton )c ).getActionListeners().length == 0 ) {
                if ( ( ( AbstractButton )c ).isSelected() ) {
                    append( sb, name, value != null ? value : "on" );
                }
            }
            else if ( c instanceof AbstractButton ) {
                if ( c == submitter && value != null ) {
                    append( sb, name, value );
                }
            }
            else if ( c instanceof JComboBox ) {
                // Sends the selected option's value attribute or, lacking one, its trimmed text.
                Object item = ( ( JComboBox )c ).getSelectedItem();
                if ( item instanceof ComboBoxItem ) {
                    append( sb, name, ( ( ComboBoxItem )item ).getValue() );
                }
            }
            else if ( c instanceof JScrollPane && ( ( JScrollPane )c ).getViewport().getView() instanceof JList ) {
                // Each selected entry adds a pair under the same name, e.g. a=1&a=2.
                Object[] values = ( ( JList )( ( JScrollPane )c ).getViewport().getView() ).getSelectedValues();
                for ( int j = 0; j < values.length; j++ ) {
                    append( sb, name, values[j].toString().trim() );
                }
            }
            else if ( c instanceof JScrollPane && ( ( JScrollPane )c ).getViewport().getView() instanceof JTextComponent ) {
                append( sb, name, ( ( JTextComponent )( ( JScrollPane )c ).getViewport().getView() ).getText() );
            }
            else if ( c == null && value != null ) {
                append( sb, name, value );
            }
        }
        return sb.toString();
    }

    static void append( StringBuffer sb, String name, String value ) {
        try {
            // Pairs are joined by & with none before the first; UTF-8 is supported by every Java
            // platform, so the catch is not reached.
            if ( sb.length() > 0 ) {
                sb.append( '&' );
            }
            sb.append( URLEncoder.encode( name, "UTF-8" ) ).append( '=' ).append( URLEncoder.encode( value, "UTF-8" ) );
        }
        catch ( UnsupportedEncodingException e ) {
        }
    }

    /**
     * Sends the form and loads the answer into the pane.
     */
    void submit( Component submitter ) {
        String query = getQuery( submitter );
        HTMLDocument doc = m_pane.getDocument();
        URL base = doc != null ? doc.getBaseURL() : null;
        String action = ( String )m_atts.get( "action" );
        // The action is resolved against the document's base URL; without an action the loaded
        // page is the target, and with no URL at all nothing is sent.
        final URL u = action != null ? Utilities.getURL( base, action ) : m_pane.m_props.m_loadedPage;
        if ( u == null ) {
            return;
        }
        String method = ( String )m_atts.get( "method" );
        // Any method other than post, case aside, and a missing one mean GET.
        if ( method == null || !method.equalsIgnoreCase( "post" ) ) {
            String s = u.toString();
            int idx = s.indexOf( '?' );
            // The old query is cut off and the form data put in its place. Example: action s?x=1
            // with data a=b loads s?a=b.
            m_pane.smartLoadPage( Utilities.getURL( ( idx < 0 ? s : s.substring( 0, idx ) ) + "?" + query ), true );
            return;
        }
        final String body = query;
        // The POST runs on its own thread so the caller does not wait for the server.
        new Thread( new Runnable() {
            public void run() {
                try {
                    URLConnection con = u.openConnection();
                    con.setDoOutput( true );
                    con.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
                    OutputStream out = con.getOutputStream();
                    try {
                        // URL-encoded data is plain ASCII, so ISO-8859-1 writes it unchanged; the
                        // stream is closed before the answer is read.
                        out.write( body.getBytes( "ISO-8859-1" ) );
                    }
                    finally {
                        out.close();
                    }
                    StringBuffer answer = new StringBuffer();
                    // The answer is decoded as ISO-8859-1 whatever charset the server names, and
                    // read whole before the pane gets it with the target URL.
                    InputStreamReader in = new InputStreamReader( con.getInputStream(), "ISO-8859-1" );
                    try {
                        char[] buf = new char[4096];
                        for ( int n; ( n = in.read( buf ) ) > 0; ) {
                            answer.append( buf, 0, n );
                        }
                    }
                    finally {
                        in.close();
                    }
                    m_pane.openPage( new StringReader( answer.toString() ), u );
                }
                catch ( java.io.IOException e ) {
                    // A failed request is only printed.
                    System.out.println( "Exception : " + e.getMessage() );
                }
            }
        } ).start();
    }

    /**
     * Puts the text fields back to the values the page gave them.
     */
    void reset() {
        for ( int i = 0; i < m_elements.size(); i++ ) {
            Element e = ( Element )m_elements.elementAt( i );
            Object c = e.getAttribute( "component" );
            // Text fields get their value attribute or empty text; checkable buttons get their
            // checked state. Selects and lists keep their current selection.
            if ( c instanceof JTextComponent ) {
                String value = ( String )e.getAttribute( "value" );
                ( ( JTextComponent )c ).setText( value != null ? value : "" );
            }
            else if ( c instanceof AbstractButton && ( ( AbstractButton )c ).getActionListeners().length == 0 ) {
                ( ( AbstractButton )c ).setSelected( e.isAttributeDefined( "checked" ) );
            }
        }
    }
}
