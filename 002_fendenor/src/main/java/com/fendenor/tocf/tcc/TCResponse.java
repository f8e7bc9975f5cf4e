/*
 * Defines what callers can read from a reply: its content as OFSML, text or bytes, its validity
 * and error details, its correlation id and timing figures, and saving it to a file.
 */
package com.fendenor.tocf.tcc;

public interface TCResponse
{

    public String getResponseId();

    public String getOFSMLString() throws TCClientException;

    public String getOFSString();

    public byte[] getOFSBytes();

    public boolean isValid();

    public long getErrorCode();

    public String getErrorMessage();

    public byte[] getCorrelationId() throws TCClientException;

    public boolean save(String filepath) throws TCClientException;

    public long getOfsDuration() throws TCClientException;
    public long getQueuedDuration() throws TCClientException;
    public long getServerDuration() throws TCClientException;
    public long getTotalDuration() throws TCClientException;

}
