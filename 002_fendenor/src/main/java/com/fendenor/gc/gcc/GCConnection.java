/*
 * Contract for a connection over a named channel: open, ping, close or abort it, set compression,
 * and tune the retry interval and maximum retry count, with the current count readable.
 */
package com.fendenor.gc.gcc;

public interface GCConnection
{
	boolean open(String connectionString) throws GCClientException;
	public void setChannelName(String channelName) throws GCClientException;
	boolean ping() throws GCClientException;
	boolean close() throws GCClientException;
	boolean setRetryInterval(long connectionRetryInterval);
	long getRetryInterval();
	boolean setMaximumRetryCount(int connectionMaxRetry);
	int getMaximumRetryCount();
	int getCurrentRetryCount();
	void setCompressed(boolean status);
	void abort() throws GCClientException;
}  // End of interface GCConnection
