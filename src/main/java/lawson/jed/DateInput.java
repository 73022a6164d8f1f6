/*
 * A fixed-width numeric TextBox that keeps a date as month, day and an optional year, and
 * exchanges values as YYYYMMDD or MMDD. setValue reorders a slash-separated or YYYYMMDD value into
 * the buffer order MMDD followed by the year. getValue and verifyValue parse that buffer back, and
 * they read a buffer holding fewer than maxChars characters as having a one-digit month.
 */
package lawson.jed;

//--------------------------------------------------------------------------
// Display dates in Jed. Values are exchanged in the format YYYYMMDD
// (or MMDD when no year is shown).
// Two-digit years below 40 are taken as 20xx, the other two-digit
// years as 19xx.
//
// If showYear is false, no "year" is required as part of the
// input date and it is not shown visually as part of the input.
//--------------------------------------------------------------------------

public class DateInput extends TextBox {
  
  boolean showYear=true;
  boolean showCentury=false;
  
  public DateInput(String input, boolean showYear, boolean showCentury) {
    super(0);

    this.isDate=true;
    this.showYear=showYear;
    this.showCentury=showCentury;
    // Width 8 holds MMDDYYYY, 6 holds MMDDYY and 4 holds MMDD; maxChars has to match, because the
    // full-buffer test compares it with nChars.
    columns = this.showYear ? this.showCentury ? 8 : 6 :  4;
    maxChars = columns;
    buffer = new char[columns];
    super.setType(NUMERIC);
    // setValue runs only after the width and flags are set, since its layout depends on showYear
    // and showCentury.
    if(input!=null) this.setValue(input);
  }

  public DateInput(String input) {
    this(input, true, false);
  }
  
  public DateInput(boolean showYear, boolean showCentury) {
    this(null, showYear, showCentury);
  }
  
  public DateInput() {
    this(null, true, false);
  }

  //----------------------------------------------------------------------
  // Reads the month, day and year from the input buffer and returns
  // the date as YYYYMMDD, or "" when the buffer is empty or invalid.
  //----------------------------------------------------------------------
  public String getValue () {
    String year1;
    String month1;
    String day1;
    int year = 0;
    int month = 0;
    int day = 0;

    // In a 6-wide field, the entry 10524 (nChars 5) reads month "1", day "05" and year "24", which
    // gives 20240105.
    boolean isCleared = 
      (maxChars == nChars) ? true : false;

    errorMessage = null;
    try {
      String datetext = new String(buffer);
      if (datetext.trim().length() == 0) {
        return "";
      }

      if (isCleared == false) { 
        // single-digit month: MDDYY or MDDYYYY
        month1 = new String(buffer, 0, 1);
      } else {
        // two-digit month: MMDDYY or MMDDYYYY
        if(buffer[0] == ' ') {
          month1 = new String(buffer, 1, 1); 
        } else {
          month1 = new String(buffer, 0, 2);
        }
      }

      // The month is kept 0-based until the increment below, matching formatDate.
      month = Integer.parseInt(month1) - 1;
      if (isCleared == false) {
        if(buffer[1] == ' ') {
          day1 = new String(buffer, 2, 1);
        } else {
          day1 = new String(buffer, 1, 2);
        }  
      } else {
        if(buffer[2] == ' ') {
          day1 = new String(buffer, 3, 1);
        } else {
          day1 = new String(buffer, 2, 2);
        }  
      }

      day = Integer.parseInt(day1);

      if (showYear) {
        if (isCleared == false) {
          if (showCentury) {
            year1 = new String(buffer, 3, 4);
          }
          else
            year1 = new String(buffer, 3, 2);
        } else {
          if (showCentury) {
            year1 = new String(buffer, 4, 4);
          }
          else
            year1 = new String(buffer, 4, 2);
        }

        year = Integer.parseInt(year1);
      }
    }
    catch (NumberFormatException e) {
      errorMessage = "Date Format Error";
      return "";
    }

    // two-digit years below 40 belong to the 2000s
    if(year<40) {
      year=2000+year;
    } else if(year<100) {
      year=1900+year;
    } else if(year<1000 || year>9999){
      year=1900+year%100;
    }
    StringBuffer sb = new StringBuffer(String.valueOf(year));

    month++;
    if (month < 10)
      sb.append("0");
    sb.append(String.valueOf(month));

    if (day < 10)
      sb.append("0");
    sb.append(String.valueOf(day));

    if(maxChars==4) {
      return sb.toString().substring(4);
    } else {
      return sb.toString();
    }
  }


  public void setValue(String d) {
    int slash1, slash2;
    
    if (d == null) {
      super.setText("");
      return;
    }

    slash1 = slash2 = -1;
    // convert format of MM/DD/YY to YYYYMMDD
    if ((slash1 = d.indexOf('/')) > 0 && ((slash2 = d.lastIndexOf('/'))) > 0) {
      int month = Integer.parseInt(d.substring(0, slash1));
      boolean noYear = slash2 == slash1;
      int date = Integer.parseInt(d.substring(slash1+1, noYear ? d.length() : slash2));
      int year = noYear ? 0 : Integer.parseInt(d.substring(slash2+1));
      StringBuffer sb = new StringBuffer(10);
      if (year<10) sb.append("200");
      else if (year<40) sb.append("20");
      else if (year<100) sb.append("19");
      else if (year<1000) sb.append("0");     
      sb.append(String.valueOf(year));
      if (month < 10) sb.append("0");
      sb.append(String.valueOf(month));
      if (date < 10) sb.append("0");
      sb.append(String.valueOf(date));
      d = noYear ? sb.substring(sb.length()-4) : sb.toString();
    } 
    
    if(showYear) {
      // Values shorter than 8 characters are ignored. "20240105" fills the buffer as "010524"
      // without the century and as "01052024" with it.
      if(d.length()<8) return;
      int idx=showCentury?0:2;
      super.setText(d.substring(4, 6) + d.substring(6, 8) + d.substring(idx, 4));
    } else {
      // A longer value keeps its last four characters (MMDD of a YYYYMMDD value), and a value
      // shorter than 4 is ignored.
      if(d.length()>4) {
        super.setText(d.substring(d.length()-4));
      } else if(d.length()==4) {
        super.setText(d.substring(0, 4));
      }
    }
  }

  //----------------------------------------------------------------------
  // formatDate is for internal use to get form the entered date
  // to the standard format of YYYYMMDD.
  //----------------------------------------------------------------------
  String formatDate(int year, int month, int day) {
    // The month is expected 0-based and negative parts are clamped to 0. Year prefixes: 5 becomes
    // 2005, 24 becomes 2024, 85 becomes 1985 and 950 becomes 1950.
    if (year < 0)
      year = 0;
    if (month < 0)
      month = 0;
    if (day < 0)
      day = 0;

    StringBuffer sb = new StringBuffer("");
    if(year<10) sb.append("200");
    else if(year<40) sb.append("20");
    else if(year<100) sb.append("19");
    else if(year<1000) sb.append("1");
    sb.append(year);

    month++;
    if (month < 10)
      sb.append("0");
    sb.append(String.valueOf(month));

    if (day < 10)
      sb.append("0");
    sb.append(String.valueOf(day));
    if(maxChars==4) {
      return sb.toString().substring(4);
    } else {
      return sb.toString();
    }
  }

  /**
   * Splits the buffer the same way getValue does but only checks that each part parses as an
   * integer. On failure it shows the error, keeps focus and returns false; otherwise TextBox
   * decides.
   */
  protected boolean verifyValue() {
    if(inputText==null || inputText.length()<=0) return super.verifyValue();
    int i = 0;
    int j = 0;
    int k = 0;
    String s1;
    String s2,s3;

    boolean isCleared = 
      (maxChars == nChars) ? true : false;

    errorMessage = null;
    try {
      if (isCleared == false) {
        // single-digit month: MDDYY or MDDYYYY
        s1 = new String(buffer, 0, 1);
      } else {
        // two-digit month: MMDDYY or MMDDYYYY
        if(buffer[0] == ' ') {
          s1 = new String(buffer, 1, 1); 
        } else {
          s1 = new String(buffer, 0, 2);
        }
      }

      i = Integer.parseInt(s1) - 1;
      if (isCleared == false) {
        if(buffer[1] == ' ') {
          s2 = new String(buffer, 2, 1);
        } else {
          s2 = new String(buffer, 1, 2);
        }
      } else {
        if(buffer[2] == ' ') {
          s2 = new String(buffer, 3, 1);
        } else {
          s2 = new String(buffer, 2, 2);
        }  
      }

      j = Integer.parseInt(s2);

      if (showYear) {
        if (isCleared == false) {
          if (showCentury) {
            s3 = new String(buffer, 3, 4);
          }
          else
            s3 = new String(buffer, 3, 2);
        } else {
          if (showCentury) {
            s3 = new String(buffer, 4, 4);
          }
          else
            s3 = new String(buffer, 4, 2);
        }


        k = Integer.parseInt(s3);
      }
    }
    catch (NumberFormatException e) {
      errorMessage = "Date Format Error";
      showError();
      requestFocus();
      return false;
    }
    
    return super.verifyValue();
  }

  /**
   * getValue and verifyValue set this and reset it to null on each call; DateField reads it before
   * copying its value on focus loss.
   */
  String errorMessage;
  public String getErrorMessage() {
    return errorMessage;
  }
  
}
