/*
 * Stand-in for the Windows look and feel, which only Windows JDKs hold. Off Windows, like the
 * real class there, it is not supported: UIManager.setLookAndFeel refuses it and the current
 * look stays.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

public class WindowsLookAndFeel extends BasicLookAndFeel
{
    public String getName()
    {
        return "Windows";
    }

    public String getID()
    {
        return "Windows";
    }

    public String getDescription()
    {
        return "The Microsoft Windows Look and Feel";
    }

    public boolean isNativeLookAndFeel()
    {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public boolean isSupportedLookAndFeel()
    {
        return isNativeLookAndFeel();
    }
}
