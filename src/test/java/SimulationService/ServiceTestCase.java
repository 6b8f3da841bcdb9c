package SimulationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SimulationService.stubs.CDppPortType;
import SimulationService.stubs.CDppPortTypeServiceLocator;

import java.io.File;
import java.net.BindException;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Starts the service as the README does (SimpleAxisServer, server-config.wsdd) on port 8080,
 * with a home folder of its own whose SimulationService folder shares this checkout's build.
 */
public abstract class ServiceTestCase {

	/**
	 * The working directory must be the checkout's root.
	 */
	protected static final File PROJECT = new File("").getAbsoluteFile() ;
	/**
	 * This must stay below PROJECT: newHome reads PROJECT, and static fields are set in text
	 * order.
	 */
	protected static final File HOME = newHome("cdpp-master") ;
	private static SimpleAxisServer server ;

	static{
		// This runs at class load, before any @BeforeClass, so the server in this JVM starts with
		// these properties.
		System.setProperty("user.home", HOME.getPath()) ;
		System.setProperty("cdpp.address", "localhost:8080") ;
	}

	/** a home folder whose SimulationService folder links this checkout's build, workspace and samples */
	protected static File newHome(String name){
		try{
			File home = Files.createTempDirectory(name).toFile() ;
			File program = new File(home, "SimulationService") ;
			program.mkdir() ;
			for(String part : new String[] {"build", "workspace", "samples"})
				Files.createSymbolicLink(new File(program, part).toPath(), new File(PROJECT, part).toPath()) ;
			return home ;
		}catch(Exception e){
			// This is called from a static field initializer, which can't throw checked
			// exceptions.
			throw new RuntimeException(e) ;
		}
	}

	@BeforeClass
	public static void startService() throws Exception{
		server = new SimpleAxisServer(8) ;
		// the server stopped by the class before frees the port only when its accept loop ends
		for(int i = 0; server.getServerSocket() == null; ++i){
			try{
				server.setServerSocket(new ServerSocket(8080)) ;
			}catch(BindException e){
				// This gives up after 101 tries, about 10 s.
				if(i == 100)
					throw e ;
				Thread.sleep(100) ;
			}
		}
		server.start(true) ;
	}

	@AfterClass
	public static void stopService(){
		server.stop() ;
	}

	protected static CDppPortType service() throws Exception{
		return new CDppPortTypeServiceLocator().getCDppPortType() ;
	}

	protected static int logIn(CDppPortType service) throws Exception{
		return service.authenticate("testuser", "mtvoHaWPDJ6zXXLehMRhPSsOO1o=", false, -1) ;
	}

	protected static DataHandler attach(File file){
		return new DataHandler(new FileDataSource(file)) ;
	}

	protected static DataHandler sample(String path){
		return attach(new File(PROJECT, "samples/" + path)) ;
	}

	protected static File write(String name, String text) throws Exception{
		// Each file gets a temporary folder of its own, so it keeps its exact name and two files
		// of one name don't clash.
		File file = new File(Files.createTempDirectory("cdpp-input").toFile(), name) ;
		Files.write(file.toPath(), text.getBytes("UTF-8")) ;
		return file ;
	}

	protected static String read(DataHandler received) throws Exception{
		// The handler's name is taken as a local file path. Bytes that aren't UTF-8 don't survive
		// this, so the Latin-1 test reads the archive's bytes itself.
		return new String(Files.readAllBytes(new File(received.getName()).toPath()), "UTF-8") ;
	}

	protected static File sessionFolder(File home, int sessionID){
		return new File(home, "SimulationService/cdppSessions/" + sessionID) ;
	}

	/** waits for the run to start, then to end */
	protected static void waitForRun(CDppPortType service, int sessionID) throws Exception{
		// One 120 s deadline covers both the start and the end.
		long end = System.currentTimeMillis() + 120000 ;
		String status ;
		// COMPILING counts as not yet started.
		while(((status = service.getStatus(sessionID)).equals("IDLE") || status.equals("COMPILING")) && System.currentTimeMillis() < end)
			Thread.sleep(50) ;
		assertTrue("the run started", service.isSimRunning(sessionID)) ;
		while(service.isSimRunning(sessionID) && System.currentTimeMillis() < end)
			Thread.sleep(100) ;
		// This fails if the deadline passed with the run still going.
		assertTrue("the run ended", !service.isSimRunning(sessionID)) ;
	}

	/** starts one more run in a session whose last run is DONE, and waits for it to end DONE too */
	protected static void runAgain(CDppPortType service, int sessionID) throws Exception{
		service.startSimulationService(sessionID) ;
		// the last run's DONE stands until the new run compiles or runs
		for(int i = 0; i < 3000 && !service.isSimRunning(sessionID) && service.getStatus(sessionID).equals("DONE"); ++i)
			Thread.sleep(20) ;
		waitForRun(service, sessionID) ;
		assertEquals("DONE", service.getStatus(sessionID)) ;
	}
}
