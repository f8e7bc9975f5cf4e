package com.fendenor.tocf.t24ra.inbound.mbean;

import com.fendenor.tocf.framework.inbound.mbean.Listener;
import com.fendenor.tocf.framework.inbound.mbean.StatisticsCounter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public class T24Listener extends Listener implements T24ListenerMBean {

	/** Logger detail */
	private static final Logger logger = Logger.getLogger(Listener.class.getName());
		
	/** stats */
	private static long MILLI_MINUTE = 60l*1000l;
	/**
	 * Set from the execution context map size, never incremented here.
	 */
	private AtomicLong activeTransactions = new AtomicLong(0);
	private AtomicLong totalActivations = new AtomicLong(0);
	/** The total when statistics were last started. */
	private long activationsAtStatisticsStart = 0;
	private Date statisticsStarted = null;
	private Queue<StatisticsCounter> nonBlockingStatisticsList = new ConcurrentLinkedQueue<StatisticsCounter>();
	
	@Override
	public int getActiveTransactions() {
		return activeTransactions.intValue();
	}

	public void setActiveTransactions(long count) {
		activeTransactions.set(count);
	}
	
	@Override
	public long getTotalActivations() {
		return totalActivations.get();
	}

	@Override
	public int getActivationsPerMinute() {
		
		// With no statistics window running there is no rate, so zero.
		if(statisticsStarted==null){
			return 0;
		}
				
		long startedTime = statisticsStarted.getTime();
		double elapsedMinutes = getElapsedMinutes(startedTime);
		// Too little time has passed to give a rate.
		if(elapsedMinutes <= 0){
			return 0;
		}
		// Counts the activations since startStatistics; e.g. 90 activations over 1.5 minutes
		// give 60.
		return (int) ((totalActivations.get() - activationsAtStatisticsStart)/elapsedMinutes);
	}

	/**
	 * Gets the elapsed minutes since startedTime. NOTE: Fractional minutes are
	 * returned as a decimal number.
	 * 
	 * @param startedTime
	 * @return {@code double}
	 */
	protected double getElapsedMinutes(long startedTime) {

		long nowTime = getNowTime();

		// Whole minutes plus the leftover fraction, rounded to two places; e.g. 90500 ms gives 1 +
		// 0.508, which becomes 1.51.
		int elapsedMinutes = (int) ((nowTime - startedTime) / MILLI_MINUTE);

		double portionOfMinute = (double) ((nowTime - startedTime)
				% MILLI_MINUTE)
				/ MILLI_MINUTE;
		BigDecimal bd = new BigDecimal(elapsedMinutes + portionOfMinute);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Get current instant in millis
	 * 
	 * @return {@code long}
	 */
	protected long getNowTime() {
		return new Date().getTime();
	}	
	
	public int getActivationsProcessedInLastMinute(StatisticsCounter statisticType){ 
		if(statisticsStarted==null){ 
			return 0;
		} 

		if(statisticType==null) {
			return 0;
		} 

		Calendar oneMinuteAgo = Calendar.getInstance(); 
		oneMinuteAgo.add(Calendar.MINUTE, -1); 

		// Works on a snapshot, so additions made during the count are not seen.
		List<StatisticsCounter> allRequests = new ArrayList<StatisticsCounter>( nonBlockingStatisticsList );
        // Newest first lets the loop stop at the first entry not newer than one minute ago. This
        // relies on entries being queued in date order.
        Collections.reverse( allRequests ); //Newest ones will be first, oldest at end
		
		Collection<StatisticsCounter> activationRequests = new ArrayList<StatisticsCounter>();
		for(StatisticsCounter counter: allRequests) {
			if(!counter.getDate().after(oneMinuteAgo.getTime())) {
				break;
			}
			// Ids are matched, so only counters of the requested type count.
			if(counter.getId()==statisticType.getId()) {
				activationRequests.add(counter);
			}			
		}

		return activationRequests.size();
	}		

	public void incrementActivationCount(StatisticsCounter statisticType) {
		totalActivations.incrementAndGet();
		// The total always grows. Timed entries are kept only while statistics run, and entries
		// older than one minute are dropped here; start or stop removes all of them.
		if(statisticsStarted != null && statisticType != null) {
			nonBlockingStatisticsList.add(statisticType);
			Date oneMinuteAgo = new Date(getNowTime() - MILLI_MINUTE);
			Iterator<StatisticsCounter> it = nonBlockingStatisticsList.iterator();
			while(it.hasNext()) {
				if(it.next().getDate().after(oneMinuteAgo)) {
					break;
				}
				it.remove();
			}
		}
	}
		
	@Override
	public void startStatistics() {
		DateFormat df = SimpleDateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                												 java.text.DateFormat.MEDIUM);
		Date now = new Date();
		logger.info("Statistics started " + df.format(now));
		// Restarting resets the window and clears old entries, but totalActivations is kept.
		activationsAtStatisticsStart = totalActivations.get();
		statisticsStarted = now;		
		nonBlockingStatisticsList.clear();
	}

	@Override
	public void stopStatistics() {
		DateFormat df = SimpleDateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                												 java.text.DateFormat.MEDIUM);
		Date now = new Date();
		logger.info("Statistics stopped " + df.format(now));
		if(statisticsStarted!=null){
			synchronized(nonBlockingStatisticsList){
				statisticsStarted=null;				
			}
		}
		nonBlockingStatisticsList.clear();
	}
}
