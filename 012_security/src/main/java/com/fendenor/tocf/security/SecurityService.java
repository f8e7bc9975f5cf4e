package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.X509.X509Utilities;

import java.security.cert.X509Certificate;

/**
 * Encapsulates all security related tasks. It acts as a facade for common
 * LoginContext and JAAS related handling.
 */
public class SecurityService {

	/**
	 * The context class loader seen on the first client getLoginContext call. It is put back on
	 * threads whose context loader is null.
	 */
	private static ClassLoader		_savedLoader	= null;

	/**
	 * Only static members are used, so no instances are created.
	 */
	private SecurityService() {
	}

	/**
	 * Checks if a given LoginContext name has a corresponding configuration
	 * described in login.config file.
	 * 
	 * @param lcName -
	 *       
	 * @throws TCSecurityException -
	 */
	public synchronized static void isValidLoginContext(String lcName) throws TCSecurityException {
		// Holds the SecurityService class lock, so this config refresh cannot interleave with the
		// other synchronized methods here.
		LoginContextWrapper.isValidLoginContext(lcName);
	}

	/**
	 * Creates an internal LoginContextClientWrapper.
	 * 
	 * @param lcName  -    
	 * @param ctx  -
	 * @return LoginContext wrapper dedicated to client side.
	 * @throws TCSecurityException -      
	 */
	public synchronized static LoginContextWrapper getLoginContext(String lcName, TCCSecCtx ctx)
			throws TCSecurityException
	{
		// JAAS loads login module classes through the thread context class loader, so that loader
		// is restored before the client context is built.
		checkClassLoader();
		LoginContextWrapper lcw = new LoginContextClient(lcName, ctx);
		if (lcw == null) {
			throw new TCSecurityException(" Invalid Login context :" + lcName);
		}
		return lcw;
	}

	/**
	 * get the value of java.security.auth.login.config from java properties. if
	 * not defined get default from environement, add it to java properties and
	 * return it.
	 * */
	public synchronized static String checkJaasConf() {
        String defaultJaasLoginFile = null;
        String javaJaasConfig = System.getProperty("java.security.auth.login.config");

        // The default is used only when no value is set, so an explicit system property wins. With
        // CONFDIRECTORY "/conf/" the path becomes "/conf/jaas.config", which means CONFDIRECTORY
        // needs its trailing separator.
        if (javaJaasConfig == null) {
            defaultJaasLoginFile = Environment.CONFDIRECTORY + "jaas.config";
            System.setProperty("java.security.auth.login.config", defaultJaasLoginFile);
            TCSecurityTrace.LOGIN.info("java.security.auth.login.config defaulting to : " + defaultJaasLoginFile);
        }
        else {
            TCSecurityTrace.LOGIN.info("java.security.auth.login.config set to "+ javaJaasConfig);
            defaultJaasLoginFile = javaJaasConfig;
        }

        return defaultJaasLoginFile;
	}

	/**
	 * Creates an internal LoginContextServerWrapper.
	 * 
	 * @param lcName -   
	 * @param url - 
	 * @return LoginContext wrapper dedicated to server side.
	 * @throws TCSecurityException -     
	 */
	public synchronized static LoginContextWrapper getLoginContext(String lcName, String url)
			throws TCSecurityException
	{
		// The server variant does not call checkClassLoader.
		LoginContextWrapper lcw = new LoginContextServer(lcName, url);
		if (lcw == null) {
			throw new TCSecurityException(" Invalid Login context :" + lcName);
		}
		return lcw;
	}

	/**
	 * Creates a X509 certificate instance.
	 * 
	 * @param keyStorePath -
	 * @param keyStorePassword -
	 * @param alias -
	 * @return a X509Certificate instance.
	 * @throws TCSecurityException -
	 */
	public static X509Certificate getX509JKS(String keyStorePath, String keyStorePassword, String alias)
			throws TCSecurityException
	{
		return X509Utilities.getX509JKS(keyStorePath, keyStorePassword, alias);
	}

	public static void main(String[] args) {
		long start = System.currentTimeMillis();
		long end = 0;
	}

	private static void checkClassLoader() {
		// Saved only once, from the first caller, and later threads never replace it.
		if (_savedLoader == null) {
			TCSecurityTrace.LOGIN.debug("set static classloader for callJ");
			_savedLoader = Thread.currentThread().getContextClassLoader();
		}

		// Only a null context loader is replaced; a different non-null loader is left as it is.
		if (Thread.currentThread().getContextClassLoader() == null && _savedLoader != null) {
			TCSecurityTrace.LOGIN.warn("Reset classloader with saved one in static");
			Thread.currentThread().setContextClassLoader(_savedLoader);
		}
	}
}
