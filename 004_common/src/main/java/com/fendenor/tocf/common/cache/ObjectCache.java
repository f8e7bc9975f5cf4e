package com.fendenor.tocf.common.cache;

/**
 *
 * A simple object cache class holding a cached object and its expiration
 * time.
 *
 */
class ObjectCache {

	private long expirationTime = 0;
	private Object obj = null;

	/**
	 * obj stays null, so getObject throws until setObject stores a non-null value.
	 */
	public ObjectCache() {
	}

	/**
	 *
	 * @param obj
	 *            the object to be cached
	 *
	 * @param expirationTime
	 *            a time value derived from the system clock
	 *
	 */
	public ObjectCache(Object obj, long expirationTime) throws Exception {
		// Rejecting null means getObject on an entry built here returns a value.
		if (obj == null)
			throw new Exception(" ObjectCache initialized with an object null.");
		this.obj = obj;
		this.expirationTime = expirationTime;
	}

	/**
	 * The expiration time for the object
	 *
	 * This expiration time is compared to the system clock before the entry
	 * is removed from the cache.
	 *
	 * @return the expirationTime for the cached object
	 *
	 *
	 */
	public long getExpirationTime() {
		// The value is in System.currentTimeMillis milliseconds. CacheEngine.clean removes the
		// entry once its clean time reaches it.
		return expirationTime;
	}

	/**
	 * Sets the expiration time for the object.
	 *
	 * @param expirationTime
	 *            a time value derived from the system clock
	 *
	 *
	 */
	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	/**
	 * Allows the data for this cache object to be reset.
	 *
	 * @param obj
	 *            The pointer to the cache object
	 */
	public void setObject(Object obj) {
		// Null is accepted here, after which getObject throws.
		this.obj = obj;
	}

	/**
	 * Allows the data associated with this object to be retrieved.
	 *
	 * @return The pointer to the cached object
	 *
	 */
	public Object getObject() throws Exception {
		if (obj != null)
			return obj;
		else
			throw new Exception(" ObjectCache not well initialize.");
	}
}
