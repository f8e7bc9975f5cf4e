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
import java.net.ServerSocket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;

/**
 * @description		Factory class that creates SocketServer objects. Depending on whether
 * 					SSL communication is configured or not returns either a plain 
 * 					ServerSocket object or a SSLServerSocket object. The creation of SSL
 * 					secure connections is left to those instances. For more information on
 * 					the implementation of SSL see reference.
 * 
 * @reference		{@link ServerSocket}
 *@reference		{@link SSLServerSocket}
 */

public class SocketServerFactoryImpl implements SocketServerFactory {


    //private variables
    private SSLContext sslContext;
    /** log4j Logger, do no initialise since this is passed */
    private Logger log;
	private SecurityUtilities secure;

	/** @param pCategory Log4j Category
	*/
	public SocketServerFactoryImpl(ExtendedCategory pCategory) {
		// pCategory must not be null; only its logger is kept.
		this(pCategory.getLogger());
	}
	/**
	 * pLog must not be null, because every getServersocket call logs through it before creating a
	 * socket.
	 */
	public SocketServerFactoryImpl(Logger pLog) {
		this.log = pLog;
		secure = new SecurityUtilities();
	}



/** Creates plain or SSLServerSocket. See {@link ServerSocket} and {@link SSLServerSocket}
	 * @param	port the port number, or <code>0</code> to use any free port.
	 * @param	backlog requested maximum length of the queue of incoming connections.
	 * If <code>0</code> or less, then the default value is used.
	 * @param	addr the local InetAddress the server will bind to
	 * @param 	sslParameters a <b>SSL Object</b> containing all parameters
	 * that required to create a <code>SSLServerSocket</code> bind on the port in parameters
	 *	@return		instance of ServerSocket or SSLServerSocket
	 * @throws		KeyManagementException
	 * @throws		KeyStoreException
	 * @throws		NoSuchAlgorithmException
	 * @throws		CertificateException
	 * @throws		UnrecoverableKeyException
	 * @throws		IOException
	 * @throws JAXBException 
	 */
	public ServerSocket getServersocket(int port, int backlog, InetAddress addr, Ssl sslParameters)
	throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {

		ServerSocket sock = null;
		String className = "";
		// A null parameter object is reported as an IOException rather than failing later with a
		// NullPointerException, so callers only need to handle the declared checked exceptions.
		if(sslParameters == null)
			throw new IOException("SSL parameters object is NULL");
		if (!sslParameters.isUseSSL()) { // standard Socket is requested
		    log.debug("about to create a non secure ServerSocket ...");
		    // The non-secure path never reads any other field of the Ssl object, so a plain socket
		    // needs only useSSL set to false.
		    sock = (ServerSocket) new ServerSocketTemImpl(port, backlog, addr);
		} else { // secure Socket is requested
		    log.debug("about to create a secure ServerSocket ...");
		    // Default settings ignore every other field of the passed Ssl object and load the SSL
		    // parameters from the common config file instead.
		    if (sslParameters.isUseDefaultSettings()) {
			    log.debug("use default settings to create the secure Socket Server.");
				String filepath;
				// The path is the framework config directory with the common config file name
				// appended after a separator where one is needed, and a null directory is treated as empty.
				if(Util.emptyIfNull(Framework.configDir).endsWith(File.separator))
					filepath = new StringBuffer(Framework.configDir).append(Environment.COMMON_CONFIG_FILE).toString();
				else
					filepath = new StringBuffer(Util.emptyIfNull(Framework.configDir)).append(Util.emptyIfNull(Framework.configDir).length() == 0 ? "" : File.separator).append(Environment.COMMON_CONFIG_FILE).toString();
			    log.debug(new StringBuffer("Using file : ").append(filepath).toString());
			    File propertyFile = new File(filepath);
			    // When the file is missing or is not a regular file, an error is logged and a
			    // FileNotFoundException thrown.
			    if(propertyFile.exists() && propertyFile.isFile()) {
				    sock = this.createSSLServer(port, backlog, addr, secure.getDefault(propertyFile, log));
			    	log.debug("ServerSocket successful created");
			    }
			    else {
			    	log.error(new StringBuffer().append("File ").append(filepath).append(" does not exist").toString());
			    	throw new FileNotFoundException(filepath + " does not exist");
			    }

			}
		   	else { // user-defined security parameters
		   		sock = this.createSSLServer(port, backlog, addr, sslParameters);
		   		log.debug("ServerSocket successful created");
		   	}
		}
		return sock;
	}
      
	/** Create an SSlServerSocket from given params */
	private ServerSocket createSSLServer(int port, int backlog, InetAddress a, Ssl sslParams)
		throws 	IOException,
				KeyStoreException, 
				NoSuchAlgorithmException, 
				CertificateException,
				UnrecoverableKeyException,
				KeyManagementException {
					
		log.debug(new StringBuffer("create SSLServer with parameters as port:'").append(port).
																append("' backlog:'").append(backlog).
																append("' NeedClientAuthentication:'").
																append(sslParams.isNeedClientAuthentication()).
																append("' WantClientAuthenticate:'").append(sslParams.isWantClientAuthentication()).
																append("'").toString());

	    // A new SSLContext is built on every secure call and replaces the field, so the field
	    // always holds the context of the most recent secure socket.
	    this.sslContext = secure.createSSLContext(sslParams, log);
	    
        ServerSocketFactory factory = sslContext.getServerSocketFactory();
        ServerSocket ss = factory.createServerSocket(port, backlog, a);
        try {

		// The factory comes from an SSLContext, so the socket it creates is an SSLServerSocket and
		// this cast holds.
		SSLServerSocket secureSock = (SSLServerSocket)ss;
		// Need takes precedence over want. In JSSE each of these setters replaces the other's
		// setting, so only one of them is called.
		if(sslParams.isNeedClientAuthentication())
			secureSock.setNeedClientAuth(true); 
		else
			secureSock.setWantClientAuth(sslParams.isWantClientAuthentication());

/**enables the cipher from Ssl object if default is not must be used*/
	    Sslciphersuite cipher = sslParams.getSslciphersuite();
		// The cipher suite object must not be null. Every entry in its list must be a String, or
		// the copy below throws a ClassCastException.
		if(!cipher.isUseDefault()) {
			String[] supported = new String[cipher.getCipher().size()];
	    	Object[] objectArray = cipher.getCipher().toArray();

	    	for(int i=0; i<objectArray.length; i++)
	    		supported[i] = (String)objectArray[i];

	    	// JSSE rejects any name the context does not support with an IllegalArgumentException,
	    	// which is not among the declared exceptions.
	    	secureSock.setEnabledCipherSuites(supported);
		    log.debug(new StringBuffer("cipher:'").append(Arrays.toString(supported)).append("' enabled").toString());	    		
	    }
	    // When this is false, clients can only resume existing sessions and cannot negotiate new
	    // ones.
	    secureSock.setEnableSessionCreation(sslParams.isEnableSessionCreation());
        } catch (RuntimeException e) {
        	ss.close();
        	throw e;
        }

		return ss;
	}

 	/** Creates instance of ServerSocket or SSLServerSocket. See {@link ServerSocket} and SSLServerSocket.
     * @param	port the port number, or <code>0</code> to use any free port.
     * @param	backLog requested maximum length of the queue of incoming connections.
	 * If <code>0</code> or less, then the default value is used.
     * @param	a the local InetAddress the server will bind to
     * @param	useSSL Instance returned is either a basic ServerSocket or a secure SSLServerSocket
	 *	@return instance of ServerSocket or SSLServerSocket
	 *  @throws      KeyManagementException
	 * @throws			KeyStoreException
	 * @throws			NoSuchAlgorithmException
	 * @throws			CertificateException
	 * @throws			UnrecoverableKeyException
	 * @throws			IOException
	 * @throws JAXBException 
     */
    public ServerSocket getServersocket(int port, int backLog, InetAddress a, boolean useSSL) 
    	 throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, 
    	 CertificateException, UnrecoverableKeyException, IOException, JAXBException {
    	// Only useSSL and useDefaultSettings are set here, so a secure socket from this overload
    	// always takes its parameters from the common config file.
    	Ssl sslP = new SslImpl();
    	sslP.setUseDefaultSettings(true);
    	sslP.setUseSSL(useSSL);
    		
    	return	getServersocket(port, backLog, a, sslP);
    }
    
	/** Creates instance of ServerSocket or SSLServerSocket. See {@link ServerSocket} and {@link SSLServerSocket}.
	 * @param	port the port number, or <code>0</code> to use any free port.
	 * @param	useSSL Instance returned is either a basic ServerSocket or a secure SSLServerSocket
	 *	@return instance of ServerSocket or SSLServerSocket
	 * @throws      KeyManagementException
	 * @throws			KeyStoreException
	 * @throws			NoSuchAlgorithmException
	 * @throws			CertificateException
	 * @throws			UnrecoverableKeyException
	 * @throws			IOException
	 * @throws JAXBException 
	 */
	public ServerSocket getServersocket(int port, boolean useSSL) 
		throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
    	  
        // A backlog of -1 selects the default queue length, and a null address binds to all local
        // addresses, following the ServerSocket contract.
        return getServersocket(port, -1, null, useSSL);
    }

	/** Creates instance of ServerSocket or SSLServerSocket. See {@link ServerSocket} and {@link SSLServerSocket}
	 * @param	port the port number, or <code>0</code> to use any free port.
	 * @param	sslParameters a <b>SSL Object</b> containing all parameters of the socket
	 *	@return instance of ServerSocket or SSLServerSocket
	 * @throws      KeyManagementException
	 * @throws			KeyStoreException
	 * @throws			NoSuchAlgorithmException
	 * @throws			CertificateException
	 * @throws			UnrecoverableKeyException
	 * @throws			IOException
	 * @throws JAXBException 
	 */
	public ServerSocket getServersocket(int port, Ssl sslParameters) 
		throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException, JAXBException {
    	  
        // Uses the default backlog and binds to all local addresses, with the SSL choice taken
        // entirely from sslParameters.
        return getServersocket(port, -1, null, sslParameters);
    }

 	/**
 	 * Private so that no instance can exist without a logger, because every public method writes
 	 * to it.
 	 */
 	private SocketServerFactoryImpl() {
 	}

}
