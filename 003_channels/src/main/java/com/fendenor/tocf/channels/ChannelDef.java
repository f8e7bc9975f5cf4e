/*
 * Builds one channel definition from a CHANNEL XML element. The constructor walks the element's
 * direct children, converts and checks each known setting through private setters, and hands the
 * ADAPTER element to a transport-specific definition chosen by its TYPE child. Settings that are
 * absent keep their field defaults. Because every setter is private, the finished object is
 * read-only from outside. Construction fails with IllegalArgumentException when NAME is missing or
 * a numeric value is negative or not an integer.
 */
package com.fendenor.tocf.channels;

import com.fendenor.tocf.channels.jms.JMSTransportDef;
import com.fendenor.tocf.channels.mq.MQTransportDef;
import com.fendenor.tocf.channels.ssl.SSLTransportDef;
import com.fendenor.tocf.channels.tcp.TcpTransportDef;
import com.fendenor.tocf.channels.tibco.RendezVousTransportDef;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Contains the definition for a channel.
 * 
 */
public class ChannelDef {

	/**
	 * Adapter type names; parseXmlAdapter upper-cases the TYPE text and compares
	 * case-insensitively, so "tcp" also selects the TCP transport.
	 */
	private static final String TYPE_TCP = "TCP";
	private static final String TYPE_SSL = "SSL";
	private static final String TYPE_MQSERIES = "MQSERIES";
	private static final String TYPE_TMQ = "TMQ";
	private static final String TYPE_TIBCO_RENDEZVOUS = "TIBCO-RDV";
	private static final String TYPE_JMS = "JMS";

	/**
	 * Child tag names are compared with equals, so they are case-sensitive, unlike the adapter
	 * TYPE values.
	 */
	private static final String TAG_MAXPOOLSIZE = "MAXPOOLSIZE";
	private static final String TAG_MINPOOLSIZE = "MINPOOLSIZE";
	private static final String TAG_TIMEALIVE = "TIMEALIVE";
	private static final String TAG_ADAPTER = "ADAPTER";
	private static final String TAG_NAME = "NAME";
	private static final String TAG_TIMEOUT = "TIMEOUT";
	private static final String TAG_RETRYCOUNT = "RETRYCOUNT";
	private static final String TAG_RETRYINTERVAL = "RETRYINTERVAL";
	private static final String TAG_TYPE = "TYPE";
	private static final String TAG_AUTHENT = "LOGIN_CONTEXT";

	/**
	 * Stays null until a NAME element is seen; parseXml rejects the definition if it is still null
	 * after all children are read.
	 */
	private String m_strName = null;

	/**
	 * -1 means no pool size configured; setMaxPool and setMinPool map any value of zero or below
	 * back to -1.
	 */
	private int _nMaxPool = -1;
	private int _nMinPool = -1;
	/**
	 * Milliseconds; TIMEALIVE is given in seconds and multiplied by 1000, and a result of zero or
	 * below falls back to this 120000 default.
	 */
	private int _nTimeAlive = 120000;

	/**
	 * Connection timeout in milliseconds
	 */
	private int m_iTimeout = 120000;

	/**
	 * Taken from RETRYINTERVAL as given, with no unit conversion, unlike timeout and time alive.
	 */
	private int m_iRetryInterval = 60;
	private int m_iRetryCount = 0;

	/**
	 * Set by the first ADAPTER element whose TYPE is recognised; stays null if no recognised TYPE
	 * appears.
	 */
	private TransportDef m_transport = null;
	private String m_loginContext = null;

	public ChannelDef(Element xml) throws IllegalArgumentException {
		parseXml(xml);
	}

	public String getName() {
		return m_strName;
	}

	private void setName(String strName) throws IllegalArgumentException {
		if (null == strName) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		m_strName = strName.trim();
	}

	public int getTimeout() {
		return m_iTimeout;
	}

	public int getRetryCount() {
		return m_iRetryCount;
	}

	public int getRetryInterval() {
		return m_iRetryInterval;
	}

	public int getMaxPool() {
		return _nMaxPool;
	}

	private void setMaxPool(int n) throws IllegalArgumentException {
		// Zero and negative sizes are treated as absent rather than rejected, e.g. MAXPOOLSIZE 0
		// yields -1.
		if (n <= 0) {
			// not set
			_nMaxPool = -1;
		} else {
			_nMaxPool = n;
		}
	}

	public int getMinPool() {
		return _nMinPool;
	}

	private void setMinPool(int n) throws IllegalArgumentException {
		if (n <= 0) {
			// not set
			_nMinPool = -1;
		} else {
			_nMinPool = n;
		}
	}

	public int getTimeAlive() {
		return _nTimeAlive;
	}

	private void setTimeAlive(int n) throws IllegalArgumentException {
		if (n <= 0) {
			// default timealive : 2min
			_nTimeAlive = 120000;
		} else {
			_nTimeAlive = n;
		}
	}

	private void setTimeout(int iMillis) throws IllegalArgumentException {
		if (iMillis < 0) {
			throw new IllegalArgumentException("Timeout cannot be < 0");
		}
		m_iTimeout = iMillis;
	}

	private void setRetryCount(int i) throws IllegalArgumentException {
		if (i < 0) {
			throw new IllegalArgumentException("RetryCount cannot be < 0");
		}
		m_iRetryCount = i;
	}

	private void setRetryInterval(int i) throws IllegalArgumentException {
		if (i < 0) {
			throw new IllegalArgumentException("Retry Interval cannot be < 0");
		}
		m_iRetryInterval = i;
	}

	private void setAuthent(String loginContext) throws IllegalArgumentException {
		if (null == loginContext) {
			throw new IllegalArgumentException("Authentification configuration : Login context cannot be null");
		}
		m_loginContext = loginContext;
	}

	public String getAuthent() {
		return m_loginContext;
	}

	public TransportDef getTransportDef() {
		return m_transport;
	}

	private void setTransportDef(TransportDef transport) throws IllegalArgumentException {
		if (null == transport) {
			throw new IllegalArgumentException("Transport cannot be null");
		}
		m_transport = transport;
	}

	/*
	 * Parses the xml configuration
	 */
	private void parseXml(Element xml) throws IllegalArgumentException {
		NodeList list = xml.getChildNodes();
		// Only direct children are examined, non-element nodes are skipped and unknown tags
		// ignored; a repeated tag overwrites the earlier value.
		for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
			if (list.item(nIndex) instanceof Element) {
				Element element = (Element) list.item(nIndex);
				// Once a transport is set, later ADAPTER elements are skipped; an ADAPTER with an
				// unknown TYPE leaves it null, so a following ADAPTER is still tried.
				if (element.getTagName().equals(TAG_ADAPTER) && getTransportDef() == null) {
					parseXmlAdapter(element);
				} else if (element.getTagName().equals(TAG_NAME)) {
					setName(XmlUtilities.getText(element).trim());
				} else if (element.getTagName().equals(TAG_TIMEOUT)) {
					String value = XmlUtilities.getText(element);
					// E.g. TIMEOUT 30 becomes 30000 ms; non-integer text is rethrown as
					// IllegalArgumentException, and a negative number is rejected by setTimeout.
					try {
						// seconds to millis
						setTimeout(Integer.valueOf(value.trim()).intValue() * 1000);
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The timeout is NOT an integer");
					}
				} else if (element.getTagName().equals(TAG_RETRYCOUNT)) {
					String value = XmlUtilities.getText(element);
					try {
						setRetryCount(Integer.valueOf(value.trim()));
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The retry count is NOT an integer");
					}
				} else if (element.getTagName().equals(TAG_RETRYINTERVAL)) {
					String value = XmlUtilities.getText(element);
					try {
						setRetryInterval(Integer.valueOf(value.trim()));
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The retry interval is NOT an integer");
					}
				} else if (element.getTagName().equals(TAG_AUTHENT)) {
					// The login context text is stored without trimming, unlike the other values.
					setAuthent(XmlUtilities.getText(element));
				} else if (element.getTagName().equals(TAG_MAXPOOLSIZE)) {
					String value = XmlUtilities.getText(element);
					try {
						setMaxPool(Integer.valueOf(value.trim()));
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The maxpool is NOT an integer");
					}
				} else if (element.getTagName().equals(TAG_MINPOOLSIZE)) {
					String value = XmlUtilities.getText(element);
					try {
						setMinPool(Integer.valueOf(value.trim()));
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The minpool is NOT an integer");
					}
				} else if (element.getTagName().equals(TAG_TIMEALIVE)) {
					String value = XmlUtilities.getText(element);
					try {
						// seconds to millis
						setTimeAlive(Integer.valueOf(value.trim()).intValue() * 1000);
					} catch (NumberFormatException nfe) {
						throw new IllegalArgumentException("The timealive is NOT an integer");
					}
				}
			}
		}
		// check the values
		if (null == getName()) {
			throw new IllegalArgumentException("Name undefined");
		}
		if (null == getTransportDef()) {
		}
	}

	/**
	 * The whole ADAPTER element, not just TYPE, is passed to the chosen transport constructor so
	 * it can read its own settings; a later recognised TYPE in the same adapter replaces an
	 * earlier one.
	 */
	private void parseXmlAdapter(Element adEl) throws IllegalArgumentException {
		NodeList list = adEl.getChildNodes();
		for (int nIndex = 0; nIndex < list.getLength(); nIndex++) {
			if (list.item(nIndex) instanceof org.w3c.dom.Element) {
				Element element = (Element) list.item(nIndex);

				if (element.getTagName().equals(TAG_TYPE)) {
					// E.g. " ssl " selects the SSL transport; an unrecognised value matches no
					// branch and sets nothing.
					String strType = XmlUtilities.getText(element).trim().toUpperCase();

					if (strType.equalsIgnoreCase(TYPE_TCP)) {
						setTransportDef(new TcpTransportDef(adEl));
					} else if (strType.equalsIgnoreCase(TYPE_SSL)) {
						setTransportDef(new SSLTransportDef(adEl));
					} else if (strType.equalsIgnoreCase(TYPE_MQSERIES)) {
						setTransportDef(new MQTransportDef(adEl));
					} else if (strType.equalsIgnoreCase(TYPE_JMS)) {
						setTransportDef(new JMSTransportDef(adEl));
					} else if (strType.equalsIgnoreCase(TYPE_TIBCO_RENDEZVOUS)) {
						setTransportDef(new RendezVousTransportDef(adEl));
					}
				}
			}
		}
	}

}
