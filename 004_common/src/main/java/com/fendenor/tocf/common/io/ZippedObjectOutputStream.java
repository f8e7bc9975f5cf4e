package com.fendenor.tocf.common.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 *	Store an object in compressed format.
 * This will store an object in compressed mode and restore it on the fly.
 */
public class ZippedObjectOutputStream
{
	/**
	 * Constructor
	 */
	public ZippedObjectOutputStream(OutputStream out)
	{
		_out = out;
	}

	/**
	 * Write an object in compressed form to the output stream
	 *
	 * @exception java.io.IOException The exception description.
	 */
	public void writeObject(Object object) throws java.io.IOException
	{
		// Each call writes one compressed block with no length prefix. A reader takes everything
		// available as one block, so write one object per stream.
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(ba);
		oos.writeObject(object);
		oos.flush();
		byte[] b = ba.toByteArray();
		b = compress(b);
		_out.write(b);
	}

	/**
	 * Flush out stream.
	 * @exception java.io.IOException
	 */
	public void flush() throws java.io.IOException
	{
		_out.flush();
	}

	/**
	 * Close the output stream.
	 *	@exception java.io.IOException
	 */
	public void close() throws java.io.IOException
	{
		_out.close();
	}

	/**
	 * Compress an object
	 * @param input byte[] to be compressed
	 * @return byte[] compressed byte array
	 */
	protected static synchronized byte[] compress(byte[] input)
	{
		// Deflates in a single call into a buffer the size of the input. Example: 100 bytes that
		// shrink to 60 give a 60-byte result. Input that doesn't shrink fills all 100 bytes and is
		// returned unchanged.
		int nOriginalLength = input.length;

		Deflater compressor = new Deflater(Deflater.BEST_COMPRESSION);
		byte[] tmp = new byte[nOriginalLength];

		compressor.setInput(input, 0, nOriginalLength);
		compressor.finish();
		byte[] buf = new byte[tmp.length];
		int compresslength = compressor.deflate(buf);
		compressor.end();

		if (compresslength == nOriginalLength) // No compression
			return input;

		byte[] output = new byte[compresslength];
		System.arraycopy(buf, 0, output, 0, compresslength);
		return output;
	}

	//VARS
	/** OutputStream*/
	private OutputStream _out = null;

}
