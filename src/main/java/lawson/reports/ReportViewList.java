/*
 * Fetches the XSL stylesheet views for one product line and token from the server and collects
 * them in XSLViews. The constructor stores the reader, product line and token, then fetches by
 * type.
 */
package lawson.reports;

import java.util.Vector;

public class ReportViewList {

  static int REPORT_VIEW_ALL = 0;
  static int REPORT_VIEW_TEXT = 1;
  static int REPORT_VIEW_XSL = 2;
  static int REPORT_VIEW_CHART = 3;
  static int REPORT_VIEW_TABLE = 4;

  XMLRptReader xmlRptReader = null;
  String productLine = "";
  String token = "";
  Vector views = new Vector();
  Vector XSLViews = new Vector();
  Vector ChartViews = new Vector();
  Vector TableViews = new Vector();

  /**
   * ALL and XSL both fetch only the XSL views; TEXT or any other type leaves every vector empty.
   */
  public ReportViewList(XMLRptReader Reader, String productLine, String token, int type) {
    xmlRptReader = Reader;
    setProductLine(productLine);
    setToken(token);
    if (type == REPORT_VIEW_ALL) {
      getXSLViews();
    }
    else if (type == REPORT_VIEW_XSL)
      getXSLViews();
    else if (type == REPORT_VIEW_CHART)
      getChartViews();
    else if (type == REPORT_VIEW_TABLE)
      getTableViews();
  }

  public void setProductLine(String productLine)
  {
    this.productLine = productLine;
  }

  public void setToken(String token)
  {
    this.token = token;
  }

  private void getXSLViews()
  {
    XSLRegistry xslRegistry;
    XSLStylesheet xslStylesheet;
    // For product line PL1 and token TK1 the query is "&_PDL=PL1&_TKN=TK1&_CMD=GETXSLREGISTRY&"; a
    // null value appears as "null" through String.valueOf.
    xmlRptReader.doXMLRpt("",
                          "",
                          "&_PDL=".concat(String.valueOf(productLine)).concat("&_TKN=").concat(String.valueOf(token))
                          .concat("&_CMD=GETXSLREGISTRY").concat("&"),
                          "");

    xslRegistry = new XSLRegistry();
    // The text parsed here is whatever the request left in the static XMLRptReader.htmlBuffer, so
    // the parse must follow the request with no other request in between.
    xslRegistry.parseXMLString(XMLRptReader.htmlBuffer.toString(), new Vector(), false);
    xslRegistry.getStylesheets();
    for (int iStyle = 0; iStyle < xslRegistry.xslStylesheets.size(); iStyle++) {
      xslStylesheet = (XSLStylesheet)xslRegistry.xslStylesheets.elementAt(iStyle);
      XSLViews.addElement(xslStylesheet);
    }
  }

  private void getChartViews() {}

  private void getTableViews() {}

}
