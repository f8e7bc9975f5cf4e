/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

import java.io.Writer;

/** A session on the remote-call server: routine calls, a server-side transaction, echo. */
public interface JConnection
{
	/** Runs the routine on the server; returns the parameters as the routine left them. */
	JSubroutineParameters call(String routine, JSubroutineParameters params) throws JRemoteException;

	void begin() throws JRemoteException;

	void commit() throws JRemoteException;

	void rollback() throws JRemoteException;

	void close() throws JRemoteException;

	JDynArray newJDynArray();

	JDynArray newJDynArray(String value);

	/** The routines' screen output is written there (null: dropped). */
	void setTerminalOutputWriter(Writer writer);

	/** Sends n bytes and checks that the server returns them unchanged. */
	boolean echo(int n) throws JRemoteException;
}
