/*
 * Builds Apache Axis SOAP client stubs for the single CDppPortType port. The endpoint URL is
 * assembled when the locator is created, from the cdpp.address system property (host and port) or
 * a built-in default. setCDppPortTypeEndpointAddress or setEndpointAddress can replace it later.
 * Every stub-creating path reads the current address and WSDD port name at call time, so a change
 * affects only stubs created afterwards. The getPort variants select the stub by port QName or by
 * interface.
 */
package SimulationService.stubs;

public class CDppPortTypeServiceLocator extends org.apache.axis.client.Service implements SimulationService.stubs.CDppPortTypeService 
{	
    public CDppPortTypeServiceLocator() {
    }


    public CDppPortTypeServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public CDppPortTypeServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for CDppPortType
    private java.lang.String CDppPortType_address = "http://" + System.getProperty("cdpp.address", "203.0.113.10:8080") + "/axis/services/CDppPortType";

    public java.lang.String getCDppPortTypeAddress() {
        return CDppPortType_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String CDppPortTypeWSDDServiceName = "CDppPortType";

    public java.lang.String getCDppPortTypeWSDDServiceName() {
        return CDppPortTypeWSDDServiceName;
    }

    public void setCDppPortTypeWSDDServiceName(java.lang.String name) {
        CDppPortTypeWSDDServiceName = name;
    }

    /**
     * Parses the stored address on every call. An address with no known protocol prefix fails URL
     * parsing, and that failure is rethrown as ServiceException.
     */
    public CDppPortType getCDppPortType() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(CDppPortType_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getCDppPortType(endpoint);
    }

    public CDppPortType getCDppPortType(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            // Each call creates a fresh stub and tags it with the current WSDD service name, so
            // renaming the port affects only later stubs.
            CDppPortTypeSoapBindingStub _stub = new CDppPortTypeSoapBindingStub(portAddress, this);
            _stub.setPortName(getCDppPortTypeWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An Axis failure while building the stub yields null rather than an exception, so
            // callers of either getCDppPortType overload must check for null.
            return null;
        }
    }

    public void setCDppPortTypeEndpointAddress(java.lang.String address) {
        CDppPortType_address = address;
    }


    /** For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Matches when the given class is CDppPortType or a subtype of it. Any failure here,
            // including URL parsing or stub construction, is wrapped in ServiceException rather
            // than returning null.
            if (SimulationService.stubs.CDppPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                CDppPortTypeSoapBindingStub _stub = new CDppPortTypeSoapBindingStub(new java.net.URL(CDppPortType_address), this);
                _stub.setPortName(getCDppPortTypeWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /** For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // A null port name falls back to matching by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so a QName with any namespace but the local name
        // CDppPortType gets the default stub.
        if ("CDppPortType".equals(inputPortName)) {
            return getCDppPortType();
        }
        else  {
            // Any other port name still needs a CDppPortType-compatible interface. The stub's port
            // name is then overwritten with the caller's QName.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // A new QName is built on every call.
        return new javax.xml.namespace.QName("http://www.sce.carleton.ca/ars/CDpp", "CDppPortTypeService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and reused afterwards. It holds exactly one port
        // name.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.sce.carleton.ca/ars/CDpp", "CDppPortType"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// The match is exact and case-sensitive. A null or any other name throws ServiceException.
if ("CDppPortType".equals(portName)) {
            setCDppPortTypeEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // Delegates using only the local part, so the namespace is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
