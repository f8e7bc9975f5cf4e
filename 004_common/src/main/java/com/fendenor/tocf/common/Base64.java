package com.fendenor.tocf.common;

/**
 * Base64 coding of byte arrays.
 */
public class Base64
{
	/** Base64 text of the bytes, on one line. */
	public static byte[] encode(byte[] b)
	{
		return java.util.Base64.getEncoder().encode(b);
	}

	/** Decodes Base64 text; line breaks are accepted. */
	public static byte[] decode(byte[] b)
	{
		return java.util.Base64.getMimeDecoder().decode(b);
	}

	/** The array without its trailing NUL and control bytes (zero or block padding). */
	public static byte[] cleanArray(byte[] b)
	{
		int iLen = b.length;
		while (iLen > 0 && (b[iLen - 1] & 0xFF) < 0x20)
			iLen--;
		byte[] bRet = new byte[iLen];
		System.arraycopy(b, 0, bRet, 0, iLen);
		return bRet;
	}
}
