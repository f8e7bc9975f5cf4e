/*
 * STAND-IN, not project code: the command side of the connector server (TCS) that the client
 * library talks to. It answers the client's PropertyBag commands (Send, Post, GetStatus,
 * GetResponse, Ack, Ping) and hands the OFS text to the stand-in OFS core (decrypting an
 * encrypted request and encrypting its reply).
 */
package standin.tcs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;
import com.fendenor.tocf.security.Encryption;

import standin.core.OfsCore;

public class CommandHandler
{
	/** Request states, as the client reads them (0 idle, 1 queued, 2 running, 3 completed). */
	static final int QUEUED = 1, RUNNING = 2, COMPLETED = 3;

	private final OfsCore _core;
	private final File _journal;
	/** Replies kept by request id until the client acknowledges them. */
	private final Map<String, Future<PropertyBag>> _replies = new ConcurrentHashMap<String, Future<PropertyBag>>();
	private final Map<String, Integer> _states = new ConcurrentHashMap<String, Integer>();
	private final ExecutorService _queue = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "tcs-post-queue");
		t.setDaemon(true);
		return t;
	});

	public CommandHandler(OfsCore core, File journal)
	{
		_core = core;
		_journal = journal;
	}

	/**
	 * The reply to one command bag, or null for Ack. On an asynchronous transport a Post is
	 * answered with its full reply, as the client reads no status then.
	 */
	public PropertyBag handle(PropertyBag request, boolean async)
	{
		String cmd = Util.emptyIfNull(string(request, "CMD"));
		byte[] uuid = bytes(request, "UUID");
		String key = (uuid == null) ? "" : new String(uuid, StandardCharsets.ISO_8859_1);
		journal(cmd, key, request);
		PropertyBag reply = new PropertyBag();
		if (uuid != null)
			reply.putProperty("UUID", uuid);
		switch (cmd)
		{
			case "Ping":
				reply.putProperty("SRVSTAT", true);
				return reply;
			case "Send":
				return run(request, System.currentTimeMillis(), false);
			case "Post":
				if (async)
					return run(request, System.currentTimeMillis(), true);
				long queuedIn = System.currentTimeMillis();
				_states.put(key, QUEUED);
				_replies.put(key, _queue.submit(() -> {
					_states.put(key, RUNNING);
					PropertyBag r = run(request, queuedIn, true);
					_states.put(key, COMPLETED);
					return r;
				}));
				reply.putProperty("STATUS", QUEUED);
				reply.putProperty("ERRNO", 0);
				return reply;
			case "GetStatus":
				reply.putProperty("STATUS", _states.getOrDefault(key, -1));
				reply.putProperty("ERRNO", _states.containsKey(key) ? 0 : 407);
				return reply;
			case "GetResponse":
				Future<PropertyBag> f = _replies.get(key);
				if (f == null)
					return error(reply, 407, "No request " + key + " to answer");
				try
				{
					return f.get();
				} catch (Exception e)
				{
					return error(reply, 405, e.getMessage());
				}
			case "Ack":
				_replies.remove(key);
				_states.remove(key);
				return null;
			default:
				return error(reply, 407, "Unrecognised command '" + cmd + "'");
		}
	}

	/** Hands the OFS to the core and builds the reply with its timings. */
	private PropertyBag run(PropertyBag request, long received, boolean posted)
	{
		PropertyBag reply = new PropertyBag();
		reply.putProperty("UUID", bytes(request, "UUID"));
		reply.putProperty("GCSTIMERECV", date(received));
		if (request.getProperty("GCCTIMESEND") != null)
			reply.putProperty("GCCTIMESEND", string(request, "GCCTIMESEND"));
		byte[] ofs = bytes(request, "OFSREQ");
		if (ofs == null)
			return error(reply, 407, "No OFS request");
		if (posted)
		{
			reply.putProperty("GCSTIMEQIN", date(received));
			reply.putProperty("GCSTIMEQOUT", date(System.currentTimeMillis()));
		}
		reply.putProperty("OFSTIMESEND", date(System.currentTimeMillis()));
		byte[] response;
		try
		{
			response = process(ofs);
		} catch (Exception e)
		{
			return error(reply, 408, "Cannot decrypt the request: " + e.getMessage());
		}
		reply.putProperty("OFSTIMERECV", date(System.currentTimeMillis()));
		reply.putProperty("OFSRESP", response);
		reply.putProperty("STATUS", COMPLETED);
		reply.putProperty("ERRNO", 0);
		reply.putProperty("ERRTYPE", 0);
		reply.putProperty("GCSTIMESEND", date(System.currentTimeMillis()));
		if (!posted)
			_replies.put(new String(bytes(request, "UUID"), StandardCharsets.ISO_8859_1),
					java.util.concurrent.CompletableFuture.completedFuture(reply));
		return reply;
	}

	/**
	 * The core's reply to the OFS. A request encrypted with the key file <tc.home>/lib/security/key (as
	 * TBrowserRequestSender sends it when its instance has encrypt set) is decrypted, and its reply
	 * encrypted, with that key.
	 */
	private byte[] process(byte[] ofs) throws Exception
	{
		Encryption crypt = null;
		if (new String(ofs, StandardCharsets.ISO_8859_1).startsWith(Encryption.HEADER_TAG_PREFIX))
		{
			crypt = new Encryption();
			crypt.loadKey(Environment.SECURITYDIRECTORY + "key");
			ofs = crypt.decrypt(ofs);
		}
		byte[] response = _core.process(new String(ofs, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		return (crypt == null) ? response : crypt.encrypt(response);
	}

	private static PropertyBag error(PropertyBag reply, int errno, String text)
	{
		reply.putProperty("STATUS", -1);
		reply.putProperty("ERRNO", errno);
		reply.putProperty("ERRTYPE", 1);
		reply.putProperty("ERRDESCR", text);
		return reply;
	}

	/** One line per command: time, command, request id, security token, OFS with its password masked. */
	private synchronized void journal(String cmd, String key, PropertyBag request)
	{
		try (FileWriter w = new FileWriter(_journal, true))
		{
			w.write(date(System.currentTimeMillis()) + " " + cmd + " " + Util.Byte2String(key.getBytes(StandardCharsets.ISO_8859_1))
					+ " SECTOK=" + Util.emptyIfNull(string(request, "SECTOK"))
					+ " OFS=" + Util.emptyIfNull(Util.removePassword(bytes(request, "OFSREQ"))) + System.lineSeparator());
		} catch (IOException e)
		{
			System.err.println("journal: " + e.getMessage());
		}
	}

	private static String date(long l)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(l));
	}

	private static String string(PropertyBag bag, String name)
	{
		Property p = bag.getProperty(name);
		return (p == null) ? null : p.stringValue();
	}

	private static byte[] bytes(PropertyBag bag, String name)
	{
		Property p = bag.getProperty(name);
		return (p == null) ? null : p.bytesValue();
	}
}
