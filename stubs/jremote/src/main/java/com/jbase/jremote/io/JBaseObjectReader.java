/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.exception.UnknownTypeException;

/** Reads what JBaseObjectWriter writes; objects are created through the ObjectFactory by type. */
public class JBaseObjectReader
{
	private final DataInputStream _in;
	private final ObjectFactory _factory;

	public JBaseObjectReader(InputStream in, ObjectFactory factory)
	{
		_in = new DataInputStream(in);
		_factory = factory;
	}

	/** A string, or the UTF-8 text of a byte object; null for null. */
	public String readString() throws IOException, ClassNotFoundException
	{
		Object o = readObject();
		if (o == null || o instanceof String)
			return (String) o;
		if (o instanceof IByteObject)
			return new String(((IByteObject) o).getBytes(), StandardCharsets.UTF_8);
		throw new IOException("A string was expected, read a " + o.getClass().getName());
	}

	public Object readObject() throws IOException, ClassNotFoundException
	{
		return readObject(null);
	}

	/** As readObject(); a serialized object of the same type as into is read into it. */
	public Object readObject(Object into) throws IOException, ClassNotFoundException
	{
		int tag = _in.readByte();
		switch (tag)
		{
			case JBaseObjectWriter.NULL:
				return null;
			case JBaseObjectWriter.STRING:
				return new String(readBytes(), StandardCharsets.UTF_8);
			case JBaseObjectWriter.BYTES:
				return new JDynArray(readBytes());
			case JBaseObjectWriter.OBJECT:
				int type = _in.readInt();
				int version = _in.readInt();
				JBaseSerializable s;
				if (into instanceof JBaseSerializable && ((JBaseSerializable) into).getType() == type)
					s = (JBaseSerializable) into;
				else if (_factory != null)
					s = _factory.createObject(type);
				else
					s = null;
				if (s == null)
					throw new UnknownTypeException("Unknown object type " + type);
				s.readObject(this, version);
				return s;
			default:
				throw new IOException("Unknown tag " + tag);
		}
	}

	public int readInt() throws IOException
	{
		return _in.readInt();
	}

	private byte[] readBytes() throws IOException
	{
		byte[] b = new byte[_in.readInt()];
		_in.readFully(b);
		return b;
	}
}
