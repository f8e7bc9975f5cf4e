/*
 * Subclasses JRemoteException, so a catch of JRemoteException also catches these T24 failures.
 */
package com.fendenor.tocf.t24ra;

import com.jbase.jremote.JRemoteException;

public class T24Exception extends JRemoteException {

    private static final long serialVersionUID = -234524523452418808L;

    public T24Exception() {
        super();
    }

    public T24Exception(String message) {
        super(message);
    }
}
