package com.fendenor.tocf.common.cache;

import com.fendenor.tocf.common.CommonTrace;

/**
 * Thread that periodically removes expired entries from a CacheEngine.
 */
class CacheCleaner extends Thread {

	private Object lock = new Object();
	private long sleepTime = 1000 * 60; // 1 minute
	private boolean stopping = false;
	private CacheEngine cache = null;

	/**
	 * A null cache throws here, so every cleaner always has a cache to poll.
	 */
	public CacheCleaner(CacheEngine cache) throws Exception {

		setName("Fendenor-CacheCleaner-" + getName());

		if (cache != null)
			this.cache = cache;
		else
			throw new Exception(" No cache passed to the cache cleaner.");
	}

	/**
	 * @return the sleepTime
	 */
	public long getSleepTime() {
		return sleepTime;
	}

	/**
	 * Lowers the sleep time if the given value is smaller, and wakes the
	 * cleaner when the cache is not empty.
	 * 
	 * @param sleepTime
	 *            the sleepTime to set
	 */
	public void setSleepTime(long sleepTime) {
		if (cache.getSize() > 0) {
			// The interval only ever shrinks: a larger value passed later is ignored, though the
			// cleaner is still woken.
			if (sleepTime < this.sleepTime)
				this.sleepTime = sleepTime;
			unlock();
		}
	}

	/**
	 * Unlock the cleaner from the thread sleep. It is called when add new
	 * entries.
	 */
	public void unlock() {
		synchronized (lock) {
			lock.notify();
		}
	}

	public void run() {

		try {
			while (!stopping) {
				try {

					// Wait until there is something in the cache.
					if (cache.getSize() == 0)
						synchronized (lock) {
							lock.wait();
						}
					long curr = System.currentTimeMillis();

					// Clean the cache token.
					cache.clean(curr);
					long diff = System.currentTimeMillis() - curr;

					// Subtracting the cleaning time keeps passes about sleepTime apart. For
					// example, with a 60000 ms interval and a 200 ms clean, the thread sleeps
					// 59800 ms.
					if (diff < sleepTime)
						Thread.sleep(sleepTime - diff);
					else
						Thread.sleep(sleepTime);
				} catch (Exception e) {
					// An interrupted sleep or wait clears the interrupted flag.
					if (e instanceof InterruptedException || isInterrupted()) {
						CommonTrace.COMMON.debug("stopping wait response thread.");
						// An interrupt, as sent by CacheEngine.release, ends the loop. Any other
						// exception is printed and cleaning goes on.
						stopping = true;
						e.printStackTrace();
					} else
						e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
