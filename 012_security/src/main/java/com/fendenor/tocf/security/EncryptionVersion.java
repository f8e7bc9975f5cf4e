package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Version;

public class EncryptionVersion extends Version {
  
	static Class cachedClass;

	public static String getVersionInfo () {
		Package pack;
    if (cachedClass == null)
    	cachedClass = 
    		lookupClass("com.fendenor.tocf.security.EncryptionVersion");
		pack = cachedClass.getPackage();
	    return formatVersionInfo(pack);
	  }

	  public static String getPackageInfo () {
		Package pack;
    if (cachedClass == null)
    	cachedClass = 
    		lookupClass("com.fendenor.tocf.security.EncryptionVersion");
		pack = cachedClass.getPackage();
	    return formatPackageInfo(pack);
	  }

	/** Find the class with a given name. This method is similar to
     * <code>Class.forName(String)</code> except that it throws a NoClassDefFoundError
     * rather than a ClassNotFoundException.
     *
     * @param className The fully qualified class name. e.g. "java.util.HashMap"
     * @return          A Class object for the given class name.
     */
	static Class lookupClass (String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
