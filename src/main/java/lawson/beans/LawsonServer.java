package lawson.beans;

import java.rmi.Remote;
import java.rmi.RemoteException;

import lawson.binstall.BeanServer;

/**
  * This methods are to be implemented using RMI.  Each method
  * takes a Basic authorization string and returns the matching
  * service proxy.
  */
  
public interface LawsonServer extends java.rmi.Remote {

    public LadbTransactionService connect(String sAuth) throws RemoteException;

    public DrillAroundService connectDrillAround(String sAuth) throws RemoteException;

    public BeanServer connectBean(String sAuth) throws RemoteException;
    
    public TMapInterface connectTMap(String sAuth) throws RemoteException;
    
    public DmeService connectDme(String sAuth) throws RemoteException;
}
