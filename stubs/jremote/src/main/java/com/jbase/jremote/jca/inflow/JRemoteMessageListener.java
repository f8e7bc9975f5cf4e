/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca.inflow;

import com.jbase.jremote.JDynArray;

/** The message listener of an endpoint that takes the server's activations; returns the reply. */
public interface JRemoteMessageListener
{
	JDynArray onMessage(JDynArray message);
}
