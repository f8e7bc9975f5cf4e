package com.fendenor.tocf.commonjdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A driver of this library's own class loader that stands for a JDBC driver loaded from a jar
 * given by path (JDBCUtil.setDriverPath); every call goes to that driver.
 */
public class CustomJDBCDriver implements Driver {
	/** The driver loaded from the jar */
	private final Driver _driver;

	public CustomJDBCDriver(Driver driver) {
		this._driver = driver;
	}

	/** @return the driver loaded from the jar */
	Driver getDriver() {
		return _driver;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		return _driver.connect(url, info);
	}

	public boolean acceptsURL(String url) throws SQLException {
		return _driver.acceptsURL(url);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return _driver.getPropertyInfo(url, info);
	}

	public int getMajorVersion() {
		return _driver.getMajorVersion();
	}

	public int getMinorVersion() {
		return _driver.getMinorVersion();
	}

	public boolean jdbcCompliant() {
		return _driver.jdbcCompliant();
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return _driver.getParentLogger();
	}

	public String toString() {
		return "CustomJDBCDriver[" + _driver + "]";
	}
}
