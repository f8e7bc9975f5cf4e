/*
 * Adapts java.net.Socket to the SocketTem interface. The address, port, option, stream and close
 * methods are inherited from Socket. The two stream setup hooks ignore their argument, so the
 * streams always come from the underlying socket.
 */
package com.fendenor.tocf.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;

/** 
 * @description		Emulates the functionality of the TCP Socket.
 */


public class SocketTemImpl extends Socket implements SocketTem{
	
	protected SocketTemImpl(SocketImpl impl) throws SocketException {
		super(impl);
	}


	/** Does nothing for a plain socket. */
	public void setupGetInputStream(@SuppressWarnings("unused") InputStream pIS) {
		return;
	}
	public void setupGetOutputStream(@SuppressWarnings("unused") OutputStream pOS) {
		return;
	}


	public SocketTemImpl(String host, int port) throws UnknownHostException,IOException {
		super(host, port);
		return;
	}
	/**
	 * Socket's no-argument constructor leaves the socket unconnected until connect is called.
	 */
	public SocketTemImpl() {
		return;
	}

	public SocketTemImpl(InetAddress address, int port) throws IOException {
		super(address, port);
		return;
	}

}
