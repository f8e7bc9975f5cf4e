/*
 * STAND-IN, not the real RendezVous library: the checked exception of the stand-in's calls.
 */
package com.tibco.tibrv;

public class TibrvException extends Exception
{
	public TibrvException(String message)
	{
		super(message);
	}

	public TibrvException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
