/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca;

import java.io.Writer;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JDynArray;
import com.jbase.jremote.JRemoteException;
import com.jbase.jremote.JSubroutineParameters;

/** The connection an application holds: it works on its managed connection until closed. */
public class JRemoteConnectionHandle implements JConnection
{
	private JRemoteManagedConnection _managed;

	JRemoteConnectionHandle(JRemoteManagedConnection managed)
	{
		_managed = managed;
	}

	void associate(JRemoteManagedConnection managed)
	{
		_managed = managed;
	}

	private JConnection physical() throws JRemoteException
	{
		if (_managed == null)
			throw new JRemoteException("Connection is closed");
		return _managed.physical();
	}

	public JSubroutineParameters call(String routine, JSubroutineParameters params) throws JRemoteException
	{
		return physical().call(routine, params);
	}

	public void begin() throws JRemoteException
	{
		physical().begin();
	}

	public void commit() throws JRemoteException
	{
		physical().commit();
	}

	public void rollback() throws JRemoteException
	{
		physical().rollback();
	}

	public boolean echo(int n) throws JRemoteException
	{
		return physical().echo(n);
	}

	public void close() throws JRemoteException
	{
		JRemoteManagedConnection managed = _managed;
		_managed = null;
		if (managed != null)
			managed.closed(this);
	}

	public JDynArray newJDynArray()
	{
		return new JDynArray();
	}

	public JDynArray newJDynArray(String value)
	{
		return new JDynArray(value);
	}

	public void setTerminalOutputWriter(Writer writer)
	{
		if (_managed != null)
			_managed.physical().setTerminalOutputWriter(writer);
	}
}
