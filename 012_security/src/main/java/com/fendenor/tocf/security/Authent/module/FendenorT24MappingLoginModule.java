package com.fendenor.tocf.security.Authent.module;

import com.fendenor.tocf.security.Authent.principal.GlobusCredential;
import com.fendenor.tocf.security.Authent.principal.GlobusPrincipal;
import com.fendenor.tocf.security.Authent.sample.callback.ServerCallback;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.common.SASLContext;

import java.io.IOException;
import java.util.Map;

import javax.naming.NamingException;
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
 * FendenorT24MappingLoginModule looks up the T24 mapping of a DNIOP in the
 * directory and returns a <code>GlobusPrincipal</code>.
 */
public class
    FendenorT24MappingLoginModule
    implements LoginModule {
    // configurable option
    private boolean                                 debug             =
        false;
    private boolean                                 strongDebug       =
        false;
    private boolean                                 useFirstPass      =
        false;
    private boolean                                 tryFirstPass      =
        false;
    private boolean                                 storePass         =
        false;
    private boolean                                 clearPass         =
        false;

    //ldap context
    private SASLContext                             saslCtx           =
        null;

    // login status
    private boolean                                 succeeded         =
        false;
    private boolean                                 commitSucceeded   =
        false;

    // user information
    private String                                  _dniop            =
        null;

    private GlobusPrincipal                         globusPrincipal   =
        null;
    private GlobusCredential                        globusCredential  =
        null;

    // Initial State
    private Subject                                 subject           =
        null;
    private CallbackHandler                         callbackHandler   =
        null;
    private Map                                     sharedState       =
        null;
    private Map                                     options           =
        null;

    private static final String                     DNIOP               =
        "sample.DNIOP";

    /*
     * Initialize this <code>LoginModule</code>.
     *
     * @param subject the <code>Subject</code> to be authenticated.
     *
     * @param callbackHandler a <code>CallbackHandler</code> for communicating
     *            with the end user.
     *
     * @param sharedState shared <code>LoginModule</code> state.
     *
     * @param options options specified in the login <code>Configuration</code>
     *            for this particular <code>LoginModule</code>.
     */
    public void initialize(Subject subject,
        CallbackHandler callbackHandler, Map sharedState, Map options) {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;

        // initialize the configurable options
        debug = "true".equalsIgnoreCase((String) options.get("debug"));
        strongDebug =
            "true".equalsIgnoreCase((String) options.get("strongDebug"));
        tryFirstPass =
            "true".equalsIgnoreCase((String) options.get("tryFirstPass"));
        useFirstPass =
            "true".equalsIgnoreCase((String) options.get("useFirstPass"));
        storePass = "true".equalsIgnoreCase((String) options.get("storePass"));
        clearPass = "true".equalsIgnoreCase((String) options.get("clearPass"));

        saslCtx =
            LdapUtilities.getSASLContextFromOptions(options);

    }

    /*
     * Authenticate the user (first phase).
     *
     * <p> The DNIOP is taken from the shared state when tryFirstPass or
     * useFirstPass is set, otherwise from the <code>CallbackHandler</code>,
     * and its T24 mapping is looked up in the directory.
     *
     * @exception LoginException if the authentication fails.
     *
     * @return true if the authentication succeeded.
     */
    public boolean login() throws LoginException {
        long startTime = System.currentTimeMillis();
        if (saslCtx == null || saslCtx.getOptUserProviderURL() == null) {
            throw new LoginException("Error: Unable to locate JNDI user provider");
        }
        if (debug) {
            System.out.println("\t\t[FendenorT24MappingLoginModule] user provider: " + saslCtx.getOptUserProviderURL());
            System.out.println("\t\t[FendenorT24MappingLoginModule] name provider: " + saslCtx.getOptNameProvider());
        }

        if (tryFirstPass) {
            try {
                // attempt the authentication by using the DNIOP
                // which was passed into shared state
                attemptAuthentication(true);

                // authentication succeeded
                succeeded = true;
                if (debug) {
                    System.out
                        .println("\t\t[FendenorT24MappingLoginModule] tryFirstPass succeeded");
                }
                return true;

            } catch (LoginException le) {
                // authentication failed -- clean out state
                cleanState();

                if (debug) {
                    System.out.println("\t\t[FendenorT24MappingLoginModule] tryFirstPass failed with:"
                        + le.toString());
                }

                // Do not propagate exception back so that the regular
                // authentication is attempted below
            }

        } else if (useFirstPass) {
            try {
                // attempt the authentication by getting the DNIOP
                // from shared state
                attemptAuthentication(true);

                // authentication succeeded
                succeeded = true;
                if (debug) {
                    System.out
                        .println("\t\t[FendenorT24MappingLoginModule] useFirstPass succeeded");
                }
                return true;

            } catch (LoginException le) {
                // authentication failed -- clean out state
                cleanState();

                if (debug) {
                    System.out.println("\t\t[FendenorT24MappingLoginModule] useFirstPass failed");
                }
                throw le;
            }
        }

        // Do the regular authentication
        try {
            // attempt the authentication
            attemptAuthentication(false);

            // save the DNIOP in shared state for later stacked modules
            if (storePass && !sharedState.containsKey(DNIOP)) {
                sharedState.put(DNIOP, _dniop);
            }

            // authentication succeeded
            succeeded = true;
            if (debug) {
                System.out
                    .println("\t\t[FendenorT24MappingLoginModule] regular authentication succeeded");
                long endTime = System.currentTimeMillis();
                System.out.println("\t\t[FendenorT24MappingLoginModule]  My LDAP login time : "
                    + (endTime - startTime));
            }
            return true;
        } catch (LoginException le) {
            // authentication failed -- clean out state
            cleanState();

            if (debug) {
                System.out.println("\t\t[FendenorT24MappingLoginModule] regular authentication failed");
            }
            throw le;
        }

    }

    /**
     * <p>This method is called if the overall <code>LoginContext</code>
     * authentication succeeded. If this LoginModule's authentication
     * succeeded (the <code>GlobusPrincipal</code> was successfully
     * authenticated), and the commit phase succeeds, then this LoginModule
     * commits the authentication process.
     * In the process of committing, the principal created in the <code>login</code> method is associated with the <code>Subject</code>.
     *
     * @return true if this method succeeded, or false if this
     *          <code>LoginModule</code>'s own login
     *              attempt failed, or <code>login</code> did not succeed.
     *
     * @exception LoginException if the commit fails
     */
    public boolean commit() throws LoginException {
        if (!succeeded) {
            return false;
        }
        if (subject.isReadOnly()) {
            cleanState();
            throw new LoginException("Subject is Readonly");
        }
        if (!subject.getPrincipals().contains(globusPrincipal)) {
          if (debug)
          {
        	System.out.println("\t\t\tglobusPrincipal : " + globusPrincipal.toString());
          }
        	subject.getPrincipals().add(globusPrincipal);
        	subject.getPublicCredentials().add(globusCredential);
        }

        // in any case, clean out state
        cleanState();
        commitSucceeded = true;
        return true;
    }

    /*
     * Abort the authentication (second phase).
     *
     * <p> This method is called if the LoginContext's overall authentication
     * failed. (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL
     * LoginModules did not succeed).
     *
     * <p> If this LoginModule's own authentication attempt
     * succeeded (checked by retrieving the private state saved by the
     * <code>login</code> and <code>commit</code> methods),
     * then this method cleans up any state that was originally saved.
     *
     * @exception LoginException if the abort fails.
     *
     * @return false if this LoginModule's own login attempt
     * failed, and true otherwise.
     */
    public boolean abort() throws LoginException {
        if (debug) {
            System.out.println("\t\t[FendenorT24MappingLoginModule]: aborted authentication failed");
        }

        if (!succeeded) {
            return false;
        } else if (succeeded && !commitSucceeded) {
            // login succeeded but overall authentication failed
            succeeded = false;
            cleanState();
            globusPrincipal = null;
            globusCredential = null;

        } else {
            // overall authentication succeeded and commit succeeded,
            // but someone else's commit failed
            logout();
        }
        return true;
    }

    /**
     * Logout the user.
     *
     * <p> This method removes the <code>GlobusPrincipal</code>
     * that was added by the <code>commit</code> method.
     *
     * @exception LoginException if the logout fails.
     *
     * @return true in all cases since this <code>LoginModule</code>
     *          should not be ignored.
     */
    public boolean logout() throws LoginException {

        if (subject.isReadOnly()) {
            cleanState();
            throw new LoginException("Subject is Readonly");
        }
        subject.getPrincipals().remove(globusPrincipal);
        subject.getPublicCredentials().remove(globusCredential);

        // clean out state
        cleanState();
        succeeded = false;
        commitSucceeded = false;
        globusPrincipal = null;
        globusCredential = null;

        if (debug) {
            System.out.println("\t\t[FendenorT24MappingLoginModule]: logged out Subject");
        }
        return true;
    }

    /**
     * Look up the T24 mapping of the DNIOP and create the
     * <code>GlobusPrincipal</code> and <code>GlobusCredential</code>.
     *
     * @exception LoginException if the authentication attempt fails.
     */
    private void attemptAuthentication(boolean getPasswdFromSharedState)
        throws LoginException {
        Attributes attrs = null;
        DirContext ctx = null;

        // get the DNIOP
        getDNIOP(getPasswdFromSharedState);

        //open connection
        try {
        	long t1 = System.currentTimeMillis();
            saslCtx.setChecked(true);
            ctx = LdapUtilities.getDirContext(saslCtx);
            long t2 = System.currentTimeMillis();
            if(debug)
            	System.out.println("Connected time : "+  (t2 - t1 ));

            //authentication
            try {
            	long t2b =System.currentTimeMillis();
                // search the T24 mapping of the identified user
                attrs = LdapUtilities.getInstance().searchFendenorT24Mapping(_dniop, null, null,
                    ctx);
                long t3 = System.currentTimeMillis();
                if(debug)
                	System.out.println("Search time : "+  (t3 - t2b ));

                // success
                globusPrincipal = LdapUtilities.getInstance().createT24Principal(attrs);
                globusCredential = LdapUtilities.getInstance().createT24Credential(attrs);
                long t4 = System.currentTimeMillis();
                if(debug)
                	System.out.println("Credential creation : "+  (t4 - t3 ));
                
                if (debug) {
                    System.out
                        .println("\t\t[FendenorT24MappingLoginModule] login succeeded");
                    System.out.println("\t\t[FendenorT24MappingLoginModule] ctx status " + ctx);
                }

            } catch (NamingException ne) {
                if (debug)
                {
                System.out.println("\t\t[FendenorT24MappingLoginModule] attemptAuthentication() failed" +
                                ne.getMessage());
                }
                LdapUtilities.closeDirContext(ctx);
                throw new FailedLoginException("Login incorrect");

            } finally {
                // close the ldap connection
                LdapUtilities.closeDirContext(ctx);
            }
        } catch (TCSecurityException tcse) {
            if (debug)
            {
            System.out.println("\t\t[FendenorT24MappingLoginModule] attemptAuthentication() failed. connection error : " +  tcse.getMessage());
            }
            throw new FailedLoginException("User not authenticated, for reason: "
                    + tcse.getMessage());
         }

    }

    /**
     * Get the DNIOP
     */

    private void getDNIOP(boolean getPasswdFromSharedState)
        throws LoginException {

        // Get the input from the shared state.
        if (getPasswdFromSharedState) {
            _dniop = (String) sharedState.get(DNIOP);
            return;
        }

        // Prepare the callback for the DNIOP.
        if (callbackHandler == null) {
            throw new LoginException("Error: no CallbackHandler available "
                        + "to garner authentication information from the user");
        }

        Callback[] callbacks = new Callback[1];
        callbacks[0] = new ServerCallback();

        try {
            // call the callback to get the input.
            callbackHandler.handle(callbacks);

            // Get the input
            _dniop = ((ServerCallback) callbacks[0]).getDN();

        } catch (IOException ioe) {
            throw new LoginException(ioe.toString());
        } catch (UnsupportedCallbackException uce) {
            throw new LoginException("Error: " + uce.getCallback().toString()
                + " not available to garner "
                + "authentication information " + "from the user");
        }

        if (strongDebug) {
            System.out.println("\t\t[FendenorT24MappingLoginModule] dniop received: " + _dniop);
            System.out.println();
        }

    }

    /*
     * Clean out the DNIOP state
     */
    private void
        cleanState() {
        _dniop = null;
        if (clearPass) {
            sharedState.remove(DNIOP);
        }
    }

}
