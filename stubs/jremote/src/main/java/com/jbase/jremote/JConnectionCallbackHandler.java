/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

/** Called on each connection a connection factory hands out, before the caller uses it. */
public interface JConnectionCallbackHandler
{
	void initialise(JConnection connection) throws JRemoteException;
}
