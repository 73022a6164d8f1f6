/*
 * Prints the XML that XSLRegistry.createXSLRegistry builds from the product line and token
 * arguments. It needs both arguments, or main throws ArrayIndexOutOfBoundsException.
 */
package lawson.reports;

public class CreateXSLRegistry {
  private boolean invokedStandalone;
  XSLRegistry xslRegistry = null;

  public CreateXSLRegistry(String prodLine, String token) {

    xslRegistry = new XSLRegistry();
    String xml = xslRegistry.createXSLRegistry(prodLine, token);
    System.out.print(xml);

  }

  public static void main(String[] args) {
    CreateXSLRegistry createXSLRegistry = new CreateXSLRegistry(args[0], args[1]);
    createXSLRegistry.invokedStandalone = true;
  }

}
