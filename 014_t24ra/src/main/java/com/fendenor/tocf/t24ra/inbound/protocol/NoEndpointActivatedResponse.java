/*
 * Reply telling the client that no endpoint produced a result, with a short text such as "NOT
 * PROCESSED" or "Unable to obtain endpoints." from ActivationRequest. The text is its only wire
 * field, and the empty constructor lets T24ObjectFactory create an instance for readObject.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

import java.io.IOException;
import java.util.logging.Logger;

public class NoEndpointActivatedResponse implements InboundResponse {

	private static final Logger logger = Logger
			.getLogger(NoEndpointActivatedResponse.class.getName());
	private String _information = null;

	public NoEndpointActivatedResponse() {}

	public NoEndpointActivatedResponse(String info) {
		this._information = info;
	}

	@Override
	public int getType() {
		return ObjectTypes.NO_ENDPOINT_ACTIVATED_RESPONSE_TYPE;
	}

	@Override
	public void readObject(JBaseObjectReader reader, int version)
			throws IOException, ClassNotFoundException {
		this._information = reader.readString();
	}

	@Override
	public void writeObject(JBaseObjectWriter writer, int version)
			throws IOException {
		logger.finest("writing object");
		writer.writeObject(this._information);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	public String getInformation() {
		return this._information;
	}
}
