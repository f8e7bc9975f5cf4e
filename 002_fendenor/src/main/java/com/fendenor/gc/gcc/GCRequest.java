package com.fendenor.gc.gcc;

/**
 * Contract for a request sent over a GCConnection. send returns the response. post only writes the
 * request. Its reply and status are fetched later with getResponse and getStatus on the same
 * connection, matched through the correlation ID assigned when posting. GCConnectionImpl treats a
 * null or empty correlation ID as absent and keys reads and acks by the request ID instead. It
 * also rejects an empty OFS string before anything is written. For send it throws without a status
 * code. For post it uses status 409. save is meant for administration only.
 */
public interface GCRequest
{
    
    /**
     * return string containing OFS request
     * 
     * @return ofsString
     * @throws GCClientException
     */
    public String getOFSString() throws GCClientException;
    
    /**
     * return string containing OFSML request
     * @return ofsmlString
     * @throws GCClientException
     */
    public String getOFSMLString() throws GCClientException;
    
    /**
     * Checks whether the GC request appears to be valid.
     * 
     * @return true if the request is valid ; false otherwise
     */
    public boolean isValid();
    
    /**
     * Sends the GC request to the specified connection and returns a GCResponse object.
     * This operation is either synchronous or asynchronous, depending upon the connection options.
     * For better performances, in case of an asynchronous connection we encourage the use of the method
     * post.
     * @param connection The connection on whose channel the request will be sent
     * @return The resulting response received on the configured channel
     * @throws GCClientException
     */
    public GCResponse send(GCConnection connection) throws GCClientException;
    
    /**
     * Posts an asynchronous request. The response am be retrieved with the method getResponse.
     * 
     * Upon posting an asynchronous request, a correlation ID  (correlationID) is created and assigned 
     * to the request. The application can then use this correlation ID to retrieve the response.
     * 
     * @return true if the request is successfully sent; otherwise, false
     * @throws GCClientException
     */
    public boolean post(GCConnection connection) throws GCClientException;
    
    /**
     * Returns the response of a posted request.
     * Upon posting an asynchronous request, a correlation ID is created and assigned to the request. 
     * The application can then use this correlation ID to retrieve the response.
     * @param connection The connection on which the request was posted
     * @return The resulting response of a posted request
     * @throws GCClientException If the correlation ID is not valid
     */
    public GCResponse getResponse(GCConnection connection) throws GCClientException;
    
    /**
     * 
     * @param connection The connection on which the request was posted
     * @return the status value of an asynchronous request in the specified connection
     */
    public int getStatus(GCConnection connection) throws GCClientException;
    
    /**
     * Where exceptions Error code if known. 
     */
    public int getErrorCode();
    
    /**
     * Returns the error message if known.
     */
    public String getErrorMessage();
    
    /**
     * Allows to modify the expiry period, related to a send or to a post.
     * @param expiryDate
     * @return true if the property is correctly set; otherwise, false
     */
    public boolean setExpirationPeriod(long expiryDate);
    
    /**
     * Returns the correlation ID
     * @return GC Request correlation ID
     * @throws GCClientException
     */
    public byte[] getCorrelationId() throws GCClientException;
    
    /**
     * Allows to set the security context of the GCRequest message.
     * 
     * @param strUsername The user name
     * @param strPassword The password
     * @param strCompany The company; null keeps the one already set
     * @return true if the security context is successfully set; otherwise, false.
     */
    public boolean setSecurityContext(String strUsername, String strPassword, String strCompany);	
	
   /**
    * Saves the request to a file. This operation is for administration purposes only.
    * @param fileName The file to create
    * @return  true if the operation succeeded; otherwise, false
    */
	public boolean save(String fileName) throws GCClientException;
}
//end GCRequest interface
