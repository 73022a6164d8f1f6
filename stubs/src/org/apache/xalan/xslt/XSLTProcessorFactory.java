/*
 * Stand-in for Xalan 1's org.apache.xalan.xslt.XSLTProcessorFactory: hands out an XSLTProcessor
 * that runs the JDK's XSLT 1.0 processor (TrAX).
 */
package org.apache.xalan.xslt;

import org.xml.sax.SAXException;

public class XSLTProcessorFactory
{
    public static XSLTProcessor getProcessor() throws SAXException
    {
        return new XSLTProcessor();
    }
}
