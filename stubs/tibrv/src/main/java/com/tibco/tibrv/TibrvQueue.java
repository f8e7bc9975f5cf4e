/*
 * STAND-IN, not the real RendezVous library: the queue where a listener's messages wait until a
 * dispatcher hands them to the callback.
 */
package com.tibco.tibrv;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TibrvQueue
{
	private final BlockingQueue<Runnable> _events = new LinkedBlockingQueue<Runnable>();

	public TibrvQueue() throws TibrvException
	{
	}

	void put(Runnable event)
	{
		_events.add(event);
	}

	/** Runs the next event, waiting for one at most the given seconds. */
	void dispatch(double seconds) throws InterruptedException
	{
		Runnable event = _events.poll((long) (seconds * 1000), TimeUnit.MILLISECONDS);
		if (event != null)
			event.run();
	}
}
