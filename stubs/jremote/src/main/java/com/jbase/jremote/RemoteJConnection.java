/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.net.Socket;
import java.util.Arrays;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;

import standin.jremote.Wire;

/** A session over one socket to the remote-call server (see standin.jremote.Wire). */
class RemoteJConnection implements JConnection
{
	private final Socket _socket;
	private final DataInputStream _in;
	private final DataOutputStream _out;
	private final boolean _compress;
	private final int _threshold;
	private Writer _terminal = null;

	RemoteJConnection(Socket socket, String user, String password, boolean compress, int threshold)
			throws IOException, JRemoteException
	{
		_socket = socket;
		_in = new DataInputStream(socket.getInputStream());
		_out = new DataOutputStream(socket.getOutputStream());
		_compress = compress;
		_threshold = threshold;
		exchange(Wire.OPEN, user, password, compress ? 1 : 0, threshold);
	}

	@Override
	public JSubroutineParameters call(String routine, JSubroutineParameters params) throws JRemoteException
	{
		int n = (params == null) ? 0 : params.size();
		Object[] request = new Object[3 + n];
		request[0] = Wire.CALL;
		request[1] = routine;
		request[2] = n;
		for (int i = 0; i < n; i++)
			request[3 + i] = params.get(i);
		JBaseObjectReader reply = exchange(request);
		try
		{
			JSubroutineParameters result = new JSubroutineParameters();
			for (int i = reply.readInt(); i > 0; i--)
				result.add((JDynArray) reply.readObject());
			return result;
		} catch (IOException | ClassNotFoundException e)
		{
			throw new JRemoteException("Bad reply to " + routine + ": " + e);
		}
	}

	@Override
	public void begin() throws JRemoteException
	{
		exchange(Wire.BEGIN);
	}

	@Override
	public void commit() throws JRemoteException
	{
		exchange(Wire.COMMIT);
	}

	@Override
	public void rollback() throws JRemoteException
	{
		exchange(Wire.ROLLBACK);
	}

	@Override
	public void close() throws JRemoteException
	{
		try
		{
			exchange(Wire.CLOSE);
		} finally
		{
			try
			{
				_socket.close();
			} catch (IOException e)
			{
				throw new JRemoteException("Close failed: " + e.getMessage());
			}
		}
	}

	@Override
	public JDynArray newJDynArray()
	{
		return new JDynArray();
	}

	@Override
	public JDynArray newJDynArray(String value)
	{
		return new JDynArray(value);
	}

	@Override
	public void setTerminalOutputWriter(Writer writer)
	{
		_terminal = writer;
	}

	@Override
	public boolean echo(int n) throws JRemoteException
	{
		byte[] sent = new byte[n];
		for (int i = 0; i < n; i++)
			sent[i] = (byte) ('a' + i % 26);
		try
		{
			Object back = exchange(Wire.ECHO, new JDynArray(sent)).readObject();
			return back instanceof JDynArray && Arrays.equals(sent, ((JDynArray) back).getBytes());
		} catch (IOException | ClassNotFoundException e)
		{
			throw new JRemoteException("Bad echo reply: " + e);
		}
	}

	/** Sends one request (Integers as ints) and returns the reply positioned at its results. */
	private JBaseObjectReader exchange(Object... request) throws JRemoteException
	{
		try
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			JBaseObjectWriter w = new JBaseObjectWriter(b);
			for (Object o : request)
			{
				if (o instanceof Integer)
					w.writeInt((Integer) o);
				else
					w.writeObject(o);
			}
			Wire.writeFrame(_out, b.toByteArray(), _compress && b.size() > _threshold);
			byte[] frame = Wire.readFrame(_in);
			if (frame == null)
				throw new JRemoteException("Connection closed by the server");
			JBaseObjectReader reply = new JBaseObjectReader(new ByteArrayInputStream(frame), null);
			int status = reply.readInt();
			String message = reply.readString();
			String output = reply.readString();
			if (_terminal != null && output != null && !output.isEmpty())
				_terminal.write(output);
			if (status == Wire.ROUTINE_FAILED)
				throw new T24InternalException(message);
			if (status != Wire.OK)
				throw new JRemoteException(message);
			return reply;
		} catch (IOException | ClassNotFoundException e)
		{
			throw new JRemoteException("Remote call failed: " + e);
		}
	}
}
