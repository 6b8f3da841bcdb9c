/*
 * Implements that service on the Apache Axis client Service by building
 * PCDppPortTypeSoapBindingStub proxies for its single PCDppPortType port. The endpoint address and
 * the WSDD port name are mutable fields that are read each time a stub is built. A new address
 * therefore affects only stubs created after setPCDppPortTypeEndpointAddress or setEndpointAddress
 * is called, while stubs built earlier keep their old address. The getPort overloads and getPorts
 * let generic JAX-RPC code reach the same stub by interface class or by qualified port name.
 */
package SimulationService.pstubs;

public class PCDppPortTypeServiceLocator extends org.apache.axis.client.Service implements SimulationService.pstubs.PCDppPortTypeService {

    public PCDppPortTypeServiceLocator() {
    }


    public PCDppPortTypeServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public PCDppPortTypeServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for PCDppPortType
    private java.lang.String PCDppPortType_address = "http://localhost:8080/axis/services/PCDppPortType";

    public java.lang.String getPCDppPortTypeAddress() {
        return PCDppPortType_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PCDppPortTypeWSDDServiceName = "PCDppPortType";

    public java.lang.String getPCDppPortTypeWSDDServiceName() {
        return PCDppPortTypeWSDDServiceName;
    }

    public void setPCDppPortTypeWSDDServiceName(java.lang.String name) {
        PCDppPortTypeWSDDServiceName = name;
    }

    public SimulationService.pstubs.PCDppPortType getPCDppPortType() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // A malformed stored address surfaces as a ServiceException wrapping the
            // MalformedURLException.
            endpoint = new java.net.URL(PCDppPortType_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getPCDppPortType(endpoint);
    }

    public SimulationService.pstubs.PCDppPortType getPCDppPortType(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            PCDppPortTypeSoapBindingStub _stub = new PCDppPortTypeSoapBindingStub(portAddress, this);
            // The stub's port name comes from the WSDD service name field, which starts equal to
            // the port name and can be changed with setPCDppPortTypeWSDDServiceName.
            _stub.setPortName(getPCDppPortTypeWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // If the stub constructor throws AxisFault, the caller gets null instead of an
            // exception, so callers of either getPCDppPortType overload must check for null.
            return null;
        }
    }

    public void setPCDppPortTypeEndpointAddress(java.lang.String address) {
        PCDppPortType_address = address;
    }


    // Use to get a proxy class for PCDppPortType
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // The check passes only when the requested class is PCDppPortType itself or a type
            // extending it. Any other class falls through to the exception below.
            if (SimulationService.pstubs.PCDppPortType.class.isAssignableFrom(serviceEndpointInterface)) {
                PCDppPortTypeSoapBindingStub _stub = new PCDppPortTypeSoapBindingStub(new java.net.URL(PCDppPortType_address), this);
                _stub.setPortName(getPCDppPortTypeWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Anything thrown while building the stub is rewrapped as a ServiceException. This
            // includes a malformed address and the NullPointerException that isAssignableFrom
            // raises for a null class.
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part of the name is compared, so the namespace of portName plays no role
        // in this choice.
        if ("PCDppPortType".equals(inputPortName)) {
            return getPCDppPortType();
        }
        else  {
            // For any other local name, the stub is found by interface class and then relabelled
            // with the full requested QName. If the class check fails, getPort throws before the
            // cast is reached.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://www.sce.carleton.ca/ars/PCDpp", "PCDppPortTypeService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and reused after that. It always holds exactly the
        // one PCDppPortType QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://www.sce.carleton.ca/ars/PCDpp", "PCDppPortType"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Only the exact name PCDppPortType is accepted; any other name, including null, leads to the
// exception below.
if ("PCDppPortType".equals(portName)) {
            setPCDppPortTypeEndpointAddress(address);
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
        // Only the local part is passed on, so a QName with the local name PCDppPortType is
        // accepted whatever its namespace.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
