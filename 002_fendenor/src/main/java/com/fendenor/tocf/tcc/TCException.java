/*
 * Checked exception carrying an integer status and a linked exception stored in its own field
 * rather than as the standard cause. The constructors that take no message leave getMessage null.
 */
package com.fendenor.tocf.tcc;

import java.io.Serializable;

public class TCException extends Exception implements Serializable {
	
	private int gccStatus;
	private Exception linkedException;

	
	public TCException(int gccStatus) {
		this( gccStatus, null );
	}

	public TCException(String message, int gccStatus) {
		this(message, gccStatus,null );
	}


	public TCException( int gccStatus, Exception linkedException ) {
		this.gccStatus = gccStatus;
		this.linkedException = linkedException;
	}

	public TCException( String message, int gccStatus, Exception linkedException ) {
		super(message);
		this.gccStatus = gccStatus;
		this.linkedException = linkedException;
	}
	
	public int getGccStatus() {
		return gccStatus;
	}
	
	public Exception getLinkedException() {
		return linkedException;
	}
	
	/**
	 * The linked exception can be replaced after construction.
	 */
	public void setLinkedException( Exception linkedException ) {
		this.linkedException = linkedException;
	}

}
