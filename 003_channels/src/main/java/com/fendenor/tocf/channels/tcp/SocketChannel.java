/*
 * Wraps one connected TCP socket as a blocking channel that exchanges PropertyBag objects. Every
 * constructor ends by reading one newline-terminated welcome line from the socket, so the peer has
 * to send that line first; later reads then start at the first byte after it. write and
 * writeObject serialize a bag straight onto the raw socket stream, while read and readObject build
 * a bag from the raw input stream. close shuts down both directions, closes the wrapper and raw
 * streams, drops the references and closes the socket.
 */
package com.fendenor.tocf.channels.tcp;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketChannel extends Channel
{

	public static final String PROTOCOL = "tcp";

	private InputStream m_in;
	private DataInputStream m_dIn;

	private OutputStream m_out;
	private DataOutputStream m_dOut;

	private Socket m_socket;
	private String m_strWelcome;

	/**
	 * Reports a synchronous channel: reads run on the caller's thread through the socket stream.
	 */
	public boolean isAsync() {
		return false;
	}

	/**
	 * Takes a socket that is already connected and reads the welcome line here as well, so the
	 * constructor does not return until the peer sends a line or the stream ends.
	 */
	public SocketChannel(Socket socket) throws IOException
	{
		m_socket = socket;
		// linger enabled with zero timeout: close resets the connection immediately
		m_socket.setSoLinger(true,0);

		m_in = m_socket.getInputStream();
		m_dIn = new DataInputStream(m_in);

		m_out = m_socket.getOutputStream();
		m_dOut = new DataOutputStream(m_out);

		// Blocks until a full line arrives. If the stream ends first, getWelcome returns null.
		readWelcomeString();
	}

	/**
	 * Connects with no connect timeout, so an unreachable host or a refused connection surfaces as
	 * the IOException.
	 */
	public SocketChannel(String hostname, int port) throws IOException
	{
		m_socket = new Socket(hostname, port);
		connectAndHandshake();
	}
	
	public SocketChannel(String hostname, int port, int socketConnectTimeout) throws IOException
	{
		// A negative timeout means connect without a limit. Zero goes to connect, where the
		// standard library treats it as an infinite wait. A positive value is the limit in
		// milliseconds: 5000 gives up after five seconds with a SocketTimeoutException.
		if(socketConnectTimeout < 0)
		{
			// open socket without a connect timeout
			m_socket = new Socket(hostname, port);
			connectAndHandshake();
		}
		else{
			// connect with the given timeout
			ChannelTrace.CHANNEL.debug("socketConnectTimeout = "+socketConnectTimeout);
			m_socket = new Socket();
			InetSocketAddress sockaddr = new InetSocketAddress(hostname, port);
			m_socket.connect(sockaddr, socketConnectTimeout);
			connectAndHandshake();
		}
	}

	/**
	 * Shared setup for the connecting constructors: linger, streams, then the welcome line. If any
	 * step throws, the socket is closed before the exception is rethrown, so a failed construction
	 * does not leave an open connection behind.
	 */
	private void connectAndHandshake() throws IOException 
	{
		try {
		m_socket.setSoLinger(true,0);
		
		m_in = m_socket.getInputStream();
		m_out = m_socket.getOutputStream();

		m_dIn = new DataInputStream(m_in);
		m_dOut = new DataOutputStream(m_out);

		readWelcomeString();
		} catch (IOException e) {
			try { m_socket.close(); } catch (IOException ignored) {}
			throw e;
		}
	}

	/**
	 * Each shutdown and stream close swallows its own IOException, so one failure cannot stop the
	 * later steps; only the final socket close can throw. The stream fields are null afterwards,
	 * so the channel is not meant for reads or writes after close.
	 */
	public void close() throws IOException
	{
		// shut down both directions before closing the streams and the socket
		try { m_socket.shutdownInput(); } catch(IOException ioe1) {}
		try { m_socket.shutdownOutput(); } catch(IOException ioe) {}

		try { m_dIn.close(); } catch(IOException ioe) {}
		try { m_dOut.close(); } catch(IOException ioe) {}
		try { m_in.close(); } catch(IOException ioe) {}
		try { m_out.close(); } catch(IOException ioe) {}
		// release stream references
		m_dIn = null;
		m_dOut = null;
		m_in = null;
		m_out = null;
		//Close socket...
		m_socket.close();
	}

	/**
	 * The bag is written directly to the unwrapped socket stream. messageID plays no part, and the
	 * result is null on every call.
	 */
	public byte[] write(PropertyBag bag, byte[] messageID) throws IOException
	{
		bag.write(m_out);
		return(null);
	}

	/**
	 * messageID plays no part: the next bag on the stream is returned, so answers are matched to
	 * requests by stream order only.
	 */
	public PropertyBag read(byte[] messageID) throws IOException
	{
		return new PropertyBag(m_in);
	}

	/**
	 * The cast throws ClassCastException for anything other than a PropertyBag.
	 */
	public void writeObject(Object o) throws IOException
	{
		((PropertyBag) o).write(m_out);
	}

	public Object readObject() throws IOException
	{
		return new PropertyBag(m_in);
	}

	/**
	 * The value is in milliseconds and applies to later blocking reads on the socket. A
	 * SocketException is only logged, and the previous timeout stays in force.
	 */
	public void setTimeout(int mills)
	{
		try {
			ChannelTrace.CHANNEL.debug("Set Socket Timeout to : " + mills + " for channel '"+getName()+"'");
			m_socket.setSoTimeout(mills);
		} catch (SocketException e) {
			ChannelTrace.CHANNEL.error(e);
		}
	}
	
	/**
	 * Returns -1 when the socket cannot report its timeout; 0 means reads wait without limit.
	 */
	public int getTimeout(){
		int timeOut=-1;
		try {
			timeOut=m_socket.getSoTimeout();
		} catch (SocketException e) {
			ChannelTrace.CHANNEL.error(e);
		}
		return timeOut;
	}

	private void readWelcomeString() throws IOException
	{
		// read welcome string
		// read byte by byte so nothing past the line is consumed from the stream
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = m_in.read()) != -1 && b != '\n') line.write(b);
		// Only a stream that ends before any byte arrives yields null. Bytes read before an end
		// without a newline still become the welcome string.
		if (b == -1 && line.size() == 0) { m_strWelcome = null; return; }
		byte[] bytes = line.toByteArray();
		int len = bytes.length;
		// A CR before the LF is dropped, so "READY\r\n" and "READY\n" both give "READY".
		if (len > 0 && bytes[len - 1] == '\r') len--;
		// Bytes are decoded with the platform default charset.
		m_strWelcome = new String(bytes, 0, len);
	}

	public String getWelcome()
	{
		return m_strWelcome;
	}

	/**
	 * Returns the socket's own stream, not the Data wrapper; failures are rethrown as
	 * ChannelException carrying only the message.
	 */
	public OutputStream getOutputStream() throws ChannelException
	{
		try {
			return(m_socket.getOutputStream());
		} catch (IOException e) {
			throw(new ChannelException(e.getMessage()));
		}
	}

	public InputStream getInputStream() throws ChannelException
	{
		try {
			return(m_socket.getInputStream());
		} catch (IOException e) {
			throw(new ChannelException(e.getMessage()));
		}
	}
}
