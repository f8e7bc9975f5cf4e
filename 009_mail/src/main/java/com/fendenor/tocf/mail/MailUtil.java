package com.fendenor.tocf.mail;

/**
 * Utility services to check email addresses and test an SMTP server.
 */
public class MailUtil {

	/**
	 * One SendMail shared by every MailUtil; each SMTP check sets the server, sender and head on
	 * it before sending.
	 */
	static private SendMail sndMail = new SendMail();

	/**
	 * Default test message
	 */
	private static final String DEFAULT_TEST_MESSAGE = "This is a test.";

	/**
	 * @param sEml
	 *            The email address to check.
	 */
	public synchronized boolean checkEmailAddressSyntax(String sEml) {

		boolean bRes = false;

		int i = 0;
		int j = 0;

		// A null address throws NullPointerException here; it is not caught.
		if (!(sEml.equals(""))) {

			i = sEml.indexOf("@");

			if (i > 0) {
				j = sEml.lastIndexOf(".");
				if (j > i && j < sEml.length() - 1)
					bRes = true;
			}
		}

		return bRes;
	}

	/**
	 * @param sMailServer
	 *            The SMTP server name or IP address
	 * @param sFrom
	 *            The from email address
	 * @param sTo
	 *            The To email address
	 */
	public synchronized boolean checkSMTPServer(String sMailServer,
			String sFrom, String sTo) {
		return checkSMTPServer(sMailServer, sFrom, sTo, "");
	}

	/**
	 * @param sMailServer
	 *            The SMTP server name or IP address
	 * @param sFrom
	 *            The from email address
	 * @param sTo
	 *            The To email address
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 */
	public synchronized boolean checkSMTPServer(String sMailServer,
			String sFrom, String sTo, String sUserName, String sPasswd) {
		return checkSMTPServer(sMailServer, sFrom, sTo, "", sUserName,
				sPasswd);
	}

	/**
	 * @param sMailServer
	 *            The SMTP server name or IP address
	 * @param sFrom
	 *            The from email address
	 * @param sTo
	 *            The To email address
	 * @param sText
	 *            The message body
	 */
	public synchronized boolean checkSMTPServer(String sMailServer,
			String sFrom, String sTo, String sText) {
		return checkSMTPServer(sMailServer, sFrom, sTo, sText, "", "");
	}

	/**
	 * @param sMailServer
	 *            The SMTP server name or IP address
	 * @param sFrom
	 *            The from email address
	 * @param sTo
	 *            The To email address
	 * @param sText
	 *            The message body
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 */
	public synchronized boolean checkSMTPServer(String sMailServer,
			String sFrom, String sTo, String sText, String sUserName,
			String sPasswd) {
		boolean bRet = false;
		// This text is used both as the subject and, through setSMTPHead, as the Message-ID header
		// value.
		String sHead = "Test Message";
		String msgText;
		String[] mailTo = { "" };
		int result;

		synchronized (sndMail) {
			sndMail.setSMTPServer(sMailServer);
			sndMail.setFrom(sFrom);
			sndMail.setSMTPHead(sHead);

			msgText = sText;
			// An empty text gets the default body. A null text throws NullPointerException, which is
			// not caught.
			if (sText.equals(""))
				msgText = DEFAULT_TEST_MESSAGE;

			mailTo[0] = sTo;
			result = sndMail.sendMailTxt(mailTo, sHead, msgText, sUserName,
					sPasswd);
		}
		// sendMailTxt returns 0 only if building and sending raised no exception; every failure
		// comes back as 1.
		if (result == 0)
			bRet = true;
		return bRet;
	}

	/**
	 * Get the text associated to a success or error messages.
	 * 
	 * @param bSuccess.
	 *            A boolean value from checkSMTPServer()
	 */
	public String getMessageText(boolean bSuccess) {
		// Maps onto codes 0 and 1 only. Code 2 comes only from attachment sends.
		if (bSuccess)
			return getMessageText(0);
		return getMessageText(1);
	}

	/**
	 * Get the text associated to a success or error messages.
	 * 
	 * @param iCode.
	 *            The errror code
	 */
	public String getMessageText(int iCode) {
		// Any code other than 0, 1 or 2 yields "Undefined".
		String sTxt = "Undefined";
		if (iCode == 0)
			sTxt = "Successful";
		if (iCode == 1)
			sTxt = "SMTP server error";
		if (iCode == 2)
			sTxt = "Attachement file does not exist";
		return sTxt;
	}
}
