/*
 * Wraps one log4j Logger and forwards every call to it, adding a few rules of its own. The level
 * methods log through Logger.log with FQCN as the caller class, so log4j reports the location of
 * the code that called this wrapper rather than a line inside it. debug, info, error and fatal
 * turn a null message into the string "null"; warn and the log overloads pass it through
 * unchanged. The error overloads that take a code put ErrorCode and ErrorDescription into the
 * thread's MDC only for the duration of that one event.
 */
package com.fendenor.tocf.common;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.LoggingEvent;

/**
 * <p>
 * Title: Log4j Logging Package
 * </p>
 * <p>
 * Wraps a log4j Logger, replacing null messages by "null" and adding
 * error codes to the MDC.
 * </P>
 */
public class ExtendedCategory {
	/**
	 * The name of this class.
	 */
	static String FQCN = ExtendedCategory.class.getName();

	/**
	 * The wrapped logger that every method delegates to; a constructor sets it and nothing here
	 * changes it afterwards.
	 */
	private Logger _cat = null;

	public ExtendedCategory(String name) {
		this._cat = Logger.getLogger(name);
	}

	public ExtendedCategory(Class clazz) {
		this(clazz.getName());
	}

	/**
	 * Takes the given Logger as it is, so a null here makes every later call throw
	 * NullPointerException.
	 */
	public ExtendedCategory(Logger c) {
		this._cat = c;
	}

	/**
	 * The lock is this wrapper, so it orders appender changes only among calls made through the
	 * same wrapper instance.
	 */
	public synchronized void addAppender(Appender newAppender) {
		_cat.addAppender(newAppender);
	}

	public void assertLog(boolean assertion, String msg) {
		_cat.assertLog(assertion, msg);
	}

	public void callAppenders(LoggingEvent event) {
		_cat.callAppenders(event);
	}

	public void debug(Object message, Throwable t) {
		// The level is checked here before the call is made, so when DEBUG is off the null
		// replacement and the call are skipped.
		if (_cat.isDebugEnabled())
			_cat.log(FQCN, Level.DEBUG, (message == null) ? "null" : message, t);
	}

	public void debug(Object message) {
		if (_cat.isDebugEnabled())
			_cat.log(FQCN, Level.DEBUG, (message == null) ? "null" : message, null);
	}

	public void error(Object message, Throwable t) {
		_cat.log(FQCN, Level.ERROR, (message == null) ? "null" : message, t);
	}

	public void error(Object message) {
		_cat.log(FQCN, Level.ERROR, (message == null) ? "null" : message, null);
	}

	/**
	 * For example, error(42, "disk full", null) sets ErrorCode to "42" and ErrorDescription to
	 * "disk full", logs at ERROR, then removes both keys. Because the MDC is per thread, only
	 * appenders run during this call see the keys.
	 */
	public void error(int ruid, Object msg, Throwable ex) {
		MDC.put("ErrorCode", "" + ruid);
		if (msg == null)
			msg = "null";
		MDC.put("ErrorDescription", msg);
		if (ex != null) {
			_cat.log(FQCN, Level.ERROR, msg, ex);
		} else {
			_cat.log(FQCN, Level.ERROR, msg, null);
		}
		// clean up the MDC once the event has been logged
		MDC.remove("ErrorCode");
		MDC.remove("ErrorDescription");
	}

	/**
	 * Logs with no throwable attached.
	 */
	public void error(int ruid, String msg) {
		error(ruid, msg, null);
	}

	public Level getLevel() {
		return _cat.getLevel();
	}

	public void fatal(Object message, Throwable t) {
		_cat.log(FQCN, Level.FATAL, (message == null) ? "null" : message, t);
	}

	public void fatal(Object message) {
		_cat.log(FQCN, Level.FATAL, (message == null) ? "null" : message, null);
	}

	public boolean getAdditivity() {
		return _cat.getAdditivity();
	}

	public synchronized Enumeration getAllAppenders() {
		return _cat.getAllAppenders();
	}

	public synchronized Appender getAppender(String name) {
		return _cat.getAppender(name);
	}

	public Level getEffectiveLevel() {
		return _cat.getEffectiveLevel();
	}

	public LoggerRepository getLoggerRepository() {
		return _cat.getLoggerRepository();
	}

	public ResourceBundle getResourceBundle() {
		return _cat.getResourceBundle();
	}

	public void info(Object message, Throwable t) {
		_cat.log(FQCN, Level.INFO, (message == null) ? "null" : message, t);
	}

	public void info(Object message) {
		_cat.log(FQCN, Level.INFO, (message == null) ? "null" : message, null);
	}

	public boolean isAttached(Appender appender) {
		return _cat.isAttached(appender);
	}

	public boolean isDebugEnabled() {
		return _cat.isDebugEnabled();
	}

	public boolean isEnabledFor(Priority level) {
		return _cat.isEnabledFor(level);
	}

	public boolean isInfoEnabled() {
		return _cat.isInfoEnabled();
	}

	public void l7dlog(Priority priority, String key, Object[] params,
			Throwable t) {
		_cat.l7dlog(priority, key, params, t);
	}

	public void l7dlog(Priority priority, String key, Throwable t) {
		_cat.l7dlog(priority, key, t);
	}

	/**
	 * The message goes to log4j as given, with no null replacement.
	 */
	public void log(Priority priority, Object message, Throwable t) {
		_cat.log(FQCN, priority, message, t);
	}

	public void log(Priority priority, Object message) {
		_cat.log(FQCN, priority, message, null);
	}

	/**
	 * A further wrapper can pass its own class name here so that log4j skips that wrapper's frames
	 * when it finds the caller's location.
	 */
	public void log(String callerFQCN, // The calling class
			Priority level, Object message, Throwable t) {
		_cat.log(callerFQCN, level, message, t);
	}

	public synchronized void removeAllAppenders() {
		_cat.removeAllAppenders();
	}

	public synchronized void removeAppender(Appender appender) {
		_cat.removeAppender(appender);
	}

	public synchronized void removeAppender(String name) {
		_cat.removeAppender(name);
	}

	public void setAdditivity(boolean additive) {
		_cat.setAdditivity(additive);
	}

	public void setLevel(Level level) {
		_cat.setLevel(level);
	}

	public void setResourceBundle(ResourceBundle bundle) {
		_cat.setResourceBundle(bundle);
	}

	public void warn(Object message, Throwable t) {
		_cat.log(FQCN, Level.WARN, message, t);
	}

	public void warn(Object message) {
		_cat.log(FQCN, Level.WARN, message, null);
	}

	/*
	 * The hashCode, equals and toString methods delegate to the wrapped
	 * Logger.
	 */

	public int hashCode() {
		return _cat.hashCode();
	}

	public boolean equals(Object o) {
		// When o is another wrapper, the two wrapped loggers are compared; otherwise the logger is
		// compared with o directly, so a wrapper is equal to its own Logger.
		return (o instanceof ExtendedCategory) ? _cat.equals(((ExtendedCategory) o)._cat) : _cat.equals(o);
	}

	public String toString() {
		return _cat.toString();
	}

	public Logger getLogger() {
		return _cat;
	}

	/**
	 * Ignores the wrapped logger and looks up a log4j logger by name.
	 */
	public org.apache.log4j.Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	public org.apache.log4j.Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz.getName());
	}

}
