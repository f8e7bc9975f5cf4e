package com.fendenor.tocf.mail;

import java.util.Arrays;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

/**
 * README example of 009_mail: SendMail sends a text mail to two recipients through a GreenMail SMTP
 * server on 127.0.0.1 (port: first argument, default 21025), which then lists what it received.
 * Run from the repository root after `mvn -B install`: mvn -q -pl 009_mail exec:java
 */
public class MailExample {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 21025;
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		server.start();
		try {
			// SendMail takes the SMTP port from the javax.mail setting mail.smtp.port (default 25)
			System.setProperty("mail.smtp.port", Integer.toString(port));
			SendMail mail = new SendMail();
			mail.setSMTPServer("127.0.0.1");
			mail.setFrom("bank@example.com");
			int status = mail.sendMailTxt(new String[] { "alice@example.com", "bob@example.com" },
					"Statement ready", "Your monthly statement is ready.");
			System.out.println("sendMailTxt: " + status + " (" + new MailUtil().getMessageText(status) + ")");
			MimeMessage[] received = server.getReceivedMessages();
			System.out.println("server received " + received.length + " (one per recipient): "
					+ Arrays.toString(received[0].getAllRecipients()) + " " + received[0].getSubject() + " / "
					+ GreenMailUtil.getBody(received[0]));
		} finally {
			server.stop();
		}
	}
}
