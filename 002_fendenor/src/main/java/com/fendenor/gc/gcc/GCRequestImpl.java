package com.fendenor.gc.gcc;

import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;

import java.io.UnsupportedEncodingException;

/*********************************
  !!Private Class Used!!
*********************************  */
public class GCRequestImpl implements GCRequest {
   	
	/**
	 * Only init assigns this in the code here, always to 0; getStatus returns it whenever the
	 * connection reports true.
	 */
	int m_nState;
	OfsmlRequest m_pOfsRequest;
	/**
	 * Created lazily by setOFSString, loadOFSMLFile, setOFSMLString and createResponseError.
	 */
	OfsmlFormatter m_ofsmlF = null;

	// GCRequestImpl creator
	GCRequestImpl() {		
		init();
	}

	// Initialise the request
	void init() {
		init(-1);
	}
	
	private void init(int nState) {
		m_nState = 0;
		
	}
	/** Sets the Security Context details into the Request Object.
	 * @param strUsername
	 * @param strPassword
	 * @param strCompany
	 * @return boolean
	 */
	public boolean setSecurityContext(String strUsername, String strPassword,String strCompany) {
		// Without a loaded request the credentials are discarded and the result is false.
		if (m_pOfsRequest != null) {
			// Only error 302 is cleared before the credentials are applied. Any other nonzero code
			// stays, so setValid below is skipped and the request remains invalid.
			if (m_pOfsRequest.getErrorCode() == 302) {
				m_pOfsRequest.setErrorCode(0);
			}
			m_pOfsRequest.getSecurityContext().setUsername(strUsername);
			m_pOfsRequest.getSecurityContext().setPassword(strPassword);
			// A null company leaves the company already in the security context unchanged.
			if(strCompany!= null) {
				m_pOfsRequest.getSecurityContext().setCompany(strCompany);
			}
			// set the request valid
			if (getErrorCode() == 0)
				m_pOfsRequest.setValid();
			// return the state of the request object
			return isValid();
		} else {
			return false;
		}
	}

	/** Retrieves the OFSML String from the ofs request
	 * @return String
	 * @throws GCClientException
	 */
	public String getOFSMLString() throws GCClientException {		
		// Both a missing request and a formatter failure are reported with code 201.
		if(m_pOfsRequest != null){
			try {
				return m_pOfsRequest.saveString();
			}catch(OfsmlException e){
				throw new GCClientException(" Error during XML generation : "+e.getMessage() , 201);	
			}
		}else {
			throw new GCClientException(" Error during XML generation" , 201);
		}		
		
		
	}



	/** Retrieves the OFS String from the ofs request
	 * @return String
	 * @throws GCClientException
	 */
	public String getOFSString() throws GCClientException {
		if (m_pOfsRequest != null) {
			String strOfs = null;
			strOfs = m_pOfsRequest.toOfsString();
			return strOfs;
		} else {
			throw new GCClientException("GCRequestImpl.getOfsString" , 201);
		}
	}

	/** Retrieves the OFS Request Object associated
	 * @throws GCClientException
	 */
	OfsmlRequest getOfsRequest() throws GCClientException
	{
		if(m_pOfsRequest != null){
			return m_pOfsRequest;
		}else{
			throw new GCClientException("GCRequestImpl.getOfsRequest" , 201);
		}	
		
	}

	/** Retrieves the erorr code of the ofs request
	 * 
	 * @return int
	 */

	public int getErrorCode() {
		if (m_pOfsRequest != null) {
			return m_pOfsRequest.getErrorCode();
		} else {
			// 201 stands for "no request loaded"; getErrorMessage returns the same code as text,
			// "201".
			return 201;
		}
	}


	/** Retrieves the error Message of the ofs request
	 * 
	 * @return String
	 */

	public String getErrorMessage() {
		if (m_pOfsRequest != null) {
			return m_pOfsRequest.getErrorMessage();
		} else {
			return Integer.toString(201);
		}
	}


	/** Sets an OFS message into request Object
	 * @param strOFSMessage
	 * @param bValidate
	 * @return boolean
	 * @throws GCClientException
	 */
	public boolean setOFSString(String strOFSMessage,boolean bValidate) throws GCClientException {
        
		// The old request is dropped before parsing. If parsing throws, the field stays null, so
		// isValid is false and the getters report 201.
		if (m_pOfsRequest != null) {
			m_pOfsRequest = null;
		}

		 
		if (m_ofsmlF == null) m_ofsmlF = new OfsmlFormatter();		
		try {
			m_pOfsRequest = m_ofsmlF.createOFSRequest(strOFSMessage,bValidate);
			return true;
		}catch (OfsmlException ofsmlE){
			ofsmlE.printStackTrace();
			// The formatter's own error code is passed on, not a fixed one.
			throw new GCClientException(ofsmlE.getMessage(), ofsmlE, ofsmlE.getErrorCode());
		}
	}

	/** Retrieves the state whether the request is valid or not
	 * @return boolean
	 * @see OfsmlRequest#isValid()
	 */
	public boolean isValid(){
		if (m_pOfsRequest != null) {
			return m_pOfsRequest.isValid();
		} else {
			return false;
		}
	}

	/** Retrieves the status of the request
	 * @param GCConnection
	 * @return int
	 * @throws GCClientException
	 */
	public int getStatus(GCConnection pConn) throws GCClientException {
		GCConnectionImpl m_pConnection = (GCConnectionImpl)(pConn);
		try{
			boolean retVal = m_pConnection.getRequestStatus(this);
			// A false reply from the connection always gives 0; otherwise the stored state is
			// returned.
			return (retVal == false)?0:m_nState;
		}catch(Exception ex){
			// Any failure while asking the connection is wrapped with code 204.
			throw new GCClientException(ex.getMessage() , 204);
		}
	}

	/** Retrieves the response from the server
	 * @param GCConnection
	 * @return GCResponse
	 * @throws GCClientException
	 */
	public GCResponse getResponse(GCConnection pConn) throws GCClientException {

		GCResponse response = null;
		GCConnectionImpl m_pConnection = (GCConnectionImpl)(pConn);

		// An invalid request never reaches the connection. A local error response is built from
		// the formatter instead.
		if (!isValid()) {
			try {
				 return createResponseError();
			}catch(OfsmlException e){
				throw new GCClientException(" Error parsin OFSML : "+e.getMessage() , 401);
			}
		}
		response = m_pConnection.getResponse(this);
		return response;
	}

	/** Posts a request to the server
	 * @param pConn
	 * @return boolean
	 * @throws GCClientException
	 */

	public boolean post(GCConnection pConn) throws GCClientException {
        
		GCConnectionImpl m_pConnection = (GCConnectionImpl)pConn;

		// post never contacts the connection for an invalid request; it just returns false.
		if (!isValid()) {
			return false;
		}else if (m_pOfsRequest != null) {
		}
		try{
			return m_pConnection.postRequest(this);
		}catch(Exception e){
			throw new GCClientException(e.getMessage(),e , 204);
		}
		
	}


	/** Sends a request to the server 
	 * @param GCConnection
	 * @return GCResponse
	 * @throws GCClientException
	 */
	public GCResponse send(GCConnection pConn) throws GCClientException {

		GCResponse pGCResponse = null;
		GCConnectionImpl m_pConnection = (GCConnectionImpl)(pConn);
		
		// As in getResponse, an invalid request gets a locally built error response instead of a
		// server round trip.
		if (!isValid()) {
			try {
				 return createResponseError();
			}catch(OfsmlException e){
				throw new GCClientException(" Error parsin OFSML : "+e.getMessage() , 401);
			}
		}
		
		if (m_pOfsRequest != null) {
		}
		pGCResponse = m_pConnection.sendRequest(this);
		return pGCResponse;
	}

	/** Creates an error response.
	 * 
	 * @exception GCClientException thrown when response could not be created 
	 * @return a failure Response
	 * @see OfsmlFormatter#createOfsResponseError(OfsmlRequest)
	 */
	public GCResponseImpl createResponseError() throws GCClientException , OfsmlException
	{
		GCResponseImpl pResponse= new GCResponseImpl();;

		if (pResponse == null)
			throw new GCClientException("GCResponse creation error ");

		// The request and its id are attached before the formatter runs. If it returns null, the
		// caller gets null, not a partly filled response.
		pResponse.setOfsRequest(this.m_pOfsRequest);
		pResponse.setRequestId(getRequestId());
		byte byteArray[] = {0};
		if (m_ofsmlF == null) m_ofsmlF = new OfsmlFormatter();
		OfsmlResponse pOfsResponse = m_ofsmlF.createOfsResponseError(m_pOfsRequest);
		if (pOfsResponse == null)
			return null;
		pResponse.setOfsResponse(pOfsResponse);
		return pResponse;
	}


	/** Sets the request Id into the OfsmlHeader Object
	 * @param pRequest_Id
	 * @see OfsmlHeader#setRequestId(RequestID)
	 */
	public void setRequestId(RequestID pRequest_Id) {
		// Callers must load a request first. getRequestId, by contrast, returns null when none is
		// loaded.
		m_pOfsRequest.getHeader().setRequestId(pRequest_Id);		
	}

	/** Retrieves the request Id of the request header
	 * @return RequestID
	 * @see OfsmlHeader#getRequestId()
	 */
	public RequestID getRequestId(){

		RequestID requestId = null;
		// Null when no request has been loaded.
		if (m_pOfsRequest != null) {					
			requestId = m_pOfsRequest.getHeader().getRequestId();
		} 		
		return requestId;

	}

	/** Sets the correlationId into the request header
	 * @param bECorrId
	 * @see OfsmlHeader#setCorrelationId(byte[])
	 */
	public void setCorrelationId(byte[] bECorrId) {
		m_pOfsRequest.getHeader().setCorrelationId(bECorrId);		
	}
	

	/** Retrieves the correlationId from the request header
	 * 
	 * @throws GCClientException
	 * @see OfsmlHeader#getCorrelationId()
	 */
	public byte[] getCorrelationId() throws GCClientException {
		// Null when no request has been loaded.
		if(m_pOfsRequest != null) {
			return m_pOfsRequest.getHeader().getCorrelationId();
		}		
		return null;
	}

	/** Loads the OFSML file into a request Object of type OfsmlRequest
	 * @param strOfsmlFile
	 * @param bValidate
	 * @return boolean
	 * @throws GCClientException
	 */
	boolean loadOFSMLFile(String strOfsmlFile, boolean bValidate) throws GCClientException {

		// The previous request is dropped before loading. A failed load leaves no request and
		// returns false instead of throwing.
		if (m_pOfsRequest != null) {
			m_pOfsRequest = null;
		}
		try {
			if (m_ofsmlF == null) m_ofsmlF = new OfsmlFormatter();
			m_pOfsRequest = m_ofsmlF.loadOFSMLRequest(strOfsmlFile,bValidate);
			if (m_pOfsRequest != null)
					return true;
			else
				return false;
		}catch (OfsmlException ofsmlE){
			return false;
		}

	}

	/** Sets the OFSML string into a OFSMLRequest Object
	 * @param strOfsml
	 * @param bValidate
	 * @return boolean
	 * @throws GCClientException
	 */
	 boolean setOFSMLString(String strOfsml, boolean bValidate) throws GCClientException{
		if (m_pOfsRequest != null) {
			m_pOfsRequest = null;
		}
		try {
			if (m_ofsmlF == null) m_ofsmlF = new OfsmlFormatter();
			try {
				// Every Java platform must support UTF-8, so the catch below is not expected to
				// run.
				m_pOfsRequest = m_ofsmlF.createOFSMLRequest(strOfsml.getBytes("UTF-8"),bValidate);
			} catch (UnsupportedEncodingException uE) {
	            throw new GCClientException("Invalid UTF-8 Char in Request '"+strOfsml+"'",uE);
			}
			// A parse failure or a null result both end with no request and a false return.
			if (m_pOfsRequest != null)
					return true;
			else
				return false;
		}catch (OfsmlException ofsmlE){
			return false;
		}
	}

	/** Sets the request and response expiration period into request header
	 * @param pDuration
	 * @return boolean
	 * @see OfsmlHeader#setRequestExpiryTime(long)
	 * @see OfsmlHeader#setResponseExpiryTime(long)
	 */
	public boolean setExpirationPeriod(long pDuration){
		// The request and response expiry both get the same duration. The result is false when no
		// request is loaded.
		if (m_pOfsRequest != null)
			if (m_pOfsRequest != null) {
				m_pOfsRequest.getHeader().setRequestExpiryTime(pDuration);
				m_pOfsRequest.getHeader().setResponseExpiryTime(pDuration);
				return true;
			}else
				return false;
		else
			return false;

	}


	/** Retrieves the expiration period of the request
	 * @return Long
	 * @see OfsmlHeader#getRequestExpiryTime()
	 */
	public long getExpirationPeriod() throws GCClientException {
		// Unlike setExpirationPeriod, which returns false, this throws code 201 when no request is
		// loaded.
		if (m_pOfsRequest != null) {
			return m_pOfsRequest.getHeader().getRequestExpiryTime();
		}else{
			throw new GCClientException("Ofs Request object not created." , 201);
		}
	}
	
	
	/** Writes the request Object to OFSML File
	 * @param strOfsmlFile
	 * @return boolean
	 * @throws GCClientException
	 */
	public boolean save(String strOfsmlFile) throws GCClientException
	{
		// Returns false with no request; serialisation failures are raised with code 401.
		if(m_pOfsRequest != null)
		{
			try 
			{
				 return m_pOfsRequest.saveFile(strOfsmlFile);													
			} catch (OfsmlException oE){

				throw new GCClientException(" Error parsin OFSML : "+oE.getMessage() , 401);
			}

		}
		return false;
	}


}
