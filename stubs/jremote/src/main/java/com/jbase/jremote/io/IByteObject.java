/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io;

/** A value carried as bytes. */
public interface IByteObject
{
	byte[] getBytes();
}
