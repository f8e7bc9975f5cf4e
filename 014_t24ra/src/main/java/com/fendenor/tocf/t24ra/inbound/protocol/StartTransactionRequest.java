/*
 * Opens a transaction for a channel by building an ExecutionContext and storing it in the
 * T24Context under the channel id. ActivationRequest, commit, rollback and the request handler
 * later look it up there. Any context already stored for the channel is dropped first, so a new
 * start replaces the old one. The client receives a TransactionOperation saying whether the
 * context was stored.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.framework.inbound.pipeline.handler.RequestHandler;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.NotSupportedException;
import javax.resource.spi.work.ExecutionContext;

public class StartTransactionRequest extends T24InboundRequest {

	private static final Logger logger = Logger.getLogger(StartTransactionRequest.class.getName());
	private T24Xid _xid = null;

	public StartTransactionRequest() { }

	protected StartTransactionRequest(String transId) { super(transId); }
	
	@Override
	public InboundResponse execute(Integer channelId, PipelineContext pipelineContext, RequestHandler handler) {
		logger.finer("StartTransactionRequest [execute]");

		T24Context context = (T24Context) pipelineContext;
		ExecutionContext execContext = new ExecutionContext();

		try {
			// 1800000 ms is thirty minutes; when the server refuses a timeout, the context is
			// stored without one.
			execContext.setTransactionTimeout(1800000l);
		} catch (NotSupportedException e) {
			logger.log(Level.WARNING, "Transaction timeout not set, appserver does not support timeout");
		}
		try {
			// The Xid is the transaction id with the channel id appended, e.g. "TX1" and 7 give
			// the bytes of "TX17". Commit and rollback requests for "TX1" on the same channel build
			// the same Xid.
			_xid = new T24Xid((transactionId + channelId).getBytes("UTF-8"));
			execContext.setXid(_xid);
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.SEVERE, "Unhandled fatal error", e);
		}

		// The old context is removed without a commit or rollback through the terminator here, so
		// a second start on a channel discards the first transaction's context.
		if(context.getExecutionContext(channelId) != null) {
			context.removeExecutionContext(channelId);
		}

		// Stores the new context under the channel id and reports success with the client's
		// transaction id.
		if(context.getExecutionContext(channelId) == null) {
			logger.fine("Starting transaction [" + transactionId + "] for client [" + channelId + "]");
			context.setExecutionContext(channelId, execContext);
			return new TransactionOperation(true, transactionId);
		}

		return new TransactionOperation(false, transactionId);
	}

	public int getType() {
		return ObjectTypes.TRANSACTION_INFLOW_START_REQUEST_TYPE;
	}

	public int getVersion() {
		return 0;
	}

	public void readObject(JBaseObjectReader reader, int version)
			throws IOException, ClassNotFoundException {
		this.transactionId = reader.readString();
	}

	public void writeObject(JBaseObjectWriter writer, int version)
			throws IOException {
		writer.writeObject(this.transactionId);
	}
}
