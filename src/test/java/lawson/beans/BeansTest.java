/*
 * Checks lawson.beans pieces that run without a server: GlobalInfo key value lookup, Preferences
 * colour and font strings and styles, and URL resolution in DefaultJedIconModel.parseURL.
 */
package lawson.beans;

import static org.junit.Assert.*;

import java.awt.Color;
import java.net.URL;
import org.junit.Test;

/** lawson.beans parts that need no server: settings, styles, icon model URLs. */
public class BeansTest
{
    @Test
    public void keyValuesAreFoundByKeyThenSuperKey()
    {
        FieldValue company = new FieldValue(5, "100");
        company.setKeyNumber("1");
        FieldValue vendor = new FieldValue(2, "1001");
        vendor.setKeyNumber("7");
        vendor.setSuperKeyNumber("9");
        FieldValue sameKey = new FieldValue(8, "200");
        sameKey.setKeyNumber("1");
        GlobalInfo g = new GlobalInfo();
        // sameKey comes first in the array yet loses to company for key "1", so the lower field id
        // wins regardless of array order.
        g.setKeyValues(new FieldValue[] { sameKey, company, vendor });
        // of two values for one key number, the lower field id wins
        assertEquals("100", g.getKeyValue("1", null));
        // Key "9" matches no key number but is vendor's super key number, so vendor's value is
        // returned.
        assertEquals("1001", g.getKeyValue("9", null));
        // When the first number matches nothing, the second argument "7" is tried as a key number
        // and finds vendor.
        assertEquals("1001", g.getKeyValue("3", "7"));
        assertNull(g.getKeyValue("3", "4"));
        g.clearKeyFieldValues();
        assertNull(g.getKeyValue("1", null));
    }

    @Test
    public void colorsAndFontsReadBackAndStylesDiffer()
    {
        Color c = new Color(100, 0, 7);
        // The colour is written as six hex digits of red, green and blue: 100 is 64, 0 is 00, 7 is
        // 07.
        assertEquals("640007", Preferences.toString(c));
        assertEquals(c, Preferences.parseColor(Preferences.toString(c)));
        assertEquals(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12),
            Preferences.parseFont(Preferences.toString(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12))));

        Preferences ice = new Preferences();
        ice.setStyle("ice");
        assertEquals(Preferences.STYLE_ICE, ice.getStyle());
        assertFalse(ice.equals(new Preferences()));
        assertTrue(ice.equals((Preferences) ice.clone()));
        // An unknown style name falls back to the default, so the object equals a fresh
        // Preferences again.
        ice.setStyle("no such style");
        assertTrue(ice.equals(new Preferences()));
    }

    @Test
    public void iconModelUrlsKeepTheBasePort() throws Exception
    {
        URL base = new URL("http://localhost:8080/app/page.html");
        // A relative name replaces the last path segment, and both it and the absolute path keep
        // host and port 8080; a full URL is returned unchanged, and a null base gives null.
        assertEquals("http://localhost:8080/app/sel.html", DefaultJedIconModel.parseURL(base, "sel.html").toString());
        assertEquals("http://localhost:8080/x/sel.html", DefaultJedIconModel.parseURL(base, "/x/sel.html").toString());
        assertEquals("http://other/a.gif", DefaultJedIconModel.parseURL(base, "http://other/a.gif").toString());
        assertNull(DefaultJedIconModel.parseURL(null, "sel.html"));
    }
}
