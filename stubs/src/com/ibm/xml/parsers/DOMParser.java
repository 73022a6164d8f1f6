/*
 * Stand-in for the validating DOM parser of IBM's XML for Java (com.ibm.xml.parsers.DOMParser):
 * the members its callers use, parsing with the JDK's JAXP DocumentBuilder. Text, whitespace and
 * CDATA sections stay separate nodes, as in the original.
 */
package com.ibm.xml.parsers;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser
{
    protected DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    private ErrorHandler errorHandler = null;
    private EntityResolver entityResolver = null;
    private Document document = null;

    public DOMParser()
    {
        factory.setValidating(true);
    }

    public void setErrorHandler(ErrorHandler handler)
    {
        errorHandler = handler;
    }

    public void setEntityResolver(EntityResolver resolver)
    {
        entityResolver = resolver;
    }

    /** Full or deferred node expansion: JAXP always builds the full tree. */
    public void setNodeExpansion(int expansion)
    {
    }

    public void parse(InputSource source) throws SAXException, IOException
    {
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        if (errorHandler != null)
            builder.setErrorHandler(errorHandler);
        if (entityResolver != null)
            builder.setEntityResolver(entityResolver);
        document = null;   // a parse that throws leaves no document
        document = builder.parse(source);
    }

    public Document getDocument()
    {
        return document;
    }

    /** The node being built when an error is reported: JAXP does not tell it, so always null. */
    public Node getCurrentNode()
    {
        return null;
    }
}
