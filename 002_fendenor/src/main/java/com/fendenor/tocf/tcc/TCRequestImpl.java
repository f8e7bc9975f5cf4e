/*
 * Holds one OfsmlRequest at a time and hands it to a connection to post, send or query. The
 * request is built from OFS text, OFS bytes, OFSML text or an OFSML file through a formatter that
 * is created on first use. Each setter drops the previous request before parsing, so a failed
 * parse leaves none. The setters also record a byte-mode flag and a charset, which decide later
 * how getOFSString renders the request. The connection argument is cast to
 * TCConnectionImplStamped, so any other TCConnection implementation fails with ClassCastException.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class TCRequestImpl implements TCRequest
{
    /**
     * Set true by setOFSBytes and false by setOFSString, and left alone by the OFSML setters;
     * getOFSString reads it to decide between decoding the request's bytes and returning its
     * string form.
     */
    private boolean _bIsByteArray = false;
    private String _sEndClientIP = null;
    /**
     * This class sets it only in init, to 0; getStatus returns it once the connection reports a
     * status.
     */
    int m_nState;

    /**
     * Stays null until a setter or loader succeeds; most accessors fall back to code 201, false or
     * null, or throw, when it is null.
     */
    protected  OfsmlRequest m_pOfsRequest ;
    /**
     * createResponseError reads this without creating it, so an error response needs one of the
     * setters or loaders to have run first.
     */
    OfsmlFormatter m_ofsmlF  = null;
    /**
     * setOFSBytes does not touch this, so a charset recorded by an earlier string setter still
     * applies when byte-mode text is decoded.
     */
    String _sCharset = null;

    public TCRequestImpl()
    {
        init();
    }

    void init()
    {
        init ( -1 );
    }

    private void init ( int nIn )
    {
        m_nState = 0;
    }

    /**
     * Errors 302, and 409 with the message "Username/Password expected", are reset to 0 before the
     * credentials are stored, so setValid can run below. Any other non-zero code stays, setValid
     * is skipped, and the result is the request's existing validity. A null company keeps the one
     * already in the context.
     */
    public boolean setSecurityContext( String sUser, String sPassword, String sCompany )
    {
        if( m_pOfsRequest != null )
        {
            if (m_pOfsRequest.getErrorCode() == 302 || (m_pOfsRequest.getErrorCode() == 409 && m_pOfsRequest.getErrorMessage().equals("Username/Password expected"))  )
		    {
                m_pOfsRequest.setErrorCode(0);
		    }
		    m_pOfsRequest.getSecurityContext().setUsername(sUser);
            m_pOfsRequest.getSecurityContext().setPassword(sPassword);
            if( null != sCompany  )
                m_pOfsRequest.getSecurityContext().setCompany(sCompany);
            if( getErrorCode() == 0 )
                m_pOfsRequest.setValid();

            return isValid();
        }

        return false;

    }
    /**
     * All three failures (no request, invalid request, serialiser error) throw code 201 and differ
     * only in the message text.
     */
    public String getOFSMLString() throws TCClientException
    {
        String sOfsmlRequest;

        if( m_pOfsRequest != null )
		{
            if( m_pOfsRequest.isValid() )
			{

                try
                {
                    sOfsmlRequest = m_pOfsRequest.saveString();
                    return sOfsmlRequest;
                } catch ( OfsmlException ofsE)
                {

                    throw new TCClientException( " Error during XML generation : " + ofsE.getMessage(), 201);
                }
                
			}
            throw new TCClientException( " Error during XML generation : OFSML is not valid.", 201);
		}
        throw new TCClientException( " Error during XML generation", 201);
    }

    /**
     * Returns the request's string form with no check of byte mode or validity.
     */
    protected String getPrivateOFSString() throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            String sOFSReq  = null;
            sOFSReq = m_pOfsRequest.toOfsString();
            return sOFSReq ;
        }
        throw new TCClientException( "GCRequestImpl.getOfsString", 201);
    }

    protected byte[] getPrivateOFSByte() throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            byte[] tabByte  = null;
            tabByte = m_pOfsRequest.toOfsBytes();
            return tabByte;
        }
        throw new TCClientException( "GCRequestImpl.getOfsString", 201);
    }



    protected boolean isByteArray( )
    {
        return _bIsByteArray;
    }


    /**
     * In byte mode the request's bytes are decoded with the recorded charset, or the platform
     * default when none was given. An unknown charset name becomes code 201. In string mode the
     * request's own text is returned and the charset is ignored.
     */
    public String getOFSString() throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
			if(isByteArray())
			{
                try
                {
					if (_sCharset != null) return new String(m_pOfsRequest.toOfsBytes(), _sCharset);
					else return new String(m_pOfsRequest.toOfsBytes());
				} catch (UnsupportedEncodingException e) {
                    throw new TCClientException( "TCRequestImpl.getOfsString: Error with encoding charset: ",e,  201);
			    }
            }
            return m_pOfsRequest.toOfsString();
        }
        throw new TCClientException( "GCRequestImpl.getOfsString", 201);
    }

    OfsmlRequest getOfsRequest() throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            return m_pOfsRequest;
        }
        throw new TCClientException( "GCRequestImpl.getOfsRequest", 201);
    }

    /**
     * Without a request the code is 201 and the message is the text "201"; no exception is thrown.
     */
    public int getErrorCode()
    {
        if( m_pOfsRequest != null )
        {
            return m_pOfsRequest.getErrorCode();
        }
        return 201;
    }

    public String getErrorMessage()
    {
        if( m_pOfsRequest != null )
        {
            return m_pOfsRequest.getErrorMessage();
        }
        return Integer.toString(201);
    }


    protected boolean setOFSBytes(byte[] bytes) throws TCClientException
    {
        // The flag is set before parsing, so it stays true even when parsing throws.
        _bIsByteArray = true;
        if( m_pOfsRequest != null )
        {
            m_pOfsRequest = null;
        }
        if (m_ofsmlF == null ) m_ofsmlF   = new OfsmlFormatter();

        try{

            m_pOfsRequest = m_ofsmlF.createOFSRequest( bytes );
            return true;


        } catch (OfsmlException ofsE)
        {
            ofsE.printStackTrace();
            // The parser's own error code is carried into the client exception.
            throw new TCClientException(ofsE.getMessage(),ofsE, ofsE.getErrorCode());
        }
    }

    protected boolean setOFSString( String ofsString, boolean validate, String charset) throws TCClientException
    {
		_bIsByteArray = false;
        // A null charset is stored too, which clears any charset recorded earlier.
        _sCharset = charset;

        if( m_pOfsRequest != null )
        {
            m_pOfsRequest = null;
        }
        if (m_ofsmlF == null ) m_ofsmlF   = new OfsmlFormatter();

        try{

            m_pOfsRequest = m_ofsmlF.createOFSRequest( ofsString, validate );
            return true;


        } catch (OfsmlException ofsE)
        {
            ofsE.printStackTrace();
            throw new TCClientException(ofsE.getMessage(),ofsE, ofsE.getErrorCode());
        }

    }

    public boolean isValid()
    {
        if( m_pOfsRequest != null )
        {
            return m_pOfsRequest.isValid();
        }
        return false;
    }

    /**
     * The cast happens outside the try, so a wrong connection type escapes unwrapped. Failures of
     * the status query itself are rethrown with code 204.
     */
    public int getStatus(TCConnection connection) throws TCClientException
    {
        TCConnectionImplStamped con = (TCConnectionImplStamped)connection;

        try
        {
            if( ! con.getRequestStatus(this) )
                return 0;
            return m_nState;
        }
        
        catch (Exception e)
        {
            throw new TCClientException( e.getMessage() ,204);
        }
    }

    public TCResponse getResponse(TCConnection connection) throws TCClientException
    {
        try
        {
				TCResponseImpl tempResponse=null ;
                // Locking on the connection serialises this call with send on the same connection.
                // An invalid request never reaches the connection and gets a locally built error
                // response instead.
                synchronized (connection)
				{
	                tempResponse = null ;
					TCConnectionImplStamped con = (TCConnectionImplStamped)connection;

					if( ! this.isValid() )
					{
						tempResponse = createResponseError();
					}
					else
					{
						tempResponse = con.getResponse(this);
						if ( tempResponse == null )
							tempResponse = createResponseError();
					}
				}

            return tempResponse;

        }catch (OfsmlException ofsE)
        {

            // Only createResponseError can throw OfsmlException here; it may also return null, and
            // that null is passed on to the caller.
            throw new TCClientException( " Error parsin OFSML : " + ofsE.getMessage(), 401);
        }
    }

    public boolean post(TCConnection connection) throws TCClientException
    {
        return post(connection, null);
    }

    public boolean post(TCConnection connection, TCCSecCtx secCtx) throws TCClientException
    {
        TCConnectionImplStamped con = (TCConnectionImplStamped)connection;

        // An invalid request returns false without contacting the connection.
        if( ! isValid() )
        {
            return false;
        }

        if (m_pOfsRequest != null)
        {

        }

        try
        {
            boolean bReturn =  con.postRequest( this, secCtx );
            return bReturn;
        }catch (Exception e)
        {
            // The request's error is set to the message registered for 204 before the failure is
            // rethrown with that code.
            m_pOfsRequest.setError(TCConstants.getErrorMessage(204L));
            throw new TCClientException( e.getMessage(),e,204);
        }
    }

    public TCResponse send(TCConnection connection) throws TCClientException
    {
        return send(connection, null);
    }

    public TCResponse send(TCConnection connection, TCCSecCtx secCtx ) throws TCClientException
    {
		synchronized (connection)
		{

			TCResponseImpl tempResponse = null;
			TCConnectionImplStamped con = (TCConnectionImplStamped)connection;

            try
            {
				// Unlike getResponse, the local error response is used only when the request is
				// invalid and the connection is not authenticated. An invalid request on an
				// authenticated connection is still sent.
				if(!this.isValid() && !con.isAuthent() )
				{
					tempResponse = createResponseError();
				}
				else
				{
					tempResponse = con.sendRequest(this, secCtx);
					if ( tempResponse == null )
						tempResponse = createResponseError();
				}
                return tempResponse;

            }catch (OfsmlException ofsE)
            {

                throw new TCClientException( " Error parsin OFSML : " + ofsE.getMessage(), 401);
            }
		}

    }

    protected String getCharset() { return _sCharset; }

    /**
     * Links a new response to this request and its request id, then asks the formatter for an
     * error response. It returns null when the formatter produces none, which is checked before
     * setOfsResponse could reject it.
     */
    public TCResponseImpl createResponseError() throws TCClientException, OfsmlException
    {
        TCResponseImpl cResponse;                         //the response to create

        cResponse = new TCResponseImpl();
        if( cResponse == null )
        {
           throw new  TCClientException( "GCResponse creation error ");

        }
        cResponse.setOfsRequest( m_pOfsRequest );
        cResponse.setRequestId(getRequestId());
        byte[] tsData = { 0 };
            OfsmlResponse TempOfsmlR;
        TempOfsmlR = m_ofsmlF.createOfsResponseError(m_pOfsRequest);

            if ( TempOfsmlR == null )
            {
                return null;
            }
            cResponse.setOfsResponse(TempOfsmlR);
        return cResponse;

    }
    public void setRequestId( RequestID uuid)
    {
        // The request is used without a null check, so a request must already exist;
        // setCorrelationId has the same requirement.
        m_pOfsRequest.getHeader().setRequestId(uuid);
    }

    public RequestID getRequestId()
    {
        RequestID requestId = null;
        if (m_pOfsRequest != null)
        {
            requestId = m_pOfsRequest.getHeader().getRequestId();
        }
        return requestId;
    }

    public void setCorrelationId( byte[] abUUId)
    {
        m_pOfsRequest.getHeader().setCorrelationId(abUUId);
    }

    public byte[] getCorrelationId() throws TCClientException
    {
        if( m_pOfsRequest != null)
        {
            return m_pOfsRequest.getHeader().getCorrelationId();
        }
        return null;
    }

    /**
     * A null result and an OfsmlException both yield false, so callers cannot tell them apart. The
     * previous request is gone in either case, and the byte-mode flag and charset are unchanged.
     */
    boolean loadOFSMLFile(String filepath, boolean validate) throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            m_pOfsRequest = null;
        }
        try {
            if (m_ofsmlF == null ) m_ofsmlF   = new OfsmlFormatter();
            m_pOfsRequest = m_ofsmlF.loadOFSMLRequest(filepath, validate );
            if (m_pOfsRequest != null) {
                return true;
            }
            return false;

        } catch(OfsmlException ofsE) {
                return false;
        }
    }

    boolean setOFSMLString(String ofs, boolean validate, String charset) throws TCClientException
    {
        // Only byte-mode decoding in getOFSString and getCharset read this charset; this path
        // never changes byte mode.
        _sCharset = charset;
        return setOFSMLString(ofs, validate);
    }
    
    boolean setOFSMLString(String ofs, boolean validate) throws TCClientException
    {
        if( m_pOfsRequest != null )
        {
            m_pOfsRequest = null;
        }
        try
        {
            // The OFSML text is always handed to the formatter as UTF-8 bytes
            if (m_ofsmlF == null) 
            {
            	m_ofsmlF   = new OfsmlFormatter();
            }
            try { 
            	m_pOfsRequest = m_ofsmlF.createOFSMLRequest( ofs.getBytes("UTF-8"), validate );
            } catch (UnsupportedEncodingException uee) {
            	// An encoding failure is thrown with the full request text in the message. OFSML
            	// parse failures below just return false.
            	throw new TCClientException("Invalid UTF-8 Char in Request '" + ofs + "'",uee);
            }
            if (m_pOfsRequest != null)
            {
                return true;
            }
            return false;

        }
        catch(OfsmlException ofsE)
        {
            return false;
        }
    }

    public boolean setExpirationPeriod(long time)
    {
        if( m_pOfsRequest != null && m_pOfsRequest != null )
        {
            // The request and response expiry are set to the same value; getExpirationPeriod reads
            // back only the request one.
            m_pOfsRequest.getHeader().setRequestExpiryTime(time);
            m_pOfsRequest.getHeader().setResponseExpiryTime(time);
            return true;
        }
        return false;

    }

    public long getExpirationPeriod()throws TCClientException
    {
        if( m_pOfsRequest != null)
        {
            return m_pOfsRequest.getHeader().getRequestExpiryTime();
        }
        throw new TCClientException("Ofs Request object not created.",201);
    }

    public boolean save(String filepath) throws TCClientException
    {
        if(m_pOfsRequest==null)
            return false;

        try {

                // Saving does not check validity; parse errors from the save are reported with
                // code 401.
                return m_pOfsRequest.saveFile(filepath);
            } catch (OfsmlException ofs)
            {
                throw new TCClientException( " Error parsin OFSML : " + ofs.getMessage(), 401);
            }
    }

    private String convertToRequestCharsetX(String responseStr)
	{
		if ( _sCharset != null)
		{
			try
			{
				// Encodes with the request charset and decodes with the platform default. Any
				// exception, including an unknown charset, returns the input unchanged.
				return new String ( responseStr.getBytes ( _sCharset ));
			}
			catch (Exception e)
			{
				return responseStr;
			}
		}
		else
			return responseStr;

	}

    public void setClientIP(String clientIP)
	{
		// Null, empty or all-blank input clears the stored address.
		if ( clientIP != null && !clientIP.trim().equalsIgnoreCase("") )
		{
			// Anything that does not look like a dotted IPv4 address is resolved
			if (new StringTokenizer(clientIP, ".").countTokens() != 4 || clientIP.length() > 15)
			{
				try
				{
					clientIP = InetAddress.getByName(clientIP).getHostAddress();
				}
				catch (UnknownHostException unhe)
				{
				}
			}

			_sEndClientIP = clientIP;
		}
		else
			_sEndClientIP = null;
	}


	public String getClientIP()
	{
		return _sEndClientIP;
	}

    
    // Piece of code for internal testing
    static public void main(String args[])
    {
        TCRequestImpl req = new TCRequestImpl();
        try
        {
            // The line is parsed with validation on and no charset, and its OFSML form is written
            // at debug level to the tcc trace category.
            String str = "ENQUIRY.SELECT,,INPUTFX1/123456,SCG.SCV.REFRESH,CUSTOMER.NO:EQ=100000002";
            req.setOFSString( str, true, null );
            TCTrace.TCC.debug(req.getOFSMLString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
