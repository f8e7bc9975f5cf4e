package com.fendenor.tocf.framework.inbound.pipeline.handler;

import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

/**
 * Writes a reply to the inbound connection with the given channel id.
 */
public interface RequestHandler {

	public void handleResponse(Integer channelId, InboundResponse response) throws RequestHandlerException;
}
