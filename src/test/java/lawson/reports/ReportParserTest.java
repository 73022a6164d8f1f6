/*
 * Feeds the registry, report-property and report parsers truncated or DTD-breaking XML, and checks
 * both the error flags they set and what they keep from before the break. It then runs the
 * Viewer's path query over the sample report shared with CommandLineTest, and checks how
 * TransformReport fails with no stylesheet.
 */
package lawson.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** The report parsers on broken input, and the report query the Viewer runs. */
public class ReportParserTest {

    @Test
    public void aBrokenRegistryCountsItsErrorsAndKeepsWhatCameBefore() {
        XSLRegistry registry = new XSLRegistry();
        // The text breaks off inside the second stylesheet's closing tag, so only the first
        // stylesheet, with description "first", is complete.
        registry.parseXMLString("<Report productline=\"law722\" token=\"HR211\">"
            + "<StyleSheet name=\"A\" source=\"A.xsl\" enabled=\"true\"><Description>first</Description></StyleSheet>"
            + "<StyleSheet name=\"B\"><Description>cut</Descr", new Vector(), false);
        registry.getStylesheets();
        assertTrue(registry.fErrors);
        assertTrue(registry.nErrors > 0);
        assertEquals("first", ((XSLStylesheet) registry.xslStylesheets.elementAt(0)).description);
    }

    @Test
    public void brokenPropertiesCountTheirErrorsAndKeepTheGroupsBefore() {
        RptProperties properties = new RptProperties();
        // The text breaks off inside the second group's first element, so only the Employee group
        // is complete.
        properties.parseXMLString("<Report productline=\"law722\" token=\"HR211\">"
            + "<Group name=\"Employee\" tag=\"R1tn1Employee\" level=\"0\"><Element name=\"Emp Nbr\" size=\"9\"/></Group>"
            + "<Group name=\"Total\" tag=\"R1tn1Total\" level=\"1\"><Element name=", new Vector(), false);
        properties.getProperties();
        assertTrue(properties.fErrors);
        assertEquals("R1tn1Employee", properties.getGroupTagNameByNumber(0));
        RptElementProperties element = (RptElementProperties)
            ((RptGroupProperties) properties.rptGroups.elementAt(0)).elements.elementAt(0);
        // The space in "Emp Nbr" is dropped from the tag name, the size comes from the attribute,
        // and -1 is expected for a row that was never given.
        assertEquals("EmpNbr", element.tagName);
        assertEquals(9, element.size);
        assertEquals(-1, element.row);
    }

    @Test
    public void aValidatingParseReportsAReportThatBreaksItsDTD() {
        XMLReport xmlReport = new XMLReport();
        // The inline DTD allows only Title in Report, so Extra breaks it. This test passes true as
        // the last argument, and the error must not stop the tree from being built.
        xmlReport.parseXMLString("<!DOCTYPE Report [<!ELEMENT Report (Title)><!ELEMENT Title (#PCDATA)>]>"
            + "<Report><Title>T</Title><Extra/></Report>", new Vector(), true);
        assertTrue(xmlReport.fErrors);
        assertEquals("Report", xmlReport.tree.getDocumentElement().getNodeName());
    }

    @Test
    public void aMissingReportFileLeavesNoTree() {
        XMLReport xmlReport = new XMLReport();
        // A path that does not exist must give a null tree rather than an exception.
        xmlReport.parseXMLDocument("stubs/data/reports/no-such-report.xml", false);
        assertNull(xmlReport.tree);
    }

    @Test
    public void theViewersQueryFindsTheTotalsOfTheReport() {
        XMLReport xmlReport = new XMLReport();
        xmlReport.parseXMLDocument(CommandLineTest.REPORT, false);
        Report report = new Report();
        // doReport fills the given Report and also stores it in the static XMLReport.report.
        xmlReport.doReport(report);
        assertSame(report, XMLReport.report);
        assertEquals("/rpts/256/J1/HR211.xml", report.xmlFileName);

        // Exactly one totals node must match, and its last child holds the total.
        xmlReport.query("Report/R1tn1TotalForP/R1tn1TotalForP_Elements");
        assertEquals(1, xmlReport.xqlResult.getLength());
        Node totals = (Node) xmlReport.xqlResult.getItem(0);
        assertEquals("6150.00", totals.getLastChild().getTextContent());
        try {
            // A malformed path must throw IllegalArgumentException.
            xmlReport.query("Report/[");
            fail("a bad query");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void transformReportWithoutAStylesheetFails() throws Exception {
        java.io.File plain = CommandLineTest.write("<Report><Title>T</Title></Report>");
        try {
            // A file with no xml-stylesheet instruction and no second argument must fail with that
            // message.
            TransformReport.main(new String[] { plain.getPath() });
            fail("no stylesheet");
        } catch (SAXException expected) {
            assertTrue(expected.getMessage().startsWith("No xml-stylesheet"));
        }
        try {
            // The same plain file given as the stylesheet must also fail with a SAXException.
            TransformReport.main(new String[] { plain.getPath(), plain.getPath() });
            fail("not a stylesheet");
        } catch (SAXException expected) {
        }
    }
}
