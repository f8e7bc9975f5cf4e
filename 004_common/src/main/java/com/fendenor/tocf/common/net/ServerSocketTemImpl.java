/*
 * Plain TCP listener that returns each accepted connection to the caller as a SocketTemImpl.
 */
package com.fendenor.tocf.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Plain TCP server socket whose accepted connections are SocketTemImpl.
 */
public class ServerSocketTemImpl extends ServerSocket implements ServerSocketTem {

	public ServerSocketTemImpl(int port, int backlog, InetAddress bindAddr) throws IOException {
		super(port, backlog, bindAddr);
	}

	public SocketTemImpl acceptTemSocket() throws IOException {
		SocketTemImpl s = new SocketTemImpl();
		// implAccept binds the new, unconnected socket to the accepted connection, so the caller
		// gets the subclass rather than a plain Socket.
		implAccept(s);
		return s;
	}
}
