/*
 * Checks PersistedTable by writing entries, reopening the file and reading them back, and checks
 * ObjectPersister by storing a map under a byte key and reading it with a fresh instance.
 */
package com.fendenor.tocf.common.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistedTableTest {

	@TempDir
	File dir;

	@Test
	void entriesSurviveAReopen() throws Exception {
		File f = new File(dir, "table");
		PersistedTable t = new PersistedTable(f);
		t.put("b".getBytes(), new byte[] { 1, 2 });
		t.put("a".getBytes(), new byte[] { 3 });
		t.put("1".getBytes(), new byte[] { 4 });
		// remove(int) uses the digit text as the key, so this deletes the entry put under "1" and
		// leaves b and a.
		t.remove(1);

		PersistedTable reopened = new PersistedTable(f.getPath());
		assertEquals(2, reopened.getKeys().size());
		// Keys keep their first-put order across the reopen, so b, which was put first, comes back
		// first.
		assertArrayEquals("b".getBytes(), (byte[]) reopened.getKeys().get(0));
		assertArrayEquals(new byte[] { 1, 2 }, reopened.get("b".getBytes()));
		assertArrayEquals(new byte[] { 3 }, reopened.remove("a".getBytes()));
		// A third open of the file shows that the remove made on the reopened table was written to
		// disk.
		assertNull(new PersistedTable(f).get("a".getBytes()));
	}

	@Test
	void objectPersisterStoresObjects() throws Exception {
		HashMap map = new HashMap();
		map.put("1", "un");
		new ObjectPersister(new File(dir, "objects")).writeObject("k".getBytes(), map);
		assertEquals(map, new ObjectPersister(new File(dir, "objects")).readObject("k".getBytes()));
	}
}
