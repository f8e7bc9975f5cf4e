/*
 * Reacts to work-manager events for activation requests. On acceptance it tells the request that
 * its work is scheduled, and on completion it has the request send its reply. Rejection and start
 * are only logged.
 */
package com.fendenor.tocf.t24ra.inbound.endpoint;

import com.fendenor.tocf.t24ra.inbound.protocol.ActivationRequest;

import java.util.logging.Logger;

import javax.resource.spi.work.WorkEvent;
import javax.resource.spi.work.WorkListener;

public class ActivationWorkListener implements WorkListener {

	/** Logger detail */
	private static final Logger logger = Logger.getLogger(ActivationWorkListener.class.getName());
	
	public void workAccepted(WorkEvent we) {
		logger.fine("[workAccepted]");
		// Every work reported here must be an ActivationRequest, or the cast throws
		// ClassCastException.
		ActivationRequest work = (ActivationRequest)we.getWork();
		work.notifyWorkScheduled();
	}

	public void workCompleted(WorkEvent we) {
		logger.fine("[workCompleted]");
		ActivationRequest work = (ActivationRequest)we.getWork();
		work.sendReply();
	}

	/**
	 * A rejected request gets no reply from this listener.
	 */
	public void workRejected(WorkEvent we) {
		logger.fine("[workRejected]");

	}

	public void workStarted(WorkEvent we) {
		logger.fine("[workStarted]");
	}

}
