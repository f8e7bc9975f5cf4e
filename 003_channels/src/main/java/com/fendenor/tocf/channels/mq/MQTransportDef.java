/*
 * Reads an MQ channel's XML section into supplier and consumer queue manager definitions, their
 * queue names, a reply-queue setting, a timeout and an expiry. The constructor calls parseXml,
 * which walks the direct child elements, collects the supplier host, manager, queue and channel
 * itself, and hands a CONSUMER child to parseXmlConsumer. Each method then joins host, manager and
 * channel into the slash-separated string that MQMDef's string constructor splits back apart.
 */
package com.fendenor.tocf.channels.mq;

import com.fendenor.tocf.channels.ChannelTrace;
import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Instantiable class to hold XML defs for a MQ Channel. Can instantiate the Def from an XML
 * Channel section. Each section contains the XML tags and their values from the channel section.
 * 
 */

public class MQTransportDef extends TransportDef {

	private final static String TAG_MQHOST = "MQHOST";
	private final static String TAG_MQMANAGER = "MQMANAGER";
	private final static String TAG_MQQUEUE = "MQQUEUE";
	private final static String TAG_MQCHANNEL = "MQCHANNEL";
	private final static String TAG_REPLYQUEUEPARAMETERS = "REPLYQUEUEPARAMETERS";
	private final static String TAG_TIMEOUT = "TIMEOUT";
	private final static String TAG_EXPIRY = "EXPIRY";

	private final static String REPLYQUEUE_ALL = "ALL";
	private final static String REPLYQUEUE_NONE = "NONE";
	private final static String REPLYQUEUE_QM = "QMANAGER_QUEUE";
	private final static String REPLYQUEUE_QUEUE = "QUEUE";

	private MQMDef _SupplierMQ = null;
	private MQMDef _ConsumerMQ = null;
	private String _sQSupplier = null;
	private String _sQConsumer = null;
	/**
	 * Stays NONE unless the consumer section supplies REPLYQUEUEPARAMETERS; that text is stored as
	 * given and is not checked against the four constants above.
	 */
	private String _sReplyQueueParameter = REPLYQUEUE_NONE;
	/**
	 * Both defaults survive when the tag is absent or its text does not parse as an integer.
	 */
	private int _timeout = 0;

	private int _expiry = -1;

	public MQTransportDef(Element e) throws IllegalArgumentException {
		parseXml(e);
	}

	public MQMDef getSupplier() {
		return _SupplierMQ;
	}

	public String getSupplierQueue() {
		return _sQSupplier;
	}

	public MQMDef getConsumer() {
		return _ConsumerMQ;
	}

	public String getConsumerQueue() {
		return _sQConsumer;
	}

	public String getReplyParams() {
		return _sReplyQueueParameter;
	}

	public int getTimeout() {
		return _timeout;
	}

	/**
	 * @return Returns the _expiry.
	 */
	public int getExpiry() {
		return _expiry;
	}

	/* (non-Javadoc)
	 * @see com.fendenor.tocf.channels.TransportDef#parseXml(org.w3c.dom.Element)
	 */
	protected void parseXml(Element e) throws IllegalArgumentException {
		NodeList children = e.getChildNodes();
		
		String host = null;
		String manager = null;
		String queue = null;
		String channel = null;

		// Only element children are examined, so text and comment nodes are skipped; a repeated
		// tag overwrites the earlier value, so the last one wins.
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element child = (Element) children.item(i);

				if (child.getTagName().equals("CONSUMER")) {
					parseXmlConsumer(child);

				} else if (child.getTagName().equals(
						MQTransportDef.TAG_TIMEOUT)) {
					String temp = XmlUtilities.getText(child);
					try {
						// A non-numeric value such as "abc" throws here and leaves the previous
						// value in place.
						_timeout = Integer.parseInt(temp);
					} catch (Exception fe) {
						/* Ignore */
					}
				} else if (child.getTagName().equals(
						MQTransportDef.TAG_EXPIRY)) {
					String temp = XmlUtilities.getText(child);
					try {
						_expiry = Integer.parseInt(temp);
					} catch (Exception fe) {
						/* Ignore */
					}
				} else if (child.getTagName().equals(
						MQTransportDef.TAG_MQHOST)) {
					host = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(
						MQTransportDef.TAG_MQMANAGER)) {
					manager = XmlUtilities.getText(child);
				} else if (child.getTagName()
						.equals(MQTransportDef.TAG_MQQUEUE)) {
					queue = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(
						MQTransportDef.TAG_MQCHANNEL)) {
					channel = XmlUtilities.getText(child);
				}
			}

		}

		try {
			ChannelTrace.CHANNEL.debug(new StringBuffer().append("MQ SUPPLIER will be ").append(host)
					.append("/").append(manager).append("/")
					.append(channel).toString());
			// A missing tag leaves its variable null, which StringBuffer.append writes as "null",
			// e.g. "null/QM1/CH1". A host of "srv(1415)" with manager QM1 and channel CH1 gives
			// "srv(1415)/QM1/CH1", which MQMDef turns into host srv, port 1415, manager QM1 and
			// channel CH1.
			_SupplierMQ = new MQMDef(new StringBuffer().append(host).append("/").append(manager)
					.append("/").append(channel).toString());
			ChannelTrace.CHANNEL.debug(new StringBuffer().append("Supplier Queue : ").append(queue).toString());
			_sQSupplier = queue;

		} catch (Exception ex) {
			// Any failure is only logged, so the supplier fields keep whatever values they had and
			// no exception reaches the caller.
			ChannelTrace.CHANNEL.error(ex);
		}

	}

	/**
	 * Fills the consumer fields from a CONSUMER element in the same way, using only its direct
	 * children; a nested CONSUMER is not descended into.
	 */
	private void parseXmlConsumer(Element e) throws IllegalArgumentException {
		NodeList children = e.getChildNodes();
		
		String host = null;
		String manager = null;
		String queue = null;
		String channel = null;

		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element child = (Element) children.item(i);

				if (child.getTagName().equals(TAG_MQHOST)) {
					host = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(TAG_MQMANAGER)) {
					manager = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(TAG_MQQUEUE)) {
					queue = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(TAG_MQCHANNEL)) {
					channel = XmlUtilities.getText(child);
				} else if (child.getTagName().equals(
						TAG_REPLYQUEUEPARAMETERS)) {
					// Written straight to the field rather than a local, so a later
					// REPLYQUEUEPARAMETERS tag replaces an earlier one.
					_sReplyQueueParameter = XmlUtilities.getText(child);
				}
			}

		}
		try {
			ChannelTrace.CHANNEL.debug(new StringBuffer().append("ConsumerMQ will be :").append(host)
					.append("/").append(manager).append("/").append(channel)
					.toString());
			// Built the same way as the supplier definition, so missing tags again appear as the
			// text "null" in the definition.
			_ConsumerMQ = new MQMDef(new StringBuffer().append(host).append("/").append(manager)
					.append("/").append(channel).toString());
			ChannelTrace.CHANNEL.debug(new StringBuffer().append("Consumer Queue will be : ").append(queue).toString());
			_sQConsumer = queue;

		} catch (Exception ex) {
			ChannelTrace.CHANNEL.error(ex);
		}

	}

}
