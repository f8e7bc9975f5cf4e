package com.fendenor.tocf.event.publisher;

import com.fendenor.tocf.common.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Publishes one event built from a field-mark delimited string. The returned status string is also
 * the process exit code in main.
 */
public class BasicPublisher {

	// Private fields (control chars)
	private static byte[] m_xFM = new byte[1];
	private static byte[] m_xVM = new byte[1];
	private static byte[] m_xSM = new byte[1];
	private static byte[] m_xIM = new byte[1];
	private static String m_sFM = null;
	private static String m_sVM = null;
	private static String m_sSM = null;
	private static String m_sIM = null;

	/** DESC: Private constructor */
	private BasicPublisher() {
	}

	/** DESC: Private static internal version of parse FM */
	private static Vector parseField(String s_FMVM) {
		return parseField(s_FMVM, m_sFM);
	}// End parseField()

	/** DESC: Private static internal version of parse VM */
	private static Vector parseMultiValueField(String s_FMVM) {
		return parseField(s_FMVM, m_sVM);
	}// End parseMultiValueField()

	/** DESC: Private static real parseField() implementation */
	private static Vector parseField(String s_FMVM, String sDelimiter) {
		Vector vFM = Util.splitV(s_FMVM, sDelimiter);
		return vFM;
	}// End parseField()

	/** DESC: Publish the event */
	private static String publishEvent(Vector m_vIntercept, String sURL) {
		// Local variables
		String sRet = "0";
		String sHost = "";
		// Local variables
		int nPort = 9000; // ESP TNP Port
		int nCmdPort = 0; // ESP ADMIN Port

		// Create the Published event
		PublisherEvent o_Event = new PublisherEvent();
		Publisher o_Pub = new Publisher();

		// Fields are used by index: 0 name, 1 app ID, 2 type, 3 event type, 5 severity, 7 body.
		// Fields 4 and 6 are not published. A non-numeric ID or severity throws
		// NumberFormatException.
		int nAppID = Integer.parseInt((String) m_vIntercept.elementAt(1));
		int nSeverity = Integer.parseInt((String) m_vIntercept.elementAt(5));
		String sEventBody = m_vIntercept.elementAt(7).toString();

		// Split the arguments passed to identify the host of the Event Service
		Vector vLoc = Util.splitV(sURL, ":");
		// With fewer than three colon-separated parts the defaults stay: empty host, port 9000,
		// command port 0. Publisher replaces a command port of 0 with 9590.
		if (vLoc.size() >= 3) {
			sHost = vLoc.elementAt(0).toString();
			nPort = Integer.parseInt(vLoc.elementAt(1).toString());
			nCmdPort = Integer.parseInt(vLoc.elementAt(2).toString());
		}

		o_Event.setAppName((String) m_vIntercept.elementAt(0));
		o_Event.setAppID(nAppID);
		o_Event.setAppType((String) m_vIntercept.elementAt(2));
		o_Event.setEventType((String) m_vIntercept.elementAt(3));
		o_Event.setSeverity(nSeverity);
		o_Event.setBody(sEventBody.getBytes());

		// Publish the event now
		boolean bPub = o_Pub.publish(o_Event, sHost, nPort, nCmdPort);
		EPTrace.EP
				.debug("Event published (Server="
						+ sHost
						+ " Port="
						+ nPort
						+ " Cmd Port="
						+ nCmdPort
						+ ". Returned :" + bPub);

		// Codes: 0 means published, 105 means publish failed. mainExt also returns 100, 101 and
		// 102.
		if (!bPub) // Error while publishing the event
			sRet = "105";

		return sRet;
	}// End publishEvent();

	/** DESC: Entry point */
	public static String mainExt(String s1) {

		// Each call prepends the prefix again, so repeated calls on one thread stack it.
		Thread.currentThread().setName(
				"BasicPublisher-" + Thread.currentThread().getName());

		EPTrace.EP.debug("Event received : " + s1);

		Vector v1 = new Vector();

		// Initialize global vars
		m_xIM[0] = (byte) 0xFF;
		m_xFM[0] = (byte) 0xFE;
		m_xVM[0] = (byte) 0xFD;
		m_xSM[0] = (byte) 0xFC;
		m_sIM = new String(m_xIM, StandardCharsets.ISO_8859_1);
		m_sFM = new String(m_xFM, StandardCharsets.ISO_8859_1);
		m_sVM = new String(m_xVM, StandardCharsets.ISO_8859_1);
		m_sSM = new String(m_xSM, StandardCharsets.ISO_8859_1);

		// Initialize local vars
		String sRet = "100";
		String sURL = "";
		Vector m_vIntercept = null;

		// Test to see if we are called without parameters (test mode)
		if (s1.equals("")) { // Fill in the vector with test data
			sURL = "localhost:9000:0";

			m_vIntercept = new Vector();
			m_vIntercept.add("GLOBUS"); // Application name
			m_vIntercept.add("0"); // Application number
			m_vIntercept.add("TEST"); // Application type
			m_vIntercept.add("TEST"); // Event type
			m_vIntercept.add("This is a test");
			m_vIntercept.add("0"); // Event severity
			m_vIntercept.add("LOW");
			// These markers are sent as literal text. Only <FM/> is replaced below.
			m_vIntercept.add("This<VM/>is<SM/>a<IM/>test");

			sRet = publishEvent(m_vIntercept, sURL);
		}// Test mode ?
		else { // Script is called with parameters

			// 101 is returned when the input does not split into exactly 8 fields.
			sRet = "101";

			// Replace the <FM/> markers with field marks
			String s = Util.replaceAll(s1, "<FM/>", m_sFM);

			// Parse input (FM delimited)
			v1 = parseField(s);
			boolean b1 = false;
			if (v1.size() == 8) // ApplicationName + AppID + AppType +
								// EventType + EventDescription + EventSeverity +
								// EventSeverityDesc + EventBody
				b1 = true;

			if (b1) { // Attempt to publish the event
				m_vIntercept = v1;

				sRet = "102"; // Location specified not valid.
				// The application type field holds "<type>;<host:port:cmdport>"
				Vector v3 = parseField((String) m_vIntercept.elementAt(2), ";");
				// "TYPE;host:9000:9590" gives type TYPE and location host:9000:9590. Any other
				// number of ';' parts leaves 102.
				if (v3.size() == 2) {
					// Only the type part is published in field 2.
					m_vIntercept.setElementAt((String) v3.elementAt(0), 2);
					sRet = publishEvent(m_vIntercept, (String) v3.elementAt(1));
				}
			}
		}// Invoked with parameters
		return sRet;
	}// End mainExt()

	/**
	 * DESC: Java entry point
	 * 
	 * Handles command line parameters and consoles acts accordingly. Publishes
	 * the specified message.
	 */
	public static void main(String[] args) {
		// Temp variables
		String sData = "";

		// We default to test mode if no command line parameters are specified
		if (args.length == 0) { // -- Test mode --
			int nEventCount = Integer.parseInt(prompt("How many events ?", "1"));
			for (int nCntr = 0; nCntr < nEventCount; nCntr++)
				sData = mainExt("");
		} else { // Invoked with parameters
			String sCMDData = "";
			// Arguments are rejoined with single spaces, so runs of spaces inside a field
			// collapse.
			for (int i = 0; i < args.length; i++)
				sCMDData += args[i] + " ";
			sCMDData = sCMDData.trim();
			sData = mainExt(sCMDData);
		}

		// Display results
		System.out.println(sData);
		// The status string becomes the exit code, for example 0 on success and 105 on publish
		// failure.
		System.exit(Integer.parseInt(sData));
	}// End main()

	/*
	 * DESC: prompt user for a value
	 */
	private static String prompt(String sPrompt, String sDefault) {
		String sLine = sDefault;
		try {
			// Prepare for reading input from console
			BufferedReader reader;
			reader = new BufferedReader(new InputStreamReader(System.in));

			// sDefault must not be null, because equals is called on it directly.
			if (!sDefault.equals(""))
				sPrompt += "(" + sDefault + ")";

			System.out.println(sPrompt);

			sLine = reader.readLine();

			if (sLine.equals(""))
				sLine = sDefault;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return sLine;
	}// End prompt()

}// End class
