/*
 * Serves the CDppPortType SOAP operations by handing each call to a per-session JavaWrapper
 * instance. Session IDs come from authenticate; every other operation except logOff and
 * createSlaveSession first asks the wrapper whether the ID is valid and rejects unknown IDs with a
 * fixed RemoteException. A valid call fetches that session's wrapper instance through
 * getWrapperInstance and forwards its arguments unchanged. Any exception thrown along the way is
 * rethrown as a RemoteException carrying only the original message, so clients see a single
 * failure type. The retrieve methods turn a server-side file name supplied by the wrapper into a
 * DataHandler over a FileDataSource, so the file is returned as a MIME attachment.
 */
package SimulationService.stubs;

import SimulationService.wrapper.JavaWrapper;

import java.rmi.RemoteException;

/**
 * Keeps no state of its own apart from the javaWrapper field; all session data sits behind
 * JavaWrapper and is keyed by the integer session ID that each operation receives.
 */
public class CDppPortTypeSoapBindingImpl implements CDppPortType {

	 /** Reference to the wrapper of the actual web service
     * implementation.
     */
    JavaWrapper javaWrapper = null;

	/* (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#authenticate(java.lang.String, java.lang.String, boolean, int)
	 */
	public int authenticate (String userName, String password, boolean existingSession, int existingSessionID) throws RemoteException {
        // Starts at -1, but a failure throws instead of returning, so the value returned is always
        // the one the wrapper produced.
        int sessionID = -1;
        
        try {
         // The third argument is fixed to false for every login made through this SOAP binding,
         // while existingSession and existingSessionID are passed through untouched.
         sessionID = javaWrapper.authenticate(userName, password, false, existingSession, existingSessionID);
        } catch (Exception e) {
            // Only getMessage survives, so the original exception type and stack trace are lost; a
            // cause without a message reaches the client as a RemoteException with a null detail.
            throw new RemoteException(e.getMessage());
        }
        return sessionID;
	}
	
	/* (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#logOff(int)
	 */
    public boolean logOff(int sessionID) throws RemoteException {        
        // logOff skips the isValidSession guard, so an unknown ID goes straight to the wrapper and
        // any complaint from it comes back as a RemoteException.
        try {
         javaWrapper.logOff(sessionID);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        // Returns true whenever the wrapper did not throw, so a failed logoff never shows up as
        // false.
        return true;
    }
    
    /*  (non-Javadoc)
     * @see SimulationService.stubs.CDppPortType#setMAFile(int, java.lang.String, javax.activation.DataHandler)
     */
    public java.lang.String setMAFile(int sessionID, java.lang.String maFileName, javax.activation.DataHandler dhMAFile) throws java.rmi.RemoteException {
    	// This guard runs before getWrapperInstance in almost every operation, so a made-up or
    	// expired ID fails here with the same fixed message instead of failing somewhere inside
    	// the wrapper.
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        // The session's wrapper instance receives the file name and the attachment envelope, and
        // the attachment contents are consumed there.
        try {
            ((javaWrapper).getWrapperInstance(sessionID)).setMAFile(maFileName, dhMAFile);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        // The receipt text is fixed and returned only if the wrapper call did not throw; nothing
        // the wrapper might return is used.
        return new java.lang.String("The ma file was received successfully by the AXIS server!");
    }

    /**
     * Follows the same guard, delegate and fixed-receipt pattern as setMAFile, here for the
     * include file.
     */
    public java.lang.String setIncludeFile(int sessionID, java.lang.String includeFileName, javax.activation.DataHandler dhIncludeFile) throws java.rmi.RemoteException {
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
            (javaWrapper.getWrapperInstance(sessionID)).setIncludeFile(includeFileName, dhIncludeFile);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return new java.lang.String("The include file was received successfully by the AXIS server!");
    }

    /*  (non-Javadoc)
     * @see SimulationService.stubs.CDppPortType#setEventFile(int, java.lang.String, javax.activation.DataHandler)
     */
    public java.lang.String setEventFile(int sessionID, java.lang.String evFileName, javax.activation.DataHandler dhEVFile) throws java.rmi.RemoteException {
    	// Unknown sessions are refused before the event file attachment is handed to the wrapper.
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
          (javaWrapper.getWrapperInstance(sessionID)).setEventFile(evFileName, dhEVFile);
        } catch (Exception e) {
            // A failure while storing the event file surfaces to the client only as this
            // exception's message.
            throw new RemoteException(e.getMessage());
        }
        return new java.lang.String("The ev file was received successfully by the AXIS server!");
    }
    
    /*  (non-Javadoc)
     * @see SimulationService.stubs.CDppPortType#setSupportFile(int, java.lang.String, javax.activation.DataHandler)
     */
    public java.lang.String setSupportFile(int sessionID, java.lang.String suppFileName, javax.activation.DataHandler dhSuppFile) throws java.rmi.RemoteException {
    	// Same guard as the other file setters; the support file is accepted only for a logged-on
    	// session.
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
          (javaWrapper.getWrapperInstance(sessionID)).setSupportFile(suppFileName, dhSuppFile);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        // Like the other setters, the support-file receipt does not reflect any result from the
        // wrapper.
        return new java.lang.String("The support file was received successfully by the AXIS server!");
    }

    /*  (non-Javadoc)
     * @see SimulationService.stubs.CDppPortType#setExecutionTime(int, java.lang.String)
     */
    public java.lang.String setExecutionTime(int sessionID, java.lang.String simTime) throws java.rmi.RemoteException {
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        // simTime is forwarded as a raw string to setSimulationTime with no format check at this
        // layer, so a malformed time is caught only if the wrapper rejects it.
        try {
          (javaWrapper.getWrapperInstance(sessionID)).setSimulationTime(simTime);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return new java.lang.String("The execution time was set successfully!");
    }
    
    /**
     * Only sets a flag on the session's wrapper instance; its effect shows up later through the
     * file name that retrieveParsingInfoFile asks the wrapper for.
     */
    public java.lang.String enableParsingInfo(int sessionID) throws java.rmi.RemoteException {
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
          (javaWrapper.getWrapperInstance(sessionID)).enableParsingInfo();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return new java.lang.String("The parsingInfo option was set successfully!");
    }

	/*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#startSimulationService(int)
	 */
    public java.lang.String startSimulationService(int sessionID) throws java.rmi.RemoteException {
    	// Stays null only until the wrapper answers; a failure throws instead, so null is returned
    	// only if the wrapper itself returns null.
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
            // Unlike the file setters, the reply text here comes from the wrapper, so any status
            // message it builds reaches the client unchanged.
            result = (javaWrapper.getWrapperInstance(sessionID)).startSimulationService();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
    
    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#isSimRunning(int)
	 */
    public boolean isSimRunning(int sessionID) throws java.rmi.RemoteException{
    	// Does not serve as a failure value: an invalid session or a wrapper error throws, so a
    	// false result always comes from the wrapper's own answer.
    	boolean result = false;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
            result = (javaWrapper.getWrapperInstance(sessionID)).isSimRunning();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
    
    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#killSimulation(int)
	 */
    public void killSimulation(int sessionID) throws java.rmi.RemoteException {
        if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        // Delegates termination to the session's wrapper instance; nothing is returned, so the
        // client learns of a failure only through the RemoteException.
        try {
            (javaWrapper.getWrapperInstance(sessionID)).killSimulation();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }

    }

    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#retrieveLogFile(int)
	 */
    public javax.activation.DataHandler retrieveLogFile(int sessionID) throws java.rmi.RemoteException {
        // The wrapper supplies a path rather than file contents; the path is wrapped into an
        // attachment below.
        java.lang.String logFileName = null;
        java.io.File logFile = null;

    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}

        try {
            // The name is fetched inside the try so that wrapper failures become RemoteExceptions,
            // and the null check follows outside it.
            logFileName = (javaWrapper.getWrapperInstance(sessionID)).retrieveLogFileName();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        
        // A null name means the wrapper has no log file for this session; that case is reported as
        // an error instead of returning an empty attachment.
        if (logFileName != null)
        	logFile = new java.io.File(logFileName);
        else
        	throw new RemoteException("The log file is not available for this session");
        
        // Use the file data source class as an attachment envelope: it will truly handle
        // the actual transfer by means of the MIME attachments Java API
        javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(logFile);
        // FileDataSource does not open the file when it is built, so a path to a missing or
        // unreadable file gets past this point and fails only when the attachment stream is read
        // while the response is written.
        javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(fileDataSource);

        return dataHandler;
    }
    
    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#retrieveOutputFile(int)
	 */
    public javax.activation.DataHandler retrieveOutputFile(int sessionID) throws java.rmi.RemoteException {
        java.lang.String outputFileName = null;
        java.io.File outputFile = null;

    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}

        try {
            // Same two-step lookup as retrieveLogFile: first the output file name from the
            // wrapper, then a null check before any File is built.
            outputFileName = (javaWrapper.getWrapperInstance(sessionID)).retrieveOutputFileName();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        
        // A null output name is turned into a RemoteException, which keeps a null File away from
        // FileDataSource.
        if (outputFileName != null)
        	outputFile = new java.io.File(outputFileName);
        else
        	throw new RemoteException("The output file is not available for this session");
        
        // Use the file data source class as an attachment envelope: it will truly handle
        // the actual transfer by means of the MIME attachments Java API
        javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(outputFile);
        javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(fileDataSource);

        return dataHandler;
    }

    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#retrieveParsingInfoFile(int)
	 */
    public javax.activation.DataHandler retrieveParsingInfoFile(int sessionID) throws java.rmi.RemoteException {
        java.lang.String piFileName = null;
        java.io.File piFile = null;

    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}

        try {
            // Asks for the parsing info file name, which the shown code only connects to the flag
            // set by enableParsingInfo.
            piFileName = (javaWrapper.getWrapperInstance(sessionID)).retrieveParsingInfoFileName();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        
        // With no parsing info file name, the client gets an explicit error message rather than an
        // attachment.
        if (piFileName != null)
        	piFile = new java.io.File(piFileName);
        else
        	throw new RemoteException("The parsing info file is not available for this session");
        
        // Use the file data source class as an attachment envelope: it will truly handle
        // the actual transfer by means of the MIME attachments Java API
        javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(piFile);
        javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(fileDataSource);

        return dataHandler;
    }

    /*  (non-Javadoc)
     * @see SimulationService.stubs.CDppPortType#retrieveSessionLogFile(int)
     */
    public javax.activation.DataHandler retrieveSessionLogFile(int sessionID) throws java.rmi.RemoteException {
        java.lang.String sessionLogFileName = null;
        java.io.File sessionLogFile = null;

    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}

        try {
            // This log is looked up through its own wrapper accessor, separate from the simulation
            // log returned by retrieveLogFile.
            sessionLogFileName = (javaWrapper.getWrapperInstance(sessionID)).retrieveSessionLogFileName();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        
        // A null session log name means nothing can be attached, so the call fails with its own
        // message.
        if (sessionLogFileName != null)
        	sessionLogFile = new java.io.File(sessionLogFileName);
        else
        	throw new RemoteException("The session log file is not available for this session");
        
        // Use the file data source class as an attachment envelope: it will truly handle
        // the actual transfer by means of the MIME attachments Java API
        javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(sessionLogFile);
        javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(fileDataSource);

        return dataHandler;
    }

    /**
     * Follows the same name lookup, null check and attachment steps as the other retrieve methods,
     * here for the tmp file.
     */
    public javax.activation.DataHandler retrieveTmpFile(int sessionID) throws java.rmi.RemoteException {
        java.lang.String tmpFileName = null;
        java.io.File tmpFile = null;

    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}

        try {
            tmpFileName = (javaWrapper.getWrapperInstance(sessionID)).retrieveTmpFileName();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        
        // Without a tmp file name the call throws, so a caller never receives a DataHandler over a
        // null path.
        if (tmpFileName != null)
        	tmpFile = new java.io.File(tmpFileName);
        else
        	throw new RemoteException("The tmp file is not available for this session");
        
        // Use the file data source class as an attachment envelope: it will truly handle
        // the actual transfer by means of the MIME attachments Java API
        javax.activation.FileDataSource fileDataSource = new javax.activation.FileDataSource(tmpFile);
        javax.activation.DataHandler dataHandler = new javax.activation.DataHandler(fileDataSource);

        return dataHandler;
    }

    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#setDEVSModel(int, java.lang.String, javax.activation.DataHandler, java.lang.String, javax.activation.DataHandler)
	 */
    public java.lang.String setDEVSModel(int sessionID, java.lang.String cppFileName, 
    		javax.activation.DataHandler dhCPPFile, java.lang.String hFileName, 
    		javax.activation.DataHandler dhHFile) throws java.rmi.RemoteException {

    	String result = null;
    	
    	if (!javaWrapper.isValidSession(sessionID)){
	    	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
	
		}
        try {
        	// The .cpp and .h names and attachments are forwarded in the same order the client
        	// sent them, and the wrapper's message is returned as the result.
        	result = (javaWrapper.getWrapperInstance(sessionID)).setDEVSModel(cppFileName, dhCPPFile, hFileName, dhHFile);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    	
        return result;
    }
    
        /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#getCurrentSimulationTime(int)
	 */
    public java.lang.String getCurrentSimulationTime(int sessionID) throws java.rmi.RemoteException {
        String simTime = null;
        
        if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        
        try {
            // The wrapper's getCurrentSimTime supplies the time as a string, which is passed to
            // the client without parsing.
            simTime = (javaWrapper.getWrapperInstance(sessionID)).getCurrentSimTime();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return simTime;
    }

    /*  (non-Javadoc)
	 * @see SimulationService.stubs.CDppPortType#insertExternalEvent(int, java.lang.String, 
	 * java.lang.String, double)
	 */
    public void insertExternalEvent(int sessionID, java.lang.String eventTime, java.lang.String eventPort, double eventValue) throws java.rmi.RemoteException {
       
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
    	
    	// The event time and port stay strings and the value stays a double when forwarded, so any
    	// validation of them is left to the wrapper instance.
    	try {
            (javaWrapper.getWrapperInstance(sessionID)).insertExternalEvent(eventTime, eventPort, eventValue);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }
    
    public java.lang.String setGridConfigFile(int sessionID, java.lang.String gcFileName, javax.activation.DataHandler gcDh) throws java.rmi.RemoteException{
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        // The grid configuration attachment goes to the session's wrapper instance exactly like
        // the other file uploads.
        try {
          (javaWrapper.getWrapperInstance(sessionID)).setGridConfigFile(gcFileName, gcDh);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        // A fixed receipt once more: success is signalled only by the absence of an exception.
        return new java.lang.String("The grid config. file was received successfully by the Axis server!");
    }

   /** This function returns true if the session for the specified slave was
    * created successfully.
    * 
    * @param simSessionID The simulation Session ID
    * @param slaveName The name of the slave machine
    * @return  true or false
    * */
	public boolean createSlaveSession(int simSessionID, String slaveName) throws java.rmi.RemoteException{
	        
        // Stays false only if the wrapper itself returns false, because any failure throws.
        boolean result = false;
        try {
            // Called on the JavaWrapper class with no isValidSession guard, so simSessionID is not
            // checked here before a slave session is created.
            result = JavaWrapper.createSlaveSession(simSessionID, slaveName);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
		
	}
	
	/**
     * Receives messages from the ARSC Master Web Service
     * and forwards them to the CDpp simulator for processing.
     * 
     * @param simSessionID The simulation Session ID
     * @param msgType
     * @param msgTime
     * @param srcParProcessorId
     * @param nextChange
     * @param portId
     * @param value
     * @param senderModelId 
     * @param outFromN
     * @param destParProcessorId
     * @exception RemoteException
     */
	public void receiveRemoteMessage (int simSessionID,
									     int msgType, String msgTime,
									     int srcParProcessorId,
									     String nextChange, int portId,
									     double value, int senderModelId, 
									     boolean outFromN, int destParProcessorId) throws java.rmi.RemoteException{
		
		// Unlike createSlaveSession, incoming remote messages are refused for any simulation
		// session ID the wrapper does not recognise.
		if (!javaWrapper.isValidSession(simSessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
		
        try {        	
        	// Reaches the instance through the class rather than the field and forwards the nine
        	// message fields in the order they were received, minus the session ID.
        	JavaWrapper.getWrapperInstance(simSessionID).receiveRemoteMessage(msgType, msgTime, srcParProcessorId, nextChange, portId, value, senderModelId, outFromN, destParProcessorId);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
	}
	
	public void stopSimulation(int simSessionID) throws java.rmi.RemoteException{
    	if (!javaWrapper.isValidSession(simSessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        
    	// A separate wrapper call from killSimulation; the shown code gives the two entry points
    	// no shared logic.
    	try {
            (javaWrapper.getWrapperInstance(simSessionID)).stopSimulation();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
	}
	
	public java.lang.String getStatus(int sessionID) throws java.rmi.RemoteException{
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");

    	}
        try {
            // The status text comes straight from the wrapper instance, and null is passed through
            // if the wrapper returns it.
            result = (javaWrapper.getWrapperInstance(sessionID)).getStatus();
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
	
	public java.lang.String getUserRole(int sessionID, java.lang.String userName) throws java.rmi.RemoteException{
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
        try {
            // The lookup runs on the caller's session instance, while userName names the account
            // being queried, which need not be the caller's own.
            result = (javaWrapper.getWrapperInstance(sessionID)).getUserRole(userName);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
	
	public java.lang.String addUser(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException{
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
        try {
            // Name, password and role are handed to the caller's wrapper instance as given, and
            // the result message is the wrapper's.
            result = (javaWrapper.getWrapperInstance(sessionID)).addUser(userName, password, role);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
	
	public java.lang.String updateUserInfo(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException{
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
        try {
            // Password and role are both forwarded together, so a client changing only one still
            // has to supply the other.
            result = (javaWrapper.getWrapperInstance(sessionID)).updateUserInfo(userName, password, role);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
	
	public java.lang.String delUser(int sessionID, java.lang.String userName) throws java.rmi.RemoteException{
    	String result = null;
    	if (!javaWrapper.isValidSession(sessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
        try {
            // The user is removed through the requesting session's wrapper instance, and only that
            // call's message is returned.
            result = (javaWrapper.getWrapperInstance(sessionID)).delUser(userName);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return result;
    }
	
	public java.lang.String deleteSession(int requestingSessionID, int sessionIDToDelete) throws java.rmi.RemoteException{
    	// Starts empty, but the wrapper's reply replaces it on success and a failure throws, so
    	// the empty text is never what the caller sees unless the wrapper returns it.
    	String returnMessage = "";
    	// Only the requesting session is validated; sessionIDToDelete is passed to the wrapper
    	// without being checked here.
    	if (!javaWrapper.isValidSession(requestingSessionID)){
        	throw new RemoteException("Invalid SessionID...Please make sure that you are logged on before attempting to use the CD++ web service");
    	}
        try {
        	// The deletion runs on the requester's own wrapper instance, which receives the target
        	// ID as a plain argument.
        	returnMessage = (javaWrapper.getWrapperInstance(requestingSessionID)).deleteSession(sessionIDToDelete);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
        return returnMessage;
    }
}
