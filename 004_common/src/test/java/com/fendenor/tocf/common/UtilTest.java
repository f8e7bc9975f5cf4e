/*
 * Pins the string, password-masking, date, sorting and encoding helpers of Util, Encoder and
 * Base64 with fixed examples.
 */
package com.fendenor.tocf.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class UtilTest {

	@Test
	void splitKeepsEmptyTokensAndUsesLiteralSeparators() {
		// Leading and doubled separators give empty tokens, and the multi-character separator is
		// matched as text, so this input yields four tokens.
		assertEquals(Arrays.asList("", "a", "", "b"), Util.splitV("<FM/>a<FM/><FM/>b", "<FM/>"));
		assertEquals(Arrays.asList("no separator"), Util.splitV("no separator", ","));
		// The third argument caps the result at 2 tokens, so everything after the first separator
		// stays whole, underscores included.
		assertEquals(Arrays.asList("VAR", "LABEL_X_Y"), Util.splitV("VAR_LABEL_X_Y", "_", 2));
		assertEquals(Arrays.asList("a", "b"), Util.splitV("a|b", '|'));
		String[] parts = Util.split("a.b.txt", ".");
		// After the last part is emptied, the rejoin still writes the separator before it, so the
		// extension is cut but the final dot stays.
		parts[parts.length - 1] = "";
		assertEquals("a.b.", Util.strArrayToString(parts, "."));
	}

	@Test
	void replaceAllIsLiteral() {
		// Only the exact text $USER is replaced, and the dollar signs are not treated as group
		// references, so the lone $ and $PASSWORD are left as they are.
		assertEquals("user=INPUTT pw=$ $PASSWORD", Util.replaceAll("user=$USER pw=$ $PASSWORD", "$USER", "INPUTT"));
		// The star is matched as a plain character, not as a pattern.
		assertEquals("a.b", Util.replaceAll("a*b", "*", "."));
		// An empty search text leaves the input unchanged.
		assertEquals("x", Util.replaceAll("x", "", "y"));
	}

	@Test
	void removePasswordMasksOfsAndOfsml() {
		// The password after the user name and slash becomes six stars; the byte[] overload is
		// checked here and the String overload below.
		assertEquals("ENQUIRY.SELECT,,INPUTT/******/GB0010001,CURRENCY-LIST",
				Util.removePassword("ENQUIRY.SELECT,,INPUTT/123456/GB0010001,CURRENCY-LIST".getBytes()));
		assertEquals("CUSTOMER,/I/PROCESS,INPUTT/******,100,NAME:1:1=A/B",
				Util.removePassword("CUSTOMER,/I/PROCESS,INPUTT/secret,100,NAME:1:1=A/B"));
		assertEquals("<ofsml><password>******</password></ofsml>",
				Util.removePassword("<ofsml><password>secret</password></ofsml>"));
		// With no slash after the user name there is nothing to mask, and the message comes back
		// unchanged.
		assertEquals("ENQUIRY.SELECT,,INPUTT,X", Util.removePassword("ENQUIRY.SELECT,,INPUTT,X"));
	}

	@Test
	void dateForms() {
		// A leap-day round trip shows that the day and the milliseconds survive parsing and
		// formatting.
		long l = Util.getLongFromIFCDate("2024-02-29 13:14:15.678");
		assertEquals("2024-02-29 13:14:15.678", Util.getIFCDurationFromLong(l));
		assertEquals("2024-02-29T13:14:15.678", Util.getOFSMLDateFromLong(l));
		assertEquals(-1, Util.getLongFromIFCDate("not a date"));
		// 12345 ms becomes an ISO 8601 duration of 12.345 seconds.
		assertEquals("PT12.345S", Util.getOFSMLDurationFromLong(12345));
		// The input has no time, so the hours, minutes and seconds are zero, and the S pattern
		// prints 0.
		assertEquals("20240229000000.0", Util.getFmtDateTimeFromString("20240229", "yyyyMMdd", "yyyyMMddHHmmss.S"));
		String stamp = Util.getStringFromDate(new Date(l));
		// The stamp is 17 digits: date, time, then three digits of milliseconds.
		assertEquals("20240229131415678", stamp);
		// The one-argument form reads the 17-digit stamp and writes it with slashes, colons and a
		// dot.
		assertEquals("2024/02/29 13:14:15.678", Util.getFmtDateTimeFromString(stamp));
	}

	@Test
	void sortVectorsReturnsNewSortedVectors() {
		// sortVectors returns a new vector, so the input must keep its order b, c, a.
		Vector v = new Vector(Arrays.asList("b", "c", "a"));
		assertEquals(Arrays.asList("a", "b", "c"), Util.sortVectors(v));
		assertEquals(Arrays.asList("b", "c", "a"), v);
		Vector rows = new Vector();
		rows.add(new Vector(Arrays.asList("Z", "last")));
		rows.add(new Vector(Arrays.asList("A", "first")));
		// The rows come back ordered by their first cell, so A's row is first in the result, while
		// the input still has Z's row first.
		Vector sorted = Util.sortVectors(rows, 0, 0, 2);
		assertEquals("first", ((Vector) sorted.get(0)).get(1));
		assertEquals("last", ((Vector) rows.get(0)).get(1));
	}

	@Test
	void encoderAndBase64RoundTrip() {
		String s = "<a href=\"x\">Tom & Jerry's</a>";
		// All five XML special characters are escaped, and decoding restores the text.
		assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; Jerry&apos;s&lt;/a&gt;", Encoder.XMLEncode(s));
		assertEquals(s, Encoder.XMLDecode(Encoder.XMLEncode(s)));
		// Decoding is a single pass: &amp;lt; becomes &lt;, not <.
		assertEquals("&lt;", Encoder.XMLDecode("&amp;lt;"));
		byte[] data = { 0, 1, (byte) 0xFF, 'a' };
		assertArrayEquals(data, Base64.decode(Base64.encode(data)));
		// The decoder skips the CR LF inside the encoded text.
		assertArrayEquals(data, Base64.decode("AAH/\r\nYQ==".getBytes()));
		// The four trailing bytes of value 4 are cut off.
		assertArrayEquals("abc".getBytes(), Base64.cleanArray(new byte[] { 'a', 'b', 'c', 4, 4, 4, 4 }));
		// The two-byte UTF-8 form of é becomes its single ISO-8859-1 byte.
		assertArrayEquals("caf\u00e9".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1),
				Encoder.UTF8ToUnicode("caf\u00e9".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}
}
