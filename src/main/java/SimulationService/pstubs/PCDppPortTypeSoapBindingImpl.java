/*
 * Exposes the simulation web service over SOAP by handing each remote call to the JavaWrapper
 * bound to the caller's session ID. Nearly every method first checks the ID with the static
 * JavaWrapper.isValidSession, then fetches that session's wrapper with getWrapperInstance and
 * forwards its arguments unchanged. Any Exception from the wrapper is rethrown as a
 * RemoteException that keeps only the message text. Uploaded files arrive as DataHandler
 * attachments and go straight to the wrapper, while downloads turn a path returned by the wrapper
 * into a DataHandler backed by a FileDataSource. authenticate, logOff and createSlaveSession call
 * static JavaWrapper methods and skip the session check.
 */
package SimulationService.pstubs;

import SimulationService.wrapper.JavaWrapper;

import java.io.File;
import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class PCDppPortTypeSoapBindingImpl implements SimulationService.pstubs.PCDppPortType{
	JavaWrapper javaWrapper = null;

    /**
     * Passes the partition file's name and attachment to the session's wrapper, which decides
     * where and how it is stored; the reply is a fixed confirmation string.
     */
    public String setPartitionFile(int sessionID, String fileName,
			DataHandler dhFile) throws RemoteException {        
    	// Rejects an unknown session ID with a message asking the caller to log on, before any
    	// wrapper lookup is attempted.
    	if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	try{
		    JavaWrapper.getWrapperInstance(sessionID).setPartitionFile(fileName, dhFile);
		}
		catch(Exception e){
			// Only the message is carried over, so the client loses the original exception type
			// and stack trace, and an exception with no message yields a RemoteException with null
			// detail.
			throw new java.rmi.RemoteException(e.getMessage());
		}
		// This confirmation is only reached when the wrapper call returned without throwing, so it
		// means the wrapper accepted the file, not that its contents were checked here.
		return new String("The partition file was received successfully by the AXIS server!");
	}
	
	    /**
	     * Same check, forward and wrap sequence as setPartitionFile, for the .ma file.
	     */
	    public String setMAFile(int sessionID, String maFileName,
			DataHandler dhMAFile) throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
		    JavaWrapper.getWrapperInstance(sessionID).setMAFile(maFileName, dhMAFile);
		}
		catch(Exception e){
		    throw new java.rmi.RemoteException(e.getMessage());
		}
		return new String("The ma file was received successfully by the AXIS server!");
	}
	
	
    /**
     * Forwards an include file attachment, under the name the client gives, to the session's
     * wrapper.
     */
    public String setIncludeFile(int sessionID, String includeFileName,
            DataHandler dhIncludeFile) throws RemoteException {
        if (!JavaWrapper.isValidSession(sessionID))
            throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
        try {
            JavaWrapper.getWrapperInstance(sessionID).setIncludeFile(includeFileName, dhIncludeFile);
        } catch (Exception e) {
            throw new java.rmi.RemoteException(e.getMessage());           
        }
        return new String("The include file was received successfully by the AXIS server!");        
    }
    
	/**
	 * Forwards the .ev file name and attachment; the file's format is not inspected here.
	 */
	public String setEventFile(int sessionID, String evFileName,
			DataHandler dhEVFile) throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    JavaWrapper.getWrapperInstance(sessionID).setEventFile( evFileName,
		            dhEVFile);
		}
		catch(Exception e){
		    throw new java.rmi.RemoteException(e.getMessage());
		}
		return new String("The ev file was received successfully by the AXIS server!");
	}
	
	/**
	 * Forwards a support file; several may be sent in turn, each as its own call with its own
	 * name.
	 */
	public String setSupportFile(int sessionID, String suppFileName,
			DataHandler dhSuppFile) throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    JavaWrapper.getWrapperInstance(sessionID)
						.setSupportFile( suppFileName, dhSuppFile);
		}
		catch(Exception e){
		    throw new java.rmi.RemoteException(e.getMessage());
		}
		return new String("The support file was received successfully by the AXIS server!");
	}
	
	/**
	 * The time arrives as a string and reaches the wrapper's setSimulationTime unparsed, so any
	 * format check happens in the wrapper.
	 */
	public String setExecutionTime(int sessionID, String simTime)
			throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    JavaWrapper.getWrapperInstance(sessionID).setSimulationTime(simTime);
		}
		catch(Exception e){
		    throw new java.rmi.RemoteException(e.getMessage());
		}
		return new String("The execution time was set successfully!");
	}
	
	/**
	 * Turns on the wrapper's parsing-info option; retrieveParsingInfoFile later returns the file
	 * this produces, if the wrapper reports a name for it.
	 */
	public String enableParsingInfo(int sessionID) throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    JavaWrapper.getWrapperInstance(sessionID).enableParsingInfo();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());			
		}
		return new String("The parsingInfo option was set successfully!");
	}
	
	/**
	 * Returns whatever string the wrapper's startSimulationService produces, including null; null
	 * is never returned because of a failure, since every exception is rethrown.
	 */
	public String startSimulationService(int sessionID) throws RemoteException {
	    String result = null;
            if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    result = JavaWrapper.getWrapperInstance(sessionID).startSimulationService();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		return result;
	}	
		
	/**
	 * The false start value is never returned: either the wrapper's answer replaces it or an
	 * exception leaves the method.
	 */
	public boolean isSimRunning(int sessionID) throws RemoteException {
	    boolean result = false;
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    result = JavaWrapper.getWrapperInstance(sessionID).isSimRunning();		    
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Returns nothing; the client learns of success only because no RemoteException arrives.
	 */
	public void killSimulation(int sessionID) throws RemoteException {
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    JavaWrapper.getWrapperInstance(sessionID).killSimulation();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
	}
	
	
	/**
	 * Sends back the log archive whose path the wrapper reports, or null when the wrapper gives no
	 * name.
	 */
	public DataHandler retrieveLogFiles(int sessionID) throws RemoteException {
		    String logFileName = null;
		    File logFile = null;
		    if(!JavaWrapper.isValidSession(sessionID))
			    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
			try{
			    logFileName = JavaWrapper.getWrapperInstance(
			            sessionID).retrieveLogArchiveName();
			}
			catch(Exception e){
				throw new java.rmi.RemoteException(e.getMessage());
			}
			// A null name leaves logFile null, so the client gets a null attachment rather than an
			// error; a non-null name is wrapped without checking that the file exists, so a
			// missing file only shows up when the attachment's data is read.
			if(logFileName != null)
			    logFile = new File(logFileName);			    
            return logFile == null ? null : new DataHandler(new FileDataSource(logFile));
	}
	
	/**
	 * Behaves like retrieveLogFiles, but for the simulation output file, and with an explicit
	 * if/else in place of the ternary.
	 */
	public DataHandler retrieveOutputFile(int sessionID) throws RemoteException {
			String outputFileName = null;
			File outputFile = null;
			if(!JavaWrapper.isValidSession(sessionID))
			    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
			try{
				outputFileName = JavaWrapper.getWrapperInstance(sessionID).retrieveOutputFileName();				
			}
			catch(Exception e){
				throw new java.rmi.RemoteException(e.getMessage());
			}
			// A null name gives a null return; any other name, even of a file not yet written, is
			// wrapped as it stands.
			if(outputFileName != null){
			    outputFile = new File(outputFileName);
	            return new DataHandler(new FileDataSource(outputFile));
			}
			else{
			    return null;
			}
	}
	
	/**
	 * Gives back the parsing-info file named by the wrapper, or null; pairs with
	 * enableParsingInfo.
	 */
	public DataHandler retrieveParsingInfoFile(int sessionID) throws RemoteException{
	    String piFileName = null;
	    File piFile = null;
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        piFileName = JavaWrapper.getWrapperInstance(
	                sessionID).retrieveParsingInfoFileName();
	    }
	    catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
	    }
	    if(piFileName != null)
	        piFile = new File(piFileName);
        return piFile == null ? null : new DataHandler(new FileDataSource(piFile));	    
	}
	
	/*
	 * Returns the session's temporary file.
	 */
	public DataHandler retrieveTmpFile(int sessionID) throws RemoteException {
	    // Follows the same null-to-null pattern as the other retrieve methods, using the wrapper's
	    // temporary file name.
	    String tmpFileName = null;
		File tmpFile = null;		
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    tmpFileName = JavaWrapper.getWrapperInstance(sessionID).retrieveTmpFileName();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		if(tmpFileName != null)
		    tmpFile = new File(tmpFileName);
		
		return tmpFile == null ? null : new DataHandler(new FileDataSource(tmpFile));
	}
	
	
	/**
	 * Sends a model's source file and header file together, each with its own name and attachment,
	 * and returns the wrapper's reply string unchanged.
	 */
	public String setDEVSModel(int sessionID, String cppFileName, DataHandler dhCPPFile, String hFileName, DataHandler dhHFile) throws RemoteException {
	    String result = null;
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        result = JavaWrapper.getWrapperInstance(sessionID).setDEVSModel(cppFileName, dhCPPFile, hFileName, dhHFile);	        
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return result;
	}
		
	/**
	 * Returns the session log file named by the wrapper, or null if it reports none.
	 */
	public DataHandler retrieveSessionLogFile(int sessionID) throws RemoteException {
	    String sessionLogFileName = null;
	    File sessionLogFile = null;
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        sessionLogFileName = JavaWrapper.getWrapperInstance(sessionID).retrieveSessionLogFileName();
	    }catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());			
	    }
	    if(sessionLogFileName != null){
	        sessionLogFile = new File(sessionLogFileName);	        
	    }
	    return sessionLogFile == null ? null : new DataHandler(new FileDataSource(sessionLogFile));
	}
	
	/**
	 * No validity check is made here, so the outcome for an unknown ID depends entirely on
	 * JavaWrapper.logOff; the method returns true whenever that call does not throw.
	 */
	public boolean logOff(int sessionID) throws RemoteException {	    
	    try{
	        JavaWrapper.logOff(sessionID);
	    }
	    catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
	    return true;
	}
	
	/**
	 * Returns the wrapper's current simulation time string as is, which may be null.
	 */
	public String getCurrentSimulationTime(int sessionID) throws RemoteException {
	    String simTime = null;
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    simTime = JavaWrapper.getWrapperInstance(sessionID).getCurrentSimTime();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		return simTime;
	}
	
	/**
	 * Hands an external event to the running session: its time as a string, the port name, and a
	 * numeric value.
	 */
	public void insertExternalEvent(int sessionID, String eventTime, String eventPort, 
			double eventValue) throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{			
		    JavaWrapper.getWrapperInstance(sessionID).insertExternalEvent(eventTime, eventPort, eventValue);
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
	}
	
	/**
	 * Forwards a grid configuration file like the other uploads; the confirmation string is fixed.
	 */
	public String setGridConfigFile(int sessionID, String gcFileName, DataHandler gcDh)
			throws RemoteException {
	    if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        JavaWrapper.getWrapperInstance(sessionID).setGridConfigFile(gcFileName, gcDh);
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return new String("The grid config. file was received successfully by the Axis server!");
	}
	
	/**
	 * Calls the static JavaWrapper.createSlaveSession without the usual session check and returns
	 * its boolean result directly.
	 */
	public boolean  createSlaveSession(int sessionID, String userName)
	throws RemoteException {
		try{
			return JavaWrapper.createSlaveSession(sessionID, userName);
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		
	}
	
	/**
	 * Relays a message from another processor to this session's wrapper, passing every field in
	 * the same order it was received.
	 */
	public void receiveRemoteMessage(int sessionID, int msgType, String msgTime, 
			int srcProcId, String nextChange, int portId, double value, 
			int senderModelId, boolean isFromSlave, int destProcId) throws RemoteException {
		if(!JavaWrapper.isValidSession(sessionID))
	    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
			JavaWrapper.getWrapperInstance(sessionID).receiveRemoteMessage(msgType, msgTime, 
			        srcProcId, nextChange, portId, value, senderModelId, 
					isFromSlave, destProcId);
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}		
	}
	
	/**
	 * Forwards to the wrapper's stopSimulation, which is a separate call from killSimulation; like
	 * it, it returns nothing on success.
	 */
	public void stopSimulation(int sessionID) throws RemoteException {
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
			JavaWrapper.getWrapperInstance(sessionID).stopSimulation();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
	}
	
	/**
	 * The node count is passed through without range checking here; any limits are the wrapper's
	 * to enforce.
	 */
	public String setNumberOfNodes(int sessionID, int numNodes) throws RemoteException {
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
			JavaWrapper.getWrapperInstance(sessionID).setNumberOfNodes(numNodes);
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		return new String("The number of nodes was set successfully!");
	}
	
	/**
	 * The -1 start value never reaches the client, because it is either replaced by the wrapper's
	 * result or an exception is thrown. The third argument to JavaWrapper.authenticate is always
	 * true, whatever the client sends; existingSession and sessionID_ are passed on unchanged.
	 */
	public int authenticate(String userName, String pw, boolean existingSession, int sessionID_) throws RemoteException {
		int sessionID = -1;
		try{
		    sessionID = JavaWrapper.authenticate(userName, pw, true, existingSession, sessionID_);
		}
		catch(Exception e){
		    throw new java.rmi.RemoteException(e.getMessage());
		}				
		return sessionID;
	}
	
	/**
	 * Returns the wrapper's status string for this session, which may be null.
	 */
	public String getStatus(int sessionID) throws RemoteException {
	    String result = null;
		if(!JavaWrapper.isValidSession(sessionID))
		    throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
		try{
		    result = JavaWrapper.getWrapperInstance(sessionID).getStatus();
		}
		catch(Exception e){
			throw new java.rmi.RemoteException(e.getMessage());
		}
		return result;
	}
	
	/**
	 * Looks up a user's role through the caller's session wrapper, so the caller needs a valid
	 * session even to ask about another user.
	 */
	public String getUserRole(int sessionID, String userName) throws RemoteException {
	    String result = null;
	    if(!JavaWrapper.isValidSession(sessionID))
	        throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        result = JavaWrapper.getWrapperInstance(sessionID).getUserRole(userName);
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return result;
	}
	
	/**
	 * Adds a user via the caller's session wrapper and returns its reply string; any permission
	 * check based on the caller's role would have to be done by the wrapper, since none is made
	 * here.
	 */
	public String addUser(int sessionID, String userName, String pw, String role) throws RemoteException {
	    String result = null;
	    if(!JavaWrapper.isValidSession(sessionID))
	        throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        result = JavaWrapper.getWrapperInstance(sessionID).addUser(userName, pw, role);
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return result;
	}
	
	/**
	 * Passes the new password and role for the named user to the wrapper and returns its reply as
	 * is.
	 */
	public String updateUserInfo(int sessionID, String userName, String pw, String role) throws RemoteException {
	    String result = null;
	    if(!JavaWrapper.isValidSession(sessionID))
	        throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        result = JavaWrapper.getWrapperInstance(sessionID).updateUserInfo(userName, pw, role);
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return result;
	}
	
	/**
	 * Deletes the named user through the caller's session wrapper; as with the other user methods,
	 * the reply string comes straight from the wrapper.
	 */
	public String delUser(int sessionID, String userName) throws RemoteException {
	    String result = null;
	    if(!JavaWrapper.isValidSession(sessionID))
	        throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	    try{
	        result = JavaWrapper.getWrapperInstance(sessionID).delUser(userName);
	    }
	    catch(Exception e){
	        throw new java.rmi.RemoteException(e.getMessage());
	    }
	    return result;
	}
}
