/*
 * Registers the "channels" trace category and loads its logging configuration when the class is
 * first initialised; reloadConfig repeats that load on demand.
 */
package com.fendenor.tocf.channels;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.ExtendedCategory;

public final class ChannelTrace extends CommonTrace {
	
	private static String[] categories = null;

	/**
	 * Other entry points for trace
	 */
	public static final ExtendedCategory CHANNEL = new ExtendedCategory ("channels");
	
	static {
		// A failed load only prints a stack trace, so class initialisation still succeeds.
		try {
			categories = new String[1];
			categories[0] = new String("channels");
			loadConfigurationFile(categories);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Reload logging configuration.
	 * 
	 */
	public static void reloadConfig() {
		try {
			loadConfigurationFile(categories);
		}
		catch (Exception e){
			
		}
	}

}
