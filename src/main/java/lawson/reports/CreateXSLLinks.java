/*
 * Prints the XML that XSLRegistry.createXSLLinks returns to standard output, without a trailing
 * newline. The work is done in the constructor.
 */
package lawson.reports;

public class CreateXSLLinks {
  private boolean invokedStandalone;
  XSLRegistry xslRegistry = null;

  public CreateXSLLinks() {

    xslRegistry = new XSLRegistry();
    String xml = xslRegistry.createXSLLinks();
    System.out.print(xml);

  }

  public static void main(String[] args) {
    CreateXSLLinks createXSLLinks = new CreateXSLLinks();
    createXSLLinks.invokedStandalone = true;
  }

}
