/*
 * STAND-IN, not the real RendezVous library: the frame that the stand-in transports and the loopback
 * daemon (stubs/rvd) exchange over TCP, and the subject matching both of them apply. A frame is one
 * operation byte, the subject (writeUTF), and a length-prefixed body:
 *  H service       first frame of a transport: its service (transports only meet on the same one)
 *  S / U pattern   subscribe / unsubscribe a subject, exact or with the wildcards * (one element)
 *                  and > (all remaining elements, last only)
 *  M subject body  a message sent to that subject; the body is the message's reply subject and fields
 */
package com.tibco.tibrv;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RvdFrame
{
	public static final byte HELLO = 'H', SUBSCRIBE = 'S', UNSUBSCRIBE = 'U', MESSAGE = 'M';
	/** The daemon's port when the transport names none. */
	public static final int DEFAULT_PORT = 7500;

	public final byte op;
	public final String subject;
	public final byte[] body;

	public RvdFrame(byte op, String subject, byte[] body)
	{
		this.op = op;
		this.subject = subject;
		this.body = body;
	}

	public static RvdFrame read(DataInputStream in) throws IOException
	{
		byte op = in.readByte();
		String subject = in.readUTF();
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		return new RvdFrame(op, subject, body);
	}

	public void write(DataOutputStream out) throws IOException
	{
		synchronized (out)
		{
			out.writeByte(op);
			out.writeUTF(subject);
			out.writeInt(body.length);
			out.write(body);
			out.flush();
		}
	}

	/** Whether a subject matches a pattern, element by element (elements are separated by dots). */
	public static boolean matches(String pattern, String subject)
	{
		String[] p = pattern.split("\\.", -1), s = subject.split("\\.", -1);
		for (int i = 0; i < p.length; i++)
		{
			if (p[i].equals(">") && i == p.length - 1)
				return s.length > i;
			if (i >= s.length || !(p[i].equals("*") || p[i].equals(s[i])))
				return false;
		}
		return p.length == s.length;
	}

	/** The port of a daemon named "tcp:7500", "host:7500" or "7500"; DEFAULT_PORT when none is named. */
	public static int port(String daemon)
	{
		if (daemon == null || daemon.trim().isEmpty())
			return DEFAULT_PORT;
		return Integer.parseInt(daemon.substring(daemon.lastIndexOf(':') + 1).trim());
	}
}
