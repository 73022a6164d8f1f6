/*
 * Stand-in for the IBM XML parser's document handler: the parse events, with every name and
 * text given as an index into the parser's StringPool and every attribute list as an index into
 * its AttrPool. Its only user is de.ralvaria.ipsi.domutil.XMLtoDOM.
 */
package com.ibm.xml.framework;

public interface XMLDocumentHandler
{
    void startDocument(int systemId, int publicId, int root) throws Exception;

    void endDocument() throws Exception;

    void startElement(int elementName, int attrList) throws Exception;

    void endElement(int elementName) throws Exception;

    void characters(int text, boolean cdataSection) throws Exception;

    void ignorableWhitespace(int text, boolean cdataSection) throws Exception;

    void processingInstruction(int target, int data) throws Exception;

    void comment(int text) throws Exception;
}
