/*
 * Contract for a connection to a named channel: opening, pinging, closing and aborting it, tuning
 * its retry interval and count, enabling compression, and obtaining the stream objects used to
 * upload and download files.
 */
package com.fendenor.tocf.tcc;

public interface TCConnection {
    boolean open(String channelName) throws TCClientException;

    void setChannelName(String novalue) throws TCClientException;

    boolean ping() throws TCClientException;

    boolean close() throws TCClientException;

    boolean setRetryInterval(long timeInms);

    long getRetryInterval();

    boolean setMaximumRetryCount(int count);

    TCOutputStream getOutputStream() throws TCException;

    TCInputStream getInputStream() throws TCException;
    
    void setCompressed(boolean iscompressed);

    int getMaximumRetryCount();

    int getCurrentRetryCount();

    void abort() throws TCClientException;

    boolean isAuthent() throws TCClientException;
}
