package com.fendenor.tocf.common.net;

import com.fendenor.tocf.common.security.xml.Ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.xml.bind.JAXBException;

/**
 * Creates listening sockets, either plain TCP or SSL. Port is always required. Backlog and a local
 * bind address are given together or not at all. SSL is selected either by a full Ssl description
 * carrying certificates and options, or by a useSSL flag. The flag carries no settings of its own,
 * so the implementation must supply them. Failures to load keys, certificates or configuration are
 * reported as the declared checked exceptions. The returned socket blocks on accept.
 */
public interface SocketServerFactory {

	/**
	 * Creates the serversocket
	 *
	 * Gets the actual ServerSocket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param backlog the listen backlog.
	 * @param address the local address the socket is bound to.
	 * @param ssl Ssl object representing the SSL Certificates
	 * @return the ServerSocket or SSL ServerSocket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public ServerSocket getServersocket(int port, int backlog, InetAddress address, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;

	/**
	 * Creates the serversocket
	 *
	 * Gets the actual ServerSocket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param backlog the listen backlog.
	 * @param address the local address the socket is bound to.
	 * @param useSSL if true use an SSL Socket
	 * @return the ServerSocket or SSL ServerSocket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public ServerSocket getServersocket(int port, int backlog, InetAddress address, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;
	
	/**
	 * Creates the serversocket
	 *
	 * Gets the actual ServerSocket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param useSSL if true use an SSL Socket
	 * @return the ServerSocket or SSL ServerSocket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public ServerSocket getServersocket(int port, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;
	
	/**
	 * Creates the serversocket
	 *
	 * Gets the actual ServerSocket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param ssl Ssl object representing the SSL Certificates
	 * @return the ServerSocket or SSL ServerSocket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public ServerSocket getServersocket(int port, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;
	

}
