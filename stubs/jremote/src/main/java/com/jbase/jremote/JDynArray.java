/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import com.jbase.jremote.io.IByteObject;

/** A dynamic array: bytes whose fields are separated by the field mark 0xFE. */
public class JDynArray implements IByteObject
{
	public static final byte FIELD_MARK = (byte) 0xFE;

	private final byte[] _bytes;

	public JDynArray()
	{
		this(new byte[0]);
	}

	public JDynArray(byte[] bytes)
	{
		_bytes = bytes.clone();
	}

	/** UTF-8 text; null gives an empty array. */
	public JDynArray(String value)
	{
		this(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public byte[] getBytes()
	{
		return _bytes.clone();
	}

	/** Field number field (1-based) as UTF-8 text; "" past the last field. */
	public String get(int field)
	{
		int n = 1;
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		for (byte b : _bytes)
		{
			if (b == FIELD_MARK)
			{
				if (n++ == field)
					break;
			} else if (n == field)
			{
				f.write(b);
			}
		}
		return new String(f.toByteArray(), StandardCharsets.UTF_8);
	}

	@Override
	public String toString()
	{
		return new String(_bytes, StandardCharsets.UTF_8);
	}
}
