/*
 * Checked exception thrown when a timed read runs past its limit.
 */
package com.fendenor.tocf.common.io;

public class TimeoutException
	extends Exception
{
	public TimeoutException() {}

	public TimeoutException(String message)
	{
		super(message);
	}
}
