/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Reference;
import javax.resource.Referenceable;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JConnectionCallbackHandler;
import com.jbase.jremote.JRemoteException;

/**
 * The connection factory an application looks up: through the container's ConnectionManager when there
 * is one, else straight from the managed connection factory.
 */
public class JRemoteConnectionFactoryImpl implements Serializable, Referenceable
{
	private static final long serialVersionUID = 1L;

	private ManagedConnectionFactory _mcf = null;
	private ConnectionManager _cm = null;
	private Reference _reference = null;

	public JRemoteConnectionFactoryImpl()
	{
	}

	public JRemoteConnectionFactoryImpl(ManagedConnectionFactory mcf)
	{
		_mcf = mcf;
	}

	public JRemoteConnectionFactoryImpl(ManagedConnectionFactory mcf, ConnectionManager cm)
	{
		_mcf = mcf;
		_cm = cm;
	}

	/** A connection on which the handler has run; it is closed again if the handler fails. */
	public JConnection getConnection(JConnectionCallbackHandler handler) throws JRemoteException
	{
		JConnection connection;
		try
		{
			connection = (JConnection) ((_cm != null) ? _cm.allocateConnection(_mcf, null)
					: _mcf.createManagedConnection(null, null).getConnection(null, null));
		} catch (ResourceException e)
		{
			throw new JRemoteException(e.getMessage());
		}
		if (handler != null)
		{
			try
			{
				handler.initialise(connection);
			} catch (JRemoteException e)
			{
				try
				{
					connection.close();
				} catch (JRemoteException closeFailed)
				{
					// the handler's failure is the one reported
				}
				throw e;
			}
		}
		return connection;
	}

	public Properties getConnectionProperties()
	{
		return ((JRemoteManagedConnectionFactory) _mcf).getConnectionProperties();
	}

	@Override
	public void setReference(Reference reference)
	{
		_reference = reference;
	}

	@Override
	public Reference getReference()
	{
		return _reference;
	}
}
