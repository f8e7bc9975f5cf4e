/*
 * Reply carrying the bytes that an endpoint returned for an activation, sent as a single
 * JDynArray. The empty constructor lets T24ObjectFactory create an instance that readObject then
 * fills.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;

import java.io.IOException;
import java.util.logging.Logger;

public class ActivationResponse implements InboundResponse {

	private static final Logger logger = Logger.getLogger(ActivationResponse.class.getName());
	private byte[] _message = null;

	public ActivationResponse() { }

	public ActivationResponse(byte[] message) { this._message = message; }

	public int getType() {
		return ObjectTypes.ACTIVATION_RESPONSE_TYPE;
	}

	@Override
	public void readObject(JBaseObjectReader reader, int version) throws IOException, ClassNotFoundException {
		JDynArray message = new JDynArray();
		// Reads into a template JDynArray; a null result leaves _message null.
		message = (JDynArray) reader.readObject(message);
		if (message != null) {
			this._message = message.getBytes();
		}
	}

	@Override
	public void writeObject(JBaseObjectWriter writer, int version) throws IOException {
		logger.finest("writing object");
		// Wraps the raw bytes in a JDynArray, the same form readObject expects back.
		writer.writeObject(new JDynArray (this._message));
	}

	public int getVersion() { return 0; }

	public byte[] getMessage() { return this._message; }
}
