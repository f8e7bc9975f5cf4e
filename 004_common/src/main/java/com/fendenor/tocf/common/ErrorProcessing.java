package com.fendenor.tocf.common;

import java.util.Vector;

/**
 * A class for error handling.
 *
 * Contains some constant definitions.
 */
public class ErrorProcessing
{
	/** Message returned when an unhandled exception is raised. */
	public final static String GC_ERROR_UNDEFINED_FATAL_MSG = "OFSERROR_PROCESS";

	/** Message returned when we have time-out. */
	public final static String GC_ERROR_GLOBUS_OFS_TIMEOUT_MSG = "OFSERROR_TIMEOUT";

	/** Message returned when we have error on ldap connection. */
	public final static String GC_ERROR_LDAP_CONNECTION_MSG = "LDAPERROR_CONNECTION";

	/** Message returned when we have error on ldap authentication. */
	public final static String GC_ERROR_LDAP_AUTHENT_MSG = "LDAPERROR_AUTHENT";

	/** Vector storing all GlobusError objects. */
	private static Vector vErrors = new Vector();

	// filling vErrors on class loading
	static
	{
		// Order matters. getErrorCode returns the code of the first entry found as a substring and
		// skips the first three entries unless the full check is asked, so adding entries before
		// them shifts what is skipped.
		vErrors.add(new GlobusError("/-1/", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("/-2/", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("/-3/", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("APPLICATION MISSING", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("INVALID APPLICATION", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("MISSING VERSION-RECORD", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("MISSING ENQUIRY", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("MISSING FILE", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("OPERATION MISSING", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("ENQUIRY NAME NOT SUPPLIED", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(
			new GlobusError(
				"IS AN INVALID FIELD NAME FOR",
				TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(
			new GlobusError(
				"INVALID VALIDATE/PROCESS/BUILD SUPPLIED",
				TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError(".RTN.MISS.ENQUIRY", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("EB.RTN.AN.INVALID.FLD.NAME", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError(".APP.MISS", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError(".INVALID.APP", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError(".MISS.VERSIONRECORD", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError(".OFS.RTN.MISS.ENQUIRY", TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(
			new GlobusError(
				".RTN.ENQUIRY.NAME.NOT.SUPPLIED",
				TCConstants.GC_ERROR_REQUEST_INVALID));
		vErrors.add(new GlobusError("SECURITY VIOLATION", TCConstants.GC_ERROR_SECURITY_VIOLATION));
		vErrors.add(
			new GlobusError(
				"INVALID COMPANY SPECIFIED DURING SIGN ON PROCESS",
				TCConstants.GC_ERROR_SECURITY_VIOLATION));
		vErrors.add(new GlobusError(".SECURITY.VIOLATION", TCConstants.GC_ERROR_SECURITY_VIOLATION));
		vErrors.add(new GlobusError("NO SIGN ON NAME", TCConstants.GC_ERROR_SECURITY_VIOLATION));
		vErrors.add(
			new GlobusError(
				"CONNECTION NOT AVAILABLE",
				TCConstants.GC_ERROR_GLOBUS_UNAVAILABLE));
		vErrors.add(
			new GlobusError(
				GC_ERROR_GLOBUS_OFS_TIMEOUT_MSG,
				TCConstants.GC_ERROR_GLOBUS_OFS_TIMEOUT));
		vErrors.add(
			new GlobusError(
				GC_ERROR_UNDEFINED_FATAL_MSG,
				TCConstants.GC_ERROR_UNDEFINED_FATAL));
		vErrors.add(
			new GlobusError(
				GC_ERROR_LDAP_CONNECTION_MSG,
				TCConstants.GC_ERROR_SECURITY_LDAP_CONNECTION));
		vErrors.add(
			new GlobusError(
				GC_ERROR_LDAP_AUTHENT_MSG,
				TCConstants.GC_ERROR_SECURITY_LDAP_AUTHENT));
	}

	public ErrorProcessing()
	{
		super();
	}

	/**
	 * Return the error code of the error string we pass as parameter
	 * @param liStringError -- the string we analyse
	 * @return the error code we return
	 */
	public static synchronized int getErrorCode(String liStringError)
	{
		// By default the /-1/, /-2/ and /-3/ entries are ignored.
		return ErrorProcessing.getErrorCode(liStringError, false);
	}

	/**
	 * Return the error code of the error string we pass as parameter
	 * @param liStringError -- the string we analyse
	 * @param liFull true to also look for the first three errors (/-1/, /-2/, /-3/)
	 * @return the error code we return
	 */
	public static synchronized int getErrorCode(String liStringError, boolean liFull)
	{
		// no error string: get out
		if (liStringError == null || liStringError.equals(""))
		{
			// Null or empty text gives 406, whereas text that is empty before its first comma
			// gives 0.
			return (TCConstants.GC_ERROR_VOID_RESPONSE);
		}

		// check for comma and cut string at that point
		int iIndex = liStringError.indexOf(",");
		if (iIndex >= 0)
		{
			// Only the text before the first comma is searched, so "SECURITY VIOLATION,x" gives
			// 408 and "x,SECURITY VIOLATION" gives 0.
			liStringError = liStringError.substring(0, iIndex);
		}

		// test if the formatted messageError (before the comma) is empty then get out
		if (liStringError.equals(""))
		{
			return (0);
		}

		// skip the first three errors unless the full check is asked
		int idx = 0;
		if (!liFull)
		{
			// Starting at index 3 skips "/-1/", "/-2/" and "/-3/".
			idx = 3; // get the common or user errors
		}

		// look for the error message
		for (int i = idx; i < vErrors.size(); i++)
		{
			GlobusError err = (GlobusError)vErrors.get(i);
			String errorStr = err.getErrorString();
			// This is a plain, case-sensitive substring match. If no entry matches, the result is
			// 0.
			int stringLocation = liStringError.indexOf(errorStr);

			// if we find the error message in the text return the associated error code
			if (stringLocation >= 0)
			{
				return (err.getErrorCode());
			}
		}
		// if no error was detected return 0
		return (0);
	}
}
