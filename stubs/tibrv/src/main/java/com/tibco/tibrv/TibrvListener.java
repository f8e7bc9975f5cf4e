/*
 * STAND-IN, not the real RendezVous library: subscribes a subject (exact, or with the wildcards * and
 * >) on a transport; each message that arrives on it is put on the queue for the callback.
 */
package com.tibco.tibrv;

public class TibrvListener
{
	private final TibrvQueue _queue;
	private final TibrvMsgCallback _callback;
	private final TibrvRvdTransport _transport;
	/** The subject or wildcard pattern listened to. */
	final String subject;
	private volatile boolean _destroyed;

	public TibrvListener(TibrvQueue queue, TibrvMsgCallback callback, TibrvRvdTransport transport, String subject,
			Object closure) throws TibrvException
	{
		_queue = queue;
		_callback = callback;
		_transport = transport;
		this.subject = TibrvMsg.checkSubject(subject);
		if (queue == null || callback == null || transport == null)
			throw new TibrvException("A listener needs a queue, a callback and a transport");
		transport.subscribe(this);
	}

	/** Queues a message for the callback; it is dropped if the listener is destroyed before its turn. */
	void deliver(TibrvMsg msg)
	{
		_queue.put(() -> {
			if (!_destroyed)
				_callback.onMsg(this, msg);
		});
	}

	public void destroy()
	{
		if (!_destroyed)
		{
			_destroyed = true;
			_transport.unsubscribe(this);
		}
	}
}
