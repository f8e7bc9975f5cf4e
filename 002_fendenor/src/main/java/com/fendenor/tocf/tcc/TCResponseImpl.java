/*
 * Wraps the OfsmlResponse for a request, together with that request and its id, as set by
 * TCRequestImpl.createResponseError. Content, validity, error and timing reads all delegate to the
 * wrapped response. OFSML output, saving and the correlation id also need the request to be set.
 * Missing parts are handled inconsistently: error reads fall back to 0 or a fixed message, while
 * timing and correlation reads throw code 201.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;

public class TCResponseImpl implements TCResponse
{

    
    /**
     * Overwritten on every getOFSString call; no other method reads it.
     */
    String m_strOfs;
    /**
     * getOFSMLString and save return null or false when this is null, even if a response is
     * present.
     */
    OfsmlRequest m_pOfsRequest = null;
    OfsmlResponse m_pOfsResponse = null;
    private String _sRequestCharset = null;
    private RequestID m_Uuid = null;
    int m_nBlockPos = 0;

     TCResponseImpl()
    {
    }

    protected void setOfsRequest(OfsmlRequest request)
    {
            
        m_pOfsRequest = request;
    }

    protected boolean setRequestId(RequestID uuid)
    {
        m_Uuid = uuid;
        return true;
    }
    
    /**
     * Needs a non-null id from setRequestId; the id's toString is the result.
     */
    public String getResponseId() {
    	return m_Uuid.toString();
    }

    protected void setRequestCharset(String requestCharset)
    {
         _sRequestCharset = requestCharset;
    }

    /**
     * A null response is rejected with an exception, so any response already held stays in place.
     */
    protected void setOfsResponse(OfsmlResponse response) throws TCClientException
    {
        if( response != null )
        {
            m_pOfsResponse = response;
        }
        else

                throw new TCClientException( "pOfsResponse is null." );
    }

    public String getOFSMLString() throws TCClientException
    {
            
        String responseOfsmlStr = null;
        // Returns null, not an exception, when either side is missing; serialiser failures become
        // code 401.
        if(( m_pOfsRequest != null ) && (m_pOfsResponse != null ))
        {

            try
            {
                responseOfsmlStr =  m_pOfsResponse.saveString();
            }
            catch(Exception e)
            {
                throw new TCClientException( " Error during Ofsml generation : " + e.getMessage(), e, 401);
            }
        }

        return responseOfsmlStr;

    }
    public String getOFSString()
    {
        m_strOfs = "";
        if(m_pOfsResponse != null )
        {
            // The string form wins. The byte form is decoded with the platform default charset,
            // not the request charset, and the result is empty when neither form exists.
            if(m_pOfsResponse.getOfsString()!= null)
            {
                m_strOfs = m_pOfsResponse.getOfsString();
            }
            else
            {
                byte[] tempByte= null;
                tempByte = m_pOfsResponse.getOFSBytes();
                if(tempByte != null)
                m_strOfs = new String(tempByte);
            }
        }

        return m_strOfs;
    }

    public byte[] getOFSBytes()
    {
            
        // There is no null check, so a response must have been set before this is called.
        return m_pOfsResponse.getOFSBytes();
    }

    public boolean isValid()
    {
            
        if( m_pOfsResponse != null )
        {
            return m_pOfsResponse.isValid();
        }
        return false;
    }
    public long getErrorCode()
    {
            
        if( m_pOfsResponse != null )
        {
            return m_pOfsResponse.getErrorCode();
        }
        // Without a response the code is 0, whereas the request side reports 201 in the same case.
        return 0;

    }
    public String getErrorMessage()
    {
            
        if( m_pOfsResponse != null )
        {
            return m_pOfsResponse.getErrorMessage();
        }
        return "No error message available";

    }

    public long getOfsDuration() throws TCClientException
    {


        if( m_pOfsResponse != null)
        {
            return m_pOfsResponse.getOfsDuration();
        }
        throw new TCClientException( " Error during getOfsDuration.", 201);
    }
    public long getQueuedDuration() throws TCClientException
    {

        if( m_pOfsResponse != null )
        {
            return m_pOfsResponse.getQueuedDuration();
        }
        throw new TCClientException( " Error during getQueuedDuration.", 201);

    }
    public long getServerDuration() throws TCClientException
    {

        if( m_pOfsResponse != null )
        {
            return m_pOfsResponse.getServerDuration();
        }
        throw new TCClientException( " Error during getServerDuration.", 201);
    }
    public long getTotalDuration() throws TCClientException
    {

        if( m_pOfsResponse != null)
        {
            // The total duration is taken from the response's client duration.
            return m_pOfsResponse.getClientDuration();
        }
        throw new TCClientException( " Error during getTotalDuration.",201);

    }

    public byte[] getCorrelationId() throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            // Taken from the request header, not from the response.
            return m_pOfsRequest.getHeader().getCorrelationId();
        }
        throw new TCClientException(" Request Object is not created.",201);

    }

    /**
     * Counts characters of the string form only, so a response that holds only bytes reports 0.
     */
    public int getOFSLength()
    {
        int length = 0;
        if( m_pOfsResponse != null )
        {
            if( m_pOfsResponse.getOfsString() != null )
            length = m_pOfsResponse.getOfsString().length();
        }

        return length;
       
    }


    public boolean save(String filepath) throws TCClientException
    {
            
		
        boolean saveFile = false;
        // Returns false when the request or the response is missing.
        if(( m_pOfsRequest != null ) && ( m_pOfsResponse != null ))
        {
             
            try
            {
                saveFile = m_pOfsResponse.saveFile (filepath);
            }
            catch(Exception e)
            {
                
                throw new TCClientException( " Error during OFSML Generation : " + e.getMessage(), 401);
            }
             
        }
     
        return saveFile;
    }






}
