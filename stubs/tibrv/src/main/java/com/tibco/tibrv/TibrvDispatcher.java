/*
 * STAND-IN, not the real RendezVous library: a thread of that name that dispatches the events of one
 * queue, waiting up to the given seconds at a time, for as long as the process runs.
 */
package com.tibco.tibrv;

public class TibrvDispatcher extends Thread
{
	private final TibrvQueue _queue;
	private final double _timeout;

	public TibrvDispatcher(String name, TibrvQueue queue, double timeout)
	{
		super(name);
		_queue = queue;
		_timeout = timeout;
		setDaemon(true);
		start();
	}

	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				_queue.dispatch(_timeout);
			} catch (InterruptedException e)
			{
				return;
			} catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
	}
}
