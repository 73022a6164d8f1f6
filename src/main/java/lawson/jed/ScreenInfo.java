/*
 * Plain data holder describing one form screen: its system code, form id and title, window and
 * hidden flags, key numbers, and the various FCs strings. lSelFCs starts as "X", dblxmitFCs,
 * fcPairs and dtlAreas start null, and the other FCs strings start empty.
 */
package lawson.jed;

public class ScreenInfo {
   public String sysCode;
   public String formId;
   public String formTitle;
   public boolean window = false;
   public String exe;
   public boolean hiddenFc = false;
   public String screenKeyNumber;
   public String lineKeyNumber;
   public String inquireFCs = "";
   public String changeFCs = "";
   public String addFCs = "";
   public String dblxmitFCs;
   public String keyFCs = "";
   public String dataFCs = "";
   public String nextFCs = "";
   public String copyFCs = "";
   public String delFCs = "";
   public String lReqFCs = "";
   public String lChangeFCs = "";
   public String lDataFCs = "";
   public String lAddFCs = "";
   public String lCopyFCs = "";
   public String lSelFCs = "X";
   public String fcPairs;
   public String dtlAreas;
   public boolean noTknXfer = false;
}
