package com.fendenor.tocf.common.net;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.ExtendedCategory;
import com.fendenor.tocf.common.Framework;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.SecurityUtilities;
import com.fendenor.tocf.common.security.xml.Ssl;
import com.fendenor.tocf.common.security.xml.Sslciphersuite;
import com.fendenor.tocf.common.security.xml.impl.SslImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;

/**
 * Builds plain sockets as SocketTemImpl and SSL sockets from an SSLContext made by
 * SecurityUtilities. Each call gets exactly one target: when an address is given it takes
 * precedence over the host.
 */
public class SocketFactoryImpl implements SocketFactory {

	private Logger log;
	private SSLContext sslContext;
	private SecurityUtilities secure;
	
	/**
	 * Kept private so every instance has a logger, because log is used on every path through
	 * getSocket.
	 */
	@SuppressWarnings("unused")
	private SocketFactoryImpl() {
		// avoid calling of default constructor
	}

	public SocketFactoryImpl(Logger log) {
		this.log = log;
		secure = new SecurityUtilities();
	}	
	
	public SocketFactoryImpl(ExtendedCategory category) {
		this( category.getLogger());	
	}

	/**
	 * The public overloads all lead to one private method; the form of target not supplied, host
	 * or address, is passed as null.
	 */
	public Socket getSocket(int port, InetAddress address, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
		return getSocket(port, null, address, ssl);
	}

	public Socket getSocket(String host, int port, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
		return getSocket(port, host, null, ssl);
	}

	public Socket getSocket(int port, InetAddress address, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
		return getSocket(port, null, address, useSSL);
	}

	public Socket getSocket(String host, int port, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
		return getSocket(port, host, null, useSSL);
	}

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking), using the default SSL settings
	 *
	 * @param port the port number.
	 * @param host the host name string.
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
	private Socket getSocket(int port, String host, InetAddress address, boolean useSSL) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException{
		
		// A flag-only request becomes an Ssl marked for default settings, so its SSL parameters
		// are read from the common config file under Framework.configDir.
		Ssl ssl = new SslImpl();
		ssl.setUseDefaultSettings(true);
		ssl.setUseSSL(useSSL);
		return getSocket(port, host, address, ssl);
	}

	/**
	 * Creates the socket
	 *
	 * Gets the actual Socket connection as either a standard TCP socket
	 * or a SSL socket (blocking)
	 *
	 * @param port the port number.
	 * @param host the host name string.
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
	private Socket getSocket(int port, String host, InetAddress address, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {

		Socket result = null;
		String sslConfigFilePath = "";
		if (ssl != null && ssl.isUseSSL()) {
			log.debug("about to create a secure Socket ...");

			if (ssl.isUseDefaultSettings()) {
				log.debug("use default settings to create the secure Socket.");
				// Joins the directory and file name with exactly one separator. For example
				// "/opt/conf/" and "/opt/conf" both give "/opt/conf/" followed by
				// COMMON_CONFIG_FILE.
				if (Util.emptyIfNull(Framework.configDir).endsWith(File.separator)) {
					sslConfigFilePath = new StringBuffer().append(Framework.configDir).append(Environment.COMMON_CONFIG_FILE).toString();
				}
				else {
					sslConfigFilePath = new StringBuffer().append(Util.emptyIfNull(Framework.configDir)).append(File.separator).append(Environment.COMMON_CONFIG_FILE).toString();
				}
				log.debug(new StringBuffer().append("Using file : ").append(sslConfigFilePath).toString());

				File sslConfigFile = new File(sslConfigFilePath);
				// A missing file is logged and thrown as a FileNotFoundException.
				if (!sslConfigFile.exists() || !sslConfigFile.isFile()) {
					log.error(new StringBuffer().append("File ").append(sslConfigFilePath).append(" does not exist").toString());
					throw new FileNotFoundException(sslConfigFilePath + " does not exist");
				}
				else {
					// gets a SSL Socket with the default settings from the config file
					result = createSSLSocket(port, host, address, secure.getDefault(sslConfigFile, log));
				}
			}
			else {
				// gets a SSL Socket with the SSL Socket Parameters
				result = createSSLSocket(port, host, address, ssl);
			}
		}
		else {
			// creates a socket
			log.debug("about to create a non secure Socket ...");
			// The address is checked first, so it wins when both address and host are set.
			if (address != null) {
				result = new SocketTemImpl(address, port);
			}
			else {
				result = new SocketTemImpl(host, port);
			}
		}
		log.debug("Socket successful created");
		return result;
	}

	/**
	 * Creates the SSL socket
	 *
	 * @param port the port number.
	 * @param host the host name string.
	 * @param address the address to connect to.
	 * @param ssl the Security Object.
	 * @return the SSL Socket
	 * @throws UnrecoverableKeyException 
	 * @throws CertificateException 
	 * @throws NoSuchAlgorithmException 
	 * @throws KeyStoreException 
	 * @throws KeyManagementException 
	 */
	private Socket createSSLSocket(int port, String host, InetAddress address, Ssl ssl) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException {

		log.debug(new StringBuffer().append("create SSLSocket with parameters as port:'").append(port).append("'").append(" NeedClientAuthentication:'").append(ssl.isNeedClientAuthentication()).append("'").append(" WantClientAuthenticate:'").append(ssl.isWantClientAuthentication()).append("'").toString());

		Socket result = null;

		// A new SSLContext is built on every call and stored in the field, replacing the previous
		// one.
		sslContext = secure.createSSLContext(ssl, log);

		// get a socket factory
		if (address == null) {
			result = sslContext.getSocketFactory().createSocket(host, port);
		}
		else {
			result = sslContext.getSocketFactory().createSocket(address, port);
		}

		// The cast holds because socket factories from an SSLContext create SSLSocket instances.
		SSLSocket sslSocket = (SSLSocket) result;

		try {
			if (address == null) {
				SSLParameters sslParameters = sslSocket.getSSLParameters();
				sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
				sslSocket.setSSLParameters(sslParameters);
			}

			sslSocket.setNeedClientAuth(ssl.isNeedClientAuthentication());
			sslSocket.setWantClientAuth(ssl.isWantClientAuthentication());
			// getSslciphersuite must not return null here, because its isUseDefault is called next.
			Sslciphersuite sslciphersuite = ssl.getSslciphersuite();

			// Set Cipher list
			if (! sslciphersuite.isUseDefault()) {
				// A non-default suite replaces the enabled cipher list entirely with the configured
				// names. Every entry must be a String or the cast below fails.
				String cipherList[] = new String[sslciphersuite.getCipher().size()];
				Object[] list = sslciphersuite.getCipher().toArray();
				for(int i=0; i<list.length; i++)
					cipherList[i] = (String) list[i];
				sslSocket.setEnabledCipherSuites(cipherList);
				log.debug(new StringBuffer().append("cipher:'").append(Arrays.asList(cipherList)).append("' enabled").toString());
			}

			// With session creation disabled, the handshake can only resume an existing session and
			// fails otherwise.
			sslSocket.setEnableSessionCreation(ssl.isEnableSessionCreation());
		}
		catch (RuntimeException e) {
			result.close();
			throw e;
		}

		return  result;
	}

}
