/*
 * Commits the transaction that a channel opened with StartTransactionRequest. Only the transaction
 * id travels on the wire. execute rebuilds the Xid from that id and the channel id and compares it
 * with the Xid in the channel's stored ExecutionContext. On a match it commits through the
 * context's XATerminator and removes the stored context. Each path answers with a
 * TransactionOperation whose flag tells the client whether the commit happened.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.framework.inbound.pipeline.handler.RequestHandler;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.work.ExecutionContext;
import javax.transaction.xa.XAException;

public class CommitTransactionRequest extends T24InboundRequest {

	private static final Logger logger = Logger.getLogger(CommitTransactionRequest.class.getName());
	private T24Xid _xid = null;

	@Override
	public InboundResponse execute(Integer channelId, PipelineContext pipelineContext, RequestHandler handler) {
		
		logger.finer("CommitTransactionRequest [execute]");
		
		T24Context context = (T24Context) pipelineContext;
		ExecutionContext execContext = context.getExecutionContext(channelId);
		
		try {
			// Commits only if the id sent names the channel's Xid. StartTransactionRequest built
			// that Xid from transactionId + channelId, so "TX1" on channel 7 names "TX17". A mismatch
			// leaves the context untouched.
			_xid = new T24Xid((transactionId + channelId).getBytes(StandardCharsets.UTF_8));
			if(execContext != null && execContext.getXid().equals(_xid)) {
				logger.fine("Committing transaction [" + transactionId + "] for client [" + channelId + "]");
				// The true argument asks for a one-phase commit, so no prepare step is run first.
				context.getXATerminator().commit(execContext.getXid(), true);
				// Runs only after commit returns; if commit throws, the context stays stored and a
				// later rollback request on the channel can still find it.
				context.removeExecutionContext(channelId);
				return new TransactionOperation(true, transactionId);
			} else {
				return new TransactionOperation(false, transactionId);
			}
		} catch (XAException e) {
			// Falls through to the failure reply below, keeping the transaction id so the client
			// can match it.
			logger.log(Level.SEVERE, "Unable to commit transaction", e);
		}
		return new TransactionOperation(false, transactionId);
	}

	@Override
	public int getType() { return ObjectTypes.TRANSACTION_INFLOW_COMMIT_REQUEST_TYPE; }

	@Override
	public int getVersion() { return 0; }

	@Override
	public void readObject(JBaseObjectReader reader, int version) throws IOException, ClassNotFoundException {
		String transactionId = reader.readString();
		if(transactionId != null) {
			_xid = new T24Xid(transactionId.getBytes("UTF-8"));
			this.transactionId = transactionId;
		} else {
			throw new IOException("An error occurred whilst reading object");
		}
	}

	@Override
	public void writeObject(JBaseObjectWriter writer, int version) throws IOException {
		writer.writeObject(this.transactionId);
	}
}
