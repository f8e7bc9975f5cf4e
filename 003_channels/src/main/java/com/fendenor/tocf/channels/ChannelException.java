package com.fendenor.tocf.channels;

/**
 * Checked exception; Channel.getLoginContext throws it when no login context was set.
 */
public class ChannelException extends Exception {
	
	/**
	 * ChannelException constructor
	 * 
	 * @param message	Error message text
	 */
	public ChannelException(String message) {
		super(message);
	}
}
