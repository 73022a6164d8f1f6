/*
 * Stand-in server part: the CGI programs that the report programs (lawson.reports) call.
 * xjlist (the job list), xtra.exe (report XML, properties, stylesheet registry, DTD, XSLT
 * transform, product lines, registry import) and webrpt (the report as HTML). Every answer is
 * computed from the files of the data folder:
 *   <name>.xml                 a report; its file attribute, /rpts/<user>/<job>/<name>.prt, names
 *                              the printed report on the server, its user and its job
 *   <token>.properties.xml     the report properties of a token
 *   <token>.registry.xml       the stylesheet registry of a token (written by IMPORTXSLREGISTRY)
 *   <source>                   the XSLT 1.0 stylesheets that registries name
 *   systemcodes.properties     system code descriptions
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportsStandIn
{
    static final String XML = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";

    public static void register(HttpServer server, File data) throws Exception
    {
        server.createContext("/cgi-lawson/xjlist", ex -> answer(ex, data, "xjlist"));
        server.createContext("/cgi-lawson/xtra.exe", ex -> answer(ex, data, "xtra"));
        server.createContext("/cgi-lawson/webrpt", ex -> answer(ex, data, "webrpt"));
    }

    static void answer(HttpExchange ex, File data, String cgi) throws IOException
    {
        try {
            String user = StandInServer.user(ex);
            if (user == null) {
                StandInServer.unauthorized(ex);
                return;
            }
            Map<String, String> p = StandInServer.params(ex);
            String text;
            if (cgi.equals("xjlist"))
                text = jobList(data, p.isEmpty() ? user : p.keySet().iterator().next());
            else if (cgi.equals("webrpt"))
                text = webReport(report(data, p.get("_FN")));
            else
                text = xtra(data, p);
            StandInServer.send(ex, 200, text.startsWith("<?xml") ? "text/xml" : "text/html", lines(text));
        } catch (IOException e) {
            StandInServer.send(ex, 404, "text/plain", "mesg _FN,1,\"" + e.getMessage() + "\"\n");
        } catch (Exception e) {
            StandInServer.send(ex, 500, "text/plain", "mesg ,2,\"" + e + "\"\n");
        }
    }

    /** The xtra.exe commands, chosen by _CMD and _OUT. */
    static String xtra(File data, Map<String, String> p) throws Exception
    {
        String cmd = p.getOrDefault("_CMD", ""), pl = p.getOrDefault("_PDL", ""), tkn = p.getOrDefault("_TKN", "");
        if (cmd.equals("GETXSLREGISTRY"))
            return registry(data, pl, tkn);
        if (cmd.equals("GETXSLLIST"))
            return stylesheetLinks(registry(data, pl, tkn), p.get("_FN"));
        if (cmd.equals("GETPROPERTIES"))
            return tkn.isEmpty() ? XML + "<Report productline=\"" + pl + "\" token=\"\">\n</Report>\n"
                : read(file(data, "properties", pl, tkn));
        if (cmd.equals("GETDTD"))
            return dtd(parse(read(report(data, p.get("_FN")))));
        if (cmd.equals("GETPRODTOKENS"))
            return productLines(data);
        if (cmd.equals("IMPORTXSLREGISTRY")) {
            File f = file(data, "registry", pl, tkn);
            try (FileOutputStream out = new FileOutputStream(f, "APPEND".equals(p.get("_OPT")))) {
                out.write(p.getOrDefault("_XML", "").getBytes("ISO-8859-1"));
            }
            return "<HTML><BODY>" + f.getName() + " " + f.length() + " bytes</BODY></HTML>\n";
        }
        if ("XSLT".equals(p.get("_OUT"))) {
            StringWriter out = new StringWriter();
            TransformerFactory.newInstance()
                .newTransformer(new StreamSource(new File(data, new File(p.get("_XSL")).getName())))
                .transform(new StreamSource(report(data, p.get("_FN"))), new StreamResult(out));
            return out.toString();
        }
        return read(report(data, p.get("_FN")));
    }

    /** The job list of a user: one job per folder that the user's reports name, one document per report. */
    static String jobList(File data, String user) throws Exception
    {
        Map<String, StringBuilder> jobs = new TreeMap<>();
        for (Element r : reports(data)) {
            String[] path = r.getAttribute("file").split("/");
            if (path.length != 5 || !path[2].equals(user))
                continue;
            StringBuilder job = jobs.get(path[3]);
            if (job == null)
                jobs.put(path[3], job = new StringBuilder("  <Job name=\"" + path[3] + "\" productline=\""
                    + r.getAttribute("productline") + "\" token=\"" + r.getAttribute("token") + "\" distribute=\"N\" user=\""
                    + user + "\">\n    <Description><![CDATA[" + text(r, "Title") + "]]></Description>\n"));
            job.append("    <Document name=\"").append(path[4]).append("\" path=\"/rpts/").append(user).append("/")
                .append(path[3]).append("\"/>\n");
        }
        StringBuilder s = new StringBuilder(XML + "<JobList>\n");
        for (StringBuilder job : jobs.values())
            s.append(job).append("  </Job>\n");
        return s.append("</JobList>\n").toString();
    }

    /**
     * The stored registry of a token, else the default one with the stylesheet named for the
     * token; a new workbook (no token) has none.
     */
    static String registry(File data, String pl, String tkn) throws IOException
    {
        if (tkn.isEmpty())
            return XML + "<Report productline=\"" + pl + "\" token=\"\">\n</Report>\n";
        File f = file(data, "registry", pl, tkn);
        if (f.exists())
            return read(f);
        return XML + "\n<Report productline=\"" + pl + "\" token=\"" + tkn + "\">\n"
            + "  <StyleSheet name=\"" + tkn + " Default\" enabled=\"true\" source=\"" + tkn + ".xsl\">\n"
            + "    <Description></Description>\n    <Options></Options>\n  </StyleSheet>\n</Report>\n";
    }

    /** The registry with a link per stylesheet that runs it on the report file. */
    static String stylesheetLinks(String registry, String fileName) throws Exception
    {
        Element r = parse(registry).getDocumentElement();
        String pl = r.getAttribute("productline"), tkn = r.getAttribute("token");
        StringBuilder s = new StringBuilder(XML + "\n");
        s.append("<Report productline=\"").append(pl).append("\" token=\"").append(tkn).append("\">\n");
        NodeList sheets = r.getElementsByTagName("StyleSheet");
        for (int i = 0; i < sheets.getLength(); i++) {
            Element x = (Element)sheets.item(i);
            String options = text(x, "Options"), source = x.getAttribute("source");
            s.append("  <StyleSheet name=\"").append(xml(x.getAttribute("name"))).append("\" enabled=\"")
                .append(x.getAttribute("enabled")).append("\" source=\"").append(xml(source)).append("\">\n")
                .append("    <Description>").append(xml(text(x, "Description"))).append("</Description>\n")
                .append("    <Options><![CDATA[").append(options).append("]]></Options>\n")
                .append("    <Link><![CDATA[/cgi-lawson/xtra.exe?").append(options.isEmpty() ? "" : options + "&")
                .append(source.isEmpty() ? "" : "_XSL=" + source + "&").append("_PDL=").append(pl).append("&_TKN=")
                .append(tkn).append("&_PAGE=1&_FN=").append(fileName).append("]]></Link>\n  </StyleSheet>\n");
        }
        return s.append("</Report>\n").toString();
    }

    /** The text with the XML markup characters written as entities. */
    static String xml(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The DTD of a report: its groups, their elements, content lines and attributes. */
    static String dtd(Document report)
    {
        Element r = report.getDocumentElement();
        Set<String> groups = new LinkedHashSet<>();
        StringBuilder body = new StringBuilder();
        for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !n.getNodeName().equals("Title") && groups.add(n.getNodeName())) {
                String tag = n.getNodeName();
                List<String> names = new ArrayList<>();
                NodeList els = ((Element)n).getElementsByTagName(tag + "_Elements");
                if (els.getLength() > 0)
                    for (Node e = els.item(0).getFirstChild(); e != null; e = e.getNextSibling())
                        if (e instanceof Element && !names.contains(e.getNodeName()))
                            names.add(e.getNodeName());
                body.append("<!ELEMENT ").append(tag).append(" (").append(tag).append("_Elements,Content)>\n")
                    .append("<!ATTLIST ").append(tag).append(" level CDATA #REQUIRED gid CDATA #REQUIRED>\n")
                    .append("<!ELEMENT ").append(tag).append("_Elements (").append(String.join(",", names)).append(")>\n");
                for (String name : names)
                    body.append("<!ELEMENT ").append(name).append(" (#PCDATA)>\n");
            }
        }
        return "<!ELEMENT Report (Title,(" + String.join("|", groups) + ")*)>\n"
            + "<!ATTLIST Report productline CDATA #REQUIRED token CDATA #REQUIRED file CDATA #REQUIRED>\n"
            + "<!ELEMENT Title (#PCDATA)>\n" + body
            + "<!ELEMENT Content (Line*)>\n<!ELEMENT Line (#PCDATA)>\n";
    }

    /** The product lines with their system codes and tokens: one token per properties file. */
    static String productLines(File data) throws Exception
    {
        Properties codes = new Properties();
        try (InputStream in = new FileInputStream(new File(data, "systemcodes.properties"))) {
            codes.load(in);
        }
        Map<String, String> titles = new HashMap<>();
        for (Element r : reports(data))
            titles.put(r.getAttribute("productline") + "/" + r.getAttribute("token"), text(r, "Title"));
        // product line, then system code, then token
        Map<String, Map<String, Map<String, String>>> lines = new TreeMap<>();
        for (File f : files(data, ".properties.xml")) {
            Element r = parse(read(f)).getDocumentElement();
            String pl = r.getAttribute("productline"), tkn = r.getAttribute("token");
            lines.computeIfAbsent(pl, k -> new TreeMap<>()).computeIfAbsent(tkn.replaceAll("[0-9].*", ""), k -> new TreeMap<>())
                .put(tkn, titles.getOrDefault(pl + "/" + tkn, tkn));
        }
        StringBuilder s = new StringBuilder(XML + "<List>\n");
        for (Map.Entry<String, Map<String, Map<String, String>>> pl : lines.entrySet()) {
            s.append("  <ProductLine name=\"").append(pl.getKey()).append("\">\n");
            for (Map.Entry<String, Map<String, String>> code : pl.getValue().entrySet()) {
                s.append("    <SystemCode name=\"").append(code.getKey()).append("\">\n      <SystemCodeDescription>")
                    .append(codes.getProperty(code.getKey(), code.getKey())).append("</SystemCodeDescription>\n");
                for (Map.Entry<String, String> tkn : code.getValue().entrySet())
                    s.append("      <Token name=\"").append(tkn.getKey()).append("\"><TokenDescription>").append(tkn.getValue())
                        .append("</TokenDescription></Token>\n");
                s.append("    </SystemCode>\n");
            }
            s.append("  </ProductLine>\n");
        }
        return s.append("</List>\n").toString();
    }

    /** The report as an HTML page: its title and its content lines. */
    static String webReport(File report) throws Exception
    {
        Element r = parse(read(report)).getDocumentElement();
        StringBuilder s = new StringBuilder("<HTML><HEAD><TITLE>" + text(r, "Title") + "</TITLE></HEAD>\n<BODY>\n<H2>"
            + text(r, "Title") + "</H2>\n<P>" + r.getAttribute("productline") + " " + r.getAttribute("token") + " "
            + r.getAttribute("file") + "</P>\n<PRE>\n");
        NodeList lines = r.getElementsByTagName("Line");
        for (int i = 0; i < lines.getLength(); i++)
            s.append(lines.item(i).getTextContent().replace("&", "&amp;").replace("<", "&lt;")).append('\n');
        return s.append("</PRE>\n</BODY></HTML>\n").toString();
    }

    /** The report file whose file attribute names the same report as the request (any extension). */
    static File report(File data, String fileName) throws Exception
    {
        String name = fileName == null ? "" : stem(fileName);
        for (File f : files(data, ".xml")) {
            Element r = parse(read(f)).getDocumentElement();
            if (r.getTagName().equals("Report") && r.hasAttribute("file") && stem(r.getAttribute("file")).equals(name))
                return f;
        }
        throw new IOException("no report " + fileName);
    }

    static String stem(String fileName)
    {
        int dot = fileName.lastIndexOf('.');
        return dot > fileName.lastIndexOf('/') ? fileName.substring(0, dot) : fileName;
    }

    /** The reports of the data folder. */
    static List<Element> reports(File data) throws Exception
    {
        List<Element> list = new ArrayList<>();
        for (File f : files(data, ".xml")) {
            Element r = parse(read(f)).getDocumentElement();
            if (r.getTagName().equals("Report") && r.hasAttribute("file"))
                list.add(r);
        }
        return list;
    }

    /** The properties or registry file of a token. */
    static File file(File data, String kind, String pl, String tkn) throws IOException
    {
        if (!tkn.matches("[\\w.]+") || tkn.contains(".."))
            throw new IOException("no " + kind + " for " + pl + " " + tkn);
        return new File(data, tkn + "." + kind + ".xml");
    }

    static List<File> files(File data, String suffix)
    {
        File[] f = data.listFiles((d, n) -> n.endsWith(suffix));
        List<File> list = new ArrayList<>(Arrays.asList(f == null ? new File[0] : f));
        list.sort(null);
        return list;
    }

    static String read(File f) throws IOException
    {
        if (!f.isFile())
            throw new IOException("no file " + f.getName());
        return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
    }

    static Document parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
    }

    /** The text of the first child element of that name, or "". */
    static String text(Element e, String name)
    {
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    /**
     * The readers take a line that starts with "v" and holds a comma for a field value, and a
     * line that starts with "crtio" for a transfer: such lines of a page get a leading space.
     */
    static String lines(String text)
    {
        StringBuilder s = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if ((line.startsWith("v") && line.indexOf(',') > 0) || line.toLowerCase().startsWith("crtio"))
                s.append(' ');
            s.append(line).append('\n');
        }
        return s.substring(0, s.length() - 1);
    }
}
