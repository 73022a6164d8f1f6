/*
 * Stand-in for the IBM XML parser's SAX parser (com.ibm.xml.parsers.SAXParser) as
 * de.ralvaria.ipsi.domutil.XMLtoDOM subclasses it: the parsing is handed to the JDK's JAXP
 * parser, whose events reach the document handler with their names and texts in the parser's
 * pools. A run of character data reaches it as one text.
 */
package com.ibm.xml.parsers;

import com.ibm.xml.framework.ParserState;
import com.ibm.xml.framework.StringPool;
import com.ibm.xml.framework.XMLDocumentHandler;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Hands the parse to the JDK's JAXP SAX parser and turns its events into calls on the document
 * handler, which is this object, whose event methods do nothing, until setDocumentHandler replaces
 * it. Names and texts reach the handler as StringPool indexes and attribute lists as AttrPool
 * indexes of this parser's state. Pending character data goes out as one characters call ahead of
 * the next event or CDATA boundary.
 */
public class SAXParser implements XMLDocumentHandler
{
    ParserState parserState = new ParserState();
    XMLDocumentHandler documentHandler = this;
    boolean validating;

    public ParserState getParserState()
    {
        return parserState;
    }

    /** Validates against the document's DTD; a validity error ends the parse with its exception. */
    public void useDefaultValidationHandler()
    {
        validating = true;
    }

    public void setDocumentHandler(XMLDocumentHandler handler)
    {
        documentHandler = handler;
    }

    public void parse(InputSource source) throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(validating);
        javax.xml.parsers.SAXParser parser = factory.newSAXParser();
        Events events = new Events(source);
        parser.setProperty("http://xml.org/sax/properties/lexical-handler", events);
        try {
            parser.parse(source, events);
        } catch (SAXException e) {
            // A handler's exception reaches the caller unwrapped from the SAXException that
            // Events.send put around it.
            if (e.getException() != null)
                throw e.getException();
            throw e;
        }
    }

    // The handler's events: this parser itself ignores them.
    public void startDocument(int systemId, int publicId, int root) throws Exception { }
    public void endDocument() throws Exception { }
    public void startElement(int elementName, int attrList) throws Exception { }
    public void endElement(int elementName) throws Exception { }
    public void characters(int text, boolean cdataSection) throws Exception { }
    public void ignorableWhitespace(int text, boolean cdataSection) throws Exception { }
    public void processingInstruction(int target, int data) throws Exception { }
    public void comment(int text) throws Exception { }

    interface Event
    {
        void send() throws Exception;
    }

    /** Turns the JAXP events into the handler's events. */
    class Events extends DefaultHandler implements LexicalHandler
    {
        final InputSource source;
        final StringPool pool = parserState.getStringPool();
        final StringBuffer text = new StringBuffer();
        boolean cdata, dtd;

        Events(InputSource source)
        {
            this.source = source;
        }

        /** Sends the pending character data, then the event. */
        void send(Event event) throws SAXException
        {
            try {
                if (text.length() > 0) {
                    int index = pool.addString(text.toString());
                    text.setLength(0);
                    documentHandler.characters(index, cdata);
                }
                if (event != null)
                    event.send();
            } catch (SAXException e) {
                throw e;
            } catch (Exception e) {
                throw new SAXException(e);
            }
        }

        public void startDocument() throws SAXException
        {
            send(() -> documentHandler.startDocument(pool.addString(source.getSystemId()),
                    pool.addString(source.getPublicId()), pool.addString(null)));
        }

        public void endDocument() throws SAXException
        {
            send(() -> documentHandler.endDocument());
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            send(() -> documentHandler.startElement(pool.addSymbol(qName),
                    parserState.getAttrPool().addAttrList(attributes)));
        }

        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            send(() -> documentHandler.endElement(pool.addSymbol(qName)));
        }

        public void characters(char[] ch, int start, int length)
        {
            text.append(ch, start, length);
        }

        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
        {
            send(() -> documentHandler.ignorableWhitespace(pool.addString(new String(ch, start, length)), cdata));
        }

        public void processingInstruction(String target, String data) throws SAXException
        {
            send(() -> documentHandler.processingInstruction(pool.addString(target), pool.addString(data)));
        }

        public void comment(char[] ch, int start, int length) throws SAXException
        {
            if (!dtd)
                send(() -> documentHandler.comment(pool.addString(new String(ch, start, length))));
        }

        public void startCDATA() throws SAXException
        {
            send(null);
            cdata = true;
        }

        public void endCDATA() throws SAXException
        {
            send(null);
            cdata = false;
        }

        public void startDTD(String name, String publicId, String systemId)
        {
            dtd = true;
        }

        public void endDTD()
        {
            dtd = false;
        }

        public void startEntity(String name) { }
        public void endEntity(String name) { }

        public void error(SAXParseException e) throws SAXException
        {
            throw e;
        }
    }
}
