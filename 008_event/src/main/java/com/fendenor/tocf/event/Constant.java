package com.fendenor.tocf.event;

/**
 * Shared values for event commands, status codes, severities, filter wildcards and file or queue
 * names.
 */
public class Constant {

	// General Magic Values
	public final static int ADMIN_DEFAULT_PORT = 9590;

	// ----------------------------------------------------------------------------------
	// IMPORTANT :
	// From publisher perspective
	// => the first (or 1st port number) is the ESP TNP port
	// => the 2nd port (or 2nd port number) is the ESP ADMIN port
	// ----------------------------------------------------------------------------------

	// Event Commands
	public final static int CMD_OPEN_SUBSCRIBER = 1;
	/**
	 * Command codes are not contiguous. The publisher classes here send their commands as XML or
	 * PropertyBag text (PUBLISHER_OPEN, PUBLISH), not as these numbers.
	 */
	public final static int CMD_OPEN_PUBLISHER = 2;
	public final static int CMD_CLOSE_PUBLISHER = 4;
	public final static int CMD_CLOSE = 5;
	public final static int DONT_PERSIST = 6;
	public final static int PERSIST = 7;
	public final static int CMD_AYT = 97;
	public final static int CMD_DATA_ARRIVAL = 98;
	public final static int CMD_ACK = 99;

	// Event Errors
	public final static int ERR_BAD_EVT_TYPE_PATTERN = 101;
	/**
	 * Error codes start at 101, above the command codes, which end at 99.
	 */
	public final static int ERR_INVALID_UUID = 102;

	// Communication constant messages
	// -- Status
	public final static int SUBSCRIPTION_UNRELEASED = 20;
	public final static int SUBSCRIPTION_INPROCESS = 21;
	public final static int SUBSCRIPTION_FAILED = 22;
	public final static int SUBSCRIPTION_COMPLETED = 23;
	public final static int SUBSCRIPTION_PAUSED = 24;
	public final static int SUBSCRIPTION_RESUMED = 25;

	// -- Unsubscription
	public final static int UNSUBSCRIPTION_UNRELEASED = 24;
	public final static int UNSUBSCRIPTION_INPROCESS = 25;
	public final static int UNSUBSCRIPTION_FAILED = 26;
	public final static int UNSUBSCRIPTION_COMPLETED = 27;

	// Event Subscription ID
	public final static String SUB_ID_NONE = "+NONE+"; // no subscription ID !

	// Event Severity
	public final static int EVT_SEVERITY_ALL = -1;
	/**
	 * EventSeverity accepts -1 through 7 inclusive, so ALL and FATAL bound the valid range. A new
	 * level also needs SEVERITY_MAX changed there.
	 */
	public final static int EVT_SEVERITY_UNKNOWN = 0;
	public final static int EVT_SEVERITY_DEBUG = 1;
	public final static int EVT_SEVERITY_INFO = 2;
	public final static int EVT_SEVERITY_WARNING = 3;
	public final static int EVT_SEVERITY_MINOR = 4;
	public final static int EVT_SEVERITY_ERROR = 5;
	public final static int EVT_SEVERITY_CRITICAL = 6;
	public final static int EVT_SEVERITY_FATAL = 7;
	/**
	 * The event type and application name wildcards use the same text.
	 */
	public final static String EVT_TYPE_ALL = "+ALL+";

	// Event Application Name
	public final static String EVT_APPN_ALL = "+ALL+";

	// Event Standard Date Format
	public final static String EVT_STD_DATE_FMT = "yyyyMMddHHmmss";

	// Configuration queue name
	public final static String TMQ_CONFIG_QUEUE = "XMLRCV_CONFIG";

	// Safe Publisher Mode
	public final static String SAFE_PUB_PERSIST_FILE = "SafePublisher_PersistedData";

}
