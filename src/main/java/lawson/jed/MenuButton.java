/*
 * An ImageButton that also carries a product line and form token, set at construction and
 * changeable later through setters. The two constructors differ only in taking the image as a
 * String or a URL.
 */
package lawson.jed;

import java.net.URL;

class MenuButton extends ImageButton
{
    private String productLine;
    private String token;
    
    public MenuButton(String el, String image, String productLine, String token)
    {
        super(el);
        useImage(image);
        setLabelStyle(3);
        this.productLine = productLine;
        this.token = token;
    }
    
    public MenuButton(String el, URL image, String productLine, String token)
    {
        super(el);
        useImage(image);
        setLabelStyle(3);
        this.productLine = productLine;
        this.token = token;
    }
    
    public String getProductLine()
    {
        return productLine;
    }
    
    public void setProductLine(String productLine)
    {
        this.productLine = productLine;
    }
    
    public String getFormToken()
    {
        return token;
    }
    
    public void setFormToken(String token)
    {
        this.token = token;
    }
    
}
