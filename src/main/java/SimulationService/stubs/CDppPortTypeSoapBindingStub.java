/*
 * Exposes the CDpp port type to Java callers as ordinary method calls. Each method turns its
 * parameters into a positional Object array and sends it through the private invoke helper as an
 * RPC/encoded SOAP request. The constructor fixes the Axis service and endpoint that every request
 * reuses, while each request gets its own Call, so the client side imposes no order on operations.
 * Replies are cast or unboxed to the declared return type, and void operations drop whatever
 * invoke returns. Besides the simulation and user operations, this port type also offers
 * slave-session creation and session deletion.
 */
package SimulationService.stubs;

/**
 * The client stub of SimulationService.stubs.CDppPortType: each operation is an RPC/encoded SOAP call to the
 * service; DataHandler arguments and results travel as attachments.
 */
public class CDppPortTypeSoapBindingStub extends org.apache.axis.client.Stub implements SimulationService.stubs.CDppPortType {

    /**
     * Qualifies every operation name this stub sends. It differs from the PCDpp stub's namespace,
     * so the same operation name gives a different qualified name in each stub.
     */
    private static final java.lang.String NAMESPACE = "http://www.sce.carleton.ca/ars/CDpp";
    /**
     * Type name for DataHandler values, paired in invoke with the JAF attachment serializer
     * factories.
     */
    private static final javax.xml.namespace.QName DATA_HANDLER = new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "DataHandler");

    /**
     * When service is null, a default Axis Service is created so createCall has something to work
     * on. The endpoint is kept unchanged in cachedEndpoint and used as the target of every
     * request.
     */
    public CDppPortTypeSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Builds, configures and fires one Call for the named operation and returns its decoded reply
     * as an Object. Only the ServiceException from createCall is converted here; remote faults
     * come out of invoke already as RemoteException.
     */
    private java.lang.Object invoke(java.lang.String operation, java.lang.Object[] arguments) throws java.rmi.RemoteException {
        try {
            // A fresh Call is created on every request, so nothing configured for one operation
            // affects the next.
            org.apache.axis.client.Call _call = (org.apache.axis.client.Call) super.service.createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setOperationStyle(org.apache.axis.constants.Style.RPC);
            _call.setOperationUse(org.apache.axis.constants.Use.ENCODED);
            _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
            // The mapping must be registered on each new Call; otherwise DataHandler arguments
            // such as model files, and DataHandler replies such as log files, have no serializer
            // or deserializer.
            _call.registerTypeMapping(javax.activation.DataHandler.class, DATA_HANDLER,
                    org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory.class,
                    org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory.class);
            _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, operation));
            // Arguments are matched to server parameters by array position alone, since no
            // parameter names or types are declared on the Call.
            return _call.invoke(arguments);
        } catch (javax.xml.rpc.ServiceException e) {
            // Wraps the exception with its message and keeps it as the cause, so the stub only
            // ever throws RemoteException.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    public String setMAFile(int sessionID, java.lang.String maFileName, javax.activation.DataHandler dhMAFile) throws java.rmi.RemoteException {
        // Sends [session, file name, content]; for example, session 12 sends Integer 12, the name
        // string and its DataHandler.
        return (String) invoke("setMAFile", new java.lang.Object[] {new java.lang.Integer(sessionID), maFileName, dhMAFile});
    }

    public String setIncludeFile(int sessionID, java.lang.String includeFileName, javax.activation.DataHandler dhIncludeFile) throws java.rmi.RemoteException {
        return (String) invoke("setIncludeFile", new java.lang.Object[] {new java.lang.Integer(sessionID), includeFileName, dhIncludeFile});
    }

    public String setEventFile(int sessionID, java.lang.String evFileName, javax.activation.DataHandler dhEVFile) throws java.rmi.RemoteException {
        return (String) invoke("setEventFile", new java.lang.Object[] {new java.lang.Integer(sessionID), evFileName, dhEVFile});
    }

    public String setSupportFile(int sessionID, java.lang.String supFileName, javax.activation.DataHandler dhSuppFile) throws java.rmi.RemoteException {
        return (String) invoke("setSupportFile", new java.lang.Object[] {new java.lang.Integer(sessionID), supFileName, dhSuppFile});
    }

    public String setExecutionTime(int sessionID, java.lang.String simTime) throws java.rmi.RemoteException {
        return (String) invoke("setExecutionTime", new java.lang.Object[] {new java.lang.Integer(sessionID), simTime});
    }

    public String enableParsingInfo(int sessionID) throws java.rmi.RemoteException {
        return (String) invoke("enableParsingInfo", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public java.lang.String startSimulationService(int sessionID) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("startSimulationService", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public boolean isSimRunning(int sessionID) throws java.rmi.RemoteException {
        // The Boolean reply is unboxed to the primitive result; a reply of any other type fails
        // the cast.
        return ((java.lang.Boolean) invoke("isSimRunning", new java.lang.Object[] {new java.lang.Integer(sessionID)})).booleanValue();
    }

    public void killSimulation(int sessionID) throws java.rmi.RemoteException {
        // Void operation: whatever invoke returns is discarded, and only a RemoteException reports
        // failure.
        invoke("killSimulation", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveLogFile(int sessionID) throws java.rmi.RemoteException {
        // Casts the reply to DataHandler as decoded by the mapping registered in invoke.
        return (javax.activation.DataHandler) invoke("retrieveLogFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveOutputFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveOutputFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveParsingInfoFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveParsingInfoFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveSessionLogFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveSessionLogFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public String setDEVSModel(int sessionID, java.lang.String cppFileName, javax.activation.DataHandler dhCPPFile, java.lang.String hFileName, javax.activation.DataHandler dhHFile) throws java.rmi.RemoteException {
        // Argument order is session, source name, source content, header name, header content;
        // each name must stay next to its own DataHandler.
        return (String) invoke("setDEVSModel", new java.lang.Object[] {new java.lang.Integer(sessionID), cppFileName, dhCPPFile, hFileName, dhHFile});
    }

    public javax.activation.DataHandler retrieveTmpFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveTmpFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public boolean logOff(int sessionID) throws java.rmi.RemoteException {
        return ((java.lang.Boolean) invoke("logOff", new java.lang.Object[] {new java.lang.Integer(sessionID)})).booleanValue();
    }

    public java.lang.String getCurrentSimulationTime(int sessionID) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("getCurrentSimulationTime", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public void insertExternalEvent(int sessionID, java.lang.String eventTime, java.lang.String eventPort, double eventValue) throws java.rmi.RemoteException {
        // eventValue is boxed as Double; the time and port strings are passed unchanged.
        invoke("insertExternalEvent", new java.lang.Object[] {new java.lang.Integer(sessionID), eventTime, eventPort, new java.lang.Double(eventValue)});
    }

    public java.lang.String setGridConfigFile(int sessionID, java.lang.String gcFileName, javax.activation.DataHandler gcDh) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("setGridConfigFile", new java.lang.Object[] {new java.lang.Integer(sessionID), gcFileName, gcDh});
    }

    public boolean createSlaveSession(int simSessionID, java.lang.String slaveName) throws java.rmi.RemoteException {
        // Takes the simulation session and a slave name, and unboxes the Boolean reply to report
        // the outcome.
        return ((java.lang.Boolean) invoke("createSlaveSession", new java.lang.Object[] {new java.lang.Integer(simSessionID), slaveName})).booleanValue();
    }

    public void receiveRemoteMessage(int sessionID, int msgType, java.lang.String msgTime, int srcParProcessorId, java.lang.String nextChange, int portId, double value, int senderModelId, boolean outFromN, int destParProcessorId) throws java.rmi.RemoteException {
        // Ten positional values: five ints boxed as Integer, value as Double and outFromN as
        // Boolean. Their order must match the server operation because no parameter names travel
        // with them.
        invoke("receiveRemoteMessage", new java.lang.Object[] {new java.lang.Integer(sessionID), new java.lang.Integer(msgType), msgTime, new java.lang.Integer(srcParProcessorId), nextChange, new java.lang.Integer(portId), new java.lang.Double(value), new java.lang.Integer(senderModelId), java.lang.Boolean.valueOf(outFromN), new java.lang.Integer(destParProcessorId)});
    }

    public void stopSimulation(int sessionID) throws java.rmi.RemoteException {
        invoke("stopSimulation", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public java.lang.String getStatus(int sessionID) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("getStatus", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public java.lang.String getUserRole(int sessionID, java.lang.String userName) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("getUserRole", new java.lang.Object[] {new java.lang.Integer(sessionID), userName});
    }

    public java.lang.String addUser(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("addUser", new java.lang.Object[] {new java.lang.Integer(sessionID), userName, password, role});
    }

    public java.lang.String updateUserInfo(int sessionID, java.lang.String userName, java.lang.String password, java.lang.String role) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("updateUserInfo", new java.lang.Object[] {new java.lang.Integer(sessionID), userName, password, role});
    }

    public java.lang.String delUser(int sessionID, java.lang.String userName) throws java.rmi.RemoteException {
        return (java.lang.String) invoke("delUser", new java.lang.Object[] {new java.lang.Integer(sessionID), userName});
    }

    public int authenticate(java.lang.String userName, java.lang.String password, boolean existingSession, int existingSessionID) throws java.rmi.RemoteException {
        // The only operation in this stub that starts with a user name instead of a session ID.
        // existingSession becomes a Boolean and existingSessionID an Integer, and the Integer
        // reply is unboxed to int.
        return ((java.lang.Integer) invoke("authenticate", new java.lang.Object[] {userName, password, java.lang.Boolean.valueOf(existingSession), new java.lang.Integer(existingSessionID)})).intValue();
    }

    public String deleteSession(int requestingSessionID, int sessionIDToDelete) throws java.rmi.RemoteException {
        // Sends two boxed IDs, the requesting session first and the session to delete second;
        // swapping them would ask to delete the caller's own session.
        return (String) invoke("deleteSession", new java.lang.Object[] {new java.lang.Integer(requestingSessionID), new java.lang.Integer(sessionIDToDelete)});
    }
}
