/*
 * Reports version and package details for this package by passing the Package of EncryptionVersion
 * to the inherited formatting helpers. The Class is looked up by name on first use and cached in
 * versionClass.
 */
package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Version;

public class EncryptionVersion extends Version {

    public static String getVersionInfo()
    {
      return formatVersionInfo((versionClass == null ? (versionClass=classForName(className)) : versionClass).getPackage());
    }

    public static String getPackageInfo()
    {
      return formatPackageInfo((versionClass == null ? (versionClass=classForName(className)) : versionClass).getPackage());
    } 
 
	static Class versionClass;

	static final String className = "com.fendenor.tocf.security.EncryptionVersion";

    static Class classForName(String cn)
    {
	    try
	    {
	      return Class.forName(cn);
	    }
	    catch (ClassNotFoundException ex)
	    {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	}
}
