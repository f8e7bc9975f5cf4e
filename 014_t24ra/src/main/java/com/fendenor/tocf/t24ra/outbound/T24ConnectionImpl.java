/*
 * Runs requests over one JRemote connection supplied by the caller and kept for the object's
 * lifetime. Each request first calls an initialisation routine, then the request routine, which
 * takes the request and two empty arrays and returns the reply. OFSML requests are decoded before
 * sending, and their replies are encoded with the send and receive times. Transaction calls go
 * straight to the connection. Any JRemote failure closes the connection and is rethrown as a
 * T24Exception, so the object is unusable afterwards.
 */
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.JConnection;
import com.jbase.jremote.JDynArray;
import com.jbase.jremote.JRemoteException;
import com.jbase.jremote.JSubroutineParameters;
import com.fendenor.tocf.t24ra.T24Connection;
import com.fendenor.tocf.t24ra.T24Exception;
import com.fendenor.tocf.t24ra.outbound.formatter.MessageFormatter;
import com.fendenor.tocf.t24ra.outbound.formatter.OFSMLMessageFormatter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class T24ConnectionImpl implements T24Connection {
	private static final Logger logger = Logger.getLogger(T24ConnectionImpl.class.getName());

    private static final String CONNECTION_INITIALIZER = "JF.INITIALISE.CONNECTION";
    private static final String REQUEST_PROCESSOR = "OFS.BULK.MANAGER";

    /**
     * Never null once constructed, because the constructor rejects null.
     */
    private JConnection connection = null;

    public T24ConnectionImpl(JConnection connection) {
        if (connection == null) {
            logger.fine("JRemote connection instance is null");
            throw new NullPointerException("JRemote connection instance is null");
        }
        this.connection = connection;
    }

    @Override
    public String processOfsRequest(String ofsRequest) throws T24Exception {
        if (ofsRequest == null) {
            throw new NullPointerException("Argument ofsRequest is null");
        }
        /*
         * Initializing connection
         */
        initialiseConnection();

        // Taken after initialisation, so the logged processing time covers only the request
        // routine.
        long requestSentTime = System.currentTimeMillis();
        // The id is used only to correlate log lines and failure messages.
        String uuid = T24RequestUtil.getUuid();
        logOfsRequest(ofsRequest, uuid);

        /*
         * Executing OFS
         */
        String ofsResponse = execute(ofsRequest, uuid);

        long responseReceivedTime = System.currentTimeMillis();
        logResponseDetails(uuid, requestSentTime, responseReceivedTime, ofsResponse);
        return ofsResponse;
    }

    @Override
    public String processOfsmlRequest(String ofsmlRequest) throws T24Exception {
        if (ofsmlRequest == null) {
            throw new NullPointerException("Argument ofsmlResponse is null");
        }
        /*
         * Initializing connection
         */
        initialiseConnection();

        // A new formatter for each call; it decodes the request and later encodes the reply using
        // both timestamps.
        MessageFormatter formatter = new OFSMLMessageFormatter();
        String ofsRequest = formatter.decode(ofsmlRequest);
        String uuid = T24RequestUtil.getUuid();
        logOfsmlRequest(ofsmlRequest, uuid);

        // Taken after decoding and logging, so those steps are not counted in the encoded or
        // logged time.
        long requestSentTime = System.currentTimeMillis();

        /*
         * Executing OFS
         */
        String ofsResponse = execute(ofsRequest, uuid);

        long responseReceivedTime = System.currentTimeMillis();
        String ofsmlResponse = formatter.encode(ofsResponse, requestSentTime, responseReceivedTime);
        logResponseDetails(uuid, requestSentTime, responseReceivedTime, ofsmlResponse);
        return ofsmlResponse;
    }

    /**
     * Failure closes the connection first; if that close also fails, its T24Exception is thrown
     * instead of the begin error.
     */
    @Override
    public void begin() throws T24Exception {
        try {
            connection.begin();
        } catch (JRemoteException e) {
            logger.fine("Failed to begin T24 transaction. " + e.getMessage());
            close();
            throw new T24Exception(e.getMessage());
        }
    }

    /**
     * Same failure handling as begin: close, then rethrow.
     */
    @Override
    public void commit() throws T24Exception {
        try {
            connection.commit();
        } catch (JRemoteException e) {
            logger.fine("Failed to commit T24 transaction. " + e.getMessage());
            close();
            throw new T24Exception(e.getMessage());
        }
    }

    /**
     * Same failure handling as begin: close, then rethrow.
     */
    @Override
    public void rollback() throws T24Exception {
        try {
            connection.rollback();
        } catch (JRemoteException e) {
            logger.fine("Failed to rollback T24 transaction. " + e.getMessage());
            close();
            throw new T24Exception(e.getMessage());
        }
    }

    /**
     * The other methods call this on failure, so a close error can replace their original
     * exception.
     */
    @Override
    public void close() throws T24Exception {
        try {
            connection.close();
        } catch (JRemoteException e) {
            logger.fine("Failed to close T24 connection. " + e.getMessage());
            throw new T24Exception(e.getMessage());
        }
    }

    /**
     * Shares the three-parameter call shape with the factory, but builds the arrays with the
     * JDynArray constructor rather than through the connection.
     */
    private String execute(String request, String uuid) throws T24Exception {
        try {
            // Create a new JSubroutineParameter object which will be used to pass parameters to the Subroutine
            JSubroutineParameters input = new JSubroutineParameters();

            input.add(new JDynArray(request)); // request
            input.add(new JDynArray()); // dummy data
            input.add(new JDynArray()); // dummy data

            // Execute the Subroutine
            JSubroutineParameters output = connection.call(REQUEST_PROCESSOR, input);

            // Extract the response from the output parameters
            JDynArray responseArr = (JDynArray) output.get(1);
            // The reply is element 1 of the returned parameter at index 1.
            return responseArr.get(1);
        } catch (JRemoteException e) {
            logger.severe("Failed to process request with UUID: " + uuid);
            logger.severe("Error message: " + e.getMessage());
            close();
            throw new T24Exception(e.getMessage());
        }
    }

    private void initialiseConnection() throws T24Exception {
        try {
            // Execute the routine to initialise the connection to the T24 resource
            connection.call(CONNECTION_INITIALIZER, null);
            logger.fine("T24 Connection is initialized by calling " + CONNECTION_INITIALIZER);
        } catch (JRemoteException e) {
            logger.severe("Failed to initialize T24 connection. " + e.getMessage());
            close();
            throw new T24Exception(e.getMessage());
        }
    }

    /**
     * Masking runs only when FINE is enabled, so disabled logging skips that work.
     */
    private void logOfsRequest(String ofsRequest, String uuid) {
        if (logger.isLoggable(Level.FINE)) {
            String maskedOfsRequest = T24RequestUtil.maskPasswordInOfs(ofsRequest);
            logger.fine("OFS Request sent for processing with UUID: " + uuid);
            logger.fine("OFS Request Message: " + maskedOfsRequest);
        }
    }

    private void logOfsmlRequest(String ofsmlRequest, String uuid) {
        if (logger.isLoggable(Level.FINE)) {
            String maskedOfsmlRequest = T24RequestUtil.maskPasswordInOfsml(ofsmlRequest);
            logger.fine("OFSML Request sent for processing with UUID: " + uuid);
            logger.fine("OFSML Request Message: " + maskedOfsmlRequest);
        }
    }

    /**
     * Processing time is a plain millisecond difference; for example, 1000 and 1250 give 250.
     */
    private void logResponseDetails(String uuid, long requestSentTime, long responseReceivedTime, String response) {
        if (logger.isLoggable(Level.FINE)) {
            StringBuffer responseDetails = new StringBuffer();
            responseDetails.append("Response Details:\n");
            responseDetails.append("UUID: " + uuid);
            responseDetails.append("Processing time:(ms) " + (responseReceivedTime - requestSentTime));
            responseDetails.append("Response: " + response);
            logger.fine(responseDetails.toString());
        }
    }
}
