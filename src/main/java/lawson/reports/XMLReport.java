package lawson.reports;

import com.ibm.xml.parsers.DOMParser;
import com.ibm.xml.parsers.NonValidatingDOMParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * The report XML: a Report element (productline, token, file) holding a Title and then one element
 * per group, in print order. Each group element carries its level (0 is the top) and gid, the
 * group's values in a child named after the group with "_Elements" appended, and its print lines
 * in Content/Line.
 */
public class XMLReport {

	// error severity: values indicate error severity
	static int WARNING = 0;
	static int ERROR = 1;
	static int FATAL_ERROR = 2;

	/** The raw text of the report XML. */
	static String document = "";
	/** The report that doReport filled last. */
	static Report report = null;

	// Statistics-related properties
	int nErrors = 0;
	boolean fErrors = false;

	String DocumentFileName = "";

	// DOM tree structure
	Document tree = null;

	// Result of the last query
	QueryResult xqlResult = null;

	public XMLReport() {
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
			fErrors = true;
			++nErrors;
		} catch (Exception err) {
			err.printStackTrace(System.err);
		}
	}

	/**
	 * Fills rpt from the parsed tree and makes it the static report: one RptGroup per group
	 * element, in document order, with its elements and content lines.
	 */
	public void doReport(Report rpt) {
		report = rpt;
		Element root = tree.getDocumentElement();
		rpt.setProductLine(root.getAttribute("productline"));
		rpt.setToken(root.getAttribute("token"));
		rpt.setFileName(root.getAttribute("file"));

		NodeList kids = root.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			Node child = kids.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE
				&& child.getNodeName().compareTo("Title") != 0) {
				processGroup(rpt, (Element)child);
			}
		}
	}

	private void processGroup(Report rpt, Element node) {
		RptGroup rptGroup = new RptGroup();
		rptGroup.setName(node.getNodeName());
		rptGroup.setLevel(node.getAttribute("level"));
		rptGroup.setGid(node.getAttribute("gid"));
		rpt.rptGroups.addElement(rptGroup);
		rpt.nGroups++;

		NodeList kids = node.getChildNodes();
		for (int i = 0; i < kids.getLength(); i++) {
			Node child = kids.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) continue;
			String tag = child.getNodeName();
			if (tag.compareTo(rptGroup.name + "_Elements") == 0) {
				NodeList elements = child.getChildNodes();
				for (int iElm = 0; iElm < elements.getLength(); iElm++) {
					if (elements.item(iElm).getNodeType() != Node.ELEMENT_NODE) continue;
					RptElement rptElement = new RptElement();
					rptElement.name = elements.item(iElm).getNodeName();
					rptElement.setValue(elements.item(iElm).getTextContent());
					rptGroup.rptElementList.addElement(rptElement);
				}
			} else if (tag.compareTo("Content") == 0) {
				NodeList lines = ((Element)child).getElementsByTagName("Line");
				for (int iLine = 0; iLine < lines.getLength(); iLine++) {
					rptGroup.rptContentList.addElement(lines.item(iLine).getTextContent());
				}
			}
		}
	}

	/**
	 * Selects the nodes at path, an XPath from the document, such as
	 * "Report/R1tn1TotalForP/R1tn1TotalForP_Elements", into xqlResult.
	 */
	public void query(String path) {
		try {
			NodeList nodes = (NodeList)XPathFactory.newInstance().newXPath()
				.evaluate(path, tree, XPathConstants.NODESET);
			xqlResult = new QueryResult(nodes);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Bad query " + path + ": " + e.getMessage());
		}
	}

	/**
	 * The nodes a query selected, in document order.
	 */
	static class QueryResult {
		NodeList nodes;

		QueryResult(NodeList nodes) {
			this.nodes = nodes;
		}
		public int getLength() {
			return nodes.getLength();
		}
		public Object getItem(int i) {
			return nodes.item(i);
		}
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
