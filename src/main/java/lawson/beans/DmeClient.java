/*
 * Wraps a remote DmeService, fetched lazily from LawsonGateway and kept in a field for reuse. Most
 * calls send the user id from GlobalInfo; the drill vector calls take it as an argument instead.
 * When a call throws any exception, the client fetches the service again and retries once. If the
 * retry also fails, it prints the stack trace and returns its starting value (null, false or an
 * empty string). The product line, system code and token lookups show a wait cursor on the
 * enclosing Frame while they run.
 */
package lawson.beans;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import lawson.IdaBeans.DrillVector;
import lawson.IdaBeans.IdaReturn;

public class DmeClient {
	protected DmeService dmeservice;
	protected GlobalInfo globalInfo;
	protected Component parent;
	/**
	 * Cached by getFrame once a Frame ancestor has been found.
	 */
	private Frame frame;


public DmeClient(Component parent, GlobalInfo globalInfo){
	this.parent = parent;
	this.globalInfo = globalInfo;
}

/**
 * Replaces the current service reference. It runs on first use and again before every retry.
 */
private void getDmeService(){
	dmeservice = LawsonGateway.getDmeService(parent, globalInfo);
}

public String[] getProductLines (){
	String[] list = null;

	// The catches below do not rethrow Exceptions, so the default cursor is restored after both
	// success and failure.
	setFrameCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	if (dmeservice == null){
		getDmeService();
	}

	try{
		// If the gateway left the service null, this throws NullPointerException, which the catch
		// handles like a remote failure and retries.
		list = dmeservice.getProductLines(globalInfo.getUserId());
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			list = dmeservice.getProductLines(globalInfo.getUserId());
		}catch (Exception e1){
			e1.printStackTrace();
			// Clearing the reference makes the next call fetch a fresh service before its first
			// attempt.
			dmeservice = null;
		}
	}

	setFrameCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
	return list;
}

public String[] getSystemCodes (String plCode){
	// A null product line returns null before any cursor change or remote call.
	if (plCode == null){
		return null;
	}
	
	String[] list = null;

	setFrameCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	if (dmeservice == null){
		getDmeService();
	}

	try{
		list = dmeservice.getSystemCodes(globalInfo.getUserId(), plCode);
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			list = dmeservice.getSystemCodes(globalInfo.getUserId(), plCode);
		}catch (Exception e1){
			e1.printStackTrace();
			dmeservice = null;
		}
	}

	setFrameCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
	return list;
}

public String[] getTokens (String act, String type){
	// Either argument being null skips the remote call and returns null.
	if (act == null || type == null){
		return null;
	}

	String[] list = null;

	setFrameCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	if (dmeservice == null){
		getDmeService();
	}

	try{
		list = dmeservice.getTokens(globalInfo.getUserId(), act, type);
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			list = dmeservice.getTokens(globalInfo.getUserId(), act, type);
		}catch (Exception e1){
			e1.printStackTrace();
			dmeservice = null;
		}
	}

	setFrameCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	
	return list;
}

/**
 * Unlike the lookups above, this leaves the cursor unchanged.
 */
public String[] getDatabaseLocales(){

	String[] list = null;

	if (dmeservice == null){
		getDmeService();
	}

	try{
		list = dmeservice.getDatabaseLocales(globalInfo.getUserId());
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			list = dmeservice.getDatabaseLocales(globalInfo.getUserId());
		}catch (Exception e1){
			e1.printStackTrace();
			dmeservice = null;
		}
	}

	return list;
}

public String[] getLoginList(){

	String[] list = null;

	if (dmeservice == null){
		getDmeService();
	}

	try{
		list = dmeservice.getLoginList(globalInfo.getUserId());
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			list = dmeservice.getLoginList(globalInfo.getUserId());
		}catch (Exception e1){
			e1.printStackTrace();
			dmeservice = null;
		}
	}

	return list;
}


public IdaReturn getUserLoginInfo (){
	if (dmeservice == null){
		getDmeService();
	}

	IdaReturn ir = null;

	try{
		ir = dmeservice.getUserLoginInfo(globalInfo.getUserId());
	}catch (Exception e){
		try{
			// try again..this time renew the instance of DME RMI service
			getDmeService();
			ir = dmeservice.getUserLoginInfo(globalInfo.getUserId());
		}catch (Exception e1){
			e1.printStackTrace();
		}
	}
	
	return ir;
}

public String getSystemCode(String pl, String sc){
	// Starts as an empty string, so a lookup that fails twice returns "" rather than null.
	String code = "";
	try{
		if (dmeservice == null){
			getDmeService();
		}
		code = dmeservice.getSystemCode(globalInfo.getUserId(), pl, sc);
	} catch (Exception e){
		try{
			getDmeService();
			code = dmeservice.getSystemCode(globalInfo.getUserId(), pl, sc);
		}catch (Exception e1){
			e1.printStackTrace();
		}
	}
	return code;
}

protected Frame getFrame(){
	if (parent == null){
		return null;
	}
	
	Component comp = parent;
	// This local shadows the parent field, which is read only once, into comp.
	Component parent;

	// The loop runs only while no Frame is cached. If no ancestor is a Frame, it returns null and
	// walks the tree again on the next call.
	while (frame == null){
		parent = comp.getParent();

		if (parent == null){
			break;
		}else if (parent instanceof Frame){
			frame = (Frame)parent;
			break;
		}
		comp = parent;
	}

	return frame;
}

protected void setFrameCursor (Cursor cursor){
	if (getFrame() != null){
		// The second getFrame call returns the cached Frame without walking the tree again.
		getFrame().setCursor(cursor);
	}
}

public void saveDrillVector(DrillVector drillVector) {
	// A null or empty vector returns at once and never contacts the service.
	if (drillVector == null || drillVector.size() == 0)
		return;
		
	if (dmeservice == null){
		getDmeService();
	}
	
	try {
			dmeservice.saveDrillVector(drillVector);
	} catch (Exception e) {

            try{

                // try again..this time renew the instance of DME RMI service

                getDmeService();
				dmeservice.saveDrillVector(drillVector);

            } catch (Exception e1){ 
                e1.printStackTrace();
            }
		}

		return;
}

/**
 * The user id comes from the caller rather than GlobalInfo. The result stays false if both
 * attempts throw.
 */
public boolean deleteDrillVector(String userId, String programName, String vectorName){

	if (dmeservice == null){
		getDmeService();
	}
    boolean status = false;
    try{
        
		status = dmeservice.deleteDrillVector(userId, programName, vectorName);
	} catch (Exception e){

		try{
			getDmeService();
			status = dmeservice.deleteDrillVector(userId, programName, vectorName);
		} catch (Exception e1){
			e1.printStackTrace();
		}
	}
	return status;
} 

public DrillVector readDrillVector(String userId, String programName, String vectorName){
	// Stays null if both attempts throw, so callers cannot tell a failure apart from a null result
	// returned by the service.
	DrillVector drillVector = null;
    if (dmeservice == null){
        getDmeService();
    }
    try{
        drillVector = dmeservice.readDrillVector(userId, programName, vectorName);
    } catch (Exception e){

        try{
            getDmeService();
            drillVector = dmeservice.readDrillVector(userId, programName, vectorName);
        } catch (Exception e1){
            e1.printStackTrace();
        }
    }

    return drillVector;
}

}
