/*
 * Reports version and package details for this package by passing the Package of
 * PropertyBagVersion to the Version formatting helpers. The Class is looked up once and cached in
 * a static field.
 */
package com.fendenor.tocf.propertybag;

import com.fendenor.tocf.common.Version;

public class PropertyBagVersion extends Version {

	public static String getVersionInfo() {
		return formatVersionInfo( ((propertyBagVersionClass != null) ? propertyBagVersionClass : (propertyBagVersionClass = classForName("com.fendenor.tocf.propertybag.PropertyBagVersion"))).getPackage() );	 
	}

	public static String getPackageInfo() {
		return formatPackageInfo( ((propertyBagVersionClass != null) ? propertyBagVersionClass : (propertyBagVersionClass = classForName("com.fendenor.tocf.propertybag.PropertyBagVersion"))).getPackage() );	 
	}

	static Class propertyBagVersionClass;

	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not handle the checked
	 * exception.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
