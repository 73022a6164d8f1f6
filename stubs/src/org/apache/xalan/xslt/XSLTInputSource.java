/*
 * Stand-in for Xalan 1's org.apache.xalan.xslt.XSLTInputSource: an input named by a URL or a
 * file name.
 */
package org.apache.xalan.xslt;

import java.io.File;

import org.xml.sax.InputSource;

public class XSLTInputSource extends InputSource
{
    public XSLTInputSource(String systemIdOrFileName)
    {
        super(systemIdOrFileName.indexOf(':') > 1
              ? systemIdOrFileName : new File(systemIdOrFileName).toURI().toString());
    }
}
