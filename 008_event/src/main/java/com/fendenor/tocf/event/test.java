/*
 * Command-line client for the event service, run with host, port and action arguments. The open
 * and close actions send a PUBLISHER_OPEN or PUBLISHER_CLOSE XML command to host:port naming PORT,
 * and subscribe sends a fixed subscription request. Publish connects to host:PORT and writes a
 * PropertyBag holding CMD, EVT_HEADER and EVT_BODY. Each action then blocks on a four-byte integer
 * reply before the streams and socket are closed, and any exception is printed and ends the run.
 */
package com.fendenor.tocf.event;

import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Date;

public class test {

	/**
	 * Created once at class load and shared by every prompt call, so console input stays buffered
	 * across prompts.
	 */
	static BufferedReader console = new BufferedReader(new InputStreamReader(System.in));

	/** Data port that open, close and publish use; -Devent.test.port sets it (default 12345). */
	static final int PORT = Integer.getInteger("event.test.port", 12345);

	public static void main(String args[]) {
		try {
			
			Socket _sock = null;
			DataOutputStream _dout = null;
			DataInputStream _din = null;
			
			//0 host
			//1 port
			//2 Action -> open, close, subscribe, publish
			
			System.out.println("running .-...");			
			
			// Actions match case-insensitively; with fewer than three arguments this line throws
			// ArrayIndexOutOfBoundsException, which the outer catch prints.
			if(args[2].equalsIgnoreCase("open"))
			{
				_sock = new Socket(args[0], Integer.parseInt(args[1]));
				_dout = new DataOutputStream(_sock.getOutputStream());
				_din = new DataInputStream(_sock.getInputStream());
			
				String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> ";
				command += "<EVENTSERVICE>";
				command += "   <PUBLISHER_OPEN>";
				// PORT must match the port that the publish action connects to.
				command += "      <PORT>" + PORT + "</PORT>";				
				command += "   </PUBLISHER_OPEN>";
				command += "</EVENTSERVICE>";
				
				_sock.getOutputStream().write(command.getBytes());
				_sock.getOutputStream().flush();
				
				// readInt waits for exactly four bytes, so the action finishes only after the
				// server answers; if the server closes first, an EOFException goes to the outer
				// catch.
				_din.readInt();
			}else if(args[2].equalsIgnoreCase("close"))
			{
				_sock = new Socket(args[0], Integer.parseInt(args[1]));
				_dout = new DataOutputStream(_sock.getOutputStream());
				_din = new DataInputStream(_sock.getInputStream());
			
				String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> ";
				command += "<EVENTSERVICE>";
				command += "   <PUBLISHER_CLOSE>";
				command += "      <PORT>" + PORT + "</PORT>";				
				command += "   </PUBLISHER_CLOSE>";
				command += "</EVENTSERVICE>";
				
				_sock.getOutputStream().write(command.getBytes());
				_sock.getOutputStream().flush();
				
				_din.readInt();
			}else if(args[2].equalsIgnoreCase("subscribe"))
			{
				_sock = new Socket(args[0], Integer.parseInt(args[1]));
				_dout = new DataOutputStream(_sock.getOutputStream());
				_din = new DataInputStream(_sock.getInputStream());
				
				System.out.println("Subscribing ....");			
				
				String command = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
				command += "<EVENTSERVICE>";
				command += "   <SUBSCRIPTION_REQUEST>";
				command += "       <EVENT_FILTER>";
				// The filter is fixed: severity 2 is EVT_SEVERITY_INFO, and the TRANSPORT_TCP
				// element below carries port 7001.
				command += "           <EVENT_SEVERITY>2</EVENT_SEVERITY>";
				command += "           <EVENT_TYPE>TEST</EVENT_TYPE>";
				command += "           <EVENT_APPLICATION>FUNDS.TRANSFERT</EVENT_APPLICATION>";
				command += "           <EVENT_PERSISTANCE>YES</EVENT_PERSISTANCE>";
				command += "       </EVENT_FILTER>";
				command += "       <TRANSPORT_TCP>";
				command += "           <PORT>7001</PORT>";
				command += "       </TRANSPORT_TCP>";
				command += "   </SUBSCRIPTION_REQUEST>";		
				command += "</EVENTSERVICE>";
				
				System.out.println(command);
				
				_sock.getOutputStream().write(command.getBytes());
				_sock.getOutputStream().flush();
				
				int i = _din.readInt();
				System.out.println("Ack : " + i);
				
			}else if(args[2].equalsIgnoreCase("publish"))
			{
				// Publish ignores args[1] and connects straight to PORT, the port registered
				// by the open action.
				_sock = new Socket(args[0], PORT);
				_dout = new DataOutputStream(_sock.getOutputStream());
				_din = new DataInputStream(_sock.getInputStream());
												
				String sXMLFilter = "";
				sXMLFilter += "<EVENT_FILTER>";
				// The timestamp is Date.toString text rather than the EVT_STD_DATE_FMT form that
				// Publisher.publish writes.
				sXMLFilter += "   <EVENT_PUB_TIMESTAMP>" + (new Date()).toString() + "</EVENT_PUB_TIMESTAMP>";
				sXMLFilter += "   <EVENT_APPLICATION>APP</EVENT_APPLICATION>";
				sXMLFilter += "   <EVENT_APPID>APPID</EVENT_APPID>";
				sXMLFilter += "   <EVENT_APPTYPE>APPTYPE</EVENT_APPTYPE>";
				sXMLFilter += "   <EVENT_TYPE>TEST</EVENT_TYPE>";
				sXMLFilter += "   <EVENT_SEVERITY>2</EVENT_SEVERITY>";					
				sXMLFilter += "</EVENT_FILTER>";

				BufferedOutputStream dout = new BufferedOutputStream(_sock.getOutputStream());
				PropertyBag pb = new PropertyBag(false);
				
				pb.putProperty("CMD", "PUBLISH");
				pb.putProperty("EVT_HEADER", sXMLFilter);
				// An empty reply sends "Hello world"; the body bytes use the platform default
				// charset.
				String s = prompt("Message : ", "Hello world");
				pb.putProperty("EVT_BODY", s.getBytes());
				
				pb.write(dout);
				
				_din.readInt();
				
			}
			
			System.out.println("Closing ...");			
		
			// _sock is still null only when no action matched, so this return keeps the close
			// calls below from dereferencing null streams.
			if (_sock == null) {
				System.out.println("Unknown action : " + args[2]);
				return;
			}
			_dout.close();
			_din.close();
			_sock.close();

			System.out.println("Done.");			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the prompt, adding the default in parentheses when one is given, and returns the
	 * default for an empty line; at end of input readLine gives null, the equalsIgnoreCase call
	 * throws, and the catch returns an empty string.
	 */
	private static String prompt(String sPrompt, String sDefault) {
		String sLine = "";
		try {
			if ((sDefault == null) || (sDefault.equals(""))) {
				sDefault = "";
				System.out.println(sPrompt);
			} else
				System.out.println(sPrompt + "(" + sDefault + ")");
			sLine = console.readLine();
			if ((sLine.equalsIgnoreCase("")) && (sDefault != null)
					&& (!sDefault.equalsIgnoreCase("")))
				sLine = sDefault;
		} catch (Exception e) {
			e.printStackTrace();
			sLine = "";
		}
		return sLine;
	}// End prompt()

}
