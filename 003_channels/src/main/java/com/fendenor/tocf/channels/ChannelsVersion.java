package com.fendenor.tocf.channels;

import com.fendenor.tocf.common.Version;

public class ChannelsVersion extends Version {
	static Class channelsVersionClass;

	/**
	 *  Returns the version information for the channels package
	 *  @return String The version string
	 */
	public static String getVersionInfo() {
		// The class is looked up by name once and cached in channelsVersionClass; both getters
		// reuse the cached reference on later calls.
		Package thisPackage = (channelsVersionClass == null) ? (channelsVersionClass = class$("com.fendenor.tocf.channels.ChannelsVersion")).getPackage()
				: channelsVersionClass.getPackage();

		return formatVersionInfo(thisPackage);
	}

	/**
	 *  Returns the packaged version information for the channels package
	 *  @return String The version string
	 */
	public static String getPackageInfo() {
		Package thisPackage = (channelsVersionClass == null) ? (channelsVersionClass = class$("com.fendenor.tocf.channels.ChannelsVersion")).getPackage()
				: channelsVersionClass.getPackage();

		return formatPackageInfo(thisPackage);
	}

	/**
	 * Turns a ClassNotFoundException into an unchecked NoClassDefFoundError with the original
	 * exception as its cause, so callers need not handle a checked exception.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
