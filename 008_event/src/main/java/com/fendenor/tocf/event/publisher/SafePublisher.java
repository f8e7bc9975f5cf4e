/*
 * Turns a text event line into a PublisherEvent and sends it to an event server through Publisher,
 * storing it in a file-backed ObjectPersister when the send fails. mainExt first builds the
 * single-byte markers that the parsing helpers depend on, then splits the line and takes the
 * server spec out of the third field. It passes both to publishEvent(Vector,String), which parses
 * the fields, updates the static server settings and calls publishEvent(PublisherEvent). A failed
 * send persists the event, while a successful one replays stored events through
 * readAllPersistedEvents. All state is static, so server settings from one call carry into later
 * calls.
 */
package com.fendenor.tocf.event.publisher;

import com.fendenor.tocf.common.UniqueID;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.io.ObjectPersister;
import com.fendenor.tocf.event.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class SafePublisher {

	/**
	 * These stay one-byte arrays whose single byte mainExt rewrites on every call, and the
	 * matching marker strings below stay null until the first call.
	 */
	private static byte [] fieldMarkerBytes 	= new byte[1];
	private static byte [] valueMarkerBytes 	= new byte[1];
	private static byte [] subMarkerBytes 		= new byte[1];
	private static byte [] itemMarkerBytes  	= new byte[1];
	
	private static String fieldMarker 			= null;	
	private static String valueMarker 			= null;	
	private static String subMarker 			= null;	
	private static String itemMarker 			= null;
	
	private static ObjectPersister _opCurrent=null;
	
	/**
	 * These are defaults that publishEvent overwrites whenever a server spec has at least three
	 * colon-separated parts, and later calls reuse the overwritten values.
	 */
	private static String _sServerName = "localhost";
	private static int    _iPortNo = 9000;
	private static int    _iCmdPortNo = Constant.ADMIN_DEFAULT_PORT;
	private static String _sFileName = "SafePublisher_PersistedData";
	
	private SafePublisher() {
		
	}
	
	private static Vector parseField(String sField) {
		
		return parseField(sField, fieldMarker);
    }
	
	private static Vector parseMultiValueField(String sField) {
		
		return parseField(sField, valueMarker);
    }
    
    /**
     * Splits on the given separator through Util.splitV; the one-argument overload uses
     * fieldMarker, which mainExt must have set first.
     */
    private static Vector parseField(String sField,String sFM) {
				
    	return Util.splitV(sField,sFM);
    }
    
    /**
     * Reads field 0 as app name, 1 as app id, 2 as app type, 3 as event type, 5 as severity and 7
     * as body; fields 4 and 6 are not used.
     */
    private static String publishEvent(Vector vField,String sServer) {
    	    	
		// This is returned for every event that reaches this method, whether it was published or
		// only persisted; a line whose fields do not parse gives 101.
		String 		sEventID			=	"0";
		boolean 	bPublishEvent 		= 	false;
		boolean 	bBuilt 				= 	false;
		int 		iTest		 		= 	0;
		PublisherEvent event			=	new PublisherEvent();
		Publisher p						= 	new Publisher();
		Vector		v 					=	new Vector();
	
		try {	
			// add the header information
			int			iAppId			=	Integer.parseInt( (String) vField.elementAt(1));
			int			iSev			=	Integer.parseInt( (String) vField.elementAt(5));
			String		sBody           =	vField.elementAt(7).toString();
			// For example, "localhost:9000:0" sets server localhost, port 9000 and command port 0,
			// while a spec with fewer parts keeps the previous settings.
			Vector		vServer			=	Util.splitV(sServer,":");
			if (vServer.size() >= 3) {
				_sServerName			=	vServer.elementAt(0).toString();
				_iPortNo				=	Integer.parseInt(vServer.elementAt(1).toString());
				_iCmdPortNo				=	Integer.parseInt(vServer.elementAt(2).toString());
			} 
			event.setAppName((String) vField.elementAt(0));
			event.setAppID(iAppId);
			event.setAppType((String) vField.elementAt(2));
			event.setEventType((String) vField.elementAt(3));
			event.setSeverity(iSev);
			event.setBody(sBody.getBytes());
			// This is set only after every parse succeeded, so the catch can tell a malformed line
			// (101) apart from a failed send (the event is persisted).
			bBuilt = true;

			bPublishEvent = publishEvent(event);
		}
		catch(Exception e){
			bPublishEvent = false;
		}
		// keep the event for a later retry if it could not be published, otherwise flush the backlog
		if(!bPublishEvent){
			if(bBuilt){
				persistEvent(event);
			} else {
				sEventID = "101";
			}
		} else {
			readAllPersistedEvents();
		}
		
		return sEventID;
    	
    }
    
    /**
     * Any exception from Publisher counts as not published, so the caller persists the event
     * instead of failing.
     */
    private static boolean publishEvent(PublisherEvent  event){
		boolean 	bPublished 		= 	false;
		int 		iTest		 	= 	0;
		Publisher p					= 	new Publisher();		
		try{
			bPublished = p.publish(event,_sServerName,_iPortNo,_iCmdPortNo);
			
			EPTrace.EP.debug(new StringBuffer().append("Event published (Server=").append(_sServerName).append(" Port=")
					.append(_iPortNo).append(" Cmd Port=").append(_iCmdPortNo).append(" ). Returned :").append(bPublished)
					.toString());
		}
		catch(Exception e){
			bPublished = false;
		}
		
		return bPublished;

    }
    
    /**
     * Returns "0" once an event reaches publishing, even if it was only persisted. Returns "101"
     * when the line does not split into exactly 8 fields or a number in it does not parse, and
     * "102" when the third field does not split into exactly two parts on ";". An empty line sends
     * a built-in test event to localhost.
     */
    public static String mainExt(String sEventLine) {

    	// The prefix is added on each call, so two calls on the main thread leave the name
    	// "SafePublisher-SafePublisher-main".
    	Thread.currentThread().setName(new StringBuffer().append("SafePublisher-").append(Thread.currentThread().getName()).toString());
    	EPTrace.EP.debug(new StringBuffer().append("Event received : ").append(sEventLine).toString());
		
		Vector		vField				=	new Vector();
		Vector     	vParsedLine			=	new Vector();
		boolean 	bTest 				=	false;
		// single byte delimiters: item, field, value and sub-value marks
		itemMarkerBytes[0] 	= 	(byte)0xFF;
		fieldMarkerBytes[0] = 	(byte)0xFE;
		valueMarkerBytes[0] = 	(byte)0xFD;
		subMarkerBytes[0] 	= 	(byte)0xFC;

		itemMarker			=	new String(itemMarkerBytes, StandardCharsets.ISO_8859_1);
		fieldMarker			=	new String(fieldMarkerBytes, StandardCharsets.ISO_8859_1);
		valueMarker			=	new String(valueMarkerBytes, StandardCharsets.ISO_8859_1);
		subMarker			=	new String(subMarkerBytes, StandardCharsets.ISO_8859_1);
		
		String  	sEventID			= "100"; 
		String 		sServer             = "";
		
		if(sEventLine.equals("")){

			sServer				=	"localhost:9000:0";
			vField.add("GLOBUS");
			vField.add("0");
			vField.add("TEST");
			vField.add("TEST");
			vField.add("This is a test");
			vField.add("0");
			vField.add("LOW");
			vField.add("This<VM/>is<SM/>a<IM/>test");			
			sEventID = publishEvent(vField, sServer);
			
		}
		else {

			sEventID			= "101";
			// The literal "<FM/>" tags become the 0xFE marker before splitting, so a well-formed
			// line carries seven tags for eight fields.
			vParsedLine			= parseField(Util.replaceAll(sEventLine,"<FM/>",fieldMarker));
			if (vParsedLine.size()==8) {
				bTest=true;
			}
			if(bTest){
				sEventID		= "102";
				// the third field holds "appType;server"
				Vector vAppType	= parseField((String) vParsedLine.elementAt(2),";");
				// For example, "TEST;localhost:9000:9001" sends to localhost:9000:9001 and leaves
				// "TEST" as the app type in field 2.
				if(vAppType.size()==2){
					sServer		= (String) vAppType.elementAt(1);
					vParsedLine.setElementAt((String) vAppType.elementAt(0),2);
					sEventID = publishEvent(vParsedLine, sServer);
				}
			}

		}
    	
    	return sEventID;
    }
    
    /**
     * Each event gets a fresh UniqueID string as its key, and the store is reopened by file name
     * on every write; a write failure returns false, which the caller ignores.
     */
    private static boolean persistEvent(PublisherEvent  event){
		boolean 	bPersist 		= 	true;
		try{
			String id = new UniqueID().toString();
			_opCurrent =new ObjectPersister(_sFileName);
			_opCurrent.writeObject(id.getBytes(),event);
		}
		catch(Exception e){
			bPersist = false;
		}
		
		return bPersist;

    }

    /**
     * Replays stored events in key order after a successful send, removing each one only once it
     * is published again.
     */
    private static void readAllPersistedEvents(){
		boolean 	bPublish 		= 	true;
		Vector		vIDs			=   new Vector();
		int 		iCount			= 	1;
		int 		iRows			= 	20;
		try{
			_opCurrent =new ObjectPersister(_sFileName);
			vIDs = _opCurrent.getKeys();
			int iTotalCount = vIDs.size();
			PublisherEvent event;
			if (iTotalCount > 0) {
				// resend a larger batch when the backlog is big
				if (iTotalCount>100) {
					iRows = 200; 	
				}
				if (iTotalCount>1000) {
					iRows = 2000;
				}
				bPublish = true;
				// The loop stops at the first failed resend, so that event and any after it stay
				// stored for the next successful publish.
				for(int iIdCount=0; iIdCount < iTotalCount && bPublish && iIdCount<iRows; iIdCount++){
					byte[] id = (byte[])vIDs.elementAt(iIdCount);
					event = (PublisherEvent)_opCurrent.readObject(id);
					bPublish = publishEvent(event);
					if (bPublish) {
						_opCurrent.remove(id);
					}
				}
			}
			
		}
		catch(Exception e){
			bPublish = false;
		}
	}
    
    /**
     * With no arguments it asks for a count and sends that many test events; otherwise it joins
     * the arguments with spaces into one line. The last result code is printed and also used as
     * the exit status.
     */
    public static void main( String[] args ) {     	
    	
    	String sEventID = "";
    	String sEvent = "";
    	if(args.length==0){
    		int iValue = Integer.parseInt(prompt("How many events ?","1"));
			
			for(int iCount=0; iCount<iValue; iCount++){
	    		sEventID = mainExt(sEvent);
	    	}
			
    	} else {
    		
    		for (int i=0;i<args.length;i++) {
    			sEvent=new StringBuffer().append(sEvent).append(args[i]).append(" ").toString();
    		}
    		sEvent=sEvent.trim();
			sEventID = mainExt(sEvent);
    	}

    	System.out.println(sEventID);
       	System.exit(Integer.parseInt(sEventID));
       	
    }

    
    /**
     * Shows the default in parentheses and returns it when the input is empty or at end of stream;
     * on a read error it returns the default.
     */
    private static String prompt (String sPrompt, String sValue) {
		String sOut=sValue;        	
		try {
  		  BufferedReader d=new BufferedReader(new InputStreamReader(System.in));
   		  if (!sValue.equals("")) sPrompt=new StringBuffer().append(sPrompt).append("(").append(sValue).append(")").toString();
   		  System.out.println(sPrompt);
		  sOut=d.readLine();
		  if (sOut == null || sOut.equals("")) sOut=sValue;
		} catch (Exception ex) {
		   	  ex.printStackTrace();
		}   			  
		return sOut;
	}

    
}
