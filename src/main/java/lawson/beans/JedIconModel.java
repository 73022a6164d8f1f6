/*
 * Declares one accessor per user-interface icon, each returning an ImageIcon, so that callers can
 * get every icon through a single implementing object. Besides the icons, it reports through a
 * boolean whether they were loaded and hands out a background tile chosen by a color-component
 * name.
 */
package lawson.beans;

import javax.swing.ImageIcon;

/**
 * one place to control all icons used
 */

public interface JedIconModel {

    public ImageIcon getSortUpIcon();

    public ImageIcon getSortDownIcon();
	
    public ImageIcon getDrillIcon();
    
    public ImageIcon getSelectIcon();

    public ImageIcon getFindIcon();

    public ImageIcon getFindNextIcon();

    public ImageIcon getFilterIcon();

    public ImageIcon getFilterClearIcon();

    public ImageIcon getCancelIcon();

    public ImageIcon getBackIcon();

    public ImageIcon getHomeIcon();

    public ImageIcon getMailFormIcon();

    public ImageIcon getNewFormIcon();

    public ImageIcon getFormTransferIcon();

    public ImageIcon getLocalFormTransferIcon();

    public ImageIcon getPrintManagerIcon();

    public ImageIcon getJobManagerIcon();

    public ImageIcon getAboutJedIcon();

    public ImageIcon getFormHelpIcon();

    public ImageIcon getSendNowIcon();

    public ImageIcon getAttachFormIcon();

    public ImageIcon getJedLogoIcon();

    public ImageIcon getSaveIcon();
    
    public ImageIcon getDesignIcon();

    public ImageIcon getCustomizeIcon();
    
    /**
     * This member returns a flag rather than an icon, and the interface gives no rule for what
     * callers get from the icon getters when it is false.
     */
    public boolean getIconsLoaded();
    
    public ImageIcon getBackgroundTile(String colorComponent);

}
