package com.fendenor.tocf.channels.jms;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.runtime.TCClassLoader;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.util.Vector;

/**
 * Channel over JMS queues. A request goes to the input queue, with the reply queue set when one is
 * named. A response is read from the output queue by its correlation id. Each send or read opens
 * and closes its own connection through JMSConnection.
 */
public class JMSChannel extends Channel {
	private int _iTimeOut = 0;

	private String _sQIn = "";

	private String _sQOut = "";

	private String _sQReply = "";

	private boolean _bTransactional = false;

	private Vector _vJNDIContext = new Vector();

	private JMSConnection _jmsC = new JMSConnection();

	public JMSChannel(String sQIn, String sQOut, String sQReply, boolean bTransactional, Vector vJNDICtx, TCClassLoader tccl) {
		// Null queue names become empty. JMSConnection skips sending or receiving when the queue
		// name is empty, and the call then returns null.
		_sQIn = Util.emptyIfNull(sQIn);
		_sQOut = Util.emptyIfNull(sQOut);
		_sQReply = Util.emptyIfNull(sQReply);
		_bTransactional = bTransactional;
		_vJNDIContext = vJNDICtx;

		_jmsC.setTransactional(_bTransactional);
		_jmsC.setJNDIContext(_vJNDIContext);
		_jmsC.setTCClassLoader(tccl);
	}

	/**
	 * Indicates whether the channel is an asynchronous one. In our case it is an asyncronous one.
	 *
	 * @return true if the channel is an asynchronous one and false if it is not.
	 */
	public boolean isAsync() {
		return true;
	}

	public void close() throws java.io.IOException {
		_jmsC.closeConnection();
	}

	/**
	 * Serialises the bag and sends it to the input queue. Returns the correlation id under which
	 * the message went out, or null when nothing was sent. Throws IOException when any step threw.
	 */
	public byte[] write(PropertyBag pbRequest, byte[] baCorrelationId) throws java.io.IOException {
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		byte[] baRet = null;
		try {
			pbRequest.write(baos);
			baRet = _jmsC.sendMessage(baCorrelationId, baos.toByteArray(), _sQIn, _sQReply);
		} catch (Exception ex) {
			java.io.IOException ioe = new java.io.IOException(ex.getMessage());
			ioe.initCause(ex);
			throw ioe;
		}
		return baRet;
	}

	/**
	 * Retrieve the property bag matching a correlation id from the output queue.
	 *
	 * @param baCorrelationId
	 *            the identifier, which must match exactly with the correlation id returned by the write call.
	 * @return the property bag received, or null if no data was retrieved.
	 * @exception java.io.IOException
	 *                if the read failed due to an IO problem
	 * @exception TimeoutException
	 *                if the read failed due to a timeout
	 */
	public PropertyBag read(byte[] baCorrelationId) throws java.io.IOException,
			TimeoutException {
		java.io.ByteArrayInputStream bais;
		PropertyBag pbRet = null;
		// Returns null without reading when the correlation id is null, the output queue is empty
		// or the session cannot be set up. When no message arrives in time it throws
		// TimeoutException.
		byte[] baData = _jmsC.retrieveMessage(baCorrelationId, _sQOut, _iTimeOut);
		if (baData != null) {
			ChannelTrace.CHANNEL.debug(new String(baData));
			ChannelTrace.CHANNEL.debug("Data length : " + baData.length);
			ChannelTrace.CHANNEL.debug(Integer.toString(new String(baData).length()));
			bais = new java.io.ByteArrayInputStream(baData);
			pbRet = new PropertyBag(bais);
		}
		return pbRet;
	}

	public void writeObject(Object Message) throws java.io.IOException {
	}

	public Object readObject() throws java.io.IOException {
		return null;
	}

	/**
	 * Sets the timeout for subsequent read calls to the specified value (in milliseconds).
	 *
	 * If the timeout is set to 0 (the default value) then blocking reading is assumed with no timeout.
	 *
	 * @param iTimeout
	 *            the timeout (in milliseconds)
	 */
	public void setTimeout(int iTimeout) {
		ChannelTrace.CHANNEL.debug("Set Socket Timeout to : " + iTimeout + " for channel "
				+ "'" + getName() + "'");
		// The timeout applies only to later reads. A value of 0 makes the JMS receive wait without
		// limit.
		_iTimeOut = iTimeout;
	}

	/**
	 * Returns the timeout set for the channel.
	 *
	 * @return the timeout set for the channel
	 */
	public int getTimeout() {
		return _iTimeOut;
	}

	/**
	 * Stream access is only offered by socket channels. This channel moves whole messages instead.
	 */
	public java.io.OutputStream getOutputStream() throws ChannelException {
		throw new ChannelException("Channel type must be SSL or TCP");
	}

	public java.io.InputStream getInputStream() throws ChannelException {
		throw new ChannelException("Channel type must be SSL or TCP");
	}
}
