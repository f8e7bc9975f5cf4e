package com.fendenor.tocf.framework.inbound.pipeline.handler;

/**
 * A reply could not be written, e.g. because the client closed the connection.
 */
public class RequestHandlerException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestHandlerException(String message) {
		super(message);
	}
}
