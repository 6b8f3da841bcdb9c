/*
 * Runs end-to-end tests against the CD++ service that ServiceTestCase starts on port 8080, calling
 * it over SOAP through the client stub. Each test gets a stub from service() and a fresh testuser
 * session from logIn. The tests then check session lifecycle, admin-only user management, refusal
 * of unknown sessions, upload and running of models, steering of a running simulation, session
 * deletion and the bundled client programs. Where the service answers only through files, the
 * tests read the session folder under HOME directly.
 */
package SimulationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import SimulationService.stubs.CDppPortType;
import SimulationService.test.TestCase1;
import SimulationService.test.TestFire1;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The DCD++ service on one machine, called over SOAP through the client stub. */
public class DCDppServiceTest extends ServiceTestCase {

	/**
	 * A top model holding one Queue component named relay, linked from top's in to relay's in and
	 * from relay's out to top's out. An event sent on in is therefore expected on out.
	 */
	private static final String RELAY = "[top]\ncomponents : relay@Queue\nin : in\nout : out\nlink : in in@relay\nlink : out@relay out\n" ;

	@Test
	public void logsInJoinsAndLogsOff() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		// a wrong password logs nobody off, and another user doesn't join the session
		assertEquals(-1, service.authenticate("testuser", "wrong", false, -1)) ;
		assertEquals("IDLE", service.getStatus(sessionID)) ;
		// With true and a session id, authenticate asks to join that session. admin is refused
		// (-1) because the session belongs to testuser.
		assertEquals(-1, service.authenticate("admin", "0DPiKuNIrrVmD8IUCuw1hQxNqZc=", true, sessionID)) ;
		// Logging in has already created the session folder and put simu and makefile in it.
		assertTrue(new File(sessionFolder(HOME, sessionID), "simu").exists()) ;
		assertTrue(new File(sessionFolder(HOME, sessionID), "makefile").exists()) ;
		// The owner joining its own session gets the same id back.
		assertEquals(sessionID, service.authenticate("testuser", "mtvoHaWPDJ6zXXLehMRhPSsOO1o=", true, sessionID)) ;
		// After logOff the id is unknown, so any later call fails with the Invalid SessionID
		// message.
		assertTrue(service.logOff(sessionID)) ;
		try{
			service.getStatus(sessionID) ;
			fail("a logged off session was served") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid SessionID...")) ;
		}
	}

	@Test
	public void managesUsersForAdministratorsOnly() throws Exception{
		CDppPortType service = service() ;
		int userSession = logIn(service) ;
		assertEquals("user", service.getUserRole(userSession, "testuser")) ;
		try{
			// A session with role "user" is refused; the message only has to end with the
			// administrators text.
			service.addUser(userSession, "intruder", "x", "admin") ;
			fail("a user added a user") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().endsWith("Only administrators have the right to do that!")) ;
		}
		int adminSession = service.authenticate("admin", "0DPiKuNIrrVmD8IUCuw1hQxNqZc=", false, -1) ;
		assertEquals("The user was added successfully!", service.addUser(adminSession, "modeller", "pw1", "user")) ;
		assertEquals("The user info was updated successfully!", service.updateUserInfo(adminSession, "modeller", "pw2", "admin")) ;
		assertEquals("admin", service.getUserRole(adminSession, "modeller")) ;
		// Reads the users file as the service wrote it. A quoted "pw2" there would mean the
		// password was stored as sent rather than hashed.
		String users = new String(Files.readAllBytes(new File(PROJECT, "build/classes/users.xml").toPath()), "UTF-8") ;
		assertFalse("the password is kept hashed", users.contains("\"pw2\"")) ;
		// updateUserInfo replaced the password, so the old one now fails.
		assertEquals(-1, service.authenticate("modeller", "pw1", false, -1)) ;
		int modellerSession = service.authenticate("modeller", "pw2", false, -1) ;
		assertTrue(modellerSession > 0) ;
		assertEquals("The user was deleted successfully!", service.delUser(adminSession, "modeller")) ;
		// Once deleted, the user can neither log in nor be looked up; the role lookup throws.
		assertEquals(-1, service.authenticate("modeller", "pw2", false, -1)) ;
		try{
			service.getUserRole(adminSession, "modeller") ;
			fail("an unknown user has a role") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().endsWith("Error occured while retrieving the role of: modeller")) ;
		}
	}

	@Test
	public void refusesSessionsNotLoggedIn() throws Exception{
		CDppPortType service = service() ;
		try{
			// -7 is never handed out by authenticate, so even uploads are refused.
			service.setMAFile(-7, "fire.ma", sample("fire/fire.ma")) ;
			fail("a file was taken without a session") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid SessionID...")) ;
		}
		int sessionID = logIn(service) ;
		try{
			// A session with no MA file can't start a run.
			service.startSimulationService(sessionID) ;
			fail("a run started without a model") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().endsWith("Error:The ma file has not been received successfully, simulation can NOT be started")) ;
		}
	}

	@Test
	public void runsTheModelSentAndReturnsItsResults() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		File folder = sessionFolder(HOME, sessionID) ;
		service.setMAFile(sessionID, "fire.ma", sample("fire/fire.ma")) ;
		service.setSupportFile(sessionID, "fire.val", sample("fire/fire.val")) ;
		// write puts the text in a new temporary file, and attach wraps that file for the SOAP
		// call.
		service.setEventFile(sessionID, "fire.ev", attach(write("fire.ev", "00:00:00:500 in 3\n"))) ;
		service.setIncludeFile(sessionID, "fire.inc", attach(write("fire.inc", "#BeginMacro(burning)\n4\n#EndMacro\n"))) ;
		service.setGridConfigFile(sessionID, "fire.xml", sample("fire/fire.xml")) ;
		service.enableParsingInfo(sessionID) ;
		for(String name : new String[] {"fire.ma", "fire.val", "fire.ev", "fire.inc", "fire.xml"})
			assertTrue(name, new File(folder, name).exists()) ;
		assertEquals("IDLE", service.getStatus(sessionID)) ;
		// startSimulationService returns at once with this message; waitForRun then polls until
		// the run has started and ended.
		assertEquals("Simulation is going to start now...", service.startSimulationService(sessionID)) ;
		waitForRun(service, sessionID) ;
		assertEquals("DONE", service.getStatus(sessionID)) ;

		String output = read(service.retrieveOutputFile(sessionID)) ;
		assertTrue(output, output.contains("00:00:00:000 out 4\n00:00:00:300 out 1")) ;
		assertTrue(read(service.retrieveParsingInfoFile(sessionID)).contains("<setting name=\"initialcellsvalue\" value=\"fire.val\"/>")) ;
		assertTrue(read(service.retrieveTmpFile(sessionID)).contains("[fire]\ntype : cell")) ;
		assertTrue(read(service.retrieveSessionLogFile(sessionID)).contains("CD++ stand-in engine: loading the model")) ;
		// machine 0 of its grid file: the log comes as the archive
		String log = read(service.retrieveLogFile(sessionID)) ;
		assertTrue(log.contains("simulationLog_0.log")) ;
		assertTrue(log.contains("X / 00:00:00:000 / fire(2,3) / in / 4")) ;
		assertTrue(log.contains("X / 00:00:00:500 / top / in / 3")) ;

		// a second run in the same session
		runAgain(service, sessionID) ;
	}

	@Test
	public void keepsTheFilesSentInTheSessionFolder() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		// Every name below starts with "../". The loop checks that each file lands in the session
		// folder under its base name and that none appears in the parent folder.
		service.setMAFile(sessionID, "../sent.ma", attach(write("sent.ma", RELAY))) ;
		service.setEventFile(sessionID, "../sent.ev", attach(write("sent.ev", "00:00:00:500 in 3\n"))) ;
		service.setSupportFile(sessionID, "../sent.val", sample("fire/fire.val")) ;
		service.setIncludeFile(sessionID, "../sent.inc", attach(write("sent.inc", "#BeginMacro(burning)\n4\n#EndMacro\n"))) ;
		service.setGridConfigFile(sessionID, "../sent.xml", sample("fire/fire.xml")) ;
		service.setDEVSModel(sessionID, "../sent.cpp", attach(write("sent.cpp", "\n")), "../sent.h", attach(write("sent.h", "\n"))) ;
		File folder = sessionFolder(HOME, sessionID) ;
		for(String name : new String[] {"sent.ma", "sent.ev", "sent.val", "sent.inc", "sent.xml", "sent.cpp", "sent.h"}){
			assertTrue(name, new File(folder, name).exists()) ;
			assertFalse(name, new File(folder.getParentFile(), name).exists()) ;
		}
	}

	@Test
	public void steersARunningSimulation() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		// Before any run, the current time is a fixed message rather than a clock value.
		assertEquals("The Simulation is Not Running...", service.getCurrentSimulationTime(sessionID)) ;
		service.setMAFile(sessionID, "relay.ma", attach(write("relay.ma", RELAY))) ;
		// A one-minute run outlasts every wait in this test, so it is still going when steered and
		// must be ended by stopSimulation.
		service.setExecutionTime(sessionID, "00:01:00:000") ;
		service.startSimulationService(sessionID) ;
		while(!service.isSimRunning(sessionID))
			Thread.sleep(50) ;
		Thread.sleep(1500) ;
		String time = service.getCurrentSimulationTime(sessionID) ;
		// After about 1.5 s of running, the simulated clock must read at least one and less than
		// ten seconds.
		assertTrue(time, time.matches("00:00:0[1-9]:\\d\\d\\d")) ;
		service.insertExternalEvent(sessionID, "00:00:02:000", "in", 7) ;
		Thread.sleep(1500) ;
		long stopped = System.currentTimeMillis() ;
		// Timing from just before the stop, the run must end within 10 s rather than running its
		// full minute.
		service.stopSimulation(sessionID) ;
		while(service.isSimRunning(sessionID))
			Thread.sleep(50) ;
		assertTrue("the run ended early", System.currentTimeMillis() - stopped < 10000) ;
		assertTrue(read(service.retrieveOutputFile(sessionID)).contains(" out 7")) ;
		// The engine log of a stopped run is marked "(stopped)".
		assertTrue(new String(Files.readAllBytes(new File(sessionFolder(HOME, sessionID), "simulationLog_0.log").toPath())).contains("(stopped)")) ;

		// A new session, so the kill runs on a fresh run and not on the stopped one.
		sessionID = logIn(service) ;
		service.setMAFile(sessionID, "relay.ma", attach(write("relay.ma", RELAY))) ;
		service.setExecutionTime(sessionID, "00:01:00:000") ;
		service.startSimulationService(sessionID) ;
		// the engine answers with its clock once its run is going
		while(!String.valueOf(service.getCurrentSimulationTime(sessionID)).matches("\\d.*"))
			Thread.sleep(50) ;
		service.killSimulation(sessionID) ;
		// Right after killSimulation the service already reports that no run is going.
		assertFalse(service.isSimRunning(sessionID)) ;
		File log = new File(sessionFolder(HOME, sessionID), "simulationLog_0.log") ;
		// Waits up to 100 × 100 ms = 10 s for the log to say the run ended, then checks that it
		// was marked stopped.
		for(int i = 0; i < 100 && !new String(Files.readAllBytes(log.toPath())).contains("Simulation ended") ; ++i)
			Thread.sleep(100) ;
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("(stopped)")) ;
	}

	@Test
	public void deletesASession() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		File folder = sessionFolder(HOME, sessionID) ;
		assertTrue(folder.exists()) ;
		// Both arguments are the same id here: the session that asks and the session to delete.
		assertTrue(service.deleteSession(sessionID, sessionID).startsWith("The session has been deleted successfully")) ;
		// The folder may be removed after deleteSession returns, so this waits up to 50 × 100 ms =
		// 5 s.
		for(int i = 0; i < 50 && folder.exists(); ++i)
			Thread.sleep(100) ;
		assertFalse(folder.exists()) ;
		try{
			service.getStatus(sessionID) ;
			fail("a deleted session was served") ;
		}catch(Exception e){
			assertTrue(e.getMessage(), e.getMessage().contains("Invalid SessionID...")) ;
		}
	}

	@Test
	public void clientProgramsRunTheFireModel() throws Exception{
		File archive = new File(PROJECT, "build/testcase1/simulationLog.tar") ;
		// An archive left by an earlier run is deleted first, so it can't satisfy the assertion.
		archive.delete() ;
		TestCase1.main(new String[0]) ;
		assertTrue(new String(Files.readAllBytes(archive.toPath())).contains("X / 00:00:00:000 / fire(2,3) / in / 4")) ;
		// TestFire1 passes as long as it returns without throwing.
		TestFire1.main(new String[0]) ;
	}

	@Test(timeout = 120000)
	public void clientProgramsSaveTheArchiveAsSentAndSeeShortRunsEnd() throws Exception{
		logIn(service()) ;	// the service has its home before the clients have theirs
		// The clients get a home of their own, holding only the files they read.
		File home = Files.createTempDirectory("cdpp-client").toFile() ;
		File samples = new File(home, "SimulationService/samples/fire") ;
		samples.mkdirs() ;
		new File(home, "SimulationService/build/testcase1").mkdirs() ;
		for(String name : new String[] {"fire.val", "fire.xml", "grid_fire1.xml"})
			Files.copy(new File(PROJECT, "samples/fire/" + name).toPath(), new File(samples, name).toPath()) ;
		// a model named in Latin-1: the log archive holds a byte that is no UTF-8
		Files.write(new File(samples, "fire.ma").toPath(), RELAY.replace("relay", "caf\u00e9").getBytes("ISO-8859-1")) ;
		// The clients locate their files through user.home. The finally block puts HOME back so
		// the other tests in this JVM keep using it.
		System.setProperty("user.home", home.getPath()) ;
		try{
			TestCase1.main(new String[0]) ;
			byte[] archive = Files.readAllBytes(new File(home, "SimulationService/build/testcase1/simulationLog.tar").toPath()) ;
			assertTrue(new String(archive, "ISO-8859-1").contains("Atomic model caf\u00e9 : Queue")) ;
			// a model without [top]: its run is over before the client first looks
			Files.write(new File(samples, "fire.ma").toPath(), "[fire]\ntype : cell\n".getBytes("UTF-8")) ;
			TestFire1.main(new String[0]) ;
		}finally{
			System.setProperty("user.home", HOME.getPath()) ;
		}
	}
}
