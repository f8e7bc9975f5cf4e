/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls. The object encoding is the stand-in's own.
 */
package com.jbase.jremote.io;

import java.io.IOException;

/** An object that writes its fields to a JBaseObjectWriter and reads them back; created by type. */
public interface JBaseSerializable
{
	int getType();

	int getVersion();

	void readObject(JBaseObjectReader reader, int version) throws IOException, ClassNotFoundException;

	void writeObject(JBaseObjectWriter writer, int version) throws IOException;
}
