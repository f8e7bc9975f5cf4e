/*
 * Builds a fresh handler chain for each accepted connection from what the listener set on the
 * factory before start. The chain holds a per-connection SSL engine when an SSL context is set,
 * then length framing, jremote object decoding and encoding, the shared executor and the request
 * handler. Incoming bytes pass the handlers in the order added and replies pass back in reverse.
 * So a reply is encoded to bytes, given its length prefix, then encrypted.
 */
package com.fendenor.tocf.framework.inbound.pipeline;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.jbase.jremote.io.ObjectFactory;
import com.fendenor.tocf.framework.inbound.pipeline.handler.InboundRequestHandler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.jboss.netty.buffer.ChannelBufferOutputStream;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.LengthFieldPrepender;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.jboss.netty.handler.execution.ExecutionHandler;
import org.jboss.netty.handler.ssl.SslHandler;

/**
 * The pipeline of an inbound connection: optional SSL, frames (an int length, then the bytes), objects in
 * the jremote encoding (created by type through the object factory), the executor, the request handler.
 */
public class InboundPipelineFactory implements ChannelPipelineFactory {

	/** Largest frame accepted, in bytes. */
	public static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

	private final PipelineContext pipelineContext;
	private final ObjectFactory objectFactory;
	/**
	 * Must be set before the first connection, since getPipeline adds whatever is here, and
	 * InboundListener does not set it.
	 */
	private InboundRequestHandler requestHandler = null;
	/**
	 * Null means the request handler runs on the I/O thread that decoded the request.
	 */
	private ExecutionHandler executionHandler = null;
	/**
	 * Null means plain TCP with no SSL handler.
	 */
	private SSLContext sslContext = null;

	public InboundPipelineFactory(PipelineContext pipelineContext, ObjectFactory objectFactory) {
		this.pipelineContext = pipelineContext;
		this.objectFactory = objectFactory;
	}

	public void setRequestHandler(InboundRequestHandler requestHandler) {
		this.requestHandler = requestHandler;
	}

	public void setExecutionHandler(ExecutionHandler executionHandler) {
		this.executionHandler = executionHandler;
	}

	public void setSSLContext(SSLContext sslContext) {
		this.sslContext = sslContext;
	}

	@Override
	public ChannelPipeline getPipeline() {
		ChannelPipeline pipeline = Channels.pipeline();
		if (sslContext != null) {
			// One engine per connection, since an SSLEngine holds the state of a single session.
			SSLEngine engine = sslContext.createSSLEngine();
			engine.setUseClientMode(false);
			String mode = pipelineContext.getInboundSSLPeerAuthMode();
			// The mode is matched ignoring case. required makes the handshake fail without a
			// client certificate, and wanted asks for one but accepts none. Any other value, or
			// null, asks for none.
			engine.setNeedClientAuth("required".equalsIgnoreCase(mode));
			if ("wanted".equalsIgnoreCase(mode)) {
				engine.setWantClientAuth(true);
			}
			pipeline.addLast("ssl", new SslHandler(engine));
		}
		// Length field at offset 0, 4 bytes long, with no adjustment and 4 bytes stripped, so the
		// decoder below sees only the body. For example, 00 00 00 05 followed by 5 bytes becomes a
		// 5-byte buffer. A frame over 16 MiB fails and reaches the request handler's
		// exceptionCaught.
		pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH, 0, 4, 0, 4));
		// Writes the body's length as the 4-byte prefix that the peer's decoder expects.
		pipeline.addLast("frameEncoder", new LengthFieldPrepender(4));
		pipeline.addLast("objectDecoder", new OneToOneDecoder() {
			@Override
			protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
				// Reads one object from the frame, creating it through objectFactory by its type.
				return new JBaseObjectReader(new ChannelBufferInputStream((ChannelBuffer) msg), objectFactory).readObject();
			}
		});
		pipeline.addLast("objectEncoder", new OneToOneEncoder() {
			@Override
			protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
				// A dynamic buffer grows as the writer writes, so the reply's size need not be
				// known first.
				ChannelBufferOutputStream out = new ChannelBufferOutputStream(ChannelBuffers.dynamicBuffer());
				new JBaseObjectWriter(out).writeObject(msg);
				return out.buffer();
			}
		});
		if (executionHandler != null) {
			// Placed after the codecs, so decoding runs on the I/O thread and only the request
			// handler runs on the executor.
			pipeline.addLast("executor", executionHandler);
		}
		pipeline.addLast("handler", requestHandler);
		return pipeline;
	}
}
