package lawson.reports;

import com.ibm.xml.parsers.DOMParser;
import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * The properties of one report: its groups and their elements, read from a properties file
 *
 *   &lt;Report productline="law722" token="HR211"&gt;
 *     &lt;Group name="Employee" tag="R1tn1Employee" level="0"&gt;
 *       &lt;Element name="Emp Nbr" basename="EMPLOYEE" description="Employee number" type="N"
 *                key="Y" occurs="1" size="9" row="1" col="3"/&gt;
 *     &lt;/Group&gt;
 *   &lt;/Report&gt;
 *
 * The group tag is the name of the group's element in the report XML, and an element's tag is its
 * name without spaces. From them come the DTD of the report XML and two stylesheets for it.
 */
public class RptProperties {

	// error severity: values indicate error severity
	static int WARNING = 0;
	static int ERROR = 1;
	static int FATAL_ERROR = 2;

	// Properties of the report parsed last
	static String productLine = null;
	static String token = null;

	// Statistics-related properties
	int nErrors = 0;
	boolean fErrors = false;

	String DocumentFileName = "";

	// DOM tree structure
	Document tree = null;

	// Report groups (RptGroupProperties), in report order
	Vector rptGroups = new Vector();

	public RptProperties() {
	}

	public void parseXMLString(String str, Vector data, boolean fValidating) {
		InputSource inputSource = new InputSource(new StringReader(str));
		parseXML(inputSource, fValidating);
	}

	/* Parsing Interface */
	public void parseXMLDocument(String FileName, boolean fValidating) {
		DocumentFileName = FileName;
		InputSource inputSource = new InputSource(FileName);
		parseXML(inputSource, fValidating);
	}

	private void parseXML(InputSource inputSource, boolean fValidating) {
		tree = null;
		try {
			DOMParser parser;
			if (fValidating) {
				parser = new DOMParser();
			} else {
				parser = new NonValidatingDOMParser();
				// The tree may be partial while nErrors and fErrors record the failure.
				((NonValidatingDOMParser)parser).setContinueAfterFatalError(true);
			}
			parser.setErrorHandler(new ErrorStorer());
			parser.setEntityResolver(XSLRegistry.noExternalEntities());
			parser.setNodeExpansion(0);
			parser.parse(inputSource);
			tree = parser.getDocument();
		} catch (IOException e) {
			System.err.println("Can't read " + DocumentFileName + ": " + e);
		} catch (Exception err) {
			err.printStackTrace(System.err);
		}
	}

	/* Read groups and elements from DOM tree */
	public void getProperties() {
		if (tree == null) {
			return;
		}
		Element root = tree.getDocumentElement();
		processNode(root);
	}
	private void processNode(Node node) {
		String tag = node.getNodeName();
		if (tag.compareTo("Report") == 0) {
			productLine = ((Element)node).getAttribute("productline");
			token = ((Element)node).getAttribute("token");
			TravKids(node);
		} else if (tag.compareTo("Group") == 0) {
			processGroup((Element)node);
		} else if (tag.compareTo("Element") == 0) {
			processElement((Element)node);
		}
	}
	private void processGroup(Element node) {
		RptGroupProperties rptGrpProperties = new RptGroupProperties();
		rptGrpProperties.setName(node.getAttribute("name"));
		rptGrpProperties.setTagName(node.getAttribute("tag"));
		rptGrpProperties.setLevel(node.getAttribute("level"));
		rptGroups.addElement(rptGrpProperties);
		TravKids(node);
	}
	private void processElement(Element node) {
		RptElementProperties rptElmProperties = new RptElementProperties();
		rptElmProperties.setName(node.getAttribute("name"));
		rptElmProperties.setBaseName(node.getAttribute("basename"));
		rptElmProperties.setDescription(node.getAttribute("description"));
		rptElmProperties.setType(node.getAttribute("type"));
		rptElmProperties.setKey(node.getAttribute("key"));
		// The numbers stay -1 when not given.
		if (node.hasAttribute("occurs")) rptElmProperties.setOccurs(node.getAttribute("occurs"));
		if (node.hasAttribute("size")) rptElmProperties.setSize(node.getAttribute("size"));
		if (node.hasAttribute("row")) rptElmProperties.setRow(node.getAttribute("row"));
		if (node.hasAttribute("col")) rptElmProperties.setCol(node.getAttribute("col"));
		// An Element belongs to the group it stands in.
		RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.lastElement();
		rptGrpProperties.elements.addElement(rptElmProperties);
	}
	private void TravKids(Node node) {
		NodeList kids = node.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			if (kids.item(i).getNodeType() == Node.ELEMENT_NODE) {
				processNode(kids.item(i));
			}
		}
	}

	/* Group access, by index in report order */
	public String getGroupNameByNumber(int i) {
		RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.elementAt(i);
		return rptGrpProperties.name;
	}
	public String getGroupTagNameByNumber(int i) {
		RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.elementAt(i);
		return rptGrpProperties.tagName;
	}
	public void printGroupNames() {
		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			System.out.println(getGroupTagNameByNumber(iGrp));
		}
	}

	/**
	 * Prints the DTD of the report XML. An element tag that several groups share is declared once.
	 */
	public void createDTD() {
		String dtd = "";
		String groups = "";
		Hashtable declared = new Hashtable();

		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			groups = groups + ((iGrp == 0) ? "" : " | ") + getGroupTagNameByNumber(iGrp);
		}
		dtd = dtd + "<!ELEMENT Report (Title" + ((groups.length() > 0) ? ", (" + groups + ")*" : "") + ")>\n";
		dtd = dtd + "<!ATTLIST Report productline CDATA #REQUIRED token CDATA #REQUIRED file CDATA #REQUIRED>\n";
		dtd = dtd + "<!ELEMENT Title (#PCDATA)>\n";
		dtd = dtd + "<!ELEMENT Content (Line*)>\n";
		dtd = dtd + "<!ELEMENT Line (#PCDATA)>\n";

		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.elementAt(iGrp);
			String tag = rptGrpProperties.tagName;
			String elements = "";
			String leaves = "";
			for (int iElm = 0; iElm < rptGrpProperties.elements.size(); iElm++) {
				RptElementProperties rptElmProperties = (RptElementProperties)rptGrpProperties.elements.elementAt(iElm);
				elements = elements + ((iElm == 0) ? "" : ", ") + rptElmProperties.tagName;
				if (declared.put(rptElmProperties.tagName, rptElmProperties) == null) {
					leaves = leaves + "<!ELEMENT " + rptElmProperties.tagName + " (#PCDATA)>\n";
				}
			}
			dtd = dtd + "\n";
			dtd = dtd + "<!ELEMENT " + tag + " (" + tag + "_Elements, Content)>\n";
			dtd = dtd + "<!ATTLIST " + tag + " level CDATA #REQUIRED gid CDATA #REQUIRED>\n";
			dtd = dtd + "<!ELEMENT " + tag + "_Elements " + ((elements.length() > 0) ? "(" + elements + ")" : "EMPTY") + ">\n";
			dtd = dtd + leaves;
		}
		System.out.print(dtd);
	}

	/**
	 * An XSLT stylesheet that prints each group's lines as in the printed report, indented by
	 * level.
	 */
	public String createBasicHtmlXSL() {
		String xsl = xslHeader();
		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.elementAt(iGrp);
			xsl = xsl + "<xsl:template match=\"" + rptGrpProperties.tagName + "\">\n";
			xsl = xsl + "  <pre style=\"margin-top:0px; margin-bottom:0px; margin-left:" + (rptGrpProperties.level * 20) + "px\">";
			xsl = xsl + "<xsl:for-each select=\"Content/Line\"><xsl:value-of select=\".\"/><xsl:text>&#10;</xsl:text></xsl:for-each></pre>\n";
			xsl = xsl + "</xsl:template>\n\n";
		}
		xsl = xsl + "</xsl:stylesheet>\n";
		return xsl;
	}

	/**
	 * An XSLT stylesheet that shows each group as an object: a table of its element names and
	 * values, indented by level.
	 */
	public String createObjectXSL() {
		String xsl = xslHeader();
		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			RptGroupProperties rptGrpProperties = (RptGroupProperties)rptGroups.elementAt(iGrp);
			String tag = rptGrpProperties.tagName;
			xsl = xsl + "<xsl:template match=\"" + tag + "\">\n";
			xsl = xsl + "  <table border=\"1\" cellspacing=\"0\" cellpadding=\"2\" style=\"margin-left:" + (rptGrpProperties.level * 20) + "px; font-size:10pt; font-family:arial\">\n";
			xsl = xsl + "    <tr><th colspan=\"2\" align=\"left\" style=\"background-color:#CCCCCC\">" + rptGrpProperties.name + "</th></tr>\n";
			for (int iElm = 0; iElm < rptGrpProperties.elements.size(); iElm++) {
				RptElementProperties rptElmProperties = (RptElementProperties)rptGrpProperties.elements.elementAt(iElm);
				xsl = xsl + "    <tr><td>" + rptElmProperties.name + "</td><td><xsl:value-of select=\"" + tag + "_Elements/" + rptElmProperties.tagName + "\"/></td></tr>\n";
			}
			xsl = xsl + "  </table>\n";
			xsl = xsl + "</xsl:template>\n\n";
		}
		xsl = xsl + "</xsl:stylesheet>\n";
		return xsl;
	}

	/**
	 * The start of both stylesheets: the page with the report's title, then its groups in order.
	 */
	private String xslHeader() {
		String groups = "";
		for (int iGrp = 0; iGrp < rptGroups.size(); iGrp++) {
			groups = groups + ((iGrp == 0) ? "" : "|") + getGroupTagNameByNumber(iGrp);
		}
		String xsl = "";
		xsl = xsl + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		xsl = xsl + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n";
		xsl = xsl + "<xsl:output method=\"html\" encoding=\"ISO-8859-1\"/>\n\n";
		xsl = xsl + "<xsl:template match=\"/Report\">\n";
		xsl = xsl + "<html>\n";
		xsl = xsl + "<head><title><xsl:value-of select=\"@token\"/> - <xsl:value-of select=\"Title\"/></title></head>\n";
		xsl = xsl + "<body BGCOLOR=\"white\" text=\"black\">\n";
		xsl = xsl + "<H2><xsl:value-of select=\"Title\"/></H2>\n";
		xsl = xsl + "<H4>File: <xsl:value-of select=\"@file\"/></H4>\n";
		if (groups.length() > 0) {
			xsl = xsl + "<xsl:apply-templates select=\"" + groups + "\"/>\n";
		}
		xsl = xsl + "</body></html>\n";
		xsl = xsl + "</xsl:template>\n\n";
		return xsl;
	}

	/**
	 * Error handler that prints parse errors and counts the errors and fatal errors.
	 */
	private class ErrorStorer implements ErrorHandler {
		public void warning(SAXParseException ex) {
			handleError(ex, WARNING);
		}
		public void error(SAXParseException ex) {
			handleError(ex, ERROR);
		}
		public void fatalError(SAXParseException ex) {
			handleError(ex, FATAL_ERROR);
		}
		protected void handleError(SAXParseException ex, int type) {
			if (type != WARNING) {
				fErrors = true;
				++nErrors;
			}
			System.err.println("at line number, " + ex.getLineNumber() + ": XML Document Error: " + ex.getMessage());
		}
	}
}
