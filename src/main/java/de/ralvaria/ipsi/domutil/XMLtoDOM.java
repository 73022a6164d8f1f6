/*
 * Builds a DOM tree from XML by subclassing a SAX parser that reports names and text as
 * string-pool indices. A cursor node starts at the document. Each start element appends an element
 * with its attributes and descends into it, and each end element returns to the parent. Text,
 * processing instructions and comments are appended at the cursor. The iws level selects
 * whitespace handling: 0 keeps all, 1 drops ignorable whitespace, and 2 also drops character data
 * made only of whitespace.
 */
package de.ralvaria.ipsi.domutil;

import com.ibm.xml.framework.StringPool;
import com.ibm.xml.parsers.SAXParser;

import java.io.InputStream;
import java.io.Reader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;

/**
 * Callback handler parser 
 */
class XMLtoDOM {

    /** SAX - based parser - translating the data to the DOM tree **/
    static class P extends SAXParser {
	
	final Document doc;
	Node current;
	Node last;
	final int iws;

	public boolean sendCharDataAsCharArray() {
	    return false;
	}

	public void startDocument
	    (int systemId, int publicId, int root) throws Exception {

	    StringPool sp = getParserState().getStringPool();
	    sp.orphanString(systemId);
	    sp.orphanString(publicId);
	    sp.orphanString(root);	
	}

	public void endDocument() throws Exception { }

	public void startElement(int element,int atts) throws Exception {

	    Element e = doc.createElement
		(getParserState().getStringPool().toString(element));
   
	    AttributeList atl = 
		getParserState().getAttrPool().getAttributeList(atts);

	    for(int i = 0, l=atl.getLength(); i < l; i ++)
		e.setAttribute(atl.getName(i), atl.getValue(i));

	    current.appendChild(e);
	    last = e;
	    current = e;

	    // The attribute list is released only after all names and values have been copied into the
	    // element.
	    getParserState().getAttrPool().releaseAttrList(atts);	
	}
	
	public void endElement(int idx) throws Exception {
	    current = current.getParentNode();
	}

	public void startEntityReference(int idx) throws Exception { ; }

	public void endEntityReference(int idx) throws Exception { ; }

	static final boolean isWS(String s) {
	    // Only tab, line feed, carriage return and space count; an empty string counts as
	    // whitespace.
	    for(int i = 0, l = s.length(); i < l; i ++) {
	    switch (s.charAt(i)) {
	    case 0x9: case 0xA: case 0xD: case 0x20:
		// ok
	    break;
	    default:
		return false;
	    }}
	    return true;
	}

	public void characters(int idx, boolean inATT) throws Exception {
	    // When the flag is set, the text becomes a CDATA section, is also stored in last, and the
	    // whitespace level does not apply.
	    String txt = getParserState().getStringPool().orphanString(idx);	
	    if (inATT)
		current.appendChild
		    (last = doc.createCDATASection(txt));
	    else if (iws == 2 && isWS(txt)) { return; }
	    else {
		current.appendChild (doc.createTextNode(txt));
	    }
	}

	public void ignorableWhitespace
	    (int idx, boolean inATT) throws Exception {
	    // Level 1 or 2 drops ignorable whitespace; level 0 passes it to characters as ordinary
	    // text.
	    if (iws >= 1) { return; }
	    characters(idx,inATT);
	}

	public void processingInstruction
	    (int a, int b) throws Exception {
	    current.appendChild
		(doc.createProcessingInstruction
		 (getParserState().getStringPool().orphanString(a),
		  getParserState().getStringPool().orphanString(b)));
	}

	public void comment(int idx) throws Exception {
	    current.appendChild
		(doc.createComment
		 (getParserState().getStringPool().orphanString(idx)));
	}

	P(Document doc, boolean vc, int insignificantWhitespace) { 
	    if (vc) useDefaultValidationHandler();
	    setDocumentHandler(this); 
	    this.doc = doc; 
	    current = doc;
	    iws = insignificantWhitespace;
	}
    };
    

     /**
      * Each call builds a fresh handler, so the cursor starts again at doc; the overloads differ
      * only in the InputSource, and a String is taken as a system id.
      */
     public static void parse
	 (InputStream in, Document doc, boolean vc, int iws) 
	 throws Exception {
 
	 P p = new P(doc,vc,iws);
	 p.parse(new InputSource(in));
     }

     public static void parse
	 (Reader in, Document doc, boolean vc, int iws)
	 throws Exception {
 
	 P p = new P(doc,vc,iws);
	 p.parse(new InputSource(in));
     }

     public static void parse
	 (String in, Document doc, boolean vc, int iws)
	 throws Exception {
 
	 P p = new P(doc,vc,iws);
	 p.parse(new InputSource(in));
     }
}
