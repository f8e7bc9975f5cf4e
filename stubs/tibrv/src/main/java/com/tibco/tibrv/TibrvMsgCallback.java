/*
 * STAND-IN, not the real RendezVous library: receives the messages of a listener, on the thread
 * that dispatches the listener's queue.
 */
package com.tibco.tibrv;

public interface TibrvMsgCallback
{
	void onMsg(TibrvListener listener, TibrvMsg msg);
}
