/*
 * Builds the inbound listener named "T24RA" on the shared T24Context and a T24ObjectFactory, then
 * installs a T24RequestHandler.
 */
package com.fendenor.tocf.t24ra.inbound;

import com.fendenor.tocf.framework.inbound.InboundListener;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;
import com.fendenor.tocf.t24ra.inbound.pipeline.handler.T24RequestHandler;
import com.fendenor.tocf.t24ra.inbound.protocol.T24ObjectFactory;

public class T24InboundListener extends InboundListener {
	
	public T24InboundListener(T24Context pipelineContext){
		super("T24RA",pipelineContext, new T24ObjectFactory());
		// The handler gets the same context, so it sees the same endpoints and execution contexts
		// as this listener.
		pipelineFactory.setRequestHandler(new T24RequestHandler(channelGroup, pipelineContext));
	}

}
