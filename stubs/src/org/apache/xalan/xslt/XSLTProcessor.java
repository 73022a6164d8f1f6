/*
 * Stand-in for Xalan 1's org.apache.xalan.xslt.XSLTProcessor: process() runs the JDK's XSLT 1.0
 * processor (javax.xml.transform).
 */
package org.apache.xalan.xslt;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class XSLTProcessor
{
    /**
     * Transforms xml with the stylesheet xsl into out. Without a stylesheet, the one that the
     * document names in its xml-stylesheet processing instruction is used.
     */
    public void process(XSLTInputSource xml, XSLTInputSource xsl, XSLTResultTarget out)
        throws SAXException
    {
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            Source source = new StreamSource(xml.getSystemId());
            Source style;
            if (xsl != null) {
                style = new StreamSource(xsl.getSystemId());
            } else {
                style = factory.getAssociatedStylesheet(source, null, null, null);
                if (style == null)
                    throw new SAXException("No xml-stylesheet in " + xml.getSystemId());
            }
            factory.newTransformer(style).transform(source, new StreamResult(out.getByteStream()));
        } catch (TransformerException e) {
            throw new SAXException(e.getMessageAndLocation(), e);
        }
    }
}
