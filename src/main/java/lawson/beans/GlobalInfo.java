package lawson.beans;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

/** 
 * This class is a places to personalize the initialization of the
 * JDE beans.  It is expected that one of these be created in the client's
 * application and passed to each of the beans.
 * <BR><BR>Examples of the kind of information that should be set in this
 * object are the URL information needed to find and call the server and
 * your user name and password.
 */
public class GlobalInfo implements Serializable {
	/**
	 * Marks a FieldValue whose getId threw, including a null element; sortByFieldId leaves such
	 * elements where they are.
	 */
	private static final int UNKNOWN_KEY = -1;
  private static final String DEFAULT_LOCALE = "default";

  // server specific information
  private String serverHostName;
  private URL baseURL;

  private String passwd;
  private boolean debug;

	private boolean useGlobalKeyValues = true;
  
  private String lawsonServerName;
  private String lawsonStartScript;

  private String loginScriptName;
  private int port;
  
  /**
   * Both tables hold the same values, keyValues keyed by key number and superKeyValues by super
   * key number; getKeyValue searches both.
   */
  private Hashtable keyValues = new Hashtable();
  private Hashtable superKeyValues = new Hashtable();
  private String userId;
  private String loginId;
  private String loginPermissions;
  private String longName;

  /**
   * Starts at "default" and setDatabaseLocale maps null back to it, so getDatabaseLocale never
   * returns null.
   */
  private String dbLocale = DEFAULT_LOCALE;
  
  /**
    * Method to get the Login ScriptName attribute of the GlobalInfo object
    * 
    *   @return    the Script name
    */
  public String getLoginScriptName() {
      return loginScriptName;
  }
  
  /**
    * Method to set the Login ScriptName attribute of the GlobalInfo object
    * 
    *   @param scriptName    the Script name
    */
  public void setLoginScriptName(String scriptName) {
      loginScriptName = scriptName;
  }
  
  /**
    * Method to get the Lawson ServerName attribute of the GlobalInfo object
    * 
    *   @return    the Lawson ServerName
    */
  public String getLawsonServerName() {
      return lawsonServerName;
  }
  
  /**
    * Method to set the Lawson ServerName attribute of the GlobalInfo object
    * 
    *   @param serverName    the Lawson ServerName
    */
  public void setLawsonServerName(String serverName) {
      lawsonServerName = serverName;
  }
  
  /**
    * Method to get the Lawson StartScript attribute of the GlobalInfo object
    * 
    *   @return    the Lawson StartScript
    */
  public String getLawsonStartScript() {
      return lawsonStartScript;
  }
  
  /**
    * Method to set the Lawson StartScript attribute of the GlobalInfo object
    * 
    *   @param startScript    the Lawson StartScript
    */
  public void setLawsonStartScript(String startScript) {
      lawsonStartScript = startScript;
  }
  
  /**
    * Method to get the Server Port attribute of the GlobalInfo object
    * 
    *   @return    the Server Port
    */
  public int getPort() {
      return port;
  }
  
  /**
    * Method to set the Server Port attribute of the GlobalInfo object
    * 
    *   @param n    the Server Port
    */
  public void setPort(int n) {
      port = n;
  }

  /**
   * Method to get the UseGlobalKeyValues flag of the GlobalInfo object
   * 
   * 
   * @return     the UseGlobalKeyValues flag
   */
  protected boolean getUseGlobalKeyValues() {
  return useGlobalKeyValues;
  }

  /**
   * Method to set the UseGlobalKeyValues flag of the GlobalInfo object
   * 
   * 
   * @param      p_useGlobalKeyValues 
   */
  protected void setUseGlobalKeyValues(boolean p_useGlobalKeyValues) {
  useGlobalKeyValues = p_useGlobalKeyValues;
  }

  /**
   * Method to get the BaseURL attribute of the GlobalInfo object
   * 
   *
   * @return     the BaseURL
   */
  public URL getBaseURL() {
      return baseURL;
  }

  /**
   * Method to set the BaseURL attribute of the GlobalInfo object
   *
   *
   * @param  p_baseURL 
   */
  public void setBaseURL(URL p_baseURL) {
      baseURL = p_baseURL;
  }


  /**
   * Method to get the UserId attribute of the GlobalInfo object
   *
   *
   * @return     the UserId
   */
  public String getUserId() {
      return userId;
  }

  /**
   * Method to set the UserId attribute of the GlobalInfo object
   *
   *
   * @param  p_userId
   */
  public void setUserId(String p_userId) {
    // Null or empty input is ignored and the previous user id is kept; the other guarded setters
    // below follow the same rule.
    if ((p_userId == null) || (p_userId.length() == 0))
        return;
    userId = p_userId;
  }


  /**
   * Method to get the LoginPermissions attribute of the GlobalInfo object
   *
   *
   * @return     the LoginPermissions
   */
  protected String getLoginPermissions() {
      return loginPermissions;
  }

  /**
   * Method to set the LoginPermissions attribute of the GlobalInfo object
   *
   *
   * @param  p_loginPermissions 
   */
  protected void setLoginPermissions(String p_loginPermissions) {
    if ((p_loginPermissions == null) || (p_loginPermissions.length() == 0))
        return;
    loginPermissions = p_loginPermissions;
  }

  /**
   * Method to get the LongName attribute of the GlobalInfo object
   *
   *
   * @return     the LongName
   */
  protected String getLongName() {
      return longName;
  }

  /**
   * Method to set the LongName attribute of the GlobalInfo object
   *
   *
   * @param  p_longName 
   */
  protected void setLongName(String p_longName) {
    if ((p_longName == null) || (p_longName.length() == 0))
        return;
    longName = p_longName;
  }

  /**
   * Method to get the LoginId attribute of the GlobalInfo object
   *
   *
   * @return     the LoginId
   */
  protected String getLoginId() {
      return loginId;
  }

  /**
   * Method to set the LoginId attribute of the GlobalInfo object
   *
   *
   * @param  p_loginId 
   */
  protected void setLoginId(String p_loginId) {
    if ((p_loginId == null) || (p_loginId.length() == 0))
        return;
        loginId = p_loginId;
    }

  /** 
   * Method to get the Password attribute of the GlobalInfo object
   *
   *
   * @return      the Password
   */
  public String getPasswd() {
      return passwd;
  }

  /**
   * Method to set the Password attribute of the GlobalInfo object
   *
   *
   * @param  p_passwd 
   */
  public void setPasswd(String p_passwd) {
      passwd = p_passwd;
  }

  /**
   * Method to get the Debug attribute of the GlobalInfo object
   *
   *
   * @return     the Debug flag
   */
  public boolean getDebug() {
      return debug;
  }

  /**
   * Method to set the Debug attribute of the GlobalInfo object
   *
   *
   * @param  p_debug 
   */
  public void setDebug(boolean p_debug) {
      debug = p_debug;
  }

  /**
   * Method to check whether the tran map is local (file based base URL)
   *
   *
   * @return     true if local, false if not.
   */
  public boolean isLocalTranMap() {
      // True only when a base URL is set and its protocol is "file"; a null baseURL counts as not
      // local.
      if (baseURL != null
              && baseURL.getProtocol().equals("file"))
          return true;
      return false;
  }

  /**
   * Method to get the LocalFilesDir attribute of the GlobalInfo object
   *
   *
   * @return     the LocalFilesDir
   */
  public String getLocalFilesDir() {
      if (baseURL != null
              && baseURL.getProtocol().equals("file"))
          return baseURL.getFile();
      return null;
  }

  /**
   * Method to set the LocalFilesDir attribute of the GlobalInfo object
   *
   *
   * @param  p_dir 
   */
  public void setLocalFilesDir(String p_dir) {
      try {
          // The directory is prefixed with "file:", so "/data/jde" becomes "file:/data/jde". If
          // the URL is malformed, the error is printed and baseURL keeps its old value.
          baseURL = new URL("file:" + p_dir);
      } catch (MalformedURLException e) {
          System.out.println(e + "");
      }
  }

  /**
   * Method to get the ServerHostName attribute of the GlobalInfo object
   *
   *
   * @return     the ServerHostName
   */
  public String getServerHostName() {
      return serverHostName;
  }

  /**
   * Method to set the ServerHostName attribute of the GlobalInfo object
   *
   *
   * @param  p_serverHostName 
   */
  public void setServerHostName(String p_serverHostName) {
      serverHostName = p_serverHostName;
  }


  /**
   * Get the database locale, a null value is the same as "default" 
   */
  public String getDatabaseLocale() {
    return dbLocale;
  }
  
  /**
   * Set the database locale, setting to null or not setting at all
   * will set the db locale to "default" 
   */
  public void setDatabaseLocale(String l) {
    if (l != null)
      dbLocale = l;
    else
      dbLocale = DEFAULT_LOCALE;
  }

// sort the fieldvalue array by Field Ids
// binary Search is used to find the right index to insert the element
	private FieldValue[] sortByFieldId(FieldValue[] p_fld) {
		// Returns null, not an empty array, for null or empty input; setKeyValues treats that as
		// nothing to store.
		if (p_fld == null || p_fld.length == 0)
			return null;
		int id0, id1, idi;
		int len = p_fld.length;
		for (int i = 1; i < len; i++){
			try {
				idi = p_fld[i].getId();
			} catch (Exception e) {
				idi = UNKNOWN_KEY;
			}
			FieldValue swap = p_fld[i];
			try {
				id1 = p_fld[i-1].getId();
			} catch (Exception e) {
				id1 = UNKNOWN_KEY;
			}
			// An unknown id on this element or on its left neighbour leaves the element in place.
			// Otherwise a larger or equal id is already in order.
			if (idi == UNKNOWN_KEY || id1 == UNKNOWN_KEY || idi >= id1) {continue;}

			int j, k, first = 0, last = i - 1, middle = 0; 
			// With only one sorted element before it, a single swap is enough.
			if (last == 0) {
				p_fld[i] = p_fld[i-1];
				p_fld[i-1] = swap;
				continue;
			}
			
			while (true) {
				// The range has narrowed to two neighbours. Because p_fld[i-1] is already known to
				// be larger, j falls on last unless p_fld[first] is larger too.
				if (last <= first + 1) {
					try {
						id0 = p_fld[first].getId();
					} catch (Exception e) {
						id0 = UNKNOWN_KEY;
					}
					if (id0 > idi) j = first;
					else j = last;

					break;
				}
				middle = (first + last) / 2;
				try {
					id0 = p_fld[middle].getId();
				} catch (Exception e) {
					id0 = UNKNOWN_KEY;
				}
				k = 0;
				if (id0 > idi) k = 1;
				else if (id0 == idi) k = 0;
				else k = -1;
				// On an equal id the element is inserted at that position, ahead of the existing
				// one.
				if (k == 0) {
					j = middle;
					break;
				}
				if (k > 0) last = middle;
				else first = middle;
			}

			// Shifts p_fld[j..i-1] one place right so that swap can go into slot j. Example: ids
			// 3,5,1 give j = 0 for 1, which yields 1,3,5.
			for(k = i - 1; k >= j; k--) {
				p_fld[k + 1] = p_fld[k];
			}
			p_fld[j] = swap;
		}
		// The caller's array has already been reordered in place. The returned array is a separate
		// array holding the same element references.
		FieldValue[] temp = new FieldValue[p_fld.length];
		for(int i = 0; i < p_fld.length; i++) {
			temp[i] = p_fld[i];
		}

		return temp;
	}

  /**
   * Method to set the KeyValues attribute with the given FieldValue array
   *
   *
   * @param  p_fld 
   */
	protected void setKeyValues(FieldValue[] p_fld) {
		try {
		if (p_fld == null)
            return;
			FieldValue[] temp = sortByFieldId(p_fld);	
			if (temp == null)
				return;		

			// Walks from the highest id to the lowest. For a repeated key number, the element with
			// the lowest id is written last and its value stays in the table.
			for (int count = temp.length - 1; count >= 0; count--) {
				if (temp[count] == null) continue;
				setKeyValue(temp[count].getKeyNumber(),
						temp[count].getSuperKeyNumber(),
						temp[count].getValue());
			}
		} catch(Exception e) {
			// Any failure is only printed, and values stored before the failure remain.
			e.printStackTrace();
		}
	}

// set value for both KeyNumber and SuperKeyNumber
  /**
   * Method to set the KeyValue attribute of the GlobalInfo object
   *
   *
   * @param  p_keyNumber 
   * @param  p_superKeyNumber 
   * @param  p_value 
   */
  protected void setKeyValue(String p_keyNumber, 
                      String p_superKeyNumber, 
                      String p_value) {
    if(p_keyNumber != null && p_keyNumber.length() > 0) {
			try {
				// Hashtable rejects a null value. The empty catch then drops it, so any existing
				// entry for this key is kept.
				keyValues.put(p_keyNumber, p_value);
			} catch (Exception e) {}
    }
    if(p_superKeyNumber != null && p_superKeyNumber.length() > 0) {
			try {
      	superKeyValues.put(p_superKeyNumber, p_value);
			} catch (Exception e) {}
    }
  }

/*
* look up the keyValues table to see if the p_key is there.
* look up superKeyValue table to see if the p_key is there.
* if get kvalue from table point to by p_key, return it.
* look up the keyValues table to see if the superp_key is there.
* look up superKeyValue table to see if the superp_key is there.
* if get kvalue from table point to by superp_key, return it.
*/
  /**
   * Method to get the KeyValue attribute of the GlobalInfo object
   *
   *
   * @param  p_key 
   * @param  p_superKey 
   * @return      the KeyValue
   */
  protected String getKeyValue(String p_key, String p_superKey) {
    String value = null;
    // A null or empty key skips straight to the super key. Each step returns the first non-null
    // hit, in the order listed above.
    if(p_key != null && p_key.length() > 0) {
			try {
				value = (String) keyValues.get(p_key);
			} catch (Exception e) {}
       if (value != null) return value;
       
			try {
				value = (String) superKeyValues.get(p_key);
			} catch (Exception e) {}
       if (value != null) return value;
    }

    if (p_superKey != null && p_superKey.length() > 0) {
			try {
      	value = (String) keyValues.get(p_superKey);
			} catch (Exception e) {}
         if (value != null) return value;
      
			try {
      	value = (String) superKeyValues.get(p_superKey);
			} catch (Exception e) {}
         if (value != null) return value;
    }

    return null; // not found
  } 
  
  /**
   * Clear all keyValues and superKeyValues
   */
  protected void clearKeyFieldValues() {
    // Clears both tables, so getKeyValue returns null for every key until new values are set.
    keyValues.clear();
    superKeyValues.clear();
  }
}
