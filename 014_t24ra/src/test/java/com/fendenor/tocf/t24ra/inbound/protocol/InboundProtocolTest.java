/*
 * Sends each inbound protocol message through JBaseObjectWriter and JBaseObjectReader and checks
 * that its class and fields come back unchanged. The reader gets a T24ObjectFactory, which has to
 * map each written type back to its own class for the class check to pass.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.jbase.jremote.io.JBaseSerializable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** Each inbound request and response read back, through T24ObjectFactory, as it was written. */
class InboundProtocolTest {

	@SuppressWarnings("unchecked")
	static <T extends JBaseSerializable> T roundTrip(T o) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		new JBaseObjectWriter(b).writeObject(o);
		Object back = new JBaseObjectReader(new ByteArrayInputStream(b.toByteArray()), new T24ObjectFactory()).readObject();
		assertEquals(o.getClass(), back.getClass());
		return (T) back;
	}

	@Test
	void everyTypeSurvivesTheObjectEncoding() throws Exception {
		// The message is raw bytes, so the two UTF-8 bytes of the non-ASCII character must come
		// back byte for byte.
		ActivationRequest activation = roundTrip(new ActivationRequest("OFSML", "A\u00feB".getBytes("UTF-8"), "TX1"));
		assertEquals("OFSML", activation.getActivation());
		assertArrayEquals("A\u00feB".getBytes("UTF-8"), activation.getMessage());
		assertEquals("TX1", activation.getTransactionId());
		assertEquals("TX2", roundTrip(new StartTransactionRequest("TX2")).getTransactionId());
		// Commit and rollback requests take no id in a constructor, so the field is set directly.
		CommitTransactionRequest commit = new CommitTransactionRequest();
		commit.transactionId = "TX3";
		assertEquals("TX3", roundTrip(commit).getTransactionId());
		RollbackTransactionRequest rollback = new RollbackTransactionRequest();
		rollback.transactionId = "TX4";
		assertEquals("TX4", roundTrip(rollback).getTransactionId());

		assertEquals("NOT PROCESSED", roundTrip(new NoEndpointActivatedResponse("NOT PROCESSED")).getInformation());
		assertArrayEquals(new byte[] { 1, 2 }, roundTrip(new ActivationResponse(new byte[] { 1, 2 })).getMessage());
		TransactionOperation op = roundTrip(new TransactionOperation(true, "TX5"));
		assertTrue(op.isOperationSuccessful());
		assertEquals("TX5", op.getTransactionId());
		// WorkScheduledResponse carries no data, so only its type code is compared.
		assertEquals(ObjectTypes.WORK_SCHEDULED_RESPONSE_TYPE, roundTrip(new WorkScheduledResponse()).getType());
	}
}
