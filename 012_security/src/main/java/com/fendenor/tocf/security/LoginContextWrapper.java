package com.fendenor.tocf.security;

import com.fendenor.tocf.security.Authent.sample.TCallbackHandler;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * A LoginContext wrapper which delegates to a LoginContext, performs
 * initializations and other checks.
 */
public abstract class LoginContextWrapper {

    /**
     * The associated LoginContext.
     */
    protected LoginContext        _lc         = null;

    /**
     * The associated CallbackHandler.
     */
    protected TCallbackHandler    _cbh        = null;

    private Subject            _subject = null;

    /**
     * Creates a new LoginContext wrapper.
     * 
     * @param lcName
     *            the name of the LoginContext to be created.
     * @throws TCSecurityException
     *             if a mandatory initialization fails.
     */
    public LoginContextWrapper(String lcName) throws TCSecurityException {
        // The callback handler is created first because initializeLC passes _cbh to the
        // LoginContext. Since this runs in the constructor, an override of initializeCBH runs
        // before subclass fields are initialized.
        initializeCBH();
        initializeLC(lcName);
    }

    /**
     * Checks if login.config points to a valid LoginContext configuration.
     * 
     * @param lcName
     *            the name of the LoginContext to be tested.
     * @throws TCSecurityException
     *             if a login.config can not be found.
     */
    public static void isValidLoginContext(String lcName) throws TCSecurityException {
    	try {
    		// Re-reads the JAAS configuration so that changes to the login config file are seen by
    		// this check.
    		Configuration.getConfiguration().refresh();
   
    		TCallbackHandler _cbh = new TCallbackHandler();
    		// Creating the context is the check itself. It throws LoginException when the
    		// configuration has no usable entry for lcName.
    		LoginContext lc = new LoginContext(lcName, _cbh);
    	}
    	catch (LoginException e) {
    		throw new TCSecurityException("Error during loading security configuration in : "
                    + System.getProperty("java.security.auth.login.config")
                    + " For login config entry : " + lcName, e);
    	}
    	if (!isT24LoginModule(lcName)) {
    	}

    }
    
    
    
    /**
     * Returns true once any module configured for lcName has a class name in T24LOGINMODULE.
     * Returns false when lcName has no entry at all.
     */
    private static boolean isT24LoginModule(String lcName) {
    	boolean foundT24LoginModule = false;
    	
    	
    	AppConfigurationEntry[] aces = Configuration.getConfiguration().getAppConfigurationEntry(lcName);
    	
    	
    	if (aces == null) {
    		TCSecurityTrace.LOGIN.error("No Login module found for LoginContext" + lcName);
    	
    	}
        else {
            // The loop stops at the first matching module.
            for (int j = 0; j < aces.length && !foundT24LoginModule; j++) {
                String className = aces[j].getLoginModuleName();
                TCSecurityTrace.LOGIN.debug(" Login module : " + className+ " in : " + lcName);
                if (TCSecurityConstant.T24LOGINMODULE.contains(className)) {
                    foundT24LoginModule = true;
                }
            }
        }
    	return foundT24LoginModule;
    
    }

    /**
     * Initializes the associated CallbackHandler.
     * 
     */
    protected void initializeCBH() {
        _cbh = new TCallbackHandler();
    }

    /**
     * Initializes the associated LoginContext.
     * 
     * @param lcName
     *            the name of the LoginContext to be created.
     * @throws TCSecurityException
     *             if the security configuration can not be loaded.
     */
    private void initializeLC(String lcName) throws TCSecurityException {
    	String javaSecPropJaasConfig = null;
    	try {
	    	// Runs first so that java.security.auth.login.config holds a value before the
	    	// LoginContext is built. The returned path is also used in the error messages.
	    	javaSecPropJaasConfig = SecurityService.checkJaasConf();
	    	_lc = new LoginContext(lcName, _cbh);
	    	// A missing T24 module is only logged, and construction still succeeds.
	    	if (!isT24LoginModule(lcName)) {
	    		StringBuffer errMsgBuf = new StringBuffer();
                errMsgBuf.append("Error during loading security configuration in : " + javaSecPropJaasConfig + " for login config entry : " + lcName + " No T24 LoginModule defined.");
	    		TCSecurityTrace.LOGIN.error(errMsgBuf.toString());
	    	}
    	}
    	catch (LoginException e) {
    		TCSecurityTrace.LOGIN.error("error", e);
    		throw new TCSecurityException("Error during loading security configuration in : " + javaSecPropJaasConfig + 
                    " For login config entry : " + lcName, e);
        }
    	catch (SecurityException e) {
    		// A SecurityException fails the constructor, wrapped with the config path and entry
    		// name.
    		throw new TCSecurityException("Error during loading security configuration in : " + javaSecPropJaasConfig + 
                    " For login config entry : " + lcName + " reason :" + e.getMessage(), e);
    	}
    }

    /**
     * Calls LoginContext login method.
     * 
     * @throws TCSecurityException -
     */
    public abstract void login() throws TCSecurityException;

    /**
     * Calls LoginContext logout method.
     * 
     * @throws TCSecurityException -
     */
    public void logout() throws TCSecurityException {
        try {

            _lc.logout();
        }
        catch (LoginException e) {
            // Only the LoginException message is kept, and every logout failure is reported under
            // ERR_AUTHENT_LDAP.
            throw new TCSecurityException("Logout error : " + e.getMessage(), TCSecurityException.ERR_AUTHENT_LDAP);
        }
    }

    /**
     * return LoginContext internal subject.
     * 
     * @return -
     */
    public Subject getSubject() throws TCSecurityException {
        
        return _lc.getSubject();
    }
}
