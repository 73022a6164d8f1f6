/*
 * Serializable holder for settings shared by the applets: server host, base URL, port, user id,
 * password, and the Lawson server name, start script and login script name. Every value is set and
 * read through plain accessors with no checks, except setUserId.
 */
package lawson.util.common;

import java.io.Serializable;
import java.net.URL;

/**
 * This information may be common throughout the various applets.
 */

public class GlobalInfo implements Serializable {

  private String serverHostName;
  private URL baseURL;
  private String userId;
  /**
   * The password is an ordinary field, so it is included when the object is serialized.
   */
  private String passwd;
  /**
   * Stays 0 until setPort is called.
   */
  private int port;
  private String lawsonServerName;
  private String lawsonStartScript;
  private String loginScriptName;

  public String getLoginScriptName() {
    return loginScriptName;
  }
  public void setLoginScriptName(String login) {
    loginScriptName = login;
  }

  public String getLawsonServerName() {
    return lawsonServerName;
  }
  public void setLawsonServerName(String serverName) {
    lawsonServerName = serverName;
  }
  public String getLawsonStartScript() {
    return lawsonStartScript;
  }
  public void setLawsonStartScript(String startScript) {
    lawsonStartScript = startScript;
  }

  public int getPort() {
    return port;
  }
  public void setPort(int port) {
    this.port = port;
  }

  public URL getBaseURL() {
    return baseURL;
  }
  public void setBaseURL(URL url) {
    this.baseURL = url;
  }

  public String getUserId() {
    return userId;
  }
  public void setUserId(String s) {
    // A null or empty id is ignored, so after setUserId("abc") then setUserId("") the id is still
    // "abc"; setPasswd has no such guard and accepts null.
    if ((s==null) || (s.length()==0)) return;
    userId = s;
  }
  public String getPasswd() {
    return passwd;
  }
  public void setPasswd(String s) {
    this.passwd = s;
  }

  public String getServerHostName() {
    return serverHostName;
  }
  public void setServerHostName(String host) {
    serverHostName = host;
  }

}
