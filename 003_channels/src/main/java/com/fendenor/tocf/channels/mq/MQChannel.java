package com.fendenor.tocf.channels.mq;

import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * MQChannel wraps up an asynchronous MQ implementation. It provides on-demand
 * connections which it registers through the MQMFactory. At present, a channel
 * represents a combination of: (1) MQ Server, (2) Queue Manager, (3) In Queue,
 * (4) Out Queue
 * 
 */

public class MQChannel extends Channel {

	/**
	 * Set by the system property gc.debug.mode, compared case-insensitively with "true". When set,
	 * write and read stop and wait for ENTER on the console, so it must stay off wherever nobody
	 * can answer.
	 */
	private static boolean DEBUGMODE = ((System.getProperty("gc.debug.mode") != null) && System
			.getProperty("gc.debug.mode").equalsIgnoreCase("true"));

	private boolean _bCompress = false;
	private static int nCounter = 0;
	private MQMDef _MQM_IN = null;
	private String _qIN = "";
	private MQMDef _MQM_OUT = null;
	private String _qOUT = "";
	private String _sReplyQueueParameter = REPLYQUEUE_NONE;
	private int _timeOut = 0;
	private int _nExpiryInMillis = -1;

	private static final String REPLYQUEUE_ALL = "ALL";
	private static final String REPLYQUEUE_NONE = "NONE";
	private static final String REPLYQUEUE_QM = "QMANAGER_QUEUE";
	private static final String REPLYQUEUE_QUEUE = "QUEUE";

	public void setCompressed(boolean bCompress) {
		_bCompress = bCompress;
	}

	/**
	 * Main constructor
	 * 
	 * @param MQM_IN
	 *            QueueManager.IN
	 * @param qIN
	 *            Queue.IN
	 * @param MQM_OUT
	 *            QueueManager.OUT
	 * @param qOUT
	 *            Queue.OUT
	 * @param sReplyQueueParameters
	 *            Used to determine what to configure for consumer responses
	 * @param nExpiryInMillis
	 *            Message expiry in milliseconds, unlimited if not positive
	 */
	public MQChannel(MQMDef MQM_IN, String qIN, MQMDef MQM_OUT, String qOUT,
			String sReplyQueueParameters, int nExpiryInMillis) {
		this._MQM_IN = MQM_IN;
		this._qIN = qIN;
		this._MQM_OUT = MQM_OUT;
		this._qOUT = qOUT;
		this._sReplyQueueParameter = sReplyQueueParameters;
		this._nExpiryInMillis = nExpiryInMillis;
	}

	public boolean isAsync() {
		return true;
	}

	/**
	 * Upper-case hex, two digits per byte. Negative bytes are shifted into 0..255, so -1 becomes
	 * 255 and prints as "FF".
	 */
	private static String hexValue(byte[] theBytes) {
		String _string = "";
		String digits[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"A", "B", "C", "D", "E", "F" };
		for (int i = 0; i < theBytes.length; i++) {
			int tempInt = theBytes[i];
			if (tempInt < 0) {
				tempInt = 256 + tempInt;
			}

			int compoundValue = tempInt;
			int ten = Math.round(compoundValue / 16); // find the upper 16's
			// digit
			int one = compoundValue % 16; // find the one's digit

			String theString = digits[ten] + digits[one];

			_string = _string + theString;
		}
		return _string;
	}

	public void close() throws IOException {
	}

	/**
	 * Slash-separated reply address, for example "mqhost/1414/QM1/REPLYQ/CH1". It is sent as the
	 * REPLYQUEUE property only when the reply parameter is ALL.
	 */
	private String getReplyQueue() {
		return _MQM_OUT.getMQHostName() + "/" + _MQM_OUT.getMQPortNo() + "/"
				+ _MQM_OUT.getMQQueueManager() + "/" + _qOUT + "/"
				+ _MQM_OUT.getMQChannel();
	}

	/**
	 * Takes the outBuffer. Connects to the Queue Manager. Writes an MQ Message
	 * to the queue.
	 */
	public byte[] write(PropertyBag outBuffer, byte[] messageId)
			throws IOException {
		if (DEBUGMODE) {
			promptKeyPress("About to post a message.");
		}

		MQMConnection qMgr = null; // QueueManager connection
		try {
			// The property has to be added before outBuffer is serialised below, otherwise it
			// would not travel in the message body.
			if (_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_ALL)) {
				outBuffer.putProperty("REPLYQUEUE", getReplyQueue());

			}
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			outBuffer.write(outStream);
			// Sending uses the IN queue manager and queue. Replies are read from the OUT side.
			qMgr = MQMFactory.getMQM(_MQM_IN);
			MQQueue myQueue = null; // The MQ out Queue
			try {
				// open for output
				myQueue = qMgr.getMQManager().accessQueue(_qIN, 16);
			} catch (com.ibm.mq.MQException mqe) {
				// If opening fails, the connection is rebuilt once and the open retried. A second
				// failure reaches the outer catch as an IOException.
				ChannelTrace.CHANNEL.error(mqe);
				qMgr.reconnect();
				myQueue = qMgr.getMQManager().accessQueue(_qIN, 16);
			}
			/*
			 * Set up MQMessage details
			 */
			MQMessage qMsg = new MQMessage(); // The MQ out Message

			byte[] buf = outStream.toByteArray();
			// Only the first four bytes are logged, and only for bodies longer than four bytes.
			if (buf.length > 4
					&& ChannelTrace.CHANNEL.isDebugEnabled())
				ChannelTrace.CHANNEL.debug("Client Sending MessageBody : "
						+ buf[0] + ", " + buf[1] + "," + buf[2] + ", "
						+ buf[3]);

			// MQ expiry counts tenths of a second, so 5000 ms becomes 50. Zero or negative means
			// the message never expires.
			if (_nExpiryInMillis > 0) {
				qMsg.expiry = _nExpiryInMillis / 100;
			} else {
				qMsg.expiry = -1; // unlimited
			}
			qMsg.write(buf);
			if ((_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_QM))
					|| (_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_ALL))) {
				/*
				 * REPLY QUEUE MANAGER PARAM - replyToQueueManagerName -
				 * Consumer responses arrive back in this QMANAGER
				 */
				qMsg.replyToQueueManagerName = _MQM_OUT.getMQQueueManager();
			} else {
				qMsg.replyToQueueManagerName = "<none>";
			}
			if ((_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_QM))
					|| (_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_QUEUE))
					|| (_sReplyQueueParameter.equalsIgnoreCase(REPLYQUEUE_ALL))) {
				/*
				 * REPLY QUEUE MANAGER AND QUEUE PARAMS - replyToQueueName
				 * QUEUE_OUT - Consumer responses are arriving into this queue
				 */
				qMsg.replyToQueueName = _qOUT;
			} else {
				qMsg.replyToQueueName = "<none>";
			}
			new MQPutMessageOptions();

			try {
				myQueue.put(qMsg);
			} finally {
				myQueue.close();
			}

			if (DEBUGMODE) {
				promptKeyPress("Message successfully posted.");
			}
			MQMFactory.releaseMQM(qMgr);
			// The generated message id is returned so the caller can pass it to read, which
			// matches it against the reply's correlation id.
			return qMsg.messageId;

		} catch (Exception e1) {
			// The connection goes back to the pool on failure too. Every error surfaces as an
			// IOException carrying only the message text.
			ChannelTrace.CHANNEL.error(e1);
			if (qMgr != null) {
				MQMFactory.releaseMQM(qMgr);
			}
			throw new IOException(e1.getMessage());
		}
	}

	/**
	 * Any console error is swallowed so a debug pause never fails the call.
	 */
	private void promptKeyPress(String s) {
		try {
			BufferedReader stdin;
			stdin = new BufferedReader(new InputStreamReader(System.in));
			System.out.println(s);
			System.out.println("Press ENTER to continue.");
			stdin.readLine();

		} catch (Exception e) {
		}
	}

	/**
	 * Blocks until a message whose correlation id equals messageId arrives on the OUT queue, or
	 * until the timeout passes.
	 */
	public PropertyBag read(byte messageId[]) throws IOException,
			TimeoutException {

		if (DEBUGMODE) {
			promptKeyPress("About to retrieve a message.");
		}
		MQMConnection qMgr = null; // THE QUEUE MANAGER we use to get the
		// message
		try {
             MQQueue myQueue=null;
			qMgr = MQMFactory.getMQM(_MQM_OUT);
			try {
				// open for shared input
				myQueue = qMgr.getMQManager().accessQueue(_qOUT, 2);
			} catch (com.ibm.mq.MQException mqe) {
				qMgr.reconnect();
				myQueue = qMgr.getMQManager().accessQueue(_qOUT, 2);
			}
			// specify the message options...
			MQGetMessageOptions gmo = null;
			MQMessage rcvMessage;
			rcvMessage = new MQMessage();
			rcvMessage.characterSet = 0; // reset codepoint on incoming
			// message

			rcvMessage.correlationId = messageId;
			gmo = new MQGetMessageOptions();
			gmo.options = 8193; // wait, fail if quiescing
			gmo.matchOptions = 2; // get messages
			// with a matching
			// CorrelationId
			if (_timeOut > 0) {
				gmo.waitInterval = _timeOut;
			} else {
				gmo.waitInterval = -1; // unlimited
			}

			try {
				myQueue.get(rcvMessage, gmo);
			} finally {
				myQueue.close();
			}
			byte[] buf = new byte[rcvMessage.getDataLength()];
			rcvMessage.readFully(buf);

			if (buf.length > 4
					&& ChannelTrace.CHANNEL.isDebugEnabled())
				ChannelTrace.CHANNEL.debug("Client Receiving MessageBody : "
						+ buf[0] + ", " + buf[1] + "," + buf[2] + ", "
						+ buf[3]);

			MQMFactory.releaseMQM(qMgr);
			// Cleared so that a failure while building the PropertyBag does not release the same
			// connection a second time in the catch.
			qMgr = null;

			ByteArrayInputStream inStream = new ByteArrayInputStream(buf);

			PropertyBag inBuffer = new PropertyBag(inStream);
			if (DEBUGMODE) {
				promptKeyPress("Message retrieved. About to return it to Client App.");
			}
			return inBuffer;
		} catch (Exception e1) {
			ChannelTrace.CHANNEL.error(e1);
			if (qMgr != null) {
				MQMFactory.releaseMQM(qMgr);
			}
			// MQ reason 2033: no message available
			if (e1.getMessage() != null && e1.getMessage().indexOf("2033") >= 0) {
				// A timeout is recognised only by "2033" appearing in the exception text.
				throw new TimeoutException(e1.getMessage());
			}
			throw new IOException(e1.getMessage());
		}
	}

	public void writeObject(Object o) throws IOException {
	}

	public Object readObject() throws IOException {
		return null;
	}

	/**
	 * Milliseconds, used as the wait interval in read.
	 */
	public void setTimeout(int millis) {
		ChannelTrace.CHANNEL.debug("Set Socket Timeout to : " + millis + " for channel '" + getName() + "'");
		_timeOut = millis;
	}

	public int getTimeout() {
		return _timeOut;
	}

	public void acknowledge(boolean success, Object object) throws IOException {
	}

	/**
	 * This method not supported on MQ Channel
	 * 
	 * @return <code>OutputStream</code>
	 */
	public java.io.OutputStream getOutputStream() throws ChannelException {
		throw new ChannelException("Channel type must be SSL or TCP");
	}

	/**
	 * This method not supported on MQ Channel
	 * 
	 * @return <code>InputStream</code>
	 */
	public java.io.InputStream getInputStream() throws ChannelException {
		throw new ChannelException("Channel type must be SSL or TCP");
	}

}
