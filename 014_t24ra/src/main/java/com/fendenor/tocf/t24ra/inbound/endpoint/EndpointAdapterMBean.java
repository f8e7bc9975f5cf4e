/*
 * Management view of how many messages an endpoint adapter has dispatched.
 */
package com.fendenor.tocf.t24ra.inbound.endpoint;

public interface EndpointAdapterMBean {
	
	public long getTotalActivations();
	

}
