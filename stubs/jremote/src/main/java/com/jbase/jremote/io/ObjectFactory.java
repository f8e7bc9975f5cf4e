/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io;

import com.jbase.jremote.io.exception.UnknownTypeException;

/** Creates the empty object for a type code, for JBaseObjectReader to fill. */
public abstract class ObjectFactory
{
	public abstract JBaseSerializable createObject(int type) throws UnknownTypeException;
}
