/*
 * Stand-in for Xalan 1's org.apache.xalan.xslt.XSLTResultTarget: the stream a transformation
 * writes to.
 */
package org.apache.xalan.xslt;

import java.io.OutputStream;

public class XSLTResultTarget
{
    private OutputStream byteStream;

    public XSLTResultTarget(OutputStream byteStream)
    {
        this.byteStream = byteStream;
    }

    public OutputStream getByteStream()
    {
        return byteStream;
    }
}
