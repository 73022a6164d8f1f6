package lawson.jed;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/**
 * Loads one image per line and stores it in imageList under the line text. When a tracker is
 * given, it also waits until that image has loaded.
 */
class ReadImageProcessLine
    implements ProcessLineInterface {

  Applet applet;
  Component imageObserver;

  String protocol;

  String image_dir;

  // "List of images in cache" variables
  Hashtable imageList;     // Table of images in the directory
  MediaTracker tracker;    // To track images as we process them
  int imageCnt;

  // debugging
  boolean debug;

  /*********************************************************************
   * CONSTRUCTOR:
   *********************************************************************/
  public ReadImageProcessLine(Applet applet, Component imageObserver,
                              String protocol, String imageDir,
                              Hashtable imageList,
                              MediaTracker tracker) {

    this.applet = applet;
    this.imageObserver = imageObserver;
    this.protocol = protocol;
    this.image_dir = imageDir;

    this.imageList = imageList;
    this.tracker = tracker;

    // Starts at -1 so the first line gets tracker ID 0. The counter advances before any early
    // return, so each line keeps the ID of its position even when it fails.
    imageCnt = -1;
  }

  /*********************************************************************
   * METHOD: processLine
   *********************************************************************/
  public void processLine(String line) {

    imageCnt++;

    URL image_url = null;
    Image image = null;

    try {
      // The line is appended to image_dir with no separator added, and the URL uses the server
      // host and port held in JedFrame.
      image_url = new URL(protocol, JedFrame.serverHost, JedFrame.serverPort,
                          image_dir + line);
    } catch (MalformedURLException mu) {
      System.out.println("Invalid image URL: " + image_dir + line);
      // A malformed URL skips the line, and nothing is stored for it.
      return;
    }

    // Inside an applet, the applet's loader is used; otherwise the default toolkit's loader is
    // used.
    if (applet != null)
      image = applet.getImage(image_url);
    else {
      // if we're running inside an application
      Toolkit tk = Toolkit.getDefaultToolkit();
      try {
        image = tk.getImage(image_url);
      } catch (java.lang.NullPointerException npe) {
        System.err.println("Bad image file: " + image_url.toString());
      }
    }

    // image will be null if we can't find it
    if (image == null)
      return;

    // store the image that was found
    imageList.put(line, image);

    // Without a tracker, the image is only stored, not waited for.
    if (tracker != null) {
      tracker.addImage(image, imageCnt);

      imageObserver.prepareImage(image, imageObserver);

      if (debug)
        System.out.println("ReadImageProcessLine:processing [" + line +
                           "], image_url [" + image_url + "]");

      // Waits on the ID twice. A loaded image is dropped from the tracker after the first pass,
      // while one that errored stays registered. Interrupted waits are ignored.
      for (int i = 0; i < 2; i++) {
        try {
          tracker.waitForID(imageCnt);

          // stop tracking the image unless loading it failed
          if (tracker.statusID(imageCnt, false) != MediaTracker.ERRORED) {
            tracker.removeImage(image);
          }
        } catch (InterruptedException ie) {};
      }
    }
  }

  /***********************************************************************
   * METHOD: getDebug (Used for testing)
   ***********************************************************************/
  public boolean getDebug() {
    return debug;
  }

  /***********************************************************************
   * METHOD: setDebug (Used for testing)
   ***********************************************************************/
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

}
