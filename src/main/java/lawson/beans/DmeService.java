package lawson.beans;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lawson.IdaBeans.DrillVector;
import lawson.IdaBeans.IdaReturn;

/**
 * RMI remote interface. Every call can fail with RemoteException, and arguments and results must
 * be Serializable to cross the connection.
 */
public interface DmeService extends Remote {

	// used to get a list of product lines
	public String[] getProductLines (String userId) throws RemoteException;
	// used to get a list of system codes by a product line
	public String[] getSystemCodes (String userId, String plCode) throws RemoteException;
	// used to get a list of tokens for an active code
	public String[] getTokens (String userId, String act, String type) throws RemoteException;
	// used to get a single system code
	public String getSystemCode (String userId, String pl, String sysCode) throws RemoteException;
	// used to get a list of database locales
	public String[] getDatabaseLocales (String userId) throws RemoteException;
	// used to get the user login info
	public IdaReturn getUserLoginInfo (String userId) throws RemoteException;
	// used to get a list of login id's
	public String[] getLoginList (String userId) throws RemoteException;

	// used to save a drill vector to the database
	public void saveDrillVector(DrillVector drillVector) throws RemoteException;
	// used to delete a drill vector from the database
	public boolean deleteDrillVector(String userId, String programName, String vectorName) throws RemoteException;
	// used to read a drill vector
	public DrillVector readDrillVector(String userId, String programName, String vectorName) throws RemoteException;
}
