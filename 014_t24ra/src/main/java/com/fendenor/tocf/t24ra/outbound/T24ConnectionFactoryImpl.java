/*
 * Sends one request string to the remote server through a JRemote connection that is opened and
 * closed within each call, and returns the routine's reply. With the "OFSML" format, the request
 * is decoded before sending and the reply is encoded afterwards; other formats pass through
 * unchanged. A non-empty principal leads to an extra security-context call, but only when the
 * singleSignOn connection property is "true". Terminal output is captured when FINE logging or the
 * incCapOutIfError system property is on. JRemote failures become a T24Exception, optionally
 * prefixed with the captured output, and processEcho offers a simple connectivity check.
 */
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JConnectionCallbackHandler;
import com.jbase.jremote.JDynArray;
import com.jbase.jremote.JRemoteException;
import com.jbase.jremote.JSubroutineParameters;
import com.jbase.jremote.T24InternalException;
import com.jbase.jremote.jca.JRemoteConnectionFactoryImpl;
import com.fendenor.tocf.t24ra.T24ConnectionFactory;
import com.fendenor.tocf.t24ra.T24Exception;
import com.fendenor.tocf.t24ra.outbound.formatter.MessageFormatter;
import com.fendenor.tocf.t24ra.outbound.formatter.OFSMLMessageFormatter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

public class T24ConnectionFactoryImpl extends JRemoteConnectionFactoryImpl
        implements T24ConnectionFactory {

    private static final Logger logger = Logger
            .getLogger(T24ConnectionFactoryImpl.class.getName());

    private static final long serialVersionUID = 2912075036861013508L;

    private static final String SERVER_SET_SECURITY_CONTEXT_ROUTINE = "EB.SET.SECURITY.CONTEXT";
    private static final String SERVER_REQUESTS_ROUTINE = "OFS.BULK.MANAGER";

    /**
     * Set only by the constructors from the incCapOutIfError system property, and never reset to
     * false afterwards.
     */
    private boolean _incCapOutIfError;

    private static final String _errorString = "T24 transaction failed ";
    private static final String _t24InternalErrorString ="[T24IE] " + _errorString;
    
    public T24ConnectionFactoryImpl() {
        super();
        setIncCapOutIfError();
    }

    public T24ConnectionFactoryImpl(ManagedConnectionFactory mcf) {
        super(mcf);
        setIncCapOutIfError();
    }

    public T24ConnectionFactoryImpl(ManagedConnectionFactory mcf,
            ConnectionManager cm) {
        super(mcf, cm);
        setIncCapOutIfError();
    }

    /**
     * Each of the four convenience overloads delegates to processRequest: a null principal skips
     * the security-context call, and a null format skips formatting.
     */
    @Override
    public String processOFSRequest(String ofsRequest) throws T24Exception {
        return processRequest(ofsRequest, null, null);
    }

    @Override
    public String processOFSRequest(String ofsRequest, String t24Principal)
            throws T24Exception {
        return processRequest(ofsRequest, t24Principal, null);
    }

    @Override
    public String processOFSMLRequest(String ofsRequest) throws T24Exception {
        return processRequest(ofsRequest, null, "OFSML");
    }

    @Override
    public String processOFSMLRequest(String ofsRequest, String t24Principal)
            throws T24Exception {
        return processRequest(ofsRequest, t24Principal, "OFSML");
    }

    @Override
    public String processRequest(String request, String t24Principal,
            String format) throws T24Exception {
        long timeRequestSent = System.currentTimeMillis();

        // Starts equal to the send time, so a failed call logs a response time of 0 seconds.
        long timeResponseReceived = timeRequestSent;
        // A new random id per call ties the log lines and error messages of one request together.
        String uUId = this.getUUId();
        String ofsResponse = null;

        JConnectionCallbackHandler jch = new T24InitialisationHandler();

        JConnection cx = null;
        
        boolean errorOcurred = false;
        String errorMessage = "";
        byte[] capturedOutput = null;
        // Created even when it is never attached to the connection; toByteArray then returns an
        // empty array, so logOFSDetails never receives null.
        ByteArrayOutputStream capturingOutputStream = new ByteArrayOutputStream();
        Writer capturingWriter = new OutputStreamWriter(capturingOutputStream);
        
        try {
            // The connection is obtained before decoding, so if getConnection fails, the logged
            // request is still the undecoded input.
            cx = getConnection(jch);
            MessageFormatter formatter = getMessageFormatter(format);
            if (formatter != null) {
                request = formatter.decode(request);
            }

            // The writer is attached only when the output will be logged or added to an error
            // message.
            if (isLogOFSDetailsEnabled() || isIncCapOutIfError()) {
                /*
                 * capture output to a ByteArrayOutputStream
                 */
                capturingOutputStream.reset();
                cx.setTerminalOutputWriter(capturingWriter);

                if (isLogOFSDetailsEnabled()) {
                    logger.fine("Sending OFS Request with UUID : " + uUId);
                }

            }
            // The principal takes part in the call only through this block; otherwise it appears
            // only in the logs.
            if (t24Principal != null && t24Principal.length() > 0) {

                String securityCtx = (String) super.getConnectionProperties()
                        .get("singleSignOn");
                // The comparison is case-sensitive, so "TRUE" does not enable the security-context
                // call.
                if (securityCtx != null && securityCtx.equals("true")) {
                    logger.fine("Setting security context for user: "
                            + t24Principal);
                    String secCtx = t24Principal + "/SSOPW1";
                    JSubroutineParameters paramsSecCtx = new JSubroutineParameters();
                    // The context routine receives two arguments: the request first, then the
                    // principal with the fixed suffix.
                    paramsSecCtx.add(cx.newJDynArray(request));
                    paramsSecCtx.add(cx.newJDynArray(secCtx));
                    cx.call(SERVER_SET_SECURITY_CONTEXT_ROUTINE, paramsSecCtx);
                }
            }

            JSubroutineParameters params = getSubroutineParams(cx, request);
            JDynArray jdOFSResponse;
            // The routine's returned parameters replace the input ones; the reply is element 1 of
            // the parameter at index 1.
            params = cx.call(SERVER_REQUESTS_ROUTINE, params);

            jdOFSResponse = (JDynArray) params.get(1);
            ofsResponse = jdOFSResponse.get(1);
            // Recorded only on success, so it also becomes the timestamp the formatter encodes
            // into the reply.
            timeResponseReceived = System.currentTimeMillis();
            if (formatter != null) {
                ofsResponse = formatter.encode(ofsResponse, timeRequestSent,
                        timeResponseReceived);
            }
        } catch (T24InternalException tie) {
            errorOcurred = true;
            errorMessage = _t24InternalErrorString +"[" +tie.getMessage() +"]";
            logger.log(Level.SEVERE, errorMessage);
        } catch (JRemoteException e) {
            errorOcurred = true;
            errorMessage = _errorString + "["+ uUId +"] : " + e.getMessage();
            logger.log(Level.SEVERE, errorMessage);
            
        } finally {

            // The cleanup runs even after a failure; a failing close overwrites any earlier
            // errorMessage.
            try {
                if (cx != null) {
                    cx.close();
                }
                // Flushing pushes characters buffered in the OutputStreamWriter into the byte
                // stream before it is read.
                capturingWriter.flush();
                capturedOutput = capturingOutputStream.toByteArray();

                logOFSDetails(request, t24Principal, format,
                        capturedOutput, ofsResponse, timeRequestSent,
                        timeResponseReceived, uUId);
            } catch (JRemoteException e) {
                errorOcurred = true;
                errorMessage = _errorString + "["+ uUId +"] : " + e.getMessage();
                logger.log(Level.SEVERE, errorMessage);
            } catch (IOException ioe) {
                errorOcurred = true;
                errorMessage = _errorString + "["+ uUId +"]";
                logger.log(Level.SEVERE, errorMessage + ": Error while handling subroutine output - "
                        + ioe.getMessage());
            }
        }
        
        // The error is thrown only after cleanup and logging. For example, captured output "ABC"
        // gives "{ABC} T24 transaction failed [uuid] : msg".
        if ( errorOcurred) {
            if (isIncCapOutIfError() ) {
                StringBuilder sb = new StringBuilder("{");
                sb.append(capturedOutput != null ? new String(capturedOutput) : "");
                sb.append("} ");
                sb.append(errorMessage);
                errorMessage = sb.toString();                
            }
            
            throw new T24Exception(errorMessage);
        }
        
        // On success, this is the formatted reply when a formatter applied, or the raw routine
        // output otherwise.
        return ofsResponse;
    }

    /**
     * Never throws: it returns "Success" or "Failed" from an echo of the request's length, returns
     * the request itself for "ECHO_T24Client" (after still opening a connection), and returns ""
     * when a JRemote error occurs.
     */
    @Override
    public String processEcho(String echoReq, String reqFormat) {
        String echoRes = "";
        boolean response = false;
        JConnection cx = null;
        String uUId = getUUId();
        JConnectionCallbackHandler jch = new T24InitialisationHandler();
        try {
            cx = getConnection(jch);
            if (!"ECHO_T24Client".equals(reqFormat)) {
                // Only the request's length reaches the server, not its text.
                response = cx.echo(echoReq.length());
                if (response) {
                    echoRes = "Success";
                } else {
                    echoRes = "Failed";
                }
            } else {
                echoRes = echoReq;
            }
        } catch (JRemoteException e) {
            logger.info("T24 Echo - Error while executing echo to '"
                    + reqFormat + "'. [" + uUId + "] Error Message : "
                    + e.getMessage());
        } finally {
            try {
                if (cx != null) {
                    cx.close();
                }
            } catch (JRemoteException e) {
                logger.info("T24 Echo - Error while releasing '" + reqFormat
                        + "' connection. [" + uUId + "] Error Message : "
                        + e.getMessage());
            }
        }
        return echoRes;
    }

    /**
     * Exposes the superclass's properties, including the singleSignOn key that processRequest
     * reads.
     */
    @Override
    public Properties getConnectionProperties() {
        return super.getConnectionProperties();
    }

    /**
     * Builds three parameters: the request at the first position and two empty arrays that the
     * routine's output fills.
     */
    private JSubroutineParameters getSubroutineParams(JConnection connection,
            String sRequestParams) {
        // Create a new JSubroutineParameter object which will be used to pass
        // parameters to the Routine
        JSubroutineParameters params = new JSubroutineParameters();

        params.add(connection.newJDynArray(sRequestParams)); // request
        params.add(connection.newJDynArray()); // dummy data
        params.add(connection.newJDynArray()); // dummy data

        return params;
    }

    /**
     * This method output the OFS request details to the java logger if T24 RA's
     * logger is configured to a minimum level of FINE.
     * 
     * @param request
     * @param t24principal
     * @param format
     * @param capturedOutput
     * @param response
     */
    protected void logOFSDetails(String request, String t24principal,
            String format, byte[] capturedOutput, String response,
            long timeRequestSent, long timeResponseReceived, String uUId) {

        // Nothing is built unless FINE is loggable, so the string work costs nothing in normal
        // operation.
        if (isLogOFSDetailsEnabled()) {

            StringBuffer sb = new StringBuffer();

            sb.append("T24 RA request details:").append("\n");

            sb.append("Principal:        [")
                    .append(t24principal != null ? t24principal : "")
                    .append("]").append("\n");
            sb.append("Message format:   [")
                    .append(format != null ? format : "OFS").append("]")
                    .append("\n");
            sb.append("Captured output:  [").append(new String(capturedOutput))
                    .append("]").append("\n");

            // The millisecond difference is divided by 1000.0, so 1500 ms prints as 1.5 seconds.
            sb.append("Response time:    [")
                    .append(new Float((float) ((timeResponseReceived - timeRequestSent) / 1000.0))
                            + " seconds").append("]").append("\n");
            sb.append("Message UUID\t\t [")
            .append(uUId)
            .append("]").append("\n");
            

            // Request and response bodies are added only at FINEST; at FINE the log holds just the
            // metadata.
            if (logger.isLoggable(Level.FINEST)) {
                // The request carries the user's credentials, so mask them before logging
                String maskedRequest = request != null ? T24RequestUtil.maskPasswordInOfs(request) : null;
                sb.append("Request message:  [").append(maskedRequest).append("]")
                        .append("\n");
                sb.append("Response message: [").append(response).append("]")
                        .append("\n");

            }

            logger.log(Level.FINE, sb.toString());
        }
    }

    protected boolean isLogOFSDetailsEnabled() {

        return logger.isLoggable(Level.FINE);
    }

    /**
     * Only an exact "OFSML" returns a formatter; null or any other value means the text is sent as
     * given.
     */
    protected MessageFormatter getMessageFormatter(String format) {

        if ("OFSML".equals(format)) {
            return new OFSMLMessageFormatter();
        }

        return null;
    }

    /**
     * Not cached: each call returns a fresh random UUID.
     */
    public String getUUId() {
        return UUID.randomUUID().toString();
    }
    
    /**
     * "true" and "yes" are accepted in any case, and "1" exactly; any other value, or a missing
     * property, leaves the flag false.
     */
    private void setIncCapOutIfError() {
        String tempStr = System.getProperty("incCapOutIfError");

        if (tempStr != null && 
                (tempStr.toLowerCase().equals("true") || 
                    tempStr.toLowerCase().equals("yes") ||
                        tempStr.equals("1"))) {
            _incCapOutIfError = true;
            
        } 
        return;        
    }

    protected boolean isIncCapOutIfError() {
        return this._incCapOutIfError;
    }
}
