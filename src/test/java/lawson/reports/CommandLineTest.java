/*
 * Runs each report tool's main on the HR211 sample files and checks what it prints, by swapping
 * System.out for a buffer in output. Stylesheet generators are checked by the HTML that
 * TransformReport makes with their XSL. The DTD is checked by validating the report against it,
 * and registry writers by parsing their output back with XSLRegistry. Output is decoded as
 * ISO-8859-1 with CRLF turned into LF, so expected strings use \n on every platform.
 */
package lawson.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/** Each command-line program, run from its main on the sample report data. */
public class CommandLineTest {

    /**
     * Sample inputs, given relative to the working directory the tests run in.
     */
    static final String DATA = "stubs/data/reports/";
    static final String REPORT = DATA + "HR211.xml";
    static final String PROPERTIES = DATA + "HR211.properties.xml";

    /**
     * A main call as a lambda. Runnable cannot throw checked exceptions, and the mains declare
     * them.
     */
    interface Program { void run() throws Exception; }

    /** What the program prints on standard output. */
    static String output(Program program) throws Exception {
        // The real stream is kept so finally restores it even when the program throws. Autoflush
        // on the PrintStream pushes each println into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "ISO-8859-1"));
        try {
            program.run();
        } finally {
            System.setOut(out);
        }
        // Decodes with the charset the PrintStream encoded with, so each byte maps back to one
        // char. Println's CRLF on Windows becomes LF.
        return buffer.toString("ISO-8859-1").replace("\r\n", "\n");
    }

    /**
     * Writes text to a temp .xsl file, deleted when the JVM exits, so TransformReport can be given
     * its path.
     */
    static File write(String text) throws Exception {
        File file = File.createTempFile("report", ".xsl");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("ISO-8859-1"));
        return file;
    }

    @Test
    public void createSchemaWritesTheDTDThatTheReportMeets() throws Exception {
        String dtd = output(() -> CreateSchema.main(new String[] { PROPERTIES }));
        assertTrue(dtd.contains("<!ELEMENT R1tn1Employee_Elements (EmpNbr, EmpName)>"));

        String report = new String(Files.readAllBytes(new File(REPORT).toPath()), "ISO-8859-1");
        // Inserts the DTD as an internal subset just before the root element, so the validating
        // parser checks the report against it.
        report = report.replace("<Report ", "<!DOCTYPE Report [\n" + dtd + "]>\n<Report ");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        final Vector errors = new Vector();
        // Validation problems arrive at the handler instead of being thrown. Both error and
        // fatalError are collected, so a failure lists every message, and an empty list prints as
        // [].
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) { }
            public void error(SAXParseException e) { errors.add(e.getMessage()); }
            public void fatalError(SAXParseException e) { errors.add(e.getMessage()); }
        });
        builder.parse(new InputSource(new StringReader(report)));
        assertEquals("[]", errors.toString());
    }

    @Test
    public void createStyleSheetBasicShowsTheLinesOfEachGroup() throws Exception {
        String xsl = output(() -> CreateStyleSheet.main(new String[] { PROPERTIES }));
        // With no second argument the generator gives the basic style, whose HTML holds each
        // group's lines in pre blocks indented by margin.
        String html = output(() -> TransformReport.main(new String[] { REPORT, write(xsl).getPath() }));
        assertTrue(html, html.contains("margin-left:40px\">    1001  Ann Smith\n</pre>"));
        assertTrue(html, html.contains("  Total for company: 3 employees       6150.00"));
    }

    @Test
    public void createStyleSheetObjectShowsTheElementsOfEachGroup() throws Exception {
        String xsl = output(() -> CreateStyleSheet.main(new String[] { PROPERTIES, "Object" }));
        String html = output(() -> TransformReport.main(new String[] { REPORT, write(xsl).getPath() }));
        // Whitespace runs are collapsed to single spaces, so the match ignores how the table cells
        // are laid out.
        assertTrue(html, html.replaceAll("\\s+", " ").contains("<td>Emp Name</td><td>Carl Brown</td>"));
        assertTrue(html, html.contains(">Pay Line</th>"));
    }

    @Test
    public void createCSV1PrintsOneLinePerGroup() throws Exception {
        // The arguments are the report, the format name and the separator. CSV1 prints each
        // group's values alone on its line, and the last line is the total, 3 employees and
        // 6150.00.
        String csv = output(() -> CreateCSV.main(new String[] { REPORT, "CSV1", "," }));
        assertTrue(csv, csv.startsWith("100,Lawson Demo Company\n10,Accounting\n1001,Ann Smith\nREG,2000.00\n"));
        assertTrue(csv, csv.endsWith("\nREG,2200.00\n3,6150.00\n"));
    }

    @Test
    public void createCSV2PutsTheLastAncestorOfEachLevelInFront() throws Exception {
        // CSV2 puts the values of the groups above a line in front of it, from department level
        // down. A pay line of employee 1002 becomes 10;Accounting;1002;Bob Jones;OVT;150.00. The
        // company line and the total line stand alone.
        String csv = output(() -> CreateCSV.main(new String[] { REPORT, "CSV2", ";" }));
        assertEquals("100;Lawson Demo Company\n"
                   + "10;Accounting\n"
                   + "10;Accounting;1001;Ann Smith\n"
                   + "10;Accounting;1001;Ann Smith;REG;2000.00\n"
                   + "10;Accounting;1002;Bob Jones\n"
                   + "10;Accounting;1002;Bob Jones;REG;1800.00\n"
                   + "10;Accounting;1002;Bob Jones;OVT;150.00\n"
                   + "20;Sales\n"
                   + "20;Sales;1003;Carl Brown\n"
                   + "20;Sales;1003;Carl Brown;REG;2200.00\n"
                   + "3;6150.00\n", csv);
    }

    @Test
    public void createXSLRegistryWritesARegistryThatReadsBack() throws Exception {
        // The arguments are a product line and a token. The default stylesheet entry is named from
        // the token, AP210 Default, with source AP210.xsl.
        String xml = output(() -> CreateXSLRegistry.main(new String[] { "law722", "AP210" }));
        XSLRegistry registry = new XSLRegistry();
        // parseXMLString loads the text and getStylesheets then fills xslStylesheets. productLine
        // is static on XSLRegistry, so the last parse sets it.
        registry.parseXMLString(xml, new Vector(), false);
        registry.getStylesheets();
        XSLStylesheet xsl = (XSLStylesheet) registry.xslStylesheets.elementAt(0);
        assertEquals("AP210 Default", xsl.name);
        assertEquals("AP210.xsl", xsl.source);
        assertTrue(xsl.fEnabled);
        assertEquals("law722", XSLRegistry.productLine);
    }

    @Test
    public void createXSLLinksWritesAWellFormedStylesheet() throws Exception {
        String xsl = output(() -> CreateXSLLinks.main(new String[0]));
        // parse throws on malformed XML, which fails the test.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xsl)));
        assertTrue(xsl.contains("<TR style=\"font-size:12pt; font-weight:700"));
        // The font size is expected only inside a style attribute, never as a font-size attribute
        // of its own.
        assertFalse(xsl.contains("font-size="));
    }

    @Test
    public void getRptTagNamesPrintsTheGroupTags() throws Exception {
        String tags = output(() -> GetRptTagNames.main(new String[] { PROPERTIES }));
        assertEquals("R1tn1Company\nR1tn1Department\nR1tn1Employee\nR1tn1PayLine\nR1tn1TotalForP\n", tags);
    }

    @Test
    public void getStylesheetListLinksEachStylesheetAndReadsBack() throws Exception {
        File log = File.createTempFile("stylesheets", ".log");
        log.deleteOnExit();
        // The arguments are the registry, the report path, the links stylesheet, the script name
        // and the log file. The log gets Start and Done lines around the run.
        String xml = output(() -> GetStylesheetList.main(new String[] {
            DATA + "HR211.registry.xml", "/rpts/256/J1/HR211.xml", "/xsl/links.xsl", "xtra.exe", log.getPath() }));
        // The link joins /cgi-lawson/ with the script, the stylesheet, the product line, the
        // token, the page and the report path, all wrapped in CDATA.
        assertTrue(xml, xml.contains("<Link><![CDATA[/cgi-lawson/xtra.exe?_PAGE=1&_XSL=HR211.xsl&_PDL=law722"
                                   + "&_TKN=HR211&_PAGE=1&_FN=/rpts/256/J1/HR211.xml]]></Link>"));
        String logText = new String(Files.readAllBytes(log.toPath()));
        assertTrue(logText, logText.startsWith("GetStylesheetList: Start") && logText.contains("GetStylesheetList: Done"));

        // the list, with its Link elements, is itself a registry
        XSLRegistry registry = new XSLRegistry();
        registry.parseXMLString(xml, new Vector(), false);
        registry.getStylesheets();
        assertEquals(2, registry.xslStylesheets.size());
        // The second entry in the list is the archive stylesheet: it carries its own options and
        // is disabled.
        XSLStylesheet archive = (XSLStylesheet) registry.xslStylesheets.elementAt(1);
        assertEquals("Pay list for the archive", archive.description);
        assertEquals("_ARCHIVE=Y", archive.options);
        assertFalse(archive.fEnabled);
    }

    @Test
    public void transformReportUsesTheGivenOrTheDocumentsStylesheet() throws Exception {
        // With no stylesheet argument the report's own stylesheet is used, and here it gives
        // output identical to HR211.xsl.
        String given = output(() -> TransformReport.main(new String[] { REPORT, DATA + "HR211.xsl" }));
        assertTrue(given, given.contains("<td colspan=\"3\">1003 - Carl Brown</td>"));
        String own = output(() -> TransformReport.main(new String[] { REPORT }));
        assertEquals(given, own);
    }
}
