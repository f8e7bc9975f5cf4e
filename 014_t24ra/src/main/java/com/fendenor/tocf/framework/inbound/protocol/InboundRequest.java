package com.fendenor.tocf.framework.inbound.protocol;

import com.jbase.jremote.io.JBaseSerializable;
import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.framework.inbound.pipeline.handler.RequestHandler;

/**
 * A request read from an inbound connection. execute returns the reply to write back, or null when the
 * reply is sent later through the handler.
 */
public interface InboundRequest extends JBaseSerializable {

	public InboundResponse execute(Integer channelId, PipelineContext pipelineContext, RequestHandler handler);
}
