package com.fendenor.gc.gcc;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelCreateException;
import com.fendenor.tocf.channels.ChannelFactory;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;
import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;
import com.fendenor.tocf.tcc.TCTrace;
import com.fendenor.tocf.tcc.TCUtils;

import java.io.IOException;

/**
 * Channel-based implementation of GCConnection.
 */
public class GCConnectionImpl implements GCConnection
{
    //default values for retry counter
    private static int GC_DEFAULT_RETRY_COUNT = 0;
    private static int GC_RETRY_COUNT_MAX = 100;
    //timers for send retry
    private static long GC_DEFAULT_RETRY_INTERVAL = 60;
    private static long GC_RETRY_INTERVAL_MAX = 86400;
    //attributes
    private String m_strChannelName = "GC.TCP.Channel1";
    private Channel m_pChannel = null;
    /**
     * With the default of 0, open makes a single attempt and executeRequest gives up on the first
     * failure.
     */
    private int m_nMaximumRetryCount = GC_DEFAULT_RETRY_COUNT;
    private int m_nRetryCount = 0;
    private long m_nRetryInterval = GC_DEFAULT_RETRY_INTERVAL;
    private boolean _isCompressed = false ;

    private ChannelFactory channelFactory = null;

    /**
     * Constructs a GCConnectionImpl within its default environment.
     */
   GCConnectionImpl()
	{
		// Channels are looked up by name in the configuration file given by Environment.CONFFILE.
		channelFactory= new ChannelFactory(Environment.CONFFILE);
	}

	/**
	 * Constructs GCConnectionImpl and opens the given channel.
	 * 
	 * @param strChannelName
	 * @throws GCClientException
	 */
	GCConnectionImpl(String strChannelName) throws GCClientException{
		channelFactory = new ChannelFactory(Environment.CONFFILE);
		// The name is set first, so setChannelName inside open sees no change and closes nothing.
		m_strChannelName = strChannelName;
		this.open(strChannelName);
	}


    /**
     * Open the configured channel. The retry counter is used in the case of try to receive a response timed out.
     * 
     * @param   strChannel : The name of the GC channel in the .cf file
     * @return  TRUE if the channel was opened; FALSE otherwise.
     */
    public boolean open(String strChannel) throws GCClientException
    {
        boolean bRet = false;
        
        try
        {
            setChannelName(strChannel);
            
            // An existing channel is kept, so open returns false when a channel is already open.
            // setChannelName above has already closed it if the name changed.
            if(m_pChannel == null)
            {
               // The default maximum of 0 means a single attempt.
               bRet = openChannel(m_nMaximumRetryCount);
                    
            }
            
            if(bRet)
            {
                return true;
            }
            
        }
        catch (Exception e) {  
            // Failures are rethrown with status 205 and the channel name in the message.
            e.printStackTrace();
        	
        	StringBuffer sbBuffer = new StringBuffer();
            sbBuffer.append("Channel " + strChannel +" not opened: ");
            sbBuffer.append(e.getMessage());
            
           throw new GCClientException (getClass().getName() + " "+ 
                    sbBuffer.toString(), e, 205);
           
        }

        return false;
    }
    
	/**
	 * Sets the channel name to use with this connection. If the name changes, the existing channel is closed.
	 * 
	 * @param strChannel  new Channel Name
	 * @throws GCClientException if the existing channel cannot be closed.
	 * @see getChannel
	 * @see open
	 */
	public void setChannelName(String strChannel) throws GCClientException
	{
		TCTrace.TCC.debug("SetChannelName: "+ strChannel);
		// A null current name takes any value, even null.
		if (m_strChannelName == null)
		{
			m_strChannelName = strChannel;
		}
		else if ( m_strChannelName.equals(strChannel) == false && strChannel != null)
		{
			//channel changed

			// Closed the existing channel.
			if(m_pChannel != null)
			{
				try
				{
					m_pChannel.close();
				}
				catch(IOException e)
				{
					throw new GCClientException("Error while closing Channel "+m_strChannelName, e);
				}
			}
			
			// Cleared so the next open creates a channel under the new name. A null or unchanged
			// name leaves both fields alone. If close fails, the old channel and name are kept.
			m_pChannel = null;
			m_strChannelName = strChannel;
		}

	}

	/**
	 * Gets the channel used with this connection. The existence of an assigned and open channel indicates
	 * that a connection exists. Connection failure may not be reported until the next attempt to send
	 * a message over the channel
	 * @see #open
	 * @see #setChannelName
	 * @return open Channel object
	 */
	public Channel getChannel()
	{
		return (m_pChannel);
	}

    /**
     * This uses the current retry count from executeRequest, so later reconnects make more create
     * attempts.
     */
    private boolean openChannel() throws GCClientException
    {
        return openChannel(m_nRetryCount);
    }

    /**
     * Open the configured channel. The retry counter is used in the case of try to receive a response timed out.
     * 
     * @param   nRetryCount : The number of attempts before the final one
     * @return  TRUE if the channel was opened; FALSE otherwise.
     */
    private boolean openChannel(int nRetryCount) throws GCClientException
    {
        TCTrace.TCC.debug("Opening channel "+m_strChannelName);
        
        boolean bOpen = false;
        Throwable cause = null;
        int i = 0;
        long ldebut=0,lfin=0;
        ldebut=System.currentTimeMillis();
        TCTrace.TCC.info(Thread.currentThread().hashCode()+" Openning Channel ..."+ldebut);
        try
        {        
            // nRetryCount attempts are made here with a 500 ms pause after each failure. Then one
            // last attempt below is allowed to throw. A count of 2 gives up to three attempts, and
            // 0 gives exactly one.
            while( !bOpen && (i < nRetryCount))
            {
                try
                {
                	m_pChannel = channelFactory.createChannel(m_strChannelName);
                	bOpen = true;
                	TCTrace.TCC.debug("Opened channel at: "+m_pChannel.getName());
                }
                catch (Exception e)
                {
                   Thread.sleep(500);
                   i++;
                }
              
            }//End while

            if(bOpen == false)
            {
            	m_pChannel = channelFactory.createChannel(m_strChannelName);
            	bOpen = true;
                TCTrace.TCC.debug("Opened channel at: "+m_pChannel.getName());
            }
        }
        catch(Throwable e)
        {
            
    	   // Any failure, including an interrupted pause, clears the channel and becomes status
    	   // 204 with a message chosen from the cause type.
    	   m_pChannel = null;
           
        
           Exception ex = new Exception(e.toString());
           
           String strErrorMsg = new String("Error while trying to open channel with GLOBUS CONNECTOR SERVER");
        
           if( e instanceof ChannelCreateException) 
           {
	           ChannelCreateException ce= (ChannelCreateException)e;
		
		    strErrorMsg = strErrorMsg.concat("\nRemote error exception at (NETWORK / GC_SERVER)");
		    
                // The linked exception carries the network cause. A cause type not listed below
                // adds nothing to the message.
                cause = ce.getLinkedException();
                
                if (cause == null )
                {
                    strErrorMsg = strErrorMsg.concat("\nNo further information in linked exceptions.");
                }
                else if (cause instanceof java.net.BindException)
                {
                    strErrorMsg = strErrorMsg.concat("\nError while trying to bind to local address");
                }
                else if (cause instanceof java.net.ConnectException)
                {
                    strErrorMsg = strErrorMsg.concat("\nConnection was refused remotely -may be problem with GCS deamon-");
                }
                else if (cause instanceof java.net.MalformedURLException)
                {
                    strErrorMsg = strErrorMsg.concat("\nMalformed URL has occurred");
                }
                else if (cause instanceof java.net.NoRouteToHostException)
                {
                    strErrorMsg = strErrorMsg.concat("\nRemote GCS server not reachable (may be intervening firewall, or if an intermediate router is down)");
                }
                else if (cause instanceof java.net.ProtocolException)
                {
                    strErrorMsg = strErrorMsg.concat("\nError with underlying protocol");
                }
                else if (cause instanceof java.net.SocketException)
                {
                    strErrorMsg = strErrorMsg.concat("\nError with socket");
                }
                else if (cause instanceof java.net.UnknownHostException)
                {
                    strErrorMsg = strErrorMsg.concat("\nUknown host error");
                }
                else if (cause instanceof java.net.UnknownServiceException)
                {
                    strErrorMsg = strErrorMsg.concat("\nUnknown Service Exception");
                } 
           }
           else if (e instanceof IllegalArgumentException)
           {
                 IllegalArgumentException ia= (IllegalArgumentException)e;
                 strErrorMsg = strErrorMsg.concat("\nLocal configuration error").concat("\nProblem with configuration file for channels ("+ia.toString()+" )");
           }   
           else
           {
                strErrorMsg = strErrorMsg.concat(e.toString());
           }
             
           
           
           TCTrace.TCC.warn(hashCode()+": "+strErrorMsg,e); 
           throw new GCClientException(strErrorMsg, 204); 
        }
        
        lfin=System.currentTimeMillis();
        
        TCTrace.TCC.info(Thread.currentThread().hashCode()+" Channel opened in ..."+(lfin-ldebut));
        // Never false, because every failing path throws instead.
        return bOpen;
    }
    
    /**
     * Gets the UUID specified in the GC request, or through the GC request ID.
     * 
     * @param   gcRequest: The request to extract the UUID from
     */
    private byte[] getId(GCRequestImpl gcRequest)throws GCClientException
    {
        byte[] uuid = gcRequest.getCorrelationId();
        
        
        // The correlation ID returned by the channel takes precedence. A missing or empty one
        // falls back to the request ID, which is what the first write used.
        if (uuid == null || uuid.length <= 0)
        {
            RequestID reqId = gcRequest.getRequestId();
            uuid = reqId.getBytes();
        }
        
        return uuid;
    }

    /* retrieves the request status after posting the request */
    public boolean getRequestStatus(GCRequestImpl gcRequest)  throws GCClientException
    {
        TCTrace.TCC.debug("GCConnectionImp::getRequestStatus");

        // The method returns true whenever it does not throw, since createBagCommand and
        // checkResponseStatus always return true.
        boolean bRet = true;
        PropertyBag pbReqStatus = null;
        
        if (m_pChannel == null)
            throw new GCClientException("GCConnectionImp::getRequestStatus", 204);

        
        if(m_pChannel.isAsync() == false)
        {
            //create request
            PropertyBag pbRequest = new PropertyBag();
            bRet = createBagCommand("GetStatus", gcRequest, pbRequest);
            if(bRet == false)
            {
                return bRet;
            }
            //forward request
             pbReqStatus = executeRequest(pbRequest, gcRequest);
        } 
        else
        {
            // faked response bag, with status information
            pbReqStatus = new PropertyBag();
            // Asynchronous channels are not queried. These values make checkResponseStatus store
            // state 3 and mark the request valid with error 0.
            pbReqStatus.putProperty("STATUS", 3);  // dummy, ex_status
            pbReqStatus.putProperty("ERRNO", 0);   // dummy, no error
        }
      
        //check response 
        bRet = checkResponseStatus(pbReqStatus, gcRequest);
        if (bRet == false) return (bRet);

        return bRet;
      
    }//end getRequestStatus

    public GCResponseImpl getResponse(GCRequestImpl gcRequest)  throws GCClientException
    {
        TCTrace.TCC.debug("GCConnectionImp::getResponse");

        PropertyBag resp = null;
        boolean bRet = false;

        // Check the channel was opened
        if (m_pChannel == null)       
        	throw new GCClientException ("GCConnectionImp::getResponse",
        			     205);

        // For synchronous channel, a receive command is required,
        // also the ACK, to get the response from the server       
        if(m_pChannel.isAsync() == false)
        {
            //create request
            PropertyBag pbRequest = new PropertyBag();
            // Synchronous channels need a GetResponse round trip followed by an Ack.
            bRet = createBagCommand("GetResponse", gcRequest, pbRequest);
            if(bRet == false){
                return null;
            }
            //forward request
            resp = executeRequest(pbRequest, gcRequest);
            if(resp == null){
                return null;
            }
            
            //send ack
            PropertyBag pbAck = new PropertyBag();
            pbAck.putProperty("CMD","Ack");
            
            RequestID reqID =  gcRequest.getRequestId();
            byte abReqID[] = reqID.getBytes();
            pbAck.putProperty("UUID",abReqID);
            
            // The ack bag names the request ID, while the write is keyed by getId, which may be
            // the channel's correlation ID. A failed ack write yields null rather than an
            // exception.
            bRet = sendAck(pbAck, getId(gcRequest));
            
            if(bRet == false) {
                return null;
            }
        }
        // Asynchronous channel case
        else
        {
            try {
                    // Asynchronous reads go straight to the channel, keyed by the ID from post,
                    // with no retry or reconnect.
                    resp = m_pChannel.read(getId(gcRequest));
              }
            catch (TimeoutException e) { 
              throw new GCClientException (" Asynchronous channel Timeout : "+ e.getMessage(), 
            		  204);
             }
             catch (IOException e) {
            	 throw new GCClientException ("Error reading in channel "+m_pChannel.getName()+" : "+
            			 e.getMessage(),e, 204);
             }
           
        }//end if
        
        // set reception time
        
        long tps = System.currentTimeMillis();
        // Stamped before createResponse, so the reception time is in the bag the response is built
        // from.
        resp.putProperty("GCCTIMERECV", TCUtils.getIFCDateFromLong(tps));

        //create GC response
        GCResponseImpl resp_impl = createResponse(resp, gcRequest);
       
        return (resp_impl);  
        
    }

        
    /**
     * sends a post request to the server for an inbound
     * asynchronous request.  If the user wants to be notified with
     * the server's response then they should call[getResponse] to get 
     * the response message.
     * @return true if the request is successfully send; otherwise, false
     */
    boolean postRequest(GCRequestImpl req_impl) throws GCClientException
    {
        TCTrace.TCC.debug("GCConnectionImp::postRequest");

        // Checking
        if (m_pChannel == null)       
            throw new GCClientException("GCCconnectionImp.postRequest",
            		205);


        // An empty OFS string is rejected with status 409 before anything is written.
        if (req_impl.getOFSString().length() == 0)
            throw new GCClientException("GCCconnectionImp.postRequest: VOID OFS request message",
            		409);

        //create request
        PropertyBag pbRequest = new PropertyBag();
        boolean bRet = createBagRequest("Post", req_impl, pbRequest);
        if(bRet == false)
        {
            return bRet;
        }
        
        //forward request     
        PropertyBag pbResp = null;
        // On an asynchronous channel a Post is written but not read. The bag checked below is then
        // empty and leaves the request state unchanged.
        pbResp = executeRequest(pbRequest, req_impl);
        
        // Process response server
         bRet = checkResponseStatus(pbResp, req_impl); 
         
        if(bRet == false)
        {
            return bRet;
        }
        
        return true;
    }

    /**
     * Sends the specified request to the server over this connection.
     *
     * @return  The resulting response received on the configured channel, <code>null</code> on error                       
     */
    GCResponseImpl sendRequest(GCRequestImpl req_impl) throws GCClientException
    {
        TCTrace.TCC.debug("GCConnectionImp::sendRequest");

        // Checking
        if (m_pChannel == null)       
        	  
            throw new GCClientException("GCCconnectionImp.sendRequest:the channel is not opened ", 
            		205);


        // Unlike postRequest, this error carries no status code.
        if (req_impl.getOFSString().length() == 0)
           
            throw new GCClientException("VOID OFS request message");

        //create request
        PropertyBag pbRequest = new PropertyBag();
        boolean bRet = createBagRequest("Send", req_impl, pbRequest);
        if(bRet == false)
        {
            return null;
        }

        // forward request
        PropertyBag pbResponse = null;
        // A Send always waits for the reply, even on an asynchronous channel.
        pbResponse = executeRequest(pbRequest, req_impl);

        if(pbResponse == null)
           {
            return null;
           }
  
        //send Ack
        PropertyBag pbAck = new PropertyBag();
        pbAck.putProperty("CMD","Ack");
        
        RequestID reqID =  req_impl.getRequestId();
        byte abReqID[] = reqID.getBytes();
        pbAck.putProperty("UUID",abReqID);
        
        // An ack failure drops the response and returns null, even though the server has already
        // replied.
        bRet = sendAck(pbAck, getId(req_impl));
        
        if(bRet == false) {   return null;}

        // set reception time
       
        long tps = System.currentTimeMillis();
        pbResponse.putProperty("GCCTIMERECV", TCUtils.getIFCDateFromLong(tps));

        // Process response server
        //create response
        GCResponseImpl respImpl = createResponse(pbResponse, req_impl);
       
        return (respImpl);
    }//end sendRequest
    
    
    /**
     * Creates a request bag
     * 
     */
    boolean createBagRequest(String strCommand, GCRequestImpl pRequest, PropertyBag pPropBag)
                                                                           throws GCClientException
    {
        // The command result does not affect the return value, which is always true.
        boolean bRet =   createBagCommand(strCommand, pRequest, pPropBag);

        if (bRet)
        {
            //add ofs
             String szOfs = pRequest.getOFSString();
             // Encoded with the platform default charset.
             byte[] abOfs = szOfs.getBytes();
             pPropBag.putProperty("OFSREQ", abOfs);

             // add debug
             TCTrace.TCC.debug("OFS Request message: " + szOfs);

         	  //set send time
         	  long tps = System.currentTimeMillis();
         	  // The send time and the OFSML expiry times travel with the request. A retry in
         	  // executeRequest writes the same bag, with its original send time.
         	  pPropBag.putProperty("GCCTIMESEND", TCUtils.getIFCDateFromLong(tps));
              

              OfsmlRequest ofsRequest = pRequest.getOfsRequest();
              pPropBag.putProperty("REQEXPIRATION",ofsRequest.getHeader().getRequestExpiryTime());
              pPropBag.putProperty("RESPEXPIRATION",ofsRequest.getHeader().getResponseExpiryTime());
            
        }
        
       return true;
    }//end createBagRequest


    /**
     * creates a Property bag for specific command.
     * return true: if the Property bag was successfully created; otherwise false.
     */
    boolean createBagCommand(String strCommand, GCRequestImpl pRequest, PropertyBag pPropBag)
    {
    	
           //add command
           pPropBag.putProperty("CMD", strCommand);

           //add UUID
           RequestID reqID =  pRequest.getRequestId();
           byte abReqID[] = reqID.getBytes();
           
           TCTrace.TCC.debug(this.getClass().getName()+":UUID put in Property Bag :"+reqID.toString());
          
           // The UUID is always the request ID, never a channel correlation ID.
           pPropBag.putProperty("UUID", abReqID);
       
           return( true );
    }//end createBagCommand


    /**
     * Create a Response Object
     */
    GCResponseImpl createResponse( PropertyBag pResponse, GCRequestImpl pRequest) throws GCClientException
    {
        TCTrace.TCC.debug("GCConnectionApiImpl::createResponse");

        GCResponseImpl pResp = null;
        OfsmlRequest ofsReq = null;
        OfsmlResponse ofsResponse = null;
       

        //check response
        pResp = new GCResponseImpl();
        if (pResp == null)  //no response!
        {
              throw new GCClientException ("Error during response creation.");
                                      
        }

        //get requestID and set
        ofsReq = pRequest.m_pOfsRequest;

        try
        {
            pResp.setOfsRequest(ofsReq);
          
            //put requestID
            pResp.setRequestId( pRequest.getRequestId());
           
			// here extract response message
			Property propOfsResp = pResponse.getProperty("OFSRESP");
			OfsmlFormatter ofsmlF = pRequest.m_ofsmlF;

			if (propOfsResp != null)
				ofsResponse = ofsmlF.createOfsResponse(pResponse, ofsReq,
						m_strChannelName, null);
			else
				ofsResponse = ofsmlF.createOfsResponse(pResponse, ofsReq,
						m_strChannelName, null);
        }
        catch (OfsmlException ofsEX2)
        {
        	// Parsing errors keep the OfsmlException's own error code.
        	throw new GCClientException(
                 "Error during OFS Response parsing."+ofsEX2.getMessage(), ofsEX2, ofsEX2.getErrorCode());
        }

        pResp.setOfsResponse(ofsResponse);
        return (pResp);        
    }//end createResponse

    /**
     * Sends the specified ACK PropertyBag to the server, with the
     * specified Correlation ID
     * 
     * @param   pbAck : The PropertyBag object to send
     * @param   abCorrId : The correlation ID to be associated with the message
     * @return  true if the ACK is successfully send; otherwise false.
     */
    boolean sendAck(PropertyBag pbAck, byte[] abCorrId)
    {
        boolean bAck = false;
        IOException iovEx = null;
        
        TCTrace.TCC.debug("GCConnection.SendAck");
            
        try 
        {
            // Failures are logged with code 402 and reported as false, never thrown. The channel
            // must be open, which callers check first.
            m_pChannel.write(pbAck, abCorrId);
            bAck = true;
        }
        catch (IOException ioEx) 
        {
            iovEx = ioEx;
            String strErrMsg = iovEx.getMessage();
            
            TCTrace.TCC.error(402, "An exception was thrown while acknowledging: " + 
                strErrMsg, iovEx);
        }
        return bAck;
    }//end of sendAck

    /**
     * Checks the status returned by the server and stores it in the request.
     * 
     * @param   pResponse : The response
     * @param   pRequest : The request
     * @return  always true
     */
    boolean checkResponseStatus(PropertyBag pResponse, GCRequestImpl pRequest)throws GCClientException
    {
    	// Only fields present in the bag are applied. A bag without STATUS or ERRNO changes
    	// nothing.
    	Property propTemp;
        //status
        propTemp = pResponse.getProperty("STATUS");
        if(propTemp != null)
        {
            pRequest.m_nState = propTemp.intValue();
        }
        //error number
        propTemp = pResponse.getProperty("ERRNO");
        if(propTemp != null)
        {
            int nError = 0;
           // 6: int property, 7: long property
           switch (propTemp.getType())
           {
           case 6:
        	   nError = propTemp.intValue();
               break;
           case 7:
        	   // A long outside the int range keeps only its low 32 bits.
        	   nError = (int) propTemp.longValue();
        	   break;
               // Any other type leaves the error number at 0.
               default:
           }
           

            propTemp = pResponse.getProperty("ERRTYPE");
            int nErrType = 1;
            if(propTemp == null)
            {
                nErrType = 1;
            }
            else
            {
            nErrType = propTemp.intValue();
            }

            // A missing ERRDESCR leaves a null description. The request is marked valid whenever
            // ERRNO is present, even with a non-zero error.
            String strErrDescr = null;//messages
            propTemp = pResponse.getProperty("ERRDESCR");
            if(propTemp != null)
            {
              strErrDescr = propTemp.stringValue();
            }

           (pRequest.getOfsRequest()).setError(strErrDescr, nError);
           (pRequest.getOfsRequest()).setValid(true);
            
        }//errno
        
        return true;
    }//end checkResponseStatus

    /**
     * Executes the specified request on the specified session.
     * <P>
     * Transmit this request to the Channel layer, then allows to send a command ACK, and waits for the 
     * response from the server.
     *
     * @param   pRequest: The request to execute
     * @return  A non-null PropertyBag response, or null on error.  
     */
    PropertyBag executeRequest(PropertyBag pRequest, GCRequestImpl gcRequest) throws GCClientException
    {
        boolean bExecDone = false;
        PropertyBag pResponse = new PropertyBag();
        byte[] uuid = getId(gcRequest);
       
        TCTrace.TCC.debug("GCConnectionImp::executeRequest starting");
        
        // The count is per call, so getCurrentRetryCount reports the value left by the last
        // request.
        m_nRetryCount = 0; //reset retryCount
        // Each pass writes the bag again, including after a failed read. Example with a maximum of
        // 3: failures at counts 0, 1 and 2 each close and reopen the channel, raising the count to
        // 1, 2 and 3. A fourth failure meets the maximum and throws, so at most four writes
        // happen. With the default maximum of 0, the first failure throws.
        while( !bExecDone )
            try {
            	    // This is set on every attempt, so a change made by setCompressed applies from
            	    // the next write. Ack and ping bags do not pass through here.
            	    pRequest.setCompressed( _isCompressed );
                    // The channel may return its own correlation ID. Later reads, acks and getId
                    // must use it instead of the request ID, so it is also stored on the request.
                    byte[] correlationID  = m_pChannel.write(pRequest, uuid);
                    if (correlationID != null)
                    {
                    	 // keep the correlation ID returned by the channel for the read and later use
                    	 uuid = correlationID;
                    	 gcRequest.setCorrelationId(correlationID);
                    	
                    }
                    TCTrace.TCC.debug("request wrote in channel.");

                    // ask synch or special command
                    if( m_pChannel.isAsync() == false 
                       || pRequest.getProperty("CMD").stringValue().equals("Send") )
                    	{
                            pResponse = m_pChannel.read(uuid);
                            TCTrace.TCC.debug("request was read in channel");
                    	}
                bExecDone = true;
            } catch (Exception e) {
            	
            	 String strErrMsg = e.getMessage();
            		
                 TCTrace.TCC.error(402,
                     "An exception was thrown while executing the request: " +
                     e.getClass().getName()+" "+strErrMsg , e);

                 // At the limit the channel is closed and a status 205 error is raised. The
                 // exception that caused the retry is logged above but not attached.
                 if (m_nRetryCount>=m_nMaximumRetryCount)
                  {
                       closeChannel();
                       m_pChannel = null;
                       
                       throw new GCClientException(
                                  "GCConnectionImpl.executeRequest : retry counter( "
                                    +m_nRetryCount+
                                  " ) exceed retry max ( "+
                                  m_nMaximumRetryCount+" )",
                                  205);
                 
                  }
                 
                 //Try to reopen the channel

                 if (closeChannel()==false)
                 {
                      throw new GCClientException(
                               "GCConnectionImpl Error in closing channel.",e,
                               205);
                 }
                 
                 // The count is raised before reopening because openChannel() uses the current
                 // count as its number of extra attempts. At count 2, up to three creates are
                 // tried, 500 ms apart. A final failure there escapes this method as status 204.
                 m_nRetryCount++;
                 while (openChannel()==false)
                 {
                       if (m_nRetryCount>=m_nMaximumRetryCount)
                       {
                    	   TCTrace.TCC.debug(" PGO we may not have this trace.");
                           //throw the exception that iniitated the retry
                           throw new GCClientException(
                                "GCConnectionImpl.executeRequest : retry counter exceed retry max ",
                                e,
                                205);
                       }
                       if( m_nRetryInterval > 0)
                       {
                           try
                           {
                           Thread.currentThread().sleep(m_nRetryInterval);
                         
                           }
                           catch (InterruptedException iex)
                           {
                               iex.printStackTrace();
                           }
                           m_nRetryCount++;
                       }
                 }                 
              }           
        return (pResponse);
    }//end executeRequest
    


    /**
     * Close the channel
     */
    private boolean closeChannel() 
    {
        // Returns true when there is no channel, and false on any throwable. m_pChannel stays set
        // either way.
        boolean bRet = false;
              
        try 
           {//close channel
            if( m_pChannel != null)
            {
              m_pChannel.close();
            }//channel
            bRet = true;
           }
          catch (IOException exVx) 
           {
           	 bRet = false;
           	
           }
          catch (Throwable t)
          {
        	  bRet = false;

          }
          
        return (bRet);
    }//end closeChannel()
    
    
    /**
     * Query the globus server for status (ping). The test is done by creating  
     * a PropertyBag containing a just  ping inquiry.  
     * @see  GCConnection to make sure the connection was established successfully
     * @return If the request is alive then return "true" otherwise "false"
     * @throws GCClientException
     */
    public boolean ping() throws GCClientException
    {
        TCTrace.TCC.debug("GCCConnectionImpl.ping");
        if (m_pChannel == null)      
            throw new GCClientException("the channel is not opened", 
            		205);

        // initialize the isAlive to false
        boolean isAlive = false;
      
        // a new PropertyBag with command ping and boolean response
        PropertyBag reqBag = new PropertyBag();
        
        // create new uuid
        RequestID reqID = new RequestID();
        // A fresh ID is used rather than one from a request. Ping makes no retry or reconnect.
        byte abReqID[] = reqID.getBytes();
        
        // add command and uuid to request bag
        reqBag.putProperty("CMD", "Ping");
        reqBag.putProperty("UUID", abReqID);
        
        try {
            // write to channel
            byte[] correlationID  = m_pChannel.write(reqBag, abReqID);
            if (correlationID != null)
            {
                // read the response with the correlation ID returned by the channel
                abReqID = correlationID;
                
            }
            
        } catch (IOException e) {
            throw new GCClientException("Error writing in channel.", e, 204);
        }
        
        // declare response
        PropertyBag response = null;
        
        try {
            // read response form channel
            response = m_pChannel.read(abReqID);
        } catch (IOException ex) {
            // unable to read form channel 
            throw new GCClientException("Error reading in channel "+
                                        m_pChannel.getName()+".", ex , 204);
        } catch (TimeoutException ex) {
            // unable to read form channel 
            throw new GCClientException("Error reading in channel "+
                                        m_pChannel.getName()+".", ex, 204);
        }
        // A reply without SRVSTAT counts as not alive.
        Property property = response.getProperty("SRVSTAT"); 
        if (property != null)
        {
            isAlive = property.booleanValue();
        }
        
        return isAlive;
    }//end ping
   
   
    /**
     * Closes the connection.
     */
    public boolean close() throws GCClientException
    {
        if( m_pChannel != null)
        {
            try
            {
                m_pChannel.close();
            }
            catch (IOException e)
            {
                throw new GCClientException( " Channel closing error.", e, 
                		403);
            }

            // Cleared only after a successful close. On error the reference is kept, so close can
            // be tried again.
            m_pChannel =null;
        }      
        return true;
    }//end close
  
    /**
     * set the retry counter exception, maximum number has been fixed to 100 
     * @param   nCount If the counter is more then 100, the set will be fail 
     * @return The true or false indicate success of failure
     */ 
    public boolean setMaximumRetryCount(int nCount)
    {
        boolean bRet = false;
        // Accepts 0 to 100 inclusive, and out-of-range values leave the setting unchanged. Success
        // also resets the current count.
        if( (nCount >= 0) && (nCount <= GC_RETRY_COUNT_MAX) )
        {
            m_nMaximumRetryCount = nCount;
            m_nRetryCount = 0;
            bRet = true;
        }
            return (bRet);
    }//end setMaxRetryCount

    /**
     * Set the interval time used for the continuous retry, maximum number is 86400.  
     * @param   lSeconds If the lSeconds is more then 86400 then return false
     * @return  The true or false indicates success or failure
     */
    public boolean setRetryInterval(long lSeconds)
    {
        boolean bRet = false;
        // Accepts 0 to 86400 inclusive. 0 skips the pause between reconnect attempts.
        if( (lSeconds >= 0) && (lSeconds <= GC_RETRY_INTERVAL_MAX) )
        {
            m_nRetryInterval = lSeconds;
            bRet = true;
        }
        return (bRet);
    }//end setRetryInterval

    /**
     * Retrieves configured retry counter.
     * 
     * @return  The maximum number of retry counter
     */
    public int getMaximumRetryCount()
    {
        return m_nMaximumRetryCount;
    }

    /**
     * Retrieves configured retry interval.
     * 
     * @return  The retry interval
     */
    public long getRetryInterval()
    {
        return m_nRetryInterval;
    }

    /**
     * Retrieves current retry counter.
     * 
     * @return  The current retry counter, i.e, the one that will be used if an operation failed
     */
    public int getCurrentRetryCount()
    {
        return m_nRetryCount;
    }

   /** Obtain the timeout of the underlying channel.
    * @return the channel timeout
    */
    public int getTimeOut() throws GCClientException
    {
        if(m_pChannel == null)
            throw new GCClientException("The channel is not opened.", 201);

        return m_pChannel.getTimeout();
    }
    
    /**
     * Stop the sending of a request. Not implemented: fails while the channel is open.
     * @throws GCClientException
     */
    public void abort() throws GCClientException
    {
            TCTrace.TCC.debug("GCConnectionApiImpl::abort");
            
            // Without an open channel, abort does nothing and returns normally.
            if(m_pChannel != null)
            {
                throw new GCClientException(" Abort not implemented ");
            }
     }
     
     /** 
      * turn on the compressing option for the requests sent on the channel
      * @param cmp  if true -> activate the option otherwise disable.
      */
     public void setCompressed( boolean cmp  )
     { 
         this._isCompressed = cmp ;
     }
     
}//end GCConnectionImpl class
