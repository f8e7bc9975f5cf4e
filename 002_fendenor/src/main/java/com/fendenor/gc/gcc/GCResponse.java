package com.fendenor.gc.gcc;

/**
 * Result of a request sent through a GCConnection. In GCResponseImpl, the duration getters throw
 * GCClientException when no response is attached. getErrorCode and getErrorMessage fall back to
 * defaults instead.
 */
public interface GCResponse
{
 /**Retrieves the request Id
  * @return: String
  */
public String getResponseId();

 /**Retrieves the response in OFSML format
  * @return: String
  */
 public String getOFSMLString() throws GCClientException;

 /**Retrieves the response in OFS format
  * @return: String
  */
public String getOFSString();

/**Retrieves whether the response is valid or not
  * @return: boolean
  */
 public boolean isValid();

 /**Retrieves the error code if any
  * @return: long
  */
 public long getErrorCode();

 /**Retrieves the Error message
  * @return: String
  */
 public String getErrorMessage();

 /**Retrieves the correlation id
  * @return: Byte Array
  */
 public byte[] getCorrelationId() throws GCClientException;

/**Writes the response into file
  * @return: boolean
  * @param filename
  */
 public boolean save(String filename) throws GCClientException;

 /**Retrieves the time took to generate the response-ofs Duration
  * @return: Long
  */
 public long getOfsDuration() throws GCClientException;

 /**Retrieves the time the request Queued before it got processed.
  * @return: Long
 */
 public long getQueuedDuration() throws GCClientException;

 /**Retrieves the duration from the time request received in the server to till the response sent from server.
  * @return: Long
  */
 public long getServerDuration() throws GCClientException;

 /**Retrieves the total duration
  * @return: Long
  * @throws GCClientException
  */
 public long getTotalDuration()  throws GCClientException;

}
