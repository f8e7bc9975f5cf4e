/*
 * Exposes the inherited AbstractEvent fields through plain setters and getters that store values
 * as given, with no checks; Publisher.publish reads each getter to build the filter header and
 * body it sends.
 */
package com.fendenor.tocf.event.publisher;

import com.fendenor.tocf.event.AbstractEvent;

public class PublisherEvent extends AbstractEvent {
	public void setPubTimestamp(String pubTimestamp) {
		_sPubTimestamp = pubTimestamp;
	}

	public void setAppName(String appName) {
		_sAppName = appName;
	}

	public void setAppType(String appType) {
		_sAppType = appType;
	}

	public void setEventType(String eventType) {
		_sEventType = eventType;
	}

	public void setAppID(int appID) {
		_nAppID = appID;
	}

	public void setSeverity(int severity) {
		_nSeverity = severity;
	}

	public void setBody(byte[] body) {
		_bBody = body;
	}

	/**
	 * A null or empty timestamp makes Publisher.publish stamp the event with the current time in
	 * yyyyMMddHHmmss form.
	 */
	public String getPubTimestamp() {
		return _sPubTimestamp;
	}

	public String getAppName() {
		return _sAppName;
	}

	public String getAppType() {
		return _sAppType;
	}

	public String getEventType() {
		return _sEventType;
	}

	public int getAppID() {
		return _nAppID;
	}

	public int getSeverity() {
		return _nSeverity;
	}

	public byte[] getBody() {
		return _bBody;
	}

}// End class
