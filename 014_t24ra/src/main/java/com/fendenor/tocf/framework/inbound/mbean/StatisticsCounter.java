package com.fendenor.tocf.framework.inbound.mbean;

import java.util.Date;

/**
 * One counted event of a listener's statistics: its kind and when it happened.
 */
public interface StatisticsCounter {

	public int getId();

	public Date getDate();
}
