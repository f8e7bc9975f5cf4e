package com.fendenor.tocf.channels.ssl;

import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The transport definition for a channel for an SSL transport.
 */
public class SSLTransportDef extends TransportDef {

	/** the tag name delimiting the bits that are specific to a stream acceptor */
	private static final String TAG_ACCEPTOR = "ACCEPTOR";

	/** the tag name delimiting the backlog of a stream acceptor */
	private static final String TAG_BACKLOG = "BACKLOG";

	/**
	 * the tag name delimiting the bits that are specific to a stream initiator
	 */
	private static final String TAG_INITIATOR = "INITIATOR";

	/** the tag name delimiting the hostname in the definition */
	private static final String TAG_HOSTNAME = "HOSTNAME";

	/** the tag name delimiting the port in the definition */
	private static final String TAG_PORT = "PORT";

	/**
	 * the tag name delimiting the timeout value (in seconds) on the socket
	 * connect call.
	 */
	private static final String SOCKET_CONNECT_TIMEOUT = "SOCKETCONNECTTIMEOUT";

	/** the hostname (if any) in the definition */
	private String m_strHostname = null;

	/** the port in the definition */
	private int m_iPort = -1;

	/** the backlog (if specified) for the acceptor, or a default */
	private int m_iBacklog = 50;

	/**
	 * the timeout value on the socket connect call, in milliseconds. (-1 if
	 * not specified)
	 */
	private int socketConnectTimeout = -1;

	/**
	 * the constructor, which parses the channel definition
	 * 
	 * @param channelElement
	 *            the Xml Element containing the channel definition.
	 */
	public SSLTransportDef(Element channelElement)
			throws IllegalArgumentException {
		// Parsing happens during construction, so a definition with a missing or invalid value
		// never yields an instance and throws IllegalArgumentException instead.
		super();

		// Parse the XML
		parseXml(channelElement);
	}

	/**
	 * The getter for the host name. CAN BE NULL
	 * 
	 * @return the hostname in the definition.
	 */
	public String getHostname() {
		return m_strHostname;
	}

	/**
	 * The "parameter" to the protocol.
	 * 
	 * @param hostname -
	 *            the host name to set. CANNOT BE NULL
	 */
	private void setHostname(String hostname) throws IllegalArgumentException {
		if (null == hostname) {
			throw new IllegalArgumentException("Host name cannot be null");
		} else {
			// The stored name is always trimmed and never null once set.
			m_strHostname = hostname.trim();
		}
	}

	/**
	 * The port (as an integer)
	 * 
	 * @return the port in the definition.
	 */
	public int getPort() {
		return m_iPort;
	}

	/**
	 * The "parameter" to the protocol.
	 * 
	 * @param port -
	 *            the port to set. CANNOT BE <0 OR >65535
	 */
	private void setPort(int port) throws IllegalArgumentException {
		// Port 0 passes this check; only values outside 0..65535 are rejected.
		if (port < 0) {
			throw new IllegalArgumentException("Port cannot be < 0");
		} else if (port > 65535) {
			throw new IllegalArgumentException("Port cannot be > 65535");
		} else {
			m_iPort = port;
		}
	}

	/**
	 * The backlog
	 * 
	 * @return the backlog in the definition.
	 */
	public int getBacklog() {
		return m_iBacklog;
	}

	/**
	 * The backlog defining the limit on the listener for the acceptor.
	 * 
	 * @param backlog -
	 *            the backlog to set. CANNOT BE <=0 OR >65535
	 */
	private void setBacklog(int backlog) throws IllegalArgumentException {
		if (backlog <= 0) {
			throw new IllegalArgumentException("Port cannot be <= 0");
		} else if (backlog > 65535) {
			throw new IllegalArgumentException("Port cannot be > 65535");
		} else {
			m_iBacklog = backlog;
		}
	}

	/**
	 * Sets the timeout on the socket connect call. The timeout shall be
	 * expressed in milliseconds.
	 * 
	 * @param _socketConnectTimeout The socketConnectTimeout to set.
	 */
	public void setSocketConnectTimeout(int _socketConnectTimeout)
			throws IllegalArgumentException {

		// Zero is accepted. Only the -1 default means "not specified", and SSLChannel skips
		// setSoTimeout for negative values.
		if (_socketConnectTimeout < 0) {
			throw new IllegalArgumentException("Timeout cannot be < 0");
		} else {
			socketConnectTimeout = _socketConnectTimeout;
		}
	}

	public int getSocketConnectTimeout() {
		return socketConnectTimeout;
	}

	/**
	 * Parses the XML descriptor for the channel.
	 * 
	 * @param xmlCfgFile
	 *            the Xml Element containing the channel definition.
	 * 
	 */
	protected void parseXml(Element xmlCfgFile) throws IllegalArgumentException {

		NodeList nl = xmlCfgFile.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element e = (Element) nl.item(i);
				// Only direct child elements are examined and unknown tags are ignored. A repeated
				// tag overwrites the earlier value.
				if (e.getTagName().equals("CONSUMER")) {
					parseXmlConsumer(e);
				} else if (e.getTagName().equals("SUPPLIER")) {
					parseXmlSupplier(e);
				} else if (e.getTagName().equals(TAG_PORT)) {
					String sPort = XmlUtilities.getText(e);
					try {
						// An empty or non-numeric value is reported as IllegalArgumentException
						// rather than NumberFormatException.
						setPort(Integer.valueOf(sPort.trim()).intValue());
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException(
								"The port is NOT an integer");
					}
				} else if (e.getTagName().equals(SOCKET_CONNECT_TIMEOUT)) {
					String sSocketConnectTimeout = XmlUtilities.getText(e);
					try {
						int timeout = Integer.valueOf(
								sSocketConnectTimeout.trim()).intValue();
						// The XML value is in seconds and is stored in milliseconds, e.g. 30
						// becomes 30000. Values above 2147483 seconds overflow int before the
						// setter checks them.
						setSocketConnectTimeout(timeout * 1000);
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException(
								"The socketConnectTimeout is NOT an integer");
					}
				}
			}
		}
		// now verify that we have got everything we need.
		if (getPort() == -1) {
			throw new IllegalArgumentException("Port undefined");
		}
	}

	/**
	 * Parses the XML descriptor for the initiator of the SSL channel.
	 * 
	 * @param xmlCfgFile
	 *            the Xml Element containing the initiator definition.
	 * 
	 */
	private void parseXmlInitiator(Element xmlCfgFile)
			throws IllegalArgumentException {

		NodeList nl = xmlCfgFile.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element e = (Element) nl.item(i);
				if (e.getTagName().equals(TAG_HOSTNAME)) {
					setHostname(XmlUtilities.getText(e).trim());
				}
			}
		}
		// now verify that we have got everything we need.
		if (null == getHostname()) {
			throw new IllegalArgumentException("Host name undefined");
		}
	}

	/**
	 * Parses the XML descriptor for the acceptor of the SSL channel.
	 * 
	 * @param xmlCfgFile
	 *            the Xml Element containing the acceptor definition.
	 * 
	 */
	private void parseXmlAcceptor(Element xmlCfgFile)
			throws IllegalArgumentException {

		NodeList nl = xmlCfgFile.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element e = (Element) nl.item(i);
				// Without a BACKLOG child, the default of 50 is kept.
				if (e.getTagName().equals(TAG_BACKLOG)) {
					String sPort = XmlUtilities.getText(e);
					try {
						setBacklog(Integer.valueOf(sPort.trim()).intValue());
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException(
								"The backlog is NOT an integer");
					}
				}
			}
		}
	}

	/**
	 * Parses the XML descriptor for the consumer of the SSL channel.
	 * 
	 * @param xmlCfgFile
	 *            the Xml Element containing the consumer definition.
	 * 
	 */
	private void parseXmlConsumer(Element xmlCfgFile)
			throws IllegalArgumentException {

		NodeList nl = xmlCfgFile.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element e = (Element) nl.item(i);
				if (e.getTagName().equals(TAG_ACCEPTOR)) {
					parseXmlAcceptor(e);
					// The mode is set only after the section parses, so an invalid section leaves
					// the mode untouched. If both ACCEPTOR and INITIATOR appear, the one that
					// comes later wins.
					setMode(0);
				} else if (e.getTagName().equals(TAG_INITIATOR)) {
					parseXmlInitiator(e);
					setMode(1);
				} else if (e.getTagName().equals("MAX_SESSION")) {
					String sPort = XmlUtilities.getText(e);
					try {
						setMaxSessionCount(Integer.valueOf(sPort.trim()));
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException(
								"The max session is NOT an integer");
					}
				}
			}
		}
	}

	/**
	 * Parses the XML descriptor for the supplier of the channel.
	 * 
	 * @param xmlCfgFile
	 *            the Xml Element containing the supplier definition.
	 * 
	 */
	private void parseXmlSupplier(Element xmlCfgFile)
			throws IllegalArgumentException {

		NodeList nl = xmlCfgFile.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i) instanceof Element) {
				Element e = (Element) nl.item(i);
				// the supplier's mode is the opposite of the consumer's
				if (e.getTagName().equals(TAG_ACCEPTOR)) {
					parseXmlAcceptor(e);
					// An acceptor gives the supplier mode 1, where the same section gives a
					// consumer mode 0.
					setMode(1);
				} else if (e.getTagName().equals(TAG_INITIATOR)) {
					parseXmlInitiator(e);
					setMode(0);
				}
			}
		}
	}
}
