package horst;

/**
 * The document an HTMLPane builds while parsing.
 */
public class EditableHTMLDocument extends HTMLDocument {

    public EditableHTMLDocument( HTMLPane renderer ) {
        super( renderer );
    }
}
