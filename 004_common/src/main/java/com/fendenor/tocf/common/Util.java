package com.fendenor.tocf.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Static helpers shared by every module: strings, vectors, console prompts, dates and dumps.
 */
public class Util
{
	/** Date form of the PropertyBag timestamps (the same as TCUtils.getIFCDateFromLong). */
	private static final String IFC_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	/** xsd:dateTime form used in OFSML documents. */
	private static final String OFSML_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	/** Compact stamp used in file names. */
	private static final String STAMP_FORMAT = "yyyyMMddHHmmssSSS";
	/** Display form of a compact stamp. */
	private static final String DISPLAY_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS";
	/** Mask written in place of a password. */
	private static final String PASSWORD_MASK = "******";

	/** One reader for every prompt, so lines already buffered from System.in are not lost. */
	private static BufferedReader _brKeyboard = null;

	public Util()
	{
	}

	/** "" for null, else the value's text. */
	public static String emptyIfNull(Object o)
	{
		return (o == null) ? "" : o.toString();
	}

	/**
	 * Splits on a literal separator. Empty tokens are kept; without separator the whole string is
	 * the only element.
	 */
	public static Vector splitV(String s, String sep)
	{
		return splitV(s, sep, 0);
	}

	public static Vector splitV(String s, char sep)
	{
		return splitV(s, String.valueOf(sep), 0);
	}

	/** Same as splitV(s, sep), with at most iMax parts (0: no limit); the last part keeps the rest. */
	public static Vector splitV(String s, String sep, int iMax)
	{
		Vector v = new Vector();
		if (s == null)
			return v;
		int iStart = 0;
		int iPos;
		while (!sep.equals("") && (iMax <= 0 || v.size() < iMax - 1) && (iPos = s.indexOf(sep, iStart)) >= 0)
		{
			v.addElement(s.substring(iStart, iPos));
			iStart = iPos + sep.length();
		}
		v.addElement(s.substring(iStart));
		return v;
	}

	public static String[] split(String s, String sep)
	{
		Vector v = splitV(s, sep);
		return (String[]) v.toArray(new String[v.size()]);
	}

	/** Joins with sep between the elements. */
	public static String strArrayToString(String[] a, String sep)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < a.length; i++)
		{
			if (i > 0)
				sb.append(sep);
			sb.append(emptyIfNull(a[i]));
		}
		return sb.toString();
	}

	public static Vector strArrayToVector(String[] a)
	{
		Vector v = new Vector();
		for (int i = 0; a != null && i < a.length; i++)
			v.addElement(a[i]);
		return v;
	}

	public static Vector enumToVector(Enumeration e)
	{
		Vector v = new Vector();
		while (e != null && e.hasMoreElements())
			v.addElement(e.nextElement());
		return v;
	}

	/** Joins the elements, each one followed by sep. */
	public static String vectorToString(Vector v, String sep)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; v != null && i < v.size(); i++)
			sb.append(emptyIfNull(v.elementAt(i))).append(sep);
		return sb.toString();
	}

	/** Replaces every occurrence of the literal text from (no regular expression). */
	public static String replaceAll(String s, String from, String to)
	{
		if (s == null || from == null || from.equals(""))
			return s;
		StringBuffer sb = new StringBuffer();
		int iStart = 0;
		int iPos;
		while ((iPos = s.indexOf(from, iStart)) >= 0)
		{
			sb.append(s, iStart, iPos).append(to);
			iStart = iPos + from.length();
		}
		return sb.append(s.substring(iStart)).toString();
	}

	/** Index of the first a or b at or after iFrom, -1 when neither occurs. */
	public static int findOneOf(String s, int iFrom, String a, String b)
	{
		int iA = s.indexOf(a, iFrom);
		int iB = s.indexOf(b, iFrom);
		if (iA < 0)
			return iB;
		if (iB < 0)
			return iA;
		return Math.min(iA, iB);
	}

	/** A new Vector holding the elements sorted in ascending order of their text. */
	public static Vector sortVectors(Vector v)
	{
		Vector vSorted = new Vector(v);
		Collections.sort(vSorted, (o1, o2) -> emptyIfNull(o1).compareTo(emptyIfNull(o2)));
		return vSorted;
	}

	/**
	 * A new Vector of the rows (Vectors of iNbCols columns) sorted on column iCol, ascending when
	 * iOrder is 0, else descending; the given Vector keeps its order.
	 */
	public static Vector sortVectors(Vector rows, int iCol, int iOrder, int iNbCols)
	{
		Vector vSorted = new Vector(rows);
		Collections.sort(vSorted, (o1, o2) -> {
			int i = cell(o1, iCol).compareTo(cell(o2, iCol));
			return (iOrder == 0) ? i : -i;
		});
		return vSorted;
	}

	private static String cell(Object row, int iCol)
	{
		Vector v = (Vector) row;
		return (iCol < v.size()) ? emptyIfNull(v.elementAt(iCol)) : "";
	}

	/** Asks the question on the console; empty input gives the default, shown in brackets. */
	public static String prompt(String question, String dfault)
	{
		return prompt(question, dfault, false);
	}

	/** Same as prompt(question, dfault), the answer upper-cased when bUpperCase is set. */
	public static String prompt(String question, String dfault, boolean bUpperCase)
	{
		String sReturn = dfault;
		try
		{
			if (_brKeyboard == null)
				_brKeyboard = new BufferedReader(new InputStreamReader(System.in));
			System.out.print(question + (emptyIfNull(dfault).equals("") ? "" : "(" + dfault + ") "));
			System.out.flush();
			String sLine = _brKeyboard.readLine();
			if (sLine != null && !sLine.equals(""))
				sReturn = sLine;
		} catch (IOException e)
		{
			sReturn = dfault;
		}
		return (bUpperCase && sReturn != null) ? sReturn.toUpperCase() : sReturn;
	}

	/** First word of the os.name property, e.g. "Windows" or "Linux". */
	public static String getOSName()
	{
		return (String) splitV(emptyIfNull(System.getProperty("os.name")).trim(), " ").elementAt(0);
	}

	/** major.minor of the Java specification, e.g. 1.4 or 17.0. */
	public static float getJavaVersion()
	{
		try
		{
			return Float.parseFloat(System.getProperty("java.specification.version"));
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** Hexadecimal and printable dump of the bytes, 16 a line. */
	public static String showBytes(byte[] b)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; b != null && i < b.length; i += 16)
		{
			StringBuffer sbText = new StringBuffer();
			sb.append(String.format("%08X  ", i));
			for (int j = i; j < i + 16; j++)
			{
				if (j < b.length)
				{
					sb.append(String.format("%02X ", b[j] & 0xFF));
					sbText.append((b[j] >= 32 && b[j] < 127) ? (char) b[j] : '.');
				} else
				{
					sb.append("   ");
				}
			}
			sb.append(' ').append(sbText).append(System.getProperty("line.separator"));
		}
		return sb.toString();
	}

	/** Dump of the string's bytes, also printed on the console. */
	public static String showBytes(String s)
	{
		String sDump = showBytes(emptyIfNull(s).getBytes());
		System.out.print(sDump);
		return sDump;
	}

	/** The bytes as upper-case hexadecimal text. */
	public static String Byte2String(byte[] b)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; b != null && i < b.length; i++)
			sb.append(String.format("%02X", b[i] & 0xFF));
		return sb.toString();
	}

	/** Each int of a key table narrowed to a byte. */
	public static byte[] int2Byte(int[] a)
	{
		byte[] b = new byte[a.length];
		for (int i = 0; i < a.length; i++)
			b[i] = (byte) a[i];
		return b;
	}

	/** The OFS or OFSML message as text, its password masked, for logs. */
	public static String removePassword(byte[] data)
	{
		return (data == null) ? null : removePassword(new String(data));
	}

	/**
	 * Masks the content of the first &lt;password&gt; element of an OFSML message, or the password
	 * of the third comma-separated field (USER/PASSWORD[/COMPANY]) of an OFS message.
	 */
	public static String removePassword(String msg)
	{
		if (msg == null)
			return null;
		int iStart = msg.indexOf("<password>");
		if (iStart >= 0)
		{
			iStart += "<password>".length();
			int iEnd = msg.indexOf("</password>", iStart);
			return (iEnd > iStart) ? msg.substring(0, iStart) + PASSWORD_MASK + msg.substring(iEnd) : msg;
		}
		int iComma1 = msg.indexOf(',');
		int iComma2 = (iComma1 < 0) ? -1 : msg.indexOf(',', iComma1 + 1);
		if (iComma2 < 0)
			return msg;
		int iSlash = msg.indexOf('/', iComma2 + 1);
		int iFieldEnd = msg.indexOf(',', iComma2 + 1);
		if (iFieldEnd < 0)
			iFieldEnd = msg.length();
		if (iSlash < 0 || iSlash > iFieldEnd)
			return msg;
		int iEnd = msg.indexOf('/', iSlash + 1);
		if (iEnd < 0 || iEnd > iFieldEnd)
			iEnd = iFieldEnd;
		if (iEnd == iSlash + 1)
			return msg;
		return msg.substring(0, iSlash + 1) + PASSWORD_MASK + msg.substring(iEnd);
	}

	/** Drops the line breaks and tabulations of a configured value. */
	public static String cleanData(String s)
	{
		if (s == null)
			return "";
		return s.replace("\r", "").replace("\n", "").replace("\t", "");
	}

	/** Expands &lt;tc.home&gt;, &lt;conf.dir&gt; and &lt;log.directory&gt; in a configured path. */
	public static String replaceFendenorTags(String s)
	{
		String sRet = replaceAll(s, "<tc.home>", emptyIfNull(Environment.TC_HOME));
		sRet = replaceAll(sRet, "<conf.dir>", emptyIfNull(Environment.CONFDIRECTORY));
		return replaceAll(sRet, "<log.directory>", emptyIfNull(Environment.LOGDIRECTORY));
	}

	/** yyyy-MM-dd HH:mm:ss.SSS to milliseconds, -1 when it does not parse. */
	public static long getLongFromIFCDate(String s)
	{
		try
		{
			return new SimpleDateFormat(IFC_DATE_FORMAT).parse(s).getTime();
		} catch (ParseException | NullPointerException e)
		{
			return -1;
		}
	}

	/** Formatted as an instant, as TCUtils.getIFCDurationFromLong does. */
	public static String getIFCDurationFromLong(long l)
	{
		return new SimpleDateFormat(IFC_DATE_FORMAT).format(new Date(l));
	}

	/** xsd:dateTime text of the instant. */
	public static String getOFSMLDateFromLong(long l)
	{
		return new SimpleDateFormat(OFSML_DATE_FORMAT).format(new Date(l));
	}

	/** xsd:duration text of a number of milliseconds, e.g. PT12.345S. */
	public static String getOFSMLDurationFromLong(long l)
	{
		return ((l < 0) ? "-" : "") + "PT" + (Math.abs(l) / 1000) + "." + String.format("%03d", Math.abs(l) % 1000) + "S";
	}

	/** Compact stamp yyyyMMddHHmmssSSS, usable in a file name. */
	public static String getStringFromDate(Date d)
	{
		return new SimpleDateFormat(STAMP_FORMAT).format(d);
	}

	/** A stamp of getStringFromDate in display form. */
	public static String getFmtDateTimeFromString(String s)
	{
		return getFmtDateTimeFromString(s, STAMP_FORMAT, DISPLAY_FORMAT);
	}

	/** Parses s with inFmt and formats it with outFmt; s is returned as is when it does not parse. */
	public static String getFmtDateTimeFromString(String s, String inFmt, String outFmt)
	{
		try
		{
			return new SimpleDateFormat(outFmt).format(new SimpleDateFormat(inFmt).parse(s));
		} catch (ParseException e)
		{
			return s;
		}
	}
}
