package com.fendenor.tocf.t24ra.outbound.formatter;

import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class derives from {@link MessageFormatter} and provides implementation for conversion of requests and responses to and from OFSML format
 * 
 * <p/>
 * <b><i>Role in T24 Connector Framework </i></b>
 * <p/>
 * This class is used to convert an incoming request from it's OFSML format into T24 native OFS format. 
 * It also converts the output response of T24 back to OFSML format in it's reply.
 * 
 *
 */
public class OFSMLMessageFormatter implements MessageFormatter {

	private static final Logger logger = Logger.getLogger(OFSMLMessageFormatter.class.getName());
	/**
	 * Always false, so createOFSMLRequest is never asked to validate; only isValid() below rejects
	 * input.
	 */
	private static final boolean OFSML_VALIDATION = false;

	/**
	 * decode sets this and encode reads it, so encode must follow decode on the same instance. One
	 * instance carries one request at a time and must not be shared between threads.
	 */
	private OfsmlRequest _request = null;

	/** 
	 * OFSML to OFS
	 * @see com.fendenor.tocf.t24ra.outbound.formatter.MessageFormatter#decode(java.lang.String)
	 */
	@Override
	public String decode(String msg) {
		try {
			com.fendenor.tocf.ofsml.OfsmlFormatter ofsml = new com.fendenor.tocf.ofsml.OfsmlFormatter();
			_request = ofsml.createOFSMLRequest(msg, OFSML_VALIDATION);
			if (!_request.isValid()) {
				// Caught just below and rethrown as an unchecked exception. The error code and
				// message reach only the log, not the caller.
				throw new Exception("Error while decoding message: " + _request.getErrorCode() + " " + _request.getErrorMessage());
			}
			msg = _request.toOfsString();
		}
		catch(OfsmlException e) {
			logger.log(Level.SEVERE, "Error while decoding message, message not processed", e);
			throw new RuntimeException("Error while decoding message, message not processed");
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Error while decoding message, message not processed", e);
			throw new RuntimeException("Error while decoding message, message not processed");
		}
		return msg;			
	}

	/**
	 * OFS to OFSML
	 * @see com.fendenor.tocf.t24ra.outbound.formatter.MessageFormatter#encode(java.lang.String, long, long)
	 */
	@Override
	public String encode(String ofs, long timeRequestSent,
			long timeResponseReceived) {
		try {
			com.fendenor.tocf.ofsml.OfsmlFormatter ofsml = new com.fendenor.tocf.ofsml.OfsmlFormatter();
			// UTF-8 is supported on every Java platform, so in practice only OfsmlException leads
			// to the fallback below.
			OfsmlResponse response = ofsml.createOfsResponse(ofs.getBytes("UTF-8"), _request, "UTF-8", timeRequestSent, timeResponseReceived);
			return response.saveString();				
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.SEVERE, "Error while encoding message, message encoding failed", e);
		} catch (OfsmlException e) {
			logger.log(Level.SEVERE, "Error while encoding message, message encoding failed", e);
		}
		// If encoding fails, the raw OFS reply goes back instead of OFSML.
		return ofs;
	}

}
