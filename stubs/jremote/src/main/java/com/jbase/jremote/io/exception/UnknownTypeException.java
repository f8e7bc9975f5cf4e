/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io.exception;

import java.io.IOException;

/** No object is known for a type code read from the stream. */
public class UnknownTypeException extends IOException
{
	private static final long serialVersionUID = 1L;

	public UnknownTypeException(String message)
	{
		super(message);
	}
}
