/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

/** A failed remote call, connection or transaction step. */
public class JRemoteException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JRemoteException()
	{
		super();
	}

	public JRemoteException(String message)
	{
		super(message);
	}
}
