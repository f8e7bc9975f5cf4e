/*
 * Tests SendMail and MailUtil against a GreenMail SMTP server that is started on a dynamic
 * loopback port before each test. SendMail learns the port only from the mail.smtp.port system
 * property, so startServer sets it and stopServer clears it. The server holds one user, clerk with
 * password secret, for the login cases. Tests read server.getReceivedMessages to check subjects,
 * bodies, recipients and attachment bytes, with and without Base64 encoding. They also check
 * MailUtil's address syntax check and its SMTP probe.
 */
package com.fendenor.tocf.mail;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import jakarta.mail.BodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

class SendMailTest {

	private GreenMail server;
	private SendMail mail;

	@BeforeEach
	void startServer() {
		// Port 0 together with dynamicPort lets GreenMail choose a free port, which is read back
		// through getSmtp().getPort().
		server = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		server.start();
		server.setUser("clerk@example.com", "clerk", "secret");
		System.setProperty("mail.smtp.port", Integer.toString(server.getSmtp().getPort()));
		mail = new SendMail();
		mail.setSMTPServer("127.0.0.1");
		mail.setFrom("bank@example.com");
	}

	@AfterEach
	void stopServer() {
		System.clearProperty("mail.smtp.port");
		server.stop();
	}

	/**
	 * Returns the content of body part i; part 0 is the text and part 1 is the attachment.
	 */
	private static byte[] part(MimeMessage m, int i) throws Exception {
		return ((MimeMultipart) m.getContent()).getBodyPart(i).getInputStream().readAllBytes();
	}

	/**
	 * Writes 256 bytes holding each value from 0 to 255 once, so any byte altered in transfer
	 * makes the comparison fail.
	 */
	private static Path binaryFile(Path dir) throws Exception {
		byte[] all = new byte[256];
		for (int i = 0; i < all.length; i++)
			all[i] = (byte) i;
		return Files.write(dir.resolve("statement.bin"), all);
	}

	@Test
	void textMailToTwoRecipientsWithAndWithoutLogin() throws Exception {
		String[] to = { "a@example.com", "b@example.com" };
		assertEquals(0, mail.sendMailTxt(to, "Balance", "Your balance is 10"));
		assertEquals(0, mail.sendMailTxt(to, "Login", "sent after login", "clerk", "secret"));
		// A wrong password returns 1 and nothing is delivered.
		assertEquals(1, mail.sendMailTxt(to, "Refused", "wrong password", "clerk", "wrong"));

		MimeMessage[] got = server.getReceivedMessages();
		// Four messages: the server keeps one copy per recipient, so two successful sends to two
		// recipients give four.
		assertEquals(4, got.length);
		assertEquals("Balance", got[0].getSubject());
		assertEquals("Your balance is 10", GreenMailUtil.getBody(got[0]));
		assertEquals("[a@example.com, b@example.com]", java.util.Arrays.toString(got[0].getAllRecipients()));
		assertEquals("bank@example.com", got[0].getFrom()[0].toString());
		assertEquals("javamail", got[0].getMessageID());
		// got[3] is the second recipient's copy of the mail sent after login.
		assertEquals("sent after login", GreenMailUtil.getBody(got[3]));
	}

	@Test
	void attachmentArrivesEqualToTheFile(@TempDir Path dir) throws Exception {
		Path file = binaryFile(dir);
		assertEquals(0, mail.sendMailWithAttachement(file.toString(), new String[] { "a@example.com" }, "Statement", "attached"));
		// A missing file returns 2 and nothing is sent, which is why the server holds only one
		// message below.
		assertEquals(2, mail.sendMailWithAttachement(dir.resolve("none").toString(), new String[] { "a@example.com" }, "x", "y"));

		MimeMessage m = server.getReceivedMessages()[0];
		BodyPart attachment = ((MimeMultipart) m.getContent()).getBodyPart(1);
		assertEquals("statement.bin", attachment.getFileName());
		assertArrayEquals(Files.readAllBytes(file), part(m, 1));
		assertEquals("attached", new String(part(m, 0)));
		assertEquals(1, server.getReceivedMessages().length);
	}

	@Test
	void base64SubjectBodyAndAttachment(@TempDir Path dir) throws Exception {
		Path file = binaryFile(dir);
		// Each flag switches Base64 on for one part, and the test decodes each part on the
		// receiving side.
		mail.setUseB64Subject(true);
		mail.setUseB64Body(true);
		mail.setUseB64Attachment(true);
		assertEquals(0, mail.sendMailTxt(new String[] { "a@example.com" }, "Secret", "hidden body"));
		assertEquals(0, mail.sendMailWithAttachement(file.toString(), new String[] { "a@example.com" }, "Doc", "see file"));

		MimeMessage[] got = server.getReceivedMessages();
		assertEquals("Secret", new String(Base64.getDecoder().decode(got[0].getSubject())));
		assertEquals("hidden body", new String(Base64.getDecoder().decode(GreenMailUtil.getBody(got[0]))));
		assertEquals("see file", new String(Base64.getDecoder().decode(part(got[1], 0))));
		// The encoded attachment is named with a .b64 suffix, and the check below confirms that no
		// such file is left in the directory.
		assertEquals("statement.bin.b64", ((MimeMultipart) got[1].getContent()).getBodyPart(1).getFileName());
		assertArrayEquals(Files.readAllBytes(file), Base64.getDecoder().decode(part(got[1], 1)));
		assertFalse(Files.exists(dir.resolve("statement.bin.b64")));
	}

	@Test
	void addressSyntax() {
		MailUtil util = new MailUtil();
		assertTrue(util.checkEmailAddressSyntax("john.doe@bank.example"));
		// Rejected: no dot in the domain, an empty local part, and a domain ending in a dot.
		assertFalse(util.checkEmailAddressSyntax("john.doe@bank"));
		assertFalse(util.checkEmailAddressSyntax("@bank.example"));
		assertFalse(util.checkEmailAddressSyntax("carol@client."));
		assertFalse(util.checkEmailAddressSyntax(""));
	}

	@Test
	void smtpCheckAgainstRunningAndClosedPort() throws Exception {
		MailUtil util = new MailUtil();
		// The probe sends a real test message, which the server records with the subject, id and
		// body checked below.
		assertTrue(util.checkSMTPServer("127.0.0.1", "ops@example.com", "admin@example.com"));
		MimeMessage m = server.getReceivedMessages()[0];
		assertEquals("Test Message", m.getSubject());
		assertEquals("Test Message", m.getMessageID());
		assertEquals("This is a test.", GreenMailUtil.getBody(m));

		// The property now points at a released port with no listener, so the probe fails, and
		// getMessageText(false) gives "SMTP server error".
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("mail.smtp.port", Integer.toString(s.getLocalPort()));
		}
		assertFalse(util.checkSMTPServer("127.0.0.1", "ops@example.com", "admin@example.com"));
		assertEquals("SMTP server error", util.getMessageText(false));
	}
}
