/*
 * Drives TCCFactory connections over TCP, SSL, JMS, RendezVous and a JAAS login channel against
 * the server that StandInHome starts once per JVM. It checks replies, posted requests, OFSML
 * documents, file streams and error codes. StandInHome.start runs before TCCFactory.getInstance,
 * so the home and channels.xml exist when the factory is created. All tests share one server, one
 * record store and one journal; each test that reads a record writes it earlier in the same test.
 */
package com.fendenor.tocf.tcc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import com.fendenor.tocf.common.security.TCCSecCtx;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientJobsTest
{
	/**
	 * Set once in startServer and shared by every test.
	 */
	private static TCCFactory factory;

	@BeforeAll
	static void startServer() throws Exception
	{
		StandInHome.start();
		factory = TCCFactory.getInstance();
	}

	private static TCResponse send(TCConnection c, String ofs) throws Exception
	{
		return factory.createOfsRequest(ofs, true).send(c);
	}

	@Test
	void transactionThenSeeAndEnquiryOverTcpAndSsl() throws Exception
	{
		// The same steps run on the plain and the SSL channel with a different record id each, so
		// each pass's SECTOR enquiry finds its own row.
		for (String channel : new String[] { "tcp-tcp", "tcp-ssl" })
		{
			TCConnection c = factory.createTCConnection(channel);
			String id = channel.equals("tcp-tcp") ? "501" : "502";
			// SECTOR::= leaves the positions empty; the see step expects it back as SECTOR:1:1.
			TCResponse input = send(c, "CUSTOMER,/I/PROCESS,INPUTT/123456," + id + ",SHORT.NAME:1:1=Ann Lee,SECTOR::=" + id);
			assertTrue(input.getOFSString().startsWith(id + "/"), input.getOFSString());
			TCResponse see = send(c, "CUSTOMER,/S/PROCESS,INPUTT/123456," + id);
			assertTrue(see.getOFSString().contains("SHORT.NAME:1:1=Ann Lee,SECTOR:1:1=" + id), see.getOFSString());
			assertTrue(see.getOFSMLString().contains("<field mv=\"1\" name=\"SHORT.NAME\" sv=\"1\">Ann Lee</field>"));
			// Total time includes the server's time, so it can never be smaller.
			assertTrue(see.getServerDuration() >= 0 && see.getTotalDuration() >= see.getServerDuration());
			TCResponse enquiry = send(c, "ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=" + id);
			assertEquals(0, enquiry.getErrorCode());
			// The reply ends with the row: quoted id, short name and sector separated by tabs,
			// followed by an empty quoted column.
			assertTrue(enquiry.getOFSString().endsWith(",\"" + id + "\"\t\"Ann Lee\"\t\"" + id + "\"\t\"\""), enquiry.getOFSString());
			c.close();
		}
	}

	@Test
	void postThenStatusThenResponseAndPing() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-tcp");
		assertTrue(c.ping());
		TCRequest posted = factory.createOfsRequest("CURRENCY,/I/PROCESS,INPUTT/123456,CHF,CCY.NAME=Swiss Franc");
		assertTrue(posted.post(c));
		// Any status from 1 to 3 is accepted.
		int status = posted.getStatus(c);
		assertTrue(status >= 1 && status <= 3, "status " + status);
		assertTrue(posted.getResponse(c).getOFSString().startsWith("CHF/"));
		c.close();
	}

	@Test
	void sendPostAndPingOverJms() throws Exception
	{
		TCConnection c = factory.createTCConnection("jms-jms");
		String input = send(c, "CUSTOMER,/I/PROCESS,INPUTT/123456,701,SHORT.NAME=Eve Roe").getOFSString();
		assertTrue(input.startsWith("701/"), input);
		TCRequest posted = factory.createOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,701");
		assertTrue(posted.post(c));
		assertTrue(posted.getResponse(c).getOFSString().contains("SHORT.NAME:1:1=Eve Roe"));
		assertTrue(c.ping());
		c.close();
	}

	@Test
	void jmsWithTheBrokerDownGivesTheClientsErrorResponse() throws Exception
	{
		TCConnection c = factory.createTCConnection("jms-down");
		// With no broker on that port, send and getResponse both return a single zero byte instead
		// of throwing, and ping returns false.
		assertArrayEquals(new byte[] { 0 }, send(c, "CUSTOMER,/S/PROCESS,INPUTT/123456,701").getOFSBytes());
		TCRequest posted = factory.createOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,701");
		posted.post(c);
		assertArrayEquals(new byte[] { 0 }, posted.getResponse(c).getOFSBytes());
		assertFalse(c.ping());
	}

	@Test
	void ofsmlRequestsAreAnsweredAsOfsml() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-tcp");
		send(c, "CURRENCY,/I/PROCESS,INPUTT/123456,JPY,CCY.NAME=Yen");
		// An authorise request is built in OFS, turned into OFSML and sent as an OFSML request;
		// the reply is checked as OFSML.
		String xml = factory.createOfsRequest("CURRENCY,/A/PROCESS,AUTHOR/654321,JPY", true).getOFSMLString();
		TCResponse authorised = factory.createOfsmlRequest(xml, true).send(c);
		assertTrue(authorised.getOFSMLString().contains("<ofsTransactionProcessed application=\"CURRENCY\" function=\"AUTHORISE\""), authorised.getOFSMLString());
		// A see document is also loaded from a file path through loadOfsmlRequest.
		File file = Files.createTempFile("see", ".xml").toFile();
		Files.writeString(file.toPath(), factory.createOfsRequest("CURRENCY,/S/PROCESS,INPUTT/123456,JPY", true).getOFSMLString());
		TCResponse seen = factory.loadOfsmlRequest(file.getPath(), true).send(c);
		// AUTHOR appears as authoriser, so the OFSML authorise took effect.
		assertTrue(seen.getOFSMLString().contains("name=\"AUTHORISER\" sv=\"1\">AUTHOR</field>"), seen.getOFSMLString());
		c.close();
	}

	@Test
	void pooledConnectionStreamsAFileUpAndDown() throws Exception
	{
		// The pool for tcp-ssl is set up before the connection is taken from the factory.
		factory.initiateConnectionPool("tcp-ssl");
		TCConnection c = factory.createTCConnection("tcp-ssl");
		byte[] data = new byte[20000];
		// Seed 7 gives the same 20000 bytes on every run.
		new Random(7).nextBytes(data);
		TCOutputStream up = c.getOutputStream();
		up.setFileName("data.bin");
		up.setFilePath("in");
		// send returns the byte count; getHostFilePath is readable here because the server runs in
		// this JVM.
		assertEquals(data.length, up.send(new ByteArrayInputStream(data)));
		assertArrayEquals(data, Files.readAllBytes(new File(up.getHostFilePath()).toPath()));
		TCInputStream down = c.getInputStream();
		down.setFileName("data.bin");
		down.setFilePath("in");
		assertArrayEquals(data, down.read());
		c.close();
	}

	@Test
	void uploadOfAStreamInPartsSendsEveryPart() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-tcp");
		byte[] part = "0123456789".repeat(1000).getBytes();
		TCOutputStream up = c.getOutputStream();
		up.setFileName("parts.txt");
		up.setFilePath("in");
		// Two 10000-byte parts must total 20000, so an upload that stops after the first stream of
		// the SequenceInputStream fails.
		assertEquals(2 * part.length, up.send(new SequenceInputStream(new ByteArrayInputStream(part), new ByteArrayInputStream(part))));
		c.close();
	}

	@Test
	void errorsOfSecurityChannelAndServer() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-tcp");
		// A wrong password gives 408; an unknown application or enquiry gives 409.
		assertEquals(408, send(c, "CUSTOMER,/S/PROCESS,INPUTT/wrong,1").getErrorCode());
		assertEquals(409, send(c, "NO.SUCH.APP,/I/PROCESS,INPUTT/123456,1").getErrorCode());
		assertEquals(409, send(c, "ENQUIRY.SELECT,,INPUTT/123456,NO.SUCH.ENQUIRY").getErrorCode());
		c.close();
		TCClientException unknown = assertThrows(TCClientException.class, () -> factory.createTCConnection("no-such-channel"));
		assertTrue(unknown.getMessage().contains("no-such-channel"));
		// Nothing listens on tcp-down's port, so creating the connection already fails.
		TCClientException down = assertThrows(TCClientException.class, () -> factory.createTCConnection("tcp-down"));
		assertTrue(down.getMessage().contains("Connection was refused"), down.getMessage());
	}

	@Test
	void loginContextChannelCarriesTheTokenOfTheJaasLogin() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-ldap");
		TCCSecCtx ctx = new TCCSecCtx();
		// The login goes through the TClientLDAP JAAS entry against the directory StandInHome
		// loads; the resulting DN appears as SECTOK in the journal.
		ctx.setSecLogin("jdoe");
		ctx.setSecPwd("jdoepw");
		assertTrue(factory.createOfsRequest("ENQUIRY.SELECT,,INPUTT/123456,CURRENCY-LIST", true).send(c, ctx).isValid());
		assertTrue(Files.readString(StandInHome.journal().toPath()).contains("SECTOK=cn=John Doe,ou=people,o=fendenor,c=ch"));
		// The same ctx with a wrong password makes the login fail, and send throws.
		ctx.setSecPwd("wrong");
		assertThrows(TCClientException.class, () -> factory.createOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,1").send(c, ctx));
		c.close();
	}

	@Test
	void compressedFramesAndUnansweredAcksKeepRepliesInStep() throws Exception
	{
		TCConnection c = factory.createTCConnection("tcp-tcp");
		// "Long name " repeated 40 times is 400 characters, 399 after trim; three such sends on a
		// compressed connection must each get their own id back.
		c.setCompressed(true);
		String name = "Long name ".repeat(40).trim();
		for (String id : new String[] { "601", "602", "603" })
			assertTrue(send(c, "CUSTOMER,/I/PROCESS,INPUTT/123456," + id + ",SHORT.NAME=" + name).getOFSString()
					.startsWith(id + "/"));
		c.close();
	}

	@Test
	void sendPostAndPingOverRendezVousAnswerAsOverTcp() throws Exception
	{
		TCConnection rv = factory.createTCConnection("tibco-rdv");
		TCConnection tcp = factory.createTCConnection("tcp-tcp");
		assertTrue(rv.ping());
		String input = send(rv, "CUSTOMER,/I/PROCESS,INPUTT/123456,701,SHORT.NAME=Rv Lee,SECTOR=7010").getOFSString();
		assertTrue(input.startsWith("701/") && input.contains("SHORT.NAME:1:1=Rv Lee"), input);
		String enquiry = "ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=7010";
		// The same enquiry over both transports must return identical text.
		assertEquals(send(tcp, enquiry).getOFSString(), send(rv, enquiry).getOFSString());
		// posted answers arrive before they are read, and are read in either order
		TCRequest see = factory.createOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,701");
		TCRequest list = factory.createOfsRequest(enquiry);
		assertTrue(see.post(rv) && list.post(rv));
		// The pause lets both replies arrive; list is then read before see, the reverse of posting
		// order.
		Thread.sleep(500);
		assertTrue(list.getResponse(rv).getOFSString().endsWith("\"701\"\t\"Rv Lee\"\t\"7010\"\t\"\""));
		assertTrue(see.getResponse(rv).getOFSString().contains("SHORT.NAME:1:1=Rv Lee"));
		rv.close();
		tcp.close();
	}

	@Test
	void unansweredRendezVousRequestEndsAfterTheChannelTimeoutInSeconds() throws Exception
	{
		TCConnection silent = factory.createTCConnection("rv-silent");
		// rv-silent has a 1 s timeout on a service nothing serves; the 10 s preemptive limit stops
		// the test if that timeout is not applied, and the exception carries status 205.
		TCClientException unanswered = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> assertThrows(TCClientException.class, () -> silent.ping()));
		assertEquals(205, unanswered.getGccStatus());
	}
}
