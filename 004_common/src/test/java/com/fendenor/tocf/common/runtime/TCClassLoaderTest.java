/*
 * Checks that a TCClassLoader set up with an empty extension directory still finds the test's own
 * class and a library resource.
 */
package com.fendenor.tocf.common.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TCClassLoaderTest {

	@TempDir
	File emptyExt;

	@Test
	void withoutExtensionJarsTheApplicationClassesAreFound() throws Exception {
		// The class list is loaded before the loader is built; the empty temporary directory
		// supplies no jars.
		TCClassLoader.LoadClassList(emptyExt.getPath(), "", Logger.getLogger("test"));
		TCClassLoader cl = new TCClassLoader(Logger.getLogger("test"));
		assertEquals(TCClassLoaderTest.class, cl.loadClass(TCClassLoaderTest.class.getName()));
		assertNotNull(cl.getResource("org/apache/log4j/Logger.class"));
	}
}
