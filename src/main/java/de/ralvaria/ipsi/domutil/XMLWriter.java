/*
 * Serializes DOM nodes, or an explicit series of start, end, text and other calls, as XML text to
 * a Writer. Names of open elements are kept on a stack, and their count sets the tab indentation,
 * so end tags can be written by name or in order. The lastWasTag flag records whether markup or
 * character data came last, and indentation() adds a line break only after markup, so nothing is
 * inserted directly after text. The default constructor writes to an in-memory buffer whose
 * content toString returns.
 */
package de.ralvaria.ipsi.domutil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Stack;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML serializer.
 */
public class XMLWriter {
    
    // variables and constants
    final static String lf = System.getProperty("line.separator");
    protected Writer writer;
    protected String mime_encoding;
    protected boolean doIndent=true;
    /**
     * True after markup, false after text, CDATA or entity references; indentation() only breaks
     * the line when it is true.
     */
    protected boolean lastWasTag;    
    /**
     * Nesting depth, written as one tab per open element.
     */
    int indent=0;
    /**
     * Names of the open elements with the innermost on top; start tags push and end tags pop.
     */
    Stack stack=new Stack();
    
    /**
     * Close writer (closing the underlying stream).
     */
    public final void close() throws IOException {
	writer.close();
    }
    
    /**
     * Flush writer (flushs the underlying stream).
     */
    public final void flush() throws IOException {
	writer.flush();
    }

    /**
     * get the mime/XML encoding.
     */
    public final String getMimeEncoding() {
	// Looked up once and cached, and only for stream writers; other writers report what the
	// constructor received, possibly null.
	if (mime_encoding == null && writer instanceof OutputStreamWriter)
	    mime_encoding =
		DOMUtil.getMimeEncoding
		(((OutputStreamWriter)writer).getEncoding());
	return mime_encoding;
    }

    /**
     * write a line feed (<em>lf</em>).
     */
    public final void writeln() throws IOException {
	writer.write(lf);
    }

    /**
     * write XML prolog, including the encoding if it is known.
     */
    public void writeProlog() throws IOException {
	String enc=getMimeEncoding();
	if (enc != null)
	    writer.write
		("<?xml version=\"1.0\" encoding=\""+enc+"\"?>");
	else writer.write("<?xml version=\"1.0\"?>");
	// Marks markup as last written, so the first element after the prolog starts on a new line.
	lastWasTag = true;
    }

    /**
     * write string (plain string!).
     */
    public final void write(String s) throws IOException {
	writer.write(s);
    }

    /**
     * write start tag.
     */
    public final void writeStartTag(String name) throws IOException {
	writeStartTag(name, (NamedNodeMap)null);
    }

    /**
     * write start tag plus attributes.
     */
    public final void writeStartTag(String name, NamedNodeMap atts) 
	throws IOException {
	indentation();
        writer.write("<" + name);
	// A null map counts as empty; each attribute goes through write(Node), which adds the leading
	// space, the quotes and the escaping.
	int l = atts == null ? 0 : atts.getLength();
	for (int i = 0; i < l; i++)
	    write(atts.item(i));
	writer.write('>');
	lastWasTag = true;
	indent++;
	stack.push(name);
    }

    public final void writeElement(String name) 
	throws IOException {
	writeElement(name, (NamedNodeMap)null);
    }

    public final void writeStartTag(String name, String [] ats) 
	throws IOException {
        indentation();
        writer.write("<" + name);
	// ats holds alternating names and values, e.g. {"id","a1","class","x"}; values are escaped,
	// names are written as given.
	for (int i = 0; i < ats.length; i += 2) {
	    writer.write(" "+ats[i]+"=\"");
	    write(ats[i + 1],true);
	    writer.write('"');
	}
	writer.write('>');
	lastWasTag = true;
	indent++;
	stack.push(name);
    }

    public void writeElement(String name, NamedNodeMap atts) 
	throws IOException {
	indentation();
        writer.write("<" + name);
	int l = atts == null ? 0 : atts.getLength();
	for (int i = 0; i < l; i++)
	    write(atts.item(i));
	// An empty-element tag, so unlike writeStartTag it neither pushes a name nor raises the
	// indent.
	writer.write("/>");
	lastWasTag = true;
    }

    public final void writeElement(String name, String [] ats) 
	throws IOException {
        indentation();
        writer.write("<" + name);
	for (int i = 0; i < ats.length; i += 2) { 
	    writer.write(" "+ats[i]+"=\"");
	    write(ats[i + 1],true);
	    writer.write('"');
	}
	writer.write("/>");
	lastWasTag = true;
    }    

    public final void writeEndTag(String name) throws IOException {
	// Stack.search gives the 1-based distance from the top, or -1 when absent. With html, body and
	// p open and name body it returns 2, so </p> and then </body> are written; an unknown name
	// writes nothing.
	int diff = stack.search(name);
	if (diff < 0)
	    return;
	while (diff >= 1) {
	    diff--;
	    indent--;
	    indentation();
	    writer.write("</" + stack.pop() + ">");
	}
	lastWasTag = true;
    }

    public final void writeEndTag() throws IOException {
	// Closes the innermost open element; with nothing open, pop throws EmptyStackException.
	indent--;
	indentation();
	writer.write("</" + stack.pop() + ">");
	lastWasTag = true;
    }

    public void writeCDATA(String data) throws IOException {
        indentation();
        // A "]]>" in the data would end the section early, so it is split across two sections:
        // "a]]>b" becomes <![CDATA[a]]]]><![CDATA[>b]]>.
        writer.write("<![CDATA[" + data.replace("]]>", "]]]]><![CDATA[>") + "]]>");
	lastWasTag = false;
    }


    public final void writeComment(String data) 
	throws IOException {
        indentation();
        writer.write("<!--" + data + "-->");	
	lastWasTag = true;
    }    

    public final void writeEntity(String name) throws IOException {
        // Written inline without indentation and treated as character data, so the next tag gets
        // no line break.
        writer.write("&" + name + ";");
	lastWasTag = false;
    }
    
    public final void writePI(String target, String data) 
	    throws IOException {
        indentation();
        writer.write("<?" + target);
        // Empty data gives just <?target?> with no trailing space.
        if (data.length() > 0) 
	    writer.write(" " + data);
	writer.write("?>");
	lastWasTag = true;
    }

    public final void writeText(String data) throws IOException {
	// Text is escaped but never indented, so its whitespace is written unchanged.
	write(data,false);
        lastWasTag = false;
    }

    public final void formatOutput(boolean format) {
        doIndent = format;
    }

    final void indentation() throws IOException {
	// With indent 2, a line break and two tabs are written before the next piece of markup.
	if (lastWasTag && doIndent) {
	    writer.write(lf);
	    for (int i = 0; i < indent; i++) 
		writer.write('\t');
	}
    }

    /**
     * Escapes <, > and & everywhere; in attribute values it also escapes both quote characters and
     * drops line breaks, so "a\nb" becomes ab.
     */
    void write(String data, boolean inAttribute) throws IOException {
        int counter = 0;
        int limit = data.length();
        while (counter < limit) {
            char c = data.charAt(counter++);
            if ('<' == c) { writer.write("&lt;"); continue; }
            if ('>' == c) { writer.write("&gt;"); continue; }
            if ('&' == c) { writer.write("&amp;"); continue; } 
	    if (inAttribute) {
                if ('"' == c) { writer.write("&quot;"); continue; }
                if ('\'' == c) { writer.write("&apos;"); continue; }
                if ('\n' == c || '\r' == c) continue; 
            }
            writer.write(c);
        }
    }
 
    public final void write(Node[] nodes) throws IOException {
	if (nodes == null)
	    return;
	for (int i = 0; i < nodes.length; i++)
	    write(nodes[i]);
    }

    public final void write(NodeList nl) throws IOException {
	int l = nl.getLength();
	for (int i = 0; i < l; i++)
	    write(nl.item(i));
    }    

    public final void write(Node t) throws IOException {
	if (t == null)
	    return;

	// Node types not handled here, such as document types, are skipped without output.
	switch (t.getNodeType()) {
	case Node.ELEMENT_NODE:
	    {   NodeList nl = t.getChildNodes();
	    NamedNodeMap nn = t.getAttributes();
	    String n = ((Element)t).getTagName();
	    // An element without children is written as an empty-element tag, e.g. <br/>.
	    if (nl.getLength() == 0)
		writeElement(n,nn);
	    else {
		this.writeStartTag(n,nn);
		int l = nl.getLength();
		for (int i = 0; i < l; i++)
		    write(nl.item(i));
		writeEndTag(n);
	    }
	    }
	    break;
		
	case Node.ATTRIBUTE_NODE:
	    // Reached for each attribute through writeStartTag or writeElement; the value is escaped
	    // for attribute context.
	    writer.write(" "+t.getNodeName()+"=\"");
	    write(t.getNodeValue(),true); writer.write('"');	
	    break;
	case Node.TEXT_NODE:
	    this.writeText(t.getNodeValue());
	    break;
	case Node.CDATA_SECTION_NODE:
	    this.writeCDATA(t.getNodeValue());
	    break;
	// Both entities and entity references are written as &name; references.
	case Node.ENTITY_NODE:
	    this.writeEntity(t.getNodeName());
	    break;
	case Node.ENTITY_REFERENCE_NODE:
	    this.writeEntity(t.getNodeName());
	    break;
	case Node.PROCESSING_INSTRUCTION_NODE:
	    this.writePI(t.getNodeName(),t.getNodeValue());
	    break;
	case Node.COMMENT_NODE:
	    this.writeComment(t.getNodeValue());
	    break;
	case Node.DOCUMENT_FRAGMENT_NODE:
	    {   NodeList nl = t.getChildNodes();
	    int l = nl.getLength();
	    for (int i = 0; i < l; i++)
		write(nl.item(i));
	    }
	    break;
	case Node.DOCUMENT_NODE:
	    // A whole document starts with the prolog, followed by its children.
	    this.writeProlog();
	    write(t.getChildNodes());
	    break;
	}
    }

    public String toString() {
	return writer.toString();
    }

    
    // constructors
    public XMLWriter() {
        writer = new StringWriter();
    }

    public XMLWriter(Node t) {
	this();
	// Serializes the node into the in-memory buffer right away, so toString returns its XML.
	try { write(t); } catch (IOException e) {}
    }

    public XMLWriter(Writer w) { 
        this.writer = w;
    }

    public XMLWriter(Writer w, String mime_encoding) {
        this.writer = w;
	this.mime_encoding = mime_encoding;
    }
   
    public XMLWriter(OutputStream stream) throws IOException {
	mime_encoding = "UTF-8";
	// The Java charset name UTF8 and the MIME name UTF-8 refer to the same encoding.
	writer = new OutputStreamWriter(stream, "UTF8"); 
    }

    public XMLWriter(OutputStream stream, String mime_encoding) 
	    throws UnsupportedEncodingException {
	this.mime_encoding = mime_encoding;
        String java_encoding = DOMUtil.getJavaEncoding(mime_encoding);
	// If the MIME name has no Java equivalent, the platform default encoding is used, and the MIME
	// name is replaced by one derived from it.
	if (java_encoding != null)
	    writer = new OutputStreamWriter(stream, java_encoding);
	else {
	    writer = new OutputStreamWriter(stream);
	    this.mime_encoding = 
		DOMUtil.getMimeEncoding
		(((OutputStreamWriter)writer).getEncoding());
	}
    }
}
