package com.fendenor.tocf.commonjdbc;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.ExtendedCategory;

/**
 * The class provides the appropriate level DEBUG, INFO, WARN, ...etc of log facility
 * on common area of the code.
 * Property file will be used to configure which level of log should be output.
 * 
 *
 */
public final class JDBCTrace extends CommonTrace {
    /**
     *  Configuration categories to load
     */
    private static String[] categories = null;

    /**
     * Utilities message
     */
    public static final ExtendedCategory COMMONJDBC = new ExtendedCategory("commonjdbc");

    /**
     * Static block executed only one time when the classloader 
     * load the class
     */
    static {
        // Runs once when the class loads. A failure is printed rather than thrown, so loading the
        // class does not fail.
        try {
        	categories = new String[1];
        	categories[0] = new String("commonjdbc");
            loadConfigurationFile(categories);
        } catch (Exception any) {
            any.printStackTrace();
        }
    }

    /**
     * reload property file
     */
	public static void reloadConfig() {
		try {
			// Reloads the same categories the static block set up; any error is ignored.
			JDBCTrace.loadConfigurationFile(categories);
		} catch (Exception any) {
			// No action
		}
	}

}
