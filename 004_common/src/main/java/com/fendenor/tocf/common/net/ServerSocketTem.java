/*
 * Mirrors many of java.net.ServerSocket's methods with the same checked exceptions, so callers can
 * code against an interface; it adds acceptTemSocket, which returns the concrete SocketTemImpl
 * type.
 */
package com.fendenor.tocf.common.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.ServerSocketChannel;

public interface ServerSocketTem {

	Socket accept() throws IOException;

	void bind(SocketAddress endpoint, int backlog) throws IOException;

	void bind(SocketAddress endpoint) throws IOException;

	void close() throws IOException;

	ServerSocketChannel getChannel();

	InetAddress getInetAddress();

	int getLocalPort();

	SocketAddress getLocalSocketAddress();

	int getReceiveBufferSize() throws SocketException;

	boolean getReuseAddress() throws SocketException;

	/**
	 * getSoTimeout throws IOException while its setter throws SocketException, matching
	 * ServerSocket.
	 */
	int getSoTimeout() throws IOException;

	boolean isBound();

	boolean isClosed();

	void setReceiveBufferSize(int size) throws SocketException;

	void setReuseAddress(boolean on) throws SocketException;

	void setSoTimeout(int timeout) throws SocketException;

	String toString();

	/**
	 * Unlike accept, this returns SocketTemImpl directly, so callers need no cast from Socket.
	 */
	SocketTemImpl acceptTemSocket() throws IOException;
}
