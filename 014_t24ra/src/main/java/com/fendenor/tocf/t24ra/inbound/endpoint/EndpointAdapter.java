package com.fendenor.tocf.t24ra.inbound.endpoint;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.jca.inflow.JRemoteActivationSpec;
import com.jbase.jremote.jca.inflow.JRemoteMessageListener;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.UnavailableException;
import javax.resource.spi.endpoint.MessageEndpoint;
import javax.resource.spi.endpoint.MessageEndpointFactory;

public class EndpointAdapter implements EndpointAdapterMBean {

	/** The logger instance */
	private static final Logger logger = Logger
			.getLogger(EndpointAdapter.class.getName());

	/** The message endpoint factory */
	private MessageEndpointFactory _meFactory = null;

	/** The activation specs */
	private ActivationSpec _activationSpec = null;

	/** Number of times we have activated this endpoint. */
	private AtomicLong _totalActivations = new AtomicLong();
	
	/**
	 * Construct an endpoint adapter instance
	 * 
	 * @param meFactory
	 *            the message endpoint factory
	 * @param aSpec
	 *            the activation specs
	 */
	public EndpointAdapter(MessageEndpointFactory meFactory,
			ActivationSpec aSpec) {
		_meFactory = meFactory;
		_activationSpec = aSpec;
	}

	/**
	 * Prcoess the end point
	 * 
	 * @param activation
	 *            the activation tag
	 * @param body
	 *            the message body
	 * @return the response byte array
	 */
	public byte[] process(String activation, byte[] body) {
		JDynArray response = null;
		MessageEndpoint mep = null;
		try {
			String handler = getHandler();
			// Only a message whose activation tag matches this adapter's handler, ignoring case,
			// is handled. A null or different tag returns null, so the caller moves on.
			if ((activation) != null && activation.equalsIgnoreCase(handler)) {
				// This is "our" message (endpoint), wrap the bytes in a
				// JDynArray and pass it to the listener implementation

				mep = _meFactory.createEndpoint(null);
				
				// This cast holds only if the factory creates endpoints that implement
				// JRemoteMessageListener.
				JRemoteMessageListener messageListener = (JRemoteMessageListener)mep;
				
				response = messageListener.onMessage(new JDynArray(body));
				
				// The count is taken only after onMessage returns. An exception from the listener
				// skips it.
				_totalActivations.incrementAndGet();
			}
		} catch (UnavailableException e) {
			logger.log(Level.SEVERE, "MessageEndpoint is not available", e);
		} finally {
			// The endpoint is released on every path, including exceptions thrown by the listener.
			if (mep != null) {
				mep.release();
			}
		}

		// Null means not handled: no tag match, endpoint unavailable, or a null reply from the
		// listener.
		return response != null ? response.getBytes() : null;
	}

	/**
	 * Adapters for the same endpoint factory and activation spec are equal, so that deactivation finds
	 * the adapter made at activation.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EndpointAdapter)) {
			return false;
		}
		EndpointAdapter o = (EndpointAdapter) other;
		return Objects.equals(_meFactory, o._meFactory) && Objects.equals(_activationSpec, o._activationSpec);
	}

	@Override
	public int hashCode() {
		return Objects.hash(_meFactory, _activationSpec);
	}

	/**
	 * Produce a string representation of this class's state
	 */
	public String toString() {
		if (_activationSpec != null) {
			// Assumes the activation spec is a JRemoteActivationSpec.
			return _activationSpec + ((JRemoteActivationSpec)_activationSpec).getHandler();
		} else {
			return "";
		}
	}

	/**
	 * Get the handler name
	 * 
	 * @return the handler name
	 */
	public String getHandler() {
		JRemoteActivationSpec jSpec = (JRemoteActivationSpec)_activationSpec;
		return jSpec.getHandler();
	}

	@Override
	public long getTotalActivations() {
		return _totalActivations.get();
	}
}
