package com.fendenor.tocf.event.publisher;

import com.fendenor.tocf.common.Ping;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.event.Constant;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * This class is used to publish events to the event server 
 */
public class Publisher {

	/**
	 * Target of the current publish call. publish sets these fields and sendEvent and notifyServer
	 * read them, which is why the public methods are synchronized.
	 */
	private String sServerName;
	private int iPortNo;
	private int iCmdPortNo;

	/**
	 * Method name : notifyServer
	 *
	 * Arguments : None
	 * Returns : true if valid connection opened
	 */
	private boolean notifyServer(){
		OutputStream dout = null;
		InputStream din = null;

		boolean bReturn = true;
		Socket socket = null;

		// Open a socket.
		try{
			socket = new Socket(this.sServerName, this.iCmdPortNo);
			dout = socket.getOutputStream();
			din = socket.getInputStream();
			
			// Linger 0 makes close reset the connection at once instead of waiting for unsent
			// data.
			socket.setSoLinger(true, 0);

			// Send request to notify
			String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> ";
			command += "<EVENTSERVICE>";
			command += "  <PUBLISHER_OPEN>";
			command += "     <PORT>" + this.iPortNo + "</PORT>";
			command += "  </PUBLISHER_OPEN>";
			command += "</EVENTSERVICE>";
			
			dout.write(command.getBytes());
			dout.flush();

			// Set after writing. The read waits at most 3 s, and a timeout is caught below and
			// reported as false.
			socket.setSoTimeout(3000);

			// The reply content is ignored. Any byte, or end of stream, counts as success.
			din.read();
			
			bReturn = true;
			
			try{ dout.close(); socket.close(); }catch(Exception e){}

		} catch (Exception e){
			bReturn = false;
			try{ if(socket != null) socket.close(); }catch(Exception e2){}
			EPTrace.EP.error("Error in notifyServer() : " + e.getMessage());
		}
		return bReturn;

	} // End - notifyServer


	/**
	 * Method name : sendEvent
	 *
	 * Arguments   : PropertyBag (event)
	 * Returns     : 0 - okay.
	 * 				-1 - unknown error.
	 * 				-2 - unknown host or server not reachable
	 *               
	 */
	private synchronized int sendEvent(PropertyBag pbEVENT){
		OutputStream dout = null;
		InputStream din = null;

		int iReturn = -2;
		Socket socket = null;

		// Open a socket.
		try{
			// Try to ping the server first to ensure that it is reachable.
			Ping.m_bSendData = true;
			
			int iPing = Ping.doPing(this.sServerName, this.iCmdPortNo);
			
			EPTrace.EP.debug("Ping status : " + iPing);
			
			if (iPing == 0){
				socket = new Socket(this.sServerName, this.iPortNo);
				dout = socket.getOutputStream();
				din = socket.getInputStream();
				
				// Caps the wait for the single reply byte below at 4 s.
				socket.setSoTimeout(4000);
				
				socket.setSoLinger(true, 0);

				// Write the payload
				pbEVENT.write(dout);
				
				try{
					// Errors and timeouts here are ignored, so once the payload is written the
					// send returns 0.
					din.read();
				}catch(Exception e){}
				
				//close the connection to flush data from the sender end. 
			
				try{ din.close(); }catch(Exception e){}
				try{ dout.close(); }catch(Exception e){}
				try{ socket.close(); }catch(Exception e){}
				
				iReturn = 0;
			} // End - if iPing == 0
		} catch (Exception e){
			iReturn = -1;
			try{ if(socket != null) socket.close(); }catch(Exception e2){}
			// Matches the exact class name, so a subclass of UnknownHostException gives -1.
			if(e.getClass().toString().equals("class java.net.UnknownHostException"))
				iReturn = -2;

			EPTrace.EP.error("Error in sendEvent() : " + e.getMessage());				
		}
		return iReturn;
	} // End - sendEvent


	public synchronized boolean publish(PublisherEvent pevent , String sServerName){
		return publish(pevent , sServerName , 9000 , Constant.ADMIN_DEFAULT_PORT , false);
	}

	public synchronized boolean publish(PublisherEvent pevent , String sServerName , boolean bSafePublisher){
		return publish(pevent , sServerName , 9000 , Constant.ADMIN_DEFAULT_PORT , bSafePublisher);
	}
	
	public synchronized boolean publish(PublisherEvent pevent , String sServerName , int iPort , int iCmdPort){
		return publish(pevent , sServerName , iPort , iCmdPort , false);
	}
	
	public synchronized boolean publish(PublisherEvent pevent , String sServerName , int iPort , int iCmdPort , boolean bSafePublisher){

		int iReturn;
		boolean bReturn = true;

		// The safe-publisher flag only affects the PropertyBag.
		PropertyBag pbEVENT = new PropertyBag(bSafePublisher);

		this.sServerName = sServerName;
		this.iPortNo = iPort;
		this.iCmdPortNo = iCmdPort;

		SimpleDateFormat sdfStd = new SimpleDateFormat(Constant.EVT_STD_DATE_FMT);
		Date dNow = new Date();
		String sStdTimestamp = "";
		
		/** Start XML Header File **/
		String sFilter="";

		sFilter = "<EVENT_FILTER>";

		// Determine what the timestamp should be.
		// -- Use the event's own publication timestamp if set
		// -- otherwise right now
		try{
			sStdTimestamp = pevent.getPubTimestamp(); 
			// A timestamp that is supplied is used unchanged and is not checked against the
			// 14-digit yyyyMMddHHmmss format.
			if(Util.emptyIfNull(sStdTimestamp).equals("")){ 
				sStdTimestamp = sdfStd.format(dNow);
			}
		}
		catch(Exception e){
			sStdTimestamp = sdfStd.format(dNow);
		}

		sFilter += "<EVENT_PUB_TIMESTAMP>" + sStdTimestamp + "</EVENT_PUB_TIMESTAMP>";
		sFilter += "<EVENT_APPLICATION>" + pevent.getAppName() + "</EVENT_APPLICATION>";
		sFilter += "<EVENT_APPID>" + pevent.getAppID() + "</EVENT_APPID>";
		sFilter += "<EVENT_APPTYPE>" + pevent.getAppType() + "</EVENT_APPTYPE>";
		sFilter += "<EVENT_TYPE>" + pevent.getEventType() + "</EVENT_TYPE>";
		sFilter += "<EVENT_SEVERITY>" + pevent.getSeverity() + "</EVENT_SEVERITY>";
		
		sFilter += "</EVENT_FILTER>";

		EPTrace.EP.debug("Filter : " + sFilter);

		pbEVENT.putProperty("CMD", "PUBLISH");
		pbEVENT.putProperty("EVT_HEADER", sFilter);
		pbEVENT.putProperty("EVT_BODY", pevent.getBody());

		// Check to see if the CMD port is not set.
		if(this.iCmdPortNo == 0)
			this.iCmdPortNo = Constant.ADMIN_DEFAULT_PORT;

		// Attempt to send the event.
		iReturn = sendEvent(pbEVENT);

		// If it fails we should notify the ESP to open a socket for the sender and then resend. 
		if(iReturn < 0){
			bReturn = false;
			if(iReturn == -1){
				if (notifyServer()){
					// Attempt another send of the event.
					iReturn = sendEvent(pbEVENT);
						if(iReturn >=0)
							bReturn = true;
				} // End - if
			} // End - if
		} // End - if iReturn

		return bReturn;
	} // End - publish

} // End - Publisher
