/*
 * Checks the DOM builders and the writer together. XMLtoDOM turns a small XML text into a DOM,
 * read either from a Reader or from a byte stream, and XMLWriter writes that tree back as
 * ISO-8859-1 text. HTMLtoDOM and RTFtoDOM are checked for the elements and text they produce. Each
 * parse fills an empty Document made by the JDK's DocumentBuilderFactory.
 */
package de.ralvaria.ipsi.domutil;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** HTML, RTF and XML into a DOM, and the DOM written back as XML. */
public class DomUtilTest
{
    /**
     * Returns an empty Document with no root element, so each parse fills a tree of its own.
     */
    static Document newDocument() throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * The fixture covers each node kind the round trip must keep: a DTD subset declaring r and b,
     * a comment before the root, an attribute with an escaped ampersand, text holding an entity, a
     * CDATA section and a processing instruction. The two newline-and-space runs are the
     * whitespace-only text nodes that the child counts depend on.
     */
    static final String XML = "<?xml version='1.0'?><!DOCTYPE r [<!ELEMENT r ANY><!ELEMENT b ANY>]>"
        + "<!-- lead --><r a='1' b='x&amp;y'>\n <b>t &amp; u</b>\n <![CDATA[<z>]]><?pi data?></r>";

    /**
     * Serialises node into memory. flush must come before the buffer is read, and the bytes are
     * decoded with the same charset the writer was given.
     */
    static String write(Node node) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter w = new XMLWriter(out, "ISO-8859-1");
        w.write(node);
        w.flush();
        return out.toString("ISO-8859-1");
    }

    @Test
    public void xmlBuildsTheTreeAndIsWrittenBack() throws Exception
    {
        Document doc = newDocument();
        // Parses from a Reader without validation in mode 2. The leading comment must come out as
        // the document's first child, ahead of the root element.
        XMLtoDOM.parse(new StringReader(XML), doc, false, 2);
        assertEquals(Node.COMMENT_NODE, doc.getFirstChild().getNodeType());
        Element r = doc.getDocumentElement();
        assertEquals("x&y", r.getAttribute("b"));
        // whitespace-only text is dropped; an entity does not split the text
        assertEquals(3, r.getChildNodes().getLength());
        assertEquals("t & u", r.getFirstChild().getFirstChild().getNodeValue());
        assertEquals(Node.CDATA_SECTION_NODE, r.getChildNodes().item(1).getNodeType());
        // The processing instruction's node value is only its data, without the target name.
        assertEquals("data", r.getLastChild().getNodeValue());

        String xml = write(doc);
        // The writer opens with a declaration naming its encoding. Each indexOf check needs a
        // result above zero, so every piece must come after that declaration. Attribute values
        // come back in double quotes with the ampersand escaped again.
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        assertTrue(xml, xml.indexOf("<!-- lead -->") > 0);
        assertTrue(xml, xml.indexOf("<r a=\"1\" b=\"x&amp;y\">") > 0);
        assertTrue(xml, xml.indexOf("<b>t &amp; u</b>") > 0);
        assertTrue(xml, xml.indexOf("<![CDATA[<z>]]>") > 0);
    }

    @Test
    public void xmlWhitespaceKeptOnRequestAndValidityChecked() throws Exception
    {
        Document doc = newDocument();
        // The same text, read as ISO-8859-1 bytes in mode 0, keeps both whitespace runs. That
        // gives five children: text, b, text, the CDATA section and the processing instruction.
        XMLtoDOM.parse(new ByteArrayInputStream(XML.getBytes("ISO-8859-1")), doc, false, 0);
        assertEquals(5, doc.getDocumentElement().getChildNodes().getLength());
        try {
            // Renaming b to c leaves c undeclared in the DTD. The validating parse (true) must
            // therefore throw a SAXParseException whose message contains c.
            XMLtoDOM.parse(new StringReader(XML.replace("<b>t", "<c>t").replace("</b>", "</c>")), newDocument(), true, 1);
            fail("an undeclared element is not valid");
        } catch (org.xml.sax.SAXParseException e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("c") >= 0);
        }
        try {
            // The end tag does not match the open b, so even without validation the parse must
            // throw.
            XMLtoDOM.parse(new StringReader("<r><b></r>"), newDocument(), false, 0);
            fail("not well-formed");
        } catch (org.xml.sax.SAXParseException e) {
        }
    }

    @Test
    public void htmlAndRtfBecomeElements() throws Exception
    {
        Document doc = newDocument();
        // Unquoted attribute values and an unclosed p are accepted. The elements are looked up by
        // tag name only, so where they sit in the tree is left open.
        HTMLtoDOM.parse(new StringReader("<html><body><p class=x>Hi <b>there</b></body></html>"), doc, false);
        assertEquals("there", doc.getElementsByTagName("b").item(0).getTextContent());
        assertEquals("x", ((Element) doc.getElementsByTagName("p").item(0)).getAttribute("class"));

        doc = newDocument();
        // The braces and control words must leave no characters behind. The bold group has to come
        // out as plain text between single spaces.
        RTFtoDOM.parse(new ByteArrayInputStream("{\\rtf1\\ansi Hello {\\b bold} world\\par}".getBytes()), doc);
        assertTrue(doc.getDocumentElement().getTextContent(), doc.getDocumentElement().getTextContent().indexOf("Hello bold world") >= 0);
    }
}
