/*
 * Base for the T24 requests, holding the client's transaction id, which subclasses read, write and
 * join with the channel id to build Xids.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.fendenor.tocf.framework.inbound.protocol.InboundRequest;

public abstract class T24InboundRequest implements InboundRequest {

	protected String transactionId = null;

	public T24InboundRequest() { }

	public T24InboundRequest(String transactionId) { this.transactionId = transactionId; }

	public String getTransactionId() { return transactionId; }
}
