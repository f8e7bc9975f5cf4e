/*
 * STAND-IN, not the real RendezVous daemon: a small loopback program that the transports of the
 * com.tibco.tibrv stand-in (stubs/tibrv) connect to over TCP on 127.0.0.1. It keeps each connection's
 * service and subscriptions and routes every message to each connection of the same service that
 * listens on a matching subject (exact, or with the wildcards * and >), the sender included.
 *
 * Start: ./run stubs/rvd standin.rvd.Rvd [port | tcp:port]   (default 7500)
 */
package standin.rvd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tibco.tibrv.RvdFrame;

public class Rvd
{
	private final ServerSocket _server;
	private final List<Connection> _connections = new CopyOnWriteArrayList<Connection>();

	public Rvd(int port) throws IOException
	{
		_server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (!_server.isClosed())
			{
				try
				{
					new Connection(_server.accept()).start();
				} catch (IOException e)
				{
					if (!_server.isClosed())
						System.err.println("rvd stand-in accept: " + e);
				}
			}
		}, "rvd-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public int getPort()
	{
		return _server.getLocalPort();
	}

	public void close() throws IOException
	{
		_server.close();
		for (Connection c : _connections)
			c.close();
	}

	/** One transport: its service, its subscriptions, and the thread that reads its frames. */
	private class Connection extends Thread
	{
		private final Socket _socket;
		private final DataOutputStream _out;
		private final List<String> _subjects = new CopyOnWriteArrayList<String>();
		private String _service;

		Connection(Socket socket) throws IOException
		{
			super("rvd-" + socket.getPort());
			setDaemon(true);
			_socket = socket;
			_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		@Override
		public void run()
		{
			_connections.add(this);
			try
			{
				DataInputStream in = new DataInputStream(new BufferedInputStream(_socket.getInputStream()));
				while (true)
				{
					RvdFrame frame = RvdFrame.read(in);
					if (frame.op == RvdFrame.HELLO)
						_service = frame.subject;
					else if (frame.op == RvdFrame.SUBSCRIBE)
						_subjects.add(frame.subject);
					else if (frame.op == RvdFrame.UNSUBSCRIBE)
						_subjects.remove(frame.subject);
					else if (frame.op == RvdFrame.MESSAGE)
						route(frame);
				}
			} catch (IOException e)
			{
				// the transport has gone
			} finally
			{
				close();
			}
		}

		/** Sends a message to every connection of this service that listens on a matching subject. */
		private void route(RvdFrame frame)
		{
			for (Connection c : _connections)
			{
				if (_service != null && _service.equals(c._service) && c.listensTo(frame.subject))
				{
					try
					{
						frame.write(c._out);
					} catch (IOException e)
					{
						c.close();
					}
				}
			}
		}

		private boolean listensTo(String subject)
		{
			for (String pattern : _subjects)
			{
				if (RvdFrame.matches(pattern, subject))
					return true;
			}
			return false;
		}

		void close()
		{
			_connections.remove(this);
			try
			{
				_socket.close();
			} catch (IOException e)
			{
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		Rvd rvd = new Rvd(RvdFrame.port(args.length > 0 ? args[0] : null));
		System.out.println("rvd stand-in listening on 127.0.0.1:" + rvd.getPort() + "; Ctrl-C ends it.");
		Thread.currentThread().join();
	}
}
