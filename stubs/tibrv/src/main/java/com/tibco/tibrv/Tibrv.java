/*
 * STAND-IN, not the real RendezVous library: the process-wide runtime. open and close are counted;
 * the last close closes every transport still open.
 */
package com.tibco.tibrv;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tibrv
{
	private static int _opened;
	private static final List<TibrvRvdTransport> TRANSPORTS = new CopyOnWriteArrayList<TibrvRvdTransport>();

	/** Opens the runtime; the implementation asked for makes no difference here. */
	public static synchronized void open(int implementation) throws TibrvException
	{
		_opened++;
	}

	public static synchronized void close() throws TibrvException
	{
		if (_opened == 0)
			throw new TibrvException("Tibrv is not open");
		if (--_opened == 0)
		{
			for (TibrvRvdTransport t : TRANSPORTS)
				t.destroy();
			TRANSPORTS.clear();
		}
	}

	static synchronized void register(TibrvRvdTransport transport) throws TibrvException
	{
		if (_opened == 0)
			throw new TibrvException("Tibrv is not open");
		TRANSPORTS.add(transport);
	}
}
