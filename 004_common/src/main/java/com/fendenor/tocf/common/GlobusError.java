/*
 * Holds an error text and number fixed at construction; only subclasses and this package can
 * create one or read the text.
 */
package com.fendenor.tocf.common;

public class GlobusError {

	private String sErrorString = "";
	private int nErrorNumber = 0;

	protected GlobusError(String sErrorString, int nErrorNumber){

		this.sErrorString = sErrorString;
		this.nErrorNumber = nErrorNumber;

	}

	public int getErrorCode(){
		return nErrorNumber;
	}

	protected String getErrorString(){
		return sErrorString;
	}

}
