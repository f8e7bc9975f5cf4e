/*
 * STAND-IN, not the real RendezVous library: a message with a send subject, a reply subject and named
 * fields. Only user-type fields are carried (the only kind the project adds): their values go through
 * the encoder and decoder registered for the type with setHandlers.
 */
package com.tibco.tibrv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TibrvMsg
{
	private static final Map<Short, TibrvMsgEncoder> ENCODERS = new ConcurrentHashMap<Short, TibrvMsgEncoder>();
	private static final Map<Short, TibrvMsgDecoder> DECODERS = new ConcurrentHashMap<Short, TibrvMsgDecoder>();

	private String _sendSubject;
	private String _replySubject;
	/** Fields in the order they were added: name, type and encoded value. */
	private final List<Object[]> _fields = new ArrayList<Object[]>();

	public TibrvMsg()
	{
	}

	/** Registers, for the whole process, how the values of one user type are encoded and decoded. */
	public static void setHandlers(short type, TibrvMsgEncoder encoder, TibrvMsgDecoder decoder)
	{
		ENCODERS.put(type, encoder);
		DECODERS.put(type, decoder);
	}

	public void add(String name, Object data, short type) throws TibrvException
	{
		TibrvMsgEncoder encoder = ENCODERS.get(type);
		if (name == null || encoder == null || !encoder.canEncode(type, data))
			throw new TibrvException("Cannot add field " + name + ": no encoder for type " + type + " and this value");
		_fields.add(new Object[] { name, type, encoder.encode(type, data) });
	}

	/** The value of the first field of that name, decoded; null when there is no such field. */
	public Object get(String name) throws TibrvException
	{
		for (Object[] f : _fields)
		{
			if (f[0].equals(name))
			{
				TibrvMsgDecoder decoder = DECODERS.get((Short) f[1]);
				if (decoder == null)
					throw new TibrvException("No decoder for type " + f[1] + " of field " + name);
				return decoder.decode((Short) f[1], (byte[]) f[2]);
			}
		}
		return null;
	}

	public void setSendSubject(String subject) throws TibrvException
	{
		_sendSubject = checkSubject(subject);
	}

	public void setReplySubject(String subject) throws TibrvException
	{
		_replySubject = checkSubject(subject);
	}

	public String getReplySubject()
	{
		return _replySubject;
	}

	/** A subject is one or more non-empty elements separated by dots. */
	static String checkSubject(String subject) throws TibrvException
	{
		if (subject == null || subject.isEmpty() || subject.startsWith(".") || subject.endsWith(".") || subject.contains(".."))
			throw new TibrvException("Invalid subject '" + subject + "'");
		return subject;
	}

	/** The frame that carries this message to the daemon. */
	RvdFrame toFrame() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(_replySubject == null ? "" : _replySubject);
		out.writeInt(_fields.size());
		for (Object[] f : _fields)
		{
			out.writeUTF((String) f[0]);
			out.writeShort((Short) f[1]);
			out.writeInt(((byte[]) f[2]).length);
			out.write((byte[]) f[2]);
		}
		return new RvdFrame(RvdFrame.MESSAGE, _sendSubject, bytes.toByteArray());
	}

	/** The message a frame from the daemon carries. */
	static TibrvMsg fromFrame(RvdFrame frame) throws IOException
	{
		TibrvMsg msg = new TibrvMsg();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame.body));
		msg._sendSubject = frame.subject;
		String reply = in.readUTF();
		msg._replySubject = reply.isEmpty() ? null : reply;
		for (int n = in.readInt(); n > 0; n--)
		{
			String name = in.readUTF();
			short type = in.readShort();
			byte[] value = new byte[in.readInt()];
			in.readFully(value);
			msg._fields.add(new Object[] { name, type, value });
		}
		return msg;
	}
}
