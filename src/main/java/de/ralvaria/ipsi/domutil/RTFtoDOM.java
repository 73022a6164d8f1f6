/*
 * Converts RTF into a DOM tree in two passes. The Swing RTF reader first loads the stream into a
 * styled text document. traverse then mirrors that document's element tree into the DOM, copying
 * attributes and putting each leaf's text into a text node.
 */
package de.ralvaria.ipsi.domutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.rtf.RTFEditorKit;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Parser for RTF - via builtin RTF reader.
 */
class RTFtoDOM {

    public static
	void parse(InputStream in, Document doc)
	throws IOException, BadLocationException {

	RTFEditorKit kit = new RTFEditorKit();
	javax.swing.text.Document jdoc = kit.createDefaultDocument();
	// Anything the reader prints to System.out goes to a discarded buffer; the finally block
	// restores the old stream even when the read throws.
	PrintStream ps = System.out;
	System.setOut
	    (new PrintStream(new ByteArrayOutputStream()));
	try {
	    kit.read(in, jdoc, 0);
	} finally {
	    System.setOut(ps);
	}
	traverse(doc, doc, jdoc.getDefaultRootElement());
    }

    static void traverse(Document doc, Node node, Element jnode) {
	String name = jnode.getName();
	final boolean isPara = name.equals("paragraph");
	final AttributeSet attr = jnode.getAttributes();

        if (isPara) {
	    Object so = attr.getAttribute("resolver");
	    // paragraphs are named after their style
	    if (so != null)
		name = ((Style)so).getName().replace(' ','_');
	}

	// A paragraph whose style is named "Body Text" becomes element Body_Text; a paragraph without
	// a resolver keeps the name paragraph.
	org.w3c.dom.Element e = doc.createElement(name);
	node.appendChild(e);

	for(Enumeration en=attr.getAttributeNames();en.hasMoreElements();){
	    Object ao = en.nextElement();
	    // need to remove "resolver"        
	    if (isPara && "resolver".equals(ao.toString()))
		continue;
	    e.setAttribute(ao.toString(), attr.getAttribute(ao).toString());
	}	

	if (!jnode.isLeaf()) {
	    int ec = jnode.getElementCount();
	    for (int i = 0; i < ec; i ++)
		traverse (doc, e, jnode.getElement(i));
	}
	else {
	    // A leaf covers a character range whose end offset is exclusive, so its length is eo-so;
	    // if fetching the text fails, the element gets no text.
	    int so = jnode.getStartOffset();
	    int eo = jnode.getEndOffset();
	    try {
		e.appendChild
		    (doc.createTextNode
		     (jnode.getDocument().getText(so,eo-so)));
	    } catch (Exception ignore) {}
	}
    }
}
