package com.fendenor.tocf.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketException;

/** 
 * @description		Emulates the functionality of the TCP Socket.
 */


public interface SocketTem {
	
	/**
	 * @return
	 * @see java.net.Socket#getInetAddress()
	 */
	public abstract InetAddress getInetAddress();

	/**
	 * @return
	 * @see java.net.Socket#getLocalAddress()
	 */
	public abstract InetAddress getLocalAddress();

	/**
	 * @return
	 * @see java.net.Socket#getPort()
	 */
	public abstract int getPort();

	/**
	 * @return
	 * @see java.net.Socket#getLocalPort()
	 */
	public abstract int getLocalPort();
	
	/**
	 * Hands an implementation the stream that getInputStream should later return. SocketTemImpl
	 * ignores it and keeps the socket's own stream, so code calling this must not assume the
	 * stream is replaced. The other methods match java.net.Socket signatures, so a Socket subclass
	 * satisfies them by inheritance.
	 */
	public abstract void setupGetInputStream(InputStream pIS);
	/**
	 * Output counterpart of setupGetInputStream, with the same rule: a plain SocketTemImpl ignores
	 * the argument and getOutputStream still returns the socket's own stream.
	 */
	public abstract void setupGetOutputStream(OutputStream pOS);
	/**
	 * @return
	 * @throws IOException
	 * @see java.net.Socket#getInputStream()
	 */
	public abstract InputStream getInputStream() throws IOException;

	/**
	 * @return
	 * @throws IOException
	 * @see java.net.Socket#getOutputStream()
	 */
	public abstract OutputStream getOutputStream() throws IOException;

	/**
	 * @param useNoDelay
	 * @throws SocketException
	 * @see java.net.Socket#setTcpNoDelay(boolean)
	 */
	public abstract void setTcpNoDelay(boolean useNoDelay)
			throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getTcpNoDelay()
	 */
	public abstract boolean getTcpNoDelay() throws SocketException;

	/**
	 * @param on
	 * @param timeout
	 * @throws SocketException
	 * @see java.net.Socket#setSoLinger(boolean, int)
	 */
	public abstract void setSoLinger(boolean on, int timeout)
			throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getSoLinger()
	 */
	public abstract int getSoLinger() throws SocketException;

	/**
	 * @param timeout
	 * @throws SocketException
	 * @see java.net.Socket#setSoTimeout(int)
	 */
	public abstract void setSoTimeout(int timeout) throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getSoTimeout()
	 */
	public abstract int getSoTimeout() throws SocketException;

	/**
	 * @param size
	 * @throws SocketException
	 * @see java.net.Socket#setSendBufferSize(int)
	 */
	public abstract void setSendBufferSize(int size) throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getSendBufferSize()
	 */
	public abstract int getSendBufferSize() throws SocketException;

	/**
	 * @param size
	 * @throws SocketException
	 * @see java.net.Socket#setReceiveBufferSize(int)
	 */
	public abstract void setReceiveBufferSize(int size) throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getReceiveBufferSize()
	 */
	public abstract int getReceiveBufferSize() throws SocketException;

	/**
	 * @param on
	 * @throws SocketException
	 * @see java.net.Socket#setKeepAlive(boolean)
	 */
	public abstract void setKeepAlive(boolean on) throws SocketException;

	/**
	 * @return
	 * @throws SocketException
	 * @see java.net.Socket#getKeepAlive()
	 */
	public abstract boolean getKeepAlive() throws SocketException;

	/**
	 * @throws IOException
	 * @see java.net.Socket#close()
	 */
	public abstract void close() throws IOException;

	/**
	 * @throws IOException
	 * @see java.net.Socket#shutdownInput()
	 */
	public abstract void shutdownInput() throws IOException;

	/**
	 * @throws IOException
	 * @see java.net.Socket#shutdownOutput()
	 */
	public abstract void shutdownOutput() throws IOException;

}
