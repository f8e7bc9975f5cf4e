package com.fendenor.tocf.mail;

import com.fendenor.tocf.common.Base64;
import com.fendenor.tocf.common.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** This class provides methods to send emails with or without attachment via a SMTP host.
  */
public class SendMail {

	private String m_sSMTPserver;
	private String m_sFrom;
	private String m_sSMTPHead;
	private boolean m_bUseB64Subject = false;
	private boolean m_bUseB64Body = false;
	private boolean m_bUseB64Attachment = false;

	/**
	 * Set the SMTP server name or IP address
	 * @param sMailServer	The SMTP server name or IP address
	 */
	public void setSMTPServer(String sMailServer) {
		this.m_sSMTPserver = sMailServer;
	};

	/**
	 * Set the From email address
	 * @param sFrom The from email address
	 */
	public void setFrom(String sFrom) {
		this.m_sFrom = sFrom;
	};

	/**
	 * Set the SMTP header.
	 * @param sSMTPHead Value written in the Message-ID header of the message.
	 */
	public void setSMTPHead(String sSMTPHead) {
		this.m_sSMTPHead = sSMTPHead;
	};

	/**
	 * Define if the string passed to the oMessage.setSubject() has to be Base 64 encoded.
	 * @param bSubj	Encode the subject: <B>True</B> or <B>False</B>
	 */
	public void setUseB64Subject(boolean bSubj) {
		this.m_bUseB64Subject = bSubj;
	};

	/**
	 * Define if the message body has to be Base 64 encoded.
	 * @param bBody	Encode the message: <B>True</B> or <B>False</B>
	 */
	public void setUseB64Body(boolean bBody) {
		this.m_bUseB64Body = bBody;
	};

	/**
	 * Define if the attachment has to be Base 64 encoded.
	 * @param bAttach Encode the attachment: <B>True</B> or <B>False</B>
	 */
	public void setUseB64Attachment(boolean bAttach) {
		this.m_bUseB64Attachment = bAttach;
	};

	/** Get the SMTP server name or IP address
	 * @return The SMTP Server name of IP address
	 */
	public String getSMTPServer() {
		return m_sSMTPserver;
	};

	/** Get the From email address
	 * @return The From email address
	 */
	public String getFrom() {
		return m_sFrom;
	};

	/** Get the SMTP header (written in the Message-ID header). 
	 * @return The SMTP header 
	 */
	public String getSMTPHead() {
		return m_sSMTPHead;
	};

	/** Determine if the string passed to the oMessage.setSubject() is Base 64 encoded.
	 * @return  <B>True</B> the string is Base 64 encoded or <B>False</B> otherwise 
	 */
	public boolean getUseB64Subject() {
		return m_bUseB64Subject;
	};

	/** Determine if the message body is Base 64 encoded.
	 * @return  <B>True</B> the string is Base 64 encoded or <B>False</B> otherwise 
	 */
	public boolean getUseB64Body() {
		return m_bUseB64Body;
	};

	/** Determine if the attachment is encoded in base 64. 
	 * @return True if the attachment is encoded in base 64 False otherwise
	 */
	public boolean getUseB64Attachment() {
		return m_bUseB64Attachment;
	};

    private static final String DEFAULT_SMTP_HEAD = "javamail";
    private static final String DEFAULT_FROM_ADDRESS = "me@work.com";
    /**
     * Suffix of the temporary encoded copy written next to the attachment.
     */
    private static final String B64_EXT = ".b64";
    /**
     * SMTP authenticator.
     */
	private static class SMTPAuthenticator extends Authenticator {

		/**
		 * These credentials are returned each time the session asks for authentication.
		 */
		String m_SMTPuser;
		String m_SMTPpwd;

		SMTPAuthenticator(String sUser, String sPassword) {
			m_SMTPuser = sUser;
			m_SMTPpwd = sPassword;
		}

		@Override
		public PasswordAuthentication getPasswordAuthentication() {
			return (new PasswordAuthentication(m_SMTPuser, m_SMTPpwd));
		}
	}

	/**
	 * Custom mime message.
	 */
    private static class CustomMimeMessage extends MimeMessage {

		/**
		 * Keeps the SendMail itself, so the Message-ID is read from its head at save time, not at
		 * construction.
		 */
		private final SendMail mail;

		CustomMimeMessage(SendMail mail, Session session) {
			super(session);
			this.mail = mail;
		}

		@Override
		protected void updateHeaders() throws MessagingException {
			// super.updateHeaders() generates a Message-ID, so the custom value must be set after
			// it. In the other order the generated ID would overwrite it.
			super.updateHeaders();
			String header = mail.m_sSMTPHead;
			// When the head reads as empty, DEFAULT_SMTP_HEAD is written instead.
			if (Util.emptyIfNull(mail.m_sSMTPHead).equals("")) {
				header = DEFAULT_SMTP_HEAD;
			}
			setHeader("Message-ID", header);
		}

	}

	/**
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 */
	public synchronized int sendMailTxt(String[] sTo, String sSubject, String sText) {
		// Empty credentials select the unauthenticated path.
		return sendMailTxt(sTo, sSubject, sText, "", "");
	}

	/**
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 */
	public synchronized int sendMailTxt(String[] sTo, String sSubject, String sText, String sUserName, String sPasswd) {
		// Plain-text content with debug output off.
		return sendMail(sTo, sSubject, sText, sUserName, sPasswd, false, "text/plain");
	}

	/**
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 * @param bDebug
	 *            Debug information is written in the console output
	 * @param textType
	 *            Text content type: "text/plain" or "text/html"
	 */
	public synchronized int sendMail(String[] sTo, String sSubject, String sText, String sUserName, String sPasswd,
			boolean bDebug, String textType) {

		// 0 if no error, 1 on any exception
		int iExcp = 0;
		// not authenticated by default
		boolean bAuth = false;

		try {

			// javax.mail settings given as system properties (e.g. mail.smtp.port) apply too
			Properties oProp = new Properties(System.getProperties());

			// Sets SMTP server properties
			oProp.put("mail.smtp.host", m_sSMTPserver);
			// Authentication is off only when both user name and password are empty; one non-empty
			// value turns it on. Null credentials throw inside the try, so the result is 1.
			if (sUserName.equals("") && sPasswd.equals("")) {
				oProp.put("mail.smtp.auth", "false");
			} else {
				oProp.put("mail.smtp.auth", "true");
				bAuth = true;
			}

			// Creates a new session with an authenticator
			// authentication is set only if user name and password have been specified
			Authenticator oAuth = null;
			Session oSession;
			if (bAuth == true) {
				oAuth = new SMTPAuthenticator(sUserName, sPasswd);
				oSession = Session.getInstance(oProp, oAuth);
			} else {
				oSession = Session.getInstance(oProp, null);
			}

			// Sets debug session activation
			oSession.setDebug(bDebug);

			// Creates email Message
			Message oMessage = new CustomMimeMessage(this, oSession);

			// Sets the from address
			String mailFrom = m_sFrom;
			// An empty sender falls back to DEFAULT_FROM_ADDRESS. A null sender (setFrom never
			// called) throws, so the result is 1.
			if (mailFrom.equals("")) {
				mailFrom = DEFAULT_FROM_ADDRESS;
			}
			oMessage.setFrom(new InternetAddress(mailFrom));
			// Sets the TO address(es)
			InternetAddress[] toAddress = new InternetAddress[sTo.length];
			// Each recipient is parsed by InternetAddress. One malformed address throws, and the
			// whole send returns 1.
			for (int i = 0; i < sTo.length; i++) {
				toAddress[i] = new InternetAddress(sTo[i]);
			}
			oMessage.setRecipients(Message.RecipientType.TO, toAddress);

			// Sets the subject of the email
			if (m_bUseB64Subject) {
				// getBytes() uses the platform default charset. The Base64.encode result is set as
				// the subject text itself.
				oMessage.setSubject(new String(Base64.encode(sSubject.getBytes())));
			} else {
				oMessage.setSubject(sSubject);
			}

			// Sets the text body of the email
			if (m_bUseB64Body) {
				oMessage.setContent(new String(Base64.encode(sText.getBytes())), textType);
			} else {
				oMessage.setContent(sText, textType);
			}

			// Saves the message
			oMessage.saveChanges();

			// Sends the email
			Transport.send(oMessage);

		} catch (Exception oEx) {
			// Every exception, including parse errors and nulls, collapses to 1, and its details
			// are discarded.
			iExcp = 1;
		}
		return iExcp;
	}

	/**
	 * @param sFilePath
	 *            File attachment path
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 *            
	 * Returns 0 if no error, 1 if there is a SMTP server error, 2 if the file to attach does not exist.
	 */
	public synchronized int sendMailWithAttachement(String sFilePath,
			String[] sTo, String sSubject, String sText) {
		return sendMailWithAttachement(sFilePath, sTo, sSubject, sText, "", "");
	}

	/**
	 * @param sFilePath
	 *            File attachment path
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 *            
	 * Returns 0 if no error, 1 if there is a SMTP server error, 2 if the file to attach does not exist.
	 */
	public synchronized int sendMailWithAttachement(String sFilePath,
			String[] sTo, String sSubject, String sText, String sUserName,
			String sPasswd) {
		return sendMailWithAttachement(sFilePath, sTo, sSubject, sText,
				sUserName, sPasswd, false);
	}

	/**
	 * @param sFilePath
	 *            File attachment path
	 * @param sTo
	 *            Recipient of the email
	 * @param sSubject
	 *            Email subject
	 * @param sText
	 *            Text body
	 * @param sUserName
	 *            The user name
	 * @param sPasswd
	 *            The password
	 * @param bDebug
	 *            Debug information is written in the console output
	 *            
	 * Returns 0 if no error, 1 if there is a SMTP server error, 2 if the file to attach does not exist.
	 */
	public synchronized int sendMailWithAttachement(String sFilePath,
			String[] sTo, String sSubject, String sText, String sUserName,
			String sPasswd, boolean bDebug) {

		// Default error code is 2 (attachement does not exist)
		int iExcp = 2;
		// not authenticated by default
		boolean bAuth = false;
		// File attachement flag
		boolean bExist = false;

		// Determine if the file attachement exists
		try {
			// A missing path or a directory leaves the result at 2, and nothing is sent. A null
			// path throws and also gives 2.
			File JavaFile = new File(sFilePath);
			if (JavaFile.exists() && JavaFile.isFile()) {
				bExist = true;
			}
		} catch (Exception oEx) {
			bExist = false;
		}

		if (bExist == true) {

			// From here on, any exception changes the result to 1.
			iExcp = 0;

			try {
				// 1st part send mail with attatchement
				// javax.mail settings given as system properties (e.g. mail.smtp.port) apply too
				Properties oProp = new Properties(System.getProperties());

				// Sets SMTP server properties
				oProp.put("mail.smtp.host", m_sSMTPserver);
				if (sUserName.equals("") && sPasswd.equals("")) {
					oProp.put("mail.smtp.auth", "false");
				} else {
					oProp.put("mail.smtp.auth", "true");
					bAuth = true;
				}

				// Creates a new session with an authenticator
				// authentication is set only if user name and password have been specified
				Authenticator oAuth = null;

				Session oSession;
				if (bAuth) {
					oAuth = new SMTPAuthenticator(sUserName, sPasswd);
					oSession = Session.getInstance(oProp, oAuth);
				} else {
					oSession = Session.getInstance(oProp, null);
				}

				// Sets debug session activation
				oSession.setDebug(bDebug);

				// Creates email Message
				Message oMessage = new CustomMimeMessage(this, oSession);

				// Sets the from address
				String mailFrom = m_sFrom;
				if (mailFrom.equals("")) {
					mailFrom = DEFAULT_FROM_ADDRESS;
				}
				oMessage.setFrom(new InternetAddress(mailFrom));
				// Sets the TO address(es)
				InternetAddress[] toAddress = new InternetAddress[sTo.length];
				for (int i = 0; i < sTo.length; i++) {
					toAddress[i] = new InternetAddress(sTo[i]);
				}
				oMessage.setRecipients(Message.RecipientType.TO, toAddress);

				// Sets the subject of the email
				if (m_bUseB64Subject) {
					oMessage.setSubject(new String(Base64
							.encode(sSubject.getBytes())));
				} else {
					oMessage.setSubject(sSubject);
				}

				// 2nd part of the message: the text
				MimeBodyPart oMessageBodyPart = new MimeBodyPart();
				if (m_bUseB64Body) {
					oMessageBodyPart.setText(new String(Base64.encode(sText.getBytes())));
				} else {
					oMessageBodyPart.setText(sText);
				}

				// 3rd part of the message: the file attachement
				MimeBodyPart oMessageBodyAttach = new MimeBodyPart();

				String sAttachPath = sFilePath;

				if (m_bUseB64Attachment) {
					// Encode the attachement in Base64 if required
					encodeFileB64(sFilePath);
					// The encoded copy is attached instead of the original. setFileName uses this
					// path's name, so the recipient sees the .b64 suffix.
					sAttachPath = sFilePath + B64_EXT;
				}

				FileDataSource oDataSource = new FileDataSource(sAttachPath);
				// Sets the data handler to handle the file
				oMessageBodyAttach.setDataHandler(new DataHandler(oDataSource));
				// Sets filename
				oMessageBodyAttach.setFileName(oDataSource.getName());

				// Creates a new MimeMultipart object. We will store all the different parts of the mail inside it
				Multipart oMultiPart = new MimeMultipart();
				// Adds the text message to the multipart
				oMultiPart.addBodyPart(oMessageBodyPart);
				// Adds the file part to the multipart
				oMultiPart.addBodyPart(oMessageBodyAttach);

				// Adds the multipart to the message to send
				oMessage.setContent(oMultiPart);

				// Saves the message
				oMessage.saveChanges();

				// Sends the email
				Transport.send(oMessage);

				// Reached only when Transport.send returned. If any step throws, this is skipped
				// and the .b64 copy is removed in the catch below.
				if (m_bUseB64Attachment) {
					// Clean the temporary b64 file
					cleanTmpFile(sAttachPath);
				}

			} catch (Exception oEx) {
				// Re-init the error code to 1 (SMTP server exception)
				iExcp = 1;
				if (m_bUseB64Attachment) {
					cleanTmpFile(sFilePath + B64_EXT);
				}
			}
		}
		return iExcp;
	}

	/**
	 * Encode a file in base 64 and create the temporary file
	 * @param sFilePath
	 *            File that has to be encoded      
	 */
	private void encodeFileB64(String sFilePath) {

		FileInputStream oFin = null;
		byte[] bB64EncodeData = null;
		byte[] bRB64RawData = null;

		File JavaFile = new File(sFilePath);
		File JavaB64File = new File(sFilePath + B64_EXT);

		try {
			if (JavaFile.isFile()) {
				oFin = new FileInputStream(JavaFile);
				// available() is taken as the file size. For an empty file nothing is read and an
				// empty .b64 file is written.
				int iFSize = oFin.available();
				if (iFSize > 0) {
					bRB64RawData = new byte[iFSize];
					int iCount = 0;
					// read() may return fewer bytes than asked, so it is called until all iFSize
					// bytes are filled.
					while (iCount < iFSize) {
						iCount += oFin.read(bRB64RawData, iCount, iFSize
								- iCount);
					}
					oFin.close();
					// createNewFile() does nothing if the file exists; the FileOutputStream
					// truncates it either way.
					JavaB64File.createNewFile();
					FileOutputStream oFOut = new FileOutputStream(JavaB64File);
					bB64EncodeData = Base64.encode(bRB64RawData);
					oFOut.write(bB64EncodeData);
					oFOut.flush();
					oFOut.close();
				} else {
					new FileOutputStream(JavaB64File).close();
				}
			}
		} catch (Exception oEx) {
			throw new RuntimeException(oEx);
		} finally {
			if (oFin != null) {
				try {
					oFin.close();
				} catch (Exception oEx) {
				}
			}
		}
	}

	/**
	 * Clean the temporary file
	 * @param sFilePath
	 *            Temporary file that has to be deleted
	 */
	private void cleanTmpFile(String sFilePath) {
		try {
			File JavaFile = new File(sFilePath);
			if (JavaFile.exists()) {
				if (JavaFile.isFile()) {
					// Only a regular file is deleted, and the result of delete() is ignored.
					JavaFile.delete();
				}
			}
		} catch (Exception oEx) {
            // silent. WARNING !
		}
	}

};
