/*
 * Reply to start, commit and rollback requests: a success flag and the transaction id it refers
 * to. On the wire the flag is an int, and the id is a JDynArray that is read back as an
 * IByteObject and decoded as UTF-8.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.IByteObject;
import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

import java.io.IOException;
import java.util.logging.Logger;

public class TransactionOperation implements InboundResponse {

	private static final Logger logger = Logger.getLogger(TransactionOperation.class.getName());
	/**
	 * Holds 1 for success and 0 for failure once set; it stays -1 on an instance built empty and
	 * never read. isOperationSuccessful treats only positive values as success, so -1 counts as
	 * failure.
	 */
	private int _operationSuccessful = -1;
	private String _transactionId = null;

	public TransactionOperation() { }

	public TransactionOperation(boolean operationSuccessful, String transId) {
		this._operationSuccessful = operationSuccessful ? 1 : 0;
		this._transactionId = transId;
	}

	@Override
	public int getType() {
		return ObjectTypes.TRANSACTION_OPERATION_RESPONSE_TYPE;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public void readObject(JBaseObjectReader reader, int version)
			throws IOException, ClassNotFoundException {
		_operationSuccessful = reader.readInt();
		
		IByteObject obj = (IByteObject) reader.readObject();
		// A null object leaves _transactionId null.
		if(obj != null) {
			_transactionId = new String(obj.getBytes(), "UTF-8");
		}
	}

	@Override
	public void writeObject(JBaseObjectWriter writer, int version)
			throws IOException {
		logger.finest("writing object");
		writer.writeInt(_operationSuccessful);
		writer.writeObject(new JDynArray(_transactionId));
	}

	public String getTransactionId() { return this._transactionId; }

	public boolean isOperationSuccessful() { return _operationSuccessful > 0; }
}
