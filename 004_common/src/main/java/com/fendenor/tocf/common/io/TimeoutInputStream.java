/*
 * Wraps another InputStream and passes the standard stream methods straight to it. It adds timed
 * reads that poll available() and sleep between checks, throwing TimeoutException when the limit
 * passes. ReadLine builds a string from these timed single-character reads.
 */
package com.fendenor.tocf.common.io;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public class TimeoutInputStream
	extends InputStream
{
	//
	// CONSTRUCTOR
	//
	public TimeoutInputStream(InputStream in)
	{
		// Store the new input stream
		_in = in;
	}

	public String ReadLine(int nTimoutValue)
		throws TimeoutException
	{
		return ReadLine(nTimoutValue, 50);
	}

	public String ReadLine(int nTimoutValue, int nSleep)
		throws TimeoutException
	{
		CharArrayWriter 	car = new CharArrayWriter();
		char 				input = ' ';

		try
		{
			// Read input char by char
			input = (char)this.read(nTimoutValue, nSleep);
			// Stops at a newline, which is not added to the result; a TimeoutException from read
			// is not caught here and reaches the caller.
			while( (input != '\n') || (input != '\n') )
			{
				car.write(input);
				input = (char)this.read(nTimoutValue, nSleep);
			}
		}
		catch (IOException ie)
		{
			return null;
		}

		return car.toString();
	}

	public int read(long nTimoutValue, int nSleep)
		throws TimeoutException,
		IOException
	{
		long endtime = System.currentTimeMillis() + nTimoutValue;
		// A timeout of zero or less makes this poll forever; for example 1000 ms with 50 ms sleeps
		// checks about twenty times before throwing.
		while (nTimoutValue <= 0 || System.currentTimeMillis() < endtime)
		{
			// Reads only when bytes are already reported available, so this read does not wait on
			// the underlying stream.
			if (_in.available() > 0)
				return _in.read();

			try
			{
				Thread.sleep(nSleep);
			}
			catch(InterruptedException e)
			{
				// Restores the interrupt flag before reporting the interruption as an IOException
				// subtype.
				Thread.currentThread().interrupt();
				throw new InterruptedIOException("Read interrupted");
			}
			catch(Exception e)
			{
			}
		}
		throw new TimeoutException(new StringBuffer().append("Read timeout (").append(nTimoutValue).append("ms.)").toString());
	}

	public int read(long nTimoutValue)
		throws TimeoutException,
		IOException
	{
		return read(nTimoutValue, 50);
	}

	public int read()
		throws IOException
	{
		return _in.read();
	}

	public int available()
		throws IOException
	{
		return _in.available();
	}

	public void close()
		throws IOException
	{
		super.close();
		_in.close();
	}

	public synchronized void mark(int i)
	{
		_in.mark(i);
	}

	public boolean markSupported()
	{
		return _in.markSupported();
	}

	public int read(byte abyte0[], int i, int j)
		throws IOException
	{
		return _in.read(abyte0, i, j);
	}

	public int read(byte abyte0[])
		throws IOException
	{
		return _in.read(abyte0);
	}

	public synchronized void reset()
		throws IOException
	{
		_in.reset();
	}

	public long skip(long l)
		throws IOException
	{
		return _in.skip(l);
	}

	//
	// CLASS attributes
	//
	protected InputStream _in					= null;
};
