/*
 * STAND-IN, not the real RendezVous library: turns the value of a user-type field into bytes
 * (registered with TibrvMsg.setHandlers).
 */
package com.tibco.tibrv;

public interface TibrvMsgEncoder
{
	boolean canEncode(short type, Object data);

	byte[] encode(short type, Object data);
}
