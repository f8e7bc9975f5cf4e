/*
 * Holds the shared string keys, numeric status codes and lookup tables for the program's
 * messaging: property keys, command names, error and warning codes, request types, request and
 * client statuses, formats, encodings, platforms and message types. Two static maps are filled by
 * static initialisers when the class loads. MESSAGETABLE maps a code's decimal string to a message
 * text and is read by getErrorMessage. REQUESTTYPE maps a request-type name to its number and is
 * read by getRequestType.
 */
package com.fendenor.tocf.common;

import java.util.HashMap;

/**
 * Error Messages
 * Warnings Messages
 * Security Messages
 */
public class TCConstants {
    /**
     * Private so the class is never instantiated; every member is reached statically.
     */
    private TCConstants() {
    }

    /**
     * Turns a numeric code into its message text by looking up its decimal string in MESSAGETABLE;
     * for example 404 becomes "404" and returns "REQUEST-EXPIRED".
     */
    public static String getErrorMessage(long nError) {
        // Keys were stored with Integer.toString, and Long.toString gives the same digits for any
        // value in int range, so a long argument still matches; a value outside int range never
        // does.
        String sError = Long.toString(nError);
        String sMessage = "";

        // The cast is needed because MESSAGETABLE is a raw HashMap whose values come back as
        // Object.
        sMessage = (String) MESSAGETABLE.get(sError);

        // Codes with no entry, such as 305 or 201, fall back to "UNDEFINED-FATAL", which differs
        // from the "UNDEFINED-FATAL-ERROR" text stored for 402, so the two cases stay
        // distinguishable.
        if (sMessage == null)
            sMessage = "UNDEFINED-FATAL";

        return sMessage;
    }

    /**
     * Maps a request-type name to its number, e.g. "Enquiry" gives 2; names match
     * case-sensitively, and a name not in REQUESTTYPE makes get return null, so the toString call
     * throws NullPointerException.
     */
    public static int getRequestType(String sRequestType) {
        // Going through toString and parseInt yields the same value as the stored Integer.
        return Integer.parseInt(((Integer) REQUESTTYPE.get(sRequestType)).toString());
    }

    /**
     * Each value is the literal key string, so constants with equal values address the same entry,
     * as GC_PROP_REQUEST_STATUS and GC_PROP_REQ_GET_STATUS both do with "STATUS".
     */
    public static final String GC_PROP_COMMAND = "CMD";
    public static final String GC_PROP_REQUEST = "OFSREQ";
    public static final String GC_PROP_RESPONSE = "OFSRESP";
    public static final String GC_PROP_RESPONSE_SIZE = "OFSRESPSIZE";
    public static final String GC_PROP_ERR_TYPE = "ERRTYPE";
    public static final String GC_PROP_ERR_NUM = "ERRNO";
    public static final String GC_PROP_ERR_DESCR = "ERRDESCR";
    public static final String GC_PROP_REQUEST_UUID = "UUID";
    public static final String GC_PROP_REQUEST_STATUS = "STATUS";
    public static final String GC_PROP_REQUEST_EXPIRATION = "REQEXPIRATION";
    public static final String GC_PROP_RESPONSE_EXPIRATION = "RESPEXPIRATION";
    public static final String GC_PROP_SERVER_STATUS = "SRVSTAT";
    public static final String GC_PROP_SECURITY_TOKEN = "SECTOK";
    public static final String GC_CMD_GET_STATUS = "GetStatus";
    public static final String GC_CMD_GET_RESPONSE = "GetResponse";
    public static final String GC_CMD_SEND = "Send";
    public static final String GC_CMD_POST = "Post";
    public static final String GC_CMD_PING = "Ping";
    public static final String GC_CMD_ACK = "Ack";
    
    /**
     * Only the client error type is public; the server and Globus values are package-private and
     * visible only inside com.fendenor.tocf.common.
     */
    public static final int GC_ERR_TYPE_CLIENT = 1;
    static final int GC_ERR_TYPE_SERVER = 2;
    static final int GC_ERR_TYPE_GLOBUS = 3;

    /**
     * All status codes share one int space with the MESSAGETABLE keys: 0 is success, 3xx session
     * and login, 4xx processing errors, 5xx warnings, 6xx LDAP and 2xx channel connector; -1 marks
     * a status not yet set and has no message.
     */
    public static final int GC_UNDEF_STATUS = -1;
    public static final int GC_SUCCESS = 0;
    public static final int GC_ERROR_OPEN_SESSION = 301;
    public static final int GC_ERROR_INVALID_LOGIN = 302; // problem login
    public static final int GC_ERROR_OFS_MANAGER = 303; // problem OFS
    public static final int GC_ERROR_LOGIN_FAILED = 304;
    public static final int GC_ERROR_REQUEST_EXPECTED = 305;
    public static final int GC_ERROR_PARSING_XML = 401;
    public static final int GC_ERROR_UNDEFINED_FATAL = 402;
    public static final int GC_ERROR_CHANNEL_UNAVAILABLE = 403;
    public static final int GC_ERROR_REQUEST_EXPIRED = 404;
    public static final int GC_ERROR_GLOBUS_UNAVAILABLE = 405;

    /**
     * 4050 and 4180 are four-digit codes beside 405 and 418; 4050 gets its own text, while 4180
     * gets the same "REQUEST-TIMEOUT" text as 418.
     */
    public static final int GC_ERROR_T24_UNAVAILABLE = 4050;

    public static final int GC_ERROR_VOID_RESPONSE = 406;
    public static final int GC_ERROR_UNRECOGNISED_REQUEST = 407;
    public static final int GC_ERROR_SECURITY_VIOLATION = 408;
    public static final int GC_ERROR_REQUEST_INVALID = 409;
    public static final int GC_ERROR_RESPONSE_INVALID = 410;
    public static final int GC_ERROR_VALIDATION_XML = 411;

    public static final int GC_ERROR_GLOBUS_OFS_TIMEOUT = 418;

    public static final int GC_ERROR_T24_OFS_TIMEOUT = 4180;

    // Duplicate message
    public static final int GC_ERROR_DUPLICATE_MESSAGE = 420;

    /**
     * 450 has no MESSAGETABLE entry, so getErrorMessage returns the fallback text for it.
     */
    public static final int GC_ERROR_TRANSFORMING_XML = 450;

    // Warning Status

    public static final int GC_WARN_ENQUIRY_NORECORDS = 501; // Enquiry has no
    // records found
    public static final int GC_WARN_TRANSACTION_FAILED = 511; // Failed after
    // OFS
    // acknowledgment
    public static final int GC_WARN_TRANSACTION_OFFLINE = 512; // waits for an
    // override
    // successful
    public static final int GC_WARN_TRANSACTION_OVERRIDE = 513;
    public static final int GC_WARN_TRANSACTION_REVERSED = 514;
    public static final int GC_WARN_TRANSACTION_NOT_AUTHORISED = 515;
    public static final int GC_WARN_TRANSACTION_ON_HOLD = 516;
    public static final int GC_WARN_TRANSACTION_MATURED = 517;


    // Partial input in msg
    public static final int GC_WARN_TRANSACTION_PARTIAL_INPUT = 518;
    // Codes for queue
    public static final int GC_WARN_TRANSACTION_QUEUED = 519;
    public static final int GC_WARN_TRANSACTION_NOT_QUEUED = 520;
    

    /**
     * The LDAP codes reuse existing texts: 600 reads "SESSION-UNVAILABLE" like 301, and 610 reads
     * "SECURITY-VIOLATION" like 408.
     */
    public static final int GC_ERROR_SECURITY_LDAP_CONNECTION = 600;
    public static final int GC_ERROR_SECURITY_LDAP_AUTHENT = 610;

    // Globus Channel Connector Status
    public static final int GC_ERROR_OBJECT_NOT_CREATED = 201;
    /**
     * 201 to 205 have no MESSAGETABLE entries and resolve to the fallback text.
     */
    public static final int GC_ERROR_CHANNEL_NOT_FOUND = 202;
    public static final int GC_ERROR_CHANNEL_DATABASE_NOT_FOUND = 203;
    public static final int GC_ERROR_LINK_BROKEN = 204;
    public static final int GC_ERROR_LINK_NOT_CONNECTED = 205;
    /**
     * Keys are decimal strings, not Integer objects, so a lookup must convert the code first as
     * getErrorMessage does; a get with an Integer key finds nothing.
     */
    public static HashMap MESSAGETABLE = new HashMap();
    static {
        // Every key here comes from a static final int, a compile-time constant, so where those
        // constants are declared relative to this block does not matter.
        MESSAGETABLE.put(Integer.toString(GC_SUCCESS), new String(
                "SUCCESS"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_OPEN_SESSION), new String(
                "SESSION-UNVAILABLE"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_INVALID_LOGIN), new String(
                "INVALID-LOGIN"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_OFS_MANAGER), new String(
                "OFS-MANAGER-ERROR"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_LOGIN_FAILED), new String(
        "LOGIN-FAILED"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_PARSING_XML), new String(
        "XML-PARSING-ERROR"));

        MESSAGETABLE.put(Integer.toString(GC_ERROR_VALIDATION_XML), new String(
        "XML-VALIDATION-ERROR"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_UNDEFINED_FATAL), new String(
                "UNDEFINED-FATAL-ERROR"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_CHANNEL_UNAVAILABLE), new String(
                "CHANNEL-UNVAILABLE"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_REQUEST_EXPIRED), new String(
                "REQUEST-EXPIRED"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_GLOBUS_UNAVAILABLE),
                new String("GLOBUS-UNAVAILABLE"));
        
        MESSAGETABLE.put(Integer.toString(GC_ERROR_T24_UNAVAILABLE),
                new String("T24-UNAVAILABLE"));
        
        
        MESSAGETABLE.put(Integer.toString(GC_ERROR_VOID_RESPONSE), new String(
                "VOID-RESPONSE"));
        // 407 and 409 both map to "REQUEST-INVALID", so the text alone cannot tell which code was
        // raised.
        MESSAGETABLE.put(Integer.toString(GC_ERROR_UNRECOGNISED_REQUEST),
                new String("REQUEST-INVALID"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_SECURITY_VIOLATION),
                new String("SECURITY-VIOLATION"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_REQUEST_INVALID), new String(
                "REQUEST-INVALID"));
        // 410 reads "UNDEFINED-FATAL-ERROR", the same text as 402.
        MESSAGETABLE.put(Integer.toString(GC_ERROR_RESPONSE_INVALID),
                new String("UNDEFINED-FATAL-ERROR"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_GLOBUS_OFS_TIMEOUT),
                new String("REQUEST-TIMEOUT"));
        
        MESSAGETABLE.put(Integer.toString(GC_ERROR_T24_OFS_TIMEOUT),
                new String("REQUEST-TIMEOUT"));
        
        MESSAGETABLE.put(Integer.toString(GC_ERROR_DUPLICATE_MESSAGE),
                new String("DUPLICATE-MESSAGE"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_ENQUIRY_NORECORDS),
                new String("ENQUIRY_NORECORDS"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_FAILED),
                new String("TRANSACTION_FAILED"));
        // 512 is stored with "TRANSACTION_OVERRIDE", the same text as 513.
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_OFFLINE),
                new String("TRANSACTION_OVERRIDE"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_OVERRIDE),
                new String("TRANSACTION_OVERRIDE"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_REVERSED),
                new String("TRANSACTION_REVERSED"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_NOT_AUTHORISED),
                new String("TRANSACTION_NOT_AUTHORISED"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_ON_HOLD),
                new String("TRANSACTION_ON_HOLD"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_MATURED),
                new String("TRANSACTION_MATURED"));
        // Partial input transaction
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_PARTIAL_INPUT),
                new String("TRANSACTION_PARTIAL_INPUT"));
        // Queue
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_QUEUED),
                		new String("TRANSACTION_QUEUED"));
        MESSAGETABLE.put(Integer.toString(GC_WARN_TRANSACTION_NOT_QUEUED),
        		new String("TRANSACTION_NOT_QUEUED"));
        
        
        MESSAGETABLE.put(Integer.toString(GC_ERROR_SECURITY_LDAP_CONNECTION),
                new String("SESSION-UNVAILABLE"));
        MESSAGETABLE.put(Integer.toString(GC_ERROR_SECURITY_LDAP_AUTHENT),
                new String("SECURITY-VIOLATION"));
    }

    /**
     * Request-type names used as REQUESTTYPE keys; they are not final, so reassigning one later
     * does not change keys already stored.
     */
    public static String REQ_NULL = "Null";

    public static String REQ_TRANSACTION = "Transaction";
    
    public static String REQ_ENQUIRY = "Enquiry";

    public static String REQ_ROUTINE = "Routine";
    
    public static String REQ_UNFORMATED = "Unformated";

    
    /**
     * The block below reads the REQ_ fields, which are not compile-time constants, so they must
     * stay declared above it: static initialisers run in text order, and a REQ_ field declared
     * after the block would still be null here and be stored as a null key.
     */
    public static HashMap REQUESTTYPE = new HashMap();
    static {
        // Numbers run from 0 to 4 in declaration order and are what getRequestType returns.
        REQUESTTYPE.put(REQ_NULL, new Integer(0));
        REQUESTTYPE.put(REQ_TRANSACTION, new Integer(1));
        REQUESTTYPE.put(REQ_ENQUIRY, new Integer(2));
        REQUESTTYPE.put(REQ_ROUTINE, new Integer(3));
        REQUESTTYPE.put(REQ_UNFORMATED, new Integer(4));
    }
    
    /**
     * Timing keys come in send and receive pairs for the GCC, GCS and OFS stages; GCS also has
     * queue-in and queue-out keys further down.
     */
    public static final String GC_PROP_GCC_TIME_SEND = "GCCTIMESEND";
    public static final String GC_PROP_GCC_TIME_RECV = "GCCTIMERECV";

    public static final String GC_PROP_GCS_TIME_SEND = "GCSTIMESEND";
    public static final String GC_PROP_GCS_TIME_RECV = "GCSTIMERECV";

    public static final String GC_PROP_OFS_TIME_SEND = "OFSTIMESEND";
    public static final String GC_PROP_REQ_GET_STATUS = "STATUS"; // Also used with reply 

    public static final String GC_PROP_OFS_TIME_RECV = "OFSTIMERECV";

    public static final String GC_PROP_GCS_TIME_QIN = "GCSTIMEQIN";
    public static final String GC_PROP_GCS_TIME_QOUT  = "GCSTIMEQOUT";    


    /**
     * Timestamp pattern carrying a three-digit millisecond field, unlike the OfsML patterns below,
     * which keep date and time apart.
     */
    public static final String PROPETY_BAG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    // OfsML date formats
    public static final String OFSML_DATE_FORMAT = "yyyy-MM-dd";
    public static final String OFSML_HOURS_FORMAT = "HH:mm:ss";

    // Request status
    public static final int GC_STATUS_REQUEST_INVALID = -1;
    /**
     * Request lifecycle values, with -1 marking an invalid request; GC_REQUEST_NEVER_EXPIRES
     * reuses -1 as an expiration value, so it must be read in that context rather than compared
     * with statuses.
     */
    public static final int GC_STATUS_REQUEST_IDLE = 0;
    public static final int GC_STATUS_REQUEST_QUEUED = 1;
    public static final int GC_STATUS_REQUEST_RUNNING = 2;
    public static final int GC_STATUS_REQUEST_COMPLETED = 3;
    public static final int GC_STATUS_REQUEST_TERMINATED = 4;
    public static final int GC_REQUEST_NEVER_EXPIRES = -1;
    
    
    public static final String GCC_CHANNEL = "GC.TCP.Channel1";
    public static final String DEFAULT_CHANNEL_CONFIG_FILE = "channels.xml";
    
    // Client request status
    public static final int GCC_STATUS_REQUEST_NOT_SUBMITTED = 0;
    /**
     * Client-side statuses are numbered separately from the request statuses above, so equal
     * numbers mean different states: 3 is terminated here but completed there.
     */
    public static final int GCC_STATUS_WAIT_FOR_REPLY        = 1;
    public static final int GCC_STATUS_SEND_ACK              = 2;
    public static final int GCC_STATUS_REQUEST_TERMINATED    = 3;
    
    public static final String DEFAULT_SCHEMA_FILENAME = "ofsml.xsd";
    
    /**
     * The flags are distinct bits, so both can be combined with bitwise OR and tested with AND;
     * for example 0x01 | 0x02 gives 0x03.
     */
    public static final int FLAG_OFSML_HEADER             = 0x01;
    public static final int FLAG_OFSML_REQUEST_PROCESSING = 0x02;
    
    public static final String GC_PROP_GCC_END_CLIENT_IP = "END_CLIENT_IP";
    
    // Request/response encoding
    public static final int GC_ENCODING_BINARY  = 0;
    public static final int GC_ENCODING_ASCII   = 1;
    public static final int GC_ENCODING_UTF8    = 2;
    public static final int GC_ENCODING_UTF7    = 3;
    public static final int GC_ENCODING_UNICODE = 4; // UTF16    
    
    // Client platform
    public static final int GC_PLATFORM_UNKNOW  = 0;
    /**
     * Platform ids start from 0, which stands for an unknown platform.
     */
    public static final int GC_PLATFORM_JAVA    = 1;
    public static final int GC_PLATFORM_DOTNET  = 2;
    public static final int GC_PLATFORM_AIX     = 3;
    public static final int GC_PLATFORM_WINDOWS = 4;
    
    // Message types for the Server
    public static final int MESSAGE_TYPE_RAW = 0;
    public static final int MESSAGE_TYPE_PROPERTYBAG = 1;
    public static final int MESSAGE_TYPE_OFSML = 2;
    public static final int MESSAGE_TYPE_BROWSERML = 3;
      
    /**
     * RFH2 takes the OfsML value 2, so the two message types cannot be told apart by number.
     */
    public static final int MESSAGE_TYPE_RFH2 = MESSAGE_TYPE_OFSML;
}
