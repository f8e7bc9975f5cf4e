/*
 * Exception that carries a message, a numeric code and an optional cause; every constructor chains
 * into the three-argument one, and code defaults to 0 when none is given.
 */
package com.fendenor.gc.gcc;

import java.io.Serializable;

//**********************************************************************
//Type: Class
//
//Description:
/**
  * Class GCClientException
  */
//**********************************************************************
public class GCClientException extends GCException implements Serializable
{

	public GCClientException(String message, int code)
	{
		this(message, null, code);
	}
	public GCClientException(String message)
	{
		this(message, (Exception)null, 0);
	}
	public GCClientException(String message, Exception exception, int code)
	{

		// GCException takes the code before the cause, so the argument order is swapped here,
		// unlike this constructor's own signature.
		super(message, code, exception);
	}
	public GCClientException(String message, Exception exception)
	{
		this(message, exception, 0);
	}

	private static final String DEFAULT_MSG = "GCC EXCEPTION";
}  // End of class GCClientException
