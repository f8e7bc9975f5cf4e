package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.CommonTrace;

import org.apache.log4j.Logger;

/**
 * Class used to configure the trace logger of the demo tool.
 *
 */
public class TCSDemoToolTrace extends CommonTrace {

	// Logger categories
	private static String tcdCategories[] = null;

	// LOGGER
	public static final Logger TCSD = Logger
	  .getLogger("tcsdemo");

	// Configure the loggers.
	static {
     try {
    	// The single category matches the logger name "tcsdemo".
    	tcdCategories = new String[1];
    	tcdCategories[0] = new String("tcsdemo");
		loadConfigurationFile(tcdCategories);
     } catch (Exception e) {
    	   e.printStackTrace();
    }
	}

	public static void reloadConfig() {
	
       	try {
       	// Reloading uses the same categories as the static setup. Failures are ignored.
       	loadConfigurationFile(tcdCategories);
        } catch (Exception e) {
          	  
        }
		
	}
	
}
