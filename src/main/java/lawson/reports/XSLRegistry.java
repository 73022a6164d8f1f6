package lawson.reports;

import com.ibm.xml.parsers.DOMParser;
import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XSLRegistry implements Serializable, Cloneable {
	// initialize parser to null
	private DOMParser domParser = null;
	private NonValidatingDOMParser nonValidatingDOMParser = null;

	// error severity: values indicate error severity
	static int WARNING = 0;
	static int ERROR = 1;
	static int FATAL_ERROR = 2;
	private ErrorStorer ef;

	// Properties
	static String version = null;
	/**
	 * productLine and token are static, so every XSLRegistry instance shares them, and parsing one
	 * registry changes the links another one prints.
	 */
	static String productLine = null;
	static String token = null;

	// flags to control mode of parser

	int Debug = 0;

	// Statistics-related properties

	int nErrors = 0;

	boolean fErrors = false;

	// Parser Features
	boolean fValidate = false;

	static boolean fValidDocument = false;

	/**
	 * Set only when parsing from a file. String and stdin parses leave the previous value.
	 */
	String DocumentFileName = "";

	// DOM tree structure
	Document tree = null;

	// XSL stylesheet properties Vector
	Vector xslStylesheets = new Vector();

	// PrintWriter for printing output to log
	PrintWriter log = null;

	public XSLRegistry(PrintWriter pLog) {
		log = pLog;
		Debug = 0;
	}
	public XSLRegistry() {
		log = null;
		Debug = 0;
	}


	public void parseXMLStdIn(Vector data, boolean fValidate) {
		String str = "";
		try {
			int c;
			while ((c = System.in.read()) != -1) {
				char ch = (char)c;
				// A '~' ends the input and is not included. Each byte becomes one char, so
				// multi-byte characters are not decoded.
				if (ch == '~') break;
				str = str+""+ch;
			}
		} catch (IOException err) {
			System.err.println("Can't read Std In");
		}

		// After a read error, whatever was read so far is still parsed.
		parseXMLString(str, data, fValidate);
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


		this.fValidate = fValidating;
		// A fresh ErrorStorer per parse discards errors stored by earlier parses, but nErrors and
		// fErrors keep accumulating.
		ef = new ErrorStorer();
		tree = null;
		try {


			if (fValidate) {
				domParser = new DOMParser();
				domParser.setErrorHandler(ef);
				domParser.setEntityResolver(noExternalEntities());
				domParser.setNodeExpansion(0);
				domParser.parse(inputSource);
				tree = domParser.getDocument();
			} else {
				nonValidatingDOMParser = new NonValidatingDOMParser();
				// Parsing continues past fatal errors, so the tree may be partial while nErrors
				// and fErrors record the failure.
				nonValidatingDOMParser.setContinueAfterFatalError(true);
				nonValidatingDOMParser.setErrorHandler(ef);
				nonValidatingDOMParser.setEntityResolver(noExternalEntities());
				nonValidatingDOMParser.setNodeExpansion(0);
				nonValidatingDOMParser.parse(inputSource);
				tree = nonValidatingDOMParser.getDocument();
			}
		} catch (IOException e) {
			//
			// I/O errors end up here
			//
			System.err.println(e);
		} catch (Exception err) {
			// DOM Errors --> stack trace
			err.printStackTrace(System.err);
		}
	}
	/**
	 * Every external entity or DTD resolves to empty input, so nothing is fetched from disk or
	 * network while parsing.
	 */
	static EntityResolver noExternalEntities() {
		return new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		};
	}

	/* Read stylesheets from DOM tree */
	public void getStylesheets() {
		Element root = tree.getDocumentElement();
		processNode(null, root);
	}
	private void processNode(Object obj, Node node) {

		// Get node's name
		String tag = new String();
		// Only nodes with children are dispatched, so an empty element such as the
		// <Description></Description> written by createXSLRegistry is skipped and the stylesheet
		// keeps its prior values.
		if (node.hasChildNodes()) {
			tag = node.getNodeName();
			if (tag.compareTo("Report") == 0) {
				processReport(node);
			} else if (tag.compareTo("StyleSheet") == 0) {
				processStyleSheet(obj, node);
			} else if (tag.compareTo("Description") == 0) {
				processDescription(node);
			} else if (tag.compareTo("Options") == 0) {
				processOptions(node);
			}
		} else {
			tag = node.getNodeName();
		}
	}
	/** The text with the XML markup characters written as entities. */
	static String xmlEscape(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isCData(Node node) {
		Node child = null;
		NodeList kids = node.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			child = kids.item(i);
			if (child.getNodeType() == Node.CDATA_SECTION_NODE) {
				return true;
			}
		}
		return false;
	}
	/* Registry Management Methods */
	public String printStylesheetLinks(String xmlRptFileName, String xslUrl, String cgiCommand) {

		String tmpStr = "";
		String xsl = "";

		if (log != null) log.println("printStylesheetLinks: Doc" + xmlRptFileName + "Url: " + xslUrl);

		xsl = xsl + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		xsl = xsl + "<?xml-stylesheet type=\"text/xsl\" href=\"" + xslUrl + "\" ?>\n";
		xsl = xsl + "\n";
		xsl = xsl + "<Report productline=\"" + productLine + "\" token=\"" + token + "\">\n";

		for (int iStyle=0; iStyle< xslStylesheets.size(); iStyle++) {
			XSLStylesheet xslStylesheet = (XSLStylesheet)xslStylesheets.elementAt(iStyle);
			if (xslStylesheet.fEnabled) {
				tmpStr = "true";
			} else {
				tmpStr = "false";
			}
			// Name, source and description have their markup characters escaped, and a "]]>" in the
			// options splits their CDATA section.
			xsl = xsl + "  <StyleSheet name=\"" + xmlEscape(xslStylesheet.name) +
												"\" enabled=\"" + tmpStr + "\" source=\"" + xmlEscape(xslStylesheet.source) + "\">\n";
			xsl = xsl + "    <Description>" + xmlEscape(xslStylesheet.description) + "</Description>\n";
			xsl = xsl + "    <Options><![CDATA[" + xslStylesheet.options.replace("]]>", "]]]]><![CDATA[>") + "]]></Options>\n";

			// A Link element is written only when a report file name is given. createXSLLinks
			// reads its href from this element.
			if (xmlRptFileName != null) {
				// Build Link
				tmpStr = "/cgi-lawson/" + cgiCommand + "?";
				// Options and source are skipped when empty, so no stray "&" appears for them.
				if (xslStylesheet.options.length() > 0)
				{
					tmpStr = tmpStr + xslStylesheet.options + "&";
				}
				if (xslStylesheet.source.length() > 0)
				{
					tmpStr = tmpStr + "_XSL=" + xslStylesheet.source + "&";
				}
				tmpStr = tmpStr + "_PDL=" + productLine + "&";
				tmpStr = tmpStr + "_TKN=" + token + "&";
				tmpStr = tmpStr + "_PAGE=1&";
				// File name always goes last
				tmpStr = tmpStr + "_FN=" + xmlRptFileName;
				xsl = xsl + "    <Link><![CDATA[" + tmpStr.replace("]]>", "]]]]><![CDATA[>") + "]]></Link>\n";
			}

			xsl = xsl + "  </StyleSheet>\n";
		}
		xsl = xsl + "</Report>\n";

		if (log != null) log.println("printStylesheetLinks: Done");

		return xsl;

	}
	/**
	 * These parameters hide the static fields and do not set them. With token "AP10" the single
	 * entry is named "AP10 Default" with source "AP10.xsl".
	 */
	public String createXSLRegistry(String productLine, String token) {

		String xsl = "";
		xsl = xsl + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		xsl = xsl + "\n";
		xsl = xsl + "<Report productline=\"" + productLine + "\" token=\"" + token + "\">\n";
		xsl = xsl + "  <StyleSheet name=\"" + token + " Default" + "\" enabled=\"true\" source=\"" + token + ".xsl" + "\">\n";
		xsl = xsl + "    <Description></Description>\n";
		xsl = xsl + "    <Options></Options>\n";
		xsl = xsl + "  </StyleSheet>\n";
		xsl = xsl + "</Report>\n";

		return xsl;
	}
	public String createXSLLinks() {

		String xsl = "";
		xsl = xsl + "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		// This is the working-draft XSL namespace, not the XSLT 1.0 one. The match attribute on
		// xsl:if below relies on that dialect.
		xsl = xsl + "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">\n\n";
		xsl = xsl + "<xsl:template match=\"/\">\n";
		xsl = xsl + "  <xsl:apply-templates />\n";
		xsl = xsl + "</xsl:template>\n";
		xsl = xsl + "<xsl:template match=\"Report\">\n";
		xsl = xsl + "  <html><body BGCOLOR=\"white\" text=\"black\"><br/>\n";
		xsl = xsl + "  <table width=\"90%\" align=\"center\"\tstyle=\"border-collapse:collapse\">\n\n";
		xsl = xsl + "  <TR style=\"font-size:14pt; font-weight:700; font-family:arial\">\n";
		xsl = xsl + "    <TD NOWRAP=\"\"\n";
		xsl = xsl + "        align=\"center\"\n";
		xsl = xsl + "        style=\"background-color:#CCCCCC;\n";
		xsl = xsl + "        font-size:14pt;\n";
		xsl = xsl + "        font-weight:700;\n";
		xsl = xsl + "        font-family:arial;\n";
		xsl = xsl + "        border-top:1px solid #6699CC;\n";
		xsl = xsl + "        border-bottom:1px solid #6699CC;\n";
		xsl = xsl + "        border-left:1px solid #6699CC;\n";
		xsl = xsl + "        padding-left:5px;\n";
		xsl = xsl + "        padding-right:5px\"><xsl:value-of select=\"@token\"/> Stylesheets</TD>\n\n";
		xsl = xsl + "    <TD NOWRAP=\"\"\n";
		xsl = xsl + "        align=\"center\"\n";
		xsl = xsl + "        style=\"background-color:#CCCCCC;\n";
		xsl = xsl + "        font-size:14pt;\n";
		xsl = xsl + "        font-weight:700;\n";
		xsl = xsl + "        font-family:arial;\n";
		xsl = xsl + "        border-top:1px solid #6699CC;\n";
		xsl = xsl + "        border-bottom:1px solid #6699CC;\n";
		xsl = xsl + "        border-left:1px solid #6699CC;\n";
		xsl = xsl + "        border-right:1px solid #6699CC;\n";
		xsl = xsl + "        padding-left:5px;\n";
		xsl = xsl + "        padding-right:5px\">Description</TD>\n\n";
		xsl = xsl + "</TR>\n";
		xsl = xsl + "<xsl:apply-templates />\n\n";
		xsl = xsl + "  </table>\n";
		xsl = xsl + "  </body></html>\n";
		xsl = xsl + "</xsl:template>\n\n";
		xsl = xsl + "<xsl:template match=\"StyleSheet\">\n";
		// Only enabled stylesheets produce a table row.
		xsl = xsl + "<xsl:if match=\"StyleSheet[@enabled='true']\">\n";
		xsl = xsl + "  <TR style=\"font-size:12pt; font-weight:700; font-family:arial\">\n";
		xsl = xsl + "    <TD NOWRAP=\"\"\n";
		xsl = xsl + "        align=\"left\"\n";
		xsl = xsl + "        style=\"\n";
		xsl = xsl + "        font-size:12pt;\n";
		xsl = xsl + "        font-weight:700;\n";
		xsl = xsl + "        font-family:arial;\n";
		xsl = xsl + "        border-top:1px solid #6699CC;\n";
		xsl = xsl + "        border-bottom:1px solid #6699CC;\n";
		xsl = xsl + "        border-left:1px solid #6699CC;\n";
		xsl = xsl + "        padding-left:5px;\n";
		xsl = xsl + "        padding-right:5px\">\n";
		xsl = xsl + "        <a><xsl:attribute name=\"href\"><xsl:value-of select=\"Link\"/></xsl:attribute><xsl:value-of select=\"@name\"/></a>\n";
		xsl = xsl + "    </TD>";
		xsl = xsl + "\n";
		xsl = xsl + "    <TD\n";
		xsl = xsl + "        align=\"left\"\n";
		xsl = xsl + "        style=\"\n";
		xsl = xsl + "        font-size:10pt;\n";
		xsl = xsl + "        font-weight:700;\n";
		xsl = xsl + "        font-family:arial;\n";
		xsl = xsl + "        border-top:1px solid #6699CC;\n";
		xsl = xsl + "        border-bottom:1px solid #6699CC;\n";
		xsl = xsl + "        border-left:1px solid #6699CC;\n";
		xsl = xsl + "        border-right:1px solid #6699CC;\n";
		xsl = xsl + "        padding-left:5px;\n";
		xsl = xsl + "        padding-right:5px\">\n";
		xsl = xsl + "    <xsl:value-of select=\"Description\"/>\n";
		xsl = xsl + "    </TD>";
		xsl = xsl + "  </TR>";
		xsl = xsl + "\n";
		xsl = xsl + "</xsl:if>\n";
		xsl = xsl + "</xsl:template>\n\n";
		xsl = xsl + "</xsl:stylesheet>\n";

		return xsl;
	}
	/**
	 * The index is zero-based in document order, and an index out of range throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getStyleSheetNameByNumber(int i)
	{
		XSLStylesheet xslStylesheet = (XSLStylesheet)xslStylesheets.elementAt(i);
		return xslStylesheet.name;
	}
	/* Attribute methods */
	public void setProductLine(String productLine) {
			XSLRegistry.productLine = productLine;
	}
	public void setToken(String token) {
			XSLRegistry.token = token;
	}
	private void setReportAttr(Node node) {
			setProductLine(getElementAttribute(node, "productline"));
			setToken(getElementAttribute(node,"token"));
	}
	private void setStylesheetAttr(XSLStylesheet xslStylesheet, Node node) {
		xslStylesheet.setName(getElementAttribute(node,"name"));
		xslStylesheet.setSource(getElementAttribute(node, "source"));
		xslStylesheet.setEnabled(getElementAttribute(node, "enabled"));
	}
	/*	Get node's attributes */
	private static String getElementAttribute(Node node, String element) {
		// Get attribute value
		String tmpStr = new String();
		tmpStr = getAttribute(node, element);

		if (tmpStr.length() > 0)
				return tmpStr;   // attribute

		// Node has no such attribute
		return "";
	}
	private static String getAttribute(Node node, String match) {
			String tmpStr = new String();
			NamedNodeMap map = node.getAttributes();
			int attribute_count = map.getLength();
			for (int i=0; i < attribute_count; i++) {
					Node tempNode = map.item(i);
					tmpStr = tempNode.getNodeName();
					if (tmpStr.compareTo(match) == 0) {
							tmpStr = tempNode.getNodeValue();
							return tmpStr;
					}
			}
			return "";
	}
	/**
	 * This prints the message, waits for up to ten bytes of console input, then ends the JVM with
	 * status 1, so the return is never reached.
	 */
	public int error(String fileName, int segment, int offset, Object key, String msg) {
			System.out.println("Parser Error: " + fileName + " - " + msg);
			DoAccept();
			System.exit(1);
			return 0;
	}
	private static void DoAccept() {
				byte[] In = new byte[10];
				try {
					System.in.read(In);
				} catch (Exception e) {}
	}
	public void writeToFile (String content, String dir, String fileName) {

			FileOutputStream stream = null;
			File server_file = new File(dir, fileName);

			try {
				// An existing file with this name is overwritten.
				stream = new FileOutputStream(server_file);
			}	catch (IOException e) {
				System.out.println("Could Not Create File Stream");
				System.out.println(e);
				return;
			}

			byte []  raw_content = new byte[content.length()];
			// The text is encoded as ISO-8859-1, matching the declaration in the generated XML.

			try {
				raw_content = content.getBytes("ISO-8859-1");
				stream.write(raw_content);
				stream.close();
			}	catch (IOException e) {
				System.out.println("Cannot Write to File");
				System.out.println(e);
				try {
					stream.close();
				} catch (IOException ce) {}
			}
	}

	/* Other utilities */
	private void printAttributes(Node node) {

			// Output is printed only when Debug is exactly 1.
			if (Debug != 1) return;

			NamedNodeMap map = node.getAttributes();
			int attribute_count = map.getLength();
			System.out.println("Attributes:");
			if (attribute_count == 0) System.out.println("None");
			for (int i=0; i < attribute_count; i++) {
					Node tempNode = map.item(i);
					System.out.println("  " + tempNode.getNodeName() +
											"= \"" + tempNode.getNodeValue() + "\"");
			}
	}

	public Object clone() {
		try {
			// The copy is shallow, so the clone shares the stylesheet Vector, the DOM tree and the
			// parsers with the original.
			XSLRegistry obj = (XSLRegistry)super.clone();
			return obj;
		} catch (CloneNotSupportedException err) {
			throw new InternalError();
		}
	}

	private void processReport(Node node) {
		// Capture report properties
		setReportAttr(node);
		// Children of Report are walked with no current stylesheet object.
		TravKids(null, node);
	}
	private void processStyleSheet(Object obj, Node node) {
		XSLStylesheet xslStylesheet = new XSLStylesheet();
		setStylesheetAttr(xslStylesheet, node);
		// Store Stylesheet Properties in Vector
		xslStylesheets.addElement(xslStylesheet);
		TravKids(xslStylesheet, node);
	}
	private void processDescription(Node node) {
		String tag = "";
		Node child = null;
		NodeList kids = node.getChildNodes();
		for (int i=0; i < kids.getLength(); i++) {
			// Handle Nodes Iteratively
			if (kids.item(i).getNodeType() == Node.TEXT_NODE) {
				child = kids.item(i);
				tag = child.getNodeName();
				// A Description outside any StyleSheet reaches an empty Vector here, and
				// lastElement() throws NoSuchElementException.
				XSLStylesheet xslStylesheet = (XSLStylesheet)xslStylesheets.lastElement();
				xslStylesheet.setDescription(child.getNodeValue());
			}
		}
	}
	private void processOptions(Node node) {
		String tag = "";
		Node child = null;
		NodeList kids = node.getChildNodes();
		for (int i=0; i < kids.getLength(); i++) {
			// Handle Nodes Iteratively
			if (kids.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
				child = kids.item(i);
				tag = child.getNodeName();
				XSLStylesheet xslStylesheet = (XSLStylesheet)xslStylesheets.lastElement();
				xslStylesheet.setOptions(child.getNodeValue());
			}
		}
	}
	private void TravKids(Object obj, Node node) {
		// Traverse children iteratively

		String tag = "";
		Node child = null;
		NodeList kids = node.getChildNodes();
		for (int i=0; i < kids.getLength(); i++) {
			child = kids.item(i);
			tag = child.getNodeName();

			// A text node that is not just whitespace still ends up doing nothing in processNode,
			// because text nodes have no children.
			if (kids.item(i).getNodeType() == Node.TEXT_NODE) {

				// When ignorable whitespace (just CR, LF, Tab, and Space)
				// appears between elements, it is included here as a text node
				// format (so that the text can be maintained and re-emitted
				// if the document is saved again.) Filter it out if it has no
				// non-whitespace characters, because our processing here is
				// via recursive descent, and the logic that manages state
				// through these recursions gets confused on the whitespace text nodes.
				// Filter for whitespace here, and escape the call to process the text child.

				char[] str = kids.item(i).getNodeValue().toCharArray();
				boolean isJustWhite = true;
				for (int j = 0; j < str.length; j++) {
					char ch = str[j];
					if (ch!='\n' && ch!='\r' && ch!='\t' && ch!=' ')
						isJustWhite = false;
				}

				if (!isJustWhite) {
					// Handle properly
					processNode(obj,  kids.item(i));
				}
			} else {
				processNode(obj,  kids.item(i));
			}
		}
	}

	class ParseError  {

		String fileName;  // the XML file where the error occurred
		int lineNo;  // the line number where the error occurred (from locator)
		int charOffset; // the offset within that line (from locator)
		Object key;  // Identifies the document object with the error (unused)
		String msg; // Same as message buried in exception

		public ParseError(String fileName, int lineNo, int charOffset, Object key, String msg) {
			this.fileName = fileName;
			this.lineNo = lineNo;
			this.charOffset = charOffset;
			this.key = key;
			this.msg = msg;
		}
		public String getFileName(){
				return fileName;
		}
		public int getLineNo(){
				return lineNo;
		}
		public int getCharOffset(){
				return charOffset;
		}
		public Object getKey(){
				return key;
		}
		public String getMsg(){
				return msg;
		}
		public void setMsg(String s){
				msg = s;
		}

	} // end of class ParseError

	/**
	 * Error handler that prints parse errors and stores them by the DOM
	 * node that was current when each error occurred.
	 */
	private class ErrorStorer implements ErrorHandler  {

		public ErrorStorer() {
				super();
		}
		protected boolean errorHandlingEnabled() {
			return true;
		}

		Hashtable errorNodes = null;
		public Hashtable getErrorNodes() {
			return errorNodes;
		}
		public Object getError(Node node) {
			if (errorNodes == null)
				return null;
			return errorNodes.get(node);
		}
		public void resetErrors() {
			if (errorNodes != null)
				errorNodes.clear();
		}

		/**
		* Warning.
		* @param ex The warning information encapsulated in a
		*                                   SAX parse exception.
		* @see org.xml.sax.SAXParseException
		*/
		public void warning(SAXParseException ex)  {

			handleError(ex, WARNING);

		}

		/**
		* Error.
		* @param ex The error information encapsulated in a
		*                                   SAX parse exception.
		* @see org.xml.sax.SAXParseException
		*/
		public void error(SAXParseException ex)  {
			handleError(ex, ERROR);
	}

		/**
		* Fatal error.
		* @param ex The fatal error information encapsulated in a
		*                                   SAX parse exception.
		* @exception org.xml.sax.SAXException     Any SAX exception, possibly
		*                                   wrapping another exception.
		* @see org.xml.sax.SAXParseException
		*/
		public void fatalError(SAXParseException ex)
			throws SAXException {

			// This does not rethrow, so the parser's own policy decides whether parsing stops
			// after a fatal error.
			handleError(ex, FATAL_ERROR);

		}
		protected void handleError(SAXParseException ex, int type) {
			if (type != WARNING) {
				fErrors = true;
				++nErrors;
			}
			StringBuffer errorString = new StringBuffer();

			errorString.append("at line number, ");
			errorString.append(ex.getLineNumber());
			errorString.append(": ");
			errorString.append("XML Document Error: " + ex.getMessage());
			System.err.println(errorString);
			Node current = null;

			// The current node comes from whichever parser matches fValidate. Errors raised with
			// no current node are printed but not stored.
			if (fValidate) {
				current = domParser.getCurrentNode();
			} else {
				current = nonValidatingDOMParser.getCurrentNode();
			}

			if (current == null) {
				// The parser may have no current node, e.g. while parsing
				// the DTD itself rather than a document against the DTD.
				System.err.println("Error in handleError. getCurrentNode()==null!");
				return;
			}

			if (errorNodes == null) {
				errorNodes = new Hashtable();
			}

			// Errors are keyed by DOM node, so several errors at one node share one ParseError.
			ParseError previous = (ParseError)errorNodes.get(current);
			ParseError eip = null;
			if (previous != null) {
				// Combine all of the errors pertaining to this node in one message
				eip = previous;
				// The new message is appended after the earlier ones, separated by a newline.
				errorString = new StringBuffer(previous.getMsg() + "\n" + errorString.toString());
				eip.setMsg(errorString.toString());
			} else {
				// A single error is stored per Node; further messages for the
				// same node are appended to the first one.
				eip = new ParseError(
					ex.getSystemId(),
					ex.getLineNumber(),
					ex.getColumnNumber(),
					"",
					errorString.toString());
			}
			errorNodes.put(current, eip);

		}
	} // end of class ErrorStorer
}  // End class XSLRegistry
