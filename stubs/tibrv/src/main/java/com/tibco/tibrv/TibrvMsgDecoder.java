/*
 * STAND-IN, not the real RendezVous library: turns the bytes of a user-type field back into its
 * value (registered with TibrvMsg.setHandlers).
 */
package com.tibco.tibrv;

public interface TibrvMsgDecoder
{
	Object decode(short type, byte[] bytes);
}
