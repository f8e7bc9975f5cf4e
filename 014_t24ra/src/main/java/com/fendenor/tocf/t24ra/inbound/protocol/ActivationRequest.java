/*
 * Carries an activation name and message bytes to the registered endpoints and builds the reply.
 * execute copies the context's endpoint list, then either hands this object to the WorkManager as
 * Work or runs it inline and returns the reply at once. When a transaction id is set, the work
 * runs with the channel's ExecutionContext. run tries each endpoint in turn until one returns
 * bytes and keeps them in _response; createResponse turns that into an ActivationResponse or a
 * NoEndpointActivatedResponse. notifyWorkScheduled and sendReply write through the handler and
 * channel id that execute stores, so execute must run before them.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import com.jbase.jremote.JDynArray;
import com.jbase.jremote.io.IByteObject;
import com.jbase.jremote.io.JBaseObjectReader;
import com.jbase.jremote.io.JBaseObjectWriter;
import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.framework.inbound.pipeline.handler.RequestHandler;
import com.fendenor.tocf.framework.inbound.pipeline.handler.RequestHandlerException;
import com.fendenor.tocf.framework.inbound.protocol.InboundResponse;
import com.fendenor.tocf.t24ra.inbound.endpoint.ActivationWorkListener;
import com.fendenor.tocf.t24ra.inbound.endpoint.EndpointAdapter;
import com.fendenor.tocf.t24ra.inbound.mbean.T24StatisticsCounter;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.Work;
import javax.resource.spi.work.WorkException;
import javax.resource.spi.work.WorkListener;
import javax.resource.spi.work.WorkManager;

public class ActivationRequest extends T24InboundRequest implements Work {
	
	private static final Logger logger = Logger.getLogger(ActivationRequest.class.getName());

	/**
	 * Start timeout in milliseconds passed to startWork, so 20000 is twenty seconds.
	 */
	public static final long WORK_START_TIMEOUT = 20000l;
	
	/**
	 * Filled in execute with a copy of the context's list, so run walks a fixed snapshot.
	 */
	List<EndpointAdapter> _endpoints = null;
	private String _activation = null;
	private byte[] _message = null;
	private byte[] _response = null;
	private RequestHandler handler = null;
	private Integer channelId = null;
	
	public ActivationRequest() { }

	/**
	 * message must not be null; its bytes are copied so later changes to the caller's array do not
	 * reach this request.
	 */
	protected ActivationRequest(String activation, byte[] message,
			String transactionId) {
		super(transactionId);
		this._activation = activation;
		this._message = new byte[message.length];
		System.arraycopy(message, 0, this._message, 0, this._message.length);
	}

	public int getType() {
		return ObjectTypes.INBOUND_ACTIVATION_REQUEST_TYPE;
	}

	@Override
	public void readObject(JBaseObjectReader reader, int version) throws IOException, ClassNotFoundException {
		this._activation = reader.readString();

		Object o = reader.readObject();
		if (o != null) {
			IByteObject bo = (IByteObject) o;
			this._message = bo.getBytes();
		}
		transactionId = reader.readString();
	}

	@Override
	public void writeObject(JBaseObjectWriter writer, int version) throws IOException {
		writer.writeObject(this._activation);
		writer.writeObject(new JDynArray(this._message));
		writer.writeObject(transactionId);
	}

	public int getVersion() { return 0; }

	public String getActivation() { return this._activation; }

	public byte[] getMessage() { return this._message; }

	@Override
	public InboundResponse execute(Integer channelId, PipelineContext pipelineContext, RequestHandler handler) {
		logger.fine("ActivationRequest [execute]");
		
		T24Context context = (T24Context) pipelineContext;
		
		// With no endpoint list the request replies at once, without running and without counting
		// an activation.
		if(context.getEndpoints() == null) {
			return new NoEndpointActivatedResponse("Unable to obtain endpoints.");
		}
		InboundResponse response = null;
		try {
			this._endpoints = new ArrayList<EndpointAdapter>(context.getEndpoints());
		
			this.handler = handler;
			this.channelId = channelId;
			
			WorkManager wm = context.getWorkManager();
			
			// In this branch response stays null, so execute returns null; any reply goes out
			// later through the handler and channel id stored above.
			if(wm != null) {
				ExecutionContext ec = null;
				// Only a request with a transaction id joins the channel's transaction; ec is
				// still null when no context is stored for the channel.
				if(transactionId != null) {
					ec = context.getExecutionContext(channelId);
				}
				logger.log(Level.FINE, "Performing work with ExecutionContext " + ec);
				
				WorkListener wl = getWorkListener();
				
				// startWork waits until the work starts or the timeout passes; a rejection or
				// timeout arrives as a WorkException.
				wm.startWork(this, WORK_START_TIMEOUT, ec, wl);
			} else {
				run();
				response = createResponse();
			}
			
			// Reached in both branches, but skipped when startWork throws, so failed scheduling is
			// not counted.
			context.getListenerMBean().incrementActivationCount(new T24StatisticsCounter(T24StatisticsCounter.Types.ACTIVATIION_REQUEST));
			
		} catch (WorkException e) {
			// After this, response is still null and the caller receives null.
			logger.log(Level.SEVERE, "An exception occurred while performing work", e);
		}
		return response;
	}
	
	/**
	 * Protected, so a subclass can supply a different listener for startWork.
	 */
	protected WorkListener getWorkListener() {
		return new ActivationWorkListener();
	}

	@Override
	public void release() {
		logger.fine("[release]");
	}

	@Override
	public void run() {
		try {
			logger.fine("[run]");			
			if(this._endpoints != null) {
				for(EndpointAdapter adapter : this._endpoints) {
					_response = adapter.process(this._activation, this._message);
					if(_response != null) {
						logger.fine(adapter + " - Endpoint processed request.");
						break;
					} else {
						logger.fine(adapter + " - Endpoint could not process request.");
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in processing request", e);
		}	
	}

	/**
	 * Writes an empty WorkScheduledResponse to the stored channel; a write failure is only logged.
	 */
	public void notifyWorkScheduled() {
		try {
			this.handler.handleResponse(this.channelId, 
					new WorkScheduledResponse());
		} catch (RequestHandlerException e) {
			logger.log(Level.WARNING, "Unable to write response, client may have closed connection", e);
		}
	}
	
	/**
	 * Builds the reply from whatever run left in _response and writes it to the stored channel; a
	 * write failure is only logged.
	 */
	public void sendReply() {
		
		InboundResponse reply = createResponse();
		
		try{
			this.handler.handleResponse(this.channelId, reply);
		} catch (RequestHandlerException e) {
			logger.log(Level.WARNING, "Unable to write response, client may have closed connection", e);
		}
	}

	public InboundResponse createResponse() {
		InboundResponse reply = null;
		if(_response != null) {
			if (logger.isLoggable(Level.FINE)) {
				// The bytes are decoded with the platform default charset, only for this log line.
				logger.fine("Activation response: " + new String(_response));
			}
			reply = new ActivationResponse(_response);
		} else {
			reply = new NoEndpointActivatedResponse("NOT PROCESSED");
		}
		return reply;
	}
}
