/*
 * Client-side TCException whose constructors all pass through to the three-argument one, with the
 * status defaulting to 0 and the linked exception to null.
 */
package com.fendenor.tocf.tcc;

import java.io.Serializable;

public class TCClientException extends TCException implements Serializable {
	private static final String DEFAULT_MSG = "GCC EXCEPTION";

    public TCClientException(String message, int gccStatus) {
		this( message, null, gccStatus );
	}
	
	public TCClientException(String message) {
		this(message,null, 0);      
    }

	/**
	 * The status and linked exception are kept by TCException, not as the standard Java cause.
	 */
	public TCClientException( String message, Exception linkedException, int gccStatus ) {
		super( message, gccStatus, linkedException );
	}

	public TCClientException(String message, Exception linkedException) {
		this(message,linkedException, 0);
	}
}
