package com.fendenor.tocf.channels;

import com.fendenor.tocf.propertybag.PropertyBag;
import com.fendenor.tocf.security.TCSecurityException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This class presents an abstract view of a generic TCCF
 * communication channel.
 *
 */
public abstract class Channel implements Serializable {

	/**
	 * Factory-built channels get these values from the ChannelDef. The retry interval is passed
	 * through without unit conversion, unlike the timeout.
	 */
	private int _nRetryCount = 0;
	private int	_nRetryInterval	= 60;

	/**
	 * -1 means not set. ChannelDef turns a zero or negative pool size into -1 before it reaches
	 * here.
	 */
	private int	_nMaxPool = -1;
	private int	_nMinPool = -1;
	/**
	 * A factory-built channel always gets the ChannelDef time alive in milliseconds, which is
	 * 120000 when the configuration gives none.
	 */
	private int _nTimeAlive = -1;

	/**
	 * Channel's name.
	 */
	private String m_strName = "";

	/*
	 * the next variables concern Authentification service
	 */
	private String _sLoginContext = null;
	/**
	 * Becomes true only in setLoginContext and is never cleared.
	 */
	private boolean _bAuthent = false;

	/**
	 * Constructor
	 */
	public Channel() {
		super();
	}

	/**
	 * Determines whether or not the channel is asynchronous
	 */
	public abstract boolean isAsync();

	/**
	 * Closes the channel
	 *
	 * @throws IOException
	 *             If the channel cannot be closed
	 */
	public abstract void close() throws IOException;

	/**
	 * Writes the propertybag to the channel
	 *
	 * @param bag
	 *            the propertybag
	 * @param messageID
	 *            the ID the reply is matched by, where the channel uses one
	 * @throws IOException
	 *             If the data cannot be written to the channel
	 */
	public abstract byte[] write(PropertyBag bag, byte[] messageID)
			throws java.io.IOException;

	/**
	 * Reads data from the channel and populates the propertybag
	 *
	 * @param messageID
	 *            the ID of the awaited reply, where the channel uses one
	 * @throws IOException
	 *             If data cannot be read from the channel
	 * @throws TimeoutException
	 *             If the request times out
	 */
	public abstract PropertyBag read(byte[] messageID) throws java.io.IOException,
			TimeoutException;

	/**
	 * Writes an object to the channel
	 *
	 * @param obj
	 *            the object
	 * @throws IOException
	 *             If the object cannot be written to the channel
	 */
	public abstract void writeObject(Object obj) throws java.io.IOException;

	/**
	 * Reads an object from the channel
	 *
	 * @throws IOException
	 *             If the object cannot be read from the channel
	 */
	public abstract Object readObject() throws java.io.IOException;

	/**
	 * Setter for minimum pool number
	 */
	public void setMinPool(int n) {
		_nMinPool = n;
	}

	/**
	 * Getter for minimum pool number
	 */
	public int getMinPool() {
		return _nMinPool;
	}

	/**
	 * Setter for time alive int
	 */
	public void setTimeAlive(int n) {
		_nTimeAlive = n;
	}

	/**
	 * Getter for time alive int
	 */
	public int getTimeAlive() {
		return _nTimeAlive;
	}

	/**
	 * Setter for maximum pool number
	 */
	public void setMaxPool(int n) {
		_nMaxPool = n;
	}

	/**
	 * Getter for maximum pool number
	 */
	public int getMaxPool() {
		return _nMaxPool;
	}

	/**
	 * Setter for retry count
	 */
	public void setRetryCount(int n) {
		_nRetryCount = n;
	}

	/**
	 * Setter for retry interval
	 */
	public void setRetryInterval(int n) {
		_nRetryInterval = n;
	}

	/**
	 * Getter for retry count
	 */
	public int getRetryCount() {
		return _nRetryCount;
	}

	/**
	 * Getter for retry interval
	 */
	public int getRetryInterval() {
		return _nRetryInterval;
	}

	/**
	 * Setter for the connection timeout
	 */
	public abstract void setTimeout(int iTimeout);

	/**
	 * Getter for the connection timeout
	 */
	public abstract int getTimeout();

	/**
	 * Getter for the channel's name
	 *
	 * @return The channel's name
	 */
	public final String getName() {
		return m_strName;
	}

	/**
	 * Setter for the channel's name
	 */
	public final void setName(String strName) {
		// ChannelFactory sets this to the name the channel was looked up by.
		m_strName = strName;
	}

	/**
	 * Set authentification configuration file
	 *
	 * @param strLoginContext
	 *            login context
	 * @throws TCSecurityException
	 */
	public final void setLoginContext(String strLoginContext)
			throws TCSecurityException {
		// The flag is set whatever the argument, so after a call with null, isAuthent returns true
		// while getLoginContext throws.
		_sLoginContext = strLoginContext;
		_bAuthent = true;
		ChannelTrace.CHANNEL.info(" SecurityService setted to "
				+ strLoginContext);
	}

	/**
	 * Is authentification setted?
	 *
	 * @return boolean
	 */
	public final boolean isAuthent() {
		return _bAuthent;
	}

	/**
	 * return the login context encapsulated by this channel
	 *
	 * @return String
	 * @throws ChannelException
	 */
	public final String getLoginContext() throws ChannelException {
		// A channel with no login context makes callers handle a ChannelException, never a null.
		if (_sLoginContext != null) {
			return _sLoginContext;
		} else {
			throw new ChannelException(
					" No Loging context setted for this channel : "
							+ m_strName);
		}
	}

	/**
	 * Creates an output stream that may be used to send data to the channel
	 *
	 * @throws ChannelException
	 *             If the output stream cannot be created
	 */
	public abstract OutputStream getOutputStream() throws ChannelException;

	/**
	 * Creates an input stream that may be used to read data from the channel
	 *
	 * @throws ChannelException
	 *             If the input stream cannot be created
	 */
	public abstract InputStream getInputStream() throws ChannelException;
	
}
