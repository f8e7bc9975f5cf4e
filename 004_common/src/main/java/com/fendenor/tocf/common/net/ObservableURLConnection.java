package com.fendenor.tocf.common.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Observable;

/**
 * Connection checker thread, which notifies its observers when the
 * connection succeeds.
 */
class ObservableURLConnection extends Observable implements Runnable {
	private URLConnection ucon;
	private int _iType;

	/**
	 * 
	 * Constructor to set evaluation type and connection
	 * 
	 * @param ucon
	 * @param type
	 */
	public ObservableURLConnection(URLConnection ucon, int type) {
		this.ucon = ucon;
		_iType = type;
	}

	/**
	 * run tries to establish the connection. For type 0 the HTTP response
	 * code must be 200, for type 1 a successful connect is enough; on success
	 * the observers are notified.
	 */

	public void run() {
		final int ttype = 0;
		final int rcode = 200;

		boolean changed = false;

		try {

			ucon.connect();
			// Type 0 needs an HTTP connection that answers 200; type 1 needs only a successful
			// connect. Any other type never notifies. An IOException is swallowed, so failure
			// shows only as no notification.
			if (_iType == ttype
					&& ((HttpURLConnection) ucon).getResponseCode() == rcode) {
				changed = true;
			}

			if (_iType == 1)
				changed = true;

			if (changed) {
				setChanged();
				notifyObservers();
			}
		} catch (IOException e) {
		} finally {
			// A failed check releases the connection; a successful one leaves it to the caller.
			if (!changed && ucon instanceof HttpURLConnection)
				((HttpURLConnection) ucon).disconnect();
		}
	}
}
