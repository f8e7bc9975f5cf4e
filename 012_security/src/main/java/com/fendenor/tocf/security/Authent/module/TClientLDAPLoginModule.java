/*
 * Authenticates a user against an LDAP directory through a SASLContext built from the module
 * options, and turns the result into a SecurityToken that commit() places in the Subject's public
 * credentials. login() takes the credentials either from the shared state (first-pass options) or
 * from the TCCSecCtx returned by a ClientCallback. attemptAuthentication then picks one of three
 * paths in a fixed priority: a login/password search, an X.509 certificate search, or a token made
 * directly from the context identity. The succeeded and commitSucceeded flags link login to
 * commit, abort and logout. cleanState wipes the cached name and password after each failed
 * attempt and after commit.
 */
package com.fendenor.tocf.security.Authent.module;

import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.Authent.principal.SecurityToken;
import com.fendenor.tocf.security.Authent.sample.callback.ClientCallback;
import com.fendenor.tocf.security.SecurityService;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;
import com.fendenor.tocf.security.X509.X509Utilities;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.common.SASLContext;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Class TClientLDAPLoginModule.
 * 
 * 
 */
public class TClientLDAPLoginModule implements javax.security.auth.spi.LoginModule {

    /**
     * Option keys whose values, the CA root DN and trusted alias, constrain the X.509 LDAP search.
     */
    private static String OPTCAROOTDN = "ca.rootdn";
    private static String OPTCATRUSTEDALIAS = "ca.trustedAlias";

    private boolean debug = false;
    private boolean strongDebug = false;
    
    private String optCARootDN = null;
    private String optCATrustedAlias = null;
    
    /**
     * Because login tests these with if/else-if, tryFirstPass wins when both are set: a first-pass
     * failure then falls through instead of being rethrown.
     */
    private boolean useFirstPass = false;
    private boolean tryFirstPass = false;
    /**
     * storePass copies the name and password into shared state after a successful callback login;
     * clearPass removes them again in cleanState.
     */
    private boolean storePass = false;
    private boolean clearPass = false;

    private boolean succeeded = false;
    private boolean commitSucceeded = false;

    private String username;
    /**
     * Held as a char array so cleanState can overwrite the characters.
     */
    private char[] password;
    private Subject subject;
    private CallbackHandler callbackHandler;
    private Map sharedState;
    private Map options;
    /**
     * Shared-state keys read by getUsernamePassword on the first-pass path and written by login
     * under storePass.
     */
    private final static String NAME = "javax.security.auth.login.name";
    private final static String PWD = "javax.security.auth.login.password";

    /**
     * Built from the options in initialize and may be null; login rejects it only when it is
     * non-null but lacks a user provider URL.
     */
    private SASLContext saslCtx = null;

    /**
     * Set from the ClientCallback and never reset by cleanState, so a later shared-state attempt
     * still sees the context from an earlier callback.
     */
    private TCCSecCtx _clientSecCtx = null;
    /**
     * Produced by whichever authentication path ran; commit adds it and logout removes it.
     */
    private SecurityToken securityToken = null;
    
    /**
     * Constructor TClientLDAPLoginModule.
     * 
     *
     */
    public TClientLDAPLoginModule() {
    }
    
    /**
     * Initialize this {@link LoginModule}.
     * 
     * @param subject the subject
     * @param callbackHandler the callback handler
     * @param sharedState shared LoginModule state
     * @param options options specified in the login configuration for this particular LoginModule.
     */
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;
        debug = "true".equalsIgnoreCase((String) options.get("debug"));
        strongDebug = "true".equalsIgnoreCase((String) options.get("strongDebug"));
        tryFirstPass = "true".equalsIgnoreCase((String) options.get("tryFirstPass"));
        useFirstPass = "true".equalsIgnoreCase((String) options.get("useFirstPass"));
        storePass = "true".equalsIgnoreCase((String) options.get("storePass"));
        clearPass = "true".equalsIgnoreCase((String) options.get("clearPass"));

        saslCtx = LdapUtilities.getSASLContextFromOptions(options);
        optCARootDN         = (String) options.get(OPTCAROOTDN);
        optCATrustedAlias   = (String) options.get(OPTCATRUSTEDALIAS);
    }

    /**
     * Attempt to log in the user.
     * 
     * @return true if authentication succeeds, or false if this LoginModule should be ignored.
     * @throws LoginException if authentication fails
     */
    public boolean login() throws LoginException {
        long t = System.currentTimeMillis();

        // Fails before any credentials are collected, so no state needs cleaning.
        if (saslCtx != null && saslCtx.getOptUserProviderURL() == null) {
            throw new LoginException("Error: Unable to locate JNDI user provider");
        }
        
        if (debug) {
            System.out.println("\t\t[TClientLDAPLoginModule] name provider: " + (saslCtx != null ? saslCtx.getOptNameProvider() : null));
            System.out.println("\t\t[TClientLDAPLoginModule] user provider: " + (saslCtx != null ? saslCtx.getOptUserProviderURL() : null));
            if (saslCtx != null && saslCtx.getOptUserProviderLogin() != null) {
                System.out.println("\t\t[TClientLDAPLoginModule] user provider login: " + saslCtx.getOptUserProviderLogin());
            }
            if (saslCtx != null && saslCtx.getOptUserProviderPwd() != null) {
                System.out.println("\t\t[TClientLDAPLoginModule] user provider pwd: ********");
            }

            if (saslCtx != null && saslCtx.getOptUserProviderCrypt() != null) {
                System.out.println("\t\t[TClientLDAPLoginModule] user provider cryptologie : " + saslCtx.getOptUserProviderCrypt());
            }
        }
        // A tryFirstPass failure cleans state and continues to the callback path, while a
        // useFirstPass failure is rethrown.
        if (tryFirstPass) {

            try {
                // attempt the authentication by using the shared state
                attemptAuthentication(true);
                succeeded = true;
                if (debug) {
                    System.out.println("\t\t[TClientLDAPLoginModule] tryFirstPass succeeded");
                }
                return true;
            } catch (LoginException ee) {
                cleanState();
                if (debug) {
                    System.out.println("\t\t[TClientLDAPLoginModule] tryFirstPass failed with:" + ee.toString());
                }
            }
        } else if (useFirstPass) {
            try {
                // attempt the authentication by using the shared state
                attemptAuthentication(true);
                succeeded = true;
                if (debug) {
                    System.out.println("\t\t[TClientLDAPLoginModule] useFirstPass succeeded");
                }
                return true;
            } catch (LoginException e) {
                // authentication failed -- clean out state
                cleanState();
                if (debug) {
                    System.out.println("\t\t[TClientLDAPLoginModule] useFirstPass failed");
                }
                throw e;
            }
        }

        // attempt the authentication
        try {
            attemptAuthentication(false);

            // save the name and password in shared state for later stacked modules
            if (storePass && username != null && !sharedState.containsKey(NAME)) {
                sharedState.put(NAME, username);
                sharedState.put(PWD, password);
            }
            succeeded = true;
            if (debug) {
                System.out.println("\t\t[TClientLDAPLoginModule] regular authentication succeeded");

                long t2 = System.currentTimeMillis();
                System.out.println("\t\t[TClientLDAPLoginModule]  My LDAP login time : " + (t2 - t));
            }

            return true;
        } catch (LoginException ee) {
            cleanState();
            if (debug) {
                System.out.println("\t\t[TClientLDAPLoginModule] regular authentication failed");
            }
            throw ee;

        }
    }

    /**
     * Commit the authentication process (phase 2).
     * 
     * @throws LoginException if the commit fails
     */
    public boolean commit() throws LoginException {

        if (succeeded == false) {
            return false;
        } else {
            if (subject.isReadOnly()) {
                cleanState();
                throw new LoginException("Subject is Readonly");
            }

            if (debug)
                System.out.println("add principal to subject " + subject.toString());
            // When the principal set does not already hold the token, the token is put in the
            // public credential set, which is where logout removes it from.
            if (!subject.getPrincipals().contains(securityToken)) {
                if (debug) {
                    System.out.println("\t\t\tSecurity Token : " + securityToken.toString());
                }
                subject.getPublicCredentials().add(securityToken);
            }

            // The token field survives so that logout or abort can still remove it.
            cleanState();

            commitSucceeded = true;
            return true;
        }
    }

    /**
     * Abort the authentication process (phase 2).
     * 
     * @throws LoginException if the abort fails
     */
    public boolean abort() throws LoginException {
        if (debug)
            System.out.println("\t\t[TClientLDAPLoginModule]: aborted authentication failed");

        // Three cases: no successful login returns false; login without commit drops the token;
        // after commit, logout removes the token from the subject.
        if (succeeded == false) {
            return false;
        } else if (succeeded == true && commitSucceeded == false) {
            succeeded = false;
            cleanState();
            securityToken = null;
        } else {
            logout();
        }
        return true;
    }

    /**
     * this method is to logout the subject previously authenticated
     * 
     * @throws LoginException
     */
    public boolean logout() throws LoginException {
        if (subject.isReadOnly()) {
            cleanState();
            throw new LoginException("Subject is Readonly");
        }
        // Removing a token that is absent leaves the credential set unchanged.
        subject.getPublicCredentials().remove(securityToken);
        cleanState();
        succeeded = false;
        commitSucceeded = false;
        securityToken = null;

        if (debug) {
            System.out.println("\t\t[TClientLDAPLoginModule]: logged out Subject");
        }

        return true;
    }

    /**
     * this method is to authenticate the presence of the user into the LDAP and to get his iorgp ( GSI component )
     * 
     * @param useSharedState indicate if the module should use information in the shared state or ask to the callback
     *        handler
     * @throws LoginException
     */
    private void attemptAuthentication(boolean useSharedState) throws LoginException {
        // The priority is: a non-null username uses the password search, else a certificate in the
        // context uses the X.509 search, else an identity gives a direct token. For example, a
        // context holding a login, a password and a certificate takes the password route.
        getUsernamePassword(useSharedState);
        if (this.username != null) {
            pwdAuthenitification();
        } else if (_clientSecCtx != null && _clientSecCtx.get_x509() != null) {
            x509Authentification();
        } else if (_clientSecCtx != null && _clientSecCtx.getIdentity() != null) {
            dnAuthentification();
        } else {
            throw new FailedLoginException("Login failure due to no login information passed to the loginModule " + saslCtx.getOptNameProvider());
        }

    }
    
    private void dnAuthentification () throws FailedLoginException {
        
        TCSecurityTrace.LOGIN.debug( " Create directly security token ...");

        try {
        	// No LDAP connection is opened; the token is built from the identity alone.
        	securityToken = LoginModuleUtilities.createSecToken(_clientSecCtx.getIdentity());
        } catch (TCSecurityException te) {
            if (debug) {
                System.out.println("\t\t[TClientLDAPLoginModule]:  error dn authentification : " + te.getMessage());
            }
            throw new FailedLoginException("Login failure due to : " + te.getMessage());
        }
    }

    
    private void x509Authentification () throws FailedLoginException {
    
        DirContext ldapCtx = null;

        TCSecurityTrace.LOGIN.debug( " Search iorgp in LDAP");
        try {
            ldapCtx = LdapUtilities.getDirContext(saslCtx);
            // The certificate search result is passed, with the same open directory context, to
            // build the token.
            Attributes profil = LdapUtilities.getInstance().searchX509IOPUser(_clientSecCtx.get_x509(), optCARootDN, optCATrustedAlias, ldapCtx);
            securityToken = LdapUtilities.getInstance().createSecToken(profil, ldapCtx);
        } catch (TCSecurityException te) {
            StringBuffer sbBuffer = new StringBuffer("[TClientLDAPLoginModule]: error x509Authentification : ");
            sbBuffer.append(te.getMessage());
            // The linked exception's message is appended directly after the main message, with no
            // separator.
            if ( te.getLinkedException() != null ) {
                sbBuffer.append(te.getLinkedException().getMessage());
            }
            if (debug) {
                System.out.println("\t\t" + sbBuffer);
            }
            throw new FailedLoginException("Login failure due to : " + sbBuffer);
        } finally {
            // Runs on both success and failure, including when getDirContext failed and ldapCtx is
            // still null.
            LdapUtilities.closeDirContext(ldapCtx);
        }
    }
    
    
    private void pwdAuthenitification () throws LoginException {
        DirContext ldapCtx = null;
        
        try {
            ldapCtx = LdapUtilities.getDirContext(saslCtx);
            // The crypt setting and the bind flag both come from the SASL context built from the
            // options.
            Attributes profil = LdapUtilities.getInstance().searchLoginIOPUser(this.username, this.password, saslCtx.getOptUserProviderCrypt(), ldapCtx, saslCtx.isBind());
            securityToken = LdapUtilities.getInstance().createSecToken(profil, ldapCtx);
        } catch (TCSecurityException te) {
            if (debug) {
                System.out.println("\t\t[TClientLDAPLoginModule]:  error loginAuthentification : " + te.getMessage());
            }
            throw new FailedLoginException("Login failure due to : " + te.getMessage());

        } finally {
            LdapUtilities.closeDirContext(ldapCtx);
            
        }        
    }
   
    private void getUsernamePassword(boolean useSharedState) throws LoginException {

        // Either value may be null when no earlier module stored it; the early return skips the
        // strongDebug output.
        if (useSharedState == true) {
            // retrieve the name/password from the shared state
            this.username = (String) sharedState.get(NAME);
            this.password = (char[]) sharedState.get(PWD);
            return;
        } else if (callbackHandler == null) {
            throw new LoginException("Error: no CallbackHandler available " + "to garner authentication information from the user");
        } else {
            Callback[] callbacks = new Callback[1];
            callbacks[0] = new ClientCallback();
            try {
                callbackHandler.handle(callbacks);
                this._clientSecCtx = ((ClientCallback) callbacks[0]).getClientSecCtx();
                // Login plus password in the context takes precedence; the password string is
                // copied into a fresh char array.
                if (_clientSecCtx != null && _clientSecCtx.getSecLogin() != null && _clientSecCtx.getSecPwd() != null) {
                    this.username = _clientSecCtx.getSecLogin();
                    this.password = _clientSecCtx.getSecPwd().toCharArray();
                } else {
                    // && binds tighter than ||, so this reads as (keystore and key path and
                    // password all set) or a certificate is present. For example, a keystore, path
                    // and password with no certificate loads the certificate from the JKS; an
                    // existing certificate is only traced.
                    if ( _clientSecCtx != null && (_clientSecCtx.getSecKeyStore() != null && _clientSecCtx.getSecKeyPath() != null
                         && _clientSecCtx.getSecPwd() != null || _clientSecCtx.get_x509() != null)) {
                        
                        if ( _clientSecCtx.get_x509() == null ) {
                                                   
                            TCSecurityTrace.LOGIN.debug(" Search X509 certificate in JKS Keystore");
                            
                            X509Certificate x509 = null;
                            try {
                                // The cause of a keystore failure is dropped; only a fixed message
                                // reaches the caller.
                                x509 = SecurityService.getX509JKS(_clientSecCtx.getSecKeyStore(), _clientSecCtx.getSecPwd(), _clientSecCtx.getSecKeyPath());
                            } catch ( TCSecurityException te) {
                                throw new LoginException("Login failure due to incorrect X509 certificate to authentificate not set.");
                            }
                            TCSecurityTrace.LOGIN.debug(" X509 certificate found in JKS Keystore.");
                            _clientSecCtx.set_x509(x509);
                        }
                        
                        // Catches a null certificate returned by the keystore lookup.
                        if ( _clientSecCtx.get_x509() == null ) {
                            throw new LoginException("Login failure due to incorrect X509 certificate to authentificate not set.");
                        }
                        
                        TCSecurityTrace.LOGIN.debug(" X509 Certificate to authenticated : \n " + X509Utilities.printX509(_clientSecCtx.get_x509()));
                    }
                }   
                
            } catch (java.io.IOException ioe) {
                // Callback I/O and unsupported-callback errors are both surfaced as
                // LoginException.
                throw new LoginException(ioe.toString());
            } catch (UnsupportedCallbackException uce) {
                throw new LoginException("Error: " + uce.getCallback().toString() + " not available to garner "
                        + "authentication information from the user");
            }
        }

        if (strongDebug) {
            System.out.println("\t\t[TClientLDAPLoginModule] user entered username: " + username);
            System.out.print("\t\t[TClientLDAPLoginModule] user entered password: ");
            System.out.print(password != null ? "********" : "null");
            System.out.println();
        }
    }

    private void cleanState() {
        username = null;
        if (password != null) {
            // The identity comparison leaves an array that is also held in shared state untouched,
            // so stacked modules can still read it; any other array is blanked with spaces before
            // being dropped.
            if (sharedState == null || password != sharedState.get(PWD)) {
                for (int i = 0; i < password.length; i++) {
                    password[i] = ' ';
                }
            }
            password = null;
        }
        // Removes both keys whoever stored them, so later modules no longer see them.
        if (clearPass) {
            sharedState.remove(NAME);
            sharedState.remove(PWD);
        }
    }
}
