/*
 * Maps each type code from ObjectTypes to a new, empty instance of the matching request or
 * response, which the reader then fills through readObject. Requests and responses share the one
 * factory, so both sides of the connection can decode every message type.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.io.JBaseSerializable;
import com.jbase.jremote.io.ObjectFactory;
import com.jbase.jremote.io.exception.UnknownTypeException;

public class T24ObjectFactory extends ObjectFactory {

	@Override
	public JBaseSerializable createObject(int type)
			throws UnknownTypeException {
		switch(type) {
		case ObjectTypes.INBOUND_ACTIVATION_REQUEST_TYPE:
			return new ActivationRequest();
		case ObjectTypes.TRANSACTION_INFLOW_START_REQUEST_TYPE:
			return new StartTransactionRequest();
		case ObjectTypes.TRANSACTION_INFLOW_COMMIT_REQUEST_TYPE:
			return new CommitTransactionRequest();
		case ObjectTypes.TRANSACTION_INFLOW_ROLLBACK_REQUEST_TYPE:
			return new RollbackTransactionRequest();
		case ObjectTypes.NO_ENDPOINT_ACTIVATED_RESPONSE_TYPE:
			return new NoEndpointActivatedResponse();
		case ObjectTypes.ACTIVATION_RESPONSE_TYPE:
			return new ActivationResponse();
		case ObjectTypes.TRANSACTION_OPERATION_RESPONSE_TYPE:
			return new TransactionOperation();
		case ObjectTypes.WORK_SCHEDULED_RESPONSE_TYPE:
			return new WorkScheduledResponse();
		}
		// An unknown code returns null rather than throwing UnknownTypeException, so the caller
		// must handle a missing object.
		return null;
	}
}
