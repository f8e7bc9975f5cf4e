/*
 * Holds one queue manager connection built from an MQMDef, plus a last-used time that isExpired
 * compares against a ten-minute window. The constructor calls reconnect, which closes any previous
 * manager, copies host, port and channel into the process-wide MQEnvironment settings, then opens
 * a new MQQueueManager by name; those settings must be set just before the construction because
 * they are shared by every connection.
 */
package com.fendenor.tocf.channels.mq;

import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;
import com.fendenor.tocf.channels.ChannelTrace;

/**
 * MQMConnection
 * 
 * Wraps around a MQ Queue Manager connection.
 */

public class MQMConnection {

	private MQQueueManager _qMgr = null;
	private MQMDef _mqmDef = null;
	private long _timeLastUsed = 0;
	/**
	 * 10 * 60 * 1000 = 600000 ms, i.e. ten minutes of idleness before isExpired reports true.
	 */
	private static final long TIME_OUT_RELEASE = 10 * 60 * 1000;

	public void finalize() {
		this.Disconnect();
		this._qMgr = null;
	}

	public MQQueueManager getMQManager() {
		ChannelTrace.CHANNEL.debug(new StringBuffer().append("get MQ Manager ").append(_qMgr).toString());
		return (_qMgr);
	}

	public void reconnect() throws MQException {
		if (ChannelTrace.CHANNEL.isDebugEnabled())
			ChannelTrace.CHANNEL.debug("reconnet");
		try {
			// On the first call from the constructor _qMgr is still null; the resulting exception
			// is swallowed by the catch below.
			_qMgr.disconnect();
			_qMgr.close();
		} catch (Exception e) {
			/* Ignore */
		}
		MQException.log = null;
		MQEnvironment.hostname = _mqmDef.getMQHostName();
		MQEnvironment.port = _mqmDef.getMQPortNo();
		MQEnvironment.channel = _mqmDef.getMQChannel();

		_qMgr = new MQQueueManager(_mqmDef.getMQQueueManager());
	}

	public MQMConnection(MQMDef def) throws com.ibm.mq.MQException {

		_mqmDef = def;
		reconnect();
	}

	public void setTimeLastUsed(long l) {
		_timeLastUsed = l;
	}

	public boolean isExpired() {
		// With _timeLastUsed left at 0, this is true for any current clock, so a connection counts
		// as expired until setTimeLastUsed is called.
		return ((_timeLastUsed + TIME_OUT_RELEASE) < System
				.currentTimeMillis());
	}

	public MQMDef getMQMDef() {
		return (_mqmDef);
	}

	public void Disconnect() {
		if (ChannelTrace.CHANNEL.isDebugEnabled())
			ChannelTrace.CHANNEL.debug("disconnect");
		try {
			_qMgr.disconnect();
			_qMgr.close();
		} catch (Exception e) {
			/* Ignore */
		}

	}

}
