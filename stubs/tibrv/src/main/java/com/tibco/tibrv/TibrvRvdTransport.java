/*
 * STAND-IN, not the real RendezVous library: a transport connected over TCP to the loopback daemon of
 * stubs/rvd on 127.0.0.1, at the port that the daemon parameter names ("tcp:7500"; 7500 when none).
 * It meets only the transports of the same service; the network parameter makes no difference on
 * loopback. Messages it sends go to the daemon, which routes them to every transport listening on a
 * matching subject; those that come back are handed to the matching listeners of this transport.
 */
package com.tibco.tibrv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TibrvRvdTransport
{
	private final Socket _socket;
	private final DataOutputStream _out;
	private final List<TibrvListener> _listeners = new CopyOnWriteArrayList<TibrvListener>();

	public TibrvRvdTransport(String service, String network, String daemon) throws TibrvException
	{
		int port;
		try
		{
			port = RvdFrame.port(daemon);
		} catch (NumberFormatException e)
		{
			throw new TibrvException("Invalid daemon parameter '" + daemon + "'", e);
		}
		_socket = new Socket();
		try
		{
			_socket.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 5000);
			_out = new DataOutputStream(new BufferedOutputStream(_socket.getOutputStream()));
			String bus = (service == null || service.trim().isEmpty()) ? String.valueOf(RvdFrame.DEFAULT_PORT) : service.trim();
			new RvdFrame(RvdFrame.HELLO, bus, new byte[0]).write(_out);
			DataInputStream in = new DataInputStream(new BufferedInputStream(_socket.getInputStream()));
			Thread reader = new Thread(() -> receive(in), "tibrv-transport-" + _socket.getLocalPort());
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e)
		{
			destroy();
			throw new TibrvException("Could not connect to the daemon at 127.0.0.1:" + port + ": " + e, e);
		}
		Tibrv.register(this);
	}

	public void send(TibrvMsg msg) throws TibrvException
	{
		try
		{
			RvdFrame frame = msg.toFrame();
			if (frame.subject == null)
				throw new TibrvException("The message has no send subject");
			frame.write(_out);
		} catch (IOException e)
		{
			throw new TibrvException("Could not send to the daemon: " + e, e);
		}
	}

	void subscribe(TibrvListener listener) throws TibrvException
	{
		_listeners.add(listener);
		try
		{
			new RvdFrame(RvdFrame.SUBSCRIBE, listener.subject, new byte[0]).write(_out);
		} catch (IOException e)
		{
			_listeners.remove(listener);
			throw new TibrvException("Could not subscribe " + listener.subject + ": " + e, e);
		}
	}

	void unsubscribe(TibrvListener listener)
	{
		if (_listeners.remove(listener))
		{
			try
			{
				new RvdFrame(RvdFrame.UNSUBSCRIBE, listener.subject, new byte[0]).write(_out);
			} catch (IOException e)
			{
				// the daemon is gone, and the subscription with it
			}
		}
	}

	/** Hands each message from the daemon to the listeners whose subject matches, until the connection ends. */
	private void receive(DataInputStream in)
	{
		try
		{
			while (true)
			{
				RvdFrame frame = RvdFrame.read(in);
				TibrvMsg msg = TibrvMsg.fromFrame(frame);
				for (TibrvListener l : _listeners)
				{
					if (RvdFrame.matches(l.subject, frame.subject))
						l.deliver(msg);
				}
			}
		} catch (IOException e)
		{
			if (!_socket.isClosed())
				System.err.println("TibrvRvdTransport: connection to the daemon lost: " + e);
		}
	}

	/** Closes the connection to the daemon; its listeners receive nothing more. */
	void destroy()
	{
		try
		{
			_socket.close();
		} catch (IOException e)
		{
		}
	}
}
