/*
 * Exercises CacheManager removal by key, by group and of the whole cache, and checks that stale
 * entries and a missing settings file raise CacheException.
 */
package com.ixsarix.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CacheManagerTest {

	/**
	 * A miss is reported by CacheException, not by a null return.
	 */
	private static void assertMiss(CacheManager cache, String key) {
		try {
			cache.get(key);
			fail(key + " should be missing");
		} catch (CacheException expected) {
		}
	}

	@Test
	public void putGetRemoveByKeyGroupAndAll() {
		CacheManager cache = CacheManager.getInstance("oscache.properties");
		cache.put("a", "A", new String[] { "g1" });
		cache.put("b", "B", new String[] { "g2" });
		cache.put("c", "C");
		assertEquals("A", cache.get("a"));
		cache.remove("c");
		assertMiss(cache, "c");
		// Removing g1 drops only "a"; "b" is in g2, and "c" was already removed.
		cache.removeGroup("g1");
		assertMiss(cache, "a");
		assertEquals("B", cache.get("b"));
		cache.removeAll();
		assertMiss(cache, "b");
	}

	@Test
	public void staleEntryAndMissingSettingsRaise() {
		CacheManager cache = CacheManager.getInstance();
		cache.put("s", "S");
		try {
			// With a refresh period of 0, the entry just put already counts as stale.
			cache.get("s", 0);
			fail("an entry older than the refresh period is stale");
		} catch (CacheException expected) {
		}
		try {
			CacheManager.getInstance("conf/no-such-cache.properties");
			fail();
		} catch (CacheException expected) {
		}
	}
}
