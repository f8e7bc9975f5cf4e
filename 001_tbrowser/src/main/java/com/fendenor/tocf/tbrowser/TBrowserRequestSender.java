package com.fendenor.tocf.tbrowser;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.TCRecorder;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.Authent.module.LoginModuleUtilities;
import com.fendenor.tocf.security.Authent.principal.SecurityToken;
import com.fendenor.tocf.security.Encryption;
import com.fendenor.tocf.security.LoginContextClient;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.tcc.TCCFactory;
import com.fendenor.tocf.tcc.TCClientException;
import com.fendenor.tocf.tcc.TCConnection;
import com.fendenor.tocf.tcc.TCRequest;
import com.fendenor.tocf.tcc.TCResponse;

import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;

import javax.security.auth.Subject;

/**
 * Sends a request to T24 and returns the response.
 */
public class TBrowserRequestSender {
	private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private ConnectionInstance connectionInstance = null;  //instance of connection 
	// connection instances cached by name, shared by all senders
	private static HashMap hm_connecInstance = new HashMap();  
	private TCConnection gcCurrConn = null;
	private long _lLastOFSDuration = 0;
	private boolean _bRecordMode = false;
	private static int currentChannelIndex = 0;
	Encryption _encrypt = null;
	
    /**
     * Creates a TBrowserRequestSender for the specified connection instance name.
     * 
     * @param p_sConnectionInstance Name of a connection instance in the configuration file.
     * @throws TBrowserException
     */
	public TBrowserRequestSender(String p_sConnectionInstance) throws TBrowserException {
		CommonTrace.COMMON.debug(" TBrowser instantiating with : "+p_sConnectionInstance);

		synchronized (hm_connecInstance) {
		connectionInstance = (ConnectionInstance) hm_connecInstance.get(p_sConnectionInstance);
		if (connectionInstance == null) {
				connectionInstance = new ConnectionInstance(p_sConnectionInstance);
				hm_connecInstance.put(p_sConnectionInstance, connectionInstance);
			}
		}
		
		verifyChannels();
		
		_bRecordMode = connectionInstance.getRecordMode();
	}
		
	private void verifyChannels() throws TBrowserException{
		
	    boolean bFound = false;
	    String [] sRetChnl = connectionInstance.getChannels();
	    String sChannelDefined = " Channel(s): ";
	    
	    
	    for (int i = 0; i < sRetChnl.length; i++) {
			sChannelDefined += sRetChnl[i] + " ";
			Enumeration enu = TCCFactory.getInstance().getChannelNames();

	      	while (enu.hasMoreElements() && !bFound) {

	      		String sCurrentRetrievedChannel = (String) enu.nextElement();
				CommonTrace.COMMON.debug(" Check " + sRetChnl[i]+" with "+sCurrentRetrievedChannel);
				if (sRetChnl[i].toLowerCase().equals(sCurrentRetrievedChannel.toLowerCase())) {
					bFound = true;
					CommonTrace.COMMON.debug("Channel " + sCurrentRetrievedChannel+ " found in channels.xml");
				}
	      	}
	    }

		if (!bFound) {
			String sErr = sChannelDefined + " definition not found in channels.xml files.";
				throw new TBrowserException(TCConstants.GC_ERROR_CHANNEL_NOT_FOUND, "Error creating T24 connection.  Please contact your System Administrator.", sErr);
	    }	
	}
	
	/**
	* Method EncryptIfNecessary
	* If the Encrypted paramters is specified this will encrypt the passed
	* in request data depending on whether the encryption is set as enabled on or off.
	*                       
	* @param    p_sRequest		The new OFS
	* @return   The encrypted String
	*/
	private String EncryptIfNecessary(String p_sRequest) throws TBrowserException{
		
		 if(connectionInstance.getEncrypted()){
				try{
					
					if (_encrypt == null) {
						_encrypt = new Encryption();
					}
						
					_encrypt.loadKey(Environment.SECURITYDIRECTORY + "key");
						
					return _encrypt.encrypt(p_sRequest);
				}catch(Exception e){
					CommonTrace.COMMON.error("Error while getting or generating encryption key. ", e);
					throw new TBrowserException(TCConstants.GC_ERROR_REQUEST_INVALID, " Error sending T24 request : Unable to encrypt the request", null);
				}
		}else{
			return p_sRequest;	
		}
		
	}
	
	/**
	* Method EncryptIfNecessary
	* If the Encrypted paramters is specified this will encrypt the passed
	* in request data depending on whether the encryption is set as enabled on or off.
	*                       
	* @param    p_sRequest		The new OFS to encrypt
	* @return   The encrypted byte[]
	*/
	private byte[] EncryptIfNecessary(byte[] p_sRequest) throws TBrowserException{
		
		 if(connectionInstance.getEncrypted()){
				try{
					
					if (_encrypt == null) {
						_encrypt = new Encryption();
					}
						
					_encrypt.loadKey(Environment.SECURITYDIRECTORY + "key");
						
					return _encrypt.encrypt(p_sRequest);
				}catch(Exception e){
					CommonTrace.COMMON.error("Error while getting or generating encryption key. ", e);
					throw new TBrowserException(TCConstants.GC_ERROR_REQUEST_INVALID, " Error sending T24 request : Unable to encrypt the request", null);
				}
		}else{
			return p_sRequest;	
		}
		
	}
	
	private String DecryptIfNecessary(String p_sResponse){
		 if(p_sResponse != null && connectionInstance.getEncrypted()){
			 	try{
					
					if (_encrypt == null) {
						_encrypt = new Encryption();
					}
						
					_encrypt.loadKey(Environment.SECURITYDIRECTORY + "key");
						
					return new String(_encrypt.decrypt(p_sResponse.getBytes()));
				}catch(Exception e){
					CommonTrace.COMMON.error("Error while getting or generating encryption key. ", e);
					return p_sResponse;
				}
		}else{
			return p_sResponse;	
		}
	}
	
	private byte[] DecryptIfNecessary(byte[] p_sResponse) throws TBrowserException{
		 if(p_sResponse != null && connectionInstance.getEncrypted()){
			 	try{
					
					if (_encrypt == null) {
						_encrypt = new Encryption();
					}
						
					_encrypt.loadKey(Environment.SECURITYDIRECTORY + "key");
						
					return _encrypt.decrypt(p_sResponse);
				}catch(Exception e){
					CommonTrace.COMMON.error("Error while getting or generating encryption key. ", e);
					if (!new String(p_sResponse).startsWith(Encryption.HEADER_TAG_PREFIX)) {
						return p_sResponse;
					}
					throw new TBrowserException(TCConstants.GC_ERROR_RESPONSE_INVALID, " Error sending T24 request : Unable to decrypt the response", null);
				}
		}else{
			return p_sResponse;	
		}
	}
	
	
    
	/**
	 * SendRequest 
	 * Send a request to a T24 instance, returning the response string.
	 * 
	 * @param p_sRequestString The OFS request to be sent.
	 * @param p_sClientIP The IP address of the client initiating the request.
	 * 
	 * @return The response from T24
	 * @throws TBrowserException if the request could not be sent
	 */
	public String sendRequest(String p_sRequestString, String p_sClientIP) throws TBrowserException {
		CommonTrace.COMMON.debug("SendRequest without Principal");
		return sendRequest(p_sRequestString, p_sClientIP, (Subject) null);
	}

	
	/**
	 * SendRequest 
	 * Send a request to a T24 instance, returning the response string.
	 * 
	 * @param p_sRequestString The OFS request to be sent.
	 * @param p_sClientIP The IP address of the client initiating the request.
	 * @param clientPrincipal a Principal whose name is used to build a SecurityToken
	 * 
	 * @return The response from T24
	 * @throws TBrowserException if the request could not be sent
	 */
	public String sendRequest(String p_sRequestString, String p_sClientIP, Principal clientPrincipal) throws TBrowserException {
		Subject subject = null;
		CommonTrace.COMMON.debug("Transform Principal to Subject:" + clientPrincipal);
		if (clientPrincipal != null) {
			SecurityToken token = null;
			// Build a SecurityToken
			try {
				token = LoginModuleUtilities.createSecToken(clientPrincipal.getName());
			} catch (TCSecurityException e) {			
				throw new TBrowserException(TCConstants.GC_ERROR_LOGIN_FAILED, e.getMessage(),null);
			}
			// Build a Subject
			subject = new Subject();
			subject.getPublicCredentials().add(token);			
			CommonTrace.COMMON.debug("Send request with a securityToken");
			return sendRequest(p_sRequestString, p_sClientIP, subject);
		}
		// By default : send request with no Subject
		CommonTrace.COMMON.debug("Send request");
		return sendRequest(p_sRequestString, p_sClientIP, (Subject)null);

	}
	
	
	private void traceChar(String inString, String charset) {
		try {
			CommonTrace.COMMON.info(" Will trace byte with charset: " + charset);
			byte[] b = null;

			if (charset == null) {
				b = inString.getBytes();
			} else {
				b = inString.getBytes(charset);
			}

			String firstString = "<fieldName>THAI.NAME1</fieldName>";
			int first = 0;
			String lastString = "</field>";
			int last = b.length;
			
			String inStringBis = new String(b);
			first = inStringBis.indexOf(firstString);
		
			if (first > 0) {
				last = inStringBis.indexOf(lastString, first + firstString.length()) ;
			}
			 
			if (first < 0) {
				CommonTrace.COMMON.info("not foud '" + firstString + "' : nothing to trace");
			}

			if (last < 0) {
				last = b.length;
			}

			StringBuffer sLog = new StringBuffer();
			for (int i = first; i < last; i++) {
				int value = b[i];

				if (value < 0) {
					value += 256;
				}
				sLog.append(", (byte)").append(value);
			}
			CommonTrace.COMMON.info(sLog.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * SendRequest 
	 * Send a request to a T24 instance, returning the response string.
	 * 
	 * @param p_sRequestString The OFS request to be sent.
	 * @param p_sClientIP The IP address of the client initiating the request.
	 * @param subject a Subject holding the SecurityToken, or null for an anonymous request
	 * 
	 * @return The response from T24, or null if no channel is configured
	 * @throws TBrowserException if the request could not be sent
	 */
	public String sendRequest(String p_sRequestString, String p_sClientIP, Subject subject) throws TBrowserException {
		TCRequest req = null;
		CommonTrace.COMMON.debug("Not sync sending request. ClientIP : "+ p_sClientIP);
		long lFreeMemory  = Runtime.getRuntime().freeMemory()/(1024*1024);
		CommonTrace.COMMON.debug("TBrowserRequestSender sendRequenst(). Free Memory in MB = "+ lFreeMemory);
		if (null != connectionInstance.getMasqueradeip()){
			p_sClientIP = connectionInstance.getMasqueradeip();
			CommonTrace.COMMON.warn("Masquerading IP to  : "+p_sClientIP);
		}
		// Security context, set only when a subject is given
		TCCSecCtx secCtx=null;	
		byte[] byteReq = null;

		if (connectionInstance.getEncoding() != null) {
			try {
				byteReq = p_sRequestString.getBytes(connectionInstance.getEncoding());
			} catch (Exception e) {
				CommonTrace.COMMON.warn(" Error with encoding charset: " + e.getMessage() + " : for charset encoding"
						+ connectionInstance.getEncoding());
			byteReq = p_sRequestString.getBytes();
		}
		} else {
			try{
				CommonTrace.COMMON.debug("Default encoding to UTF-8");
				byteReq = p_sRequestString.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				CommonTrace.COMMON.warn(" Error with encoding charset: " + e.getMessage() + " : for charset encoding"
						+ connectionInstance.getEncoding());
				byteReq = p_sRequestString.getBytes();
			}

		}

		// Can't send a request without a connection
		if (null == connectionInstance.getChannels() || connectionInstance.getChannels().length == 0) {
			CommonTrace.COMMON.info("No connection properties defined, aborting operation");
			return null;
		}


			String encRequest = EncryptIfNecessary(p_sRequestString);
		
	int iNumberChannels = connectionInstance.getChannels().length;
   	int iRetry  		= connectionInstance.getNbRetry();
   	String sRetChnl [] 	= connectionInstance.getChannels();
		
   	
   	
   		// we secure login when there is a subject
		// Anonymous connection otherwise
   	
   		if (subject != null) { 
   			secCtx = new TCCSecCtx();
   			try {
   				secCtx.setIdentity(LoginContextClient.getSecurityToken(subject));
   			} catch (TCSecurityException e) {   			
   				throw new TBrowserException(TCConstants.GC_ERROR_LOGIN_FAILED, e.getMessage(),null);
   			}
   		}	   		
   		
			req = TCCFactory.getInstance().createOfsRequest(EncryptIfNecessary(byteReq));

	if (req.getErrorCode() != 0) {
		throw new TBrowserException(req.getErrorCode(), " Error sending T24 request :  : " + req.getErrorMessage(), encRequest);
	}

			req.setClientIP(p_sClientIP);
			int iChannelIndex = currentChannelIndex % iNumberChannels;

			String sResp = null;


		try {
			if (gcCurrConn==null) {
				gcCurrConn = TCCFactory.getInstance().createTCConnection(sRetChnl[iChannelIndex].trim());
				gcCurrConn.setCompressed(connectionInstance.getCompressed());
				gcCurrConn.setRetryInterval(0);
				gcCurrConn.setMaximumRetryCount(0);
			}

			CommonTrace.COMMON.debug("Sending request ....");
			sResp = send(req, secCtx);
			CommonTrace.COMMON.debug("Response Received. Null ? : " + (sResp==null));
		}
		catch (TBrowserException e) {
			throw e;
		}
		catch (Exception e) {
			CommonTrace.COMMON.error("Error on first attempt of sending request "
					+ ((req.getErrorMessage() != null) ? req.getErrorMessage() : "")
					+ ":" + e.getMessage());
		}

			try{

				// first attempt failed: go through every channel, iRetry times
				if (sResp == null) {
					for (int i = 0; i < iRetry && sResp == null; i++) {

						int iChannListLength = iNumberChannels + iChannelIndex;
	
						for (int k = iChannelIndex; k < iChannListLength && sResp == null; k++) {
						iChannelIndex = k % iNumberChannels;
						currentChannelIndex = iChannelIndex;

						// Connect to the retrieved channel
						try {
							CommonTrace.COMMON.debug(" Trying on : " + sRetChnl[iChannelIndex].trim());
							close();
							gcCurrConn = TCCFactory.getInstance().createTCConnection(sRetChnl[iChannelIndex].trim());
							gcCurrConn.setCompressed(connectionInstance.getCompressed());
							gcCurrConn.setRetryInterval(0);
							gcCurrConn.setMaximumRetryCount(0);

							CommonTrace.COMMON.debug("******** Sending request ********");
							sResp = send(req, secCtx);
							CommonTrace.COMMON.debug("******** Sending request succeed ********");
						} catch (Exception ed) {
							CommonTrace.COMMON.debug("******** Sending request Failed ********");
							CommonTrace.COMMON.error("Error while sending request on channel : '" + sRetChnl[iChannelIndex].trim() + "':" + req.getErrorMessage(), ed);
							if (ed instanceof TBrowserException) {
								throw (TBrowserException) ed;
							}
						}
							
			} // end for (int k=0;...)

						if (sResp == null) {
							currentChannelIndex = ++iChannelIndex;
						}
					}	// end for (int i=0;...)
				}

				// every channel failed
				if (sResp == null) {
					String sErr = "Error creating T24 connection."
						+ "  Please contact your System Administrator."
						+ " : Failed on all " + iNumberChannels
						+ " Channels . Number of retries per channel : "
						+ iRetry;
						throw new TBrowserException(req.getErrorCode(), sErr, encRequest);
				}

				return sResp;

		} catch (TBrowserException e) {
			throw e;
		} catch (Exception e) {
			String sMesg = e.getMessage(); 
			String sErrPre = " Error sending T24 request : ";
			
			String sMsg_bis = null;
			if (sMesg == null) {
				sMsg_bis = sErrPre + "Unsupported Encoding Exception";
			} else {
			sMsg_bis = sErrPre + sMesg;
			}
				throw new TBrowserException(TCConstants.GC_ERROR_RESPONSE_INVALID,sMsg_bis,null);
		}
	}
	
    /**
     * Get a connection to a T24 instance.
     * 
     * @return A TCconnection to T24
     */
    public TCConnection getConnection(String connectionName) throws TCClientException{
           return TCCFactory.getInstance().createTCConnection(connectionName);
    }
	/**
	 * Get the duration of the OFS request/response
	 * @return the duration.
	 */
	public long getLastOFSDuration() {
		return _lLastOFSDuration;
	}

	/**
	 * Send
	 * Send a request on the current gcCurrConn connection.
	 * 
	 * @return The response from T24
	 * @throws UnsupportedEncodingException
	 * @throws TCClientException
	 */
	private String send(TCRequest req, TCCSecCtx ctxSec)
			throws TCClientException, UnsupportedEncodingException,
			TBrowserException {
		String sResp = null;
		if (gcCurrConn != null) {
			if (connectionInstance.getVerbose())
				CommonTrace.COMMON.info("Request received : " + Util.removePassword(req.getOFSString().getBytes()));
			TCResponse resp =null;

			if (ctxSec != null){
	        	resp = req.send(gcCurrConn, ctxSec);
				if (connectionInstance.getVerbose()) {
					if (resp!=null){
						CommonTrace.COMMON.info("Response received : " + Util.removePassword(resp.getOFSString().getBytes()));
					}else{
						CommonTrace.COMMON.info(" Response object is null");
					}
				}
	        }else{
	        	resp = req.send(gcCurrConn);
	        }
				
			_lLastOFSDuration = resp.getOfsDuration();
			int iErrCode = 0;

			if (resp.getErrorCode() != 0) {
				iErrCode = (int) resp.getErrorCode();
				
				if (connectionInstance.getVerbose()){
					CommonTrace.COMMON.debug("Response error code: "+iErrCode+" Constant: "+TCConstants.GC_ERROR_SECURITY_LDAP_AUTHENT);
				}
				
			switch (iErrCode) {
			
			case TCConstants.GC_ERROR_GLOBUS_UNAVAILABLE:
			case TCConstants.GC_ERROR_SECURITY_LDAP_CONNECTION:
					throw new TBrowserException(iErrCode, "Response not received from the T24 Server due to a server problem.  Please contact your System Administrator.", Util.removePassword(resp.getOFSString().getBytes()));
			case TCConstants.GC_ERROR_REQUEST_INVALID:
					sResp = new String(resp.getOFSBytes(), "UTF-8");
				break;
			case TCConstants.GC_ERROR_GLOBUS_OFS_TIMEOUT:
					throw new TBrowserException(iErrCode, "Response not received from the T24 Server within the time limit.  Timeout settings might be too low.  Please contact your System Administrator.", Util.removePassword(resp.getOFSString().getBytes()));
			case TCConstants.GC_ERROR_SECURITY_LDAP_AUTHENT:
					   throw new TBrowserException(iErrCode,"Bad authentication in LDAP Server",Util.removePassword(resp.getOFSString().getBytes()));
			default:
					throw new TBrowserException(iErrCode," Error sending T24 request : ",Util.removePassword(resp.getOFSString().getBytes()));
				}
			}
			else {
					byte[] ba_bis = DecryptIfNecessary(resp.getOFSBytes());

				if (connectionInstance.getVerbose())
					CommonTrace.COMMON.info("String received : " + Util.removePassword(resp.getOFSString().getBytes()));

	           	if (_bRecordMode){
		           	TCRecorder.record(req.getOFSString(), new String(ba_bis));
		        }


				if (connectionInstance.getEncoding() != null) {
					try {
						sResp = new String(ba_bis, connectionInstance.getEncoding());
					} catch (Exception e) {
						sResp = new String(ba_bis);
					}
				} else {
					try {
						sResp = new String(ba_bis, "UTF-8");
					} catch (Exception e) {
						sResp = new String(ba_bis);
					}
				}
			}
		} else {
				close();
			_lLastOFSDuration = 0;
		}

		return sResp;
	}
	
	public void close() {
		if (gcCurrConn != null) {
			try {
				gcCurrConn.close();
			} catch (Exception e) {
			}
				gcCurrConn = null;
		}
			CommonTrace.COMMON.debug("TBRS close. GC Conn. CurrConn instance is " + gcCurrConn);
	}


	public static void main(String args[]){
		String sReq;
		boolean exit = false;
		String sResp;
		String p_sInst = null;
		while (exit == false) {
			try {

		p_sInst = Util
				.prompt("Connection instance ? ", "");
					sReq = Util.prompt("Request ? ","ENQUIRY.SELECT,,INPUTT/123456,CURRENCY-LIST");
					if (!Util.emptyIfNull(p_sInst).equals("") && !"".equals(Util.emptyIfNull(sReq))) {
						TBrowserRequestSender tbR = new TBrowserRequestSender(p_sInst);
						sResp = tbR.sendRequest(sReq, "127.0.0.1");
						System.out.println("Response : " + sResp);
						Util.showBytes(sResp);
					} else {
						System.out.println("Instance or request must not be null");
					}
			}
			catch (TBrowserException e) {
				System.out.println("Error : " + e.getMessage() + ":" + e.getOfsMessage());
		}
		exit = Util.prompt("Do you want to quit ? ", "N", true).equalsIgnoreCase("N") ? false
				: true;
		}
	}

}
