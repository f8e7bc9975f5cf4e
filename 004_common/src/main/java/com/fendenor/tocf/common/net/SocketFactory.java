package com.fendenor.tocf.common.net;

import com.fendenor.tocf.common.security.xml.Ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.xml.bind.JAXBException;

/**
 * Creates client sockets, either plain TCP or SSL. The overloads take the target either as a host
 * name or as an InetAddress. SSL is selected either by a full Ssl description or by a useSSL flag.
 * A flag cannot carry certificates or cipher settings, so with the boolean forms the
 * implementation must find those itself. SocketFactoryImpl reads them from the common
 * configuration file. All forms block until the connection is made. Key, certificate and
 * configuration loading failures are thrown to the caller as the declared checked exceptions.
 */
public interface SocketFactory {

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param address the address to connect to.
	 * @param ssl Ssl object representing the SSL Certificates
	 * @return the Socket or SSL Socket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public Socket getSocket(int port, InetAddress address, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param host the host name string.
	 * @param port the port number.
	 * @return the Socket or SSL Socket
	 * @param ssl Ssl object representing the SSL Certificates
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public Socket getSocket(String host, int port, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param address the address to connect to.
	 * @param useSSL if true use an SSL Socket
	 * @return the Socket or SSL Socket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public Socket getSocket(int port, InetAddress address, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param host the host name string.
	 * @param port the port number.
	 * @param useSSL if true use an SSL Socket
	 * @return the Socket or SSL Socket
	 * @throws JAXBException If the certificates cannot be loaded
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	public Socket getSocket(String host, int port, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException;
}
