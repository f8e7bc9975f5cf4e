package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.ErrorProcessing;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.ofsml.adapter.OfsmlParserInterface;
import com.fendenor.tocf.ofsml.adapter.ofsml130.Ofsml13Parser;
import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;

/**
 * <p>Purpose:</p>.
 * <OL>
 * <LI>
 * Creates an OfsmlRequest object out of byte array, or a String
 * representation of the OFS request in non-XML format, or in XML format.
 * <LI>
 * Sets an OFSRESP Byte[] respData value in an OfsmlResponse according to the
 * response format.
 * </OL>
 * <br>
 * Title : Business Rules for OFS Response<BR>
 *  
 */
public class OfsmlFormatter
{
    ////////////////////////////////////////////////////////////////////////////////
    // C L A S S   P R O P E R T I E S
    ////////////////////////////////////////////////////////////////////////////////
    
    /** DEBUG TRACE OPTIMIZATION */
    static boolean bDebugTraceOFSML = (OfsmlTrace.OFSML.getLevel().toString().equals("ALL") || OfsmlTrace.OFSML.getLevel().toString().equals("DEBUG"));

    ////////////////////////////////////////////////////////////////////////////////
    // M E M B E R   P R O P E R T I E S
    ////////////////////////////////////////////////////////////////////////////////
    
    private OfsmlParserInterface m_pOfsmlParser = null;
    
    ////////////////////////////////////////////////////////////////////////////////
    // M E T H O D S
    ////////////////////////////////////////////////////////////////////////////////
    
    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Creates an OfsmlRequest object out of byte array, where the request is in
     * a non-XML format.
     * </OL>
     * 
     * @param bRequest the non-XML format (traditional OFS) request as a byte
     *                 array.
     * 
     * @return the OfsmlRequest object
     * 
     * @throws OfsmlException
     * 
     */
    public OfsmlRequest createOFSRequest(byte[] bRequest) throws OfsmlException
    {
        // Wraps a traditional (non-XML) OFS message. Any exception from building it becomes an
        // OfsmlException with code 401, and the original is kept as the cause.
        OfsmlRequest pOfsmlRequest = null;

        OfsmlTrace.OFSML.debug(this.getClass().getName()+": Generating UUID");
        RequestID pRequestId = new RequestID();
        
        try
        {
            pOfsmlRequest = new OfsmlUnformatedRequest(bRequest);
        }
        catch (Exception pEx)
        {
            throw new OfsmlException(" Error parsing OFSML : " + pEx.getMessage(), pEx, 401);
        }
        
        // A request that arrives without an id gets a fresh RequestID. An id that is already
        // present is left unchanged.
        checkRequestId(pOfsmlRequest);
            
        return pOfsmlRequest;
    }
    
    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Creates an OfsmlRequest object out of a String representation of the OFS
     * request in either non-XML format, or XML format.
     * </OL>
     * 
     * @param sRequest the OFS request in non-XML format (traditional OFS),
     *                 or in XML format, as a String object.
     * 
     * @param bXml a boolean indication of whether the request is in XML format
     * 
     * @return the OfsmlRequest object
     * 
     * @throws OfsmlException
     * 
     */
    public OfsmlRequest createOFSRequest(String sRequest, boolean bXml) 
                                                            throws OfsmlException
    {
        OfsmlRequest pOfsmlRequest = null;
        
        OfsmlTrace.OFSML.debug(this.getClass().getName()+": Generating UUID");
        RequestID pRequestId = new RequestID();
 
        try
        {
            // bXml selects the parser. True goes through OfsmlRequest.parseOfs; false treats the
            // text as traditional OFS.
            if (bXml == true)
            {
                pOfsmlRequest = OfsmlRequest.parseOfs(sRequest);
            }
            else
            {
                pOfsmlRequest = new OfsmlUnformatedRequest(sRequest);
            }
        }
        catch (Exception pEx)
        {
            pEx.printStackTrace();
            // Same 401 wrapping as the byte-array variant, except that the stack trace is also
            // printed.
            throw new OfsmlException(" Error parsing OFSML : " + pEx.getMessage(), pEx, 401);
        }
        
        checkRequestId(pOfsmlRequest);
        
        return pOfsmlRequest;
    }

    public OfsmlRequest loadOFSMLRequest(String sOFSMLFileName, boolean doSchema) throws OfsmlException
    {
        OfsmlRequest request = null;
        // A null file name, a parser that fails to construct, or a parse exception comes back as a
        // parser holding a fault request rather than as a throw. The caller then reads the error
        // code from the request that is returned. The parser is kept in m_pOfsmlParser.
        m_pOfsmlParser = parseFile(sOFSMLFileName, doSchema);
        
        request = m_pOfsmlParser.getT24Request();
            checkRequestId(request);
        
        return request;
    }
    
    /**
     * Fault request with code 401 that carries all the error text the XML parser has collected.
     */
    private OfsmlParserInterface createOfsmlParserFaultRequest(XmlParser parser) throws OfsmlException
    {
        OfsmlParserInterface ofsmlParser = null;

        ofsmlParser = (OfsmlParserInterface) new OfsmlParser();
        ofsmlParser.createOfsmlFault(401,parser.getErrors());
        
        return ofsmlParser;
    }

    /**
     * Builds an OfsmlParser whose stored request is only an error request with the given code and
     * message, so getT24Request still returns something.
     */
    private OfsmlParserInterface createOfsmlParserFaultRequest(int errorCode,String parserErrors) throws OfsmlException
    {
        OfsmlParserInterface ofsmlParser = null;

        ofsmlParser = (OfsmlParserInterface) new OfsmlParser();
        ofsmlParser.createOfsmlFault(errorCode,parserErrors);
        
        return ofsmlParser;
    }
    
    private OfsmlParserInterface parseFile(String sFileName, boolean doSchema) throws OfsmlException
    {
        OfsmlParserInterface ofsmlParser = null;
        
        // A null name is reported as fault 401 without creating an XML parser.
        if (sFileName == null)
        {
            ofsmlParser = createOfsmlParserFaultRequest( 401,"filename request to parse is null");
            return ofsmlParser;
        }
        
        XmlParser parser = new XmlParser(doSchema, true);
        // Parser construction errors are reported as 401 before any parse is attempted.
        if (parser.isErrors())
        {
            ofsmlParser = createOfsmlParserFaultRequest( 401,
                    "Error the parser can not be instanciated: "+parser.getErrors());
            return ofsmlParser;
        }
        
        try
        {
            ofsmlParser = getOfsmlParserType(parser,parser.parseFile(sFileName),doSchema);
        }
        catch (OfsmlException e)
        {
            // An OfsmlException from parsing or dispatch becomes fault 411, with the parser's
            // collected errors appended.
            ofsmlParser = createOfsmlParserFaultRequest( 411,
                    "Error the parser can not be instanciated: "+parser.getErrors());
        }
         
        return ofsmlParser;
    }
    
    private OfsmlParserInterface parseBytes(byte[] ofsmlRequest, boolean doSchema) throws OfsmlException
    {
        OfsmlParserInterface ofsmlParser = null;
        
        if (ofsmlRequest == null)
        {
            ofsmlParser = createOfsmlParserFaultRequest( 401,"ofsml Request to parse is null");
            return ofsmlParser;
        }
        
        XmlParser parser = new XmlParser(doSchema, true);
        if (parser.isErrors())
        {
            ofsmlParser = createOfsmlParserFaultRequest( 401,
                    "Error the parser can not be instanciated: "+parser.getErrors());
            return ofsmlParser;
        }
        try
        {
            // The bytes are decoded as UTF-8 before parsing.
            String sOfsmlRequest = new String(ofsmlRequest, StandardCharsets.UTF_8);
            ofsmlParser = getOfsmlParserType(parser,parser.parseString(sOfsmlRequest),doSchema);
        }
        catch (OfsmlException e)
        {
            // Unlike parseFile, a parse exception here is reported with code 401, not 411.
            ofsmlParser = createOfsmlParserFaultRequest( 401,
                    "Error the parser can not be instanciated: "+parser.getErrors());
        }
        
        return ofsmlParser;
    }
    
    /**
     * Dispatches on the root element's local name, case-insensitively. "T24" gets an Ofsml13Parser
     * validated with 130; "GLOBUS" gets an OfsmlParser validated with 122. Any other root name
     * gets a fault request with code 401.
     */
    private OfsmlParserInterface getOfsmlParserType(XmlParser parser,Document document, boolean doSchema) throws OfsmlException
    {
        OfsmlParserInterface ofsmlParser = null;
        if (!parser.isErrors())
        {
            String rootName = document.getDocumentElement().getLocalName();
        
            if (rootName!=null && rootName.toUpperCase().equals("T24"))
            {
                // The schema flag is set again on this parser before validate runs.
                parser.setDoSchema(doSchema);
                ofsmlParser = new Ofsml13Parser();
                try
                {
                    parser.validate(document, OfsmlConstants.PARSER_OFSML130);
                    ofsmlParser.visitOFSMLRequest(document,parser.getErrors());
                }
                catch (OfsmlException e)
                {
                    // Validation or visit failures are turned into fault 411 on the chosen parser,
                    // so no exception leaves this branch.
                    ofsmlParser.createOfsmlFault(411,e.getMessage());
                }
            }
            else if (rootName!=null && rootName.toUpperCase().equals("GLOBUS"))
            {
                parser.setDoSchema(doSchema);
                ofsmlParser = new OfsmlParser();
                try
                {
                    parser.validate(document, OfsmlConstants.PARSER_OFSML122);
                    ofsmlParser.visitOFSMLRequest(document,parser.getErrors());
                }
                catch (OfsmlException e)
                {
                    ofsmlParser.createOfsmlFault(411,e.getMessage());
                }
            }
            else
            {
                ofsmlParser = createOfsmlParserFaultRequest( 401,
                        "Unknown OFSML root element: " + rootName);
            }
        }
        else
        {
            // The parser already reported errors, so the document is not inspected.
            ofsmlParser = createOfsmlParserFaultRequest(parser);
        }
        return ofsmlParser;
        
    }
    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Creates an OfsmlRequest object out of byte array, where the request is in
     * the Transformer.XML OFSML request.
     * </OL>
     *
     * @param ofsmlRequest byte array containing the .xml file content
     * @param doSchema whether the schema is validated
     *
     * @return the OfsmlRequest object
     *
     * @throws OfsmlException
     *
     */
    public OfsmlRequest createOFSMLRequest(byte[] ofsmlRequest, boolean doSchema) throws OfsmlException
    {
        OfsmlRequest request = null;
        // Same flow as loadOFSMLRequest, but the source is an in-memory byte array instead of a
        // file.
        m_pOfsmlParser = parseBytes(ofsmlRequest, doSchema);
        
        request = m_pOfsmlParser.getT24Request();
            checkRequestId(request);
        
        return request;
        
    }

    /**
     * Same as the byte-array form, for an OFSML request held as text (encoded as UTF-8).
     */
    public OfsmlRequest createOFSMLRequest(String ofsmlRequest, boolean doSchema) throws OfsmlException
    {
        return createOFSMLRequest((ofsmlRequest == null) ? null : ofsmlRequest.getBytes(StandardCharsets.UTF_8), doSchema);
    }

    private void checkRequestId(OfsmlRequest request)
    {
        // A null request is ignored. Only a missing id is filled in; an existing id is never
        // replaced.
        if (request != null && request.getHeader().getRequestId() == null)
        {
            RequestID reqId = new RequestID();
            request.getHeader().setRequestId(reqId);
        }
    }
    
    public OfsmlResponse createOfsResponse( PropertyBag propertyBag,
    		                                        OfsmlRequest ofsRequest,
    		                                        String requestChannel,
    		                                        String sSystemEncoding) throws OfsmlException
    {
        // Steps run in this order: build the response body, set the channel, set timestamps, apply
        // bag errors (ERRNO/ERRDESCR), then inspect the OFS text. The last step runs only for
        // codes 0, 409, 410 and 401.
        OfsmlResponse ofsRes = null;
        
        byte[] byteOfs = null;
        if (propertyBag.getProperty("OFSRESP") != null)
        {
            // Get the OFSRESP Byte[] format
            if(sSystemEncoding != null)
            {
                try 
                {
                    // OFSRESP is decoded with sSystemEncoding and re-encoded with the platform
                    // default charset. An unknown encoding name makes the catch fall back to the
                    // raw bytes.
                    String sRespData = new String(propertyBag.getProperty("OFSRESP").bytesValue(),sSystemEncoding);
                    byteOfs = sRespData.getBytes();
                } catch (Exception e) 
                {
                    byteOfs = propertyBag.getProperty("OFSRESP").bytesValue();
                }
            }else
            {
            	byteOfs = propertyBag.getProperty("OFSRESP").bytesValue();
            }
        	ofsRes = ofsRequest.createOfsmlResponse(byteOfs);
        }
        else
        {
        	// Without OFSRESP, the response body is a single zero byte.
        	byte[] value = { (byte) 0 };
        	ofsRes = ofsRequest.createOfsmlResponse(value);
        }
		
        ofsRes.getHeader().setRequestChannel(requestChannel);
        
        checkTimeStamps(propertyBag, ofsRequest, ofsRes);
        checkResponseErrors(propertyBag, ofsRes);
        
        // Any other code taken from ERRNO is kept as is. For those codes the OFS text is not
        // scanned and cannot overwrite the code.
        if (ofsRes.getErrorCode() == 0 || ofsRes.getErrorCode() == 409
        		|| ofsRes.getErrorCode() == 410
        		|| ofsRes.getErrorCode() == 401)
        	checkOfsErrors(ofsRes);

		
        return ofsRes;
    }

    /**
     * Builds the response to ofsRequest from the OFS reply bytes in sEncoding (null for the
     * platform charset), stamping the times the request was sent and the reply received.
     */
    public OfsmlResponse createOfsResponse(byte[] ofsResponse, OfsmlRequest ofsRequest, String sEncoding,
                                           long timeRequestSent, long timeResponseReceived) throws OfsmlException
    {
        String sOfs;
        try
        {
            sOfs = (sEncoding == null) ? new String(ofsResponse) : new String(ofsResponse, sEncoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new OfsmlException("Unknown encoding " + sEncoding, e, 410);
        }
        OfsmlResponse ofsRes = ofsRequest.createOfsmlResponse(sOfs.getBytes(StandardCharsets.UTF_8));
        ofsRes.getHeader().setRequestTimeStamp(timeRequestSent);
        ofsRes.getHeader().setResponseTimeStamp(timeResponseReceived);
        ofsRes.setClientDuration(timeResponseReceived - timeRequestSent);
        if (ofsRes.getErrorCode() == 0 || ofsRes.getErrorCode() == 409
        		|| ofsRes.getErrorCode() == 410
        		|| ofsRes.getErrorCode() == 401)
        	checkOfsErrors(ofsRes);
        return ofsRes;
    }

	/**
	 * <p>Purpose:</p>
	 * <OL>
	 * <LI>Creates an OfsmlResponse object
	 * </OL>
	 * 
	 * @param ofsRequest the Ofsml request the response is built from
	 * 
	 * @return the OfsmlResponse object
	 * 
	 * @throws OfsmlException
	 */
	public OfsmlResponse createOfsResponseError( OfsmlRequest ofsRequest) throws OfsmlException
	{
		// The body is a single zero byte. No channel, timestamps or errors are set on this
		// response.
		OfsmlResponse ofsRes = null;
		
        	byte[] value = { (byte) 0 };
        	ofsRes = ofsRequest.createOfsmlResponse(value);
		
        return ofsRes;
    }

	/**
	 * <p>Purpose:</p>
	 * <OL>
	 * <LI>Parses the OfsmlResponse object to find OFS errors
	 * </OL>
	 * 
	  * @param ofsmlResponse an Ofsml response
	 * 
	 */
    private void checkOfsErrors(OfsmlResponse ofsmlResponse)
    {
        // The bytes are decoded with the platform default charset for this trace line only.
        OfsmlTrace.OFSML.debug("ofsRep : " + new String(ofsmlResponse.getOFSBytes()) );
        
        // Start checking and set error information if any
       String sOfsResp =  ofsmlResponse._sOfsResponse;
        // An empty or null OFS text is error 406 only when the response is not already valid.
        if (sOfsResp == null || sOfsResp.length() == 0)
        {
            // No ofs response -> internal error
            if (ofsmlResponse.isValid() == false)
            {
            	ofsmlResponse.setError("NO OFS RESPONSE",406);
            }
            
        }
        else
        {
            
            // A non-zero code from ErrorProcessing makes the whole OFS text the error message.
            int t24ErrorCode = ErrorProcessing.getErrorCode(sOfsResp);
            
            if( t24ErrorCode != 0 )
            {
            	ofsmlResponse.setError(sOfsResp,t24ErrorCode);
            }            
        }
    }
    
    /**
     * Each duration is end minus start. A missing property counts as 0, so when only one end of a
     * pair is present, the raw value of the other leaks through. For example, GCSTIMESEND=1500
     * with no GCSTIMERECV gives a server duration of 1500.
     */
    private boolean checkTimeStamps( PropertyBag propertyBag, OfsmlRequest ofsRequest, OfsmlResponse ofsmlResponse)
    {
        if( ofsmlResponse == null )
            return false;
               
        // The -1 sentinels record that the client times were not read, so header timestamps are
        // set only from values that were actually present.
        long gccTimeSend= -1;
        long gccTimeRecv= -1;
        long gcsTimeSend= 0;
        long gcsTimeRecv= 0;
        long ofsTimeSend= 0;
        long ofsTimeRecv= 0;

        Property gccSendDate= propertyBag.getProperty("GCCTIMESEND");
        if( gccSendDate != null )
        {
            gccTimeSend = Util.getLongFromIFCDate(gccSendDate.stringValue());
            
            Property gccRecvDate= propertyBag.getProperty("GCCTIMERECV");
            if( gccRecvDate != null )
            {
                gccTimeRecv = Util.getLongFromIFCDate(gccRecvDate.stringValue());
                // The client duration is set only when both GCCTIMESEND and GCCTIMERECV exist.
                ofsmlResponse.setClientDuration( gccTimeRecv - gccTimeSend );
            }
        }
        
        Property gcsTimeRecvObj = propertyBag.getProperty("GCSTIMERECV");
        if( gcsTimeRecvObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_GCS_TIME_RECV property NULL");
        }
        else
        {
            gcsTimeRecv = Util.getLongFromIFCDate(gcsTimeRecvObj.stringValue());
        }
        
        Property gcsTimeSendObj = propertyBag.getProperty("GCSTIMESEND");
        if( gcsTimeSendObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_GCS_TIME_SEND property NULL");
        }
        else
        {
            gcsTimeSend = Util.getLongFromIFCDate(gcsTimeSendObj.stringValue());
        }
        
        // The server duration is always set, and is 0 when both properties are missing.
        ofsmlResponse.setServerDuration( gcsTimeSend - gcsTimeRecv );
        
        Property ofsTimeSendObj = propertyBag.getProperty("OFSTIMESEND");
        if( ofsTimeSendObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_OFS_TIME_SEND property NULL");
        }
        else
        {
            ofsTimeSend = Util.getLongFromIFCDate(ofsTimeSendObj.stringValue());
        }
        
        
        Property ofsTimeRecvObj = propertyBag.getProperty("OFSTIMERECV");
        if( ofsTimeRecvObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_OFS_TIME_RECV property NULL");
        }
        else
        {
            ofsTimeRecv = Util.getLongFromIFCDate(ofsTimeRecvObj.stringValue());
        }
        ofsmlResponse.setOfsDuration( ofsTimeRecv - ofsTimeSend );

        
        
        // check for queued duration
        long tQueuedTimeIn = 0;
        Property gcsTimeInObj = propertyBag.getProperty("GCSTIMEQIN");
        if( gcsTimeInObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_GCS_TIME_QIN property NULL");
        }
        else
        {
            tQueuedTimeIn = Util.getLongFromIFCDate(gcsTimeInObj.stringValue());
        }
        
        long tQueuedTimeOut = 0;
        Property gcsTimeOutObj = propertyBag.getProperty("GCSTIMEQOUT");
        if( gcsTimeOutObj == null )
        {
            OfsmlTrace.OFSML.debug("GC_PROP_GCS_TIME_QOUT property NULL");
        }
        else
        {
            tQueuedTimeOut = Util.getLongFromIFCDate(gcsTimeOutObj.stringValue());
        }

        ofsmlResponse.setQueuedDuration( tQueuedTimeOut - tQueuedTimeIn );

        // set header time stamps     

        if( ofsmlResponse != null  )
        {
        	if (gccTimeSend != -1)
        		ofsmlResponse.getHeader().setRequestTimeStamp( gccTimeSend );
        	if (gccTimeRecv != -1)
        		ofsmlResponse.getHeader().setResponseTimeStamp( gccTimeRecv );
        }

        return true;
    }
    
    /**
     * ERRNO of type 7 is read as a long and cast to int; type 6 is read as int. Any other type
     * yields 0.
     */
    private boolean checkResponseErrors(PropertyBag propertyBag,OfsmlResponse ofsmlResponse)
    {
        if( ofsmlResponse == null )
            return false;
        
        Property errorObj;
		errorObj = propertyBag.getProperty("ERRNO");
        int        errCode=0;
        if( errorObj != null )
        {
            int propertyType = errorObj.getType();
            
			switch (propertyType)
			{
				case 7 :
                {
                    long longErr = errorObj.longValue();                
                    errCode = (int) longErr;
                    break;
                }
                case 6:
                {
                    errCode = errorObj.intValue();                
                    break;
                }                
				default :
					break;
			}
        
            int lastErr = ofsmlResponse.getErrorCode();
            
            // A zero ERRNO never clears an error code that is already on the response.
            if( (lastErr != 0) && (errCode == 0))
            {    
                errCode = lastErr; 
            }
            
            ofsmlResponse.setErrorCode(errCode);
        }
        
        errorObj = propertyBag.getProperty("ERRTYPE");
        if( errorObj != null )
        {
        	
        }
        
        String sError = null;
        errorObj = propertyBag.getProperty("ERRDESCR");
        if( errorObj != null )
        {
        	sError = errorObj.stringValue();
        	// ERRDESCR replaces the message and keeps the current code, which is the ERRNO result
        	// when ERRNO was present.
        	ofsmlResponse.setError(sError, ofsmlResponse.getErrorCode() );
        }
        return true;
    }
    /**
     * <p>Purpose:</p>
     * <OL>
     * Tests whether the OFSML request parses without errors.
     * </OL>
     * 
     * @param sXml the OFSML request to test
     * 
     * @return boolean
     */
    public boolean validateOFSML(String sXml)
    {
        boolean isValid = false;

        // The first argument requests schema validation, as doSchema does elsewhere in this class.
        XmlParser xmlParse = new XmlParser(true,true);
        try
        {
            xmlParse.parseString(sXml);
            // Any non-empty error text means invalid. A parse exception is logged and also gives
            // false.
            if (xmlParse.getErrors() != null && xmlParse.getErrors().length() > 0)
            {
                OfsmlTrace.OFSML.warn("OFSML not valid :\n" + xmlParse.getErrors());
            }
            else
            {
                isValid = true;
            }
        }
        catch (OfsmlException e)
        {
            OfsmlTrace.OFSML.warn("Error during validating process : " , e);
        }
        
        return isValid;
    }
}
