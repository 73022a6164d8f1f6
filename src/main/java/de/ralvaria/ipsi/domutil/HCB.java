/*
 * Builds a DOM tree from the event calls of the Swing HTML parser, using a cursor node that starts
 * at the document. A start tag appends an element under the cursor and moves the cursor into it,
 * and an end tag moves it back to the parent. Text and comments are appended at the cursor without
 * moving it. Parser errors become HTML-ERROR processing instructions only when the error flag is
 * set.
 */
package de.ralvaria.ipsi.domutil;

import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * HTML parser call back - builds DOM tree from callbacks.
 */
class HCB extends HTMLEditorKit.ParserCallback {
    Document doc;
    Node current;
    boolean herr;

    public void flush() { }

    public void handleStartTag
	(HTML.Tag tag,MutableAttributeSet attr, int pos) {

	Element e = doc.createElement(tag.toString());
	current.appendChild(e);
	for(Enumeration en=attr.getAttributeNames();en.hasMoreElements();){
	    Object name = en.nextElement();
	    e.setAttribute(name.toString(),attr.getAttribute(name).toString());
	}
	current = e;
    }

    public void handleComment(char[] a, int pos) {
	current.appendChild(doc.createComment(new String(a)));
    }

    public void handleEndTag(HTML.Tag tag, int pos) {
	current = current.getParentNode();
    }

    public void handleError(String err, int pos) {
	if(herr)
	    current.appendChild
		(doc.createProcessingInstruction("HTML-ERROR",err));
    }

    /**
     * Works like handleStartTag except that the cursor stays put, so later nodes become siblings
     * of this element, not its children.
     */
    public void handleSimpleTag
	(HTML.Tag tag, MutableAttributeSet attr, int pos) {

	Element e = doc.createElement(tag.toString());
	current.appendChild(e);
	for(Enumeration en=attr.getAttributeNames();en.hasMoreElements();){
	    Object name = en.nextElement();
	    e.setAttribute(name.toString(),attr.getAttribute(name).toString());
	}
    }

    public void handleText(char[] a, int pos) {
	current.appendChild(doc.createTextNode(new String(a)));
    }

    HCB(Document doc, boolean herr) { 
	this.doc = doc; 
	current = doc; 
	this.herr = herr;
    }
}
