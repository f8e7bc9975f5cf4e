package com.fendenor.tocf.channels.mq;

import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;

/** Defines a Queue Manager entity */

public class MQMDef {
	private String _MQHostName = "";
	private String _MQChannel = "";
	private String _MQQueueManager = "";
	private int _MQPortNo = 1414;

	/**
	 * MQMFactory also uses this text as the pool key, so definitions with equal text share pooled
	 * connections.
	 */
	public String toString() {
		return _MQHostName + "(" + _MQPortNo + ")" + "/" + _MQQueueManager
				+ "/" + _MQChannel;
	}

	/**
	 * Expects HOST/QUEUEMANAGER/CHANNEL, where HOST may carry a port as "mqhost(1415)". With fewer
	 * than two slashes every field keeps its default, and the channel takes everything after the
	 * second slash.
	 */
	public MQMDef(String sEntity) throws Exception {
		// Format is <HOSTNAME>/<QUEUEMANAGER>/<MQCHANNEL>
		int n1 = sEntity.indexOf("/");
		int n2 = -1;
		if (n1 >= 0)
			n2 = sEntity.indexOf("/", n1 + 1);
		if (n2 > 0) {
			setMQHostName(sEntity.substring(0, n1));
			setMQQueueManager(sEntity.substring(n1 + 1, n2));
			setMQChannel(sEntity.substring(n2 + 1));
		}

	}

	/**
	 * Constructor taking XML as input. Reads the MQCHANNEL, MQHOST and
	 * MQMANAGER tags under the given element; if several of the same tags are
	 * supplied, then the first will be taken.
	 * 
	 * @param element
	 */
	public MQMDef(XMLElement element) {

		setMQChannel(xmlParser.getXMLElements(element, "MQCHANNEL")[0]
				.toString());
		setMQHostName(xmlParser.getXMLElements(element, "MQHOST")[0]
				.toString());
		setMQQueueManager(xmlParser.getXMLElements(element, "MQMANAGER")[0]
				.toString());
	}

	public String getMQHostName() {
		return (_MQHostName);
	}

	public int getMQPortNo() {
		return (_MQPortNo);
	}

	public String getMQChannel() {
		return (_MQChannel);
	}

	public String getMQQueueManager() {
		return (_MQQueueManager);
	}

	/**
	 * "mqhost(1415)" gives host "mqhost" and port 1415. With no brackets, a "(" in first position
	 * or a non-numeric port, the port falls back to 1414.
	 */
	public void setMQHostName(String s) {

		String sHostName = s;
		String sPortNo = null;
		int nPos1 = -1;
		int nPos2 = -1;
		int nPort = 1414;
		nPos1 = s.indexOf("(");
		if (nPos1 > 0)
			nPos2 = s.indexOf(")", nPos1);
		if ((nPos1 > 0) && (nPos2 > 0)) {
			sPortNo = s.substring(nPos1 + 1, nPos2);
			sHostName = s.substring(0, nPos1);
		}
		if (sPortNo != null) {
			try {
				nPort = Integer.parseInt(sPortNo);
			} catch (Exception e) {}
		}
		_MQPortNo = nPort;
		_MQHostName = sHostName;
	}

	public void setMQChannel(String s) {
		_MQChannel = s;
	}

	public void setMQQueueManager(String s) {
		_MQQueueManager = s;
	}

}
