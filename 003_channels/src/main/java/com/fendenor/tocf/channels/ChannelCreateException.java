/*
 * Signals a failed channel creation, from a plain message or by wrapping a cause whose class name
 * and message form the text.
 */
package com.fendenor.tocf.channels;

public class ChannelCreateException extends ChannelException 
{	private Exception m_exception;
	
	public ChannelCreateException(String message)
	{	super(message);
		m_exception = null;
	}
	
	public ChannelCreateException(Exception exception)
	{	super(exception.getClass().getName() + ": " + exception.getMessage());
		m_exception = exception;
	}
	
	/**
	 * Returns null when built from a message alone.
	 */
	public Exception getLinkedException() {	return m_exception; }
}
