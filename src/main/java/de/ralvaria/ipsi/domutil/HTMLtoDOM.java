package de.ralvaria.ipsi.domutil;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Document;

/**
 * HTML parser using the parser callback method of the Java 2 text package.
 */
class HTMLtoDOM extends HTMLEditorKit {
    static HTMLtoDOM kit = new HTMLtoDOM();
    public static void parse(Reader in, Document doc, boolean herr) throws IOException {
	ParserCallback hcb = new HCB(doc,herr);
	kit.getParser().parse(in, hcb, true);
    }
}
