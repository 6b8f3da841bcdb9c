/*
 * Runs the fire model with the grid_fire_int2 configuration against the locator's default
 * endpoint, waits until the run has ended and logs off without fetching a log. Model, support file
 * and grid configuration are uploaded before startSimulationService, all under one session id. The
 * loop polls every 100 ms and prints one progress character per poll.
 */
package SimulationService.test;

import SimulationService.stubs.CDppPortType;
import SimulationService.stubs.CDppPortTypeService;
import SimulationService.stubs.CDppPortTypeServiceLocator;

import java.io.File;
import java.net.InetAddress;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

public class TestFire_int2 {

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
        
        // A host name containing "node" adds it as a folder under user.home. For example, host
        // node07 with user.home /home/u gives /home/u/node07.
        String hostName = localMachine.getHostName();
        if (hostName.indexOf("node")== -1)
        	homeDir = System.getProperty("user.home") ;
        else
        	homeDir = System.getProperty("user.home") + "/" + hostName;   
        
        String sampleDir = 	homeDir +"/SimulationService/samples"; 	
        
    	System.out.println ("Home dir is "+ homeDir);   	
    	   
        CDppPortTypeService service = new CDppPortTypeServiceLocator();
        // With no URL argument, the stub uses whatever endpoint the locator holds by default.
        CDppPortType wrapper=service.getCDppPortType();            
    	
    	// The returned session id ties all later calls, including logOff, to this session.
    	int sessionID = wrapper.authenticate("testuser","mtvoHaWPDJ6zXXLehMRhPSsOO1o=",false,-1);   
    	System.out.println ("Session ID is "+ sessionID);
    	          
        System.out.println("The client is going to send the model definition file: fire.ma ");
    	File maFile = new File(sampleDir +"/fire/fire.ma");
    	DataHandler dhMAFile =  new DataHandler(new FileDataSource (maFile));  	   	
        System.out.println(wrapper.setMAFile(sessionID, new String("fire.ma"), dhMAFile));  
        
        System.out.println("The client is going to send a support file : fire.val ");
    	File suppFile = new File(sampleDir +"/fire/fire.val");
    	DataHandler dhSupp =  new DataHandler(new FileDataSource (suppFile));	
        System.out.println(wrapper.setSupportFile(sessionID, "fire.val", dhSupp));   

        System.out.println("The client is going to send the grid configuration file : grid_fire_int2.xml");
    	File gcFile = new File(sampleDir +"/fire/grid_fire_int2.xml");
    	DataHandler dhGC =  new DataHandler(new FileDataSource (gcFile)); 	
        System.out.println(wrapper.setGridConfigFile(sessionID, "grid_fire_int2.xml", dhGC));   
                                                    
    	System.out.println (wrapper.startSimulationService(sessionID));  
    	// The first poll comes half a second after the start request; later polls follow every 100
    	// ms.
    	Thread.sleep(500);
        
		//Check if the simulation is running
		while(true){  											
			if ( wrapper.isSimRunning(sessionID)  ){
				started = true;
				isRunning = true;
				// "*" marks a poll that saw the run active and "." one that did not, all on a
				// single output line.
				System.out.print ("*");
			}	
			else{
				isRunning=false;
				// a run that ended before the first look, or failed, has started too
				if (wrapper.getStatus(sessionID).matches("DONE|FAILED"))
					started = true;
				System.out.print (".");									
			}	
			
			// Trace: a "*" poll followed by a "." poll leaves started true and isRunning false, so
			// the session is closed. Polls that never see the run active still end here once the
			// status reads DONE or FAILED.
			if (started && ! isRunning){		   
			   // One second passes between the end of the run and logOff.
			   Thread.sleep(1000);	
			   wrapper.logOff(sessionID);
			   break;
			}
			Thread.sleep(100);							       								
		} //end of while
		   
    } 
}
