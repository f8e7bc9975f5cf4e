package com.fendenor.tocf.tcc;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelCreateException;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.ChannelFactory;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;
import com.fendenor.tocf.ofsml.RequestID;
import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;
import com.fendenor.tocf.security.LoginContextClient;
import com.fendenor.tocf.security.SecurityService;
import com.fendenor.tocf.security.TCSecurityException;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

/**
 * The Class TCConnectionImpl.
 */
public class TCConnectionImpl implements TCConnection {

	/** Debug variable */
	private static boolean bDebugTraceTCC = TCTrace.TCC.getLevel().toString().equals("ALL") || TCTrace.TCC.getLevel().toString().equals("DEBUG");

	/** Default Number of retries to send request */
	private static int EXECUTE_RETRY_COUNT = 3;

	/** Fendenor connector default retry count value. */
	static private int GC_DEFAULT_RETRY_COUNT = 0;

	/** Fendenor connector max retry count value. */
	static private int GC_RETRY_COUNT_MAX = 100;

	/** Fendenor connector default retry interval value (seconds). */
	static private long GC_DEFAULT_RETRY_INTERVAL = 60;

	/** Fendenor connector max retry interval value (seconds). */
	static private long GC_RETRY_INTERVAL_MAX = 24 * 60 * 60;

	/** Channel name. */
	private String m_strChannelName = "GC.TCP.Channel1";

	/** Fendenor connector principal API's channel. */
	private Channel m_pChannel = null;

	/** Maximum retry count value. */
	private int m_nMaximumRetryCount = GC_DEFAULT_RETRY_COUNT;

	/** Current retry count value. */
	private int m_nRetryCount = 0;

	/** Retry interval value (seconds). */
	private long m_nRetryInterval = GC_DEFAULT_RETRY_INTERVAL;

	/** message is compressed */
	private boolean _isCompressed = false;

	/** is the connection busy */
	protected volatile boolean isUsed = false;

	/** Channel Factory */
	private ChannelFactory channelFactory = null;
	/**
	 * Instantiates a new tCC connection impl.
	 */
	public TCConnectionImpl() {
		// No channel is opened here; the default channel name is kept until open is called.
		channelFactory = new ChannelFactory(Environment.CONFFILE);
	}

	/**
	 * Instantiates a new tCC connection impl.
	 * 
	 * @param channelName
	 *            The channel name
	 * 
	 * @throws TCClientException
	 *             Fendenor Connector exception.
	 */
	public TCConnectionImpl(String channelName) throws TCClientException {
		channelFactory = new ChannelFactory(Environment.CONFFILE);
		
		m_strChannelName = channelName;
		// m_strChannelName is already set, so setChannelName inside open does nothing. The first
		// open therefore uses the default retry count of 0, which means a single attempt. The
		// channel's own retry interval and count replace the defaults only once it is open.
		if (open(m_strChannelName)) {
			m_nRetryInterval = m_pChannel.getRetryInterval();
			m_nMaximumRetryCount = m_pChannel.getRetryCount();
		}
	}

	/**
	 * open a channel with specified channel
	 * 
	 * @param channelName
	 *            , retry interval and maximun retry number are taken from the
	 *            configuration file
	 * @return
	 * @throws TCClientException
	 */
	public boolean open(String channelName) throws TCClientException {
		boolean bOpened = false;

		try {
			setChannelName(channelName);
			// When a channel with the same name is already open, nothing is created and open
			// returns false. In that case the constructor does not reload retry settings from the
			// channel.
			if (m_pChannel == null) {
				bOpened = openChannel(m_nMaximumRetryCount);
			}

			if (!bOpened) {
				return false;
			}

			return true;
		} catch (Exception e) {
			// Any failure, including the code 204 error from openChannel, is rewrapped with code
			// 205 and the channel name.
			StringBuffer message = new StringBuffer();
			message.append("Channel " + channelName + " not opened: ");
			message.append(e.getMessage());
			throw new TCClientException(getClass().getName() + " " + message.toString(), e, 205);
		}
	}

	/**
	 * return the value of the MaxPool parameter : used by the connection pool
	 * 
	 * @return
	 */
	protected int getMaxPool() {
		// -1 means no channel is open.
		int retour = -1;

		if (m_pChannel != null)
			retour = m_pChannel.getMaxPool();

		return retour;
	}

	protected int getMinPool() {
		int retour = -1;

		if (m_pChannel != null)
			retour = m_pChannel.getMinPool();

		return retour;
	}

	/**
	 * getTimeAlive
	 * 
	 * @return
	 */
	protected int getTimeAlive() {
		int retour = 12000;

		if (m_pChannel != null)
			retour = m_pChannel.getTimeAlive();

		return retour;
	}

	/**
	 * get the retry number (as defined in the configuration file) of the
	 * current open channel used in executeRquest : Overrides the
	 * EXECUTE_RETRY_COUNT value for the moment
	 * 
	 * @return
	 */
	protected int getExecuteRetryCount() {
		// The open channel's configured retry count takes precedence. EXECUTE_RETRY_COUNT applies
		// only when no channel is open.
		int retour = EXECUTE_RETRY_COUNT;

		if (m_pChannel != null) {
			TCTrace.TCC.debug("Execute retry count set to : " + m_pChannel.getRetryCount());
			retour = m_pChannel.getRetryCount();
		} else
			TCTrace.TCC.debug("Execute retry count set to : " + EXECUTE_RETRY_COUNT);

		return retour;

	}

	/**
	 * Change current channel name.
	 * 
	 * @param channelName
	 *            the new channel name
	 */
	public void setChannelName(String channelName) throws TCClientException {
		// Sanity check: if argument is null, or if the channel name not changed
		// then the original channel name is kept
		TCTrace.TCC.debug("SetChannelName: " + channelName);
		// With no current name the new one is adopted without closing any channel.
		if (m_strChannelName == null) {
			m_strChannelName = channelName;
			return;
		}
		// A null argument or an unchanged name keeps the current channel open.
		if (m_strChannelName.equals(channelName) || channelName == null) {
			return;
		}

		// Frees the previous channel if it exists
		if (m_pChannel != null) {
			try {
				m_pChannel.close();
			} catch (IOException e) {
				// If closing fails, the name and the channel reference are left unchanged.
				throw new TCClientException("Error while closing Channel " + m_strChannelName, e);
			}
		}

		// Sets to 0 the principal channel pointer and the channel name
		m_pChannel = null;
		// Nothing here opens the renamed channel; the caller must open it.
		m_strChannelName = channelName;
	}

	public Channel getChannel() {
		return m_pChannel;
	}

	/**
	 * Open current channel.
	 * 
	 * @return true, if open channel was successful
	 * 
	 * @throws TCClientException
	 *             Fendenor connector exception.
	 */
	private boolean openChannel() throws TCClientException {
		return openChannel(getExecuteRetryCount());
	}

	private boolean openChannel(int nMaximumRetryCount) throws TCClientException {
		TCTrace.TCC.debug("Opening channel " + m_strChannelName);
		boolean bChannelOpened = false;

		Channel channel = null;
		long t0 = System.currentTimeMillis();
		TCTrace.TCC.info(Thread.currentThread().hashCode() + " Openning Channel ..." + t0);
		try {
			int attemptNo = 0;
			TCTrace.TCC.debug("Number of attempts : " + nMaximumRetryCount);
			// Each failed attempt is followed by a 500 ms pause, and the loop makes at most the
			// given number of attempts. The final attempt below runs outside this inner catch, so
			// its exception reaches the outer handler. With a count of 0 only that final attempt
			// is made. With 1, as executeRequest passes, there are at most two. So this method
			// returns true or throws; it never returns false.
			while ((bChannelOpened == false) && attemptNo < nMaximumRetryCount) {
				try {					
					channel = channelFactory.createChannel(m_strChannelName);
					m_pChannel = channel;
					bChannelOpened = true;
					TCTrace.TCC.debug("Opened channel at: " + m_pChannel.getName());
				} catch (Exception e) {
					TCTrace.TCC.warn("Error while opening Channel.", e);
					try {
						Thread.sleep(500);
					} catch (Exception ee) {
					}
					attemptNo++;
				}
			}

			// Last attempt
			if (!bChannelOpened) {
				// A failure here goes to the outer handler, which clears m_pChannel and throws
				// code 204.
				channel = channelFactory.createChannel(m_strChannelName);
				m_pChannel = channel;
				TCTrace.TCC.debug("Opened channel at: " + m_pChannel.getName());
				bChannelOpened = true;
			}

		} catch (Throwable ex) {
			m_pChannel = null;
			new Exception(ex.toString());
			String ChannelOpeningError = new String("Error while trying to open channel with FENDENOR CONNECTOR SERVER ");
			if (ex instanceof ChannelCreateException) {
				ChannelCreateException ext = (ChannelCreateException) ex;
				ChannelOpeningError = ChannelOpeningError.concat("\nRemote error exception at (NETWORK / GC_SERVER)");
				Exception e = ext.getLinkedException();
				if (e == null) {
					ChannelOpeningError = ChannelOpeningError.concat("\nNo further information in linked exceptions.");
				} else {
					if (e instanceof BindException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nError while trying to bind to local address");
					} else if (e instanceof ConnectException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nConnection was refused remotely -may be problem with TCS deamon-");
					} else if (e instanceof MalformedURLException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nMalformed URL has occurred");
					} else if (e instanceof NoRouteToHostException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nRemote TCS server not reachable (may be intervening firewall, or if an intermediate router is down)");
					} else if (e instanceof ProtocolException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nError with underlying protocol");
					} else if (e instanceof SocketException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nError with socket");
					} else if (e instanceof UnknownHostException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nUknown host error");
					} else if (e instanceof UnknownServiceException) {
						ChannelOpeningError = ChannelOpeningError.concat("\nUnknown Service Exception");
					}
				}
			} else if (ex instanceof IllegalArgumentException) {
				IllegalArgumentException exi = (IllegalArgumentException) ex;
				ChannelOpeningError = ChannelOpeningError.concat("\nLocal configuration error");
				ChannelOpeningError = ChannelOpeningError.concat("\nProblem with configuration file for channels (" + exi.toString() + " )");
			} else {
				ChannelOpeningError = ChannelOpeningError.concat(ex.toString());
			}

			TCTrace.TCC.warn(hashCode() + ": " + ChannelOpeningError, ex);
			throw new TCClientException(ChannelOpeningError, 204);
		}
		TCTrace.TCC.info(Thread.currentThread().hashCode() + " Channel opened in ..." + (System.currentTimeMillis() - t0));

		return bChannelOpened;
	}

	private byte[] getId(TCRequestImpl request) throws TCClientException {
		byte[] id = null;
		id = request.getCorrelationId();
		// The correlation id is preferred once the channel has returned one; an empty or absent
		// one falls back to the request id.
		if (id == null || id.length <= 0)
			id = request.getRequestId().getBytes();
		return id;
	}

	/**
	 * This method allows to determine, if the request is still pending for a
	 * response or gives a feedback if it is. If the request is still pending
	 * there is no response yet (TCResponse class).
	 * 
	 * @param request
	 *            the user's request
	 * 
	 * @return true, if successful
	 * 
	 * @throws TCClientException
	 */
	public boolean getRequestStatus(TCRequestImpl request) throws TCClientException {
		TCTrace.TCC.debug("GCConnectionImp::getRequestStatus");

		boolean bOk = true;
		PropertyBag propertyBag = null;
		PropertyBag retPropertyBag = null;

		if (m_pChannel == null) {
			throw new TCClientException("GCConnectionImp::getRequestStatus", 204);
		}

		if (m_pChannel.isAsync() == false) {

			propertyBag = new PropertyBag();
			bOk = createBagCommand("GetStatus", request, propertyBag);
			if (bOk == false) {
				return false;
			}
			// Execute request
			retPropertyBag = executeRequest(propertyBag, request, null);
		} else { // Asynchronous channel: report a completed status without error
			// The synthesised bag makes checkResponseStatus set the request state to 3 and mark it
			// valid with error 0, without a round trip to the server.
			retPropertyBag = new PropertyBag();
			retPropertyBag.putProperty("STATUS", 3);
			retPropertyBag.putProperty("ERRNO", 0);
		}

		// Check error code
		bOk = checkResponseStatus(retPropertyBag, request);
		// checkResponseStatus always returns true. Errors reported by the server are recorded on
		// the request through setError, not in this result.
		if (bOk == false) {
			return false;
		}

		return true;
	}

	/**
	 * This method allows to receive the response to a formerly sent request.
	 * On a synchronous channel a GetResponse command is sent and the response
	 * is acknowledged; on an asynchronous channel the response is read
	 * directly from the channel.
	 * 
	 * @param request
	 *            the user's request
	 * 
	 * @return response : the TCResponse
	 * 
	 * @throws TCClientException
	 */
	public TCResponseImpl getResponse(TCRequestImpl request) throws TCClientException {
		TCTrace.TCC.debug("TCConnectionImp::getResponse : " + hashCode());
		boolean bOk = true;
		PropertyBag propertyBag = null;
		PropertyBag retPropertyBag = null;

		if (m_pChannel == null)
			throw new TCClientException("GCConnectionImp::getResponse", 205);

		if (!m_pChannel.isAsync()) {
			// Create OFSML property bag
			propertyBag = new PropertyBag();
			if (false == (bOk = createBagCommand("GetResponse", request, propertyBag)))
				return null;

			// Execute request
			retPropertyBag = executeRequest(propertyBag, request, null);
			if (retPropertyBag == null)
				return null;

			// Send the ack command
			PropertyBag propertyBagAck = new PropertyBag();
			// The ack carries the request id in UUID but is addressed to getId(request), which may
			// be the correlation id.
			propertyBagAck.putProperty("CMD", "Ack");
			propertyBagAck.putProperty("UUID", request.getRequestId().getBytes());
			// If the ack cannot be sent, the response already read is dropped and null is
			// returned.
			if (false == (bOk = sendAck(propertyBagAck, getId(request))))
				return null;
		} else {
			try {
				// On an asynchronous channel no ack is sent; the response is read straight from
				// the channel.
				retPropertyBag = m_pChannel.read(getId(request));
			} catch (TimeoutException e) {
				// This handler comes before the IOException one, so timeouts keep their own
				// message.
				throw new TCClientException(" Asynchronous channel Timeout : " + e.getMessage(), 204);
			} catch (IOException e) {
				throw new TCClientException("Error reading in channel " + m_pChannel.getName() + " : " + e.getMessage(), e, 204);
			} catch (Exception e) {
				throw new TCClientException("Error reading in channel " + m_pChannel.getName() + " : " + e.getMessage(), e, 204);
			}
			if (retPropertyBag == null)
				return null;
		}

		// The reception time is stamped on the received bag before it is parsed into the response.
		retPropertyBag.putProperty("GCCTIMERECV", TCUtils.getIFCDateFromLong(System.currentTimeMillis()));
		return createResponse(retPropertyBag, request);
	}

	/**
	 * This method transfers the OFSRequest to be tested for its correctness and
	 * then queued in the system DB.
	 * 
	 * @param tcrequest
	 * @param ctx
	 * @return
	 * @throws TCClientException
	 */
	boolean postRequest(TCRequestImpl tcrequest, TCCSecCtx ctx) throws TCClientException {
		TCTrace.TCC.debug("TCConnectionImp::postRequest : " + hashCode());
		boolean bOk = true;
		PropertyBag propertyBag = null;
		PropertyBag retPropertyBag = null;

		// Get request string to be sent
		if (m_pChannel != null) {
			// Test if request is void
			if ((tcrequest.isByteArray() && tcrequest.getPrivateOFSByte() == null) || (tcrequest.isByteArray() == false && tcrequest.getPrivateOFSString().length() == 0)) {
				// A byte request counts as void only when its array is null, and a string request
				// only when its text is empty.
				throw new TCClientException("GCCconnectionImp.postRequest: VOID OFS request message", 409);
			}

			// Create OFSML property bag
			propertyBag = new PropertyBag();

			// Fill up property bag
			if (false == (bOk = createBagRequest("Post", tcrequest, propertyBag, ctx)))
				return false;

			// Execute request
			retPropertyBag = executeRequest(propertyBag, tcrequest, null);

			// Check return status (an asynchronous channel reads no reply to a Post)
			if (retPropertyBag != null)
				bOk = checkResponseStatus(retPropertyBag, tcrequest);

			if (bOk == false)
				return false;
		} else
			throw new TCClientException("GCCconnectionImp.postRequest", 205);

		return true;
	}

	/**
	 * Sends the request, acknowledges the received answer and builds the
	 * response from it.
	 * 
	 * @param tcrequest
	 *            the user's request
	 * @param ctx
	 * @return
	 * @throws TCClientException
	 */
	TCResponseImpl sendRequest(TCRequestImpl tcrequest, TCCSecCtx ctx) throws TCClientException {
		TCTrace.TCC.debug("GCConnectionImp::sendRequest with connection " + this);
		boolean bOk = true;
		PropertyBag propertyBag = null;
		PropertyBag retPropertyBag = null;

		// Get request string to be sent
		if (m_pChannel != null) {
			// Test if request is void
			if ((tcrequest.isByteArray() && tcrequest.getPrivateOFSByte() == null) || (tcrequest.isByteArray() == false && tcrequest.getPrivateOFSString().length() == 0)) {
				throw new TCClientException("VOID OFS request message");
			}

			// Create OFSML property bag
			propertyBag = new PropertyBag();

			// Fill up property bag
			if (false == (bOk = createBagRequest("Send", tcrequest, propertyBag, ctx)))
				return null;

			// Execute request
			retPropertyBag = executeRequest(propertyBag, tcrequest, null);
			if (retPropertyBag == null)
				return null;

			// Send the ack command
			PropertyBag propertyBagAck = new PropertyBag();
			propertyBagAck.putProperty("CMD", "Ack");
			propertyBagAck.putProperty("UUID", tcrequest.getRequestId().getBytes());
			// A failed ack discards the received answer and returns null.
			if (false == (bOk = sendAck(propertyBagAck, getId(tcrequest))))
				return null;
		} else
			throw new TCClientException("GCCconnectionImp.sendRequest:the channel is not opened ", 205);

		// Put reception time stamp
		retPropertyBag.putProperty("GCCTIMERECV", TCUtils.getIFCDateFromLong(System.currentTimeMillis()));
		return createResponse(retPropertyBag, tcrequest);
	}

	/**
	 * create the defined bag with the giver TCRequest.
	 * 
	 * @param commandType
	 *            type of command
	 * @param tcrequest
	 *            , the current TCRequest
	 * @param propertyBag
	 *            , the bag to contain the request characteristics
	 * @param ctx
	 *            , the security context
	 * 
	 * @return true if sucessfull
	 */
	boolean createBagRequest(String commandType, TCRequestImpl tcrequest, PropertyBag propertyBag, TCCSecCtx ctx) throws TCClientException {
		boolean bOk = true;

		// Create request properties
		if (false == (bOk = createBagCommand(commandType, tcrequest, propertyBag)))
			return false;

		// Put in OFSML property bag the request message
		byte[] data = null;
		if (tcrequest.isByteArray()) {
			data = tcrequest.getPrivateOFSByte();
		} else {
			if (tcrequest.getCharset() != null) {
				try {
					// An unknown charset is logged with code 402, and the text falls back to the
					// platform default encoding rather than failing the request.
					data = tcrequest.getPrivateOFSString().getBytes(tcrequest.getCharset());
				} catch (Exception e) {
					TCTrace.TCC.error(402, "Wrong Charset : ' " + tcrequest.getCharset() + "'", e);
					data = tcrequest.getPrivateOFSString().getBytes();
				}
			} else {
				data = tcrequest.getPrivateOFSString().getBytes();
			}
		}
		propertyBag.putProperty("OFSREQ", data);
		// bDebugTraceTCC is computed once when the class loads, so later trace level changes do
		// not turn this on or off. The password is removed before the message is logged.
		if (bDebugTraceTCC)
			TCTrace.TCC.debug("OFS Request message: " + Util.removePassword(data));

		// Put in OFSML property bag : "GCCTIMESEND" current time
		propertyBag.putProperty("GCCTIMESEND", TCUtils.getIFCDateFromLong(System.currentTimeMillis()));

		// Request and response expiry times
		propertyBag.putProperty("REQEXPIRATION", tcrequest.getOfsRequest().getHeader().getRequestExpiryTime());
		propertyBag.putProperty("RESPEXPIRATION", tcrequest.getOfsRequest().getHeader().getResponseExpiryTime());

		// According to the channel parameters, need for authentication, add the
		// security token
		if (m_pChannel.isAuthent() && ctx != null) {
			// No token is added when ctx is null, even on a channel that requires authentication.
			try {
				LoginContextClient loginContext = (LoginContextClient) SecurityService.getLoginContext(m_pChannel.getLoginContext(), ctx);

				loginContext.login();

				// A fresh login is made for every request. The token is taken from the subject
				// between login and logout, so this order must stay.
				propertyBag.putProperty("SECTOK", LoginContextClient.getSecurityToken(loginContext.getSubject()));

				loginContext.logout();

			} catch (TCSecurityException e1) {
				// Security failures are reported without an error code.
				throw new TCClientException(" Security error : " + e1.getMessage());
			} catch (ChannelException cee) {
				throw new TCClientException(" Security error : " + cee.getMessage());
			}
		}

		return true;
	}

	/**
	 * Put commands in the bag
	 * 
	 * @param command
	 *            the command to put in the bag
	 * @param request
	 *            the request whose id is put in the bag
	 * @param propertyBag
	 *            the bag
	 * 
	 * @return true if sucessfull
	 */
	boolean createBagCommand(String command, TCRequestImpl request, PropertyBag propertyBag) {
		// Add command and request id in PropertyBag
		propertyBag.putProperty("CMD", command);

		TCTrace.TCC.debug(getClass().getName() + ":UUID put in Property Bag :" + request.getRequestId().toString());

		// UUID is always the request id, even after a correlation id has been set. Channel
		// addressing uses getId separately.
		propertyBag.putProperty("UUID", request.getRequestId().getBytes());

		return true;
	}

	/**
	 * create the response from the PropertyBag and the infos contained in the
	 * TCRequest
	 * 
	 * @param propertyBag
	 * @param request
	 * @return
	 * @throws TCClientException
	 */
	TCResponseImpl createResponse(PropertyBag propertyBag, TCRequestImpl request) throws TCClientException {
		TCTrace.TCC.debug("GCConnectionApiImpl::createResponse");
		TCResponseImpl response = new TCResponseImpl();
		if (response == null) {
			throw new TCClientException("Error during response creation.");
		}

		// Set the request charset later used for response parsing
		response.setRequestCharset(request.getCharset());

		// Get the OFS request
		OfsmlRequest pOfsRequest = request.m_pOfsRequest;
		OfsmlResponse ofsmlResponse = null;
		try {
			response.setOfsRequest(pOfsRequest);
			response.setRequestId(request.getRequestId());

			// Get the ofs ofsresp bag
			Property prop = propertyBag.getProperty("OFSRESP");
			// Get the ofs formatter
			OfsmlFormatter formatter = request.m_ofsmlF;

			// Create the response
			if (prop != null)
				ofsmlResponse = formatter.createOfsResponse(propertyBag, pOfsRequest, m_strChannelName, request.getCharset());
			else
				ofsmlResponse = formatter.createOfsResponse(propertyBag, pOfsRequest, m_strChannelName, request.getCharset());

		} catch (OfsmlException e) {
			// The Ofsml error code is passed through as the client error code.
			throw new TCClientException("Error during OFS Response parsing." + e.getMessage(), e, e.getErrorCode());
		}

		response.setOfsResponse(ofsmlResponse);

		return response;
	}

	/**
	 * Send an "acknowledge" request to server
	 * 
	 * @param propertyBag
	 *            the request
	 * @param id
	 *            the id of the request
	 * 
	 * @return true if sucessfull
	 */
	boolean sendAck(PropertyBag propertyBag, byte[] id) {
		TCTrace.TCC.debug("GCConnection.SendAck");
		String message;
		boolean bRet = false;

		// This method never throws. Any failure is logged with code 402 and reported as false.
		try {
			// request is null here, so id is used as given and no END_CLIENT_IP is added.
			executeRequest(propertyBag, null, id);
			bRet = true;
		} catch (Exception e) {
			message = e.getMessage();
			TCTrace.TCC.error(402, "An exception was thrown while acknowledging: " + message, e);
		}
		return bRet;
	}

	/**
	 * Check the status and the errno value in the response property bag
	 * 
	 * @param propertyBag
	 *            the property bag to be checked
	 * @param request
	 *            the request that issued the response
	 * 
	 * @return true if sucessfull
	 */
	boolean checkResponseStatus(PropertyBag propertyBag, TCRequestImpl request) throws TCClientException {
		boolean bOk = true;
		Property property = null;

		// Checking the request status, sent by the GC server
		property = propertyBag.getProperty("STATUS");
		if (property != null) {
			// Without STATUS the request state keeps its previous value.
			request.m_nState = property.intValue();
		}

		// Checking reported error in the property bag
		property = propertyBag.getProperty("ERRNO");
		if (property != null) {
			// Get the error number, stored either as an integer (type 6) or as
			// a long (type 7)
			int errno = 0;
			// Any other property type leaves errno at 0.
			switch (property.getType()) {
			case 6:
				errno = property.intValue();
				break;
			case 7:
				errno = (int) property.longValue();
				break;
			default:
				break;
			}

			// Extract errtype, 1 if absent (the value is not used further)
			int nErrType = 1;
			property = propertyBag.getProperty("ERRTYPE");
			if (property != null) {
				nErrType = property.intValue();
			}

			String sErrMsg = null;
			property = propertyBag.getProperty("ERRDESCR");
			if (property != null) {
				sErrMsg = property.stringValue();
			}

			// Set the error message and number in the request
			request.getOfsRequest().setError(sErrMsg, errno);
			// The request is marked valid whenever ERRNO is present, including when errno is
			// non-zero.
			request.getOfsRequest().setValid(true);
		}

		return bOk;
	}

	/**
	 * Send a request on the channel and read back the response.
	 * 
	 * @param propertyBag
	 *            the property bag containing the request to be submitted
	 * 
	 * @return The property bag containing the response (maybe null)
	 */
	protected PropertyBag executeRequest(PropertyBag propertyBag, TCRequestImpl request, byte[] uuid) throws TCClientException {
		PropertyBag retPropertyBag = new PropertyBag();
		boolean requestSent = false, responseReceived = false;

		// For a real request the uuid argument is replaced by getId(request). The argument only
		// matters for ack and ping calls, which pass request as null.
		if (request != null)
			uuid = getId(request);

		TCTrace.TCC.debug("GCConnectionImp::executeRequest starting");

		// Reset number of retries
		m_nRetryCount = 0;

		// if it was set in the user request, forward the end client IP property
		// in the propertybag
		if (request != null) {
			if (request.getClientIP() != null) {
				propertyBag.putProperty("END_CLIENT_IP", request.getClientIP());
				TCTrace.TCC.debug("TCConnectionImp::update PropertyBag with End Client IP: " + request.getClientIP());
			}
		}

		// This applies to every command sent through here, acknowledgements and pings included.
		propertyBag.setCompressed(this._isCompressed);

		// Try to send request
		byte[] sentId = null;
		try {
			sentId = m_pChannel.write(propertyBag, uuid);
			requestSent = true;

		} catch (Exception e) {
			// Log error in properties
			TCTrace.TCC.warn("Error while writing on channel. " + e.getMessage());

			// try to close the channel and reopen it if posible ?
			while ((!requestSent) && m_nRetryCount < m_nMaximumRetryCount) {
				try {
					// Each retry closes the channel, reopens it with openChannel(1) (up to two
					// creation attempts 500 ms apart) and writes the same bag again. With the
					// default maximum of 0 there is no retry, and a single write failure ends in
					// code 205.
					m_nRetryCount = m_nRetryCount + 1;
					// Close channel
					TCTrace.TCC.info("Closing channel.");
					try {
						closeConnection();
					} catch (Exception ee) {
						// pass
					}

					// Re-open channel
					TCTrace.TCC.info("Re-Opening channel.");
					// A failed reopen leaves m_pChannel null. The exception from the following
					// write is caught below and counts as a spent retry.
					openChannel(1);

					// try to send again request
					sentId = m_pChannel.write(propertyBag, uuid);
					requestSent = true;
				} catch (Exception ee) {
					TCTrace.TCC.warn("Error while opening or writing to channel. ", ee);
					TCTrace.TCC.warn("RetryCount = " + m_nRetryCount);
					TCTrace.TCC.warn("MaximumRetryCount = " + m_nMaximumRetryCount);
					// Sleep for retry interval if exception thrown
					if (m_nRetryCount <= m_nMaximumRetryCount) {
						try {
							// The interval is in seconds. The sleep also follows the last failed
							// retry, so with 3 retries at 60 s the caller can wait 3 × 60 = 180 s
							// before the 205 error, plus the reopen attempts.
							Thread.sleep(m_nRetryInterval * 1000);
						} catch (InterruptedException ie) {
							// pass
						}
					}
				}
			}
		}

		if (!requestSent) {
			TCTrace.TCC.error("TCConnectionImpl.executeRequest : retry counter exceed retry max (" + m_nMaximumRetryCount + ") while sending request.");
			throw new TCClientException("TCConnectionImpl.executeRequest : retry counter exceed retry max (" + m_nMaximumRetryCount + ") while sending request.", 205);
		} else {
			// Request successfully sent
			TCTrace.TCC.debug("Request successfully sent after " + m_nRetryCount + " retries");
			// Reset retry count
			m_nRetryCount = 0;
		}

		// If reponse expected, then expect response.
		if (sentId != null) {
			// The id returned by the write replaces uuid for the read and is stored on the request
			// as correlation id, so later status, response and ack calls address it. A null id
			// keeps the previous uuid.
			uuid = sentId;
			if (request != null)
				request.setCorrelationId(sentId);
		}
		Property prop = propertyBag.getProperty("CMD");
		String cmd = prop.stringValue();
		// No answer is read for Ack, nor for Post on an asynchronous channel, and null is returned
		// in those cases. Every caller puts CMD in the bag, and the command decides this branch.
		if ((!m_pChannel.isAsync() || !cmd.equals("Post")) && !cmd.equals("Ack")) {
			// Read answer
			try {
				// The retry counter was reset after the successful write, so reading gets the full
				// retry budget again.
				retPropertyBag = m_pChannel.read(uuid);
				responseReceived = true;
			} catch (Exception e) {
				// Log error in properties
				TCTrace.TCC.warn("Error while reading response : " + e.getMessage());
				
				// retry reading if possible
				while ((!responseReceived) && m_nRetryCount < m_nMaximumRetryCount) {
					try {
						m_nRetryCount = m_nRetryCount + 1;
						// Close channel
						TCTrace.TCC.info("Closing channel.");
						try {
							closeConnection();
						} catch (Exception ee) {
							// pass
						}

						// Re-open channel
						TCTrace.TCC.info("Re-Opening channel.");
						openChannel(1);

						// try to read again the answer
						retPropertyBag = m_pChannel.read(uuid);
						responseReceived = true;
					} catch (Exception ee) {
						TCTrace.TCC.warn("Error while reading answer. ", ee);
						TCTrace.TCC.warn("RetryCount = " + m_nRetryCount);
						TCTrace.TCC.warn("MaximumRetryCount = " + m_nMaximumRetryCount);
						// Sleep for retry interval if exception thrown
						if (m_nRetryCount <= m_nMaximumRetryCount) {
							try {
								Thread.sleep(m_nRetryInterval * 1000);
							} catch (InterruptedException ie) {
								// pass
							}
						} else {
							throw new TCClientException("Error while reading answer.", 205);
						}
					}
				}
			}

			if (!responseReceived) {
				throw new TCClientException("Error while reading answer.", 205);
			}

			// Response successfully received
			TCTrace.TCC.debug("Response successfully read after " + m_nRetryCount + " retries.");
		} else {
			retPropertyBag = null;
		}

		return retPropertyBag;
	}

	/**
	 * Close the current connection.
	 * 
	 * @return true, if close channel was successful
	 */
	private boolean closeChannel() {
		try {
			if (m_pChannel != null)
				m_pChannel.close();
		} catch (IOException e) {
			return false;
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	/**
	 * Execute a Ping command as an ExecuteRequest
	 * 
	 * @return
	 * @throws TCClientException
	 */
	public boolean ping() throws TCClientException {
		byte[] UUID = new RequestID().getBytes();
		boolean serverStatus = false; // false at start

		PropertyBag propertyBag = new PropertyBag();
		propertyBag.putProperty("CMD", "Ping");
		propertyBag.putProperty("UUID", UUID);

		PropertyBag propertyBagN = executeRequest(propertyBag, null, UUID);
		if (propertyBagN != null) {
			// retrieve the SRVSTAT parameter from the response
			Property property = propertyBagN.getProperty("SRVSTAT");
			// The result is false when the server sends no SRVSTAT.
			if (property != null) {
				serverStatus = property.booleanValue();
			}
		}
		return serverStatus;
	}

	/**
	 * A ping request sent to the Fendenor Connector server. Fails if the
	 * channel is not opened.
	 * 
	 * @return true, if ping was successful
	 * 
	 * @throws TCClientException
	 *             Fendenor connector exception.
	 */
	public boolean pingX() throws TCClientException {
		boolean serverStatus = false; // false at start

		TCTrace.TCC.debug("GCCConnectionImpl.ping");
		if (m_pChannel == null) {
			throw new TCClientException("the channel is not opened", 205);
		}

		PropertyBag propertyBag = null;
		PropertyBag retPropertyBag = null;

		// Create OFSML property bag
		propertyBag = new PropertyBag();
		byte[] UUID = new RequestID().getBytes();
		propertyBag.putProperty("CMD", "Ping");
		propertyBag.putProperty("UUID", UUID);

		// Execute request
		retPropertyBag = executeRequest(propertyBag, null, null);

		// retrieve the SRVSTAT parameter from the response
		Property property = retPropertyBag.getProperty("SRVSTAT");
		if (property != null) {
			serverStatus = property.booleanValue();
		}
		return serverStatus;
	}

	/**
	 * Close current channel.
	 * 
	 * @return true, if close connection was successful
	 * 
	 * @throws TCClientException
	 *             Fendenor connector exception.
	 */
	public boolean close() throws TCClientException {
		// A channel configured with MaxPool above 0 is handed back to the pool under its channel
		// name and stays open. Otherwise the channel is closed, and with no channel getMaxPool
		// gives -1, so closeConnection does nothing.
		if (this.getMaxPool() > 0)
			TCConnectionPool.releaseConnection(this.m_strChannelName, this);
		else
			closeConnection();
		return true;
	}

	protected boolean closeConnection() throws TCClientException {
		TCTrace.TCC.debug("GCConnectionApiImpl.close : " + hashCode());

		if (m_pChannel != null) {
			try {
				m_pChannel.close();
			} catch (IOException ioe) {
				// The reference is dropped even when close fails, so a later open creates a new
				// channel.
				m_pChannel = null;
				throw new TCClientException(" Channel closing error.", ioe, 403);
			}
			m_pChannel = null;
		}
		return true;

	}

	/**
	 * Change the number of retries for sending request to Fendenor connector
	 * server.
	 * 
	 * @param nMaximumRetryCount
	 *            New retry count value
	 */
	public boolean setMaximumRetryCount(int nMaximumRetryCount) {
		// Checking the min and max value validity
		if (nMaximumRetryCount < 0 || nMaximumRetryCount > GC_RETRY_COUNT_MAX) {
			// The valid range is 0 to 100 inclusive, and a rejected value leaves the current
			// setting. 0 disables send and read retries in executeRequest.
			return false;
		}

		// Put the value
		m_nMaximumRetryCount = nMaximumRetryCount;

		// Reset the current retry count
		m_nRetryCount = 0;
		return true;
	}

	/**
	 * Set the retry interval to send a request to Fendenor connector server
	 * 
	 * @param nRetryInterval
	 *            The new interval value.
	 */
	public boolean setRetryInterval(long nRetryInterval) {
		// Checking the min and max value validity
		if (nRetryInterval < 0 || nRetryInterval > GC_RETRY_INTERVAL_MAX) {
			// The valid range is 0 to 86400 seconds (24 × 60 × 60). 0 makes retries follow each
			// other without a pause.
			return false;
		}

		m_nRetryInterval = nRetryInterval;
		return true;
	}

	/**
	 * Gets the maximum retry count.
	 * 
	 * @return Returns the retry count for sending or receiving request to/from
	 *         Fendenor connector server
	 */
	public int getMaximumRetryCount() {
		return m_nMaximumRetryCount;
	}

	/**
	 * Gets the retry interval.
	 * 
	 * @return Returns the interval between two retries to send request to
	 *         Fendenor connector
	 */
	public long getRetryInterval() {
		return m_nRetryInterval;
	}

	/**
	 * Gets the current retry count used.
	 * 
	 * @return Returns the current retry count actually used to send or received
	 *         request
	 */
	public int getCurrentRetryCount() {
		return m_nRetryCount;
	}

	/**
	 * Get the current timeout value
	 * 
	 * @return
	 * @throws TCClientException
	 */
	public int getTimeOut() throws TCClientException {
		if (m_pChannel == null) {
			throw new TCClientException("The channel is not opened.", 201);
		}
		return m_pChannel.getTimeout();

	}

	/**
	 * Treat the Abort signal. Not implemented: throws if a channel is open.
	 */
	public void abort() throws TCClientException {
		TCTrace.TCC.debug("GCConnectionApiImpl::abort");

		if (m_pChannel != null) {
			// Without an open channel, abort does nothing.
			throw new TCClientException(" Abort not implemented ");
		}
	}

	/**
	 * allow compression of messages between client and server
	 * 
	 * @param bCompressed
	 */
	public void setCompressed(boolean bCompressed) {
		// This takes effect on the next executeRequest, which copies it into every outgoing bag.
		this._isCompressed = bCompressed;
	}

	/**
	 * Is the channel using authentification ?
	 * 
	 * @return
	 * @throws TCClientException 
	 */
	public boolean isAuthent() throws TCClientException {
		if (m_pChannel == null) {
			throw new TCClientException("The channel is not opened.", 201);
		}
		return m_pChannel.isAuthent();
	}
	
	/**
	 * get ouput stream if channel is asynchronous
	 * @return
	 */
	public TCOutputStream getOutputStream() throws TCException{
		try {
			// Both stream wrappers get the same channel output and input pair plus this
			// connection. Channel errors are rewrapped with code 0.
			return new TCOutputStream(m_pChannel.getOutputStream(), m_pChannel.getInputStream(), this);
		} catch (ChannelException cee) {
			throw new TCException(cee.getMessage(), 0, cee);
		}
	}
	
	/**
	 * get input stream if channel is asynchronous
	 * @return
	 */
	public TCInputStream getInputStream() throws TCException{
		try {
			return new TCInputStream(m_pChannel.getOutputStream(), m_pChannel.getInputStream(), this);
		} catch (ChannelException cee) {
			throw new TCException(cee.getMessage(), 0, cee);
		}
	}
	
	
}
