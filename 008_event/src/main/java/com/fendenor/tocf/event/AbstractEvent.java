package com.fendenor.tocf.event;

import java.io.Serializable;

/**
 * Base class holding the event data. Fields are populated using the
 * appropriate set methods
 */

public class AbstractEvent implements Serializable {

	// Main event header command
	protected String _sCMD = null;

	// Filter data
	protected String _sPubTimestamp = null;
	/**
	 * Publisher writes these fields into the EVENT_FILTER header as text, so a null string field
	 * appears there as the word null.
	 */
	protected String _sAppName = null;
	protected String _sAppType = null;
	protected String _sEventType = null;

	// Filter data : Digits
	protected int _nAppID = 0;
	protected int _nSeverity = 0;

	// Event body (fixed size or variable size)
	protected byte[] _bBody = null;

}
