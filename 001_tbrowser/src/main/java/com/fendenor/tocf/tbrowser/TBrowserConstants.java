/*
 * Holds fixed user-facing error messages for gateway connection, request, timeout, server
 * availability, encoding and LDAP authentication failures.
 */
package com.fendenor.tocf.tbrowser;

/**
 * POSSIBLE ERRORS MESSAGES FOR COMMON GATEWAY 
 */

public final class TBrowserConstants {

	//
	// Common Gateway errors
	//
	public static final String GC_ERROR_BROWSER_CONNECTION = "Error creating T24 connection.  "
			+ "Please contact your System Administrator.";

	/**
	 * Begins with a space and ends with a colon, so it reads as a fragment joined between an error
	 * code and a message.
	 */
	public static final String GC_ERROR_BROWSER_REQUEST = " Error sending T24 request : ";

	public static final String GC_ERROR_BROWSER_TSS_TIMEOUT = "Response not received from the T24 Server within the time limit.  "
			+ "Timeout settings might be too low.  " + "Please contact your System Administrator.";

	public static final String GC_ERROR_BROWSER_TSS_UNVAILABLE = "Response not received from the T24 Server due to a server problem.  "
			+ "Please contact your System Administrator.";

	/**
	 * Short label, unlike the longer administrator-facing messages above.
	 */
	public static final String GC_ERROR_BROWSER_TSS_ENCODING = "Unsupported Encoding Exception";

	public static final String GC_ERROR_SECURITY_LDAP_AUTHENT = "Bad authentication in LDAP Server";
}
