/*
 * Contract for a request that can be read back as OFSML or OFS text. It can be sent over a
 * TCConnection for a TCResponse, or posted with only a boolean result and its status and response
 * fetched later against the connection. Security comes either per call as a TCCSecCtx or from
 * setSecurityContext credentials. The request can also be saved to a file and carry a client IP.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.common.security.TCCSecCtx;

public interface TCRequest {
	public String getOFSMLString() throws TCClientException;

	public String getOFSString() throws TCClientException;

	public boolean isValid();

	public TCResponse send(TCConnection conn) throws TCClientException;
        
        public TCResponse send(TCConnection conn, TCCSecCtx secCtx) throws TCClientException;

	public boolean post(TCConnection conn) throws TCClientException;
        public boolean post(TCConnection conn, TCCSecCtx secCtx) throws TCClientException;

        
	public TCResponse getResponse(TCConnection conn) throws TCClientException;


	public int getStatus(TCConnection conn) throws TCClientException;
	
	public int getErrorCode();

	public String getErrorMessage();

	public byte[] getCorrelationId() throws TCClientException;

	public boolean setSecurityContext(String sUser, String sPassword, String sCompany);

	public boolean save(String filePath) throws TCClientException;
	
	
	public void setClientIP(String clientIP);

	
	public String getClientIP();
        

}
