/*
 * Holds one form entry: product line, form token, title and initial function code. A blank or
 * whitespace-only product line or token becomes null, a blank title or function code becomes "",
 * and non-blank values are kept untrimmed.
 */
package lawson.jed;

public class LocalForm
{
  String prodLine;
  String token;
  String title;
  String initialFc;
  
  
  public LocalForm(String pl, String t, String title2, String fc)
  {
    if (pl != null && pl.trim().length() > 0)
      prodLine = pl;
    else
      prodLine = null;
      
    if (t != null && t.trim().length() > 0)
      token = t;
    else
      token = null;
      
    if (title2 != null && title2.trim().length() > 0)
      title = title2;
    else
      title = "";
      
    if (fc != null && fc.trim().length() > 0)
      initialFc = fc;
    else
      initialFc = "";
  }
  
}
