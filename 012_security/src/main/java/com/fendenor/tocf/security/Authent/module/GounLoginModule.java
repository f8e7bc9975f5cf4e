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
 * LoginModule that looks up a user's LDAP attributes by DN and attaches the
 * resulting GlobusPrincipal and GlobusCredential to the Subject.
 */

public class GounLoginModule implements LoginModule {

	// initial state
	private boolean debug = false;
	private boolean strongDebug = false;
	private boolean useFirstPass = false;
	private boolean tryFirstPass = false;
	private boolean storePass = false;
	private boolean clearPass = false;

	private SASLContext saslCtx = null;

	// the authentication status
	private boolean succeeded = false;
	private boolean commitSucceeded = false;

	// DN of the user to authenticate
	private String _dniop = null;

	// t24 specific name and credential
	private GlobusPrincipal globusPrincipal = null;
	private GlobusCredential globusCredential = null;

	// objects passed in by the LoginContext
	private Subject subject = null;
	private CallbackHandler callbackHandler = null;
	private Map sharedState = null;
	private Map options = null;

	// the shared sharedState key.
	private static final String DNIOP = "sample.DNIOP";

	// =====================================================================

	/*
	 * Initialize this LoginModule.
	 * 
	 * 
	 * @param subject the Subject to be authenticated. <p>
	 * 
	 * @param callbackHandler a CallbackHandler used to obtain the user's DN.
	 * <p>
	 * 
	 * @param sharedState shared LoginModule sharedState. <p>
	 * 
	 * @param options options specified in the login Configuration for this
	 * particular LoginModule.
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {

		// save the initial state
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;

		// initialize any configured options
		debug = "true".equalsIgnoreCase((String) options.get("debug"));
		strongDebug = "true".equalsIgnoreCase((String) options
				.get("strongDebug"));
		tryFirstPass = "true".equalsIgnoreCase((String) options
				.get("tryFirstPass"));
		useFirstPass = "true".equalsIgnoreCase((String) options
				.get("useFirstPass"));
		storePass = "true".equalsIgnoreCase((String) options
				.get("storePass"));
		clearPass = "true".equalsIgnoreCase((String) options
				.get("clearPass"));
		saslCtx = LdapUtilities.getSASLContextFromOptions(options);

	}

	// =====================================================================

	/*
	 * Authenticate the user by looking up the DN in LDAP.
	 * 
	 * <p>
	 * 
	 * 
	 * @exception LoginException if the authentication fails. <p>
	 * 
	 * @return true if the authentication succeeded.
	 */
	public boolean login() throws LoginException {

		long startTime = System.currentTimeMillis();

		if ((saslCtx == null) || (saslCtx.getOptUserProviderURL() == null))
			throw new LoginException(
					"Error: Unable to locate JNDI user provider");

		if (debug) {
			System.out
					.println("\t\t[GounLonginModule] user provider: "
							+ saslCtx.getOptUserProviderURL());
			System.out
					.println("\t\t[GounLonginModule] name provider: "
							+ saslCtx.getOptNameProvider());
		}

		if (tryFirstPass) {

			try {

				// attempt the authentication by getting the
				// DN from shared sharedState
				attemptAuthentication(true);

				// authentication succeeded !!!
				succeeded = true;
				if (debug)
					System.out
							.println("\t\t[GounLonginModule] tryFirstPass succeeded");
				return true;

			} catch (LoginException le) {

				// authentication failed -- try again below by using the callback
				cleanState();
				if (debug)
					System.out
							.println("\t\t[GounLoginModule] tryFirstPass failed with:"
									+ le.toString());
			}

		} else if (useFirstPass) {

			try {

				// attempt the authentication by getting the
				// DN from shared sharedState
				attemptAuthentication(true);

				// authentication succeeded !!!
				succeeded = true;
				if (debug)
					System.out
							.println("\t\t[GounLoginModule] useFirstPass succeeded");
				return true;

			} catch (LoginException e) {

				// authentication failed -- clean out sharedState
				cleanState();
				if (debug)
					System.out
							.println("\t\t[GounLoginModule] useFirstPass failed");
				throw e;
			}
		}

		// attempt the authentication by obtaining the DN from the callback handler
		try {

			attemptAuthentication(false);

			// save the DN in shared state for later stacked modules
			if (storePass && !sharedState.containsKey(DNIOP)) {
				sharedState.put(DNIOP, _dniop);
			}

			// authentication succeeded !!!
			succeeded = true;
			if (debug) {
				System.out
						.println("\t\t[GounLoginModule] regular authentication succeeded");
				long endTime = System.currentTimeMillis();
				System.out.println("\t\t[GounLoginModule]  My LDAP login time : "
						+ (endTime - startTime));
			}
			return true;

		} catch (LoginException e) {

			// authentication failed -- clean out sharedState
			cleanState();
			if (debug)
				System.out
						.println("\t\t[GounLoginModule] regular authentication failed");
			throw e;
		}
	}

	// =====================================================================

	/*
	 * <p> This method is called if the LoginContext's overall authentication
	 * succeeded (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL
	 * LoginModules succeeded).
	 * 
	 * If this LoginModule's own authentication attempt succeeded (checked by
	 * retrieving the private state saved by the login method), then this method
	 * associates a GlobusPrincipal with the Subject located in the
	 * LoginModule.initialize method, and returns true. If this LoginModule's own
	 * authentication attempted failed, then this method returns false.
	 * 
	 * 
	 * @exception LoginException if the commit fails.
	 * 
	 * @return true if this LoginModule's own login and commit attempts
	 * succeeded, or false otherwise.
	 */
	public boolean commit() throws LoginException {

		if (succeeded == false) {

			return false;
		}

		else {

			if (subject.isReadOnly()) {

				cleanState();
				throw new LoginException("Subject is Readonly");
			}

			if (!subject.getPrincipals().contains(globusPrincipal)) {

				if (debug)
					System.out.println("\t\t\tglobusPrincipal : "
							+ globusPrincipal.toString());

				subject.getPrincipals().add(globusPrincipal);
				subject.getPublicCredentials().add(globusCredential);
			}

			// in any case, clean out state
			cleanState();
			commitSucceeded = true;
			return true;
		}
	}

	// =====================================================================

	/*
	 * This method is called if the LoginContext's overall authentication
	 * failed. (the relevant REQUIRED, REQUISITE, SUFFICIENT and OPTIONAL
	 * LoginModules did not succeed).
	 * 
	 * If this LoginModule's own authentication attempt succeeded (checked by
	 * retrieving the private state saved by the login and commit methods), then
	 * this method cleans up any state that was originally saved.
	 * 
	 * 
	 * @exception LoginException if the abort fails.
	 * 
	 * @return false if this LoginModule's own login attempt failed, and true
	 * otherwise.
	 */
	public boolean abort() throws LoginException {

		if (debug)
			System.out
					.println("\t\t[GounLoginModule]: aborted authentication failed");
		if (succeeded == false) {
			return false;
		} else if (succeeded == true && commitSucceeded == false) {

			// login succeeded but overall authentication failed
			succeeded = false;
			cleanState();
			globusPrincipal = null;
			globusCredential = null;
		}

		else {

			// overall authentication succeeded and commit succeeded,
			// but someone else's commit failed
			logout();
		}

		return true;

	}

	// =====================================================================

	/*
	 * Logout the user.
	 * 
	 * <p> This method removes the GlobusPrincipal and GlobusCredential
	 * that were added by the commit method.
	 * 
	 * 
	 * @exception LoginException if the logout fails.
	 * 
	 * @return true in all cases since this LoginModule should not be ignored.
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
		if (debug)
			System.out.println("\t\t[GounLoginModule]: logged out Subject");
		return true;
	}

	// =====================================================================

	/*
	 * Attempt authentication
	 * 
	 * 
	 * @param getPasswdFromSharedState boolean that tells this method whether to
	 * retrieve the DN from the sharedState.
	 * 
	 * @exception LoginException if the authentication fails.
	 */

	private void attemptAuthentication(boolean getPasswdFromSharedState)
			throws LoginException {

		// context to use during authentication.
		DirContext ctx = null;

		getDNIOP(getPasswdFromSharedState);

		try {

			// open the LDAP DirContext
			long startTime = System.currentTimeMillis();

			// if LdapAdam Active Setting saslCtx.setChecked(true).

			if (LdapUtilities.getInstance().getLdapAdam()) {
				saslCtx.setChecked(true);
			}

			ctx = LdapUtilities.getDirContext(saslCtx);

			long connectedTime = System.currentTimeMillis();

			if (debug)
				System.out.println("Connected time : "
						+ (connectedTime - startTime));
			Attributes attrs = null;

			try {
				long searchStart = System.currentTimeMillis();
				attrs = LdapUtilities
						.getInstance().getUserAttributesFromLdap(
								_dniop, ctx);
				long searchEnd = System.currentTimeMillis();

				if (debug) {
					System.out.println("Search time : "
							+ (searchEnd - searchStart));
				}
				globusPrincipal = LdapUtilities.getInstance()
						.createT24Principal(attrs);
				globusCredential = LdapUtilities.getInstance()
						.createT24Credential(attrs);

				long credentialEnd = System.currentTimeMillis();

				if (debug)
					System.out.println("Credential creation : "
							+ (credentialEnd-searchEnd));

				if (debug) {

					System.out
							.println("\t\t[GounLoginModule] login succeeded");
					System.out.println("\t\t[GounLoginModule] ctx status "
							+ ctx);
				}

			} catch (NamingException nse) {

				if (debug) {

					System.out
							.println("\t\t[GounLoginModule] attemptAuthentication() failed"
									+ nse.getMessage());
				}
				LdapUtilities.closeDirContext(ctx);
				throw new FailedLoginException("Login incorrect");

			}

			finally {
				LdapUtilities.closeDirContext(ctx);
			}

		} catch (TCSecurityException e) {

			if (debug)
				System.out
						.println("\t\t[GounLoginModule] attemptAuthentication() failed. connection error : "
								+ e.getMessage());

			throw new FailedLoginException("User not authenticated, for reason: " +
					e.getMessage());

		}

	}

	// =====================================================================

	/*
	 * Get the DN either from the shared sharedState or by using the callback
	 * handler specified for this loginContext.
	 * 
	 * 
	 * @param getPasswdFromSharedState Boolean that tells this method whether to
	 * retrieve the DN from the sharedState.
	 * 
	 * @exception LoginException if the callback handler fails or if it is
	 * needed but not available.
	 */
	private void getDNIOP(boolean getPasswdFromSharedState)
			throws LoginException {

		if (getPasswdFromSharedState) {

			// use the DN saved in the shared state
			_dniop = (String) sharedState.get(DNIOP);
			return;

		}

		// obtain the DN from the callback handler
		if (callbackHandler == null)
			throw new LoginException(
					"Error: no CallbackHandler available "
							+ "to garner authentication information from the user");

		Callback[] callbacks = new Callback[1];

		callbacks[0] = new ServerCallback();

		try {

			callbackHandler.handle(callbacks);
			_dniop = ((ServerCallback) callbacks[0]).getDN();

		} catch (IOException ioe) {
			throw new LoginException(ioe.toString());
		} catch (UnsupportedCallbackException uce) {
			throw new LoginException("Error: " + uce.getCallback().toString()
					+ " not available to garner authentication information "
					+ "from the user");
		}

		if (strongDebug) {
			System.out.println("\t\t[GounLoginModule] dniop received: "
					+ _dniop);
			System.out.println();
		}
	}

	// =====================================================================

	/*
	 * Clean out state
	 */
	private void cleanState() {

		_dniop = null;

		if (clearPass) {
			sharedState.remove(DNIOP);
		}
	}

	// =====================================================================

}
