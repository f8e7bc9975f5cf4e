/*
 * Makes one timed TCP connection attempt on its own thread and records the outcome in iStatus as a
 * code that Ping understands. Ping reads bActive and iStatus, and may write them, from another
 * thread; that is why both fields are volatile.
 */
package com.fendenor.tocf.common;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class SocketThread extends Thread
{
	String sHostname;
	int iPort;
	boolean bSendData;
	int iSocketTimeout;
	volatile boolean bActive;
	volatile int iStatus = -2;
	
	SocketThread( String sHostname, int iPort, boolean bSendData, int iSocketTimeout)
	{
		this.sHostname = sHostname;
		this.iPort = iPort;
		this.bSendData = bSendData;
		this.iSocketTimeout = iSocketTimeout;
		this.bActive = true;
	}
	
	public void run()
	{
		Socket s = null;
		// Every pass ends by clearing bActive, so the body runs at most once. If bActive is
		// already false when run starts, no attempt is made.
		while( bActive)
		{
			OutputStream os;
			try
			{
				s = new Socket();
				s.connect( new InetSocketAddress( this.sHostname, this.iPort), this.iSocketTimeout);
				// A linger time of zero makes close reset the connection at once instead of
				// waiting for unsent data.
				s.setSoLinger( true, 0);
				s.setTcpNoDelay( true);
				if( bSendData)
				{
					os = s.getOutputStream();
					os.write( 0);
					try{ os.close();} catch( Exception e){}
				}
				iStatus = 0;
			}
			catch( ConnectException ce)
			{
				iStatus = 1;
			}
			catch( SocketTimeoutException ste)
			{
				iStatus = -3;
			}
			catch( UnknownHostException uhe)
			{
				iStatus = -1;
			}
			catch( IOException ioe)
			{
				iStatus = -2;
			}
			// The socket is closed whatever the outcome, and any close error is ignored.
			try{ if( s != null)	{ s.close(); }} catch ( Exception ee){}
			s = null;
			bActive = false;
		}
	}

}
