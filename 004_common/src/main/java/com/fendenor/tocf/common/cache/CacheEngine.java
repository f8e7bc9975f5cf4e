package com.fendenor.tocf.common.cache;

import com.fendenor.tocf.common.CommonTrace;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class CacheEngine {

	private final int MAX_CACHE_SIZE = 80;
	private final long CACHE_EXPIRATION = 10;
	float defaultLoadFactor = new Float("0.75");
	/**
	 * The third argument true makes this access-ordered: every get moves a key to the end, so
	 * iteration starts at the least recently used key.
	 */
	protected LinkedHashMap cache = new LinkedHashMap(20, defaultLoadFactor,
			true);
	private int maxCacheSize = MAX_CACHE_SIZE;
	private long cacheExpiration = CACHE_EXPIRATION;
	private CacheCleaner cleaner = null;

	/**
	 * Each engine starts its own cleaner thread; call release to stop it.
	 */
	public CacheEngine() throws Exception {
		initialize();
	}

	private void initialize() throws Exception {

		// Initiate the cleaner that clean the cache from expired elements.
		cleaner = new CacheCleaner(this);
		cleaner.start();
	}

	public void release() throws Exception {
		// This only stops the cleaner thread; the entries stay in the map.
		cleaner.interrupt();
	}

	public synchronized void put(Object key, Object obj) throws Exception {

		// Get the key value from the map. Return null if nothing is found
		ObjectCache o = (ObjectCache) cache.get(key);

		// Entries expire cacheExpiration seconds from now.
		long expire = System.currentTimeMillis() + cacheExpiration * 1000L;

		if (o == null) {

			// cache limited to maxCacheSize
			if (cache.size() >= maxCacheSize) {

				// Iterating a clone lets keys be removed from the live map without breaking the
				// iterator.
				Iterator it = ((LinkedHashMap) cache.clone()).keySet()
						.iterator();

				CommonTrace.COMMON.debug("Cahe size Max achieved "
						+ cache.size());

				// Evict the oldest entries, about a tenth of the cache.
				Double d = new Double(0.1 * maxCacheSize);
				int count = d.intValue();
				int i = 0;
				// The test is i <= count, so count + 1 keys go, least recently used first. For
				// example, a limit of 80 gives count 8, so 9 entries are removed.
				while (it.hasNext() && i <= count) {
					Object currentKey = it.next();

					cache.remove(currentKey);
					i++;
				}

				CommonTrace.COMMON.debug("After Cahe size Max achieved "
						+ cache.size());

			}
			o = new ObjectCache(obj, expire);

		} else {
			// remove the entry
			cache.remove(key);
			o = new ObjectCache(obj, expire);
		}

		// For an existing key the old ObjectCache is replaced by one holding obj; a null obj
		// throws when the ObjectCache is created.
		o.setExpirationTime(expire);

		// Re-inserting places the key last in iteration order.
		cache.put(key, o);

		// set the sleep time
		cleaner.setSleepTime(o.getExpirationTime()
				- System.currentTimeMillis());
	}

	/**
	 * Returns null for a missing key and unwraps the stored object, whereas get throws and returns
	 * the ObjectCache wrapper.
	 */
	public synchronized Object getObject(Object key) throws Exception {
		Object res = null;

		// Get the key value from the map. Return null if nothing is found
		ObjectCache o = (ObjectCache) cache.get(key);
		if (o != null) {
			CommonTrace.COMMON.debug("Found entrty for " + key);
			res = o.getObject();
		}

		return res;
	}

	/**
	 * @return the cacheExpiration
	 */
	public long getCacheExpiration() {
		return cacheExpiration;
	}

	/**
	 * @param cacheExpiration
	 *            the cacheExpiration to set
	 */
	public void setCacheExpiration(long cacheExpiration) {
		this.cacheExpiration = cacheExpiration;
	}

	/**
	 * @return the maxCacheSize
	 */
	public int getMaxCacheSize() {
		return maxCacheSize;
	}

	/**
	 * @param maxCacheSize
	 *            the maxCacheSize to set
	 */
	public void setMaxCacheSize(int maxCacheSize) throws Exception {
		// The new limit is kept even when the exception is thrown; no entries are trimmed here.
		this.maxCacheSize = maxCacheSize;
		if (cache.size() > maxCacheSize)
			throw new Exception(" cache greater than maxCacheSize.");
	}

	/**
	 * @return the size of the cache
	 */
	public int getSize() {
		return cache.size();
	}

	public synchronized Object get(Object key) throws Exception {

		Object obj = cache.get(key);
		if (obj == null)
			throw new Exception(" key : " + key + " is not in the cache");
		return obj;

	}

	/**
	 * Removes every entry whose expiration time is not after the given time.
	 * 
	 * @param curr
	 */
	protected synchronized void clean(long curr) {
		long timestam = System.currentTimeMillis();

		CommonTrace.COMMON.debug("Clean at : " + timestam + " size :" + cache.size());
		CommonTrace.COMMON.debug("Hash " + cache);
		
		// A clone is iterated so removals are allowed. An entry whose expiry equals curr is
		// removed too.
		Iterator itKeys = ((LinkedHashMap) cache.clone()).keySet().iterator();
		
		while (itKeys.hasNext()) {
			Object key = itKeys.next();
			if (curr >= ((ObjectCache) cache.get(key)).getExpirationTime()) {
				cache.remove(key);
			}
		}
		CommonTrace.COMMON.debug(" After clean. Size : " + cache.size());
		CommonTrace.COMMON.debug("Hash " + cache);
	}
}
