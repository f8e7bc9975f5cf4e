package com.fendenor.tocf.common.security;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.xml.DefaultSSL;
import com.fendenor.tocf.common.security.xml.Ssl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;

/**
 * This class contains all needed methods for initialising a SSL Context from a
 * configuration file {@link DefaultSSL} with a private key, a trusted key store.
 *
 */
public class SecurityUtilities {

	public static final String TAG_SECURITYCONFIG = "SECURITY_CONFIG";

	/**
	 * Set the JAAS login configuration property from the given file, falling back
	 * to the configuration directory when the file does not exist.
	 */
	public static String initialiseSecurityConfiguration(final String csecurityconfigFile) {

		// Returned unchanged when no file is given or neither candidate file exists.
		String sAuthentificationFileName = System.getProperty("java.security.auth.login.config");
	
			// A null argument leaves the JAAS property untouched.
			if (csecurityconfigFile != null) {
				if (sAuthentificationFileName != null) {
	
					CommonTrace.COMMON.warn("'java.security.auth.login.config' already set with value  : "
							+ sAuthentificationFileName);
					CommonTrace.COMMON
							.warn("TCServer configuration will replace this value by  : "
									+ csecurityconfigFile);
	
				}
				
				// A relative name is tried against the working directory first.
				File prop = new File(csecurityconfigFile);
				
				if(prop.isFile()) {
					System.setProperty("java.security.auth.login.config", prop.getAbsolutePath());
					sAuthentificationFileName = prop.getAbsolutePath();
				} else {
					CommonTrace.COMMON.warn("'java.security.auth.login.config' can not be set with : "
								+ prop.getAbsolutePath() +" because file does not exist.");
					
					// The prefix is concatenated as is, so it has to end with a separator for this
					// path to be valid.
					prop = new File(Environment.CONFDIRECTORY + csecurityconfigFile);
					
					CommonTrace.COMMON.warn("TCServer will try with : " + prop.getAbsolutePath());	
					if(prop.isFile()) {
						System.setProperty("java.security.auth.login.config", prop.getAbsolutePath());
						sAuthentificationFileName = prop.getAbsolutePath();
					} else {
						CommonTrace.COMMON.warn("'java.security.auth.login.config' can not be set with : "
								+ prop.getAbsolutePath() +" because file does not exist.");
					}					
				}
				
			}

		return sAuthentificationFileName;
	}

	/**
	 * Create a default objet {@link DefaultSSL} from an xml file containing SSL
	 * parameters. The file is not validated: the grammar of the binding is not shipped.
	 * 
	 * @param configfile
	 *            the SSL configuration file
	 * @param logger
	 *            logger used for tracing
	 * @return the SSL configuration object
	 * @throws JAXBException
	 * @throws IOException
	 */
	public Ssl getDefault(final File configfile, final Logger logger) throws JAXBException, IOException {
		DefaultSSL SSL = null;
		{
			try {

				logger.debug("About to create the SSL configuration object from the file '"
						+ configfile.getAbsolutePath() + "'");

				final JAXBContext jc = JAXBContext.newInstance("com.fendenor.tocf.common.security.xml");

				final Unmarshaller unmarshaller = jc.createUnmarshaller();
				unmarshaller.setValidating(false); // the grammar (bgm.ser) is not shipped

				final FileInputStream in = new FileInputStream(configfile);
				try {
					SSL = (DefaultSSL) unmarshaller.unmarshal(in);
				} finally {
					in.close();
				}

				// Only the two paths are resolved and trimmed here; protocol and algorithm are
				// kept as read, unlike cleanSslObject.
				SSL.setSslkeystorepath(Util.cleanData(Util.replaceFendenorTags(SSL
						.getSslkeystorepath())).trim());
				SSL.setSslkeystorepwdpath(Util.cleanData(
						Util.replaceFendenorTags(SSL.getSslkeystorepwdpath())).trim());
				logger.debug("SSL configuration object created.");

			} catch (final IOException e) {
				throw e;
			} catch (final JAXBException e) {
				throw e;
			}

		}

		return SSL;

	}

	/**
	 * Create a secure SSL context based on an object {@link DefaultSSL}. A
	 * keystore is contain in the security context with the private key and all
	 * the trusted keys.
	 * 
	 * @param sslconfig
	 *            the SSL configuration
	 * @param logger
	 *            logger used for tracing
	 * @return the initialised SSL context
	 * @throws IOException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws CertificateException
	 * @throws UnrecoverableKeyException
	 * @throws KeyManagementException
	 */
	public SSLContext createSSLContext(final Ssl sslconfig,  final Logger logger) throws IOException,
			KeyStoreException, NoSuchAlgorithmException, CertificateException,
			UnrecoverableKeyException, KeyManagementException {

		SSLContext ctx = null;

		final File keystorefile = new File(sslconfig.getSslkeystorepath());
		final File keystorepwdfile = new File(sslconfig.getSslkeystorepwdpath());
		final String algorithm = sslconfig.getSslalgorithm();
		final String keystoretype = sslconfig.getSslkeystoretype();
		final String sslprotocol = sslconfig.getSslprotocol();
		// Used when the password file is missing or its first line is empty.
		String keystorepwd = "<KEYSTORE_PASSWORD>"; // Default password

		logger.debug("createSSLContext with parameters : keystore Type is '" + keystoretype
				+ "' algorithm is '" + algorithm + "' SSLProtocol is '" + sslprotocol + "'");
		//
		// Access the keystore password
		//
		if (keystorepwdfile.exists()) {
			final BufferedReader reader = new BufferedReader(new FileReader(keystorepwdfile));
			// Only the first line is read; readLine drops the line terminator and any further
			// lines are ignored.
			final String line;
			try {
				line = reader.readLine();
			} finally {
				reader.close();
			}
			if (line != null && !line.equals("")) {
				keystorepwd = line;
				logger.info("Password for the keystore taken from the file.");
			}
		}
		// The same password opens the keystore and recovers its private keys in kmf.init.
		final char[] password = keystorepwd.toCharArray();

		//
		// Getting the keystore
		//
		final KeyStore ks = KeyStore.getInstance(keystoretype);

		// A missing keystore is an error, whereas a missing password file only falls back.
		if (keystorefile.exists()) {
			final FileInputStream ksin = new FileInputStream(keystorefile);
			try {
				ks.load(ksin, password);
			} finally {
				ksin.close();
			}
		} else {
			throw new IOException("File '" + keystorefile.getAbsolutePath() + "' doesn't exists");
		}

		//
		// Defining the KeyManager factory
		//
		final KeyManagerFactory kmf = KeyManagerFactory.getInstance(algorithm);
		kmf.init(ks, password);

		//
		// Defining the TrustManager factory
		//
		final TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
		// The keystore is also the trust store: every certificate it holds is trusted.
		tmf.init(ks);

		//
		// Creation of the SSL context
		//

		ctx = SSLContext.getInstance(sslprotocol);
		// A null SecureRandom makes the context use the default implementation.
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		return ctx;
	}

	/**
	 * Resolve the tags and trim the paths, the protocol and the algorithm of the
	 * given SSL configuration.
	 * 
	 * @param config
	 *            the SSL configuration to clean
	 * @return the cleaned configuration
	 */
	public Ssl cleanSslObject(final Ssl config) {
		// All four fields must be non-null; the trims and tag resolution are applied without null
		// checks.
		config.setSslkeystorepath(Util.cleanData(
				Util.replaceFendenorTags(config.getSslkeystorepath())).trim());
		config.setSslkeystorepwdpath(Util.cleanData(
				Util.replaceFendenorTags(config.getSslkeystorepwdpath())).trim());
		// Protocol and algorithm are trimmed before cleanData, the paths after it.
		config.setSslprotocol(Util.cleanData(config.getSslprotocol().trim()));
		config.setSslalgorithm(Util.cleanData(config.getSslalgorithm().trim()));

		return config;
	}
}
