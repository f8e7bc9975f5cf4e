/*
 * Reads a JMS transport definition from a DOM element into fields that callers read through
 * getters. The constructor passes the element to parseXml, which walks only its direct element
 * children, matches tag names exactly and case-sensitively, and hands CONSUMER and JNDI children
 * to the two private parsers. Each parser gathers values in locals and copies them into the fields
 * after its loop. A tag that never appears leaves its field null, and a repeated tag keeps the
 * value of its last occurrence.
 */
package com.fendenor.tocf.channels.jms;

import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JMSTransportDef extends TransportDef {

	private static final String TAG_INQUEUE = "INPUT_QUEUE";

	private static final String TAG_OUTQUEUE = "OUTPUT_QUEUE";

	private static final String TAG_REPQUEUE = "REPLY_QUEUE";

	private static final String TAG_TRANSACTIONAL = "TRANSACTIONAL";

	private static final String TAG_JNDICTX_NAME = "FACTORY_NAME";

	private static final String TAG_JNDICTX_FACTORY = "INITIAL_FACTORY";

	private static final String TAG_JNDICTX_URL = "PROVIDER_URL";

	private static final String TAG_JNDICTX_SECPRIN = "SECURITY_PRINCIPAL";

	private static final String TAG_JNDICTX_SECCRED = "SECURITY_CREDENTIALS";

	private static final String TAG_TIMEOUT = "TIMEOUT";

	private static final String TAG_JNDI = "JNDI";

	private static final String TAG_JNDICTX = "CONTEXT";

	/**
	 * Stays 0 unless a TIMEOUT child holds text that Integer.parseInt accepts.
	 */
	private int _iTimeout = 0;

	private String _sQSupplier = null;

	private String _sQConsumer = null;

	private String _sQReply = null;

	private boolean _bTransactional = false;

	private String _sJNDICtxName = null;

	private String _sJNDICtxFactory = null;

	private String _sJNDICtxURL = null;

	private String _sJNDICtxSecPrin = null;

	private String _sJNDICtxSecCred = null;

	/**
	 * The element is parsed at once, so the getters return parsed values as soon as the object
	 * exists.
	 */
	public JMSTransportDef(Element xeTransport) throws IllegalArgumentException {
		parseXml(xeTransport);
	}

	public String getSupplierQueue() {
		return _sQSupplier;
	}

	public String getConsumerQueue() {
		return _sQConsumer;
	}

	public String getReplyQueue() {
		return _sQReply;
	}

	public boolean getTransactional() {
		return _bTransactional;
	}

	public String getJNDICtxName() {
		return _sJNDICtxName;
	}

	public String getJNDICtxFactory() {
		return _sJNDICtxFactory;
	}

	public String getJNDICtxURL() {
		return _sJNDICtxURL;
	}

	public String getJNDICtxSecurityPrincipal() {
		return _sJNDICtxSecPrin;
	}

	public String getJNDICtxSecurityCredentials() {
		return _sJNDICtxSecCred;
	}

	/**
	 * Children other than the five tags tested here, such as SUPPLIER, are skipped without error.
	 * Text nodes and comments are skipped too.
	 */
	protected void parseXml(Element element) throws IllegalArgumentException {
		Element elementCurrent = null;
		String sQSupplier = null;
		String sTransactional = null;
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (!(nl.item(i) instanceof Element)) {
				continue;
			}
			elementCurrent = (Element) nl.item(i);

			if (elementCurrent.getTagName().equals(TAG_CONSUMER)) {
				parseXmlConsumer(elementCurrent);
			} else if (elementCurrent.getTagName().equals(TAG_JNDI)) {
				parseXmlJNDI(elementCurrent);
			} else if (elementCurrent.getTagName().equals(TAG_TIMEOUT)) {
				// Unparseable text is swallowed and the earlier value is kept. For example, "5000"
				// sets 5000, but "5s" leaves 0 when no earlier TIMEOUT set a value.
				String timeout = XmlUtilities.getText(elementCurrent);
				try {
				_iTimeout = Integer.parseInt(timeout);
				} catch(Exception e) {	}
			} else if (elementCurrent.getTagName().equals(TAG_INQUEUE)) {
				sQSupplier = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_TRANSACTIONAL)) {
				sTransactional = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			}

		}
		// Written even when no INPUT_QUEUE was found, so the supplier queue is then null.
		_sQSupplier = sQSupplier;
		// Only "true" in any letter case turns transactions on, so "TRUE" gives true and "yes"
		// gives false. A missing tag keeps the default false.
		if (sTransactional != null) {
			_bTransactional = sTransactional.equalsIgnoreCase("true");
		}
	}

	/**
	 * Each CONSUMER element replaces both consumer and reply queues. A second CONSUMER without
	 * REPLY_QUEUE therefore resets the reply queue to null.
	 */
	private void parseXmlConsumer(Element element) throws IllegalArgumentException {
		Element elementCurrent = null;
		String sQConsumer = null;
		String sQReply = null;
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (!(nl.item(i) instanceof Element))
				continue;
			elementCurrent = (Element) nl.item(i);
			if (elementCurrent.getTagName().equals(TAG_OUTQUEUE)) {
				sQConsumer = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_REPQUEUE)) {
				sQReply = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			}
		}
		try {
			_sQConsumer = sQConsumer;
			_sQReply = sQReply;
		} catch (Exception e) {
			ChannelTrace.CHANNEL.error(e);
		}
	}

	/**
	 * Reads the five JNDI context settings from the children of one JNDI element. Tags that are
	 * not listed here are ignored.
	 */
	private void parseXmlJNDI(Element element) throws IllegalArgumentException {
		Element elementCurrent = null;
		String sJNDICtxName = null;
		String sJNDICtxFactory = null;
		String sJNDICtxURL = null;
		String sJNDICtxSecPrin = null;
		String sJNDICtxSecCred = null;
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (!(nl.item(i) instanceof Element))
				continue;
			elementCurrent = (Element) nl.item(i);
			if (elementCurrent.getTagName().equals(TAG_JNDICTX_NAME)) {
				sJNDICtxName = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_JNDICTX_FACTORY)) {
				sJNDICtxFactory = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_JNDICTX_URL)) {
				sJNDICtxURL = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_JNDICTX_SECPRIN)) {
				sJNDICtxSecPrin = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			} else if (elementCurrent.getTagName().equals(TAG_JNDICTX_SECCRED)) {
				sJNDICtxSecCred = Util.emptyIfNull(XmlUtilities.getText(elementCurrent));
			}

		}
		// All five fields are overwritten together, so a later JNDI element replaces everything an
		// earlier one set, even with null.
		try {
			_sJNDICtxName = sJNDICtxName;
			_sJNDICtxFactory = sJNDICtxFactory;
			_sJNDICtxURL = sJNDICtxURL;
			_sJNDICtxSecPrin = sJNDICtxSecPrin;
			_sJNDICtxSecCred = sJNDICtxSecCred;
		} catch (Exception e) {
			ChannelTrace.CHANNEL.error(e);
		}
	}

}
