package com.fendenor.tocf.channels;

import org.w3c.dom.Element;

/**
 * Base class for transport definitions. A subclass fills its fields from XML in parseXml. The
 * protected setters reject invalid values and keep the previous value.
 */
public abstract class TransportDef {
	/**
	 * PULL and PUSH are the only values that setMode accepts.
	 */
	protected final static int PULL = 0;

	protected final static int PUSH = 1;

	protected final static String TAG_CONSUMER = "CONSUMER";

	protected final static String TAG_SUPPLIER = "SUPPLIER";

	protected final static String TAG_MAX_SESSION = "MAX_SESSION";

	/**
	 * An Integer to limit the number of session in the pool. Defaults to <b>1</b>.
	 * 
	 */
	private int m_iMaxSessionCount = 1;

	/** The <b>url<b> of the transport */
	private String m_strUrl = "unknown://unknown";

	/** The<b> type<b> of the transport */
	private String m_strType = "UNKNOWN";

	/** The<b> mode<b> of the transport */
	private int m_iMode = PULL;

	/**
	 * Gets the maximum number of sessions which can be create on this transport.
	 * 
	 * @return The maximum session count.
	 * @see setMaxSessionCount
	 */
	public int getMaxSessionCount() {
		return m_iMaxSessionCount;
	}

	/**
	 * Sets the maximum number of session which can be create on this transport.
	 * 
	 * @param iMaxSessionCount
	 *            the maximum session count
	 * @see getMaxSessionCount
	 */
	protected void setMaxSessionCount(int iMaxSessionCount) throws IllegalArgumentException {
		// A pool needs at least one session. Zero or a negative count throws and leaves the
		// current count unchanged.
		if (iMaxSessionCount < 1) {
			throw new IllegalArgumentException("Max session count must be >= 1");
		}
		m_iMaxSessionCount = iMaxSessionCount;
	}

	/**
	 * Gets the <b>url</b> of the transport.
	 * 
	 * @return The transport url.
	 * 
	 */
	public String getUrl() {
		return m_strUrl;
	}

	/**
	 * Sets the transport <b>url</b>.
	 * 
	 * @param strUrl
	 *            the transport Provider url.
	 * @see getUrl()
	 */
	protected void setUrl(String strUrl) throws IllegalArgumentException {
		if (strUrl == null)
			throw new IllegalArgumentException("Url cannot be null");
		// The URL is stored trimmed, so whitespace around XML text is dropped. An empty string is
		// accepted.
		m_strUrl = strUrl.trim();
	}

	/**
	 * Gets the <b>type</b> of tranport.
	 * 
	 * @return The transport type.
	 * @see setType
	 */
	public String getType() {
		return m_strType;
	}

	/**
	 * Sets the <b>type</b> of the transport.
	 * 
	 * @param strType
	 *            the transport type
	 * @see getType
	 */
	protected void setType(String strType) throws IllegalArgumentException {
		if (strType == null)
			throw new IllegalArgumentException("Type cannot be null");
		m_strType = strType.trim();
	}

	/**
	 * Gets the transport <b>mode</b>.
	 * 
	 * @return The tranport mode.
	 * 
	 * @see setMode
	 */
	public int getMode() {
		return m_iMode;
	}

	/**
	 * Sets the transport <b>mode</b>.
	 * 
	 * @param iMode
	 *            the mode of the transport.
	 * 
	 * @see getMode
	 */
	protected void setMode(int iMode) throws IllegalArgumentException {
		// Any other value throws and the current mode stays as it was.
		if (iMode == PULL || iMode == PUSH) {
			m_iMode = iMode;
		} else {
			throw new IllegalArgumentException("Mode must be PULL or PUSH");
		}
	}

	/**
	 * Parse the Xml definition.
	 * 
	 * @param xeTransport the transport definition element
	 * @throws IllegalArgumentException
	 */
	protected abstract void parseXml(Element xeTransport) throws IllegalArgumentException;
}
