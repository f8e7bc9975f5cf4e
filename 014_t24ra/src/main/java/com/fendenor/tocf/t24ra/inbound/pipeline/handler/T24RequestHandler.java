/*
 * Extends the inbound handler with per-channel transaction cleanup on a T24Context. Closing a
 * channel drops the ExecutionContext stored for it, and a failed write rolls back that channel's
 * transaction through the context's XATerminator. The context is also kept in its own field with
 * its T24 type, so these calls need no cast.
 */
package com.fendenor.tocf.t24ra.inbound.pipeline.handler;

import com.fendenor.tocf.framework.inbound.pipeline.handler.InboundRequestHandler;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;

import java.util.logging.Logger;

import javax.resource.spi.work.ExecutionContext;
import javax.transaction.xa.XAException;

import org.jboss.netty.channel.group.ChannelGroup;

public class T24RequestHandler extends InboundRequestHandler {

	private static final Logger logger = Logger
			.getLogger(T24RequestHandler.class.getName());
	private T24Context pipelineContext = null;

	public T24RequestHandler(ChannelGroup channelGroup, T24Context pipelineContext) {
		super(channelGroup, pipelineContext);
		this.pipelineContext = pipelineContext;
	}

	public void handleClose(Integer channelId) {
		pipelineContext.removeExecutionContext(channelId);
	}
	
	/**
	 * Rolls back the stored context's Xid but does not remove the context; only handleClose does
	 * that. An XAException from rollback reaches the caller, and the log line is then skipped.
	 */
	public void handleWriteFailure(Integer channelId) throws XAException {
		ExecutionContext execContext = pipelineContext.getExecutionContext(channelId);
		pipelineContext.getXATerminator().rollback(execContext.getXid());
		logger.info("Transaction " + execContext.getXid() + " has been rolled back.");
	}
}
