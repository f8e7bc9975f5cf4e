/*
 * STAND-IN for the Event Service, the server that the 008_event publishers (Publisher, BasicPublisher,
 * SafePublisher, event.test) talk to. The server itself is not in the files; this is a plain
 * replacement that lets those programs run:
 *  - admin port (default 9590): a single 0 byte is the publisher's ping; an <EVENTSERVICE> XML command
 *    (PUBLISHER_OPEN, PUBLISHER_CLOSE, SUBSCRIPTION_REQUEST) is recorded and answered with the int
 *    CMD_ACK (99). PUBLISHER_OPEN opens the data port it names, PUBLISHER_CLOSE closes it. Subscriptions
 *    are recorded only; no event is delivered to subscribers.
 *  - data ports: one PropertyBag event frame is read, its fields appended to the log file, and the
 *    int CMD_ACK is answered (the publisher waits for its first byte).
 * All ports listen on 127.0.0.1.
 */
package com.fendenor.tocf.stubs.eventservice;

import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventService {

	/** The answer to every command and event: CMD_ACK of com.fendenor.tocf.event.Constant. */
	private static final int ACK = 99;
	/** ADMIN_DEFAULT_PORT, the publishers' default admin port. */
	private static final int ADMIN_DEFAULT_PORT = 9590;

	private static final Pattern COMMAND = Pattern.compile("<EVENTSERVICE>\\s*<(\\w+)>");
	private static final Pattern PORT = Pattern.compile("<PORT>\\s*(\\d+)\\s*</PORT>");
	private static final Pattern FIELD = Pattern.compile("<(EVENT_\\w+)>\\s*([^<]*?)\\s*</\\1>");

	private final File _log;
	private final ServerSocket _admin;
	private final Map<Integer, ServerSocket> _data = new HashMap<Integer, ServerSocket>();

	/** Opens the admin port (0 takes a free one); events and commands are appended to log. */
	public EventService(int iAdminPort, File log) throws IOException {
		_log = log;
		_admin = listen(iAdminPort, false);
		record("STARTED admin port " + _admin.getLocalPort());
	}

	public int getAdminPort() {
		return _admin.getLocalPort();
	}

	/** Closes the admin port and every open data port. */
	public synchronized void close() throws IOException {
		for (ServerSocket ss : _data.values())
			ss.close();
		_data.clear();
		_admin.close();
	}

	private ServerSocket listen(int iPort, boolean bData) throws IOException {
		final ServerSocket ss = new ServerSocket(iPort, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					final Socket s = ss.accept();
					Thread c = new Thread(() -> serve(s, bData));
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "EventService-" + ss.getLocalPort());
		t.setDaemon(true);
		t.start();
		return ss;
	}

	private void serve(Socket s, boolean bData) {
		try {
			s.setSoTimeout(10000);
			Integer iAck = bData ? readEvent(s) : readCommand(s);
			if (iAck != null) {
				DataOutputStream out = new DataOutputStream(s.getOutputStream());
				out.writeInt(iAck.intValue());
				out.flush();
			}
		} catch (IOException e) {
			// a ping resets its connection at once; other failures are recorded
			if (bData)
				record("ERROR port " + s.getLocalPort() + " : " + e);
		} finally {
			try { s.close(); } catch (IOException e) {}
		}
	}

	/** Reads one PropertyBag frame and records its fields. */
	private Integer readEvent(Socket s) throws IOException {
		PropertyBag pb = new PropertyBag(s.getInputStream());
		StringBuilder sb = new StringBuilder("EVENT port=" + s.getLocalPort());
		sb.append(" CMD=").append(text(pb.getProperty("CMD")));
		Matcher m = FIELD.matcher(text(pb.getProperty("EVT_HEADER")));
		while (m.find())
			sb.append(' ').append(m.group(1)).append('=').append(m.group(2));
		sb.append(" EVT_BODY=").append(text(pb.getProperty("EVT_BODY")));
		record(sb.toString());
		return Integer.valueOf(ACK);
	}

	/** Reads an admin request up to </EVENTSERVICE>; a leading 0 byte is a ping and gets no answer. */
	private Integer readCommand(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		String sXml = "";
		int n;
		while (!sXml.contains("</EVENTSERVICE>") && (n = in.read(b)) > 0) {
			if (buf.size() == 0 && b[0] == 0)
				return null;
			buf.write(b, 0, n);
			sXml = buf.toString(StandardCharsets.UTF_8);
		}
		Matcher m = COMMAND.matcher(sXml);
		String sCmd = m.find() ? m.group(1) : "";
		Matcher p = PORT.matcher(sXml);
		int iPort = p.find() ? Integer.parseInt(p.group(1)) : -1;
		if (sCmd.equals("PUBLISHER_OPEN") && iPort > 0) {
			openDataPort(iPort);
		} else if (sCmd.equals("PUBLISHER_CLOSE") && iPort > 0) {
			closeDataPort(iPort);
		} else if (sCmd.equals("SUBSCRIPTION_REQUEST")) {
			StringBuilder sb = new StringBuilder("SUBSCRIPTION_REQUEST");
			Matcher f = FIELD.matcher(sXml);
			while (f.find())
				sb.append(' ').append(f.group(1)).append('=').append(f.group(2));
			record(sb.append(" TRANSPORT_TCP PORT=").append(iPort).toString());
		} else {
			record("UNKNOWN COMMAND " + sXml.trim());
			return null;
		}
		return Integer.valueOf(ACK);
	}

	private synchronized void openDataPort(int iPort) throws IOException {
		if (!_data.containsKey(iPort)) {
			_data.put(iPort, listen(iPort, true));
		}
		record("PUBLISHER_OPEN data port " + iPort);
	}

	private synchronized void closeDataPort(int iPort) throws IOException {
		ServerSocket ss = _data.remove(iPort);
		if (ss != null)
			ss.close();
		record("PUBLISHER_CLOSE data port " + iPort);
	}

	private static String text(Property prop) {
		if (prop == null)
			return "";
		if (prop.getType() == Property.BYTES)
			return prop.bytesValue() == null ? "" : new String(prop.bytesValue(), StandardCharsets.UTF_8);
		return prop.getType() == Property.STRING ? prop.stringValue() : prop.toString();
	}

	/** Appends one line to the log file and echoes it on the console. */
	private synchronized void record(String sLine) {
		String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + sLine;
		System.out.println(s);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(_log, true), StandardCharsets.UTF_8)) {
			w.write(s + System.lineSeparator());
		} catch (IOException e) {
			System.err.println("Cannot write " + _log + " : " + e);
		}
	}

	/** EventService [adminPort [logFile]]: defaults 9590 and eventservice.log; runs until killed. */
	public static void main(String[] args) throws IOException {
		int iPort = args.length > 0 ? Integer.parseInt(args[0]) : ADMIN_DEFAULT_PORT;
		File log = new File(args.length > 1 ? args[1] : "eventservice.log");
		if (log.getAbsoluteFile().getParentFile() != null)
			log.getAbsoluteFile().getParentFile().mkdirs();
		new EventService(iPort, log);
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
		}
	}
}
