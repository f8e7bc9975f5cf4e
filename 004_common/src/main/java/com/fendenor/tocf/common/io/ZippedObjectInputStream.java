package com.fendenor.tocf.common.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.zip.Inflater;

/**
 *	Store an object in compressed format.
 * This will store an object in compressed mode and restore it on the fly.
 */
public class ZippedObjectInputStream
{
	/**
	 * Constructor
	 */
	public ZippedObjectInputStream()
	{
	}

	/**
	 * Constructor
	 *	@param in InputStream
	 */
	public ZippedObjectInputStream(InputStream in)
	{
		_in = in;
	}

	/**
	 * Close the input stream.
	 *	@exception java.io.IOException
	 */
	public void close() throws java.io.IOException
	{
		_in.close();
	}

	/**
	 * Read an object from the input stream
	 *
	 * @exception java.io.IOException The exception description.
	 * @return java.lang.Object java.lang.Object
	 */
	public final Object readObject() throws java.io.OptionalDataException, java.lang.ClassNotFoundException, java.io.IOException
	{
		// Only the bytes available now are read, as one compressed block. This fits an in-memory
		// source, where that is the whole remainder; the stream holds one object.
		DataInputStream dos = new DataInputStream(_in);
		byte[] b = new byte[dos.available()];
		dos.readFully(b);
		b = decompress(b);
		ByteArrayInputStream in = new ByteArrayInputStream(b);
		ObjectInputStream in1 = new ObjectInputStream(in);
		Object obj = in1.readObject();
		dos.close();
		in1.close();
		return obj;
	}

	/**
	 * Decompress an object
	 * @param input byte[] to be decompressed
	 * @return byte[] decompressed byte array, or the input itself if it is not compressed
	 */
	protected static synchronized byte[] decompress(byte[] input)
	{
		// synchronized static, so only one decompress runs at a time in the JVM.
		Inflater decompressor	= new Inflater();
		byte[] buf				= new byte[1024];

		decompressor.setInput(input);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean bOk = true;
		try
		{
			int nBuf = 0;
			// Inflates in 1024-byte chunks until no input remains.
			while (bOk)
			{
				nBuf = decompressor.inflate(buf);
				baos.write(buf, 0, nBuf);
				bOk = decompressor.getRemaining() > 0;
			}
			decompressor.end();

			return baos.toByteArray();
		}
		catch(Exception ie)
		{
			decompressor.end();
			// Any failure returns the input unchanged. Data that compress left uncompressed is
			// passed through this way if inflate fails on it.
			return input;
		}
	}

	//VARS
	/** InputStream*/
	private InputStream _in = null;
}
