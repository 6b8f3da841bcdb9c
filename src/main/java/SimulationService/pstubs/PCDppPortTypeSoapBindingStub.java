/*
 * Wraps each operation of the PCDpp port type as a remote SOAP call. Every public method boxes its
 * primitive arguments and packs them, together with its strings and DataHandlers, into an Object
 * array in parameter order. It then hands that array and the operation name to the private invoke
 * helper. The helper builds a fresh Axis Call for each request from the service and endpoint fixed
 * by the constructor, so the client side keeps no per-call state and needs no set-up order between
 * operations. Each reply comes back as an Object and is cast or unboxed to the method's declared
 * return type.
 */
package SimulationService.pstubs;

/**
 * The client stub of SimulationService.pstubs.PCDppPortType: each operation is an RPC/encoded SOAP call to the
 * service; DataHandler arguments and results travel as attachments.
 */
public class PCDppPortTypeSoapBindingStub extends org.apache.axis.client.Stub implements SimulationService.pstubs.PCDppPortType {

    /**
     * Every operation name is qualified with this namespace, so the server must expose its
     * operations under it.
     */
    private static final java.lang.String NAMESPACE = "http://www.sce.carleton.ca/ars/PCDpp";
    /**
     * Type name used for DataHandler values; invoke binds it to the JAF attachment serializer and
     * deserializer factories on every call.
     */
    private static final javax.xml.namespace.QName DATA_HANDLER = new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "DataHandler");

    /**
     * A null service is replaced with a new default Axis Service, so callers may pass null and
     * still get a stub that can create calls. The endpoint URL is stored as given and becomes the
     * target of every later call.
     */
    public PCDppPortTypeSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Common path of all operations: configures a Call for RPC style with SOAP 1.1 encoding, sends
     * the positional arguments and returns the decoded reply. Only ServiceException, which comes
     * from creating the Call, is wrapped here; faults from the remote call itself are thrown as
     * RemoteException by invoke and pass straight through.
     */
    private java.lang.Object invoke(java.lang.String operation, java.lang.Object[] arguments) throws java.rmi.RemoteException {
        try {
            // A new Call per request keeps settings and type mappings from carrying over between
            // operations.
            org.apache.axis.client.Call _call = (org.apache.axis.client.Call) super.service.createCall();
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            _call.setOperationStyle(org.apache.axis.constants.Style.RPC);
            _call.setOperationUse(org.apache.axis.constants.Use.ENCODED);
            _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
            // Registered on each Call rather than once, because every Call starts fresh; without
            // it the Call has no mapping for DataHandler arguments or replies.
            _call.registerTypeMapping(javax.activation.DataHandler.class, DATA_HANDLER,
                    org.apache.axis.encoding.ser.JAFDataHandlerSerializerFactory.class,
                    org.apache.axis.encoding.ser.JAFDataHandlerDeserializerFactory.class);
            _call.setOperationName(new javax.xml.namespace.QName(NAMESPACE, operation));
            // No parameter names or types are declared, so only an element's position in the array
            // ties it to a server parameter; reordering an array in a public method changes what
            // the server receives.
            return _call.invoke(arguments);
        } catch (javax.xml.rpc.ServiceException e) {
            // Keeps the Axis exception as the cause, so callers catching RemoteException can still
            // reach the underlying error.
            throw new java.rmi.RemoteException(e.getMessage(), e);
        }
    }

    public String setPartitionFile(int sessionID, String partitionFileName, javax.activation.DataHandler dhPartitionFile) throws java.rmi.RemoteException {
        // The int sessionID is boxed because the argument array holds objects: session 7 travels
        // as Integer 7, followed by the file name and its DataHandler content.
        return (String) invoke("setPartitionFile", new java.lang.Object[] {new java.lang.Integer(sessionID), partitionFileName, dhPartitionFile});
    }

    public String setMAFile(int sessionID, String maFileName, javax.activation.DataHandler dhMAFile) throws java.rmi.RemoteException {
        return (String) invoke("setMAFile", new java.lang.Object[] {new java.lang.Integer(sessionID), maFileName, dhMAFile});
    }

    public String setEventFile(int sessionID, String evFileName, javax.activation.DataHandler dhEVFile) throws java.rmi.RemoteException {
        return (String) invoke("setEventFile", new java.lang.Object[] {new java.lang.Integer(sessionID), evFileName, dhEVFile});
    }

    public String setSupportFile(int sessionID, String suppFileName, javax.activation.DataHandler dhSuppFile) throws java.rmi.RemoteException {
        return (String) invoke("setSupportFile", new java.lang.Object[] {new java.lang.Integer(sessionID), suppFileName, dhSuppFile});
    }

    public String setExecutionTime(int sessionID, String simTime) throws java.rmi.RemoteException {
        return (String) invoke("setExecutionTime", new java.lang.Object[] {new java.lang.Integer(sessionID), simTime});
    }

    public String enableParsingInfo(int sessionID) throws java.rmi.RemoteException {
        return (String) invoke("enableParsingInfo", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public String startSimulationService(int sessionID) throws java.rmi.RemoteException {
        return (String) invoke("startSimulationService", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public boolean isSimRunning(int sessionID) throws java.rmi.RemoteException {
        // The reply is cast to Boolean and unboxed; a reply of any other type fails the cast with
        // ClassCastException.
        return ((java.lang.Boolean) invoke("isSimRunning", new java.lang.Object[] {new java.lang.Integer(sessionID)})).booleanValue();
    }

    public void killSimulation(int sessionID) throws java.rmi.RemoteException {
        // The operation is declared void, so the value returned by invoke is dropped; failures
        // still surface as RemoteException.
        invoke("killSimulation", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveLogFiles(int sessionID) throws java.rmi.RemoteException {
        // The reply is cast to DataHandler, the type that the mapping registered in invoke
        // decodes.
        return (javax.activation.DataHandler) invoke("retrieveLogFiles", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveOutputFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveOutputFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public javax.activation.DataHandler retrieveParsingInfoFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveParsingInfoFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public String setDEVSModel(int sessionID, String cppFileName, javax.activation.DataHandler dhCPPFile, String hFileName, javax.activation.DataHandler dhHFile) throws java.rmi.RemoteException {
        // Five arguments in fixed order: session, then the source file name and content, then the
        // header file name and content. Swapping the pairs would send each name with the other
        // file's data.
        return (String) invoke("setDEVSModel", new java.lang.Object[] {new java.lang.Integer(sessionID), cppFileName, dhCPPFile, hFileName, dhHFile});
    }

    public javax.activation.DataHandler retrieveSessionLogFile(int sessionID) throws java.rmi.RemoteException {
        return (javax.activation.DataHandler) invoke("retrieveSessionLogFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public boolean logOff(int sessionID) throws java.rmi.RemoteException {
        return ((java.lang.Boolean) invoke("logOff", new java.lang.Object[] {new java.lang.Integer(sessionID)})).booleanValue();
    }

    public String getCurrentSimulationTime(int sessionID) throws java.rmi.RemoteException {
        return (String) invoke("getCurrentSimulationTime", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public void insertExternalEvent(int sessionID, String eventTime, String eventPort, double eventValue) throws java.rmi.RemoteException {
        // eventValue is boxed as Double, while eventTime and eventPort pass through as strings
        // without conversion.
        invoke("insertExternalEvent", new java.lang.Object[] {new java.lang.Integer(sessionID), eventTime, eventPort, new java.lang.Double(eventValue)});
    }

    public String setGridConfigFile(int sessionID, String gcFileName, javax.activation.DataHandler gcDh) throws java.rmi.RemoteException {
        return (String) invoke("setGridConfigFile", new java.lang.Object[] {new java.lang.Integer(sessionID), gcFileName, gcDh});
    }

    public void receiveRemoteMessage(int sessionID, int msgType, String msgTime, int srcProcId, String nextChange, int portId, double value, int senderModelId, boolean isFromSlave, int destProcId) throws java.rmi.RemoteException {
        // Ten positional values: msgType, srcProcId, portId, senderModelId and destProcId are
        // boxed as Integer, value as Double and isFromSlave as Boolean. Because no names are sent,
        // this order must match the server operation exactly.
        invoke("receiveRemoteMessage", new java.lang.Object[] {new java.lang.Integer(sessionID), new java.lang.Integer(msgType), msgTime, new java.lang.Integer(srcProcId), nextChange, new java.lang.Integer(portId), new java.lang.Double(value), new java.lang.Integer(senderModelId), java.lang.Boolean.valueOf(isFromSlave), new java.lang.Integer(destProcId)});
    }

    public void stopSimulation(int sessionID) throws java.rmi.RemoteException {
        invoke("stopSimulation", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public String setNumberOfNodes(int sessionID, int noOfNodes) throws java.rmi.RemoteException {
        // noOfNodes is boxed right after the session, so asking for 3 nodes in session 7 sends the
        // array [7, 3].
        return (String) invoke("setNumberOfNodes", new java.lang.Object[] {new java.lang.Integer(sessionID), new java.lang.Integer(noOfNodes)});
    }

    public String getUserRole(int sessionID, String userName) throws java.rmi.RemoteException {
        return (String) invoke("getUserRole", new java.lang.Object[] {new java.lang.Integer(sessionID), userName});
    }

    public String addUser(int sessionID, String userName, String pw, String role) throws java.rmi.RemoteException {
        // Arguments go as session, user name, password, role; updateUserInfo sends the same four
        // values in the same order.
        return (String) invoke("addUser", new java.lang.Object[] {new java.lang.Integer(sessionID), userName, pw, role});
    }

    public String updateUserInfo(int sessionID, String userName, String pw, String role) throws java.rmi.RemoteException {
        return (String) invoke("updateUserInfo", new java.lang.Object[] {new java.lang.Integer(sessionID), userName, pw, role});
    }

    public String delUser(int sessionID, String userName) throws java.rmi.RemoteException {
        return (String) invoke("delUser", new java.lang.Object[] {new java.lang.Integer(sessionID), userName});
    }

    public int authenticate(String userName, String pw, boolean existingSession, int sessionID_) throws java.rmi.RemoteException {
        // The only operation here whose first argument is not the session ID. existingSession is
        // boxed as Boolean and sessionID_ as Integer, and the reply is unboxed from Integer to the
        // returned int.
        return ((java.lang.Integer) invoke("authenticate", new java.lang.Object[] {userName, pw, java.lang.Boolean.valueOf(existingSession), new java.lang.Integer(sessionID_)})).intValue();
    }

    public String getStatus(int sessionID) throws java.rmi.RemoteException {
        return (String) invoke("getStatus", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }

    public String setIncludeFile(int sessionID, String includeFileName, javax.activation.DataHandler dhIncludeFile) throws java.rmi.RemoteException {
        return (String) invoke("setIncludeFile", new java.lang.Object[] {new java.lang.Integer(sessionID), includeFileName, dhIncludeFile});
    }

    public javax.activation.DataHandler retrieveTmpFile(int sessionID) throws java.rmi.RemoteException {
        // Like the other retrieve methods, it sends a single boxed session ID and casts the reply
        // to DataHandler.
        return (javax.activation.DataHandler) invoke("retrieveTmpFile", new java.lang.Object[] {new java.lang.Integer(sessionID)});
    }
}
