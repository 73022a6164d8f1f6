/*
 * Obtains remote service proxies from an RMI server, and starts that server through an HTTP
 * request when it cannot be reached. Each public get*Service method runs the same loop: it gets
 * the cached server reference through getLawsonServer, builds a Basic authorization string from
 * the user id and password, and calls the matching connect method. A missing binding or a refused
 * connection calls startLawsonServer, an "Unauthorized" failure opens the credentials dialog, and
 * any other failure clears the cached reference. Every method is static and synchronized on the
 * class, so the shared server field is only read and written under one lock.
 */
package lawson.beans;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import lawson.binstall.BeanServer;
import lawson.util.Base64;

/**
  * This class serves as the connection to the LawsonServer. 
  * It keeps the looked-up server reference for all callers.
  * It is also responsible for starting/restarting the
  * lawson server as needed.
  */

public class LawsonGateway {
	/**
	 * Registry reference shared by every method here; null makes the next getLawsonServer call do
	 * a fresh lookup, and it is reset to null after unexpected failures and while polling after a
	 * start.
	 */
	private static LawsonServer server = null;

	/**
	 * Returns the cached reference, or looks it up; if the lookup throws, the field stays null and
	 * the exception goes to the caller.
	 */
	private static synchronized LawsonServer getLawsonServer(GlobalInfo globalInfo) throws NotBoundException, RemoteException, MalformedURLException {
		if(server == null) {
			String serverHostName = globalInfo.getServerHostName();
			//if the string has a : in it, drop the port part and keep only the host
			int colonIndex = serverHostName.indexOf(":");
			if(colonIndex != -1) {
				serverHostName = serverHostName.substring(0,colonIndex);
			}
				
			String rmiUrl = new StringBuffer("rmi://").append(serverHostName).append(":").append(globalInfo.getPort()).append("/").append(globalInfo.getLawsonServerName()).toString();
			System.err.println(new StringBuffer("Looking up: ").append(rmiUrl).toString());
			
			// Throws NotBoundException when the registry has no such name and ConnectException
			// when no registry answers; callers treat both as "server not running".
			server = (LawsonServer)Naming.lookup(rmiUrl);
		}
		
		return server;
	}

	/**
	 * Returns the bean proxy, or null once an attempt fails and neither a server start nor the
	 * credentials dialog asks for another try.
	 */
	public synchronized static BeanServer getBeanService(Component myComponent, GlobalInfo globalInfo) {
		int startRetrys = 0;
		BeanServer bs = null;
		boolean retry;
		AuthenticateDialog authenticate = null;
		
		// Repeats only while no proxy has been obtained and the last failure handler set retry to
		// true.
		do {
			retry = false;
	
			try {
				server = getLawsonServer(globalInfo);
				//Encode credentials for basic authentication
				String authorization = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				// The authorization string is rebuilt on every pass, so credentials changed by the
				// dialog are used on the next attempt.
				bs = server.connectBean(authorization);
			}
			catch(NotBoundException nbe) {
				nbe.printStackTrace();
				// Retries only if the start script ran and the server then appeared in the
				// registry.
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(ConnectException e) {
				e.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(Exception e) {
				e.printStackTrace();
				// The failure is recognised by the text of the exception rather than its type; a
				// true result from the dialog loops back to try again.
				if(e.toString().indexOf("Unauthorized") != -1) {
					retry = AuthenticateDialog.authenticateUser(null, null, globalInfo,
						       "Lawson Server:Connect:No authorization:" + globalInfo.getUserId(),
						       "Not authorized to connect",
						       new Preferences());
				}
				else {
					e.printStackTrace();
					// Retry stays false here, so the loop ends and null is returned; the next call
					// starts with a fresh lookup.
					server = null;
				}
			}
		} while(bs == null && retry == true);
			
		return bs;
	}
	
	/**
	 * Same loop as getBeanService, asking the server for a transaction service through connect.
	 */
	public synchronized static LadbTransactionService getTransactionService(Component myComponent, GlobalInfo globalInfo) {
		int startRetrys = 0;
		LadbTransactionService ts = null;
		boolean retry;
		AuthenticateDialog authenticate = null;
		
		do {
			retry = false;
	
			try {
				server = getLawsonServer(globalInfo);
				//Encode credentials for basic authentication
				String authorization = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				ts = server.connect(authorization);
			}
			catch(NotBoundException nbe) {
				nbe.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(ConnectException e) {
				e.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(e.toString().indexOf("Unauthorized") != -1) {
					retry = AuthenticateDialog.authenticateUser(null, null, globalInfo,
						       "Lawson Server:Connect:No authorization:" + globalInfo.getUserId(),
						       "Not authorized to connect",
						       new Preferences());
				}
				else {
					e.printStackTrace();
					server = null;
				}
			}
		} while(ts == null && retry == true);
			
		return ts;
	}
	
	/**
	 * Same loop as getBeanService, using connectTMap.
	 */
	public synchronized static TMapInterface getTMapService(Component myComponent, GlobalInfo globalInfo) {
		int startRetrys = 0;
		TMapInterface tmi = null;
		boolean retry;
		AuthenticateDialog authenticate = null;
		
		do {
			retry = false;
	
			try {
				server = getLawsonServer(globalInfo);
				//Encode credentials for basic authentication
				String authorization = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				tmi = server.connectTMap(authorization);
			}
			catch(NotBoundException nbe) {
				nbe.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(ConnectException e) {
				e.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(e.toString().indexOf("Unauthorized") != -1) {
					retry = AuthenticateDialog.authenticateUser(null, null, globalInfo,
						       "Lawson Server:Connect:No authorization:" + globalInfo.getUserId(),
						       "Not authorized to connect",
						       new Preferences());
				}
				else {
					e.printStackTrace();
					server = null;
				}
			}
		} while(tmi == null && retry == true);
			
		return tmi;
	}
	
	/**
	 * Same loop as getBeanService, using connectDrillAround.
	 */
	public synchronized static DrillAroundService getDrillAroundService(Component myComponent, GlobalInfo globalInfo) {
		int startRetrys = 0;
		DrillAroundService da = null;
		boolean retry;
		AuthenticateDialog authenticate = null;
		
		do {
			retry = false;
	
			try {
				server = getLawsonServer(globalInfo);
				//Encode credentials for basic authentication
				String authorization = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				da = server.connectDrillAround(authorization);
			}
			catch(NotBoundException nbe) {
				nbe.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(ConnectException e) {
				e.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(e.toString().indexOf("Unauthorized") != -1) {
					retry = AuthenticateDialog.authenticateUser(null, null, globalInfo,
						       "Lawson Server:Connect:No authorization:" + globalInfo.getUserId(),
						       "Not authorized to connect",
						       new Preferences());
				}
				else {
					e.printStackTrace();
					server = null;
				}
			}
		} while(da == null && retry == true);
			
		return da;
	}
	
	/**
	 * Same loop as getBeanService, using connectDme.
	 */
	public synchronized static DmeService getDmeService(Component myComponent, GlobalInfo globalInfo) {
		int startRetrys = 0;
		DmeService dme = null;
		boolean retry;
		AuthenticateDialog authenticate = null;
		
		do {
			retry = false;
	
			try {
				server = getLawsonServer(globalInfo);
				//Encode credentials for basic authentication
				String authorization = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				dme = server.connectDme(authorization);
			}
			catch(NotBoundException nbe) {
				nbe.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(ConnectException e) {
				e.printStackTrace();
				retry = startLawsonServer(myComponent, globalInfo);
			}
			catch(Exception e) {
				e.printStackTrace();
				if(e.toString().indexOf("Unauthorized") != -1) {
					retry = AuthenticateDialog.authenticateUser(null, null, globalInfo,
						       "Lawson Server:Connect:No authorization:" + globalInfo.getUserId(),
						       "Not authorized to connect",
						       new Preferences());
				}
				else {
					e.printStackTrace();
					server = null;
				}
			}
		} while(dme == null && retry == true);
			
		return dme;
	}

	/**
	 * Requests the start script on the base URL's host, echoes its reply, then polls the registry;
	 * returns true only if a lookup succeeds afterwards.
	 */
	private synchronized static boolean startLawsonServer(Component myComponent, GlobalInfo globalInfo) {
		boolean retry = false;
		URL startURL;
		
		//Build the URL of the start script on the base host
		try {
			URL baseURL = globalInfo.getBaseURL();
			int port = baseURL.getPort();
			
			if(port == -1) {
				startURL = new URL(baseURL.getProtocol(), baseURL.getHost(), globalInfo.getLawsonStartScript());
			}
			else {
				startURL = new URL(baseURL.getProtocol(), baseURL.getHost(), port, globalInfo.getLawsonStartScript());
			}
		} 
		//In the malformed case there's really nothing we can do about it
		catch(MalformedURLException mue) {
			mue.printStackTrace();
			return retry;
		}
		
		URLConnection uc = null;
		BufferedReader br = null;
			
		//Actually start the server
		try {
			uc = startURL.openConnection();
			uc.setDoInput(true);
			uc.setDoOutput(false);
			uc.setUseCaches(false);
			
			//If user provided credentials send them
			if(globalInfo.getUserId() != null && globalInfo.getPasswd() != null) {
				//Encode credentials for basic authentication
				String encodedUserIdPassword = new StringBuffer("Basic ").append(Base64.encode(new StringBuffer().append(globalInfo.getUserId()).append(":").append(globalInfo.getPasswd()).toString())).toString();
				// Credentials are sent only when both user id and password are set.
				uc.setRequestProperty("Authorization", encodedUserIdPassword);
			}
			
			//Get the response and echo it to standard output
			br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
			String inputLine;
			// The whole reply is read before polling, so the script has finished when the registry
			// is first checked; an HTTP error such as a refused login throws IOException at
			// getInputStream.
			while ((inputLine = br.readLine()) != null) {
				System.out.println(inputLine);
			}
			
			br.close();
			
			//Wait for the server to register, trying up to 5 times
			int startRetrys = 0;
			// Up to five lookups, two seconds apart while the name is unbound or the registry
			// refuses; success or any other failure sets the count to 5 to leave at once.
			do {
				// A reference cached before the start may be stale, so after a three-second pause
				// it is dropped and looked up again.
				if(server != null) {
					Thread.currentThread().sleep(3000);
					server = null;
				}
				
				try {
					server = getLawsonServer(globalInfo);
					// Success is the only path that sets retry to true.
					retry = true;
					startRetrys = 5;
				}
				catch(NotBoundException nbe) {
					Thread.currentThread().sleep(2000);
					startRetrys++;
				}
				catch(ConnectException e) {
					Thread.currentThread().sleep(2000);
					startRetrys++;
				}
				catch(Exception e) {
					e.printStackTrace();
					startRetrys = 5;
				}
			} while(startRetrys < 5);
		
			return retry;
		}
		catch(IOException ioe) {
			//We're not authorized
			if(uc.getHeaderField("WWW-authenticate") != null) {
				// A WWW-authenticate header marks a login refusal; after the dialog returns true
				// the method calls itself with the new credentials, repeating until a start
				// succeeds or the dialog returns false.
				if(AuthenticateDialog.authenticateUser(null, null, globalInfo,
					    	"Lawson Server:Start:No authorization:" + globalInfo.getUserId(),
					    	"Not authorized to start Lawson Server",
					    	new Preferences())) {
					//We've successfully gotten the credentials
					retry = startLawsonServer(myComponent, globalInfo);
				}
			}
			else {
				ioe.printStackTrace();
				return retry;
			}
		}
		catch(Exception e) { 
			e.printStackTrace();
			return retry;
		}
		finally {
			// Closes the reader if an exception came before the close inside the try block.
			try {
				if(br != null) {
					br.close();
				}
			}
			catch(IOException ioe) {
			}
		}
		
		// Reached after the login branch, returning the recursive call's result, or false if the
		// dialog was cancelled.
		return retry;
	}
}
