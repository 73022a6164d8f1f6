package lawson.reports;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders, and files whose extension is one of the given ones, in any case.
 */
public class BrowserFileFilter extends FileFilter {
  String[] extensions;
  String description;

  public BrowserFileFilter(String extension, String description) {
    this(new String[] { extension }, description);
  }

  public BrowserFileFilter(String[] extensions, String description) {
    this.extensions = extensions;
    this.description = description;
  }

  public boolean accept(File f) {
    if (f.isDirectory()) return true;
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    for (int i = 0; i < extensions.length; i++) {
      if (dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(extensions[i])) return true;
    }
    return false;
  }

  public String getDescription() {
    return description;
  }
}
