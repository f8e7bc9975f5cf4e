/*
 * Checked exception for encryption failures that carries a numeric error code and an optional
 * linked exception, kept apart from the standard Throwable cause. Codes map to labels through a
 * static table filled when the class loads, and constructors given no code use DEFAULT_ERROR_CODE.
 */
package com.fendenor.tocf.security;

import java.io.Serializable;
import java.util.HashMap;

public class EncryptionException extends Exception implements Serializable
{
	/**
	 * Define default error code.  This is use when no error specific exists.
	 */
	public static int DEFAULT_ERROR_CODE = -1;

	public static int ERROR_ENCODING = 10;

	public static int ERROR_DECODING = 11;

	/**
	 * Keys are the decimal string of a code, such as "10", not Integer objects.
	 */
	public static HashMap MESSAGETABLE = new HashMap();

	private Exception   _linkedException;

	private int _secError = 0;

	static
	{
		MESSAGETABLE.put(Integer.toString(DEFAULT_ERROR_CODE),	new String("UNKNOWN ERROR"));
		MESSAGETABLE.put(Integer.toString(ERROR_ENCODING), new String("Encoding error."));
		MESSAGETABLE.put(Integer.toString(ERROR_DECODING), new String("Decoding error."));
	}

	public EncryptionException(String sMsg, int iError)
	{
		this(sMsg, iError, null);
	}

	public EncryptionException(String sMsg)
	{
		this(sMsg, DEFAULT_ERROR_CODE, null);
	}

	public EncryptionException(String sMsg, int iError, Exception e)
	{
		super(sMsg);
		_secError = iError;
		_linkedException = e;
	}

	public EncryptionException(String sMsg, Exception e)
	{
		this(sMsg, DEFAULT_ERROR_CODE, e);
	}

	public int getEncryptionError()
	{
		return _secError;
	}

	public String getSecurityErrorLabel()
	{
		return getSecurityErrorLabel(getEncryptionError());
	}

	/**
	 * Looks up Integer.toString(iError), so 11 gives "Decoding error.", while a code with no
	 * entry, such as 0, gives null.
	 */
	public static String getSecurityErrorLabel(int iError)
	{
		return (String) MESSAGETABLE.get(Integer.toString(iError));
	}

	public Exception getLinkedException()
	{
		return _linkedException;
	}

	public void setLinkedException(Exception e)
	{
		_linkedException = e;
	}
}
