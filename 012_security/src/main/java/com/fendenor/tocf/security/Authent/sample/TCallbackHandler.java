package com.fendenor.tocf.security.Authent.sample;

import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.Authent.sample.callback.ClientCallback;
import com.fendenor.tocf.security.Authent.sample.callback.ServerCallback;
import com.fendenor.tocf.security.Authent.sample.callback.tcsCallback;
import com.fendenor.tocf.security.TCSecurityTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/*

 * Handles the callbacks used during login.
 * Different Callbacks are treated differently:
 * <ul>
 * <li>NameCallback - the prompt is printed and a line of input is read
 * into the setName Callback method.
 * <li>PasswordCallback - the prompt is printed and the line of input read
 * is set as the password.
 * <li>tcsCallback - its DNG is set back onto itself.
 * <li>ClientCallback - the client security context is set into the callback.
 * <li>ServerCallback - the DN is set into the callback.
 * </ul>

 */

public class TCallbackHandler implements CallbackHandler {

	// DN handed to ServerCallbacks
	private String _dn = null;

	// to keep the clientSecCtx
	private TCCSecCtx _clientSecCtx = null;

	// single reader for standard input, shared by all prompts
	private final BufferedReader _in = new BufferedReader(
			new InputStreamReader(System.in));

	public void handle(Callback callbacks[]) throws IOException,
			UnsupportedCallbackException {


		for (int i = 0; i < callbacks.length; i++) {

			if (callbacks[i] instanceof NameCallback) {

				// prompt the user for username

				System.out.print(((NameCallback) callbacks[i]).getPrompt());

				String response = _in.readLine();

				// set the username retrieved from the user
				((NameCallback) callbacks[i]).setName(response);

			} else if (callbacks[i] instanceof PasswordCallback) {

				// prompt the user for password
				System.out.print(((PasswordCallback) callbacks[i]).getPrompt());

				String response = _in.readLine();

				// set the password retrieved from the user
				((PasswordCallback) callbacks[i]).setPassword(response == null
						? null : response.toCharArray());

			} else if (callbacks[i] instanceof tcsCallback) {

				String dng = ((tcsCallback) callbacks[i]).getDNG();

				((tcsCallback) callbacks[i]).setDNG(dng);

			} else if (callbacks[i] instanceof ClientCallback) {

				((ClientCallback) callbacks[i]).setClientSecCtx(_clientSecCtx);

			} else if (callbacks[i] instanceof ServerCallback) {

				((ServerCallback) callbacks[i]).setDN(_dn);

			} else {

				throw new UnsupportedCallbackException(callbacks[i],
						"Callback class not supported");
			}
		}

	}

	public void setClientSecCtx(TCCSecCtx clientSecCtx) {
		if (clientSecCtx != null) {
			_clientSecCtx = clientSecCtx;
		} else {
			TCSecurityTrace.LOGIN
					.debug(this.getClass().getName()
							+ " : " + "client security context is null."
					);
		}
	}

	public void setDN(String dn) {
		if (dn != null) {
			_dn = dn;
		} else {
			TCSecurityTrace.LOGIN.debug(this.getClass().getName() + " : "
					+ "DN is null.");
		}
	}
}
