package SimulationService.stubs;

public interface CDppPortTypeService extends javax.xml.rpc.Service {

    // Returns the endpoint address for a port
    // @return CDppPortType_address The endpoint port type URL for the CDpp service
    public java.lang.String getCDppPortTypeAddress();

    /** This interface returns an implementation of the CDppPortType interface
     * for the CDpp service.
     * @return CDppPortType Interface to access the web services online
     * @exception ServiceException This exception is thrown by the
     * AXIS server if there is some problem with the web service (i.e.
     * such as it is currently not running).
     */
    public CDppPortType getCDppPortType() throws javax.xml.rpc.ServiceException;

    /** Returns the service stub bound to the given endpoint address,
     * so that the user can invoke the service methods directly.
     * @param portAddress This is the URL for the endpoint where the current port type (i.e. CDpp) is located at.
     * @return CDppPortType Interface to access the web services online
     * @exception ServiceException This exception is thrown by the
     * AXIS server if there is some problem with the web service (i.e.
     * such as it is currently not running).
     */
    public CDppPortType getCDppPortType(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
