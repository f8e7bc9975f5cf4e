/*
 * Runs the GIBjGCC entry points and TBrowserRequestSender end to end against a TcsStandIn server
 * in this JVM, and checks both the replies and the server's journal. The @BeforeAll step builds
 * the runtime home, writes channels.xml and browserConnection.xml, sets tc.home and starts the
 * server before any test runs. Every test therefore shares one home, one server and one journal.
 * lastSend reads the journal's latest Send line to show what actually went out. Record 700 is
 * created once at start-up, and several tests read it back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Principal;
import java.util.Arrays;
import java.util.Comparator;

import com.fendenor.tocf.tbrowser.TBrowserException;
import com.fendenor.tocf.tbrowser.TBrowserRequestSender;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.tcs.TcsStandIn;

/**
 * The jobs of 001_tbrowser against the connector-server stand-in, run in this JVM from a runtime home
 * made in target/tc-home (the working directory is target/): a TCP channel, a closed one, the TCP one again with the JAAS login
 * TClientLDAP (an identity alone makes its token, no directory is asked), and three instances.
 */
class TBrowserJobsTest
{
	/**
	 * Relative to the working directory; start deletes and rebuilds it, so each run begins without
	 * earlier journals or scenario files.
	 */
	static File home = new File("tc-home").getAbsoluteFile();
	/**
	 * A see request for record 700; the journal later shows its password segment masked.
	 */
	static final String SEE = "CUSTOMER,/S/PROCESS,INPUTT/123456,700";

	@BeforeAll
	static void start() throws Exception
	{
		if (home.exists())
			Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		File conf = new File(home, "conf"), standin = new File(home, "standin");
		for (File dir : new File[] { conf, standin, new File(home, "lib/security") })
			dir.mkdirs();
		// Both source files lie two levels above the working directory, in the repository's home
		// folder.
		Files.copy(new File("../../home/conf/jaas.config").toPath(), new File(conf, "jaas.config").toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("../../home/standin/core.properties").toPath(), new File(standin, "core.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// tcp-tcp and tcp-ldap get the same port and so reach the one listener; tcp-down gets its
		// own free port, where nothing listens, which produces a refused connection.
		int port = freePort();
		Files.writeString(new File(conf, "channels.xml").toPath(), "<CHANNELS>" + channel("tcp-tcp", port, "")
				+ channel("tcp-down", freePort(), "") + channel("tcp-ldap", port, "TClientLDAP") + "</CHANNELS>");
		// Instance tbrowser lists tcp-down before tcp-tcp, so the sender has to fail over; secure
		// turns on encryption and recorded turns on record mode, both on tcp-tcp.
		Files.writeString(new File(conf, "browserConnection.xml").toPath(), "<instances>"
				+ "<instance name=\"tbrowser\"><channels><channel>tcp-down</channel><channel>tcp-tcp</channel></channels></instance>"
				+ "<instance name=\"secure\"><channels><channel>tcp-tcp</channel></channels><encrypt>true</encrypt></instance>"
				+ "<instance name=\"recorded\"><channels><channel>tcp-tcp</channel></channels><recordmode>true</recordmode></instance>"
				+ "</instances>");
		// Set before any GIBjGCC or sender call in this class; the path keeps a trailing
		// separator.
		System.setProperty("tc.home", home.getPath() + File.separator);
		// tc.ldap.port gets a value even though no directory server is started in this class.
		System.setProperty("tc.ldap.port", "1");
		// Only tcp-tcp is served; tcp-ldap shares its port.
		new TcsStandIn(standin).listen(Arrays.asList("tcp-tcp"));
		// Creates record 700 with its short name so that later see requests find data; the first
		// character of the string sets the delimiter of the parameter block (?, # and | are all
		// used below).
		GIBjGCC.CallGC("?tcp-tcp?CUSTOMER,/I/PROCESS,INPUTT/123456,700,SHORT.NAME=Ann Lee");
	}

	private static String channel(String name, int port, String loginContext)
	{
		// TIMEOUT is 20 and the TCP initiator is the loopback host; LOGIN_CONTEXT is written only
		// when a name is given.
		return "<CHANNEL><NAME>" + name + "</NAME><TIMEOUT>20</TIMEOUT>"
				+ (loginContext.isEmpty() ? "" : "<LOGIN_CONTEXT>" + loginContext + "</LOGIN_CONTEXT>") + "<ADAPTER><TYPE>TCP</TYPE><PORT>" + port
				+ "</PORT><SUPPLIER><INITIATOR><HOSTNAME>127.0.0.1</HOSTNAME></INITIATOR></SUPPLIER></ADAPTER></CHANNEL>";
	}

	private static int freePort() throws Exception
	{
		// Port 0 lets the system pick a port; the socket is closed on return, so the port is known
		// free only at that moment.
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	private static String lastSend() throws Exception
	{
		// The whole journal is re-read on each call and the last line containing " Send " wins;
		// the result is null when no such line exists.
		String last = null;
		for (String line : Files.readAllLines(new File(home, "standin/tcs-journal.log").toPath()))
			if (line.contains(" Send "))
				last = line;
		return last;
	}

	@Test
	void callGcWithAndWithoutIdentityAndTheTestEntryPoints() throws Exception
	{
		// A see reply starts with the record id and a slash, and carries its fields as
		// NAME:mv:sv=value.
		String see = new String(GIBjGCC.CallGC(("?tcp-tcp?" + SEE).getBytes()));
		assertTrue(see.startsWith("700/") && see.contains("SHORT.NAME:1:1=Ann Lee"), see);
		// The same request goes through tcp-ldap with # and an identity; the text after the first
		// comma must match the plain reply, so only the part before it may differ.
		assertEquals(see.substring(see.indexOf(',')), GIBjGCC.CallGC("#tcp-ldap#" + SEE + "#t24userid=INPUTT").substring(see.indexOf(',')));
		// The token sent is the identity text itself, and the journal masks the password inside
		// the OFS.
		assertTrue(lastSend().contains("SECTOK=t24userid=INPUTT OFS=CUSTOMER,/S/PROCESS,INPUTT/******,700"), lastSend());
		assertEquals("hi", GIBjGCC.Echo("hi"));
		assertEquals("hi", new String(GIBjGCC.Echo("hi".getBytes())));
		assertTrue(GIBjGCC.TestCallJ(null).contains("GIBjGCC.TestCallJ"));
	}

	@Test
	void callGcParameterBlock() throws Exception
	{
		// A missing request, an empty channel and an empty request with an identity each give a
		// plain ERROR.
		assertEquals("ERROR", GIBjGCC.CallGC("?tcp-tcp"));
		assertEquals("ERROR", GIBjGCC.CallGC("??" + SEE));
		assertEquals("ERROR", GIBjGCC.CallGC("?tcp-tcp??id"));
		// An unknown channel is named in the error; a refused channel reports the getResponse
		// failure.
		assertEquals("ERROR: invalid channel for CallGCChannel - nope", GIBjGCC.CallGC("?nope?" + SEE));
		assertTrue(GIBjGCC.CallGC("?tcp-down?" + SEE).startsWith("ERROR: in TCRequest.getResponse: "));
		// an empty identity means none; delimiters after the second stay in the identity
		assertTrue(GIBjGCC.CallGC("?tcp-tcp?" + SEE + "?").startsWith("700/"));
		assertTrue(GIBjGCC.CallGC("|tcp-ldap|" + SEE + "|a|b").startsWith("700/"));
		// The token holds a|b whole, so the extra | went into the identity.
		assertTrue(lastSend().contains("SECTOK=a|b "), lastSend());
	}

	@Test
	void senderFailsOverToTheSecondChannel() throws Exception
	{
		// tcp-down is listed first and refuses, so a 700 reply shows that the second channel
		// answered.
		String resp = new TBrowserRequestSender("tbrowser").sendRequest(SEE, "10.0.0.1");
		assertTrue(resp.startsWith("700/") && resp.contains("SHORT.NAME:1:1=Ann Lee"), resp);
	}

	@Test
	void senderPassesTheServersErrorCodeOnForARequestItCannotDecrypt() throws Exception
	{
		// The payload carries the TripleDES prefix but the server cannot decrypt it; the server's
		// 408 reaches the caller as the exception's error code.
		TBrowserException e = assertThrows(TBrowserException.class,
				() -> new TBrowserRequestSender("tbrowser").sendRequest("<tCrypt_TripleDES>c2VudCB3aXRoIGFub3RoZXIga2V5", "10.0.0.1"));
		assertEquals(408, e.getErrorCode());
	}

	@Test
	void senderWithAPrincipalOnAChannelNamedAsInstance() throws Exception
	{
		// The lambda supplies only getName; on tcp-ldap that name becomes the SECTOK.
		Principal p = () -> "cn=John Doe,ou=people,o=fendenor,c=ch";
		// No instance is named tcp-ldap, so the sender uses the channel of that name.
		assertTrue(new TBrowserRequestSender("tcp-ldap").sendRequest(SEE, "10.0.0.1", p).startsWith("700/"));
		assertTrue(lastSend().contains("SECTOK=cn=John Doe,ou=people,o=fendenor,c=ch OFS="), lastSend());
	}

	@Test
	void encryptedRequestAndReply() throws Exception
	{
		// Non-ASCII text must survive the encrypted round trip in both directions.
		String resp = new TBrowserRequestSender("secure").sendRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,701,SHORT.NAME=Zoë", "10.0.0.1");
		assertTrue(resp.startsWith("701/") && resp.contains("SHORT.NAME:1:1=Zoë"), resp);
		// The journal holds only the prefixed ciphertext.
		assertTrue(lastSend().contains("OFS=<tCrypt_TripleDES>"), lastSend());

		// a key that cannot be loaded: nothing is sent, in plain text or otherwise
		File key = new File(home, "lib/security/key");
		// The key is saved first and restored in finally, because later tests share this home.
		byte[] saved = Files.readAllBytes(key.toPath());
		String sent = lastSend();
		Files.write(key.toPath(), "short".getBytes());
		try
		{
			TBrowserException e = assertThrows(TBrowserException.class, () -> new TBrowserRequestSender("secure").sendRequest(SEE, "10.0.0.1"));
			assertEquals(409, e.getErrorCode());
			// The comparison uses the Send line captured before the key was overwritten.
			assertEquals(sent, lastSend());
		} finally
		{
			Files.write(key.toPath(), saved);
		}
	}

	@Test
	void recordModeWritesTheRequestAndResponse() throws Exception
	{
		String resp = new TBrowserRequestSender("recorded").sendRequest(SEE, "10.0.0.1");
		// Files are numbered from 0; this holds because start cleared the home and only this test
		// uses recorded.
		assertEquals(SEE, Files.readString(new File(home, "scenarios/request_0.txt").toPath()));
		assertEquals(resp, Files.readString(new File(home, "scenarios/response_0.txt").toPath()));
	}

	@Test
	void consoleMains() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// One input stream feeds both mains in turn, with the answers for GIBjGCC.main first.
		System.setIn(new ByteArrayInputStream(("tcp-tcp\n" + SEE + "\n\ny\ntbrowser\n" + SEE + "\nN\ntbrowser\n\ny\n").getBytes()));
		System.setOut(new PrintStream(buf, true));
		try
		{
			GIBjGCC.main(new String[0]);
			TBrowserRequestSender.main(new String[0]);
		} finally
		{
			// Restored in finally so that a failing main does not leave later output captured.
			System.setOut(out);
		}
		String printed = buf.toString();
		assertTrue(printed.contains("t24Rdn ?700/"), printed);
		assertTrue(printed.contains("Response : 700/"), printed);
		// The run whose request line is empty still produces an ENQUIRY=CURRENCY-LIST response.
		assertTrue(printed.contains("Response : ENQUIRY=CURRENCY-LIST"), printed);
	}
}
