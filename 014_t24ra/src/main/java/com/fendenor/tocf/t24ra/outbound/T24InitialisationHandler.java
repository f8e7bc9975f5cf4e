package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JConnectionCallbackHandler;
import com.jbase.jremote.JRemoteException;

import java.util.logging.Logger;

/**
 * Runs the connection initialisation routine on each connection the factory hands out, before any
 * request is sent on it.
 */
public class T24InitialisationHandler implements JConnectionCallbackHandler {

	private static final Logger logger = Logger.getLogger(T24InitialisationHandler.class.getName());

	private static final String CONNECTION_INITIALIZER = "JF.INITIALISE.CONNECTION";

	@Override
	public void initialise(JConnection connection) throws JRemoteException {
		connection.call(CONNECTION_INITIALIZER, null);
		logger.fine("T24 Connection is initialized by calling " + CONNECTION_INITIALIZER);
	}
}
