/*
 * Classifies a byte buffer by fixed byte patterns found with ByteParser. It returns 2 when the
 * buffer starts with either of two prefixes and holds either of two markers past offset 0. It
 * returns 3 when either of two other markers occurs anywhere, and 0 otherwise.
 */
package com.fendenor.tocf.common;

public class MessageAuthenticator 
{
	/**
	 * Returns 2 for an OFSML document, 3 for a browser or OFS session
	 * response, 0 otherwise.
	 *@return int
	 *@param bb
	 */
	public static synchronized int getType( byte[] bb)
	{
		try
		{
			// The 2 test runs first, so a buffer that matches both tests gets 2.
			if ((ByteParser.startsWith(bb, new byte[] { 60, 63, 120, 109, 108}) ||
						(ByteParser.startsWith(bb, new byte[] { 60,84,50,52})))
			 		&&
			 		((ByteParser.indexOf(bb, new byte[] { 104,116,116,112,58,47,47,119,119,119,46,116,101,109,101,110,111,115,46,99,111,109,47,71,76,79,66,85,83,47,79,70,83,77,76}) >0) ||
			 		(ByteParser.indexOf(bb, new byte[] { 104,116,116,112,58,47,47,119,119,119,46,116,101,109,101,110,111,115,46,99,111,109,47,84,50,52,47,79,70,83,77,76}) >0))
			 	)
			{
			    return 2;
			}
			else if ((ByteParser.indexOf(bb, new byte[] { 66,82,79,87,83,69,82,46,88,77,76 }) >= 0) ||
					(ByteParser.indexOf(bb ,new byte[] { 60,111,102,115,83,101,115,115,105,111,110,82,101,115,112,111,110,115,101,62 }) >= 0))
	    		{
				return 3;
	    		}
			else
			{
				return 0;
			}
		}
		catch (Exception ee) {
			// Any exception thrown while searching is swallowed, and the caller gets 0.
			;
		}
		return 0;
	}
}
