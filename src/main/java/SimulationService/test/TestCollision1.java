/*
 * Runs the collision model on a service whose host and port come from the cdpp.address system
 * property, then waits for the run to end, saves the log archive and logs off. Only a model
 * definition and a grid configuration are uploaded, both before startSimulationService and under
 * one session id. A loop polling every 250 ms leaves once the run has been seen to start and has
 * stopped.
 */
package SimulationService.test;

import SimulationService.stubs.CDppPortType;
import SimulationService.stubs.CDppPortTypeService;
import SimulationService.stubs.CDppPortTypeServiceLocator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class TestCollision1 {

    public static void main(String[] args) throws Exception {

    	boolean isRunning = false;
    	boolean started =false;
    	String homeDir = System.getProperty("user.home");

        InetAddress localMachine = null;
        try {
            localMachine = InetAddress.getLocalHost();           
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // A host name containing "node" adds it as a folder under user.home. For example, node07
        // with /home/u gives /home/u/node07.
        String hostName = localMachine.getHostName();
        if (hostName.indexOf("node")== -1)
        	homeDir = System.getProperty("user.home") ;
        else
        	homeDir = System.getProperty("user.home") + "/" + hostName;   
        
        String sampleDir = 	homeDir +"/SimulationService/samples"; 	
        
    	System.out.println ("Home dir is "+ homeDir);   	
    	URL serviceURL = new URL ("http://" + System.getProperty("cdpp.address", "203.0.113.10:8080") + "/axis/services/CDppPortType");
   
        CDppPortTypeService service = new CDppPortTypeServiceLocator();
        CDppPortType wrapper=service.getCDppPortType(serviceURL);             
    	// The returned session id is passed to every later call, including logOff.
    	int sessionID = wrapper.authenticate("testuser","mtvoHaWPDJ6zXXLehMRhPSsOO1o=",false,-1);    
    	System.out.println ("Session ID is "+ sessionID);
    	          
        System.out.println("The client is going to send the model definition file: uav.ma ");
    	File maFile = new File(sampleDir +"/collision/uav.ma");
    	DataHandler dhMAFile =  new DataHandler(new FileDataSource (maFile));  	   	
        // Unlike the fire runs, no support file is sent; the model and grid file are the only
        // uploads.
        System.out.println(wrapper.setMAFile(sessionID, new String("uav.ma"), dhMAFile));  
                
        System.out.println("The client is going to send the grid configuration file : uav1.xml");
    	File gcFile = new File(sampleDir +"/collision/uav1.xml");
    	DataHandler dhGC =  new DataHandler(new FileDataSource (gcFile)); 	
        System.out.println(wrapper.setGridConfigFile(sessionID, "uav1.xml", dhGC));   
                                                    
    	System.out.println (wrapper.startSimulationService(sessionID));  
    	// The first poll waits half a second after the start request.
    	Thread.sleep(500);
        
		//Check if the simulation is running
		while(true){  											
			if ( wrapper.isSimRunning(sessionID)  ){
				started = true;
				isRunning = true;
				System.out.println ("/////////The simulation is still running/////////");
			}	
			else{
				isRunning=false;
				// a run that ended before the first look, or failed, has started too
				if (wrapper.getStatus(sessionID).matches("DONE|FAILED"))
					started = true;
				System.out.println ("..........The simulation is not running...........");									
			}	
			
			// Trace: a running poll followed by a stopped poll leaves started true and isRunning
			// false, so this branch runs. A run that never shows as running still gets here once
			// its status reads DONE or FAILED.
			if (started && ! isRunning){					
			   // Asks once more before fetching; if this reports running, the log is skipped but
			   // the session is still closed below.
			   if ( wrapper.isSimRunning (sessionID) == false){				     				          
				   System.out.println ("going to retrieve the log file");
				   DataHandler dhLog = wrapper.retrieveLogFile(sessionID);																									
					   
				   // The handler's name is taken as a local path, and the copy happens only when a
				   // file exists there.
				   File receivedLogFile = new File (dhLog.getName());							   
				   if (receivedLogFile.exists()){						  					
					  // Writes into build/testcase1 under homeDir; FileOutputStream throws if that
					  // folder is missing.
					  File savedLogFile = new File (homeDir+"/SimulationService/build/testcase1/simulationLog.tar");
					  BufferedInputStream in = new BufferedInputStream(new FileInputStream(receivedLogFile));
					  BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(savedLogFile));	
					  int c = -1;
					  while( (c=in.read() ) != -1 )
						   out.write(c);
					  in.close();
					  out.close();					  				
				   }			
			   }    			 			   
			   // One second passes before logOff ends the session; the logOff then runs whether or
			   // not a log was saved.
			   Thread.sleep(1000);	
			   wrapper.logOff(sessionID);
			   break;
			}
			Thread.sleep(250);							       								
		} //end of while
		   
    } 
}
