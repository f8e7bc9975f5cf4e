/*
 * Records one timestamped event of a given type. T24Listener queues these and counts the ones with
 * a matching id created within the last minute. Equality compares the type and the creation time
 * in milliseconds.
 */
package com.fendenor.tocf.t24ra.inbound.mbean;

import com.fendenor.tocf.framework.inbound.mbean.StatisticsCounter;

import java.util.Date;

public class T24StatisticsCounter implements StatisticsCounter {
	public static enum Types{
		ACTIVATIION_REQUEST
	}
	
	private Types _id = null;
	private int _count = -1;
	private Date _created = null;

	public T24StatisticsCounter(Types id){
		this(id, 0);
	}

	public T24StatisticsCounter(Types id, int initialCount){
		this._id = id;
		this._count = initialCount;
		this._created = new Date();
	}

	public void incrementCount(){
		_count++;
	}

	/*
	 * (non-Javadoc)
	 * @see com.fendenor.tocf.framework.inbound.mbean.StatisticsCounter#getId()
	 */
	public int getId(){
		// The id is the enum ordinal, so reordering the constants changes the ids that T24Listener
		// compares.
		return _id.ordinal();
	}

	/*
	 * (non-Javadoc)
	 * @see com.fendenor.tocf.framework.inbound.mbean.StatisticsCounter#getDate()
	 */
	@Override
	public Date getDate() {
		return _created;
	}
	
	/**
	 * Changing the date can move the counter into or out of the one-minute window, and it changes
	 * equality.
	 */
	public void setDate(Date d) {
		this._created = d;
		
	}	
	
	@Override
	public boolean equals(Object obj){
		boolean same = false;
		
		if(obj instanceof T24StatisticsCounter){
			T24StatisticsCounter c = (T24StatisticsCounter) obj;
			
			// Two counters of the same type created in the same millisecond compare equal.
			long ourTime = getDate().getTime();
			long objTime = c.getDate().getTime();
			
			if(c!=null && this.getId() == c.getId() && (ourTime == objTime)){
				same=true;
			}

		}		
		return same;
	} 
}
