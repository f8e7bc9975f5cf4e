/*
 * STAND-IN, not project code: the banking core's side of the resource adapter's inbound connection. It
 * connects to the adapter's listen port and sends transaction start, activation, commit and rollback
 * requests (type codes 201-204), each a frame (int length, then the object in the com.jbase.jremote
 * stand-in's encoding), and reads the replies 301-304.
 */
package standin.inbound;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.jbase.jremote.io.JBaseSerializable;
import com.jbase.jremote.io.ObjectFactory;

/**
 * Usage: InboundPeer HOST PORT STEP... with the steps
 * start TX | activate HANDLER MESSAGE [TX] | commit TX | rollback TX; each reply is printed.
 */
public class InboundPeer implements Closeable
{
	public static final int ACTIVATION = 201, START = 202, COMMIT = 203, ROLLBACK = 204;
	public static final int NO_ENDPOINT = 301, ACTIVATION_RESPONSE = 302, TRANSACTION_OPERATION = 303, WORK_SCHEDULED = 304;

	private static final ObjectFactory REPLIES = new ObjectFactory()
	{
		@Override
		public JBaseSerializable createObject(int type)
		{
			return new Message(type);
		}
	};

	/** A request or reply: its type and its fields in order (Integers travel as ints). */
	public static class Message implements JBaseSerializable
	{
		private final int _type;
		public final List<Object> fields = new ArrayList<Object>();

		public Message(int type, Object... fields)
		{
			_type = type;
			this.fields.addAll(Arrays.asList(fields));
		}

		public int getType()
		{
			return _type;
		}

		public int getVersion()
		{
			return 0;
		}

		public void writeObject(JBaseObjectWriter writer, int version) throws IOException
		{
			for (Object o : fields)
			{
				if (o instanceof Integer)
					writer.writeInt((Integer) o);
				else
					writer.writeObject(o);
			}
		}

		/** The fields of the replies: 301 text; 302 bytes; 303 int, id; 304 none. */
		public void readObject(JBaseObjectReader reader, int version) throws IOException, ClassNotFoundException
		{
			if (_type == TRANSACTION_OPERATION)
				fields.add(reader.readInt());
			if (_type == NO_ENDPOINT || _type == ACTIVATION_RESPONSE || _type == TRANSACTION_OPERATION)
				fields.add(reader.readString());
		}

		@Override
		public String toString()
		{
			switch (_type)
			{
				case NO_ENDPOINT: return "301 NoEndpointActivated: " + fields.get(0);
				case ACTIVATION_RESPONSE: return "302 ActivationResponse: " + fields.get(0);
				case TRANSACTION_OPERATION: return "303 TransactionOperation " + fields.get(1) + (fields.get(0).equals(1) ? " succeeded" : " failed");
				case WORK_SCHEDULED: return "304 WorkScheduled";
				default: return _type + " " + fields;
			}
		}
	}

	private final Socket _socket;
	private final DataInputStream _in;
	private final DataOutputStream _out;

	public InboundPeer(String host, int port) throws IOException
	{
		_socket = new Socket(host, port);
		_in = new DataInputStream(_socket.getInputStream());
		_out = new DataOutputStream(new BufferedOutputStream(_socket.getOutputStream()));
	}

	public void send(Message m) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new JBaseObjectWriter(b).writeObject(m);
		_out.writeInt(b.size());
		_out.write(b.toByteArray());
		_out.flush();
	}

	public Message read() throws IOException, ClassNotFoundException
	{
		byte[] frame = new byte[_in.readInt()];
		_in.readFully(frame);
		return (Message) new JBaseObjectReader(new ByteArrayInputStream(frame), REPLIES).readObject();
	}

	/** Sends a request and reads its replies up to the final one (a WorkScheduled reply comes before it). */
	public List<Message> request(int type, Object... fields) throws IOException, ClassNotFoundException
	{
		send(new Message(type, fields));
		List<Message> replies = new ArrayList<Message>();
		do
		{
			replies.add(read());
		} while (replies.get(replies.size() - 1).getType() == WORK_SCHEDULED);
		return replies;
	}

	public List<Message> start(String tx) throws IOException, ClassNotFoundException
	{
		return request(START, tx);
	}

	public List<Message> activate(String handler, String message, String tx) throws IOException, ClassNotFoundException
	{
		return request(ACTIVATION, handler, new JDynArray(message), tx);
	}

	public List<Message> commit(String tx) throws IOException, ClassNotFoundException
	{
		return request(COMMIT, tx);
	}

	public List<Message> rollback(String tx) throws IOException, ClassNotFoundException
	{
		return request(ROLLBACK, tx);
	}

	@Override
	public void close() throws IOException
	{
		_socket.close();
	}

	public static void main(String[] args) throws Exception
	{
		try (InboundPeer peer = new InboundPeer(args[0], Integer.parseInt(args[1])))
		{
			for (int i = 2; i < args.length; i++)
			{
				List<Message> replies;
				switch (args[i])
				{
					case "start": replies = peer.start(args[++i]); break;
					case "commit": replies = peer.commit(args[++i]); break;
					case "rollback": replies = peer.rollback(args[++i]); break;
					case "activate":
						String handler = args[++i], message = args[++i];
						String tx = (i + 1 < args.length && !isStep(args[i + 1])) ? args[++i] : null;
						replies = peer.activate(handler, message, tx);
						break;
					default: throw new IllegalArgumentException("Unknown step " + args[i] + " (start, activate, commit, rollback)");
				}
				for (Message m : replies)
					System.out.println(m);
			}
		}
	}

	private static boolean isStep(String s)
	{
		return Arrays.asList("start", "activate", "commit", "rollback").contains(s);
	}
}
