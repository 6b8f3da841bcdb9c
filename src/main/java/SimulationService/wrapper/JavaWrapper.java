/*
 * Runs simulation sessions on behalf of authenticated users, one JavaWrapper per session. Logging
 * in creates or reattaches a session directory under the home directory and registers the wrapper
 * in two static tables: user name to session id, and session id to wrapper. Later calls on that
 * wrapper copy uploaded attachments into the directory and add command-line arguments, then
 * startSimulationService launches the simulator on a background thread and a native message
 * monitor on a second thread, both driven through run(). When this host is machine 0 of a grid
 * configuration, it first creates matching sessions on the other machines through web-service
 * stubs and sends them the input files. After the local process ends it stops those sessions and
 * collects their log files. Native methods keyed by the session id share the session's state with
 * the library loaded in the static initializer.
 */
package SimulationService.wrapper;

import SimulationService.pstubs.PCDppPortTypeServiceLocator;
import SimulationService.stubs.CDppPortType;
import SimulationService.stubs.CDppPortTypeService;
import SimulationService.stubs.CDppPortTypeServiceLocator;
import SimulationService.utils.Parser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

/**
 * Each instance holds one session's paths, arguments and partition tables. It is Runnable so that
 * the same object can serve as both the simulator thread and the message-monitor thread;
 * threadOption selects which of the two a thread runs.
 */
public class JavaWrapper implements Runnable{
	
	/**
	 * Compared with the role that Parser returns for the logged-in user before the user-management
	 * calls are allowed.
	 */
	private static final String ROLE_ADMIN = "admin" ;
	private static final String ROLE_USER = "user" ;
     //PCDpp instance 
	private boolean isPCDpp = false ;
	//local member variables
	private int numberOfNodes = 1; 
	/**
	 * Read only by machineForModel, which returns -1 for slave sessions.
	 */
	private boolean isSlave = false ; 
	/**
	 * For a new session this is a random value in 0..999999. A slave session uses the id its
	 * master supplies, so the same id names the session on every machine and in every native call.
	 */
	private int sessionID = 0 ;
	private String userName = null ;
	
	//static Member variables 
	private static String homeDir = null ; 
	/**
	 * Static fields are set once in the static initializer and shared by every session in the JVM.
	 */
	private static String cdppParentPath = null ;
	private static String cdppSrcPath = null ;
	private static String fileSeparator = null ;
	private static Hashtable<String, String> usersDB = new Hashtable<String, String>() ;
	private static Hashtable<String, String> userRoles = new Hashtable<String, String>() ;
	
	//Dynamic member variables 
	private String cdppPath = null; 
	/**
	 * Set by run() to COMPILING, RUNNING, DONE or FAILED and returned as is by getStatus.
	 */
	private String status = "IDLE" ; 
	/**
	 * Holds the root directory under which each session gets a subdirectory named after its id.
	 */
	private static File cdppParentDir = null ; 
	/**
	 * Static, so each initialize call replaces it for all instances. It is only read later in that
	 * same call, by copyDirs.
	 */
	private static File cdppSrcDir = null  ; 
	private File cdppDir = null ;
	private String []commandArgs  = null ;
	/**
	 * Written by the simulator thread and read by request threads, so it is volatile.
	 */
	private volatile boolean simRunning = false; 
	private Process simProcess = null ;
	private String simTime  = null ;
	private String maFileName = null;
	private String logFileName = null;
	private String eventFileName = null ;
	private String sessionLogFileName = null ;
	private String supportFileName = null ;
	/**
	 * Holds bare file names only. They are resolved against cdppDir when forwarded to slave
	 * machines.
	 */
	private Set<String> includeFiles = new HashSet<String>() ;
	private String tmpFileName = null ;
	private String gridConfigFileName = null ;
	private String[] DEVSFileNames = new String[10] ;
	private String outputFileName = null ;
	private String parsingInfoFileName = null ;
	private String partitionFileName = null ;
	private String currentSimulationTime = null ;
	private int machineID = 0;
	private BufferedWriter logOut = null ;
	private Set<String> devsModels = new HashSet<String>() ;
	private boolean isDEVS = false ;
	/**
	 * A HashSet, so a repeated argument string collapses into one entry. The simulator also
	 * receives the arguments in hash order, not in the order they were added.
	 */
	private Set<String> simArguments = new HashSet<String>() ;
	private Hashtable<String,Integer> remoteModelPartitions  ;
	/**
	 * Allows at most one session per user name. Authenticating again replaces the earlier entry
	 * after logOff.
	 */
	private static Hashtable<String,Integer> users_SessionIDs  = new Hashtable<String,Integer>();
	/**
	 * Lets static entry points such as getMachineID, machineForModel and sendRemoteMessage reach a
	 * session's instance from its id alone.
	 */
	private static Hashtable<Integer,JavaWrapper> sessions_Wrappers = new Hashtable<Integer,JavaWrapper>() ;
	/**
	 * Maps machine id to web-service address. Id 0 is treated as the master, and slave stubs are
	 * stored at index id-1.
	 */
	private Hashtable<Integer,String> machineURIs;
	private Hashtable<String,Integer> modelPartitions;
	private Hashtable<String,Integer> zonePartitions;
	/**
	 * For a master session, index i holds the stub for machine id i+1. It is rebuilt by
	 * initializeSlaveSessions and by deleteSlaveSession.
	 */
	private CDppPortType[] slaveSimPorts;
	private volatile boolean threadSuspended = false ;
	private Thread simThread ;
	private Thread messageMonitorThread; 
	static String[] command = null ; 
	static Enumeration e = null ; 
	/**
	 * A handshake between startSimulationService and run(). It is volatile so that the starter's
	 * spin loop sees run() change it.
	 */
	private volatile String threadOption = null ; 
	/**
	 * One log shared by all sessions, opened in the static initializer.
	 */
	private static BufferedWriter applicationLog = null ;
	/**
	 * Set only by connectToExsistingSession. It changes how retrieveLogFileName builds its result.
	 */
	private boolean isExsistingSession = false ;
	
	
	//initializing the static fields
	static{		
		InetAddress localMachine = null ;
	     try{
	    	   localMachine = InetAddress.getLocalHost();
	     }catch(Exception e){
	    	 e.printStackTrace();
	     }
	     String hostName = localMachine.getHostName() ;
		fileSeparator = System.getProperty("file.separator");
		// Hosts whose name contains "node" get their own subdirectory under user.home. For
		// example, host node3 uses ~/node3 as homeDir, while any other host uses ~ directly.
		if(hostName.indexOf("node")==-1)
			homeDir = System.getProperty("user.home") ;
		else
			homeDir = System.getProperty("user.home")+fileSeparator+hostName ;
		
		//get the path to the cdpp distribution
		fileSeparator = System.getProperty("file.separator");
		// For example, with homeDir /home/u this gives /home/u/SimulationService/cdppSessions.
		// mkdir creates only that last level, so SimulationService must already exist.
		cdppParentPath	= homeDir+ fileSeparator + "SimulationService" + fileSeparator + "cdppSessions" ;
		cdppParentDir = new File(cdppParentPath) ;
		cdppParentDir.mkdir() ;
		
		// Loads the library that implements every native method below. It must come before
		// setCDppParentPath, which is the first native call.
		System.load(homeDir+fileSeparator+"SimulationService/build/SimulationService/wrapper/libwrapperproxy.so") ;
		// Passes the session root to the native side, which is then expected to find session
		// directories by id beneath it.
		setCDppParentPath(cdppParentPath);	
		
		//create the application log file 
		try{
			// FileWriter without append truncates the application log each time the class is
			// loaded.
			applicationLog = new BufferedWriter(new FileWriter(new File(homeDir + fileSeparator + "SimulationService.log"))) ;
			applicationLog.write("*********************************************************") ;
			applicationLog.flush() ;
		}catch(Exception e){
			
		}
		
	}
	
	//native methods 
	public static native void setCDppParentPath(String path);
	/**
	 * All native calls identify their session only by the integer id.
	 */
	public static native void initializeNewSession(int sessionId);
	public native String getCurrentSimulationTime(int sessionId) ;
	public native void insertExternalEvent(int sessionId,String time, String port, double value) ;
	public static native void receiveRemoteMessageByProxy(int sessionId, int msgType,String msgTime, int srcPort, String nextTime,int PortId, double value, int senderModelId,boolean isFromSlave, int destPort) ;
	public static native void stopSimulationSession(int sessionId) ;
	public static native void addZonePartition(int sessionID, String zone, int machineID) ; 
    private native void startMessageMonitor(int sessionId);
	public static native void initializeEnvironment() ;
	//user management 
	public String getUserRole(String userName) throws Exception{
		// Any Parser failure is rethrown as a generic Exception that names the user; the original
		// cause is dropped.
		String userRole = null ;
		try{
			userRole = Parser.getRole(userName) ;
		}catch(Exception e){
			throw new Exception("Error occured while retrieving the role of: "+userName);
		}
		return userRole ;
	}
	
	public String addUser(String userName, String password, String role) throws Exception{
		
		// The admin check uses the role of this session's own user (the field), while the
		// parameter names the account being created.
		if(getUserRole(this.userName).equals(ROLE_ADMIN)){
			try{
				Parser.addUser(userName, password, role) ;
			}catch(Exception e){
				throw new Exception(e.getMessage()) ;
			}
		}else{
			throw new Exception("Only administrators have the right to do that!");
		}
		// A Parser failure is rethrown with only its message; success returns a fixed confirmation
		// text.
		return new String("The user was added successfully!") ;
	}
	
	public String delUser(String userName) throws Exception{
		
		// Same admin gate as addUser; only the account given as the parameter is removed.
		if(getUserRole(this.userName).equals(ROLE_ADMIN)){
			try{
				Parser.delUser(userName) ;
			}catch(Exception e){
				throw new Exception(e.getMessage()) ;
			}
		}else{
			throw new Exception("Only administrators have the right to do that!");
		}
		return new String("The user was deleted successfully!") ;
	}
	
	public String updateUserInfo(String userName, String password, String role) throws Exception{
		
		// The role is looked up once for the console line and again for the check below, so Parser
		// is consulted twice.
		String myRole = getUserRole(this.userName) ;
		System.out.println("The role of "+this.userName +" is "+ myRole) ;
		
		
		if(getUserRole(this.userName).equals(ROLE_ADMIN)){
			try{
				Parser.updateUserInfo(userName, password, role) ;
			}catch(Exception e){
				throw new Exception(e.getMessage()) ;
			}
		}else{
			throw new Exception("Only administrators have the right to do that!");
		}
		return new String("The user info was updated successfully!") ;
	}
	
	public void addMachine(Integer machineId, String uri)
    {
		// Null arguments are ignored without error. A repeated machine id replaces the earlier
		// address.
		if(machineId == null || uri == null)
			return;

		// These tables are created in the constructor, so they are never null here.
		machineURIs.put(machineId, uri); 
    }
	
	public void addModelPartition(String model, Integer machineId)
    {
		if(model == null || machineId == null)
			return;

	   	modelPartitions.put(model, machineId);
    }

	public void addZonePartition(String zone, Integer machineId)
    {
		// not validating whether the machine id exists or not
		
		if(zone == null || machineId == null)
			return;

		zonePartitions.put(zone, machineId);
    }
    
	
	//authentication and session initialization 
	public static int authenticate(String userName, String password, boolean isPCDpp) throws Exception{
		
		// Credentials are checked first. A valid user who is already logged in has the old
		// session's table entries removed before a new session is made. Invalid credentials return
		// -1 and leave any existing login in place.
		boolean validUser = isValidUser(userName, password) ;
		if(isLoggedIn(userName) && validUser){  
			logOff(users_SessionIDs.get(userName)) ;
		}
		// -1 signals only bad credentials. A session that fails to initialize throws from
		// createNewSession instead.
		int sessionID = -1 ; 
		if(validUser){
		     sessionID = createNewSession(userName,isPCDpp)  ; 	
		}
		return sessionID ;
	}
	
	//exsisting session authentication
	public static int authenticate(String userName, String password,boolean isPCDpp, boolean exsistingSession, int sessionID) throws Exception{
		// Same as the three-argument form, but with exsistingSession set it reattaches to a
		// session directory left on disk instead of copying a fresh one.
		boolean validUser = isValidUser(userName, password) ;
		if(isLoggedIn(userName) && validUser)
			logOff(users_SessionIDs.get(userName)) ;
		
		int sesID = -1 ;
		if(validUser){
			if(exsistingSession)
				sesID = connectToExsistingSession(userName, sessionID,isPCDpp) ;
			else
				sesID = createNewSession(userName,isPCDpp) ;
		}
		return sesID ;
	}
	
	//return true if this user is already logged in 
	public static boolean isLoggedIn(String userName){
		
		// Looks only at the in-memory table, so sessions from an earlier JVM run count as not
		// logged in.
		if(users_SessionIDs.containsKey(userName))
			return true ;
		return false ;
	}
	
	//returns true if the session id passed in, is valid
	public static boolean isValidSession(int sessionID){

		// A linear search over the table's values. An id counts as valid only while some user is
		// mapped to it.
		return users_SessionIDs.containsValue(new Integer(sessionID)) ;
	}
	
	public static boolean logOff(int sessionID){
		// Scans every user to find the one mapped to this id; the one-session-per-user rule means
		// at most one can match.
		Enumeration<String> e = users_SessionIDs.keys() ;
		String userName = null ;
		while(e.hasMoreElements()){
			String tempUserName = e.nextElement() ;
			if(users_SessionIDs.get(tempUserName).intValue() == sessionID)
				userName = tempUserName ;
		}
		if(userName != null){
			users_SessionIDs.remove(userName) ;
			// Only the in-memory mappings are removed. The session directory and any running
			// simulator process are not touched.
			sessions_Wrappers.remove(new Integer(sessionID)) ;
		}
		
		// Returns true even when the id was not found.
		return true ;
	}
	
	private static int connectToExsistingSession(String userName, int sessionID, boolean isPCDpp) throws Exception{
		// The owner file written by initialize holds the user name as UTF-8 with no line end. The
		// comparison is exact, so only the same user can reattach, and -1 is returned otherwise.
		File ownerFile = new File(cdppParentPath+fileSeparator+sessionID+fileSeparator+"owner") ;
		if(!ownerFile.exists() || !userName.equals(new String(Files.readAllBytes(ownerFile.toPath()), "UTF-8")))
			return -1 ;
		// Neither the directory copy nor the native initializeNewSession is run here; the files
		// already on disk are reused.
		JavaWrapper wrapper = new JavaWrapper(isPCDpp) ;
		wrapper.sessionID = sessionID ;
		wrapper.userName = userName ;
		wrapper.isExsistingSession = true ;
		users_SessionIDs.put(userName, new Integer(wrapper.sessionID)) ; 
		sessions_Wrappers.put(new Integer(wrapper.sessionID), wrapper) ; 
		
		// These paths mirror the ones built in initialize and must stay in step with them.
		wrapper.cdppPath=cdppParentPath+fileSeparator+ sessionID ;
		wrapper.cdppDir = new File(wrapper.cdppPath) ;
		wrapper.sessionLogFileName = wrapper.cdppDir +fileSeparator + "sessionLog.log" ;
		wrapper.outputFileName = wrapper.cdppDir + fileSeparator+"simulationOut.out" ;
		wrapper.logFileName = wrapper.cdppDir + fileSeparator + "simulationLog_0.log" ;
		wrapper.parsingInfoFileName = wrapper.cdppDir +fileSeparator + "parsingInfo.txt" ;
		wrapper.tmpFileName = wrapper.cdppDir + fileSeparator + "tmp.ma" ;  
		
		// Only the base arguments are restored. maFileName stays null, so startSimulationService
		// throws until setMAFile is called again in this session.
		wrapper.simArguments.add("-lsimulationLog_0.log") ;
		wrapper.simArguments.add("-o"+wrapper.outputFileName) ;
		
		if(!isPCDpp)
		{
		   wrapper.simArguments.add("-i"+wrapper.sessionID) ;
		   wrapper.simArguments.add("-z"+wrapper.cdppPath+fileSeparator+"ftok.dum");
		}
		
		return wrapper.sessionID ;
	}
	
    private static int createNewSession(String userName, boolean isPCDpp) throws Exception{
		
		JavaWrapper wrapper = new JavaWrapper(isPCDpp) ;
		// nextInt(1000000) yields an id from 0 to 999999.
		wrapper.sessionID = new SecureRandom().nextInt(1000000) ;
		wrapper.userName = userName ;
		applicationLog.write(wrapper.sessionID+":"+"createNewSession: creating new session for "+userName); applicationLog.newLine() ; applicationLog.flush() ; 
		// The session is registered in both tables before initialize runs.
		users_SessionIDs.put(userName, new Integer(wrapper.sessionID)) ; 
		sessions_Wrappers.put(new Integer(wrapper.sessionID), wrapper) ;
		
		// A false result from initialize becomes an exception that carries the session id.
		if(wrapper.initialize())
		    return wrapper.sessionID ; 
		else 
		    throw new Exception("Error:Error initializing session : "+wrapper.sessionID);
			
	}
	
    /**
     * Builds a slave session under the id chosen by the master, so every machine uses the same id.
     * Slaves are always non-PCDpp, and the result is initialize's success flag.
     */
    public static boolean createSlaveSession(int sessionID, String userName) throws Exception{
		
    	applicationLog.write(sessionID+":"+"crateSlaveSession:--------- at the begining----------") ; applicationLog.newLine() ;applicationLog.flush() ;
		JavaWrapper wrapper = new JavaWrapper(false) ;
		wrapper.sessionID = sessionID ;
		wrapper.userName = userName ;
		users_SessionIDs.put(userName, new Integer(wrapper.sessionID)) ; 
		sessions_Wrappers.put(new Integer(wrapper.sessionID), wrapper) ;
		applicationLog.write(sessionID+":"+"crateSlaveSession:--------- at the end -----------") ; applicationLog.newLine() ;applicationLog.flush() ;
		return wrapper.initialize() ; 	
    
    }
	
	//returns a wrapper instance of the given session id 
    public static JavaWrapper getWrapperInstance(int sessionID){
    	// Returns null for an unknown id. getMachineID then throws inside its try, and that caught
    	// exception makes it return -1.
    	return sessions_Wrappers.get(new Integer(sessionID)) ;
    }
	
	private static boolean isValidUser(String userName, String password) throws Exception{
		// Delegates entirely to Parser, whose exceptions propagate to authenticate.
		return Parser.authenticate(userName, password) ;
	}

	/**
	 * Works out which machine this host is by taking its own service address from the generated
	 * locator and looking for an exact match in the session's machineURIs. For example, with {0:
	 * A, 1: B} and a locator address equal to B, the result is 1. An empty table, no match or any
	 * exception gives -1.
	 */
	public static int getMachineID(int sessionID) {
        int result = -1;
        String serviceURI = null;
        String tempStr = null;
        
        try {
        	applicationLog.write(sessionID+":"+"getMachineID: ----- at the begining ------") ;applicationLog.newLine() ;applicationLog.flush() ;
        		// PCDpp sessions read their own address from the PCDpp locator instead.
        		if(!getWrapperInstance(sessionID).isPCDpp)
        			{
        				CDppPortTypeServiceLocator service = new CDppPortTypeServiceLocator(); 
        				serviceURI = service.getCDppPortTypeAddress();
        			}
        		else
        			{ //takes the service address from the PCDpp locator
            			    
        					PCDppPortTypeServiceLocator service = new PCDppPortTypeServiceLocator(); 
        					serviceURI = service.getPCDppPortTypeAddress();
        			}
        		applicationLog.write(sessionID+":"+"getMachineID:serviceURI : "+serviceURI) ; applicationLog.newLine() ;applicationLog.flush() ;
        		if (serviceURI != null) {
        				//iterating through machineURIs to find the machine id
        				Enumeration<Integer> e = getWrapperInstance(sessionID).machineURIs.keys(); 
        				while (e.hasMoreElements()) {
        					Integer i = e.nextElement(); 
        					tempStr = getWrapperInstance(sessionID).machineURIs.get(i);
        					// Strings are compared exactly, so two spellings of the same host give
        					// no match.
        					if (tempStr.equals(serviceURI)) {
        						result = i.intValue(); 
        							applicationLog.write(sessionID+":"+"getMachineID: ----- at the end "+"("+result+")"+" ------") ;applicationLog.newLine() ;applicationLog.flush() ;
        						return result; 
        						}
        					}
        				} 
        
        } 
        catch (Exception e) {
        	e.printStackTrace();
        } 
        // Reached when nothing matched or an exception was caught.
        return result;
    }
	
    public static int machineForModel(int sessionID, String modelName) {
        int result = -1;
        try {
        	applicationLog.write(sessionID+":"+"machineForModel:--------at the begining----------") ;applicationLog.newLine() ;applicationLog.flush() ;
        	JavaWrapper wrapperInstance = null ;
            if((wrapperInstance = getWrapperInstance(sessionID))!=null){
                 // PCDpp and slave sessions only log the miss and keep -1.
                 if ((wrapperInstance.isPCDpp) || (wrapperInstance.isSlave)) {
                       applicationLog.write(sessionID+":"+"machineForModel:could NOT find the machineId for : "+modelName) ;applicationLog.newLine() ;applicationLog.flush() ;
                 }
                 else{
                	      // On a master, this gives the machine id assigned to the model, or -1
                	      // when the model has no partition.
                	      if(wrapperInstance.modelPartitions.containsKey(modelName))
                	         result = wrapperInstance.modelPartitions.get(modelName).intValue();        	    
                 	      }
             }
            else
            	applicationLog.write(sessionID+":"+"machineForModel: got null when executed getWrapperInstance") ;
        }catch (Exception e) {
            e.printStackTrace();
        } 
        return result;
    }
    
    
    /**
     * Sets up a fresh session: it picks the source workspace (PCDPP or DCDPP), creates the session
     * directory, copies the workspace into it, records the owner, adds the base arguments and, for
     * non-PCDpp sessions, initializes the native side. Any exception is printed and turned into
     * false.
     */
    private boolean initialize() {
		
		try{
			applicationLog.write(sessionID+":"+"initilaize--------at the begining-----------") ;applicationLog.newLine() ;applicationLog.flush() ;
	    	//get the path to the cdpp distribution 
		    if(isPCDpp)
		    	cdppSrcPath	= homeDir+ fileSeparator + "SimulationService" + fileSeparator + "workspace" + fileSeparator + "PCDPP" ;
		    else if(!isPCDpp)
		    	cdppSrcPath	= homeDir+ fileSeparator + "SimulationService" + fileSeparator + "workspace" + fileSeparator + "DCDPP" ;
		    
		    applicationLog.write(sessionID+":"+"initilaize--------before cdppSrcDir-----------") ;applicationLog.newLine() ;applicationLog.flush() ;
		    // The static field is overwritten on each call, so it reflects only the session being
		    // initialized now.
		    cdppSrcDir = new File(cdppSrcPath) ;
		    //initialize the session dir
		    applicationLog.write(sessionID+":"+"initilaize--------before setting cdppPath-----------") ;applicationLog.newLine() ;applicationLog.flush() ;
			cdppPath=cdppParentPath+fileSeparator+sessionID ;
			cdppDir = new File(cdppPath) ;
			// mkdir creates a single level; its parent was created in the static initializer.
			cdppDir.mkdir() ;
			applicationLog.write(sessionID+":"+"initilaize--------after setting cdppPath----------") ;applicationLog.newLine() ;applicationLog.flush() ;
			sessionLogFileName = cdppDir +fileSeparator + "sessionLog.log" ;
			outputFileName = cdppDir + fileSeparator+"simulationOut.out" ;
			logFileName = cdppDir + fileSeparator + "simulationLog_0.log" ;
			parsingInfoFileName = cdppDir +fileSeparator + "parsingInfo.txt" ;
			tmpFileName = cdppDir + fileSeparator + "tmp.ma" ;  
			applicationLog.write(sessionID+":"+"initilaize--------before copyDirs-----------") ;applicationLog.newLine() ;applicationLog.flush() ;
			// Copies the whole workspace except files ending in .o.
			copyDirs(cdppSrcDir, cdppDir) ;
			// connectToExsistingSession later compares this exact content with the user name.
			Files.write(new File(cdppDir, "owner").toPath(), userName.getBytes("UTF-8")) ;
			applicationLog.write(sessionID+":"+"initilaize--------after copyDirs-----------") ;applicationLog.newLine() ;applicationLog.flush() ;
			// The log argument is relative because the simulator runs with cdppDir as its working
			// directory; the output path is absolute.
			simArguments.add("-lsimulationLog_0.log") ;
			simArguments.add("-o"+outputFileName) ;
			
			if(!isPCDpp)
			{
			   // Only non-PCDpp sessions get the session id and the ftok.dum path as arguments.
			   simArguments.add("-i"+sessionID) ;
			   simArguments.add("-z"+cdppPath+fileSeparator+"ftok.dum");
			}
			
			applicationLog.write(sessionID+":"+"initilaize: before initializeNewSession") ;applicationLog.newLine() ;applicationLog.flush() ;
			
			// The native session is created last, after the directory and files exist.
			if(!isPCDpp)
		       initializeNewSession(sessionID) ;
			
			applicationLog.write(sessionID+":"+"initilaize:--------at the end----------") ;applicationLog.newLine() ;applicationLog.flush() ;
			return true ; 
		
		}catch(Exception e){
			e.printStackTrace() ;
		} 
		
		return false; 
	}
    
    /**
     * Creates only the per-session partition tables. Paths, the session id and the user are filled
     * in by the factory methods.
     */
    public JavaWrapper(boolean isPCDpp){
    	this.isPCDpp = isPCDpp ;
		machineURIs = new Hashtable<Integer,String> ();
		modelPartitions = new Hashtable<String, Integer> ();
		zonePartitions = new Hashtable<String, Integer> ();
		remoteModelPartitions = new Hashtable<String, Integer> ();
    }
 	/**
 	 * Used only on a master (machine 0). It builds a stub for every other machine, then in turn
 	 * creates the slave session, sends the files and starts it. The first failure returns false,
 	 * and machines later in the array are not contacted.
 	 */
 	private boolean initializeSlaveSessions(){
 		
        try{
        applicationLog.write(sessionID+"initializeSlaveSessions:-------at the begining---------") ;applicationLog.newLine() ;applicationLog.flush() ;
        }catch(Exception e){
        	
        }
		// The enumeration is taken before the array is sized, but both come from the same
		// unchanged table.
		Enumeration<Integer> e = machineURIs.keys(); 
		
		// The array has one entry per non-master machine. machineURIs cannot be empty here,
		// because the caller only reaches this method when getMachineID found id 0.
		if(!isPCDpp) 
			slaveSimPorts = new CDppPortType[machineURIs.size()-1];
		else
			slaveSimPorts = new CDppPortType[1];
		
		// Entries start as null, and one stays null if its id is skipped.
		for(int m=0; m<slaveSimPorts.length; ++m)
		slaveSimPorts[m] = null;
		CDppPortTypeService service = new CDppPortTypeServiceLocator();
		
		//initialize the slave sessions if we are not running on PCDpp
		if(!isPCDpp){
			while (e.hasMoreElements()) {
			Integer i = e.nextElement(); 
			int masterMachineId = 0;
			//skipping initializing the slaveSession if this is the master machine itself
			
			try {
				// Machine 0 is this master and gets no stub.
				if(i.intValue()!=masterMachineId){
					String serviceAddress = machineURIs.get(i);           
					URL serviceURL = new URL(serviceAddress);
					// Machine ids must run from 0 up without gaps. With {0,1,2} the array has
					// length 2 and ids 1 and 2 go to index 0 and 1. With {0,5} the array has
					// length 1, so index 4 throws and the method returns false.
					slaveSimPorts[i.intValue()-1] = service.getCDppPortType(serviceURL);
					}
				}catch(Exception exp) {
					exp.printStackTrace();
					return false;
					} 
				}
			
			}else{
				 try {
					// For PCDpp the key is size()-1, which is the highest id when ids run from 0.
					// With two machines that is id 1.
					String serviceAddress = machineURIs.get(machineURIs.size()-1);
					URL serviceURL = new URL(serviceAddress);
					slaveSimPorts[0] = service.getCDppPortType(serviceURL);
					}catch(Exception exp_) {
						try{
							applicationLog.write(exp_.getMessage()) ;
							applicationLog.flush() ;
							}catch(Exception e1){}
						exp_.printStackTrace();
						return false;
						} 
			}
			
			//creating slave session in the LP of the machine 
			for (int x=0; x<slaveSimPorts.length; ++x) {
				try{
					// The slave is given the master's session id and user, so later remote calls
					// can address it by the same id.
					slaveSimPorts[x].createSlaveSession(sessionID, userName) ;

					//sending the map file to that machine
					File tempMAFile = new File(maFileName);
					// maFileName is known to be set, because startSimulationService refuses to
					// start without it.
					slaveSimPorts[x].setMAFile(sessionID, tempMAFile.getName(), new DataHandler(new FileDataSource(tempMAFile)));
					//setting the execution time 
					if(simTime!=null){
						slaveSimPorts[x].setExecutionTime(sessionID, simTime) ;
						applicationLog.write(sessionID+"initializeSlaveSessions: setting the execution time for machine"+(x+1)) ;applicationLog.newLine() ;applicationLog.flush() ;
					}
					//sending the support file  if exsits
					if(supportFileName!=null){
						
						File tempSupportFile = new File(supportFileName) ;
						slaveSimPorts[x].setSupportFile(sessionID, tempSupportFile.getName(), new DataHandler(new FileDataSource(tempSupportFile)));
						applicationLog.write(sessionID+"initializeSlaveSessions: sending support file to machine"+(x+1)) ;applicationLog.newLine() ;applicationLog.flush() ;
					}
					//sending the grid config file if exsists exsits
					if(gridConfigFileName!=null){
						
						File tempGridFile = new File(gridConfigFileName) ;
						slaveSimPorts[x].setGridConfigFile(sessionID, tempGridFile.getName(), new DataHandler(new FileDataSource(gridConfigFileName)));
						applicationLog.write(sessionID+"initializeSlaveSessions: sending grid config file to machine"+(x+1)+"\n") ;applicationLog.flush() ;
					}
					
					//sending the include files if exsists exsits
					if(includeFiles != null && includeFiles.size()!=0){
						Iterator<String> iter = includeFiles.iterator() ;
						while(iter.hasNext()){
							String tempFileName = iter.next() ;
							// For example, a saved name "defs.inc" is sent from cdppDir/defs.inc.
							String includeFileName = cdppDir + fileSeparator + tempFileName ;
							File tempIncludeFile = new File(includeFileName) ;
							slaveSimPorts[x].setIncludeFile(sessionID, tempIncludeFile.getName(), new DataHandler(new FileDataSource(tempIncludeFile)));
							applicationLog.write(sessionID+"initializeSlaveSessions: sending include file \""+tempFileName+"\" to machine"+(x+1)+"\n") ;applicationLog.flush() ;
						}
					}
					
					if(isDEVS){
						Iterator<String> iter = devsModels.iterator() ;
						while(iter.hasNext()){
							String modelName = iter.next() ;
							// The header is looked up as <model>.h. setDEVSModel saves the header
							// under whatever name was uploaded, so the two must agree.
							String hFileName = cdppDir+fileSeparator+modelName+".h" ;
							String cppFileName = cdppDir+fileSeparator+modelName+".cpp" ;
							File tempHFile = new File(hFileName) ;
							File tempCPPFile = new File(cppFileName) ;
							slaveSimPorts[x].setDEVSModel(sessionID, tempHFile.getName(), new DataHandler(new FileDataSource(tempHFile)), tempCPPFile.getName(), new DataHandler(new FileDataSource(tempCPPFile)));
						}
					}
					
					//finally to run the simulation 
					applicationLog.write(sessionID+"initializeSlaveSessions: starting simulation in machine"+(x+1)+"\n") ;applicationLog.flush() ;
					// The slave's simulation starts only after all its files have arrived.
					slaveSimPorts[x].startSimulationService(sessionID);
		
				}catch(Exception except){
					except.printStackTrace() ;
					// The remaining slaves are skipped once one fails.
					return false ;
				}
			}
		
		return true ;
	}
	
	/**
	 * Called by run() after the local simulator has exited. It asks each slave to stop, and the
	 * first failure ends the loop.
	 */
	private boolean stopSlaveSessions(){
		
		if(slaveSimPorts != null && slaveSimPorts.length > 0){
			try{
				for(int i = 0; i < slaveSimPorts.length; ++i){
						applicationLog.write(sessionID+"stopSlaveSessions: stopping slave session in machine"+(i+1)) ;applicationLog.newLine() ;applicationLog.flush()  ;
						// Uses the stubs built by initializeSlaveSessions, so this does nothing on
						// machines that never started slaves.
						slaveSimPorts[i].stopSimulation(sessionID);
						 }
				return true ;
			}catch(Exception e){
				e.printStackTrace() ;
			}
		}
		
			
		// Every path returns true, so run() never reports a failure here.
		return true ; 
	}
	/**
	 * Fetches each slave's log and saves it as simulationLog_<n>.log, where n is the machine id.
	 * It then writes an index file, simulationLog.log, listing the local log and each slave log.
	 * Returns true when there are no slaves.
	 */
	private boolean retrieveSlaveLogFiles(){
		
		if(slaveSimPorts != null && slaveSimPorts.length > 0){
			try{
				applicationLog.write(sessionID+":"+"retriveSlaveLogFiles:-----at the begining ------"+"\n") ;applicationLog.flush() ;
				// Every log is retrieved before any is copied.
				DataHandler[] dhLogFiles = new DataHandler[slaveSimPorts.length] ;
				File receivedLogFile = null ;
				File savedLogFile = null ;
				for(int m=0; m<slaveSimPorts.length; ++m)
					dhLogFiles[m] = null;
				for(int i = 0; i < slaveSimPorts.length; ++i){ 
						// Each DataHandler's name is the path of the received attachment on local
						// disk.
						dhLogFiles[i] = slaveSimPorts[i].retrieveLogFile(sessionID); }
				for(int x=0; x<dhLogFiles.length; ++x) { 
						DataHandler tempDataHandler = dhLogFiles[x] ; 
							// A missing handler, name or file returns false before the index file
							// is written.
							if(tempDataHandler == null || (tempDataHandler.getName()) == null ) 
									return false ; 
					receivedLogFile = new File(tempDataHandler.getName()) ; 
					if(!receivedLogFile.exists()) 
						return false ; 
					// For example, the handler from index 0 is saved as simulationLog_1.log.
					savedLogFile = new File(cdppDir+fileSeparator+"simulationLog_"+(x+1)+".log") ;		
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(receivedLogFile)) ;
										BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savedLogFile)) ;
										int c = -1 ; 
									while((c=in.read())!=-1) out.write(c) ;
					out.close() ;in.close() ; 
					} 
				applicationLog.write(sessionID+":"+"retriveSlaveLogFiles: after saving the log files"+"\n") ;applicationLog.flush() ;
				//create the log file locally 
				File logFile = new File(cdppDir+fileSeparator+"simulationLog.log") ; 
				BufferedWriter out = new BufferedWriter(new FileWriter(logFile)) ; 
				out.write("[logfiles]") ; 
				out.newLine() ; 
				// The model name lies between the last '/' and the last '.'. For /h/s/42/life.ma
				// this gives "life". A name with no '.' makes substring throw, and the method
				// returns false.
				int startIndex = maFileName.lastIndexOf('/') ; int endIndex = maFileName.lastIndexOf('.') ; startIndex++ ; 
				out.write(maFileName.substring(startIndex, endIndex)) ; 
				
				out.write(" : ") ; 
				out.write("simulationLog_0.log") ; 
				out.newLine() ; 
				// With two slaves, the index lists simulationLog_0.log after the model name, then
				// simulationLog_1.log and simulationLog_2.log on separate lines.
				for(int w=0; w<slaveSimPorts.length; w++) { 
						out.write("simulationLog_"+(w+1)+".log") ; 
						out.newLine() ; } 
				out.flush() ; 
				out.close() ; 
				applicationLog.write(sessionID+":"+"retriveSlaveLogFiles: after writing simulationLog.log"+"\n") ;applicationLog.flush() ; 
				return true ;
			}catch(Exception e){
				e.printStackTrace() ; 
				return false ; } } 
		// Sessions without slave stubs succeed without doing anything.
		return true ; 
	}

	
 	/**
 	 * The receiving end of a remote message for this session. It hands all fields to the native
 	 * proxy under this session's id.
 	 */
 	public void receiveRemoteMessage(int msgType,String msgTime, int srcProcId, String nextChange, int PortId, double value, int senderModelId, boolean isFromSlave, int destProcId) {
 		try {
 			receiveRemoteMessageByProxy(sessionID, msgType, msgTime, srcProcId, nextChange, PortId, value, senderModelId, isFromSlave, destProcId);
 			}catch(Exception e){
 				e.printStackTrace() ;}	
 		}
	
	/**
	 * Sends a message to another machine's service. The address is looked up by machine id, and a
	 * new stub is built for every call. Any failure, including an unknown machine id, is printed
	 * and the caller gets no signal.
	 */
	public static void sendRemoteMessage(int sessionID, int msgType,String msgTime, int srcProcId, 
			                             String nextChange, int portId, double value, int senderModelId, boolean isFromSlave, 
			                             int machineId, int destProcId) {
		
		try{
			
		    // Dereferences the wrapper directly, so an unknown session id also ends in the catch.
		    String serviceAddress = getWrapperInstance(sessionID).machineURIs.get(machineId);
		           
		                 URL serviceURL = new URL(serviceAddress);
		                 CDppPortType simPort = null ;
		                 CDppPortTypeService service = new CDppPortTypeServiceLocator() ;
		                 // The stub is not cached between messages.
		                 simPort = service.getCDppPortType(serviceURL) ;
		                 simPort.receiveRemoteMessage(sessionID, msgType, msgTime, srcProcId, nextChange, 
		                		 portId, value, senderModelId, isFromSlave, destProcId);
		                 
		}catch(Exception e){
			 e.printStackTrace() ;
		}
	}
	
	/**
	 * Pushes every zone-to-machine mapping in zonePartitions to the native side under this
	 * session's id.
	 */
	private void addZonePartitions(){
		
		Enumeration<String> e = zonePartitions.keys(); 
		while (e.hasMoreElements()) { 
			String zone = e.nextElement(); 
			Integer machineId = zonePartitions.get(zone);
			// Calls the static native method, not the instance method of the same name that fills
			// zonePartitions.
			addZonePartition(sessionID, zone, machineId.intValue()) ; 
			}
		
	}
	
	/**
	 * Saves an uploaded partition file into the session directory and adds it to the simulator
	 * arguments.
	 */
	public String setPartitionFile(String partitionFileName, DataHandler dhPartitionFile) throws Exception{
	
	     // The DataHandler's name is taken as the local path of the received attachment.
	     File receivedPartitionFile = new File(dhPartitionFile.getName()) ;
	     File savedPartitionFile = null ;
	
	     if(receivedPartitionFile.exists()){
		    	   // Only the base name of the client's file name is kept, so "dir/p.par" is
		    	   // stored as cdppDir/p.par.
		    	   this.partitionFileName = cdppDir+fileSeparator+new File(partitionFileName).getName() ;
		    	   savedPartitionFile = new File(this.partitionFileName);
		    	   try{
		    	 
		    	   BufferedInputStream pBuffReader = new BufferedInputStream(new FileInputStream(receivedPartitionFile));
		           BufferedOutputStream pBuffWriter = new BufferedOutputStream(new FileOutputStream(savedPartitionFile));
			 
		           int c = -1 ;
		           while((c=pBuffReader.read()) != -1)
		        	     pBuffWriter.write(c);
		    	   
		           pBuffReader.close();
		           pBuffWriter.close();
			 
		           // Adds a -P argument; uploading a second partition file under another name adds
		           // another -P.
		           simArguments.add("-P"+this.partitionFileName) ;
		         
		           return new String("The Partition file was received sucessfully!") ;
		    	   }catch(Exception e){
		    		   e.printStackTrace() ;
		    		   // The original cause is printed before the generic message is thrown.
		    		   throw new Exception("The Partition file was NOT received sucessfully...");
		    	   }
 	}else{
 		// A missing attachment clears the field before the exception is thrown.
 		this.partitionFileName = null ;
 		throw new Exception("Error:The Partition file was NOT received by the AXIS server sucessfully....");
 	}
			
	}
	
	public String setGridConfigFile(String gcFileName, DataHandler dhGCFile) throws Exception {
		
		// Saves the grid configuration, has Parser read it, and pushes zone partitions to the
		// native side. It adds no simulator argument.
		File receivedGCFile = new File(dhGCFile.getName());
		File savedGCFile = null;
		if (receivedGCFile.exists()) {
				
			// This file determines whether this session is a master. Without it machineURIs stays
			// empty, getMachineID returns -1, and startSimulationService runs locally with no
			// slaves.
			gridConfigFileName = cdppDir+fileSeparator+new File(gcFileName).getName();	
			savedGCFile = new File(gridConfigFileName);
			try {
					BufferedInputStream gcBuffReader = new BufferedInputStream(new FileInputStream(receivedGCFile));
					BufferedOutputStream gcBuffWriter = new BufferedOutputStream(new FileOutputStream(savedGCFile));
					int c = -1; 
					while ((c = gcBuffReader.read()) != -1) 
							gcBuffWriter.write(c);
					gcBuffReader.close();
					gcBuffWriter.close() ;
				
					//parsing the grid config file 
					Parser.parseGridConfig(sessionID, gridConfigFileName);
					// Zones are pushed only after parsing, so they reflect this file.
					addZonePartitions();
					
					// The machine and model tables are printed to the console.
					Enumeration<Integer> e = machineURIs.keys(); 
					while (e.hasMoreElements()) { Integer i = e.nextElement(); System.out.println(i + " : "+machineURIs.get(i)); } 
					
					Enumeration<String> g = modelPartitions.keys(); 
					while (g.hasMoreElements()) { String i = g.nextElement(); System.out.println(i+" : "+modelPartitions.get(i)); } 
					
					return new String("The Grid Configuration file was received sucessfully!") ;
			}catch(Exception e){
				e.printStackTrace() ;
				throw new Exception("The Grid Configuration file was NOT received sucessfully...") ;
				} 
			}
		else{
			// A missing attachment leaves no grid configuration recorded.
			gridConfigFileName=null;
			throw new Exception("Error:The Grid Configuration file was NOT received by the AXIS server sucessfully....");
			} 
	}
	
	/**
	 * Saves the model file and adds it as the -m argument. startSimulationService refuses to run
	 * until this has succeeded.
	 */
	public String setMAFile(String maFileName, DataHandler dhMAFile) throws Exception{
		
		File receivedMAFile = new File(dhMAFile.getName());
		File savedMAFile = null ;
		if(receivedMAFile.exists()){
			  // For example, an upload named "models/life.ma" is stored as cdppDir/life.ma.
			  this.maFileName = cdppDir+fileSeparator+new File(maFileName).getName() ;
			  savedMAFile = new File(this.maFileName) ;
			  try{
				  BufferedInputStream maBuffReader = new BufferedInputStream(new FileInputStream(receivedMAFile));
		          BufferedOutputStream maBuffWriter = new BufferedOutputStream(new FileOutputStream(savedMAFile));
		          int c = -1 ; 
		          while((c=maBuffReader.read())!= -1)
		        		  maBuffWriter.write(c);
			  
		          maBuffReader.close();
		          maBuffWriter.close();
			  
		          // Uploading under another name adds a second -m; re-uploading the same name adds
		          // nothing, because the set already holds that string.
		          simArguments.add("-m"+this.maFileName) ;
			  
		          return new String("MA file was received successfully!") ; 
			  }catch(Exception e){
				   e.printStackTrace() ;
				   throw new Exception("Error:The ma file was NOT received sucessfully...");
				  } 
		}
		else{
			// Clearing the name makes a later start fail with the "ma file" error.
			this.maFileName = null;
			throw new Exception("Error:The maFile attachment was NOT received by AXIS server successfully...");
			} 
	}
	
	/**
	 * Same copy pattern as setMAFile, but registers the file with -e.
	 */
	public String setEventFile(String eventFileName, DataHandler dhEventFile) throws Exception{
		
		File receivedEventFile = new File(dhEventFile.getName());
		File savedEventFile = null ;
		
		if (receivedEventFile.exists()) {
				// Only the base name of the supplied file name is kept.
				this.eventFileName = cdppDir+fileSeparator+new File(eventFileName).getName() ;
													savedEventFile = new File(this.eventFileName) ;
			try{
										BufferedInputStream inBuffReader = new BufferedInputStream(new FileInputStream(receivedEventFile)) ;
										BufferedOutputStream inBuffWriter = new BufferedOutputStream(new FileOutputStream(savedEventFile)) ;
										int c = -1 ; 
										while((c=inBuffReader.read()) != -1)
												inBuffWriter.write(c) ;
			
										inBuffReader.close() ;
										inBuffWriter.close() ;
										
										// The event file is used only by the local simulator;
										// initializeSlaveSessions does not send it.
										simArguments.add("-e"+this.eventFileName) ;
										
										return new String("Event file was received successfully!") ;
			} catch(Exception e) {
				e.printStackTrace() ;
				throw new Exception("Error:Event file was NOT received successfully...");
				}
		}
		else {
			this.eventFileName = null ;
			throw new Exception("Error:The eventFile attachment was NOT received by AXIS server successfully...");
			}  
	
	}

	/**
	 * Saves the support file without adding any argument. Its only other use here is being
	 * forwarded to slaves by initializeSlaveSessions.
	 */
	public String setSupportFile(String supportFileName, DataHandler dhSupportFile) throws Exception{
		
		File receivedSupportFile = new File(dhSupportFile.getName());
		File savedSupportFile = null ;
		
		if(receivedSupportFile.exists()){
			// The field is set before the copy, so a failed copy still leaves the path recorded.
			this.supportFileName = cdppDir+fileSeparator+new File(supportFileName).getName() ;
			savedSupportFile = new File(this.supportFileName) ;
			try{
				BufferedInputStream suppBuffReader = new BufferedInputStream(new FileInputStream(receivedSupportFile));
												BufferedOutputStream suppBuffWriter = new BufferedOutputStream(new FileOutputStream(savedSupportFile));
												int c = -1 ; 
									while((c=suppBuffReader.read()) != -1)
										suppBuffWriter.write(c) ;
									
										suppBuffReader.close() ;
										suppBuffWriter.close() ;
									
										return new String("Support file was received sucessfully!") ;
			}catch(Exception e) {
				e.printStackTrace() ;
				throw new Exception("Error:The support file was NOT received successfully...");
			}  
		}else{
			this.supportFileName = null ;
			throw new Exception("Error:The supportFile attachment was NOT received by Axis successfully") ;
			}  
	}

	public String setIncludeFile(String includeFileName, DataHandler dhIncludeFile) throws Exception{
		
		// Reduced to its base name here, and that is the name stored in includeFiles.
		includeFileName = new File(includeFileName).getName() ;
		File receivedIncludeFile=  new File(dhIncludeFile.getName());
		File savedIncludeFile = null; 
		if (receivedIncludeFile.exists()) {
				// Unlike the other setters, the copy is not wrapped in a try, so I/O errors
				// propagate with their own exception.
				savedIncludeFile = new File(cdppDir+fileSeparator+includeFileName) ;
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(receivedIncludeFile)) ;
												BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savedIncludeFile)) ;
												int c = -1 ;
										while((c=in.read()) != -1)
											out.write(c) ;
										
										in.close() ;
										out.close() ;
										
										// A set, so re-uploading the same name adds no duplicate
										// forwarding.
										includeFiles.add(includeFileName) ;
										
										return new String("The Include File was received successfully") ;
		}else{
			// Nothing is cleared on failure, because no field was set.
			throw new Exception("Error:The Include file was NOT received successfully by Axis server") ;}  
	}

	/**
	 * Records the time for slaves and adds a -t argument.
	 */
	public String setSimulationTime(String simTime){
		this.simTime = simTime ;
		// Earlier -t arguments stay in the set. Calling with "a" and then "b" passes both -ta and
		// -tb.
		simArguments.add("-t"+simTime) ;
		return new String("Simulation time has been set successfully!") ;
	}
	
	/**
	 * Used only as the -np value when a PCDpp run builds its mpirun command.
	 */
	public String setNumberOfNodes(int noNodes){
		numberOfNodes = noNodes ;
		return new String("The number of nodes has been set successfully!") ;

	}
	
	/**
	 * parsingInfoFileName is set when the session is created or reattached, so the path is known
	 * before any run.
	 */
	public String enableParsingInfo(){
		
			simArguments.add("-p"+parsingInfoFileName) ;
			return new String("Parsing info. option has been enabled...") ;
	}
	
	/**
	 * While the simulator runs, this asks the native side for the current time. When not running,
	 * it returns a message instead of a time.
	 */
	public String getCurrentSimTime() throws Exception {
		
		 if(isSimRunning()) {
		        String simTime_ = getCurrentSimulationTime(sessionID) ;
		        // A null from the native side keeps the last value that was seen.
		        if(simTime_!= null) currentSimulationTime = simTime_ ;
		        return currentSimulationTime ;
		 }else
			 return new String("The Simulation is Not Running...") ;
	}
	
    /**
     * Forwards to the native method under this session's id, without checking whether a simulation
     * is running.
     */
    public void insertExternalEvent(String time_, String port_, double value_) {
		insertExternalEvent(sessionID, time_, port_, value_);
	}

 
	
	/**
	 * Starts a simulation and returns at once. The simulator thread is started first, and the
	 * message-monitor thread only after the simulator thread has taken its option; progress is
	 * then read through getStatus and isSimRunning.
	 */
	public String startSimulationService() throws Exception {
		 
		// Checked before anything else, so a session without a model file never contacts slaves.
		if(maFileName == null) 
			{
				throw new Exception("Error:The ma file has not been received successfully, simulation can NOT be started") ; 
			}

                        // Only the master (id 0) starts slaves first. A -1 result (no grid
                        // configuration or no matching address) and slave ids both take the
                        // local-only branch.
                        if(getMachineID(sessionID) == 0)
                        {                
                              // If any slave fails, nothing is started locally and an exception is
                              // thrown.
                              if(initializeSlaveSessions()){
                                     threadOption = "START_SIMULATOR" ;
                                     simThread = new Thread(this,"Thread_"+sessionID)  ; 
                                     simThread.start() ;
                                     // wait until the simulator thread has picked up its option
                                     while(threadOption.equals("START_SIMULATOR")) ;
                                     // By the time this thread runs, threadOption reads
                                     // START_MESSAGE_MONITOR, so it takes the monitor branch of
                                     // run().
                                     messageMonitorThread = new Thread(this,"MM_"+sessionID) ;
                                     messageMonitorThread.start() ;
                                     return new String("Simulation is going to start now...") ;
                              		}
                              else
                              		{
                                	  throw new Exception("Error:Error initializing slave sessions");
                              		}
                        }
                        else
                        	{
                        		// Same thread sequence as the master branch, without the slave
                        		// setup.
                        		threadOption = "START_SIMULATOR" ;
                        		simThread = new Thread(this,"Thread_"+sessionID) ;
                        		simThread.start() ; 
                        		while(threadOption.equals("START_SIMULATOR")) ;
                        		messageMonitorThread = new Thread(this,"MM_"+sessionID) ;
                        		messageMonitorThread.start() ;
                        		return new String("Simulation is going to start now...") ;
                        	}
		
	}
	
	/**
	 * Thread entry for both roles; threadOption decides which role runs.
	 */
	public void run(){
		
			// The simulator thread sees START_SIMULATOR because it was set just before this thread
			// started.
			if(threadOption.equals("START_SIMULATOR")){
				
				try{
		
					// Switched first, before anything that can throw, so the spin loop in
					// startSimulationService ends even when the run then fails.
					threadOption = "START_MESSAGE_MONITOR" ;
					
					applicationLog.write(sessionID+"at the beginning of run(START_SIMULATOR)"+"\n") ;applicationLog.flush() ;
					
					// The order matters: register.cpp and the makefile must name the models before
					// make builds simu.
					if(isDEVS){
						
						status = "COMPILING"; 
				 
						// A failure at any step throws, which sets status FAILED below.
						if(!registerDEVS()) throw new Exception("Error:Error registering the devs models...") ;
									if(!updateMakeFile()) throw new Exception("Error:Error updating the makefile...") ; 
									if(!compileSource()) throw new Exception("Error:Error compiling the source code...") ; 
						}
			
					// The executables are made runnable before exec.
					setFilePerms() ; 
					
					Iterator<String> it = simArguments.iterator() ;
					String commandArguments[] = null ;
					int i = 0 ;
					
					// For example, a PCDpp run with 4 nodes and arguments a and b gives [mpirun,
					// -np, 4, cd++, a, b].
					if(isPCDpp){
						commandArguments = new String[simArguments.size()+4] ;
						commandArguments[i++] = "mpirun" ;
						commandArguments[i++] = "-np" ;
						commandArguments[i++] = new Integer(numberOfNodes).toString() ;
						commandArguments[i++] = "cd++" ;
					}
					else{
						// A non-PCDpp run gives [cdppDir/simu, args...], so the array needs one
						// extra slot.
						commandArguments = new String[simArguments.size()+1] ;
						commandArguments[i++] = cdppDir + fileSeparator + "simu" ;
					}
					
					// Fills the slots that follow the fixed prefix; the array size matches
					// simArguments exactly.
					while(it.hasNext())
							commandArguments[i++] = it.next() ;
		
					Runtime runtime = Runtime.getRuntime() ;
			
					boolean tryAgain = true ;
					int tries = 0 ;
			
					while(tryAgain){
						try {
								// The working directory is cdppDir, so relative arguments such as
								// the -l log name resolve there. The environment is inherited.
								simProcess = runtime.exec(commandArguments,null,cdppDir) ;
								tryAgain = false ;
						} catch(IOException e) {
								// a simulator that can't be started in 10 tries (a missing one, say) ends the run
								if(++tries == 10) throw e ;
								System.out.println("IOException was generated...I am going to try again after 1 second") ;
								tryAgain = true ;
								// Waits one second between attempts.
								Thread.sleep(1000) ;
						} catch(Exception excep){
							applicationLog.write(sessionID+":"+"run:Exception:"+excep.getMessage()+"\n") ;applicationLog.flush() ;
							throw excep ;
						}
					}
					
					// Set only after exec succeeds. Until then, getCurrentSimTime, stopSimulation
					// and killSimulation treat the session as not running.
					simRunning = true ;
					status = "RUNNING";
									
							// Standard output is copied one character at a time into the session
							// log, with a flush after each character so the log can be read during
							// the run.
							BufferedReader run_in = new BufferedReader(new InputStreamReader(simProcess.getInputStream())) ;
											
							// If compileSource already opened the writer, the run output continues
							// in the same file. Otherwise a new writer truncates the file.
							if(logOut == null) 
								  logOut = new BufferedWriter(new FileWriter(new File(sessionLogFileName))) ;
							
							logOut.append("------------------------------Running the simulation-----------------------------") ;
							logOut.newLine() ;
							int c = -1 ;
							
			final BufferedReader run_error = new BufferedReader(new InputStreamReader(simProcess.getErrorStream()));
						final StringBuilder errors = new StringBuilder("") ;
			// the error stream is read beside the output stream, so that neither pipe fills and blocks the simulator
			Thread errorReader = new Thread(){
				public void run(){
					try{
						int c1 = -1 ;
						while((c1 = run_error.read()) != -1)
							errors.append((char)c1) ;
						run_error.close() ;
					}catch(IOException e){
						e.printStackTrace() ;
					}
				}
			} ;
			// Started before standard output is read, so that both streams drain at the same time.
			errorReader.start() ;
			// Reading ends when the simulator closes its output, normally when it exits.
			while((c = run_in.read()) != -1) {
								logOut.append((char)c) ;
								logOut.flush() ;
			}
			
			// Waits for all error output before writing it, so errors appear as one block after
			// the normal output rather than mixed into it.
			errorReader.join() ;
			if(errors.length() > 0) {
				logOut.append("--------------------------------------Errors-------------------------------------") ;
				logOut.newLine() ;
				logOut.append(errors.toString()) ;
			}
			
			run_in.close() ;
			// The writer is closed and cleared so the next compile or run opens a new one, which
			// truncates the session log.
			logOut.close() ;	
			logOut = null ;
						
			//status change 
						
			if(!stopSlaveSessions())
				System.out.println("Error stopping slave sessions");
						
			// Slaves are stopped before their logs are fetched. Failures in either step are only
			// printed.
			if(!retrieveSlaveLogFiles())
				System.out.println("Error retrieveing slave log files") ;  
			// The status becomes DONE even if stopping or collecting from slaves failed.
			simRunning = false ; status = "DONE";
		}catch(Exception e) {
				e.printStackTrace();
				System.out.println("Error:Simulation did NOT start successfully...(run)"); 
				// Reached on compile failure, on exec failing ten times, or on any I/O error while
				// reading output.
				simRunning = false ; status = "FAILED";
		} 
	}else if(threadOption.equals("START_MESSAGE_MONITOR")) {
					// The log line below is written only after the native call returns.
					startMessageMonitor(sessionID) ;
					try{
						// Errors while writing the log are ignored.
						applicationLog.write(sessionID+":"+"started the message Monitor "+"\n") ;applicationLog.flush() ;
						}catch(Exception e){}
			}
	}
	
	/**
	 * Reflects only the local process, not the slaves.
	 */
	public boolean isSimRunning(){
	
		return simRunning ;
	}
	
	/**
	 * Stays IDLE until run() starts.
	 */
	public String getStatus(){ 
		return status; 
		}
	
	/**
	 * Destroys the local process and clears the flag at once. run() still does its own cleanup
	 * when its stream reading ends and sets the final status.
	 */
	public void killSimulation() throws Exception{
	
		if(simRunning){
			// Only the local process is affected; slaves are stopped later by run().
			simProcess.destroy() ;
			simRunning = false ;
		}
	}
	
	/**
	 * Asks the native side to stop. The flags are left for run() to clear when the process exits.
	 */
	public void stopSimulation() throws Exception {
		 if(simRunning) { 
					// Does nothing when no simulation is running.
					stopSimulationSession(sessionID); 
					}
	}

	/**
	 * Returns the path of simulationLog.tar after running the archive script, or null if the
	 * archive does not appear. A non-master new session instead returns its own
	 * simulationLog_0.log path.
	 */
	public String retrieveLogFileName() throws Exception{
		
		String fileName = null ;
		// A reattached session always archives, whatever its machine role.
		if(isExsistingSession){
			// A reattached session may not have gone through run() in this process, so the archive
			// script is made executable first.
			setFilePerms() ;
			archiveLogFiles() ;
			File logArchive = new File(cdppDir+fileSeparator+"simulationLog.tar") ;
			if(logArchive.exists())
			     fileName = cdppDir+fileSeparator+"simulationLog.tar" ;
			else
				fileName = null ;
		}
		else if(!isExsistingSession)
		{
			// Only the master (id 0) archives; it holds the collected slave logs.
			if(getMachineID(sessionID) == 0){
				archiveLogFiles() ;
				File logArchive = new File(cdppDir+fileSeparator+"simulationLog.tar") ;
				if(logArchive.exists())
				     fileName = cdppDir+fileSeparator+"simulationLog.tar" ;
				else
					fileName = null ;
				}else{
					// For example, a slave with id 2 returns cdppDir/simulationLog_0.log, its own
					// local log.
					fileName = logFileName ; }
		}
					   
		return fileName ;
	}

	/**
	 * Archives regardless of role and returns null when no archive exists.
	 */
	public String retrieveLogArchiveName() throws Exception{
		 
		String fileName = null ;
		// Blocks until the script finishes, so the existence check below sees its result.
		archiveLogFiles() ;
					
		File logArchive = new File(cdppDir+fileSeparator+"simulationLog.tar") ;
		if(logArchive.exists())
			     fileName = cdppDir+fileSeparator+"simulationLog.tar" ;
					
		return fileName ;
	}
	
	/**
	 * These getters return paths fixed when the session was created; the files may not exist yet.
	 */
	public String retrieveOutputFileName() throws Exception{
		
		return outputFileName ;
	}
	
	public String retrieveParsingInfoFileName() throws Exception{
		
		return parsingInfoFileName ;
	}
	
    public String retrieveSessionLogFileName() throws Exception{
		
		return sessionLogFileName ;
	}
    
    public String retrieveTmpFileName()throws Exception{
    	
    	return tmpFileName ;
    }
	
	
	public int getSessionID(){			
		
		return sessionID ;
	}
   
	/**
	 * Saves an atomic model's source and header into the session directory and marks the session
	 * so that run() compiles them. The cpp file is checked before the header, and nothing is
	 * copied if either is missing.
	 */
	public String setDEVSModel(String cppFileName, DataHandler dhCPPFile,String hFileName, DataHandler dhHFile) throws Exception{
	    
	    // Base names only, so the files land directly in cdppDir.
	    cppFileName = new File(cppFileName).getName() ;
	    hFileName = new File(hFileName).getName() ;
	    // Each DataHandler's name is the local path of its received attachment.
	    File receivedCPPFile = new File(dhCPPFile.getName()) ;
	    File savedCPPFile = null ; 
	    File receivedHFile = new File(dhHFile.getName()) ; 
	    File savedHFile = null ; 
	    
	    if(receivedCPPFile.exists()){	
	    	savedCPPFile = new File(cdppDir+fileSeparator+cppFileName) ;
	    	
	    	if(receivedHFile.exists()){
	    		savedHFile = new File(cdppDir+fileSeparator+hFileName) ;
	    		
	    	BufferedInputStream in = new BufferedInputStream(new FileInputStream(receivedCPPFile)) ;
										BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savedCPPFile)) ;
							int c = -1 ;
							while((c=in.read()) != -1)
								out.write(c) ;
							
							in.close() ;
							out.close() ;
							
							BufferedInputStream in_ = new BufferedInputStream(new FileInputStream(receivedHFile)) ;
							BufferedOutputStream out_ = new BufferedOutputStream(new FileOutputStream(savedHFile)) ;
								
							int d = -1 ;
							while((d = in_.read()) != -1)
									out_.write(d) ;
							
							in_.close() ;
							out_.close() ;
										
							// The model name is the cpp name up to its first dot: "Queue.cpp"
							// gives "Queue" and "a.b.cpp" gives "a". A name with no dot makes
							// substring throw after both files have been copied.
							devsModels.add(cppFileName.substring(0,cppFileName.indexOf('.'))) ;
							
							// Once set, every later start of this session recompiles.
							isDEVS = true ;
							
							return new String("The DEVS model was received successfully") ; 
	    		} else{
	    			throw new Exception("Error:The h file was NOT received successfully by Axis server") ; 
	    		}
			
	    }else{
	    	throw new Exception("Error:The cpp file was NOT received successfully by Axis server") ;
	    }
	}

	/**
	 * Registers the DEVS models in the register.cpp file
	 */
    private boolean registerDEVS() throws Exception{
		
		
		// Rewritten into register.tmp line by line, then swapped in for register.cpp.
		File registerFileIn = new File(cdppDir + fileSeparator + new String("register.cpp")) ;
		File registerFileOut = new File(cdppDir + fileSeparator + new String("register.tmp")) ;
		
		// FileWriter would also create the file; an existing register.tmp is truncated.
		if(!registerFileOut.exists()) registerFileOut.createNewFile() ;
		
		BufferedReader in = new BufferedReader(new FileReader(registerFileIn)) ;
		BufferedWriter out = new BufferedWriter(new FileWriter(registerFileOut)) ;
			
		String line = null ;
		char quote = '"' ;
		// a later run of the session finds its models registered already: each line is written once
		String registered = new String(Files.readAllBytes(registerFileIn.toPath()), "UTF-8") ;

		while((line=in.readLine()) != null){ 
			
			// Right after the first marker line, an #include line is inserted for each model. For
			// Queue that line is #include "Queue.h".
			if(line.contains("//CONTROL LINE1 TO BE USED BY THE WRAPPER//")){
				out.write(line) ;
				out.newLine() ;
				
				Iterator<String> it = devsModels.iterator() ;
				while(it.hasNext()){
					String model = it.next() ;
					String temp = "#include "+quote+model+".h"+quote ;
					// An exact text match is required; a differently spaced line already in the
					// file is not recognised.
					if(registered.contains(temp))
						continue ;
					out.write(temp) ;
					out.newLine() ;
				}
				
			}
			else if(line.contains("//CONTROL LINE2 TO BE USED BY THE WRAPPER//")){
				// Right after the second marker line, the registration call for each model is
				// inserted.
				out.write(line) ;
				out.newLine() ;
				
				Iterator<String> it = devsModels.iterator() ;
				
				while(it.hasNext()){
					String model = it.next() ;
					// For Queue this builds: SingleModelAdm::Instance().registerAtomic(
					// NewAtomicFunction<Queue>() , "Queue") ;
					String temp = "SingleModelAdm::Instance().registerAtomic( NewAtomicFunction<"+model+">() , " ;
					temp += quote+model+quote+")"+" ; " ;
					if(registered.contains(temp))
						continue ;
					out.write(temp) ;
					out.newLine() ;
				}
			}
			else{
				out.write(line) ;
				out.newLine() ;
			}
		}
	
		in.close() ;
		out.close() ;
		registerFileIn.delete() ;
		// Returns the rename result, which run() treats as the success of the whole registration
		// step.
		return registerFileOut.renameTo(registerFileIn) ;
	}
	
	
	/**
	 * Updates the make file to add the extra DEVS models to the source compilation
	 */
	public boolean updateMakeFile(){
		
		// Rewrites the makefile so the line after the first marker also lists each model's object
		// file. Any exception returns false.
		try{
		
			File makeFileIn = new File(cdppDir+fileSeparator+new String("makefile")) ;
			File makeFileOut = new File(cdppDir+fileSeparator+new String("makefile.tmp")) ;
			
			BufferedReader in = new BufferedReader(new FileReader(makeFileIn)) ;
			BufferedWriter out = new BufferedWriter(new FileWriter(makeFileOut)) ;
			
			String line = null ;
			
			while((line=in.readLine()) != null) {
			
				// Only the single line that follows the marker is extended.
				if(line.contains("#CONTROL LINE1 TO BE USED BY THE WRAPPER")){
					out.write(line) ;
					out.newLine() ;
					Iterator<String> it = devsModels.iterator() ;
					// This next line is consumed here. If the marker is the last line, it is null
					// and the method returns false.
					String tempLine = in.readLine() ; 
					while(it.hasNext()) {
						String model = it.next() ;
						// Adds " Model.o " only when that exact text, with spaces on both sides,
						// is absent. For example, "OBJS = a.o " plus Queue becomes "OBJS = a.o
						// Queue.o ".
						if(!tempLine.contains(" "+model+".o "))
							tempLine += " "+model+".o"+" " ;
					}
					
					out.write(tempLine) ;
					out.newLine() ;
				}
				else{
					out.write(line) ;
					out.newLine() ;
				}
			}
			
			in.close() ; out.close() ;
			makeFileIn.delete() ;
			
			// Like registerDEVS, this deletes the original and then renames the new file over it.
			return makeFileOut.renameTo(makeFileIn) ;
		} catch(Exception e) {
			e.printStackTrace() ;
			return false ;
		}
	}
	
	
	private boolean compileSource(){
		
		Runtime runtime = Runtime.getRuntime() ;

		// Only the clean and simu targets are run; commandDepend is not run in this method.
		String[] commandClean = {"make","clean"} ;
		String[] commandDepend = {"make","depend"} ;
		String[] commandMake = {"make","simu"} ;
	
		Process cleanProcess = null ;
		Process dependProcess = null ; 
		Process makeProcess = null ;
		
		try{
													// Only the standard output of make clean is read,
													// and its exit code is not checked.
													cleanProcess = runtime.exec(commandClean, null,cdppDir) ;
											int c = -1 ;
											BufferedReader cleanIn = new BufferedReader(new InputStreamReader(cleanProcess.getInputStream())) ;
											
											// Opened here when needed; run() then appends the
											// simulation output to the same writer.
											if(logOut==null)
												  logOut = new BufferedWriter(new FileWriter(new File(sessionLogFileName))) ;
											logOut.append("--------------------Cleaning the CD++ distribution--------------------") ;
											logOut.newLine() ;
										while((c=cleanIn.read())!= -1){
											logOut.append((char)c) ;
											logOut.flush() ;
										}
										
										logOut.append("-------------------Finshed cleanning the CD++ distribution---------------");
										logOut.newLine() ;
										logOut.newLine() ;
										
										cleanIn.close() ;
									// Error output is merged into standard output, so one reader
									// drains both and the compile messages go into the log in
									// order.
									makeProcess = new ProcessBuilder(commandMake).directory(cdppDir).redirectErrorStream(true).start() ;
									int e = -1 ;
									BufferedReader makeIn = new BufferedReader(new InputStreamReader(makeProcess.getInputStream())) ;
									logOut.append("--------------------Compiling the CD++ source code-------------------") ;
									logOut.newLine() ;
									
									// Each character goes to both the session log and the console.
									while((e = makeIn.read()) != -1){
										logOut.append((char)e) ;
										logOut.flush() ;
										System.out.print((char)e) ;
									}
									
									
										logOut.append("---------------------Finished compiling the CD++ source---------------------") ;
										logOut.newLine() ;
										logOut.newLine() ;
										
										makeIn.close() ;
										
										// Waits only after the output has ended. Success means
										// make simu exited with code 0.
										return makeProcess.waitFor() == 0 ;
										
		}catch(Exception e){
			e.printStackTrace() ;
			return false ;
		}
	}

	/**
	 * Makes a full copy of a directory rooted src to the destintion directory 
	 * @param srcDir 
	 * @param destDir
	 */
	private void copyDirs(File srcDir, File destDir) {
		
		// Recursive copy: files go through copyFiles, and each subdirectory is created with mkdir
		// before its contents are copied into it.
		String []srcFiles = srcDir.list() ; File srcFile = null ;
		File destFile = null ;
		
		// Visits entries in the order that list() returns them.
		for(int i=0; i<srcFiles.length; ++i){
		
			srcFile = new File(srcDir,srcFiles[i]) ;
			destFile = new File(destDir,srcFiles[i]) ;
			
			if(srcFile.isFile())
					copyFiles(srcFile,destFile) ;
			else{
				// Created first so copyFiles has an existing parent directory.
				destFile.mkdir() ;
				copyDirs(srcFile,destFile) ;
				}
		}
	}
	
	/**
	 * Copies a file from src to dest, only if the file is not a any file with postfix .o
	 * @param srcFile
	 * @param destFile
	 */
	private void copyFiles(File srcFile, File destFile) {
		
		// Files ending in .o are skipped. Any other file is copied in 1024-byte chunks, and an
		// error is printed without stopping the copy of the remaining files.
		if(!srcFile.getName().endsWith(".o")){
				try{
					       InputStream inputStream = new FileInputStream(srcFile);  
					       OutputStream outputStream = new FileOutputStream(destFile);
						   // read returns the byte count, and only that many bytes of the buffer
						   // are written.
						   byte[] buffer = new byte[1024]; int len; 
				   	while((len = inputStream.read(buffer)) > 0) 
				   		outputStream.write(buffer, 0, len); 
			   
				   			inputStream.close(); 
				   			outputStream.close(); 
					} catch(Exception e) {
						e.printStackTrace() ;
				}
			}
	}
	
	/**
	 * Makes the session's simulator binary and its compressLogFiles script executable with mode
	 * 775.
	 */
	private void setFilePerms(){
	   String[] command1 ;
	   
	   // PCDpp sessions run cd++, the others run simu.
	   if(isPCDpp)
	   {
		   command1 = new String[3] ;
		   command1[0] = "chmod" ;
		   command1[1] = "775" ;
		   command1[2] = cdppDir + fileSeparator + "cd++" ;
	   }
	   else
	   {
		   command1 = new String[3] ;
		   command1[0] = "chmod" ;
		   command1[1] = "775" ;
		   command1[2] = cdppDir + fileSeparator + "simu" ;
	   }
	   
	   String[] command2 = new String[3] ;
	   command2[0] = "chmod" ;
	   command2[1] = "775" ;
	   command2[2] = cdppDir + fileSeparator + "compressLogFiles" ;
	   
	   try{
		   Runtime runtime = Runtime.getRuntime() ;
		   // Each chmod is waited for, so the files are executable before the caller runs them.
		   // Failures are only printed.
		   runtime.exec(command1).waitFor() ;
		   runtime.exec(command2).waitFor() ;
	   }catch(Exception e){
		   e.printStackTrace() ;
	   }
	}
	
	/**
	 * Runs the session's compressLogFiles script with cdppDir as the working directory and waits
	 * for it to finish. Callers then look for simulationLog.tar in that directory.
	 */
	private void archiveLogFiles(){
	   
	   String[] command1 = new String[1] ;
	   command1[0] = cdppDir + fileSeparator + "compressLogFiles" ;
	   
	   try{
		   Runtime runtime = Runtime.getRuntime() ;
		   // The script takes no arguments, so it works from its working directory.
		   Process proc = runtime.exec(command1, null, cdppDir) ;
		   proc.waitFor() ;
	   }catch(Exception e){
		   e.printStackTrace() ;
	   }
	}
	
	/**
	 * Removes the session directory named by the parameter, drops that session from the static
	 * tables, and then asks the slave machines to delete their copies.
	 */
	public String deleteSession(int sessionId) throws Exception {
	        // The path is built from the parameter, not from this instance's cdppPath.
	        String path = cdppParentDir+ fileSeparator+ sessionId;
        	String returnMessage = null;
        	// deleting the main folder 
        	Runtime runtime = Runtime.getRuntime() ;
        	boolean tryAgain = true ;
    		// Passed to exec as one string, which is split on whitespace into "rm", "-Rf" and the
    		// path.
    		String commandArguments = "rm -Rf "+path;
    				while(tryAgain){
    					try {
    							// The removal is not waited for, so the directory may still exist
    							// when this method returns.
    							simProcess = runtime.exec(commandArguments,null,cdppDir) ;
    							tryAgain = false ;
    					} catch(IOException e) {
    							tryAgain = true ;
    							}//end catch 
    					}//end while
    				//deleting the session from the hashtable!
    				try{	
    					// Removes only the in-memory entries for the session.
    					logOff(sessionId);
    					}catch(Exception e ){} //if for some reason it is not found 
    				returnMessage = new String("The session has been deleted successfully");
        	//sending a delete envelope to all other slave sessions of it ! 
        	if(deleteSlaveSession(sessionID))
        	{
        		returnMessage =returnMessage+ "\n"+ 
        		new String("The slave session have been deleted succesfully");
        	}
        	return returnMessage;
	}
	
	/**
	 * Rebuilds the slave stubs the same way initializeSlaveSessions does and asks each slave to
	 * delete the session.
	 */
	private  boolean deleteSlaveSession(int sessionId)
	{
		Enumeration<Integer> e = machineURIs.keys(); 
		
		// Math.max keeps the size at 0 when no machines are known, so the loop below does nothing
		// and the method returns true.
		if(!isPCDpp) 
			slaveSimPorts = new CDppPortType[Math.max(machineURIs.size()-1, 0)];
		else
			slaveSimPorts = new CDppPortType[1];
		
		for(int m=0; m<slaveSimPorts.length; ++m)
		slaveSimPorts[m] = null;
		CDppPortTypeService service = new CDppPortTypeServiceLocator();
		
		//send a delete to all the slave sessions
		if(!isPCDpp){
			while (e.hasMoreElements()) {
			Integer i = e.nextElement(); 
			int masterMachineId = 0;
			//skipping the master machine itself
			
			try {
				// Machine 0 is the local master and is skipped.
				if(i.intValue()!=masterMachineId){
					String serviceAddress = machineURIs.get(i);           
					URL serviceURL = new URL(serviceAddress);
					slaveSimPorts[i.intValue()-1] = service.getCDppPortType(serviceURL);
					}
				}catch(Exception exp) {
					exp.printStackTrace();
					return false;
					} 
				}
			
			}else{
				 try {
					// For PCDpp, as in initializeSlaveSessions, the highest key is used when ids
					// run from 0.
					String serviceAddress = machineURIs.get(machineURIs.size()-1);
					URL serviceURL = new URL(serviceAddress);
					slaveSimPorts[0] = service.getCDppPortType(serviceURL);
					}catch(Exception exp_) {
						exp_.printStackTrace();
						return false;
						} 
			}
			
			//deleting the session on every slave machine 
			for (int x=0; x<slaveSimPorts.length; ++x) {
				try{
					// The session id is passed twice, once as the session to address and once as
					// the id to delete.
					slaveSimPorts[x].deleteSession(sessionID, sessionID) ;
				
				}catch(Exception except){
					except.printStackTrace() ;
					return false ;
				}
			}
		
		return true ;

	}	
	/**
	 * Deletes depth-first: each subdirectory's contents are removed before the subdirectory, and
	 * the given path is removed last.
	 */
	private boolean deleteDirectory(File path) { 
		
		// A path that does not exist skips the loop, and its delete then returns false.
		if(path.exists()) { 
			File[] files = path.listFiles(); 
		for(int i=0; i<files.length; i++) { 
				if(files[i].isDirectory()) { 
					deleteDirectory(files[i]); 
					}
				else { files[i].delete(); } 
				} 
			} 
		// The result reports only whether the top-level path itself was removed.
		return( path.delete() ); 
	}

}
