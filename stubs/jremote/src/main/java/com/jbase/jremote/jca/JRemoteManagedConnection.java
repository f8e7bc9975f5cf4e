/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca;

import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;

/**
 * One physical connection to the remote-call server; it hands out JRemoteConnectionHandle objects.
 * When a handle is closed, a container (a connection event listener) is told; with no container
 * the physical connection is closed.
 */
public class JRemoteManagedConnection implements ManagedConnection
{
	private final JRemoteManagedConnectionFactory _factory;
	private final JConnection _physical;
	private final List<ConnectionEventListener> _listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
	private PrintWriter _logWriter = null;

	JRemoteManagedConnection(JRemoteManagedConnectionFactory factory, JConnection physical)
	{
		_factory = factory;
		_physical = physical;
		_physical.setTerminalOutputWriter(factory.getWriter());
	}

	JRemoteManagedConnectionFactory factory()
	{
		return _factory;
	}

	JConnection physical()
	{
		return _physical;
	}

	void closed(JRemoteConnectionHandle handle) throws JRemoteException
	{
		if (_listeners.isEmpty())
		{
			_physical.close();
			return;
		}
		ConnectionEvent event = new ConnectionEvent(this, ConnectionEvent.CONNECTION_CLOSED);
		event.setConnectionHandle(handle);
		for (ConnectionEventListener l : _listeners)
			l.connectionClosed(event);
	}

	@Override
	public Object getConnection(Subject subject, ConnectionRequestInfo info)
	{
		return new JRemoteConnectionHandle(this);
	}

	@Override
	public void destroy() throws ResourceException
	{
		try
		{
			_physical.close();
		} catch (JRemoteException e)
		{
			throw new ResourceException(e.getMessage(), e);
		}
	}

	@Override
	public void cleanup()
	{
		_physical.setTerminalOutputWriter(_factory.getWriter());
	}

	@Override
	public void associateConnection(Object handle)
	{
		((JRemoteConnectionHandle) handle).associate(this);
	}

	@Override
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		_listeners.add(listener);
	}

	@Override
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		_listeners.remove(listener);
	}

	@Override
	public XAResource getXAResource() throws ResourceException
	{
		throw new NotSupportedException("No XA transactions: use JConnection.begin/commit/rollback");
	}

	@Override
	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		throw new NotSupportedException("No container-managed transactions: use JConnection.begin/commit/rollback");
	}

	@Override
	public ManagedConnectionMetaData getMetaData()
	{
		return new ManagedConnectionMetaData()
		{
			public String getEISProductName() { return "remote-call server (stand-in)"; }
			public String getEISProductVersion() { return "1.0"; }
			public int getMaxConnections() { return 0; }
			public String getUserName() { return _factory.getUser(); }
		};
	}

	@Override
	public void setLogWriter(PrintWriter out)
	{
		_logWriter = out;
	}

	@Override
	public PrintWriter getLogWriter()
	{
		return _logWriter;
	}
}
