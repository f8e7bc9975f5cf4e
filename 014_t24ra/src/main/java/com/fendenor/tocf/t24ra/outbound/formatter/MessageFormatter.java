/*
 * Pluggable conversion: decode an incoming message, encode a reply with timings.
 */
package com.fendenor.tocf.t24ra.outbound.formatter;

public interface MessageFormatter {
	
	public String decode(String msg);
	
	public  String encode(String ofs, long timeRequestSent, long timeResponseReceived);
}
