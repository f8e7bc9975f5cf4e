package com.fendenor.tocf.t24ra.inbound.endpoint;

import java.util.List;
import java.util.logging.Logger;

import javax.resource.spi.work.Work;

/**
 * Activation handler class
 */
public class ActivationWork implements Work  {

	/** Logger detail */
	private static final Logger logger = Logger.getLogger(ActivationWork.class
			.getName());

	/** The list endpoints */
	private List<EndpointAdapter> _endpoints = null;

	/** The activation tag */
	private String _activation = null;

	/** The message */
	private byte[] _message = null;
	/**
	 * Holds the reply of the last endpoint tried; it stays null when no endpoint handled the
	 * message.
	 */
	private byte[] _response = null;

	/**
	 * Returns the reply of the last endpoint tried
	 * 
	 * @return the endpoint reply, or null when no endpoint handled the message
	 */
	public byte[] getResponse() {
		return _response;
	}

	/**
	 * Initialize the activation work
	 * 
	 * @param endpoints
	 *            the list of end point adapter instances
	 * @param activation
	 *            the activation tag
	 * @param message
	 *            the message body
	 */
	public ActivationWork(List<EndpointAdapter> endpoints, String activation,
			byte[] message) {
		_endpoints = endpoints;
		_activation = activation;
		if(message != null){
			// The message is copied, so later changes by the caller do not reach the endpoints. A
			// null message stays null.
			_message = new byte[message.length];
			System.arraycopy(message, 0, _message, 0, _message.length);			
		}

	}

	@Override
	/**
	 * Notification to release the resource
	 */
	public void release() {
		logger.fine("ActivationWork [release]");		
	}

	@Override
	/**
	 * Notification to run the work
	 */
	public void run() {
		logger.fine("ActivationWork [run]");

		// Endpoints are tried in list order. The first non-null response wins and the rest are
		// skipped; a null list does nothing.
		if (_endpoints != null) {
			for (EndpointAdapter adapter : _endpoints) {
				_response = adapter.process(_activation, _message);

				if (_response != null) {
					logger.fine(adapter + " - Endpoint processed request.");
					return;
				} else {
					logger.fine(adapter + " - Endpoint could not process request.");
				}
			}
		}
		
	}
}
