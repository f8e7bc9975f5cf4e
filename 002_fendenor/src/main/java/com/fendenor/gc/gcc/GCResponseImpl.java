package com.fendenor.gc.gcc;

import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;

/*********************************
  !!Private Class Used!!
**********************************/

public class GCResponseImpl implements GCResponse {

	/**
	 * getOFSMLString, save and getCorrelationId all require this request. getCorrelationId reads
	 * the id from its header, not from the response.
	 */
	OfsmlRequest m_pOfsRequest=null;
	/* The object representation of the OFSML response
	 */
	OfsmlResponse m_pOfsResponse=null;
	/**
	 * Overwritten on every getOFSString call.
	 */
	String m_strOfs;
    
	private RequestID m_Uuid=null;
    int  m_nBlockPos = 0;


    
    /** Creates a GCResponseImpl object
     */
    GCResponseImpl(){}
 	/** Sets the request associated with the response
 	 *
 	 * @param pRequest the OFS Request
 	 */
    public void setOfsRequest(OfsmlRequest pRequest){
        m_pOfsRequest = pRequest;
    }

    /** Sets the response Id
 	 *
 	 * @param pUuid request Id
 	 */
    protected boolean setRequestId(RequestID pUuid){
        m_Uuid = pUuid;
        return true;
    }

    /** Retrieves the response Id
     * @return String
     */
    public String getResponseId(){
        // A null id, as GCRequestImpl.getRequestId gives when no request is loaded, makes this
        // throw NullPointerException.
        return m_Uuid.toString();
    }

    /** Sets the Ofs Response object associated to the response
      * @param pOfsresponse Ofs Response Object
      * @throws GCClientException
      */
    public void setOfsResponse(OfsmlResponse pOfsresponse) throws GCClientException {
        // Null is rejected, so once set the response field never goes back to null.
        if(pOfsresponse != null){
        	m_pOfsResponse = pOfsresponse;
        }else{
        	throw new GCClientException("pOfsResponse is null.");
        }
       
    }


    
    /** Retrieves response in OFSML format
     * @return String 
     * @throws GCClientException
     */
    public String getOFSMLString() throws GCClientException{   	
    	String strRetVal = null;
    	
    	// Returns null rather than throwing when either the request or the response is missing,
    	// even though only the response is serialised.
    	if (m_pOfsRequest != null && m_pOfsResponse != null){

    		try{
    			strRetVal = m_pOfsResponse.saveString();
    		}catch(Exception doe){
    			throw new GCClientException( " Error during Ofsml generation : "+doe.getMessage() , doe ,  401 );
    		}
    	
    	}

    	return strRetVal;
    }

    /**  Retrieves response in OFS format 
     * @return String
     */

    public String getOFSString(){
    	// Empty string when there is no response or it has no OFS text.
    	m_strOfs="";
    	if ((m_pOfsResponse != null) && (m_pOfsResponse.getOfsString() != null))
    		m_strOfs = new String(m_pOfsResponse.getOfsString());
    	
    	return m_strOfs;
    }


   /** Retrieves the validation of the OFS response received from the server.
    * 
    * @return boolean
    * @see OfsmlResponse#isValid()
    */
    public boolean isValid(){
        if (m_pOfsResponse != null){
            return m_pOfsResponse.isValid();
        }else{
            return false;
        }
    }

    /** Retrieves the Ofs Error Code if any
     * @return long
     * @see OfsmlResponse#getErrorCode()
     */
    public long getErrorCode(){

        if (m_pOfsResponse != null){
            return m_pOfsResponse.getErrorCode();
        }else{
            // A missing response reports 0, so it cannot be told apart from "no error" by the code
            // alone.
            return 0;
        }
    }


    /** Retrieves the error message if any received from the server.
     * @return String
     * @see OfsmlResponse#getErrorMessage()
     */
   
    public String getErrorMessage(){
        if (m_pOfsResponse != null){
            return m_pOfsResponse.getErrorMessage();
        }else{
            return "No error message available";
        }
    }


   /** Retrieves the time elapsed generating the response
    * @return Long
    * @see OfsmlResponse#getOfsDuration()
    * @throws GCClientException
    */ 
    public long getOfsDuration() throws GCClientException{
        if (m_pOfsResponse != null){
            return m_pOfsResponse.getOfsDuration();
        }else{
        	throw new GCClientException(" Error during getOfsDuration." , 201);
        }
    }


    /** Retrieves the queued duration time
    * @return Long
    * @see OfsmlResponse#getQueuedDuration()
    * @throws GCClientException
    */
    public long getQueuedDuration() throws GCClientException{
        if (m_pOfsResponse != null){
            return m_pOfsResponse.getQueuedDuration();
        }else{           
        	throw new GCClientException(" Error during getQueuedDuration." , 201);
        }
    }


     /** Retrieves the time duration server processed the request before sending the response
     * @return Long
     * @see OfsmlResponse#getServerDuration()
     * @throws GCClientException
     */
    public long getServerDuration() throws GCClientException{
        if (m_pOfsResponse != null){
            return m_pOfsResponse.getServerDuration();
        }else{            
            throw new GCClientException(" Error during getServerDuration." , 201);
        }
    }


     /** Retrieves the total elapsed time of the request
     * @return Long
     * @see OfsmlResponse#getClientDuration()
     * @throws GCClientException
     */
    public long getTotalDuration() throws GCClientException{
        if (m_pOfsResponse != null){
            // The total duration is the response's client-side duration.
            return m_pOfsResponse.getClientDuration();
        }else{            
            throw new GCClientException(" Error during getTotalDuration." , 201);
        }
    }


     /** Retrieves the correlationId of the message
     * @return byte[]
     * @see OfsmlHeader#getCorrelationId()
     * @throws GCClientException
     */
    public byte[] getCorrelationId() throws GCClientException{       
        byte[] pRetVal = null;
        // The correlation id comes from the request header, so this throws when no request is
        // attached, even if a response is.
        if (m_pOfsRequest != null) {
             pRetVal = m_pOfsRequest.getHeader().getCorrelationId();
        }else{
            throw new GCClientException(" Request Object is not created.",201);
        }
        return pRetVal;
    }

    /**
     * Length in characters of the OFS text; 0 when the response or its text is absent.
     */
    public int getOFSLength(){

        if (m_pOfsResponse != null){

            if ( m_pOfsResponse.getOfsString() != null) {
                return m_pOfsResponse.getOfsString().length() ;
            }else{
                return 0;
            }
        } else{

           return 0;
        }
    }



     /** Generates an OFSML file after getting the OFSML String from the Response
     * @param strFilename
     * @return boolean
     * @see OfsmlResponse#saveFile(String)
     * @throws GCClientException
     */
    public boolean save(String strFilename) throws GCClientException{
        boolean iRetVal = false;
        
        // False when either the request or the response is missing. Save failures are raised with
        // code 401.
        if (m_pOfsRequest != null && m_pOfsResponse !=  null){
        
        	try{
        		iRetVal = m_pOfsResponse.saveFile(strFilename);
        	}catch(Exception e){
        		throw new GCClientException(" Error during OFSML Generation : "+e.getMessage() , 401);
        	}
        }
        return iRetVal;
    }
}
