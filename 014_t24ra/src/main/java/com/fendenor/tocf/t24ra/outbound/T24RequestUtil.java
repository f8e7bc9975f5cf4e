package com.fendenor.tocf.t24ra.outbound;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a utility for T24 Requests. Primarily to provide support for masking password in the
 * request string. 
 * <p/>
 * <b><i>Role in T24 Connector Framework </i></b>
 * <p/>
 * T24RequestUtil provides methods that support masking the passwords in the ofs
 * request.  
 */

public final class T24RequestUtil {

	/**
	 * This method uses regular expressions to mask the password in the ofs request
	 * @return the ofsRequest string with the password mask replacing the passwords in the original ofsRequest
	 * 
	 */
	public static String maskPasswordInOfs(String ofsRequest) {
		if (ofsRequest == null) {
			return ofsRequest;
		}
		// Finds the slash opening the password inside the third comma-separated field. For
		// "ENQUIRY.SELECT,,USER/PASS/COMPANY,ENQ" the match ends just after "USER/".
		Pattern startPattern = Pattern.compile("^([^,]*,[^,]*,[^,/]*/)");
		Pattern endPattern = Pattern.compile("^[^,]*,[^,]*,[^,/]*/([^,/]*/|[^,/]*,|.*?$)");
		Matcher startMatcher = startPattern.matcher(ofsRequest);
		Matcher endMatcher = endPattern.matcher(ofsRequest);
		if (!startMatcher.find() || !endMatcher.find()) {
			return ofsRequest;
		}
		int startIndex = startMatcher.end();
		int endIndex = endMatcher.end() - 1;
		// An empty password leaves the two indexes equal, and the request is then returned
		// unchanged.
		if (startIndex >= endIndex) {
			return ofsRequest;
		}
		StringBuffer maskedOfsRequest = new StringBuffer();
		maskedOfsRequest.append(ofsRequest.substring(0, startIndex));
		// Fixed-length mask, so the output does not show the password's length.
		maskedOfsRequest.append("******");
		maskedOfsRequest.append(ofsRequest.substring(endIndex));
		return maskedOfsRequest.toString();
	}

	/**
	 * This method masks the content of the password tag in the ofsml.
	 * @return the ofsml string with the password replaced by a mask
	 */
	public static String maskPasswordInOfsml(String ofsmlRequest) {
		if (ofsmlRequest == null) {
			return ofsmlRequest;
		}
		String passwordTagStart = "<password>";
		String passwordTagEnd = "</password>";
		int startIndex = ofsmlRequest.indexOf(passwordTagStart);
		if (startIndex <= 0) {
			return ofsmlRequest;
		}
		// Searching from the opening tag skips any earlier closing tag. Only the first password
		// element is masked.
		int endIndex = ofsmlRequest.indexOf(passwordTagEnd, startIndex);
		if (endIndex <= 0) {
			return ofsmlRequest;
		}
		startIndex += passwordTagStart.length();
		// Empty content such as "<password></password>" is returned unchanged.
		if (startIndex >= endIndex) {
			return ofsmlRequest;
		}
		StringBuffer maskedOfsml = new StringBuffer();
		maskedOfsml.append(ofsmlRequest.substring(0, startIndex));
		maskedOfsml.append("******");
		maskedOfsml.append(ofsmlRequest.substring(endIndex));
		return maskedOfsml.toString();
	}
	/**
	 * This will generate a random UUID string
	 */
	public static String getUuid() {
		return UUID.randomUUID().toString();
	}
	
	/**
	 * This method is to check whether the given message is a SWIFT message
	 * @return true if the given message is swiftMessage else false
	 */
	public static boolean isSwiftMessage(String inMessage) {
		if (inMessage == null) {
			return false;
		}
		boolean isSwift = false;
		Pattern startPattern = Pattern.compile("DECARRIER=SWIFT,\\{1\\:.*");
		Matcher startMatcher = startPattern.matcher(inMessage);		
		Pattern endPattern = Pattern.compile(".*\\}$");
		Matcher endMatcher = endPattern.matcher(inMessage);
		// Both checks use find, so the prefix may occur anywhere in the message, while the closing
		// brace must end the input.
		if (startMatcher.find() && endMatcher.find()) {
			isSwift = true;
		}		
		return isSwift;
	}

}
