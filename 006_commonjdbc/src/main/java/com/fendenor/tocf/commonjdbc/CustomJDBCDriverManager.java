package com.fendenor.tocf.commonjdbc;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * Opens connections through drivers loaded from a jar given by path. java.sql.DriverManager
 * refuses a driver whose class its caller's class loader cannot see; this manager asks each
 * driver registered here, the latest first.
 */
public class CustomJDBCDriverManager {
	/** Registered drivers (DriverInfo), one per driver class name */
	private static final Vector _vDrivers = new Vector();

	/**
	 * Register a driver loaded by clsLoader; it replaces a driver of the same class name.
	 * 
	 * @param driver
	 *            : the driver (usually a CustomJDBCDriver)
	 * @param clsLoader
	 *            : class loader of the driver jar
	 */
	public static synchronized void registerDriver(Driver driver, URLClassLoader clsLoader)
			throws SQLException {
		Driver dr = driver instanceof CustomJDBCDriver ? ((CustomJDBCDriver) driver).getDriver() : driver;
		DriverInfo di = new DriverInfo();

		di.driver = driver;
		di.driverClassName = dr.getClass().getName();
		try {
			di.driverClass = Class.forName(di.driverClassName, true, clsLoader);
		} catch (ClassNotFoundException e) {
			throw new SQLException("Driver " + di.driverClassName + " is not in " + clsLoader, e);
		}
		for (int i = _vDrivers.size() - 1; i >= 0; i--) {
			if (((DriverInfo) _vDrivers.elementAt(i)).driverClassName.equals(di.driverClassName)) {
				_vDrivers.removeElementAt(i);
			}
		}
		_vDrivers.addElement(di);
		JDBCTrace.COMMONJDBC.debug("registerDriver: " + di);
	}

	/**
	 * @return a connection to url as user / password
	 */
	public static Connection getConnection(String url, String user, String password)
			throws SQLException {
		Properties info = new Properties();

		if (user != null) {
			info.setProperty("user", user);
		}
		if (password != null) {
			info.setProperty("password", password);
		}
		return getConnection(url, info);
	}

	/**
	 * @return a connection to url from the first registered driver that accepts it
	 */
	public static synchronized Connection getConnection(String url, Properties info)
			throws SQLException {
		SQLException reason = null;

		for (int i = _vDrivers.size() - 1; i >= 0; i--) {
			DriverInfo di = (DriverInfo) _vDrivers.elementAt(i);
			try {
				Connection cn = di.driver.connect(url, info);
				if (cn != null) {
					return cn;
				}
			} catch (SQLException e) {
				if (reason == null) {
					reason = e;
				}
			}
		}
		if (reason != null) {
			throw reason;
		}
		throw new SQLException("No suitable driver found for " + url, "08001");
	}
}
