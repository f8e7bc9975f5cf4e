/*
 * Bridges a delimited request string to a named TCC channel and returns the reply bytes. CallGC
 * splits its input on the delimiter held in the first byte into channel, request and an optional
 * identity. It hands these to CallGCChannelByte, which checks the channel against the factory's
 * channel names, builds an optional security context, opens a connection, sends the request and
 * closes the connection. Failures come back as readable error text in the returned bytes rather
 * than as exceptions. The other static methods are echo probes, a file trace helper and an
 * interactive console driver.
 */
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.tcc.TCCFactory;
import com.fendenor.tocf.tcc.TCConnection;
import com.fendenor.tocf.tcc.TCRequest;
import com.fendenor.tocf.tcc.TCResponse;

import java.io.FileWriter;
import java.util.Enumeration;

public class GIBjGCC {

    private static String STR_INVALID_PARAMETERS = "ERROR: invalid parameter for CallGC";
    private static String STR_INVALID_CHANNEL = 
    "ERROR: invalid channel for CallGCChannel";
    /**
     * STR_GC_ERROR and STR_GC_EXCEPTION hold the same text, so a caller cannot tell a server error
     * from a caught exception by the prefix alone.
     */
    private static String STR_GC_ERROR = "ERROR: in TCRequest.getResponse: ";
    private static String STR_GC_EXCEPTION = "ERROR: in TCRequest.getResponse: ";

// ----------------------------------------------------------------------------
// test methods

public static byte [] Echo(byte [] data) {
    // Returns the same array reference, not a copy.
    return data;
}

public static String Echo(String data) {
    return data;
}

/**
 * Ignores its argument and always returns the same fixed message.
 */
public static String TestCallJ(String param) {
return "This message was generated inside the java GIBjGCC.TestCallJ method." ;
}

// ----------------------------------------------------------------------------

public static String CallGC(String parameters) {
    // Both conversions use the platform default charset.
    return new String(CallGC(parameters.getBytes()));
}

// parameters: <delimiter>channel<delimiter>request[<delimiter>identity],
// the delimiter being the first byte
public static byte [] CallGC(byte [] parameters) {
    int i;
    String instance = null;
    String channel = null;
    int cpt = 0;
    int index = -1;
    int indexLastOccurence = 0;
    // The first byte is the delimiter, so the array must hold at least one byte.
    byte delimiterChar = parameters[0];
    byte [] instanceArray = null;
    byte [] channelArray = null;
    byte [] identity = null;
    String identityString = null;

    // For "?CH?REQ?ID" the delimiter at 3 gives channel "CH", and the one at 7 gives request "REQ"
    // and identity "ID". Later delimiters stay inside the identity, since it takes every byte to
    // the end.
    for (i=1; i < parameters.length; i++) {
        if (parameters[i] == delimiterChar) {
        // parse the string and filter each segment
            index = i;
        // A delimiter at position 1 gives an empty channel, which extractArray turns into null and
        // so into the ERROR reply.
        if (cpt == 0) {
            channelArray = extractArray(parameters, 1, index);
            channel = (channelArray == null) ? null : new String(channelArray);
            cpt++;
        } else if (cpt == 1) {
            instanceArray = extractArray(parameters, indexLastOccurence + 1,  index);
            instance = (instanceArray == null) ? null : new String(instanceArray);
            identity = extractArray(parameters, index + 1,  parameters.length);
            indexLastOccurence = index;
            identityString = (identity == null) ? null : new String(identity);
           cpt++;
        } 
        indexLastOccurence = i;
    }
   }
    // Exactly one delimiter after the first byte means there is no identity, so the request runs
    // to the end: "?CH?REQ" gives request "REQ".
    if (cpt == 1) {
        instanceArray = extractArray(parameters, indexLastOccurence + 1, parameters.length);
    }
    byte [] response;


    // With no delimiter after the first byte, or with an empty channel or request, the reply is
    // the plain text ERROR.
    if (channel == null || instanceArray == null) {
        response = "ERROR".getBytes();
    } else {
        response = CallGCChannelByte (channel, instanceArray, identity);
    }
    return response;
}

private static byte [] CallGCChannelByte(String channel , byte [] request) {
   return CallGCChannelByte(channel, request , null );
}

/**
 * Returns null for a null identity, and that null is what send receives as the context.
 */
private static TCCSecCtx createTCSecurityContext(String identity)
        throws Exception {

    TCCSecCtx tcSec = null;

    if (identity != null) {
        tcSec = new TCCSecCtx();
        tcSec.setIdentity(identity);
    }

    return tcSec;
}

private static byte[] CallGCChannelByte(String channel, byte[] request,
        byte[] identity) {
    byte[] response = (byte[]) null;

    try {
        // get the unique TCCFactory and check that the channel exists
        TCCFactory tf = TCCFactory.getInstance();
        boolean channelFound = false;
        // Matches exactly and case-sensitively against each registered channel name before any
        // connection is opened.
        for (Enumeration e = tf.getChannelNames(); e.hasMoreElements();) {
            if (channel.equals(((String) e.nextElement()))) {
                channelFound = true;
                break;
            }
        }
        if (!channelFound) {
            // An unknown channel returns the error text followed by the channel name.
            return (new StringBuffer()).append(STR_INVALID_CHANNEL).append(" - ").append(channel).toString().getBytes();
        }

        TCCSecCtx tc_sec = null;

        // Create the security context
        if (identity != null && identity.length > 0) {
            // An empty identity array is treated like none, so the request goes with a null
            // context.
            tc_sec = createTCSecurityContext(new String(identity));
        }

        // The finally block below closes this connection on every later path, including a failed
        // request build or send.
        TCConnection conn = tf.createTCConnection(channel);
        try {

        // create TCRequest object
        TCRequest tcrequest = tf.createOfsRequest(request);
        // A nonzero build error is thrown so the outer catch turns it into STR_GC_EXCEPTION text.
        if (tcrequest.getErrorCode() != 0)
            throw new Exception(
                "ErrorCode : " + tcrequest.getErrorCode() + " " + " Error sending T24 request : " + " : "
                        + tcrequest.getErrorMessage());

        // send the request
        TCResponse resp = tcrequest.send(conn, tc_sec);
        // A server error code yields STR_GC_ERROR text; otherwise the raw OFS reply bytes are
        // returned.
        if (resp.getErrorCode() != 0) {
            response = (new StringBuffer()).append(STR_GC_ERROR).append(resp.getErrorMessage()).toString().getBytes();
        } else {
            response = resp.getOFSBytes();
            resp.getOFSString();
        }

        } finally {
        // close the connection
        conn.close();
        }

        return response;

    } catch (Exception e) {
        // Any exception, including one from the channel lookup or connection creation, is turned
        // into text, so this method does not throw.
        response = (new StringBuffer()).append(STR_GC_EXCEPTION).append(e.toString()).toString().getBytes();
        return response;
    }
}

// ----------------------------------------------------------------------------

    private static byte [] extractArray (byte [] bytes, int i, int j) {
        // Copies the half-open range from i to j. An empty or reversed range gives null rather
        // than an empty array, which callers treat as a missing segment.
        byte [] result = null;
        if (i < j) {
            result = new byte[j - i];
            System.arraycopy(bytes, i, result, 0, j-i);
            return result;
        } else {
            return null;
        }
    }

    /**
     * Appends one CRLF-terminated line to GIBjGCC.log in the working directory, opening and
     * closing the file on each call; any write error is ignored.
     */
    public static void trace(String message) {
        try {
            FileWriter vlog = new FileWriter("GIBjGCC.log", true);
            vlog.write(message + "\r\n");
            vlog.flush();
            vlog.close();
        } catch (Exception e) {
        }
    }

    public static void main(String[] args) {
        String exit = "N";

        // Repeats until the quit prompt gets an answer other than N, compared case-insensitively.
        while (exit.equalsIgnoreCase("N")) {
            try {
                String channel = Util.prompt("Channel ? ", "");
                String request = Util.prompt(
                        "Request ? ",
                        "ENQUIRY.SELECT,,USERNAME/PASSWORD/GB0010001,GIB.ACCT.BAL.TODAY,CUSTOMER.CODE:EQ=100000");
                String t24Rdn = Util.prompt("t24Rdn ?", "");

                if (Util.emptyIfNull(channel).equals("") || Util.emptyIfNull(request).equals("")) {
                    System.out
                            .println("Instance or request must not be null");
                } else {
                    // Rebuilds the CallGC format with '?' as the delimiter, so a channel or
                    // request containing '?' would split into the wrong segments.
                    StringBuffer strBuffer = new StringBuffer("?");
                    strBuffer.append(channel);
                    strBuffer.append("?");
                    strBuffer.append(request);
                    // A blank t24Rdn is left out, so the request is sent without an identity.
                    if (!Util.emptyIfNull(t24Rdn).equals("")) {
                        strBuffer.append("?");
                        strBuffer.append(t24Rdn);
                    }
                    byte[] response = CallGC(strBuffer.toString().getBytes());
                    System.out.println(new String(response));
                }
            } catch (Exception e) {
                System.out.println("Error : " + e.getMessage() + ":" + e.getMessage());

            }
            exit = Util.prompt("Do you want to quit ? ", "N", true);
        }

    }

}
