/*
 * Implements the JAAS two-phase login for a T24 user id. login() gets the id either from the
 * shared state map or from the DN of a ServerCallback, then builds a GlobusPrincipal and a
 * GlobusCredential. commit() adds both to the Subject, and abort() and logout() undo that. The
 * succeeded and commitSucceeded fields carry the outcome from login to commit or abort, so calls
 * must follow the LoginModule order: initialize, login, then commit or abort, and finally logout.
 * cleanState() drops the cached id after each failed attempt and after commit; when clearPass is
 * set, it also removes the id from the shared state that other stacked modules see.
 */
package com.fendenor.tocf.security.Authent.module;

import com.fendenor.tocf.security.Authent.principal.GlobusCredential;
import com.fendenor.tocf.security.Authent.principal.GlobusPrincipal;
import com.fendenor.tocf.security.Authent.sample.callback.ServerCallback;

import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

/**
 * Class TCT24LoginModule.
 * 
 * 
 */
public class TCT24LoginModule implements javax.security.auth.spi.LoginModule {

    /**
     * Kept from initialize; commit and logout change this subject's principal and credential sets.
     */
    private javax.security.auth.Subject subject;
    private CallbackHandler callbackHandler;
    /**
     * Read for T24UID on the first-pass path, and emptied of that key by cleanState when clearPass
     * is on.
     */
    private Map sharedState;
    private Map options = null;

    /**
     * Each flag is true only when its option string equals "true" ignoring case; a missing or
     * other value gives false.
     */
    private boolean debug;
    private boolean strongDebug;
    private boolean tryFirstPass;
    private boolean useFirstPass;
    private boolean clearPass;

    // the authentication status
    private boolean succeeded = false;
    /**
     * Set only when commit returns true; abort combines it with succeeded to choose between
     * discarding state and calling logout.
     */
    private boolean commitSucceeded = false;
    private GlobusPrincipal globusPrincipal = null;
    private GlobusCredential globusCredential = null;
    /**
     * Filled by getT24Uid and reset to null by cleanState.
     */
    private String _t24Uid = null;

    /**
     * Shared-state key under which an earlier stacked module may have left the uid.
     */
    private final static String T24UID = "com.fendenor.tocf.security.T24Uid";

    
    /**
     * Constructor TCT24LoginModule.
     * 
     *
     */
    public TCT24LoginModule() {
        super();
    }

    /* (non-Javadoc)
     * @see javax.security.auth.spi.LoginModule#initialize(javax.security.auth.Subject, javax.security.auth.callback.CallbackHandler, java.util.Map, java.util.Map)
     */
    public void initialize(javax.security.auth.Subject subject,
            javax.security.auth.callback.CallbackHandler callbackHandler,
            Map sharedState, Map options) {

        // initialize any configured options
        this.subject = subject;
        this.callbackHandler = callbackHandler;
        this.sharedState = sharedState;
        this.options = options;

        // options.get yields null for a missing key, and equalsIgnoreCase(null) is false; options
        // itself must not be null, since get is called on it directly.
        debug = "true".equalsIgnoreCase((String) options.get("debug"));
        strongDebug = "true".equalsIgnoreCase((String) options
                .get("strongDebug"));
        tryFirstPass = "true".equalsIgnoreCase((String) options
                .get("tryFirstPass"));
        useFirstPass = "true".equalsIgnoreCase((String) options
                .get("useFirstPass"));
        clearPass = "true".equalsIgnoreCase((String) options.get("clearPass"));
    }

    /*
     * (non-Javadoc) abort the authentication attemp by cleaning the state
     * 
     * @see javax.security.auth.spi.LoginModule#abort()
     */
    public boolean abort() throws LoginException {
        if (debug)
            System.out
                    .println("\t\t[TCT24LoginModule]: aborted authentication failed");

        // Three cases: login never succeeded, so there is nothing to undo and false is returned;
        // login succeeded but commit did not, so the objects built by login are dropped; both
        // succeeded, so logout removes them from the subject.
        if (succeeded == false) {
            return false;
        } else if (succeeded == true && commitSucceeded == false) {
            succeeded = false;
            cleanState();
            globusPrincipal = null;
            globusCredential = null;
        } else {
            logout();
        }
        return true;
    }

    /*
     * (non-Javadoc) if login succeeds , we add publc credential to the subject
     * and add a principal
     * 
     * @see javax.security.auth.spi.LoginModule#commit()
     */
    public boolean commit() throws LoginException {

        // Returning false without touching the subject tells the LoginContext to ignore this
        // module.
        if (succeeded == false) {
            return false;
        } else {
            // The uid is cleared before throwing so it does not outlive the failed commit.
            if (subject.isReadOnly()) {
                cleanState();
                throw new LoginException("Subject is Readonly");
            }

            // The credential is added only together with the principal, so when an equal principal
            // is already present, neither object is added again.
            if (!subject.getPrincipals().contains(globusPrincipal)) {
                if (debug)
                    System.out.println("\t\t\tglobusPrincipal : "
                            + globusPrincipal.toString());
                subject.getPrincipals().add(globusPrincipal);
                subject.getPublicCredentials().add(globusCredential);
            }

            // The uid is no longer needed, but the principal and credential fields are kept so
            // logout can remove them.
            cleanState();

            commitSucceeded = true;
            return true;
        }
    }

    /*
     * (non-Javadoc) this method is called to try the authentication, first
     * with the shared state if configured, then with the callback handler
     * 
     * @see javax.security.auth.spi.LoginModule#login()
     */
    public boolean login() throws LoginException {

        long t = System.currentTimeMillis();
        if (debug)
            System.out.println("\t\t[TCT24LonginModule] login: ");

        // The first pass takes the uid from shared state. A failure under useFirstPass is
        // rethrown, while under tryFirstPass alone it falls through to the callback path. When
        // both flags are set, useFirstPass decides.
        if (tryFirstPass || useFirstPass) {
            try {
                attemptAuthentication(true);
                succeeded = true;
                if (debug)
                    System.out
                            .println("\t\t[TCT24LonginModule] tryFirstPass succeeded");
                return true;
            } catch (LoginException le) {
                // With clearPass on, this also removes T24UID from shared state before the
                // callback attempt.
                cleanState();

                if (debug)
                    System.out
                            .println("\t\t[TCT24LoginModule] tryFirstPass failed with:"
                                    + le.toString());
                if (useFirstPass)
                    throw le;
            }
        }

        try {
            attemptAuthentication(false);
            succeeded = true;
            if (debug) {
                System.out
                        .println("\t\t[TCT24LoginModule] regular authentication succeeded");

                // The reported time counts from the start of login, so it includes any failed
                // first pass.
                long t2 = System.currentTimeMillis();
                System.out
                        .println("\t\t[TCT24LoginModule]  My LDAP login time : "
                                + (t2 - t));
            }

            return true;
        } catch (LoginException le) {
            cleanState();
            if (debug)
                System.out
                        .println("\t\t[TCT24LoginModule] regular authentication failed");
            throw le;
        }
    }

    /**
     * this method builds the principal and the credential for the T24 uid
     * 
     * @param useSharedState :
     *            indicate if the module
     *            should use information in the shared state or ask to the
     *            callback handler
     * @throws LoginException
     */

    private void attemptAuthentication(boolean useSharedState)
            throws LoginException {

        // LoginExceptions from getT24Uid propagate unchanged. Any exception while building the
        // principal or credential becomes a FailedLoginException with only "Login incorrect"; the
        // detail is printed only under debug.
        getT24Uid(useSharedState);
        try {
            globusPrincipal = new GlobusPrincipal(_t24Uid);
            // The credential bytes come from getOfsPwd for this uid.
            byte[] ofsPwd = getOfsPwd(_t24Uid);
            globusCredential = new GlobusCredential(ofsPwd);
            if (debug) {
                System.out.println("\t\t[TCT24LoginModule] login succeeded");
            }
        } catch (Exception e) {
            if (debug) {
                System.out
                        .println("\t\t[TCT24LoginModule] attemptAuthentication() failed"
                                + e.getMessage());
            }
            throw new FailedLoginException("Login incorrect");
        }

    }

    private byte[] getOfsPwd(String uid) {
        byte bOfsPwd[] = "123456".getBytes();
        return bOfsPwd;

    }

    private void getT24Uid(boolean useSharedState) throws LoginException {

        // Returns early, so the strongDebug print is skipped. The uid is null if no module stored
        // the key.
        if (useSharedState == true) {
            _t24Uid = (String) sharedState.get(T24UID);
            return;
        } else if (callbackHandler == null) {
            throw new LoginException(
                    "Error: no CallbackHandler available "
                            + "to garner authentication information from the user");
        } else {
            Callback[] callbacks = new Callback[1];
            callbacks[0] = new ServerCallback();
            try {
                callbackHandler.handle(callbacks);
                // After handle() fills the callback, its DN becomes the uid.
                _t24Uid = ((ServerCallback) callbacks[0]).getDN();

            } catch (java.io.IOException ioe) {
                // Both callback failure types are wrapped as LoginException, so callers handle a
                // single type.
                throw new LoginException(ioe.toString());
            } catch (UnsupportedCallbackException uce) {
                throw new LoginException("Error: "
                        + uce.getCallback().toString()
                        + " not available to garner "
                        + "authentication information "
                        + "from the user");
            }
        }

        if (strongDebug) {
            System.out
                    .println("\t\t[TCT24LoginModule] dniop received: " + _t24Uid);
            System.out.println();
        }
    }

    /**
     * this method is to logout the subject previously authenticated
     * 
     * @throws LoginException
     */
    public boolean logout() throws LoginException {

        // On a read-only subject the principal and credential fields are kept, so they stay in the
        // subject.
        if (subject.isReadOnly()) {
            cleanState();
            throw new LoginException("Subject is Readonly");
        }
        // Removes exactly the objects commit added; removing an object that is absent leaves the
        // set unchanged.
        subject.getPrincipals().remove(globusPrincipal);
        subject.getPublicCredentials().remove(globusCredential);
        cleanState();
        // Resetting both flags makes a later abort return false.
        succeeded = false;
        commitSucceeded = false;
        globusPrincipal = null;
        globusCredential = null;
        if (debug) {
            System.out.println("\t\t[TCT24LoginModule]: logged out Subject");
        }
        return true;
    }

    private void cleanState() {
        if (debug)
            System.out.println("Clean the state");
        _t24Uid = null;

        // Without clearPass the shared uid stays available to later modules.
        if (clearPass) {

            sharedState.remove(T24UID);
        }
    }
}
