package lawson.beans;

import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * This class is used to load the icons for use in Jed. You must
 * instantiate it and then "start" 
 * the instance.
 * After that the icons are available (if loaded). 
 */

public class DefaultJedIconModel extends Thread implements JedIconModel, Serializable {

//*****************************************************************************
//* CLASS VARIABLES
//*****************************************************************************

    private ImageIcon backIcon;
    private ImageIcon homeIcon;
    private ImageIcon drillIcon;
    private ImageIcon selectIcon;
    private ImageIcon findIcon;
    private ImageIcon findNextIcon;
    private ImageIcon sortUpIcon;
    private ImageIcon sortDownIcon;
    private ImageIcon filterIcon;
    private ImageIcon filterClearIcon;
    private ImageIcon cancelIcon;
    private ImageIcon mailFormIcon;
    private ImageIcon newFormIcon;
    private ImageIcon formTransferIcon;
    private ImageIcon localFormTransferIcon;
    private ImageIcon printManagerIcon;
    private ImageIcon jobManagerIcon;
    private ImageIcon aboutJedIcon;
    private ImageIcon formHelpIcon;
    private ImageIcon sendNowIcon;
    private ImageIcon attachFormIcon;
    private ImageIcon jedLogoIcon;
    private ImageIcon saveIcon;
    private ImageIcon designIcon;
    private ImageIcon customIcon;

    /**
     * True only when every icon loaded. A partial load leaves it false.
     */
    private boolean iconsLoaded;
    /**
     * Transient, so after deserialization this is null and no image can load until setApplet.
     */
    private transient Applet applet;
    // cache background images here as well...reuse when possible
    private transient Hashtable tiles;

//*****************************************************************************
//* CLASS CONSTRUCTORS
//*****************************************************************************

    /**
     * Default constructor, 
     */
    public DefaultJedIconModel() {
        // Does not start loading. setApplet must be called, and it starts the thread.
        this.tiles = new Hashtable();
    }

    /**
     * Constructor, 
	 * starts loading the icons.
	 * @param applet Applet
     */
    public DefaultJedIconModel(Applet applet) {
        this.applet = applet;
        this.tiles = new Hashtable();

        // The thread starts before the constructor returns.
        start();  // start loading images
    }

//*****************************************************************************
//* GENERAL METHODS
//*****************************************************************************

    /**
     * Set the applet to use.
     * Starts loading the icons.
	 * @param applet Applet
     */
    public synchronized void setApplet(Applet applet) {
        this.applet = applet;
        // Thread.start may run only once per instance, so later calls load on a new thread.
        if (getState() == Thread.State.NEW) start();  // start loading images
        else new Thread(this).start();
    }

    /**
     * Get an icon for a sorted column in "Up" position.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getSortUpIcon() {
        // This and the other icon getters return null until their icon has loaded, or for any icon
        // that never loaded.
        return sortUpIcon;
    }

    /**
     * Get an icon for a sorted column in "Down" position.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getSortDownIcon() {
        return sortDownIcon;
    }

    /**
     * Get an icon for a drill.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getDrillIcon() {
        return drillIcon;
    }

    /**
     * Get an icon for a select.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getSelectIcon() {
        return selectIcon;
    }

    /**
     * Get an icon for a find.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getFindIcon() {
        return findIcon;
    }

    /**
     * Get an icon for a find next.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getFindNextIcon() {
        return findNextIcon;
    }

    /**
     * Get an icon for a filter.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getFilterIcon() {
        return filterIcon;
    }

    /**
     * Get an icon for clearing a filter.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getFilterClearIcon() {
        return filterClearIcon;
    }

    /**
     * Get an icon for a cancel.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getCancelIcon() {
        return cancelIcon;
    }

    /**
     * Get an icon for a cursor back.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getBackIcon() {
        return backIcon;
    }

    /**
     * Get an icon for a cursor home.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getHomeIcon() {
        return homeIcon;
    }

    /**
     * Get an icon for a mail form.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getMailFormIcon() {
        return mailFormIcon;
    }

    /**
     * Get an icon for a new form.
     * @return ImageIcon
     */
    public synchronized ImageIcon getNewFormIcon() {
        return newFormIcon;
    }

    /**
     * Get an icon for a form transfer.
     * @return ImageIcon
     */
    public synchronized ImageIcon getFormTransferIcon() {
        return formTransferIcon;
    }

    /**
     * Get an icon for a local form transfer.
     * @return ImageIcon
     */
    public synchronized ImageIcon getLocalFormTransferIcon() {
        return localFormTransferIcon;
    }

    /**
     * Get an icon for the print manager.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getPrintManagerIcon() {
        return printManagerIcon;
    }

    /**
     * Get an icon for the job manager.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getJobManagerIcon() {
        return jobManagerIcon;
    }

    /**
     * Get an icon for the Jed about dialog.
	 * @return ImageIcon
     */
    public synchronized ImageIcon getAboutJedIcon() {
        return aboutJedIcon;
    }

    /**
     * Get an icon for a form help button.
     * @return ImageIcon
     */
    public synchronized ImageIcon getFormHelpIcon() {
        return formHelpIcon;
    }

    /**
     * Get an icon for a send now button.
     * @return ImageIcon
     */
    public synchronized ImageIcon getSendNowIcon() {
        return sendNowIcon;
    }

    /**
     * Get an icon for an attach form button.
     * @return ImageIcon
     */
    public synchronized ImageIcon getAttachFormIcon() {
        return attachFormIcon;
    }

	/**
	 * Get an icon of the JED logo.
	 * @return ImageIcon
	 */
	public synchronized ImageIcon getJedLogoIcon() {
		return jedLogoIcon;
	}
	
	/**
	 * Gets an icon for save.
	 * @return ImageIcon
	 */
	public synchronized ImageIcon getSaveIcon () {
		return saveIcon;
	}
	
	/**
	 * Gets an icon for design.
	 * @return ImageIcon
	 */
	public synchronized ImageIcon getDesignIcon () {
		return designIcon;
	}
	
	/**
	 * Gets an icon for customize.
	 * @return ImageIcon
	 */
	public synchronized ImageIcon getCustomizeIcon () {
		return customIcon;
	}

    /**
     * Scan the appletcode/codebase for a image file that gets loaded.
     * Does a forced load of the image.  All references to loadImage use 
     * a String obtained from an HTML PARAM tag passed to the applet.
     * The caller of this method MUST be prepared for an Exception...in
     * which case the loader...such as this one...can aquire a default
     * image.
     * @return Image
     * @param filename String
     * @exception lawson.beans.ImageLoadFailedException
     */
    private Image loadImage(String filename) 
                                     throws ImageLoadFailedException {
        // A missing PARAM gives null here rather than an exception, so callers must handle both.
        if (filename == null) return null;

        // get the ClassLoader and check for this resource
        URL resLoc = getClass().getClassLoader().getResource(filename);
        if (resLoc == null) {
            resLoc = parseURL(applet.getCodeBase(), filename);
        }

        Image returnImg = null;

        // force a load of the image 
        try {
            applet.showStatus("Loading image from:"+resLoc);
            returnImg = applet.getImage(resLoc);
            applet.prepareImage(returnImg, this.applet);

            // Polls at most 10 times at 100 ms each, so the wait after prepareImage is capped near
            // one second.
            int attempts = 0;
            int loadstatus = applet.checkImage(returnImg, this.applet);

            while ((attempts < 10) 
                    && !(((loadstatus & ImageObserver.ALLBITS) != 0))) {
                        try { 
                            // pause a bit before checking again
                            Thread.sleep(100);  
                        } catch (InterruptedException ie) {
                            // An interrupt ends polling early, and the image usually fails the
                            // check below.
                            break; 
                        }

                        loadstatus = applet.checkImage(returnImg, this.applet);
                        attempts++;

            }
        } catch (java.lang.NullPointerException npe) {
                applet.showStatus("Bad image URL: "+resLoc);
                throw new ImageLoadFailedException("Nested Exception:"+npe);
        }

        // Only this final check decides the result. An image that is still arriving after the ten
        // polls counts as a failure even if it would have completed later.
        int loadstatus = applet.checkImage(returnImg, this.applet);

        if (!((loadstatus & ImageObserver.ALLBITS) != 0)) {
            returnImg = null;  // ensure null in bad load
            applet.showStatus("Error loading image: "+resLoc.toString());
        }

        if (returnImg == null) {
            throw new ImageLoadFailedException("Error loading image: "
                                                   +resLoc.toString());
        }

        return returnImg;
    }

    /**
     * Get the URL from the spec 
     * URL may be relative to the base URL
     * @param baseUrl URL
     * @param urlSpec String
     */
    public static URL parseURL(URL baseUrl, String urlSpec) {
        if ((urlSpec == null) || (urlSpec.length() == 0)) {
            return null;
        }

        URL result = null;

        try {
            // Case-insensitive test for a scheme followed by a colon, so "https:" also matches.
            // A relative name that merely begins with one of these words stays relative.
            if (urlSpec.regionMatches(true, 0, "http:", 0, 5)
               || urlSpec.regionMatches(true, 0, "https:", 0, 6)
               || urlSpec.regionMatches(true, 0, "javascript:", 0, 11)
               || urlSpec.regionMatches(true, 0, "news:", 0, 5)
               || urlSpec.regionMatches(true, 0, "gopher:", 0, 7)
               || urlSpec.regionMatches(true, 0, "ftp:", 0, 4)
               ) {
                // find protocol such as http or javascript
                   result = new URL(urlSpec);
        
            } else if (urlSpec.regionMatches(0, "/", 0, 1)) {
                // some file on the references server
                   result = new URL(baseUrl.getProtocol(), 
                                    baseUrl.getHost(), 
                                    baseUrl.getPort(),
                                    urlSpec);
               } else {  
                   // relative URL, trying to find base file
                   if (baseUrl != null) {
                       String baseFile = baseUrl.getFile();
                       String baseDir, file;

                       // A slash at index 0 alone gives an empty base directory. Example: base
                       // file "/apps/jed/page.html" with spec "img/a.gif" gives
                       // "/apps/jed/img/a.gif". Base file "/page.html" gives "/img/a.gif".
                       if (baseFile.lastIndexOf('/') > 0) {
                           baseDir = baseFile.substring(0, 
                                          baseFile.lastIndexOf('/'));

                       } else baseDir = "";

                       file = baseDir+"/"+urlSpec;

                       // The base's port is kept and its query is dropped.
                       result = new URL(baseUrl.getProtocol(),
                                        baseUrl.getHost(),
                                        baseUrl.getPort(),
                                        file);
                   }  // end base URL undefined
            }
        } catch (MalformedURLException mue) {
                // A malformed spec is logged and yields null instead of an exception.
                System.out.println("Bad URL: "+urlSpec);
                mue.printStackTrace();
        }

        // Null also when the spec is relative and baseUrl is null.
        return result;
    }

    /**
     * Load the tile for the entry corresponding to 
     * prefix. A PARAM entry in the HTML file will exist for 
     * EACH keyword to use for BackgroundImage repeating....the 
     * names of those parameters will be defined the method for 
     * this class. <prefix>BgTile will be the key searched for.
     *
     * This means there is a corresponding PARAM entry in the HTML.
     * Example: List pane would expect and entry for LISTBgTile as:
     * <PARAM NAME="LISTBgTile" VALUE="listTile.gif">
     * @param prefix String
     * @return ImageIcon
     */
    public ImageIcon getBackgroundTile(String prefix) {

        // Only successful loads are cached, so a missing or failing tile is retried on every call.
        // Two threads may both load the same prefix; the later put wins.
        ImageIcon tile = (ImageIcon) tiles.get(prefix);

        if (tile != null) return tile;
        else
             try {
                 // The key is prefix plus "BgTile", for example "LIST" looks up "LISTBgTile".
                 Image loadedTile = loadImage(
                              applet.getParameter(prefix+"BgTile"));

                 // Null when the applet has no such parameter.
                 if (loadedTile != null) {
                     // place loaded background image to hashtable keyed by prefix 
                     tile = new ImageIcon(loadedTile);
                     tiles.put(prefix, tile);
                 }

             } catch (Exception ile) {
                 // Any failure, including a missing applet, ends up as a null return.
                 ile.printStackTrace();
             }

        return tile;  // if not loaded will be null
    }

    private void readObject(ObjectInputStream in)
                                     throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.tiles = new Hashtable();
    }

    /**
     * Whether the icons have been loaded or not.
	 * @return boolean
     */
    public synchronized boolean getIconsLoaded() {
        return this.iconsLoaded;
    }

    /**
     * Loads the icons...in the background...called from "start"
     */
    public void run() {
        // just in case you call me...presumably muliple times
        if (iconsLoaded) return;

        // run is not synchronized, so the getters do not wait for the batch to finish. Each
        // image can take about one second of polling plus its network time, and there are 25 of
        // them. The first image that fails aborts the rest: icons set before it stay set, the ones
        // after it stay null, and iconsLoaded stays false. The PARAM names do not always match the
        // field names, for example "localForm", "defineFilter", "deleteFilter" and "custom".
        try {

            mailFormIcon = new ImageIcon(loadImage(applet.getParameter("mailForm")));
            newFormIcon = new ImageIcon(loadImage(applet.getParameter("newForm")));
            formTransferIcon = new ImageIcon(loadImage(applet.getParameter("formTransfer")));
            localFormTransferIcon = new ImageIcon(loadImage(applet.getParameter("localForm")));
            printManagerIcon = new ImageIcon(loadImage(applet.getParameter("printManager")));
            jobManagerIcon = new ImageIcon(loadImage(applet.getParameter("jobManager")));
            aboutJedIcon = new ImageIcon(loadImage(applet.getParameter("aboutJed")));
            formHelpIcon = new ImageIcon(loadImage(applet.getParameter("formHelp")));
            sendNowIcon = new ImageIcon(loadImage(applet.getParameter("sendNow")));
            attachFormIcon = new ImageIcon(loadImage(applet.getParameter("attachForm")));

            jedLogoIcon = new ImageIcon(loadImage(applet.getParameter("jedLogo")));
            
            saveIcon = new ImageIcon(loadImage(applet.getParameter("save")));
            designIcon = new ImageIcon(loadImage(applet.getParameter("design")));
            customIcon = new ImageIcon(loadImage(applet.getParameter("custom")));
            drillIcon = new ImageIcon(loadImage(applet.getParameter("drill")));
            sortUpIcon = new ImageIcon(loadImage(applet.getParameter("sortUp")));
            sortDownIcon = new ImageIcon(loadImage(applet.getParameter("sortDown")));
            selectIcon = new ImageIcon(loadImage(applet.getParameter("select")));
            findIcon = new ImageIcon(loadImage(applet.getParameter("find")));
            findNextIcon = new ImageIcon(loadImage(applet.getParameter("findNext")));
            filterIcon = new ImageIcon(loadImage(applet.getParameter("defineFilter")));
            filterClearIcon = new ImageIcon(loadImage(applet.getParameter("deleteFilter")));
            cancelIcon = new ImageIcon(loadImage(applet.getParameter("cancel")));
            backIcon = new ImageIcon(loadImage(applet.getParameter("back")));
            homeIcon = new ImageIcon(loadImage(applet.getParameter("home")));
                
			// Set only after all 25 icons have loaded.
			iconsLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
