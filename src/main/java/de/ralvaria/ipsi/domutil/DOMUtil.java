package de.ralvaria.ipsi.domutil;

import java.nio.charset.Charset;

/**
 * Encoding names: Java's and the MIME names that XML declarations use.
 */
public class DOMUtil
{
    public static String getMimeEncoding(String javaEncoding)
    {
        return charsetName(javaEncoding);
    }

    public static String getJavaEncoding(String mimeEncoding)
    {
        return charsetName(mimeEncoding);
    }

    static String charsetName(String name)
    {
        try {
            return Charset.forName(name).name();
        } catch (Exception e) {
            return null;
        }
    }
}
