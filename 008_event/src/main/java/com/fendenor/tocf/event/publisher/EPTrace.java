package com.fendenor.tocf.event.publisher;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.ExtendedCategory;

/** 
 * Trace configuration for the application
 */
public final class EPTrace extends CommonTrace {
	/** Global log categories defined for tracing */
	private static String[] categories = null;
	/** This is a global category which can be used trace and logging */
	public static final ExtendedCategory EP = new ExtendedCategory(
			"eventpublisher");
	/** Trace configuration file name */
	private static final String FILE_CONFIG = "publisherlog.properties";

	// Code to be run once
	static {
		// Runs once when the class loads, so EP is configured before first use. Failures are only
		// printed and do not stop the class from loading.
		try {
			categories = new String[1];
			categories[0] = new String("eventpublisher");
			Environment.TRACING_PROPERTIES = FILE_CONFIG;
			loadConfigurationFile(categories);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // End - static

	/** Method to reload the configuration file. */
	public static void reloadConfig() {
		try {
			// Environment.TRACING_PROPERTIES is a shared static field, so it is set again before
			// every load.
			Environment.TRACING_PROPERTIES = FILE_CONFIG;
			loadConfigurationFile(categories);
		} catch (Exception e) {
			throw new IllegalStateException("Trace configuration reload failed", e);
		}
	}
}
