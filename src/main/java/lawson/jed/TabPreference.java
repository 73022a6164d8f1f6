/*
 * Panel type whose static readFromServer ignores its arguments and always returns null.
 */
package lawson.jed;

import java.awt.Panel;

class TabPreference extends Panel
{
   public TabPreference()
   {
   }

   static TabPreference readFromServer(String host, int port, String cgiprogram, 
      String logId, String sysCode)
   {
      return null;
   }
}
