/*
 * Sends PropertyBag requests over a RendezVous transport and collects the replies through this
 * object's own message callback. Each request goes out on a fixed query subject with a reply
 * subject derived from its correlation ID, and a listener on that subject is created before
 * sending. onMsg decodes each reply, keys it by the correlation ID string and stores it in
 * fetched. read, called with the same ID, polls fetched until the bag appears or the timeout in
 * seconds passes, then removes the bag and its listener. The object also acts as encoder and
 * decoder for the custom field type that carries bags.
 */
package com.fendenor.tocf.channels.tibco;

import com.fendenor.tocf.channels.Channel;
import com.fendenor.tocf.channels.ChannelException;
import com.fendenor.tocf.channels.TimeoutException;
import com.fendenor.tocf.common.Debug;
import com.fendenor.tocf.propertybag.Property;
import com.fendenor.tocf.propertybag.PropertyBag;
import com.tibco.tibrv.TibrvDispatcher;
import com.tibco.tibrv.TibrvException;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;
import com.tibco.tibrv.TibrvMsgCallback;
import com.tibco.tibrv.TibrvMsgEncoder;
import com.tibco.tibrv.TibrvMsgDecoder;
import com.tibco.tibrv.TibrvQueue;
import com.tibco.tibrv.TibrvRvdTransport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Requests are sent from this class; replies arrive through the RendezVous
* callback and are matched to their requests by correlation ID.
**/

public class RendezVousChannel extends Channel 
implements TibrvMsgCallback,TibrvMsgEncoder,TibrvMsgDecoder {
	

	// set DEBUGMODE to read system parameter
	private static boolean DEBUGMODE = System.getProperty("gc.debug.mode") != null && System.getProperty("gc.debug.mode").equalsIgnoreCase("true");

	private boolean _bCompress = false;

	private static int nCounter = 0;
	private static int answer=0;

	/**
	 * Answers wait here under the string form of their correlation ID until read takes them.
	 * Hashtable's synchronized methods let the callback and a polling read use it at the same
	 * time.
	 */
	private Hashtable fetched =  new Hashtable();
	/**
	 * Maps the same key to the listener on the reply subject, subscribed when the request is sent
	 * so that an answer published before read is kept in fetched.
	 */
	private Hashtable listeners = new Hashtable();
	PropertyBag answerBag = null;

	private byte[] _bmsgID = null;
	/**
	 * ID of the most recent request. onMsg compares answers with it only to log a mismatch, and
	 * stores them either way.
	 */
	private byte[] storedCorrelationID=null;

	/**
	 * Every request is published on this subject.
	 */
	String querySubject = "Globus.query";
	String replySubject = "Globus.answer.";
	String customFieldName= "PropertyBag";
	/**
	 * Custom field type that carries bags; initialize binds it to this object's encode and decode.
	 */
	public final static short propertyBagFieldType=128;


	private RendezVousTransportDef rendezVousTransportDef;
	private TibrvRvdTransport rendezVousTransport;
	/**
	 * In seconds: read waits TIMEOUT*1000 ms, so the default is 60 s.
	 */
	private int TIMEOUT=60; // default timeout

	private boolean isAsync=true;


	private String service 	= null;
	private String network 	= null;
	private String daemon 	= null;
	private TibrvQueue replyQueue;
	private TibrvListener listener ;
	private TibrvMsg msg;
	int msgIndex = 0;
	private long startTime;

	// message counters
	public int messagesCount, processedMessagesCount;
	TibrvDispatcher dispatcherOut;


	

	/**
	 * Create a new channel on the given RendezVous transport definition.
	 */
	public RendezVousChannel(RendezVousTransportDef rendezVousTransportDef){
		// A definition that is not open ends the whole JVM with status 1. A null definition leaves
		// the transport and queue null, and initialize then only prints a message unless debug
		// mode is on.
		this.rendezVousTransportDef = rendezVousTransportDef;
		if (null != rendezVousTransportDef){
			if(!rendezVousTransportDef.isOpen){
				System.out.println("TibcoTransportDef not yet initialized, aborting...");
				System.exit(1);
			}
			
			this.rendezVousTransport=rendezVousTransportDef.getTransport();
			this.replyQueue = rendezVousTransportDef.getReplyQueue();
		}
		initialize();
	}


	public void setCompressed(boolean pCompress)
	{
		_bCompress = pCompress;
	}

	private PropertyBag buildUpPropertyBag(String content,byte[]correlationID){
		PropertyBag bag = new PropertyBag();
		bag.putProperty("CORRID",correlationID);
		bag.putProperty("CONTENT", content);
		long timeStamp=System.currentTimeMillis();
		bag.putProperty("TIMESTAMP", timeStamp);
		return bag;
	}

	private PropertyBag setCorrelationId(PropertyBag bag, byte[]correlationID){
		if((null!=bag.getProperty("CORRID"))){
			System.err.println("Correlation ID already present in Property bag, no change made!");
		}else{
		bag.putProperty("CORRID", correlationID);	
		}
		return bag;
	}

	@SuppressWarnings("unused")
	private void promptKeyPress(String pMessage){
	 	try{
            BufferedReader cin = new BufferedReader
			    (new InputStreamReader(System.in));
            System.out.println(pMessage);
            System.out.println("Press ENTER to continue.");	
            cin.readLine();
        }
        catch (Exception e) {e.printStackTrace ();}
	}
	
	
	public boolean canEncode(short typeId, Object obj) {
        return (obj instanceof PropertyBag);
    }

	/**
	 * Field content is the bag's own byte form. decode rebuilds the bag; on failure it prints the
	 * error and returns null, which onMsg reports as a missing field.
	 */
	public byte[] encode(short typeId, Object obj) {
		return ((PropertyBag)obj).getBytes();
	}

	public Object decode(short typeId, byte[] buf) {
		PropertyBag bag = null;
		try {
			bag = new PropertyBag(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bag;
	}
	
	/**
	 * Joins "Globus.answer" and a fresh UniqueID with no dot between them. prepareAndSendMessage
	 * replaces replySubject on every send.
	 */
	public String setUniqueReplySubject(){
		UniqueID u =new UniqueID();
		 return "Globus.answer"+u.toString();
	}

	/**
	 * Handlers are registered only when both the reply queue and the transport exist. setHandlers
	 * is called on the TibrvMsg class, so the binding applies to this field type in every message,
	 * not just this channel's.
	 */
	public void initialize()
    {
		replySubject=setUniqueReplySubject();
		if (null != replyQueue && null != rendezVousTransport){
			TibrvMsg.setHandlers(propertyBagFieldType, this, this);
			System.out.println("PropertyBag handler for RendezVousChannel has been set up!");
			initializeTimer();
		}
		else {
			System.out.println("Uninitialized ReplyQueue in RendezVousTransportDef, aborting");
			if (DEBUGMODE)System.exit(1);
		}
	}

	public void initializeTimer() {
		startTime = System.currentTimeMillis();
		msgIndex = 0;
		System.out.println("Started Tibco messages client service at "
				+ new Date(startTime));
	}
	
	
	/**
	 * Reply callback: stores the answer bag under its correlation key.
	 */
	public void onMsg(TibrvListener listener, TibrvMsg arrivingMessage)
	{
		answerBag=null;

		try
		{
			// The field comes back already decoded by this object's decode, because its type was
			// registered with this object.
			answerBag = (PropertyBag) arrivingMessage.get(customFieldName);
			
			if (answerBag == null) {
				System.err.println("Field " + customFieldName + " not in the message");
				return;
			}
			
		}
		catch (TibrvException tibex) {
			tibex.printStackTrace();
			return;

		}
		
		// CORRID is tried first and UUID second. With neither, the answer is dropped after a debug
		// message, and any read waiting for it times out.
		Property uuid = answerBag.getProperty("CORRID");
		if(null!=uuid){
			byte[] corrId=uuid.bytesValue();

			UniqueID fromAnswer=null;
			fromAnswer=new UniqueID(corrId);
			String corrKey=fromAnswer.toString();

			// A mismatch is only reported. With several requests outstanding, answers to earlier
			// requests differ from the latest stored ID and are still stored.
			if(equals(corrId,storedCorrelationID) == false){
				System.err.println("Request and answer CorrelationID don't match!!!");
			}


			// An answer carrying the same ID bytes as request X is stored under the same string
			// that read computes from X, which is how the two meet.
			fetched.put(corrKey, answerBag);

			processedMessagesCount++;
		}else{
			Debug.print("Property( \"CORRID\") was not forwarded from GCS, trying with property(\"UUID\")");
			uuid = answerBag.getProperty("UUID");
			if(null!=uuid){
				byte[] corrId=uuid.bytesValue();

				UniqueID fromAnswer=null;
				fromAnswer=new UniqueID(corrId);
				String corrKey=fromAnswer.toString();

				if(equals(corrId,storedCorrelationID) == false){
					System.err.println("Request and answer CorrelationID don't match!!!");
				}


				fetched.put(corrKey, answerBag);

				processedMessagesCount++;
			}else{
				Debug.print("Property(\"UUID\") missing too, please fix workflow!");
			}
		}
	}//onMsg

	/**
	 * Byte comparison that tolerates null: two nulls are equal, one null is not, and otherwise the
	 * lengths and every byte must match.
	 */
	private boolean equals(byte [] a1, byte[] b1){

		boolean retval=false;


		if(a1==null){
			if(b1==null){
				retval=true;
			}else{
				retval=false;
			}
		}else{ // a1 is not null
			if(b1!=null && a1.length==b1.length){
				retval=true;
				for (int i=0;i<a1.length;i++){
					if(a1[i]!=b1[i]){
						retval=false;
						break; // break cycle!
					}
				}
			}else{
				retval=false;
			}
			
		}


		
		return retval;
	} // equals


	/**
	 * If the bag already has CORRID, setCorrelationId keeps that value, but the reply subject and
	 * listener key still come from corrId. read therefore has to be called with this same corrId.
	 */
	public void prepareAndSendMessage(PropertyBag message, byte[] corrId) {
		storedCorrelationID=corrId;

		msg = new TibrvMsg();

		PropertyBag propBagWithCorrID=setCorrelationId(message, corrId);
		try {
			msg.add(customFieldName,propBagWithCorrID,propertyBagFieldType);
		} catch (TibrvException tibex) {
			tibex.printStackTrace();
			throw new IllegalStateException("Could not add " + customFieldName + " to message: " + tibex);
		}

		// Attach the correlation identifier to the reply subject
		try {
			msg.setSendSubject(querySubject);

			// read looks the answer up by the same UniqueID string as the subject is built from.
			replySubject = "Globus.answer."+ new UniqueID(corrId).toString();
			
			msg.setReplySubject(replySubject);
			// The listener is created before the send, so a reply that arrives at once finds a
			// subscription and lands in fetched.
			listen(new UniqueID(corrId).toString(), replySubject);

			msgIndex++;
			rendezVousTransportDef.getTransport().send(msg);
			new String(propBagWithCorrID.getProperty("CORRID").bytesValue());

		} catch (TibrvException tibex) {
			tibex.printStackTrace();
			throw new IllegalStateException("Could not send message: " + tibex);
		}

	}
	
	/**
	 * Subscribes to the reply subject of the key unless a listener is already there.
	 */
	private void listen(String key, String subject) {
		// A second call for the same key, for example from read after the send, reuses the
		// existing listener. A failed subscription is only printed, and the key stays
		// unregistered.
		if (listeners.get(key) == null) {
			try {
				listeners.put(key, new TibrvListener(replyQueue, this, rendezVousTransport, subject, null));
			} catch (TibrvException tibex) {
				tibex.printStackTrace();
			}
		}
	}

	public void writeObject(Object o) throws IOException {
		System.out.println("com.fendenor.channels.tibco.RendezVousChannel.writeObject( Object o) -> method not implemented!");		
	}


	@Override
	public byte[] write(PropertyBag content, byte[] messageID)
	throws IOException

	{

		try {
			// The IllegalStateException from building or sending is turned into the IOException
			// that the Channel signature declares.
			prepareAndSendMessage(content,messageID);
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage());
		}

		return null;
	}


	@Override
	public PropertyBag read(byte[] correlationID) throws TimeoutException, IOException {
		Object thePropertyBag = null;
		String key="";
		String qsubject="";
		// Computes the same key and subject as prepareAndSendMessage, so read also subscribes if
		// no listener exists yet.
		UniqueID fromRequest=new UniqueID(correlationID);
		key=fromRequest.toString();
		qsubject="Globus.answer."+key;

		listen(key, qsubject);

		double startAtTheTime=System.currentTimeMillis();
		// With TIMEOUT 60, the deadline is 60000 ms after the start, checked every 100 ms. An
		// interrupt during sleep is ignored and the loop continues.
		double creepAlongTime=startAtTheTime+(TIMEOUT*1000); //ms

		// poll until the callback has stored the answer or the timeout expires
		while (null == (thePropertyBag=(PropertyBag)fetched.get(key))) {

			if (System.currentTimeMillis() < creepAlongTime) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e2) {}
			}
			else {
				throw (new TimeoutException("Timeout ("+ TIMEOUT +")"));
			}
		}

		thePropertyBag=(PropertyBag)fetched.get(key);
		fetched.remove(key);

		// destroy the listener
		listener = (TibrvListener) listeners.remove(key);
		listener.destroy();

		return (PropertyBag)thePropertyBag;

	}

	@Override
	public void setTimeout(int pTimeOut) {
		// Unlike SocketChannel, the value is in seconds.
		TIMEOUT=pTimeOut;		
	}

		
	@Override
	public boolean isAsync() {
		return isAsync;
	}

	@Override
	public void close() throws IOException {
		// Listeners for requests that were never read are destroyed here; after close, a read
		// subscribes afresh.
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			((TibrvListener) e.nextElement()).destroy();
		}
		listeners.clear();
		// answers that came after their read timed out go with their listeners
		fetched.clear();
	}


	@Override
	public Object readObject() throws IOException {
		throw(new UnsupportedOperationException(
				"Method readObject() not yet implemented."));
	}


	@Override
	public int getTimeout() {
		return TIMEOUT;
	}


	@Override
	public OutputStream getOutputStream() throws ChannelException {
		// This channel moves only whole messages, so stream access is refused.
		throw(new ChannelException("Channel type must be SSL or TCP"));
	}


	@Override
	public InputStream getInputStream() throws ChannelException {
		throw(new ChannelException("Channel type must be SSL or TCP"));
	}
	
}
