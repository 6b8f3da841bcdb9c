/*
 * Tests that DEVS atomic models sent as .cpp/.h pairs with setDEVSModel are compiled before a run.
 * The status goes COMPILING, then DONE, and the compiler's output lands in the session log. A
 * model that fails to compile ends the run as FAILED, with no simulation running. Both tests use
 * the service and helpers from ServiceTestCase.
 */
package SimulationService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import SimulationService.stubs.CDppPortType;

import org.junit.Test;

/** DEVS atomic models sent with setDEVSModel are compiled into the engine of the next run. */
public class DEVSModelTest extends ServiceTestCase {

	/**
	 * Builds a header declaring a class derived from Atomic whose constructor name defaults to the
	 * type. For example, header("T") declares class T with externalFunction(double).
	 */
	private static String header(String type){
		// no include guard: register.cpp must include each model once
		return "#include \"atomic.h\"\n\nclass " + type + " : public Atomic\n{\npublic:\n"
				+ "\t" + type + "(const std::string &name = \"" + type + "\") : Atomic(name) {}\n\tdouble externalFunction(double value);\n};\n" ;
	}

	@Test
	public void compilesAndRunsTheModelsSent() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		service.setMAFile(sessionID, "pipeline.ma", attach(write("pipeline.ma", "[top]\ncomponents : t1@T u1@U\nin : in\nout : out\n"
				+ "link : in in@t1\nlink : out@t1 in@u1\nlink : out@u1 out\n"))) ;
		service.setEventFile(sessionID, "pipeline.ev", attach(write("pipeline.ev", "00:00:00:100 in 3\n"))) ;
		service.setDEVSModel(sessionID, "T.cpp", attach(write("T.cpp", "#include \"T.h\"\n\ndouble T::externalFunction(double value)\n{\n\treturn value * 2;\n}\n")),
				"T.h", attach(write("T.h", header("T")))) ;
		// U writes much to its error stream, which the session log takes
		service.setDEVSModel(sessionID, "U.cpp", attach(write("U.cpp", "#include \"U.h\"\n#include <iostream>\n\ndouble U::externalFunction(double value)\n{\n"
				+ "\tstd::cerr << std::string(100000, '!') << std::endl;\n\treturn value + 1;\n}\n")),
				"U.h", attach(write("U.h", header("U")))) ;
		service.startSimulationService(sessionID) ;
		// Polls every 20 ms for up to 60 s so that a short COMPILING phase isn't missed.
		long end = System.currentTimeMillis() + 60000 ;
		while(!service.getStatus(sessionID).equals("COMPILING") && System.currentTimeMillis() < end)
			Thread.sleep(20) ;
		assertEquals("COMPILING", service.getStatus(sessionID)) ;
		waitForRun(service, sessionID) ;
		assertEquals("DONE", service.getStatus(sessionID)) ;

		String sessionLog = read(service.retrieveSessionLogFile(sessionID)) ;
		// The session log must show compile commands for both sent models.
		assertTrue(sessionLog, sessionLog.contains("T.o T.cpp") && sessionLog.contains("U.o U.cpp")) ;
		// The session log shows the compiler errors section and U's flood of '!' written to its
		// error stream.
		assertTrue(sessionLog.contains("-Errors-") && sessionLog.contains("!!!!!!!!")) ;
		String log = read(service.retrieveLogFile(sessionID)) ;
		// The engine of this run lists the two sent models next to Generator and Queue.
		assertTrue(log, log.contains("Registered atomic models: Generator Queue T U")) ;
		assertTrue(log.contains("Atomic model t1 : T")) ;
		assertTrue(read(service.retrieveOutputFile(sessionID)).contains("00:00:00:100 out 7")) ;

		// a second run in the same session builds the models in once more
		runAgain(service, sessionID) ;
	}

	@Test
	public void endsARunWhoseModelDoesNotCompile() throws Exception{
		CDppPortType service = service() ;
		int sessionID = logIn(service) ;
		service.setMAFile(sessionID, "broken.ma", attach(write("broken.ma", "[top]\ncomponents : b1@B\n"))) ;
		service.setDEVSModel(sessionID, "B.cpp", attach(write("B.cpp", "#include \"B.h\"\n\ndouble B::externalFunction(double value)\n{\n\treturn valu;\n}\n")),
				"B.h", attach(write("B.h", header("B")))) ;
		service.startSimulationService(sessionID) ;
		long end = System.currentTimeMillis() + 60000 ;
		// Waits up to 60 s while the run is IDLE or COMPILING, then expects FAILED rather than a
		// run.
		while(service.getStatus(sessionID).matches("IDLE|COMPILING") && System.currentTimeMillis() < end)
			Thread.sleep(50) ;
		assertEquals("FAILED", service.getStatus(sessionID)) ;
		assertFalse(service.isSimRunning(sessionID)) ;
		assertTrue(read(service.retrieveSessionLogFile(sessionID)).contains("not declared")) ;
	}
}
