package com.fendenor.tocf.channels.mq;

import com.fendenor.tocf.channels.ChannelTrace;

import java.util.HashMap;
import java.util.Iterator;

/**
 * MQMFactory
 * 
 * Factory class for MQMConnection objects
 */

public class MQMFactory {

	/**
	 * Keys are the definition text plus "_n", for example "mqhost(1414)/QM1/CH1_0". Each slot
	 * holds one idle connection.
	 */
	private static HashMap QManagers = new HashMap(); // pool of MQM connections
	private static boolean bDisconnecting = false;

	/**
	 * Returns a Queue Manager from the pool, or else creates a brand new
	 * one. The get is Synch to avoid unecessary duplication of manager
	 * 
	 * @param def
	 *            Queue definition to retrieve queue for
	 * @return MQM
	 */
	public static synchronized MQMConnection getMQM(MQMDef def)
			throws com.ibm.mq.MQException {

		MQMConnection qMgr = null;
		int nCount = 0;
		// Takes the lowest occupied slot, checking _0 through _20. If all are empty, a new
		// connection is created.
		while (((qMgr = (MQMConnection) QManagers.remove(def.toString() + "_"
				+ nCount)) == null)
				&& (nCount < 20)) {
			nCount++;
		}
		if (qMgr == null) {
			// does not already exist

			try {
				if (ChannelTrace.CHANNEL.isDebugEnabled())
					ChannelTrace.CHANNEL.debug("Creating new MQMConnection");
								
				qMgr = new MQMConnection(def);
			} catch (com.ibm.mq.MQException me) {
				ChannelTrace.CHANNEL.error(me);
				throw me;
			}
		}
		// A pooled connection that has dropped is reconnected before being handed out.
		if (!qMgr.getMQManager().isConnected())
			qMgr.reconnect();
		return (qMgr);
	}

	/**
	 * Returns a Queue Manager to the pool
	 */
	public static synchronized void releaseMQM(MQMConnection connector) {

		int nCount = 0;
		if (ChannelTrace.CHANNEL.isDebugEnabled())
			ChannelTrace.CHANNEL.debug("Release a MQMConnection ");
		while ((QManagers.containsKey(connector.getMQMDef().toString() + "_"
				+ nCount))
				&& (nCount < 40)) {
			nCount++;
		}
		// Only slots 0 to 19 are pooled. Beyond that, or once closeAll has run, the connection is
		// disconnected instead.
		if ((nCount < 20) && (!bDisconnecting)) {
			connector.setTimeLastUsed(System.currentTimeMillis());
			QManagers.put(connector.getMQMDef().toString() + "_"
					+ String.valueOf(nCount), connector);
		} else {
			connector.Disconnect();
		}

	}

	/**
	 * Closes all Queue Managers
	 */
	public static synchronized void closeAll() {
		// Set first so that releases arriving after this point disconnect rather than refill the
		// pool.
		bDisconnecting = true;
		for (Iterator<MQMConnection> it =  QManagers.values().iterator(); it.hasNext();) {
									
			it.next().Disconnect();
		}

	}
}
