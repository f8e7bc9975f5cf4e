/*
 * Checked exception that carries a numeric error code and the raw OFS message alongside its text;
 * both are fixed at construction.
 */
package com.fendenor.tocf.tbrowser;

public class TBrowserException extends Exception {

	private int errorCode = 0;
	private String ofsMessage = null;

	public TBrowserException(int errorCode, String errorMessage, String ofsMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.ofsMessage = ofsMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getOfsMessage() {
		return ofsMessage;
	}
}
