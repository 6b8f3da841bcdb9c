/*
 * Declares the remote operations of a simulation service as a JAX-RPC endpoint interface. Every
 * operation except authenticate takes an int sessionID first, which has the same type as the value
 * authenticate returns. Files are sent as a name paired with a javax.activation.DataHandler, and
 * files come back as DataHandlers. Other results are Strings, booleans or nothing. Every method
 * declares RemoteException, as java.rmi.Remote requires, so transport and SOAP faults reach
 * callers that way.
 */
package SimulationService.pstubs;

public interface PCDppPortType extends java.rmi.Remote {
    /**
     * Each file upload below follows this pattern: the file name travels as a String and the
     * content as a DataHandler attachment, and the result is a String.
     */
    public String setPartitionFile(int sessionID, String partitionFileName, javax.activation.DataHandler dhPartitionFile) throws java.rmi.RemoteException;
    public String setMAFile(int sessionID, String maFileName, javax.activation.DataHandler dhMAFile) throws java.rmi.RemoteException;
    public String setEventFile(int sessionID, String evFileName, javax.activation.DataHandler dhEVFile) throws java.rmi.RemoteException;
    public String setSupportFile(int sessionID, String suppFileName, javax.activation.DataHandler dhSuppFile) throws java.rmi.RemoteException;
    public String setExecutionTime(int sessionID, String simTime) throws java.rmi.RemoteException;
    public String enableParsingInfo(int sessionID) throws java.rmi.RemoteException;
    public String startSimulationService(int sessionID) throws java.rmi.RemoteException;
    public boolean isSimRunning(int sessionID) throws java.rmi.RemoteException;
    public void killSimulation(int sessionID) throws java.rmi.RemoteException;
    public javax.activation.DataHandler retrieveLogFiles(int sessionID) throws java.rmi.RemoteException;
    public javax.activation.DataHandler retrieveOutputFile(int sessionID) throws java.rmi.RemoteException;
    public javax.activation.DataHandler retrieveParsingInfoFile(int sessionID) throws java.rmi.RemoteException;
    /**
     * Unlike the other uploads, this one carries two files in one call, each as its own name and
     * DataHandler pair.
     */
    public String setDEVSModel(int sessionID, String cppFileName, javax.activation.DataHandler dhCPPFile, String hFileName, javax.activation.DataHandler dhHFile) throws java.rmi.RemoteException;
    public javax.activation.DataHandler retrieveSessionLogFile(int sessionID) throws java.rmi.RemoteException;
    public boolean logOff(int sessionID) throws java.rmi.RemoteException;
    public String getCurrentSimulationTime(int sessionID) throws java.rmi.RemoteException;
    /**
     * The event time is a String while the value is a double, matching the String time format used
     * by getCurrentSimulationTime.
     */
    public void insertExternalEvent(int sessionID, String eventTime, String eventPort, double eventValue) throws java.rmi.RemoteException;
    public String setGridConfigFile(int sessionID, String gcFileName, javax.activation.DataHandler gcDh) throws java.rmi.RemoteException;
    /**
     * All ten values are passed as separate primitive or String parameters rather than as one
     * message object, so callers must supply every field.
     */
    public void receiveRemoteMessage(int sessionID, int msgType, String msgTime, int srcProcId, String nextChange, int portId, double value, int senderModelId, boolean isFromSlave, int destProcId) throws java.rmi.RemoteException;
    public void stopSimulation(int sessionID) throws java.rmi.RemoteException;
    public String setNumberOfNodes(int sessionID, int noOfNodes) throws java.rmi.RemoteException;
    public String getUserRole(int sessionID, String userName) throws java.rmi.RemoteException;
    public String addUser(int sessionID, String userName, String pw, String role) throws java.rmi.RemoteException;
    public String updateUserInfo(int sessionID, String userName, String pw, String role) throws java.rmi.RemoteException;
    public String delUser(int sessionID, String userName) throws java.rmi.RemoteException;
    /**
     * This is the only operation without a leading sessionID argument. It takes the user name, the
     * password, a boolean flag and a sessionID_ value, and returns an int.
     */
    public int authenticate(String userName, String pw, boolean existingSession, int sessionID_) throws java.rmi.RemoteException;
    public String getStatus(int sessionID) throws java.rmi.RemoteException;
    public String setIncludeFile(int sessionID, String includeFileName, javax.activation.DataHandler dhIncludeFile) throws java.rmi.RemoteException;
    public javax.activation.DataHandler retrieveTmpFile(int sessionID) throws java.rmi.RemoteException;
}
