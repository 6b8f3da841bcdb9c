/*
 * Runs the fire model across two machines: the service of this JVM is machine 0, and a second
 * SimpleAxisServer process on port 8081 is machine 1. The test waits for the second server to
 * accept connections and sends the model with grid_fire2.xml. It then checks that both machines'
 * logs come back in one archive, with messages crossing each way, and that deleting the session
 * removes the second machine's folder.
 */
package SimulationService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SimulationService.stubs.CDppPortType;

import java.io.File;
import java.net.Socket;

import org.junit.Test;

/** A two-machine grid: this JVM's service is machine 0, a second service process machine 1. */
public class GridTest extends ServiceTestCase {

	@Test
	public void runsAcrossTwoMachines() throws Exception{
		File slaveHome = newHome("cdpp-slave") ;
		// The second process runs from the project folder so the relative classpath resolves. It
		// gets its own home and cdpp.address, so its sessions live apart from this JVM's.
		Process slave = new ProcessBuilder("java", "-Duser.home=" + slaveHome, "-Dcdpp.address=localhost:8081",
				"-cp", "build/classes:build/lib/*", "org.apache.axis.transport.http.SimpleAxisServer", "-p", "8081", "-t", "8")
				.directory(PROJECT).inheritIO().start() ;
		try{
			// Waits up to 300 × 100 ms = 30 s for port 8081 to accept a connection before using
			// it.
			for(int i = 0; i < 300; ++i){
				try{
					new Socket("localhost", 8081).close() ;
					break ;
				}catch(Exception e){
					Thread.sleep(100) ;
				}
			}
			CDppPortType service = service() ;
			int sessionID = logIn(service) ;
			service.setMAFile(sessionID, "fire.ma", sample("fire/fire.ma")) ;
			service.setSupportFile(sessionID, "fire.val", sample("fire/fire.val")) ;
			service.setGridConfigFile(sessionID, "grid_fire2.xml", sample("fire/grid_fire2.xml")) ;
			service.startSimulationService(sessionID) ;
			File slaveSession = sessionFolder(slaveHome, sessionID) ;
			// The second machine's session folder, holding the grid file, exists as soon as
			// startSimulationService returns.
			assertTrue("the slave session was made", new File(slaveSession, "grid_fire2.xml").exists()) ;
			waitForRun(service, sessionID) ;
			String archive = read(service.retrieveLogFile(sessionID)) ;
			// The archive's index lists the logs of both machines.
			assertTrue(archive.contains("[logfiles]\nfire : simulationLog_0.log\nsimulationLog_1.log")) ;
			// machine 1 owns fire(0,5)..(9,9); machine 0 the rest and top
			assertTrue("0 to 1", archive.contains("R / 00:00:00:200 / fire(2,5) / in / 2")) ;
			assertTrue("1 to 0", archive.contains("R / 00:00:00:300 / fire(2,4) / in / 1")) ;
			assertTrue(read(service.retrieveOutputFile(sessionID)).contains("00:00:00:300 out 1")) ;

			// Deleting the session on machine 0 must also remove the session folder on machine 1,
			// which is awaited for up to 5 s below.
			service.deleteSession(sessionID, sessionID) ;
			for(int i = 0; i < 50 && slaveSession.exists(); ++i)
				Thread.sleep(100) ;
			assertFalse("the slave session was deleted", slaveSession.exists()) ;
		}finally{
			// Destroyed in finally so port 8081 is freed even when an assertion fails.
			slave.destroy() ;
			slave.waitFor() ;
		}
	}
}
