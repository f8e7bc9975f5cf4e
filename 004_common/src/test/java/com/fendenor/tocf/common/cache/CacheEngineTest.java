/*
 * Checks that a second put under the same key replaces the cached value; the finally block
 * releases the cache even when the assertion fails.
 */
package com.fendenor.tocf.common.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CacheEngineTest {

	@Test
	void aNewValueReplacesTheCachedOne() throws Exception {
		CacheEngine cache = new CacheEngine();
		try {
			cache.put("jdoe", "cn=John Doe");
			cache.put("jdoe", "cn=John Doe Junior");
			assertEquals("cn=John Doe Junior", cache.getObject("jdoe"));
		} finally {
			cache.release();
		}
	}
}
