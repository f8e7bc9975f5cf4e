/*
 * Provides the "encoding" log4j logger and loads its trace configuration once when the class
 * loads. A failure at that point is only printed, while reloadConfig rethrows it as a
 * RuntimeException.
 */
package com.fendenor.tocf.security;

import com.fendenor.tocf.common.CommonTrace;

import org.apache.log4j.Logger;

public final class EncryptionTrace extends CommonTrace {
	private static String[] categories = null;
	public static Logger ENCODING = Logger.getLogger("encoding");
	/**
     * Static constructor. Load properties
     */
	static {
		try {
			categories = new String[1];
			categories[0] = new String("encoding");
			loadConfigurationFile(categories);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reloadConfig() {
		try {
			loadConfigurationFile(categories);
		} catch (Exception e) {
			throw new RuntimeException("Unable to reload trace configuration", e);
		}
	}
}
