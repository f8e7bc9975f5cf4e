/*
 * Type codes used by each class's getType and by T24ObjectFactory: requests in the 200s, responses
 * in the 300s. Each code must stay unique and match a factory case so the reader rebuilds the
 * right class.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

public interface ObjectTypes {
	// InboundRequest types
	public final int INBOUND_ACTIVATION_REQUEST_TYPE = 201;
	public final int TRANSACTION_INFLOW_START_REQUEST_TYPE = 202;
	public final int TRANSACTION_INFLOW_COMMIT_REQUEST_TYPE = 203;
	public final int TRANSACTION_INFLOW_ROLLBACK_REQUEST_TYPE = 204;
	
	// InboundResponse types
	public final int NO_ENDPOINT_ACTIVATED_RESPONSE_TYPE = 301;
	public final int ACTIVATION_RESPONSE_TYPE = 302;
	public final int TRANSACTION_OPERATION_RESPONSE_TYPE = 303;
	
	public final int WORK_SCHEDULED_RESPONSE_TYPE = 304;
}
