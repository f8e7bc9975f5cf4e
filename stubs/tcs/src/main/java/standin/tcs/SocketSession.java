/*
 * STAND-IN, not project code: one client connection of the connector server (TCS) stand-in on a
 * TCP or SSL channel. It sends the welcome line, then reads length-framed PropertyBags and the
 * stream sub-protocol of TCConnection.getOutputStream()/getInputStream().
 */
package standin.tcs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.fendenor.tocf.propertybag.PropertyBag;

class SocketSession extends Thread
{
	private static final String STREAM_PREFIX = "<<TCSTREAM:";

	private final Socket _socket;
	private final CommandHandler _handler;
	private final File _streams;
	private DataInputStream _in;
	private DataOutputStream _out;

	SocketSession(Socket socket, CommandHandler handler, File streams)
	{
		super("tcs-session-" + socket.getPort());
		setDaemon(true);
		_socket = socket;
		_handler = handler;
		_streams = streams;
	}

	public void run()
	{
		try
		{
			_in = new DataInputStream(_socket.getInputStream());
			_out = new DataOutputStream(_socket.getOutputStream());
			_out.write("TCS stand-in ready\n".getBytes(StandardCharsets.US_ASCII));
			_out.flush();
			while (true)
			{
				byte[] payload = readField();
				if (payload == null)
					continue;
				if (new String(payload, StandardCharsets.ISO_8859_1).startsWith(STREAM_PREFIX))
				{
					stream(new String(payload, StandardCharsets.ISO_8859_1));
					continue;
				}
				// The frame is read whole here: PropertyBag.read(InputStream) would drop bytes
				// of the next request already waiting.
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				new DataOutputStream(frame).writeInt(payload.length);
				frame.write(payload);
				PropertyBag reply = _handler.handle(new PropertyBag(frame.toByteArray()), false);
				if (reply != null)
				{
					reply.write(_out);
					_out.flush();
				}
			}
		} catch (EOFException e)
		{
			// the client closed the connection
		} catch (IOException e)
		{
			System.err.println("TCS stand-in session: " + e);
		} finally
		{
			try
			{
				_socket.close();
			} catch (IOException e)
			{
			}
		}
	}

	/** Upload (UP) stores the file under the stream folder; download (DOWN) sends one back. */
	private void stream(String command) throws IOException
	{
		writeField("<<STREAM:OK>>".getBytes(StandardCharsets.US_ASCII));
		String meta = new String(readField(), StandardCharsets.UTF_8);
		File file = streamFile(tag(meta, "stream:filePath"), tag(meta, "stream:fileName"));
		if (command.startsWith("<<TCSTREAM:UP"))
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] chunk;
			while ((chunk = readField()) != null)
				body.write(chunk);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body.toByteArray());
			_out.writeInt(body.size());
			writeField(file.getAbsolutePath().getBytes(StandardCharsets.UTF_8));
		} else
		{
			writeField(file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
		}
	}

	/** The file inside the stream folder; ".." and absolute parts of the client's path are dropped. */
	private File streamFile(String path, String name)
	{
		File f = _streams;
		for (String part : (path + "/" + name).split("[/\\\\]"))
		{
			if (!part.isEmpty() && !part.equals(".") && !part.equals("..") && !part.equals("null"))
				f = new File(f, part);
		}
		return f;
	}

	private static String tag(String s, String tag)
	{
		int b = s.indexOf("<" + tag + ">");
		int e = s.indexOf("</" + tag + ">");
		return (b < 0 || e < b) ? "" : s.substring(b + tag.length() + 2, e);
	}

	/** int32 length then the bytes; null for length 0. */
	private byte[] readField() throws IOException
	{
		int len = _in.readInt();
		if (len <= 0)
			return null;
		byte[] b = new byte[len];
		_in.readFully(b);
		return b;
	}

	private void writeField(byte[] b) throws IOException
	{
		_out.writeInt(b.length);
		_out.write(b);
		_out.flush();
	}
}
