/*
 * STAND-IN, not the real library: the frames of the remote-call protocol that the com.jbase.jremote
 * stand-in speaks with the remote-call server stand-in (stubs/jremote-server). Protocol of its own.
 */
package standin.jremote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A frame is: int length, byte deflated (0/1), payload. The payload is written with JBaseObjectWriter.
 * Request: command, arguments. Reply: int status, message, terminal output, results.
 * OPEN user password compress threshold; CALL routine n arg1..argn (reply: n arg1..argn);
 * BEGIN; COMMIT; ROLLBACK; ECHO bytes (reply: bytes); CLOSE.
 */
public final class Wire
{
	public static final String OPEN = "OPEN", CALL = "CALL", BEGIN = "BEGIN", COMMIT = "COMMIT", ROLLBACK = "ROLLBACK",
			ECHO = "ECHO", CLOSE = "CLOSE";

	/** Reply status: done; the routine failed (application error); the request failed. */
	public static final int OK = 0, ROUTINE_FAILED = 1, FAILED = 2;

	private Wire()
	{
	}

	public static void writeFrame(DataOutputStream out, byte[] payload, boolean deflate) throws IOException
	{
		byte[] body = payload;
		if (deflate)
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(b))
			{
				d.write(payload);
			}
			body = b.toByteArray();
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream(body.length + 5);
		DataOutputStream f = new DataOutputStream(frame);
		f.writeInt(body.length + 1);
		f.writeByte(deflate ? 1 : 0);
		f.write(body);
		frame.writeTo(out);
		out.flush();
	}

	/** The payload of the next frame, or null at the end of the stream. */
	public static byte[] readFrame(DataInputStream in) throws IOException
	{
		int length;
		try
		{
			length = in.readInt();
		} catch (EOFException e)
		{
			return null;
		}
		boolean deflated = in.readByte() == 1;
		byte[] body = new byte[length - 1];
		in.readFully(body);
		return deflated ? new InflaterInputStream(new ByteArrayInputStream(body)).readAllBytes() : body;
	}
}
