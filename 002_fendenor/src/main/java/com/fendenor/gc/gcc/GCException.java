/*
 * Carries a numeric status code and an optional linked exception alongside the message; the
 * shorter constructors delegate to the two full ones with a null linked exception, and the setter
 * can replace the linked exception after construction.
 */
package com.fendenor.gc.gcc;

import java.io.Serializable;

public class GCException extends Exception implements Serializable {
    private int 			gccStatus;
    /**
     * Kept in its own field rather than as the Throwable cause, so callers read it through
     * getLinkedException; may be null.
     */
    private java.lang.Exception 	linkedException;
    
    /**
     * Constructor 
     */
    public GCException(int gccStatus) {
        this(gccStatus, null);
    }

    public GCException(String message, int gccStatus) {
        this(message, gccStatus, null);
    }
    
    /**
     * Passes no message to the superclass, so getMessage returns null for exceptions built here or
     * through the status-only constructor.
     */
    public GCException(int gccStatus, java.lang.Exception linkedException) {
        this.gccStatus = gccStatus;
        this.linkedException = linkedException;
    }

    public GCException(String message, int gccStatus, java.lang.Exception linkedException) {
        super(message);
        this.gccStatus = gccStatus;
        this.linkedException = linkedException;
    }
    
    public int getGccStatus() {
		return gccStatus;
	}
	/**
	 * Return linked exception 
	 */

    public java.lang.Exception getLinkedException() {
        return linkedException;
    }

    /**
     * Allows you to set the linked exception if you need to do so.
     */
    public void setLinkedException(java.lang.Exception linkedException) {
        this.linkedException = linkedException;
    }
    

}
