/*
 * Describes the JAX-RPC service that hands out PCDppPortType proxies, either at its stored address
 * or at a URL the caller supplies.
 */
package SimulationService.pstubs;

public interface PCDppPortTypeService extends javax.xml.rpc.Service {

    public String getPCDppPortTypeAddress();

    public SimulationService.pstubs.PCDppPortType getPCDppPortType() throws javax.xml.rpc.ServiceException;

    public SimulationService.pstubs.PCDppPortType getPCDppPortType(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
