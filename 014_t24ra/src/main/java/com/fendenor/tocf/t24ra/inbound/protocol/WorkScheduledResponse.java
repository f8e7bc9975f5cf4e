/*
 * Empty reply that notifyWorkScheduled in ActivationRequest sends. Only its type code travels on
 * the wire, so both serialization methods read and write nothing.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

import java.io.IOException;

public class WorkScheduledResponse implements InboundResponse {

	public WorkScheduledResponse() { }

	@Override
	public int getType() {
		return ObjectTypes.WORK_SCHEDULED_RESPONSE_TYPE;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public void readObject(JBaseObjectReader reader, int version)
			throws IOException, ClassNotFoundException { }

	@Override
	public void writeObject(JBaseObjectWriter writer, int version)
			throws IOException { }
}
