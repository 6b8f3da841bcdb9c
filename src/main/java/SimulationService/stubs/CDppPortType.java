package SimulationService.stubs;

/**
 * PortType
 * This is the portType definition. It
 * defines all the allowed operations
 * and their input output messages, input
 * parameters, return types and any exceptions.
 * This interface is a template from which all the
 * application specific implementation classes inherit from.
 */
public interface CDppPortType extends java.rmi.Remote {
    public String setMAFile(int sessionID, java.lang.String maFileName, javax.activation.DataHandler dhMAFile) throws java.rmi.RemoteException;

	/**
     * This interface defines the method that will handle specification of the 
     * include file. Note that this file is optional.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param includeFileName The file containing the definitions of all the global includes to be used by all the atomic models.
     * @param dhIncludeFile This is the web service DataHandler that acts as an envelope for the 
     * contents of the TCP/IP stream that actually contains the included files. 
     * @return A string indicating whether the include file was successfully received.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem reconstructing the DataHandler involved or in attaching the
     * received file.
     */
    public String setIncludeFile(int sessionID, java.lang.String includeFileName, javax.activation.DataHandler dhIncludeFile) throws java.rmi.RemoteException;

    /**
     * This interface defines the method that will handle specification of the 
     * EV file.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param evFileName the desired name for the EV file
     * @param dhEVFile This is the web service DataHandler that acts as an envelope for the 
     * contents of the TCP/IP stream that actually contains the EV file. 
     * @return A string indicating whether the EV file was successfully received.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem reconstructing the DataHandler involved or in attaching the
     * received EV file.
     */
    public String setEventFile(int sessionID, java.lang.String evFileName, javax.activation.DataHandler dhEVFile) throws java.rmi.RemoteException;

    /**
     * This interface defines the method that will handle specification of an optional 
     * Support file.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param supFileName the desired name for the support file
     * @param dhSuppFile This is the web service DataHandler that acts as an envelope for the 
     * contents of the TCP/IP stream that actually contains the support file. 
     * @return A string indicating whether the support file was successfully received.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem reconstructing the DataHandler involved or in attaching the
     * received support file.
     */
    public String setSupportFile(int sessionID, java.lang.String supFileName, javax.activation.DataHandler dhSuppFile) throws java.rmi.RemoteException;

    /**
     * This interface defines the method that will handle specification of the 
     * execution time.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param simTime the execution time.
     * @return A string indicating that the execution time was successfully received.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem setting the execution time.
     */
    public String setExecutionTime(int sessionID, java.lang.String simTime) throws java.rmi.RemoteException;

    /**
     * This interface defines the method that will set the optional parsingInfo flag.
     * If set, the parser will generate an XML representation of the CDpp model specified.
     * Note that once activated, this optional information will be retrievable via 
     * the retrieveParsingInfoFile interface function call.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return A string indicating that the parsingInfo option was successfully set.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem setting the parsingInfo option.
     */
    public String enableParsingInfo(int sessionID) throws java.rmi.RemoteException;

    /** This interface defines the method that will cause the Simulation service to start up.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return A string indicating that the Simulation service successfully started up.
     * @exception RemoteException This exception is thrown by the Axis server whenever
     * there is some problem with the simulation service.
     */
    public java.lang.String startSimulationService(int sessionID) throws java.rmi.RemoteException;

    /** This interface defines the method that will check whether the simulation 
     * service is currently running before submitting a new one.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return true or false whether the service is currently running
     */
    public boolean isSimRunning(int sessionID) throws java.rmi.RemoteException;

    /** This interface defines the method that will allow a client to kill the
     * simulation service.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     */
    public void killSimulation(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for retrieving the log file from the server.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @exception RemoteException thrown whenever there is some error retrieving
     * the log file from the server
     */
    public javax.activation.DataHandler retrieveLogFile(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for retrieving the output file from the server.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @exception RemoteException thrown whenever there is some error retrieving
     * the output file from the server
     */
    public javax.activation.DataHandler retrieveOutputFile(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for retrieving the parsing info file from the server.
     * The ParsingInfo optional file is an XML representation of the model specified
     * by the user.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @exception RemoteException thrown whenever there is some error retrieving
     * the parsingInfo file from the server
     */
    public javax.activation.DataHandler retrieveParsingInfoFile(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for retrieving the logfile for the current
     * session from the server.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @exception RemoteException thrown whenever there is some error retrieving
     * the session log file from the server
     */
    public javax.activation.DataHandler retrieveSessionLogFile(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface that will set the CPP and .h code of the 
     * CDPP model to be edited.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return the result message of setting the model
     * @exception RemoteException thrown if the model files could not be set
     */
    public String setDEVSModel(int sessionID, java.lang.String cppFileName, javax.activation.DataHandler dhCPPFile, java.lang.String hFileName, javax.activation.DataHandler dhHFile) throws java.rmi.RemoteException;

    public javax.activation.DataHandler retrieveTmpFile(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for logging off the interactive
     * session.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return true if the logoff was successful
     * @exception RemoteException
     */
    public boolean logOff(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for retrieving the current simulation time
     * during an interactive session
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @return the current simulation time
     * @exception RemoteException
     */
    public java.lang.String getCurrentSimulationTime(int sessionID) throws java.rmi.RemoteException;

    /** This defines the interface for inserting an external event
     * into the simulation
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param eventTime
     * @param eventPort
     * @param eventValue
     * @exception RemoteException
     */
    public void insertExternalEvent(int sessionID, java.lang.String eventTime, java.lang.String eventPort, double eventValue) throws java.rmi.RemoteException;

    /** This defines the interface for supplying the system with the
     * grid configuration file.
     * 
     * @param sessionID The session ID that uniquely identifies the session
     * @param gcFileName
     * @param gcDh
     * @exception RemoteException
     */
    public java.lang.String setGridConfigFile(int sessionID, java.lang.String gcFileName, javax.activation.DataHandler gcDh) throws java.rmi.RemoteException;

    /**
     * Creates a new Slave Session for the specified simulation session.
     * 
     * @param simSessionID The simulation Session ID
     * @param slaveName The name of the slave machine
     * @return  true if the slave session was created
     */
    public boolean createSlaveSession(int simSessionID, java.lang.String slaveName) throws java.rmi.RemoteException;

    /**
     * Receives messages from the ARSC Master Web Service
     * and forwards them to the CDpp simulator for processing.
     * 
     * @param sessionID The simulation Session ID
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
    public void receiveRemoteMessage(int sessionID, int msgType, java.lang.String msgTime, int srcParProcessorId, java.lang.String nextChange, int portId, double value, int senderModelId, boolean outFromN, int destParProcessorId) throws java.rmi.RemoteException;

    /**
     * Terminates the slave simulation
     * 
     * @param sessionID The simulation Session ID
     */
    public void stopSimulation(int sessionID) throws java.rmi.RemoteException;

    public java.lang.String getStatus(int sessionID) throws java.rmi.RemoteException;

    /** This function returns the access level for a given user.
     * 
     * @param userName
     * @return userAccess Level: Guest, User, Admin or DeletedUser
     * */
    public java.lang.String getUserRole(int sessionID, java.lang.String userName) throws java.rmi.RemoteException;

    /** This function adds a user with the given password and role.
     * 
     * @param userName
     * @return the result message
     * */
    public java.lang.String addUser(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException;

    /** This function updates the password and role of a given user.
     * 
     * @param userName
     * @return the result message
     * */
    public java.lang.String updateUserInfo(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException;

    /** This function deletes a given user.
     * 
     * @param userName
     * @return the result message
     * */
    public java.lang.String delUser(int sessionID, java.lang.String userName) throws java.rmi.RemoteException;

    /** This function logs in the user if the passed username/password pair
     * is valid.
     * 
     * @param userName
     * @param password
     * @param existingSession whether an existing session is used
     * @param existingSessionID the ID of the existing session
     * @return sessionID
     * */
    public int authenticate(java.lang.String userName, java.lang.String password, boolean existingSession, int existingSessionID) throws java.rmi.RemoteException;

    /** This function deletes the specified user session.
     * 
     * @param requestingSessionID (of delete request)
     * @param sessionIDToDelete to be terminated
     * @return the result message
     * */
    public String deleteSession(int requestingSessionID, int sessionIDToDelete) throws java.rmi.RemoteException;
}
