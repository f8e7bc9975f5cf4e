/*
 * Handles every connection with one shared instance, so per-connection facts live in the channel
 * group, keyed by channel id, rather than in fields. A request's execute either returns a reply,
 * which is written at once, or returns null. In that case the request later calls handleResponse
 * with the same channel id, which finds the channel in the group. Writes are asynchronous. A
 * failed write, a closed connection and a caught exception each end in an overridable hook or a
 * close.
 */
package com.fendenor.tocf.framework.inbound.pipeline.handler;

import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.framework.inbound.protocol.InboundRequest;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAException;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.group.ChannelGroup;

/**
 * Last handler of every inbound connection: executes each decoded request and writes its reply, now or
 * later through handleResponse. Subclasses hook into a closed connection and a failed write.
 */
@ChannelHandler.Sharable
public class InboundRequestHandler extends SimpleChannelUpstreamHandler implements RequestHandler {

	private static final Logger logger = Logger.getLogger(InboundRequestHandler.class.getName());

	/**
	 * Every opened connection is added here, and the lookup by channel id for late replies depends
	 * on it.
	 */
	protected ChannelGroup channelGroup;
	protected PipelineContext pipelineContext;

	public InboundRequestHandler(ChannelGroup channelGroup, PipelineContext pipelineContext) {
		this.channelGroup = channelGroup;
		this.pipelineContext = pipelineContext;
	}

	@Override
	public void channelOpen(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		// Netty's default channel group drops a channel once it closes, so find no longer returns
		// it afterwards.
		channelGroup.add(e.getChannel());
		super.channelOpen(ctx, e);
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		// The object decoder must have produced an InboundRequest. Any other type throws here and
		// ends in exceptionCaught, which closes the connection.
		InboundRequest request = (InboundRequest) e.getMessage();
		// Passes this handler so the request can reply later through handleResponse.
		InboundResponse response = request.execute(e.getChannel().getId(), pipelineContext, this);
		if (response != null) {
			write(e.getChannel(), response);
		}
	}

	@Override
	public void handleResponse(Integer channelId, InboundResponse response) throws RequestHandlerException {
		Channel channel = channelGroup.find(channelId);
		// A connection not in the group, or found but no longer connected, is reported to the
		// caller instead of being written to.
		if (channel == null || !channel.isConnected()) {
			throw new RequestHandlerException("Connection " + channelId + " is closed");
		}
		write(channel, response);
	}

	private void write(final Channel channel, InboundResponse response) {
		// The write completes later, and the listener runs once it succeeds or fails.
		channel.write(response).addListener(new ChannelFutureListener() {
			public void operationComplete(ChannelFuture future) {
				if (!future.isSuccess()) {
					try {
						handleWriteFailure(channel.getId());
					} catch (XAException ex) {
						logger.log(Level.SEVERE, "Failed to handle the write failure on connection " + channel.getId(), ex);
					}
				}
			}
		});
	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		// Runs the hook before passing the event on.
		handleClose(e.getChannel().getId());
		super.channelClosed(ctx, e);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		logger.log(Level.WARNING, "Inbound connection " + e.getChannel().getId() + " failed, closing it", e.getCause());
		// Closing the channel fires channelClosed, so handleClose also runs for this connection.
		e.getChannel().close();
	}

	/**
	 * Called when the connection with this channel id has closed.
	 */
	public void handleClose(Integer channelId) {
	}

	/**
	 * Called when a reply could not be written to the connection with this channel id.
	 */
	public void handleWriteFailure(Integer channelId) throws XAException {
	}
}
