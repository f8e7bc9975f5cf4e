/*
 * Checks whether a TCP endpoint accepts connections. Each call runs one SocketThread and polls it
 * every 500 ms until the thread finishes or m_iSocketTimeout passes. The result is stored in the
 * shared m_iStatus, and getStatusMessage turns it into text. main takes the host and port from its
 * arguments or from the console, then stores them in m_sHostname and m_iPort for the no-argument
 * doPing.
 */
package com.fendenor.tocf.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Ping {

    /**
     * Passed to each SocketThread; when true, one zero byte is written after the connection opens.
     */
    public static boolean m_bSendData = true;

    /**
     * In milliseconds; it is both the connect timeout inside the thread and the polling deadline
     * here.
     */
    public static int m_iSocketTimeout = 4000;

    /**
     * Starts at -2; the result of the last doPing, taken from its own SocketThread.
     */
    protected static int m_iStatus = -2;

    private static String m_sHostname = "localhost";

    protected static boolean m_bActive = false;

    private final static int DEFAULT_PORT = 7;

    private static int m_iPort = DEFAULT_PORT;

    public static int doPing() {
        return doPing(m_sHostname, m_iPort);
    }

    public static int doPing(String sHostname) {
        return doPing(sHostname, m_iPort);
    }

    public static int doPing(String sHostname, int iPort) {
        // The connection is skipped only when the host is the local name or address and the port
        // is 7. For example, doPing("localhost", 8080) still connects.
        if ((!sHostname.equals("localhost") && !sHostname.equals("127.0.0.1")) || (iPort != DEFAULT_PORT)) {
            SocketThread st = new SocketThread(sHostname, iPort, m_bSendData, m_iSocketTimeout);
            // Each ping waits on its own thread, so one left over from a timed-out ping cannot
            // end or answer a later one.
            st.start();

            // With 500 ms sleeps, the deadline is noticed up to about half a second late; with the
            // default of 4000, waiting ends after roughly 4000 to 4500 ms.
            long lTotal = System.currentTimeMillis();
            while (st.bActive) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                }
                // A timeout stops waiting; the thread's connect gives up after the same time and
                // also reports -3.
                if (System.currentTimeMillis() > lTotal + m_iSocketTimeout) {
                    // Request time out
                    st.iStatus = -3;
                    st.bActive = false;
                }
            }
            m_iStatus = st.iStatus;
        } else {
            // local host on the default port is treated as alive
            m_iStatus = 0;
        }
        return m_iStatus;
    }

    public static String getStatusMessage(int iStatus) {
        String sReturn = "Unknown status";

        // 1 comes from a ConnectException, meaning the host answered by refusing the connection,
        // which still counts as reachable.
        if (iStatus == 1) {
            sReturn = "Alive (ConnectException)";
        }
        if (iStatus == 0) {
            sReturn = "Alive";
        }
        if (iStatus == -1) {
            sReturn = "Unknown host";
        }
        if (iStatus == -2) {
            sReturn = "IO Exception";
        }

        if (iStatus == -3) {
            sReturn = "Request timed out";
        }
        return sReturn;
    }

    /**
     * Shows the default in parentheses, and an empty answer returns the default.
     */
    private static String prompt(String question, String dfault) {
        String sReturn = dfault;
        try {
            BufferedReader brKeyboard = new BufferedReader(new InputStreamReader(System.in));
            if (!dfault.equals("")) {
                question += ("(" + dfault + ")");
            }
            System.out.print(question);
            sReturn = brKeyboard.readLine();
            if (sReturn.equals("")) {
                sReturn = dfault;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sReturn;
    }

    public static void main(String args[]) {
        int iStatus;
        // With no arguments both values are prompted for; one argument sets only the host and
        // keeps port 7; two set both. A non-numeric port makes parseInt throw
        // NumberFormatException.
        if (args.length == 0) {
            m_sHostname = prompt("Hostname : ", "localhost");
            m_iPort = Integer.parseInt(prompt("Port : ", String.valueOf(DEFAULT_PORT)));
        }
        if (args.length >= 1) {
            m_sHostname = args[0];
        }
        if (args.length > 1) {
            m_iPort = Integer.parseInt(args[1]);
        }

        iStatus = doPing();
        System.out.println("Host : " + m_sHostname + " : ping status : " + iStatus + " " + getStatusMessage(iStatus));
    }

}
