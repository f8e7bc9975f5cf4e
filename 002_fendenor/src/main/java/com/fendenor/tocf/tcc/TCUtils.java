/*
 * Static helpers convert between epoch milliseconds and text in the pattern yyyy-MM-dd
 * HH:mm:ss.SSS, in the default time zone, and build a compact text form of a Vector. Every use of
 * the one shared SimpleDateFormat is synchronized on it, because that class is not thread-safe.
 */
package com.fendenor.tocf.tcc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class TCUtils
{
	private TCUtils()
	{
	}

	/**
	 * Transform a String ifc date into a long
	 * @example PBDate	-	yyyy-MM-dd HH:mm:ss.SSS
	 */
    public static long getLongFromIFCDate(final String midDate)
    {
		try
		{
			synchronized (PB_DATE_FORMAT)
			{
				return PB_DATE_FORMAT.parse(midDate).getTime();
			}
		}
		catch (ParseException pe)
		{
			// Unparseable text is logged at info and returns -1, which is also the valid result
			// for one millisecond before the epoch.
			TCTrace.TCC.info("IFC Date parsing error for value: " + midDate, pe);
		}

		return -1;
	}

	public static String getIFCDateFromLong(final long lng)
	{
		synchronized (PB_DATE_FORMAT)
		{
			return PB_DATE_FORMAT.format(new Date(lng));
		}
	}

	/**
	 * The value is formatted as an instant, so with a UTC default zone 1500 gives "1970-01-01
	 * 00:00:01.500".
	 */
	public static String getIFCDurationFromLong(final long lng)
	{
		synchronized (PB_DATE_FORMAT)
		{
			return PB_DATE_FORMAT.format(new Date(lng));
		}
	}

	/**
	 * Each element appears as its hashCode followed by a space, so two elements give "[ h1 h2 ]";
	 * a null or empty list gives "[ ]".
	 */
	public static String getStringRepresentation(final Vector list)
	{
		if( list == null || list.size() == 0 )
		{
			return "[ ]";
		}

		StringBuffer result = new StringBuffer();
		result.append("[ ");
		for (final Enumeration e = list.elements(); e.hasMoreElements();)
		{
			result.append(e.nextElement().hashCode()).append(" ");
		}
		result.append("]");
		return result.toString();
	}

	private static final SimpleDateFormat PB_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
}
