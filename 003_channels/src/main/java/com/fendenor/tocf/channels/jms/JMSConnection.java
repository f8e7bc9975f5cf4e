package com.fendenor.tocf.channels.jms;

import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.common.UniqueID;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.runtime.TCClassLoader;
import com.fendenor.tocf.commonjms.JMSUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.StreamMessage;

/**
 * The connection, session, producer and consumer fields are replaced on every send or retrieve, so
 * one instance serves one call at a time. Every call ends by closing the connection.
 */
public class JMSConnection {
	private String _sQueueName = ""; // Q to send to

	private String _sQueueReplyName = ""; // reply queue

	private boolean _bTransactional = false;

	private Vector _vJNDIContext = new Vector(); // JNDI initial context

	private ConnectionFactory _cf = null;

	private Connection _c = null;

	private Session _s = null;

	private MessageProducer _qsSender = null;

	private MessageConsumer _qrReceiver = null;

	private TCClassLoader _tccl;

	private JMSUtil _jmsU;

	private Queue _qCurr = null;

	/**
	 * To set the name of the Queue.
	 * 
	 * @param sQueueName
	 */
	public void setQueueName(String sQueueName) {
		_sQueueName = sQueueName;
	}

	/**
	 * To retrieve the reply Queue name.
	 * 
	 * @return the reply queue name
	 */
	public String getReplyQueueName() {
		return _sQueueReplyName;
	}

	/**
	 * To set the name of the reply Queue.
	 * 
	 * @param sQueueReplyName
	 */
	public void setReplyQueueName(String sQueueReplyName) {
		_sQueueReplyName = sQueueReplyName;
	}

	/**
	 * To retrieve the Queue name.
	 * 
	 * @return the queue name
	 */
	public String getQueueName() {
		return _sQueueName;
	}

	/**
	 * To set whether the JMS session is transactional or not.
	 * 
	 * @param bTransactional
	 */
	public void setTransactional(boolean bTransactional) {
		_bTransactional = bTransactional;
	}

	/**
	 * To check whether the JMS session is transactional or not.
	 * 
	 * @return true if the session is transactional
	 */
	public boolean getTransactional() {
		return _bTransactional;
	}

	/**
	 * To set the JNDI Content.
	 * 
	 * @param vJNDIContext
	 */
	public void setJNDIContext(Vector vJNDIContext) {
		_vJNDIContext = vJNDIContext;
	}

	/**
	 * To retrieve the JNDI Content.
	 * 
	 * @return the JNDI context
	 */
	public Vector getJNDIContext() {
		return _vJNDIContext;
	}

	public void setTCClassLoader(TCClassLoader tccl) {
		_tccl = tccl;
	}

	public TCClassLoader getTCClassLoader() {
		return _tccl;
	}

	/**
	 * To Initilaize JMS Session.
	 * 
	 * @return true if the session was initialized
	 */
	private boolean initializeSession(String sQueueName) {
		// On any failure this logs the error, closes whatever connection was opened and returns
		// false. The caller then skips its operation.
		boolean bSuccess = true;
		String sRet = "";
		try {
			_jmsU = new JMSUtil(_tccl);
			_jmsU.setProvider(-1);
			_cf = _jmsU.getConnectionFactory(_vJNDIContext);
			_c = _cf.createConnection();
			// For a transacted session JMS ignores the acknowledge mode. Sends then take effect
			// only on commit.
			_s = _c.createSession(_bTransactional,
					javax.jms.Session.AUTO_ACKNOWLEDGE);
			_qCurr = _jmsU.getQueue(sQueueName);
		} catch (Exception e) {
			sRet = "Unable to initialize session : " + e.getMessage();
			ChannelTrace.CHANNEL.error(sRet);
			bSuccess = false;
			closeConnection();
		}
		return bSuccess;
	}

	/**
	 * To Send a JMS Message.
	 * 
	 * @param baCorrelationId
	 * @param baDataSent
	 * @return the correlation id of the sent message
	 */
	public byte[] sendMessage(byte[] baCorrelationId, byte[] baDataSent) {
		return sendMessage(baCorrelationId, baDataSent, _sQueueName,
				_sQueueReplyName);
	}

	/**
	 * To Send a JMS Message.
	 * 
	 * @param baCorrelationId
	 * @param baDataSent
	 * @param sQOut
	 * @return the correlation id of the sent message
	 */
	public byte[] sendMessage(byte[] baCorrelationId, byte[] baDataSent,
			String sQOut) {
		return sendMessage(baCorrelationId, baDataSent, sQOut, _sQueueReplyName);
	}

	/**
	 * To Send a JMS Message.
	 * 
	 * @param baCorrelationId
	 * @param baDataSent
	 * @param sQOut
	 * @param sQReply
	 * @return the correlation id of the sent message
	 */
	public byte[] sendMessage(byte[] baCorrelationId, byte[] baDataSent,
			String sQOut, String sQReply) {
		String sRet = "";
		byte[] baCorrelationIdRet = null;
		int iNumBytes = 1;
		BytesMessage msg = null;
		TCClassLoader tccl = null;
		try {
			// Null data or an empty queue name sends nothing, and the method returns null.
			if (baDataSent != null && !Util.emptyIfNull(sQOut).equals("")) {

				if (initializeSession(sQOut)) {
					_qsSender = _s.createProducer(_qCurr);
					msg = _s.createBytesMessage();
					// Incoming data as input stream
					ByteArrayInputStream bais = new ByteArrayInputStream(baDataSent);
					int num;
					// this loop transfers the data from the data stream to the message that will be sent
					byte[] buffer = new byte[1024];
					while ((num = bais.read(buffer)) != -1)
						msg.writeBytes(buffer, 0, num);
					// The id is chosen in this order: the caller's id, then the message id, then a
					// generated id. A new message normally has no JMSMessageID until it is sent,
					// so the generated id is the usual fallback.
					if (baCorrelationId != null) {
						ChannelTrace.CHANNEL.debug("sendMessage : Correlation ID :" + new String(baCorrelationId));
						try {
							// The id goes into the string property "correlationId", not the
							// JMSCorrelationID header. Readers must select on this property, as
							// retrieveMessage does.
							msg.setStringProperty("correlationId", new String(baCorrelationId));
						} catch (Exception e) {
							ChannelTrace.CHANNEL.error("Error setting corelationId", e);
						}
					} else {
						if (msg.getJMSMessageID() != null) {
							ChannelTrace.CHANNEL.info("sendMessage : Correlation id is null. Using message id as correlation id");
							msg.setStringProperty("correlationId", msg.getJMSMessageID());
						} else {
							ChannelTrace.CHANNEL.info("sendMessage : Message id is null. Forced Correlation id");
							String sForcedCorrelationId = JMSUtil.getUniqueID(32, true);
							try {
								ChannelTrace.CHANNEL.info("sendMessage : Message id is null. Forced Correlation id, in bytes.");
								msg.setStringProperty("correlationId", sForcedCorrelationId);
							} catch (UnsupportedOperationException uoe) {
								ChannelTrace.CHANNEL.info("sendMessage : Message id is null."
										+ " Bytes correlation Id not supported for reason : " + uoe.getMessage()
										+ " Correlation Id will set in String.");
								msg.setStringProperty("correlationId", new UniqueID().toString());
							}
						}
					}

					if (!Util.emptyIfNull(sQReply).equals("")) {
						msg.setJMSReplyTo(_jmsU.getQueue(sQReply));
					}
					try {
						// The id is read back from the property, so the returned bytes match what
						// retrieveMessage will select on, whichever branch set it. String.getBytes
						// uses the platform default charset, and the reader decodes with that same
						// default.
						baCorrelationIdRet = msg.getStringProperty("correlationId").getBytes();
					} catch (Exception e) {
					}
					ChannelTrace.CHANNEL.debug("sendMessage : Sent message correlation ID : " + new String(baCorrelationIdRet));
					_qsSender.send(msg);
					ChannelTrace.CHANNEL.debug("sendMessage : Sending message...");
					// In a transacted session the message is only delivered once the session
					// commits.
					if (_bTransactional) {
						ChannelTrace.CHANNEL.debug("sendMessage : Message commited");
						_s.commit();
					}
				}
			}

		} catch (Exception e) {
			sRet = e.getMessage();
			ChannelTrace.CHANNEL.debug(sRet);
			// Any failure during setup or send gives a null return, never an exception.
			baCorrelationIdRet = null;
		}
		// The connection is closed on success as well as on failure.
		closeConnection();
		return baCorrelationIdRet;
	}

	/**
	 * To Retrieve a JMS Message.
	 * 
	 * @param baCorrelationId
	 * @param iTimeout
	 * @return the message data
	 */
	public byte[] retrieveMessage(byte[] baCorrelationId, int iTimeout)
			throws TimeoutException, IOException {
		return retrieveMessage(baCorrelationId, _sQueueName, iTimeout);
	}

	/**
	 * To Retrieve a JMS Message.
	 * 
	 * @param baCorrelationId
	 * @param sQIn
	 * @param iTimeout
	 * @return the message data
	 */
	public byte[] retrieveMessage(byte[] baCorrelationId, String sQIn, int iTimeout)
			throws TimeoutException, IOException {
		Message msg = null;
		String sRet = "";
		String sCorrelationID = "";
		byte[] baData = null;
		TCClassLoader tccl = null;
		try {
			// With a null correlation id, an empty queue name or a failed session setup, nothing
			// is read and null is returned.
			if (baCorrelationId != null && !Util.emptyIfNull(sQIn).equals("")) {
				if (initializeSession(sQIn)) {
					// quotes are doubled so the id stays a single selector literal
					String sCriteria = "correlationId='" + new String(baCorrelationId).replace("'", "''") + "'";
					ChannelTrace.CHANNEL.debug(sCriteria);
					_qrReceiver = _s.createConsumer(_qCurr, sCriteria);
					// A JMS connection delivers nothing to consumers until it is started.
					_c.start();
					ChannelTrace.CHANNEL.debug("Receiving...");
					// A timeout of 0 blocks until a matching message arrives.
					msg = _qrReceiver.receive(iTimeout);
					if (msg != null) {
						ChannelTrace.CHANNEL.debug(msg.toString());
						// Only bytes and stream messages yield data. A matching message of any
						// other type is consumed and null is returned.
						if (msg instanceof BytesMessage) {
							BytesMessage bm = (BytesMessage) msg;
							ChannelTrace.CHANNEL.debug("Processing ByteMessage... with corel ID : "
											+ bm.getStringProperty("correlationId"));
							baData = _jmsU.processBytesMessage(bm);
						} else if (msg instanceof StreamMessage) {
							StreamMessage sm = (StreamMessage) msg;
							ChannelTrace.CHANNEL
									.debug("Processing StreamMessage... with selector : "
											+ sCriteria);
							baData = _jmsU.processBytesMessage(sm);
							System.out.println("Response " + new String(baData));
						}
						if (_bTransactional) {
							_s.commit();
						}
					} else {
						// Running out of time is reported as TimeoutException, kept apart from the
						// IOException used for JMS errors.
						throw new TimeoutException(
								"Not received message with JMSCorrelationID "
										+ sCriteria
										+ " in " + iTimeout);
					}
				}
			}
		} catch (JMSException e) {
			sRet = "Error in receiving message : " + e.getMessage();
			ChannelTrace.CHANNEL.error(sRet);
			// The JMS error is rethrown as an IOException that carries its message text.
			throw new IOException("JMS Error : " + e.getMessage());
		} finally {
			closeConnection();
		}
		return baData;
	}

	/**
	 * Closing a JMS connection also closes its sessions, producers and consumers. Errors are
	 * ignored so this can run on any path, including after a failed setup. The class loader is
	 * reset only when a connection existed.
	 */
	public void closeConnection() {
		try {
			if (_c != null) {
				_c.close();
				JMSUtil.resetClassLoader();
			}
		} catch (Exception e) {
		}
	}
}
