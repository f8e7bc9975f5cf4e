package com.fendenor.tocf.channels;

/**
 * Checked exception thrown when a read receives no reply within the channel timeout, for example
 * by JMSConnection.retrieveMessage.
 */
public class TimeoutException extends java.lang.Exception {
	/**
	 * Create a new <code>TimeoutException</code>.
	 * This will create a <code>TimeoutException</code> with no error message.
	 * @see java.lang.Exception
	 */
	public TimeoutException() {
		super();
	}

	/**
	 * Create a new <code>TimeoutException</code> with an additional message.
	 * @see java.lang.Exception
	 * @param message the error message.
	 *
	 */
	public TimeoutException(String message) {
		super(message);
	}
}
