/*
 * STAND-IN, not project code: the remote-call server of the banking core's application server, which the
 * resource adapter's outbound side calls through com.jbase.jremote (stand-in: stubs/jremote). It listens on
 * 127.0.0.1 and runs the routines JF.INITIALISE.CONNECTION, EB.SET.SECURITY.CONTEXT and OFS.BULK.MANAGER on
 * the stand-in OFS core (stubs/ofs-core), with a server-side transaction per session, and echo.
 */
package standin.jremote;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocketFactory;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;

import standin.core.OfsCore;

/**
 * Usage: RemoteCallServer PORT [DATA_DIR [ssl]]. DATA_DIR is the OFS core's data folder (default
 * &lt;tc.home&gt;/standin); with ssl the key store comes from -Djavax.net.ssl.keyStore(Password).
 * A session signs on with a user of the core's users list (or none); the routines are:
 * JF.INITIALISE.CONNECTION (must come first; clears the security context), EB.SET.SECURITY.CONTEXT
 * (request, "USER/..."): later requests run signed on as that user, OFS.BULK.MANAGER (request, out, out):
 * the core's reply in the second argument. Between BEGIN and COMMIT/ROLLBACK the requests run on a copy of
 * the records; COMMIT writes the records the copy changed back.
 */
public class RemoteCallServer implements Closeable
{
	private final File _dataDir;
	private final OfsCore _core;
	private final Properties _config = new Properties();
	private final ServerSocket _server;
	private final AtomicInteger _sessions = new AtomicInteger();

	public RemoteCallServer(int port, File dataDir, boolean ssl) throws IOException
	{
		_dataDir = dataDir;
		_core = new OfsCore(dataDir);
		try (InputStream in = new FileInputStream(new File(dataDir, "core.properties")))
		{
			_config.load(in);
		}
		ServerSocketFactory f = ssl ? SSLServerSocketFactory.getDefault() : ServerSocketFactory.getDefault();
		_server = f.createServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort()
	{
		return _server.getLocalPort();
	}

	/** Accepts sessions on a background thread until closed. */
	public RemoteCallServer start()
	{
		Thread t = new Thread(() -> {
			while (!_server.isClosed())
			{
				try
				{
					Socket s = _server.accept();
					Thread session = new Thread(() -> serve(s, _sessions.incrementAndGet()));
					session.setDaemon(true);
					session.start();
				} catch (IOException e)
				{
					// closed
				}
			}
		}, "remote-call-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	@Override
	public void close() throws IOException
	{
		_server.close();
	}

	public static void main(String[] args) throws Exception
	{
		File dir = (args.length > 1) ? new File(args[1]) : OfsCore.defaultDataDir();
		RemoteCallServer server = new RemoteCallServer(Integer.parseInt(args[0]), dir, args.length > 2 && args[2].equals("ssl"));
		System.out.println("remote-call server stand-in on 127.0.0.1:" + server.getPort() + ", OFS core data " + dir);
		server.start();
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- sessions

	/** A failed request: status Wire.ROUTINE_FAILED or Wire.FAILED. */
	private static class Failure extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int status;

		Failure(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	private class Session
	{
		boolean initialised = false;
		String signOn = null;
		Transaction tx = null;
		boolean compress = false;
		int threshold = 0;
	}

	private void serve(Socket socket, int id)
	{
		Session session = new Session();
		try (Socket s = socket)
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			for (byte[] frame; (frame = Wire.readFrame(in)) != null;)
			{
				JBaseObjectReader request = new JBaseObjectReader(new ByteArrayInputStream(frame), null);
				String command = request.readString();
				List<Object> results = new ArrayList<Object>();
				StringBuilder terminal = new StringBuilder();
				int status = Wire.OK;
				String message = "";
				try
				{
					message = handle(session, command, request, results);
				} catch (Failure e)
				{
					status = e.status;
					message = e.getMessage();
					if (status == Wire.ROUTINE_FAILED)
						terminal.append(message).append('\n');
				} catch (RuntimeException e)
				{
					status = Wire.FAILED;
					message = "BAD REQUEST " + command + ": " + e;
				}
				System.out.println("session " + id + ": " + command + " " + message + " -> " + status);
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				JBaseObjectWriter w = new JBaseObjectWriter(b);
				w.writeInt(status);
				w.writeObject(message);
				w.writeObject(terminal.toString());
				for (Object o : results)
				{
					if (o instanceof Integer)
						w.writeInt((Integer) o);
					else
						w.writeObject(o);
				}
				Wire.writeFrame(out, b.toByteArray(), session.compress && b.size() > session.threshold);
				if (command.equals(Wire.CLOSE))
					break;
			}
		} catch (IOException | ClassNotFoundException e)
		{
			System.out.println("session " + id + ": " + e);
		} finally
		{
			if (session.tx != null)
				session.tx.discard();
		}
	}

	/** Runs one request; returns the text logged for it. */
	private String handle(Session session, String command, JBaseObjectReader request, List<Object> results)
			throws Failure, IOException, ClassNotFoundException
	{
		switch (command)
		{
			case Wire.OPEN:
				String user = request.readString();
				String password = request.readString();
				session.compress = request.readInt() == 1;
				session.threshold = request.readInt();
				if (user != null && !user.isEmpty() && (password == null || !password.equals(password(user))))
					throw new Failure(Wire.FAILED, "LOGIN FAILED FOR " + user);
				return (user == null) ? "" : user;
			case Wire.CALL:
				String routine = request.readString();
				List<JDynArray> params = new ArrayList<JDynArray>();
				for (int n = request.readInt(); n > 0; n--)
					params.add((JDynArray) request.readObject());
				call(session, routine, params);
				results.add(params.size());
				results.addAll(params);
				return routine;
			case Wire.BEGIN:
				if (session.tx != null)
					throw new Failure(Wire.FAILED, "TRANSACTION ALREADY STARTED");
				session.tx = new Transaction();
				return "";
			case Wire.COMMIT:
			case Wire.ROLLBACK:
				if (session.tx == null)
					throw new Failure(Wire.FAILED, "NO TRANSACTION STARTED");
				if (command.equals(Wire.COMMIT))
					session.tx.commit();
				session.tx.discard();
				session.tx = null;
				return "";
			case Wire.ECHO:
				results.add(request.readObject());
				return "";
			case Wire.CLOSE:
				return "";
			default:
				throw new Failure(Wire.FAILED, "UNKNOWN REQUEST " + command);
		}
	}

	private void call(Session session, String routine, List<JDynArray> params) throws Failure
	{
		// Only these three routines are run here, and any other name fails with SUBROUTINE NOT
		// FOUND, whereas the real server runs whatever subroutine the core has available under the
		// given name.
		switch (routine)
		{
			case "JF.INITIALISE.CONNECTION":
				session.initialised = true;
				session.signOn = null;
				break;
			case "EB.SET.SECURITY.CONTEXT":
				String principal = params.get(1).get(1).split("/")[0];
				String password = password(principal);
				if (password == null)
					throw new Failure(Wire.ROUTINE_FAILED, "SECURITY VIOLATION: NO USER " + principal);
				session.signOn = principal + "/" + password;
				break;
			case "OFS.BULK.MANAGER":
				if (!session.initialised)
					throw new Failure(Wire.ROUTINE_FAILED, "CONNECTION NOT INITIALISED");
				String ofs = params.get(0).get(1);
				if (session.signOn != null)
				{
					String[] f = ofs.split(",", 4);
					if (f.length >= 3)
					{
						f[2] = session.signOn;
						ofs = String.join(",", f);
					}
				}
				OfsCore core = (session.tx != null) ? session.tx.core : _core;
				params.set(1, new JDynArray(core.process(ofs)));
				break;
			default:
				throw new Failure(Wire.ROUTINE_FAILED, "SUBROUTINE " + routine + " NOT FOUND");
		}
	}

	/** The user's password in the core's users list, or null. */
	private String password(String user)
	{
		String entry = _config.getProperty("user." + user);
		return (entry == null) ? null : entry.split(",")[0];
	}

	// ---------------------------------------------------------------- transactions

	/** The session's requests run on a copy of the data folder; commit writes back what changed. */
	private class Transaction
	{
		final Path dir;
		final OfsCore core;
		final Map<String, byte[]> before = new HashMap<String, byte[]>();

		Transaction() throws IOException
		{
			dir = Files.createTempDirectory("jremote-tx");
			Files.copy(new File(_dataDir, "core.properties").toPath(), dir.resolve("core.properties"));
			Path records = _dataDir.toPath().resolve("records");
			synchronized (_core)
			{
				for (Path p : files(records))
				{
					String rel = records.relativize(p).toString();
					before.put(rel, Files.readAllBytes(p));
					Path copy = dir.resolve("records").resolve(rel);
					Files.createDirectories(copy.getParent());
					Files.write(copy, before.get(rel));
				}
			}
			core = new OfsCore(dir.toFile());
		}

		void commit() throws IOException
		{
			Path records = _dataDir.toPath().resolve("records");
			Path mine = dir.resolve("records");
			Set<String> kept = new HashSet<String>();
			synchronized (_core)
			{
				for (Path p : files(mine))
				{
					String rel = mine.relativize(p).toString();
					byte[] b = Files.readAllBytes(p);
					kept.add(rel);
					if (!Arrays.equals(b, before.get(rel)))
					{
						Files.createDirectories(records.resolve(rel).getParent());
						Files.write(records.resolve(rel), b);
					}
				}
				for (String rel : before.keySet())
				{
					if (!kept.contains(rel))
						Files.deleteIfExists(records.resolve(rel));
				}
			}
		}

		void discard()
		{
			try
			{
				for (Path p : walk(dir).stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
					Files.delete(p);
			} catch (IOException e)
			{
				System.out.println("transaction copy " + dir + " not removed: " + e);
			}
		}
	}

	private static List<Path> files(Path root) throws IOException
	{
		return walk(root).stream().filter(Files::isRegularFile).collect(Collectors.toList());
	}

	private static List<Path> walk(Path root) throws IOException
	{
		if (!Files.isDirectory(root))
			return new ArrayList<Path>();
		try (Stream<Path> s = Files.walk(root))
		{
			return s.collect(Collectors.toList());
		}
	}
}
