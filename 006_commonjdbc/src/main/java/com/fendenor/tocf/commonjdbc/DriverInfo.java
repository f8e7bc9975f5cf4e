package com.fendenor.tocf.commonjdbc;

import java.sql.Driver;

/**
 * Internal driver to be used to store registered driver details
 *
 */
class DriverInfo {
	/** Driver instance */
	Driver driver;
	/** Driver class name */
	String driverClassName;
	/** Dirver class */
	Class  driverClass;

	/**
	 * The ToString method for this class.
	 * @return (sting) Contents of the class as a string.
	 */
	public String toString() {
		// Prints as driver[className=<name>,<driver>]; a null class name or driver prints as the
		// text null instead of failing.
		return new StringBuffer().append("driver[className=").append(driverClassName).append(",").append(driver).append("]").toString();
	}
}
