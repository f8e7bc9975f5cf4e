package com.fendenor.tocf.event;

import java.io.Serializable;
import java.util.Vector;

/**
 * Maps severity levels -1 to 7 to display text.
 */
public class EventSeverity implements Serializable {
	// Private fixed severity minimum
	private final int SEVERITY_MIN = -1;
	// Private fixed severity maximum (same as Constant.EVT_SEVERITY_FATAL)
	private final int SEVERITY_MAX = 7;

	/** DESC: Member function that validates a severity is within range */
	public boolean checkSeverity(int level) {
		// Inclusive bounds: -1 and 7 pass, while -2 and 8 fail.
		return !((level < SEVERITY_MIN) || (level > SEVERITY_MAX));
	}// End checkSeverity()

	/** DESC: Get appropriate severity description */
	public String getSeverityDesc(int severity) {
		// Levels outside the range return an empty string, not null.
		String ret = "";
		if (checkSeverity(severity)) {
			if (severity == Constant.EVT_SEVERITY_ALL)
				ret = "<ALL>";
			if (severity == Constant.EVT_SEVERITY_UNKNOWN)
				ret = "Unknown";
			if (severity == Constant.EVT_SEVERITY_DEBUG)
				ret = "Debug";
			if (severity == Constant.EVT_SEVERITY_INFO)
				ret = "Information";
			if (severity == Constant.EVT_SEVERITY_WARNING)
				ret = "Warning";
			if (severity == Constant.EVT_SEVERITY_MINOR)
				ret = "Minor";
			if (severity == Constant.EVT_SEVERITY_ERROR)
				ret = "Error";
			if (severity == Constant.EVT_SEVERITY_CRITICAL)
				ret = "Critical";
			if (severity == Constant.EVT_SEVERITY_FATAL)
				ret = "Fatal";
		}
		return ret;
	}// End getSeverityDesc()

	/** DESC: Get all severity descriptions. */
	public Vector getAllSeverityDesc() {
		Vector ret = new Vector();
		// Runs from -1 to 7, so the Vector holds 9 entries and severity s is at index s + 1, with
		// index 0 holding "<ALL>".
		for (int s = SEVERITY_MIN; s < (SEVERITY_MAX + 1); s++)
			ret.addElement(getSeverityDesc(s));
		return ret;
	}// End getAllSeverityDesc()

}// End class
