package horst;

import horst.parser.Tag;

/**
 * An option of a select box: its text, value and whether it is selected.
 */
class ComboBoxItem {

    String  m_text = "";
    String  m_value;
    boolean m_bSelected;

    ComboBoxItem( Tag t ) {
        m_value = ( String )t.getAttribute( "value" );
        m_bSelected = t.isAttributeDefined( "selected" );
    }

    /**
     * @return the value sent when the form is submitted
     */
    String getValue() {
        return m_value != null ? m_value : m_text.trim();
    }

    public String toString() {
        return m_text.trim();
    }
}
