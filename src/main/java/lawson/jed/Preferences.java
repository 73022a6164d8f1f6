/*
 * Holds one named set of GUI look settings: fonts, colors and image names, each starting from a
 * hard-coded default. setPreferences overlays values read from a Properties object under "jed."
 * keys, turning strings into objects through parseColor and parseFont. getColorValue and
 * getFontName go the other way and produce strings in the same formats, so a setting can be
 * written out and read back. The tooltip font and colors are static and shared by every instance,
 * while all other settings belong to one instance.
 */
package lawson.jed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Properties;
import java.util.StringTokenizer;

/** Preferences object. */
public class Preferences {

  // Default image names
  public static String LogoImageName = "jed_logo.gif";

  // Fonts
  public static final String FONT = "SansSerif";
  /**
   * These tooltip settings are static, are shared by all Preferences
   * instances, and are not read from properties.
   */
  public static Font tipFont       = new Font("Helvetica", Font.PLAIN, 10);
  public static Color tipForeground = Color.black;
  public static Color tipBackground = new Color(255, 255, 204);

  // Preference set name
  public String prefName    = "Default";

  // Fonts
  public Font defaultFont   = new Font(FONT, Font.PLAIN, 12);
  public Font buttonFont    = new Font(FONT, Font.PLAIN, 10);
  public Font inputFont     = new Font(FONT, Font.BOLD, 10);
  public Font labelFont     = new Font(FONT, Font.PLAIN, 12);
  public Font menuFont      = new Font(FONT, Font.PLAIN, 10);
  public Font outputFont    = new Font(FONT, Font.PLAIN, 12);
  public Font statusFont    = new Font(FONT, Font.PLAIN, 12);
  public Font tabFont       = new Font(FONT, Font.PLAIN, 10);
  public Font toolbarFont   = new Font(FONT, Font.PLAIN, 12);

  // Images
  public String bgImageName = null;
  public Image  bgImage     = null;
  /**
   * Copies the static LogoImageName when the instance is built, so a later change to that static
   * field does not reach existing instances.
   */
  public String logoImageName = LogoImageName;
  /**
   * setPreferences fills only the name fields, and neither Image field is assigned anywhere in
   * this class.
   */
  public Image  logoImage   = null;

  // Default GUI colors
  public Color defaultFgColor  = Color.black;
  public Color defaultBgColor  = new Color(210, 210, 210);
  public Color buttonFgColor   = Color.black;
  public Color buttonBgColor   = new Color(190, 190, 220);
  public Color errorFgColor    = Color.black;
  public Color errorBgColor    = new Color(230, 180, 180);
  public Color inputFgColor    = Color.black;
  public Color inputBgColor    = new Color(190, 200, 215);
  public Color inputHlColor    = new Color(220, 230, 245);
  public Color inputArrowColor = new Color(210, 210, 210);
  public Color keyFgColor      = Color.black;
  public Color keyBgColor      = new Color(190, 220, 220);
  public Color labelFgColor    = Color.black;
  public Color menuFgColor     = Color.black;
  public Color menuBgColor     = new Color(210, 210, 210);
  public Color outputFgColor   = new Color(0, 30, 150);
  public Color rectLabelColor  = new Color(100, 0, 0);
  public Color rectHiliteColor = new Color(255, 255, 255);
  public Color rectShadowColor = new Color(100, 100, 100);
  public Color statusFgColor   = Color.black;
  public Color statusBgColor   = new Color(210, 210, 210);
  public Color toolbarFgColor  = new Color(255, 255, 255);
  public Color toolbarBgColor  = new Color(180, 80, 80);
  public Color toolbarSlColor  = new Color(255, 255, 0);
  public Color toolbarHlColor  = new Color(200, 140, 130);
  public Color tabFgColor      = Color.black;
  public Color tabBgColor      = new Color(220, 170, 170);
  public Color tabSlColor      = new Color(160, 190, 210);
  public Color tabHlColor      = Color.white;

  /** Initializes preferences. */
  public Preferences() {
  }
  /** Initializes preferences. */
  public Preferences(Properties properties) {
    // Fields are first set to their declared defaults and then overlaid, so any key absent from
    // the properties keeps its default; properties must be non-null because getProperty is called
    // on it directly.
    setPreferences(properties);
  }
  /** Sets preferences. */
  public void setPreferences(Properties properties) {

    // Preference set name
    String prefname;
    // prefName is the only setting put back to "Default" when its key is absent; every other
    // setting keeps its current value, so calling this again on the same instance layers the new
    // properties over earlier ones.
    if ((prefname = properties.getProperty("jed.prefname")) != null) {
      this.prefName = prefname;
    } else {
      this.prefName = "Default";
    }

    // Background image
    String imagename;
    // Image names are stored exactly as given, with no check that the file exists.
    if ((imagename = properties.getProperty("jed.bgimage")) != null) {
      this.bgImageName = imagename;
    }

    // Logo image
    String logoname;
    if ((logoname = properties.getProperty("jed.logo")) != null) {
      this.logoImageName = logoname;
    }

    // Default GUI foreground color
    String colorvalue;
    Color color;
    // Each color block follows the same rule: the field changes only when the key is present and
    // parseColor returns non-null, so an empty value or a bad hex string such as "#00ff00" leaves
    // the old color; "jed.fgcolor=00ff00" sets pure green.
    if ((colorvalue = properties.getProperty("jed.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.defaultFgColor = color;
      }
    }

    // Default GUI background color
    if ((colorvalue = properties.getProperty("jed.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.defaultBgColor = color;
      }
    }

    // Default GUI font
    String fontvalue;
    Font font;
    // Font keys follow the same rule through parseFont, for example "jed.font=Serif-bold-14" gives
    // a bold 14-point Serif font; a malformed value can throw out of parseFont, which ends this
    // method before the remaining keys are read.
    if ((fontvalue = properties.getProperty("jed.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.defaultFont = font;
      }
    }

    // Button foreground color
    if ((colorvalue = properties.getProperty("jed.button.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.buttonFgColor = color;
      }
    }

    // Button background color
    if ((colorvalue = properties.getProperty("jed.button.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.buttonBgColor = color;
      }
    }

    // Button font
    if ((fontvalue = properties.getProperty("jed.button.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.buttonFont = font;
      }
    }

    // Error foreground color
    if ((colorvalue = properties.getProperty("jed.error.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.errorFgColor = color;
      }
    }

    // Error background color
    if ((colorvalue = properties.getProperty("jed.error.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.errorBgColor = color;
      }
    }

    // Input foreground color
    if ((colorvalue = properties.getProperty("jed.input.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.inputFgColor = color;
      }
    }

    // Input background color
    if ((colorvalue = properties.getProperty("jed.input.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.inputBgColor = color;
      }
    }

    // Input highlight color
    if ((colorvalue = properties.getProperty("jed.input.hlcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.inputHlColor = color;
      }
    }

    // Input arrow color
    if ((colorvalue = properties.getProperty("jed.input.arrowcolor")) != null){
      if ((color = parseColor(colorvalue)) != null) {
        this.inputArrowColor = color;
      }
    }

    // Input font
    if ((fontvalue = properties.getProperty("jed.input.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.inputFont = font;
      }
    }

    // Input key foreground color
    if ((colorvalue = properties.getProperty("jed.inputkey.fgcolor")) != null){
      // The "inputkey" keys feed the keyFgColor and keyBgColor fields.
      if ((color = parseColor(colorvalue)) != null) {
        this.keyFgColor = color;
      }
    }

    // Input key background
    if ((colorvalue = properties.getProperty("jed.inputkey.bgcolor")) != null){
      if ((color = parseColor(colorvalue)) != null) {
        this.keyBgColor = color;
      }
    }

    // Label foreground color
    if ((colorvalue = properties.getProperty("jed.label.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.labelFgColor = color;
      }
    }

    // Label font
    if ((fontvalue = properties.getProperty("jed.label.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.labelFont = font;
      }
    }

    // Menu foreground color
    if ((colorvalue = properties.getProperty("jed.menu.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.menuFgColor = color;
      }
    }

    // Menu font
    if ((fontvalue = properties.getProperty("jed.menu.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.menuFont = font;
      }
    }

    // Menu background color
    if ((colorvalue = properties.getProperty("jed.menu.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.menuBgColor = color;
      }
    }

    // Output foreground color
    if ((colorvalue = properties.getProperty("jed.output.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.outputFgColor = color;
      }
    }

    // Output font
    if ((fontvalue = properties.getProperty("jed.output.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.outputFont = font;
      }
    }

    // Rectangle highlight color
    if ((colorvalue = properties.getProperty("jed.rect.hlcolor")) != null) {
      // The "hlcolor" key of the rect group sets rectHiliteColor.
      if ((color = parseColor(colorvalue)) != null) {
        this.rectHiliteColor = color;
      }
    }
    // Rectangle shadow color
    if ((colorvalue = properties.getProperty("jed.rect.shadowcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.rectShadowColor = color;
      }
    }
    // Rectangle label color
    if ((colorvalue = properties.getProperty("jed.rect.labelcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.rectLabelColor = color;
      }
    }

    // Status foreground color
    if ((colorvalue = properties.getProperty("jed.status.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.statusFgColor = color;
      }
    }

    // Status background color
    if ((colorvalue = properties.getProperty("jed.status.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.statusBgColor = color;
      }
    }

    // Status font
    if ((fontvalue = properties.getProperty("jed.status.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.statusFont = font;
      }
    }

    // Toolbar text foreground color
    if ((colorvalue = properties.getProperty("jed.toolbar.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.toolbarFgColor = color;
      }
    }

    // Toolbar background color
    if ((colorvalue = properties.getProperty("jed.toolbar.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.toolbarBgColor = color;
      }
    }

    // Toolbar background highlight color
    if ((colorvalue = properties.getProperty("jed.toolbar.hlcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.toolbarHlColor = color;
      }
    }

    // Toolbar selection color
    if ((colorvalue = properties.getProperty("jed.toolbar.selcolor")) != null) {
      // The "selcolor" keys set the fields spelled with Sl, here toolbarSlColor and below
      // tabSlColor.
      if ((color = parseColor(colorvalue)) != null) {
        this.toolbarSlColor = color;
      }
    }

    // Toolbar font
    if ((fontvalue = properties.getProperty("jed.toolbar.font")) != null) {
      if ((font = parseFont(fontvalue)) != null) {
        this.toolbarFont = font;
      }
    }

    // Tab foreground color
    if ((colorvalue = properties.getProperty("jed.tab.fgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.tabFgColor = color;
      }
    }

    // Tab background color
    if ((colorvalue = properties.getProperty("jed.tab.bgcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.tabBgColor = color;
      }
    }

    // Tab background highlight color
    if ((colorvalue = properties.getProperty("jed.tab.hlcolor")) != null) {
      if ((color = parseColor(colorvalue)) != null) {
        this.tabHlColor = color;
      }
    }

    // Tab selection color
    if ((colorvalue = properties.getProperty("jed.tab.selcolor")) != null) {
      // Same selection-color mapping as the toolbar, applied to tabSlColor.
      if ((color = parseColor(colorvalue)) != null) {
        this.tabSlColor = color;
      }
    }

    // Tab font
    if ((fontvalue = properties.getProperty("jed.tab.font")) != null) {
      // Tab font is the last key read; the tooltip fields have no keys and are never changed here.
      if ((font = parseFont(fontvalue)) != null) {
        this.tabFont = font;
      }
    }

  }

  /** Parses a hexadecimal color string into a color. */
  public static Color parseColor(String colorname) {

    // Check string
    if (colorname == null || colorname.length() == 0) {
      // A null or empty string gives null, which callers read as "keep the current color".
      return null;
    }

    // Parse color value
    try {
      // Reads the whole string as one base-16 int with no prefix allowed, for example "FF0000"
      // gives 16711680.
      int colorvalue = Integer.parseInt(colorname, 16);
      // The int constructor takes red from bits 16 to 23, green from 8 to 15 and blue from 0 to 7,
      // and makes the color opaque, so 16711680 is opaque red; an eight-digit value such as
      // "FFFFFFFF" exceeds the int range and lands in the catch.
      return new Color(colorvalue);
    } catch (NumberFormatException e) {
    }

    // Bad color value
    System.out.println("Bad color value: " + colorname);
    // Reached only after parseInt rejected the string; the message goes to standard output and
    // null is returned.
    return null;
  }
  /** Parses a font string of the form name-style-size into a font. */
  public static Font parseFont(String fontname) {

    // Check string
    if (fontname == null || fontname.length() == 0) {
      // A null or empty string gives null before any tokenizing.
      return null;
    }

    // Parse font properties
    Font font = null;
    // Expects at least three dash-separated parts, name, style and size; fewer parts or a
    // non-numeric size throw from nextToken or parseInt instead of returning null, and parts after
    // the third are ignored.
    StringTokenizer tokenizer = new StringTokenizer(fontname, "-");
    String name = tokenizer.nextToken();
    String style = tokenizer.nextToken();
    int size = Integer.parseInt(tokenizer.nextToken());
    // A size of zero or less returns null, so the caller keeps its current font.
    if (name != null && style != null && size > 0) {
      // Style words are matched ignoring case, so "boldItalic" from getFontName matches
      // "bolditalic"; any word not listed, such as "plain", gives a plain font.
      if (style.equalsIgnoreCase("bold")) {
        font = new Font(name, Font.BOLD, size);
      } else if (style.equalsIgnoreCase("italic")) {
        font = new Font(name, Font.ITALIC, size);
      } else if (style.equalsIgnoreCase("bolditalic")) {
        font = new Font(name, Font.BOLD | Font.ITALIC, size);
      } else {
        font = new Font(name, Font.PLAIN, size);
      }
    }
    // For "Serif-italic-16" this returns an italic 16-point Serif font.
    return font;
  }

  /** Returns preference color string. */
  public static String getColorValue(Color color) {
    if (color == null) {
      // A null color gives an empty string, which parseColor turns back into null.
      return "";
    }
    // getRGB packs alpha into the top byte, so an opaque color gives eight hex digits and cutting
    // the first two drops the alpha: Color(0, 30, 150) gives "ff001e96" and then "001e96", which
    // parseColor reads back to the same color.
    String colorvalue = Integer.toHexString(color.getRGB()).substring(2);
    return colorvalue;
  }
  /** Returns preference font string. */
  public static String getFontName(Font font) {
    if (font == null) {
      // A null font gives an empty string, which parseFont turns back into null.
      return "";
    }
    String fontname = font.getFamily() + "-";
    // Font styles are combinations of the BOLD and ITALIC bits, and the four cases cover each
    // combination.
    switch (font.getStyle()) {
    case Font.PLAIN:
      fontname += "plain";
      break;
    case Font.BOLD:
      fontname += "bold";
      break;
    case Font.ITALIC:
      fontname += "italic";
      break;
    case Font.BOLD|Font.ITALIC:
      fontname += "boldItalic";
      break;
    }
    // Appends the point size, so a bold 14-point font of family Serif gives "Serif-bold-14", the
    // form parseFont reads.
    fontname += "-" + font.getSize();
    return fontname;
  }

}
