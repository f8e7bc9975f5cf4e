package com.fendenor.tocf.common;

import java.nio.charset.StandardCharsets;

/**
 * XML entity encoding and character conversions.
 */
public class Encoder
{
	private static final String[] CHARS = { "&", "<", ">", "\"", "'" };
	private static final String[] ENTITIES = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };

	/** Escapes &amp; &lt; &gt; " and ' for XML text and attributes. */
	public static String XMLEncode(String s)
	{
		String sRet = s;
		for (int i = 0; i < CHARS.length; i++)
			sRet = Util.replaceAll(sRet, CHARS[i], ENTITIES[i]);
		return sRet;
	}

	/** The reverse of XMLEncode. */
	public static String XMLDecode(String s)
	{
		String sRet = s;
		for (int i = CHARS.length - 1; i >= 0; i--)
			sRet = Util.replaceAll(sRet, ENTITIES[i], CHARS[i]);
		return sRet;
	}

	/** UTF-8 bytes to one byte a character (ISO-8859-1). */
	public static byte[] UTF8ToUnicode(byte[] b)
	{
		return new String(b, StandardCharsets.UTF_8).getBytes(StandardCharsets.ISO_8859_1);
	}
}
