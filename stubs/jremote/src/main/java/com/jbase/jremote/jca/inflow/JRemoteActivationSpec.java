/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca.inflow;

import java.io.Serializable;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

/** Activates an endpoint for the activations named handler. */
public class JRemoteActivationSpec implements ActivationSpec, Serializable
{
	private static final long serialVersionUID = 1L;

	private String handler = null;
	private transient ResourceAdapter resourceAdapter = null;

	public String getHandler()
	{
		return handler;
	}

	public void setHandler(String handler)
	{
		this.handler = handler;
	}

	@Override
	public void validate() throws InvalidPropertyException
	{
		if (handler == null || handler.isEmpty())
			throw new InvalidPropertyException("The property handler is required");
	}

	@Override
	public ResourceAdapter getResourceAdapter()
	{
		return resourceAdapter;
	}

	@Override
	public void setResourceAdapter(ResourceAdapter ra)
	{
		this.resourceAdapter = ra;
	}
}
