/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes values as a tag byte and its body: null; a string (length, UTF-8 bytes); a byte object such as
 * a JDynArray (length, bytes); a JBaseSerializable (type, version, then the fields it writes).
 * Ints are written bare (4 bytes, big-endian).
 */
public class JBaseObjectWriter
{
	static final int NULL = 0, STRING = 1, BYTES = 2, OBJECT = 3;

	private final DataOutputStream _out;

	public JBaseObjectWriter(OutputStream out)
	{
		_out = new DataOutputStream(out);
	}

	public void writeObject(Object o) throws IOException
	{
		if (o == null)
		{
			_out.writeByte(NULL);
		} else if (o instanceof String)
		{
			writeBytes(STRING, ((String) o).getBytes(StandardCharsets.UTF_8));
		} else if (o instanceof IByteObject)
		{
			writeBytes(BYTES, ((IByteObject) o).getBytes());
		} else if (o instanceof JBaseSerializable)
		{
			JBaseSerializable s = (JBaseSerializable) o;
			_out.writeByte(OBJECT);
			_out.writeInt(s.getType());
			_out.writeInt(s.getVersion());
			s.writeObject(this, s.getVersion());
		} else
		{
			throw new IOException("Cannot write a " + o.getClass().getName());
		}
		_out.flush();
	}

	public void writeInt(int i) throws IOException
	{
		_out.writeInt(i);
		_out.flush();
	}

	private void writeBytes(int tag, byte[] b) throws IOException
	{
		_out.writeByte(tag);
		_out.writeInt(b.length);
		_out.write(b);
	}
}
