/*
 * Holds an XSLStylesheet given at construction; setToken ignores its argument, and the other
 * fields stay null.
 */
package lawson.reports;

import horst.HTMLPane;
import horst.HTMLWindow;

public class XSLView {

  HTMLPane renderer = null;
  HTMLWindow htmlWindow = null;
  XSLStylesheet xslStylesheet = null;

  String source = null;

  public XSLView(XSLStylesheet xsl) {
    xslStylesheet = xsl;
  }

  public void setToken(String token) {

  }

}
