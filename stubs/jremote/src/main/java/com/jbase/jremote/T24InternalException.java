/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

/** The server ran the routine and the routine itself failed (an application-side error). */
public class T24InternalException extends JRemoteException
{
	private static final long serialVersionUID = 1L;

	public T24InternalException(String message)
	{
		super(message);
	}
}
