package com.fendenor.tocf.channels.ssl;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.common.net.SocketFactory;
import com.fendenor.tocf.common.net.SocketFactoryImpl;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLSocket;
import javax.xml.bind.JAXBException;

/**
 * A channel that communicates on an SSL connection
 */
public class SSLChannel extends Channel {

	/**
	 * the name used to identify the protocol of the connection
	 */
	public static final String PROTOCOL = "tcp";

	/**
	 * whether this channel has a separate reader.
	 * 
	 * @return true if it has.
	 */
	public boolean isAsync() { return false; }

	/**
	 * the input stream associated with the socket
	 */
	private InputStream m_in;

	/**
	 * the input stream associated with the socket
	 */
	private DataInputStream m_dIn;

	/**
	 * the output stream associated with the socket
	 */
	private OutputStream m_out;

	/**
	 * the output stream associated with the socket
	 */
	private DataOutputStream m_dOut;

	/**
	 * the socket that is the underlying connection
	 */
	private Socket m_socket;

	/**
	 * the first line that the server sends back on connection
	 */
	private String m_strWelcome;

	/**
	 * Constructs a channel connected to the specified port on the specified
	 * host.
	 * 
	 * @param host
	 *            the name of the host
	 * @param portNumber
	 *            the port number
	 * 
	 * @exception Exception
	 *                if the socket cannot be created or the handshake fails
	 */
	public SSLChannel(String host, int portNumber) throws Exception {
		// The handshake completes inside getSSLSocket, before any stream is created or the welcome
		// line is read, so this constructor sets no read timeout and the handshake and welcome
		// read can block indefinitely.
		super();
		m_socket = getSSLSocket(host, portNumber);
		connectAndHandshake();

	}

	public SSLChannel(String host, int portNumber, int timeout)
			throws Exception {
		super();

		// A negative timeout falls back to the untimed path. Zero is passed on to setSoTimeout,
		// where Java treats it as an infinite timeout.
		m_socket = getSSLSocket(host, portNumber, timeout);
		connectAndHandshake();

	}

	private Socket getSSLSocket(String host, int portNumber) throws Exception {
		// The cast assumes the factory hands back an SSLSocket; any other socket type fails here
		// with a ClassCastException.
		SSLSocket socket = (SSLSocket) createSSLSocket(host, portNumber);
		// The following step is initiating the Handshake
		ChannelTrace.CHANNEL.debug("Start Handshake");
		try {
			socket.startHandshake();
		} catch (IOException e) {
			closeQuietly(socket);
			throw e;
		}
		ChannelTrace.CHANNEL.debug("Handshake Done");
		return socket;
	}

	private Socket createSSLSocket(String host, int portNumber) throws Exception {
		Socket socket = null;
		try {
			SocketFactory socketFactory = new SocketFactoryImpl(
					ChannelTrace.CHANNEL);
			socket = (SSLSocket) socketFactory.getSocket(host, portNumber, true);

		} catch (SocketTimeoutException e) {
			ChannelTrace.CHANNEL
					.error("SocketTimeoutException while hand shake: "
							+ e.getMessage());
			throw e;
		} catch (JAXBException e) {
			ChannelTrace.CHANNEL.error("JAXB Exception : " + e.getMessage());
			throw e;
		} catch (java.io.IOException e) {
			ChannelTrace.CHANNEL.error("IO Exception : " + e.getMessage());
			throw e;
		} catch (KeyManagementException e) {
			ChannelTrace.CHANNEL.error("Key Management Exception : "
					+ e.getMessage());
			throw e;
		} catch (CertificateException e) {
			ChannelTrace.CHANNEL.error("Certificate Exception : "
					+ e.getMessage());
			throw e;
		} catch (NoSuchAlgorithmException e) {
			ChannelTrace.CHANNEL.error("NoSuchAlgorithm Exception : "
					+ e.getMessage());
			throw e;
		} catch (UnrecoverableKeyException e) {
			ChannelTrace.CHANNEL.error("UnrecoverableKey Exception : "
					+ e.getMessage());
			throw e;
		} catch (KeyStoreException e) {
			ChannelTrace.CHANNEL.error("Key Store Exception : "
					+ e.getMessage());
			throw e;
		}

		return socket;
	}

	/**
	 * Creates the streams on the socket and reads the welcome string.
	 * 
	 * @throws IOException
	 */
	private void connectAndHandshake() throws IOException {
		try {
		ChannelTrace.CHANNEL.debug("Creating streams");
		// The data streams wrap the same socket streams, so m_in and m_dIn share one byte source,
		// and likewise m_out and m_dOut.
		m_in = m_socket.getInputStream();
		m_out = m_socket.getOutputStream();
		m_dIn = new DataInputStream(m_in);
		m_dOut = new DataOutputStream(m_out);

		ChannelTrace.CHANNEL.debug("Reading Welcome String");
		// The first line is consumed during construction, so the first PropertyBag read starts
		// after it.
		readWelcomeString();
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private Socket getSSLSocket(String host, int portNumber, int timeout)
			throws Exception {
		if (timeout < 0) {
			return getSSLSocket(host, portNumber);
		}
		SSLSocket socket = (SSLSocket) createSSLSocket(host, portNumber);

		// set timeout before initiating handshake
		ChannelTrace.CHANNEL
				.debug("socket time out before handshake set to " + timeout);
		// This is set before the handshake so that both the handshake and the welcome read are
		// bounded. It stays in force for every later read until setTimeout changes it.
		socket.setSoTimeout(timeout);

		ChannelTrace.CHANNEL.debug("Start Handshake");
		try {
			socket.startHandshake();
		} catch (IOException e) {
			closeQuietly(socket);
			throw e;
		}
		ChannelTrace.CHANNEL.debug("Handshake Done");
		return socket;
	}

	/**
	 * Closes the connection
	 * 
	 * @exception IOException
	 *                if there's a general I/O error
	 */
	public void close() throws IOException {
		// Each close is attempted separately and its failure ignored, so one failing stream never
		// stops the socket being closed. After the fields are nulled, a second close only hits
		// caught NullPointerExceptions and returns normally.
		try {
			m_dIn.close();
		} catch (Exception e) {
		}

		try {
			m_dOut.close();
		} catch (Exception e) {
		}

		try {
			m_in.close();
		} catch (Exception e) {
		}

		try {
			m_out.close();
		} catch (Exception e) {
		}

		try {
			m_socket.close();
		} catch (Exception e) {
		}

		m_dIn = null;
		m_dOut = null;
		m_in = null;
		m_out = null;
		m_socket = null;
	}

	/**
	 * messageID is ignored and nothing is returned; any reply has to be fetched with read.
	 */
	public byte[] write(PropertyBag bag, byte[] messageID) throws IOException {
		bag.write(m_out);
		return null;
	}

	public PropertyBag read(byte[] messageID) throws IOException {
		return new PropertyBag(m_in);
	}

	/**
	 * Write a object to the channel
	 * 
	 * @param requestObject
	 *            the request object to write to the channel
	 * 
	 * @exception IOException
	 *                if there's a general I/O error
	 */
	public void writeObject(Object requestObject) throws IOException {
		((PropertyBag) requestObject).write(m_out);
	}

	public Object readObject() throws IOException {
		return new PropertyBag(m_in);
	}

	/**
	 * Set the time for blocking operations
	 * 
	 * @param timeout
	 *            number of milliseconds
	 */
	public void setTimeout(int timeout) {
		ChannelTrace.CHANNEL.debug("Set Socket Timeout to : " + timeout
				+ " for channel '" + this.getName() + "'");
		try {
			// A failure is only logged, so the previous timeout stays in effect and the caller is
			// not told.
			m_socket.setSoTimeout(timeout);
		} catch (SocketException e) {
			ChannelTrace.CHANNEL.error(e);
		}
	}

	/**
	 * Gets the time for blocking operations
	 */
	public int getTimeout() {
		// -1 is returned when the option cannot be read.
		int iTimeout = -1;
		try {
			iTimeout = m_socket.getSoTimeout();
		} catch (SocketException e) {
			ChannelTrace.CHANNEL.error(e);
		}
		return iTimeout;
	}

	private void readWelcomeString() throws IOException {
		// Read byte by byte, so that nothing past the line is taken from the stream. If the stream
		// ends before a line arrives, getWelcome returns null.
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = m_in.read()) != -1 && b != '\n') line.write(b);
		byte[] bytes = line.toByteArray();
		int len = bytes.length;
		if (len > 0 && bytes[len - 1] == '\r') len--;
		m_strWelcome = (b == -1 && line.size() == 0) ? null : new String(bytes, 0, len);
		ChannelTrace.CHANNEL.debug("Welcome String Reading Done");
	}

	/**
	 * Gets the welcome string sent by the server.
	 * 
	 * @return the welcome String
	 */
	public String getWelcome() {
		return m_strWelcome;
	}

	/**
	 * Returns an output stream for writing bytes of data to the socket
	 * 
	 * @return the OutputStream
	 */
	public OutputStream getOutputStream() throws ChannelException {
		try {
			// This is the same underlying stream that write and writeObject use.
			return m_socket.getOutputStream();
		} catch (IOException e) {
			throw new ChannelException(e.getMessage());
		}
	}
	/**
	 * Returns an input stream for reading bytes of data from the socket
	 * 
	 * @return the InputStream
	 */
	public InputStream getInputStream() throws ChannelException {
		try {
			return m_socket.getInputStream();
		} catch (IOException e) {
			throw new ChannelException(e.getMessage());
		}
	}
}
