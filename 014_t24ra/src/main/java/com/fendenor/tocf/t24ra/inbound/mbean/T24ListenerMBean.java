/*
 * Management view of the T24 listener: active transactions, activation total and rate, and the
 * switches that start or stop rate statistics.
 */
package com.fendenor.tocf.t24ra.inbound.mbean;

import com.fendenor.tocf.framework.inbound.mbean.ListenerMBean;

public interface T24ListenerMBean extends ListenerMBean {
	
	public int getActiveTransactions();
	public long getTotalActivations();
	public int getActivationsPerMinute();	
	public void startStatistics();
	public void stopStatistics();
}
