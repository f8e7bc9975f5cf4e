/*
 * Holds the state that the T24 inbound pipeline shares: the work manager and XA terminator set
 * through setters, the endpoint adapters to dispatch to, one execution context per channel id, and
 * the listener MBean. Each set or remove on the context map republishes the map size as the
 * MBean's active-transaction count.
 */
package com.fendenor.tocf.t24ra.inbound.pipeline;

import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;
import com.fendenor.tocf.t24ra.inbound.endpoint.EndpointAdapter;
import com.fendenor.tocf.t24ra.inbound.mbean.T24Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.resource.spi.XATerminator;
import javax.resource.spi.work.ExecutionContext;
import javax.resource.spi.work.WorkManager;

public class T24Context extends PipelineContext{

	/** The work manager */
	private WorkManager workManager = null;

	/** The XA Terminator */
	private XATerminator xaTerminator = null;

	/** The execution contexts map (keyed on channel ID) */
	private Map<Integer, ExecutionContext> executionContexts = new HashMap<Integer, ExecutionContext>();

	/** The list of end point adapter instances. */
	private List <EndpointAdapter> endpoints = new ArrayList<EndpointAdapter>();
	
	/** The listener MBean */
	protected T24Listener listenerMBean = new T24Listener();
	
	public XATerminator getXATerminator() {
		return xaTerminator;
	}

	public void setXATerminator(XATerminator xaTerminator) {
		this.xaTerminator = xaTerminator;
	}

	public WorkManager getWorkManager() {
		return workManager;
	}

	public void setWorkManager(WorkManager workManager) {
		this.workManager = workManager;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing adapters changes which endpoints
	 * later activations are offered to.
	 */
	public List<EndpointAdapter> getEndpoints() {
		return endpoints;
	}

	public ExecutionContext getExecutionContext(Integer channelId) {
		ExecutionContext c;
		// The HashMap is guarded by locking on the map itself, as in remove and set.
		synchronized (executionContexts) {
			c = executionContexts.get(channelId);
		}

		return c;
	}

	public ExecutionContext removeExecutionContext(Integer channelId) {
		ExecutionContext ec;
		
		synchronized (executionContexts) {
			ec = executionContexts.remove(channelId);
		}
		
		// Removing a channel that is absent returns null and still refreshes the count.
		listenerMBean.setActiveTransactions(executionContexts.size());
		return ec;
	}

	public void setExecutionContext(Integer channelId, ExecutionContext ec) {
		
		synchronized (executionContexts){
			// Putting for an existing channel replaces its context and leaves the count unchanged.
			executionContexts.put(channelId, ec);
		}		
		listenerMBean.setActiveTransactions(executionContexts.size());
	}
	
	/**
	 * Returns the MBean for this listener instance
	 * 
	 * @return {@code T24Listener} instance
	 */
	@Override
	public T24Listener getListenerMBean() {
		return listenerMBean;
	}	
}
