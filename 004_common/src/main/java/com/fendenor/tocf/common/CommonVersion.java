package com.fendenor.tocf.common;

public class CommonVersion extends Version {

	/** Constructs a CommonVersion object. */
	public CommonVersion() {
	}

	/** Returns the version and build number of the product. */
	public static String getVersionInfo() {
		// The Class is looked up once and cached; concurrent first calls may each look it up and
		// store the same Class.
		return formatVersionInfo((commonVersionClass == null ? (commonVersionClass = classForName("com.fendenor.tocf.common.CommonVersion")) : commonVersionClass).getPackage());
	}

	/** Returns the package information of the product. */
	public static String getPackageInfo() {
		return formatPackageInfo((commonVersionClass == null ? (commonVersionClass = classForName("com.fendenor.tocf.common.CommonVersion")) : commonVersionClass).getPackage());
	}

	static Class commonVersionClass;
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// Reported with the lookup failure as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
