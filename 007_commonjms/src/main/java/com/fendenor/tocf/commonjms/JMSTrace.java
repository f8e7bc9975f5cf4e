package com.fendenor.tocf.commonjms;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.ExtendedCategory;

/**
 * 
 * This class sets up the pre-built categories and methods for tracing
 * activity within the JMS dimensions of packages.
 *
 */
public final class JMSTrace extends CommonTrace
  {
	/**
	 * Kept so that reloadConfig passes the same category list as the first load.
	 */
	private static String [] categories = null;
    /**
     * Pre-built categories for tracing
     */
    public static final ExtendedCategory
	  COMMONJMS     = new ExtendedCategory("commonjms");
	
/**
 * 	 
 *  This block of code is executed when this class is externally referenced.
 *  It is used to initialise the LOGGING configuration from a file
 */
	static 
	{
		// Failures only print a stack trace, so class initialisation still completes and COMMONJMS
		// stays usable.
		try {
			categories = new String[1];
			categories[0] = new String("commonjms");			
			loadConfigurationFile(categories);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
 * Reloads the tracing configuration file
 */
	public static void reloadConfig()
	{
		// Failures are swallowed; the caller gets no sign that the reload failed.
		try {
			loadConfigurationFile(categories);
		} catch (Exception e) {}
	}
}
