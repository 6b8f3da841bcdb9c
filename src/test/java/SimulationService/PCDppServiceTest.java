/*
 * Tests the PCD++ service through its own client stub. The test first checks that an unknown
 * session is refused. It then sends the fire model, its values and a partition file, asks for two
 * nodes, and waits for the parallel run to start and end under one 60-second deadline. Finally it
 * checks the log archive and the output.
 */
package SimulationService;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import SimulationService.pstubs.PCDppPortType;
import SimulationService.pstubs.PCDppPortTypeServiceLocator;

import org.junit.Test;

/** The PCD++ service: a run under mpirun, through the PCD++ client stub. */
public class PCDppServiceTest extends ServiceTestCase {

	@Test
	public void runsInParallel() throws Exception{
		// Uses the PCD++ stub's default endpoint rather than the CD++ stub from service().
		PCDppPortType service = new PCDppPortTypeServiceLocator().getPCDppPortType() ;
		try{
			// -3 is never handed out by authenticate, so the partition file is refused.
			service.setPartitionFile(-3, "fire.par", sample("fire/fire.par")) ;
			fail("a partition file was taken without a session") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid SessionID...")) ;
		}
		int sessionID = service.authenticate("testuser", "mtvoHaWPDJ6zXXLehMRhPSsOO1o=", false, -1) ;
		service.setMAFile(sessionID, "fire.ma", sample("fire/fire.ma")) ;
		service.setSupportFile(sessionID, "fire.val", sample("fire/fire.val")) ;
		service.setPartitionFile(sessionID, "fire.par", sample("fire/fire.par")) ;
		// Two nodes, which the run gets under mpirun.
		service.setNumberOfNodes(sessionID, 2) ;
		service.startSimulationService(sessionID) ;
		// One deadline covers both the wait for the start and the wait for the end.
		long end = System.currentTimeMillis() + 60000 ;
		while(service.getStatus(sessionID).equals("IDLE") && System.currentTimeMillis() < end)
			Thread.sleep(50) ;
		assertTrue("the run started", service.isSimRunning(sessionID)) ;
		while(service.isSimRunning(sessionID) && System.currentTimeMillis() < end)
			Thread.sleep(100) ;
		String archive = read(service.retrieveLogFiles(sessionID)) ;
		assertTrue(archive.contains("simulationLog_0.log")) ;
		// The log names the partition file by its full path in this session's folder.
		assertTrue(archive, archive.contains("Partition file: " + sessionFolder(HOME, sessionID) + "/fire.par")) ;
		assertTrue(archive.contains("X / 00:00:00:000 / fire(2,3) / in / 4")) ;
		assertTrue(read(service.retrieveOutputFile(sessionID)).contains("00:00:00:000 out 4")) ;
	}
}
