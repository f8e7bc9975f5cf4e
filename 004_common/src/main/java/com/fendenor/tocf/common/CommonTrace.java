/*
 * Sets up log4j for the application from a properties file and can write a default one. At class
 * load, the static block near the end calls loadConfigurationFile for the "common" logger. That
 * method reads the configuration from the classpath or from the configuration directory, adds
 * default lines for requested loggers that have no level, and applies the result with
 * PropertyConfigurator. When no configuration is found, it builds appender definitions from the
 * registered appender map, applies them and writes the whole set to disk. A daemon thread polls
 * the loaded file and calls reset when its modification time changes; the shared _lTimeStamp value
 * pauses this polling while the file is being rewritten.
 */
package com.fendenor.tocf.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * This class is a support for all the log traces in TOCF.<br>
 * Use this class to register your own appender type or/and your default
 * appenders configuration for a better configuration visibility.
 * 
 * <pre>
 * <font size="2">  CommonTrace.addAppender("operationlog","file")   </font>
 * <font size="2">  CommonTrace.addAppender("operationjmx","jmx")   </font>
 * <font size="2">  CommonTrace.setDefaultLoggerOption("INFO,file,console,jmx")   </font>
 * <font size="2">  CommonTrace.setDefaultFilenameFileAppender("Operation.log")   </font>
 * </pre>
 */
public class CommonTrace {
	public static String APPENDER_TYPE_FILE = "file";
	public static String APPENDER_TYPE_CONSOLE = "console";
	public static String APPENDER_TYPE_JMX = "jmx";
	public static String APPENDER_TYPE_JDBC = "jdbc";
	public static String APPENDER_TYPE_SMTP = "smtp";
	public static String APPENDER_TYPE_EVENT = "event";
	public static String APPENDER_TYPE_RSS = "rss";
	/**
	 * Line separator used for every line written to the configuration file, so generated files
	 * always use CRLF endings.
	 */
	public static String LSEP = "\r\n";

	/**
	 * Maps an appender id to its type; loadConfigurationFile checks the type to pick the
	 * definition builder, and an id whose type matches no known constant is skipped. Iteration
	 * order is HashMap order, so the order of appender blocks in a generated file depends on
	 * hashing, not on registration.
	 */
	private static HashMap appenders = new HashMap();
	static {
		// Each built-in type is registered under an id equal to its own name, so a fresh default
		// file defines one appender per type.
		appenders.put(APPENDER_TYPE_CONSOLE, APPENDER_TYPE_CONSOLE);
		appenders.put(APPENDER_TYPE_FILE, APPENDER_TYPE_FILE);
		appenders.put(APPENDER_TYPE_JMX, APPENDER_TYPE_JMX);
		appenders.put(APPENDER_TYPE_JDBC, APPENDER_TYPE_JDBC);
		appenders.put(APPENDER_TYPE_SMTP, APPENDER_TYPE_SMTP);
		appenders.put(APPENDER_TYPE_EVENT, APPENDER_TYPE_EVENT);
		appenders.put(APPENDER_TYPE_RSS, APPENDER_TYPE_RSS);
	}
	
	/**
	 * Value written for each logger that has no level, in the form "level, appender ids". Setters
	 * run only after class initialisation, which has already configured the "common" logger with
	 * the initial value, so a changed default affects only later loadConfigurationFile calls.
	 */
	public static String _sDefaultLoggerOption = "INFO, file";

	/**
	 * File name placed after the log directory in file appender definitions; it is read when a
	 * definition is built, not stored per appender.
	 */
	public static String _sDefaultFilenameFileAppender = "global.log";

	/**
	 * Stage codes 0 to 10 follow the order of a message through listener, formatter and adapter;
	 * each code is the index of its text in DESCS.
	 */
	public static final int LISTENER_RCVD_RQ = 0;

	public static final int FORMATTER_PROC_RQ = 1;

	public static final int FORMATTER_PROCD_RQ = 2;

	public static final int ADAPTER_POST_RQ = 3;

	public static final int ADAPTER_POSTD_RQ = 4;

	public static final int ADAPTER_POST_RSP = 5;

	public static final int ADAPTER_POSTD_RSP = 6;

	public static final int FORMATTER_PROC_RSP = 7;

	public static final int FORMATTER_PROCD_RSP = 8;

	public static final int LISTENER_POST_RSP = 9;

	public static final int LISTENER_POSTD_RSP = 10;

	/**
	 * Holds eleven entries, one per stage code, in the same order as the constants above.
	 */
	private static final String[] DESCS = { "Listener received MSG (request)",
			"Formatter processing MSG (request)",
			"Formatter processed MSG (request)",
			"Adapter posting MSG (request)", "Adapter posted MSG (request)",
			"Adapter posting MSG (response)", "Adapter posted MSG (response)",
			"Formatter processing MSG (response)",
			"Formatter processed MSG (response)",
			"Listener posting MSG (response)", "Listener posted MSG (response)" };

	/**
	 * Logger names seen while parsing configuration lines or added as defaults; names are appended
	 * without a duplicate check and cleared only by reset.
	 */
	private static Vector categories = new Vector();

	/**
	 * Last seen modification time of the configuration file; -1 tells the watcher to skip its
	 * check, which loadConfigurationFile uses while it rewrites the file.
	 */
	private static volatile long _lTimeStamp = -1;

	private static boolean bFileLoaded = false;

	/**
	 * Set only by getFileContents(File), so it stays null when the configuration came from the
	 * classpath.
	 */
	private static File fLoadedFile = null;

	// Reloads the configuration whenever the loaded file changes on disk
	private static Thread fileWatcher = new Thread() {
		// Checks fLoadedFile once at start; when it is null or missing, the thread ends at once
		// and no reload ever happens. Otherwise it polls every 5 seconds, and any exception,
		// including an interrupt, ends the loop after logging through COMMON.
		public void run() {
			if (fLoadedFile != null && fLoadedFile.exists()) {
				_lTimeStamp = fLoadedFile.lastModified();
				try {
					while (true) {
						if (_lTimeStamp >= 0 && fLoadedFile.exists() && fLoadedFile.lastModified() != _lTimeStamp) {
							reset();
							// Storing the new time after reset means one edit causes one reload,
							// not one per poll.
							_lTimeStamp = fLoadedFile.lastModified();
						}
						Thread.sleep(5000);
					}
				} catch (Exception e) {
					COMMON.error("FileWatcher for trace got an error.", e);
				}
			}
		}
	};

	/**
	 * Resets the trace setting to initial configuration.
	 */
	public static void reset() {
		// Clearing first lets appendProperties rebuild the list from the file's logger lines; with
		// no loaded file the list is simply left empty.
		categories.clear();
		if (fLoadedFile != null) {
			Properties p = new Properties();
			appendProperties(p, getFileContents(fLoadedFile));
			PropertyConfigurator.configure(p);
		}
	}

	/**
	 * Prints every key and value to standard output, for inspecting a built configuration.
	 */
	private static void showPropsX(Properties p) {
		if (p == null)
			System.out.println("NULL properties");
		else {
			Enumeration enums = p.keys();
			while (enums.hasMoreElements()) {
				String key = (String) enums.nextElement();
				String value = (String) p.get(key);
				System.out.println(key + "=" + value);
			}
		}
	}

	/**
	 * 
	 * @param loggers
	 *            This method first tries to load the configuration from the
	 *            classpath resource Environment.TRACING_PROPERTIES if it
	 *            exists. If it does not exist it tries to load it from that
	 *            file in Environment.CONFDIRECTORY. If no configuration can
	 *            be found, a default one is applied and written to the
	 *            configuration directory.
	 * 
	 */
	public static void loadConfigurationFile(String[] loggers) {
		// 1 means no usable configuration was read and a default must be generated; 0 means
		// contents were found.
		int bReset = 1;
		// Set to 1 when default logger lines were spliced in, which triggers rewriting the file.
		int bDirtyConf = 0;

		Vector vConents = new Vector();
		StringBuffer sb = new StringBuffer();
		File dir = new File(Environment.CONFDIRECTORY);
		if (!dir.exists())
			dir.mkdirs();
		String sConfFilename = Environment.CONFDIRECTORY
				+ Environment.TRACING_PROPERTIES;
		try {
			// The class object is cached in commonTraceClass so the lookup runs only on the first
			// call.
			Class cCommon = commonTraceClass == null ? (commonTraceClass = loadClass("com.fendenor.tocf.common.CommonTrace"))
					: commonTraceClass;
			ClassLoader cl = cCommon.getClassLoader();
			InputStream is = cl
					.getResourceAsStream(Environment.TRACING_PROPERTIES);
			if (is != null) {
				// Good log4j config file was found
				vConents = getFileContents(is);
				// An empty classpath resource counts as missing, so the file system is tried...
				// only when the stream is null; an empty resource instead falls through to
				// generating defaults.
				if (vConents.size() > 0)
					bReset = 0;
			} else {
				// Check for filesystem one
				File fConf = new File(sConfFilename);
				if (fConf.exists()) {
					vConents = getFileContents(fConf);
					// An empty file on disk is deleted so the generated default can take its
					// place.
					if (vConents.size() > 0)
						bReset = 0;
					else
						fConf.delete();
				}

			}
			if (bReset == 0) {
				Properties p = new Properties();

				appendProperties(p, vConents);
				// The watcher thread can be started only once, so this flag keeps a second call
				// from starting it again; later calls only apply properties at the end of this
				// branch.
				if (bFileLoaded == false) {
					PropertyConfigurator.configure(p);
					bFileLoaded = true;
					fileWatcher.setDaemon(true);
					fileWatcher.start();
				}
				// Pauses the watcher while this method may rewrite the file, so its own write is
				// not mistaken for an outside edit.
				_lTimeStamp = -1;

				int iState = 0; // 0: Still in config part : >0: end of config
				// part
				for (int i = 0; i < vConents.size(); i++) {
					String line = (String) vConents.get(i);
					if (iState == 0 && line.indexOf("log4j.logger") >= 0) {
						iState = 1;
					}

					if (iState == 1 && line.indexOf("log4j.logger") == -1) {
						for (int j = 0; j < loggers.length; j++) {
							Logger exist = LogManager.exists(loggers[j]);
							// A logger already known to log4j with its own level keeps it; only
							// unknown or level-less loggers get the default.
							if (exist == null || exist.getLevel() == null) {									
								// Skips loggers the file already names, so a default never
								// overrides a configured entry.
								if (p.getProperty("log4j.logger." + loggers[j]) == null) {
									p.setProperty("log4j.logger." + loggers[j],
											_sDefaultLoggerOption);
									sb.append("log4j.logger." + loggers[j]
											+ "=" + _sDefaultLoggerOption
											+ LSEP);
									categories.add(loggers[j]);
									bDirtyConf = 1;
								}
							}
						}
						// State 2 makes the insertion happen once, even if later lines mention
						// loggers again.
						iState = 2;
					}
					sb.append(line + LSEP);
				}
				if (bDirtyConf != 0) {
					FileWriter fw = new FileWriter(sConfFilename, false);
					try {
						fw.write(sb.toString());
						fw.flush();
					} finally {
						fw.close();
					}
				}

				// Adds each current logger's level under its bare name to the properties before
				// they are applied again.
				Enumeration eLoggers = LogManager.getCurrentLoggers();
				if (eLoggers != null) {
					while (eLoggers.hasMoreElements()) {
						Logger temp = (Logger) eLoggers.nextElement();
						if (temp != null && temp.getLevel() != null)
							p.setProperty(temp.getName(), temp.getLevel()
									.toString());
					}
				}
				PropertyConfigurator.configure(p);
				File f = new File(sConfFilename);
				// Records the time after any rewrite, so the watcher's next comparison starts from
				// the file as this method left it.
				_lTimeStamp = f.lastModified();

			} else {
				Properties p = new Properties();
				Object[] ids = appenders.keySet().toArray();
				for (int i = 0; i < ids.length; i++) {
					String sId = (String) ids[i];
					// Appenders already attached to the root logger are not redefined in the
					// applied properties, though the written file still lists them below.
					if (LogManager.getRootLogger().getAppender(sId) != null)
						continue; // This appender is already registered
					String sType = (String) appenders.get(sId);
					if (APPENDER_TYPE_CONSOLE.equals(sType)) {
						appendProperties(p, getConsoleAppenderDefinition(sId));
					} else if (APPENDER_TYPE_FILE.equals(sType)) {
						appendProperties(p, getFileAppenderDefinition(sId));
					} else if (APPENDER_TYPE_JDBC.equals(sType)) {
						appendProperties(p, getJDBCAppenderDefinition(sId));
					} else if (APPENDER_TYPE_JMX.equals(sType)) {
						appendProperties(p, getJMXAppenderDefinition(sId));
					}else if (APPENDER_TYPE_SMTP.equals(sType)) {
						appendProperties(p, getSMTPAppenderDefinition(sId));
					}else if (APPENDER_TYPE_EVENT.equals(sType)) {
						appendProperties(p, getEventAppenderDefinition(sId));
					}else if (APPENDER_TYPE_RSS.equals(sType)) {
						appendProperties(p, getRSSAppenderDefinition(sId));
					}
				}

				// Adding the default console appender
				appendProperties(p,
						getConsoleAppenderDefinition(APPENDER_TYPE_CONSOLE));

				Enumeration eLoggers = LogManager.getCurrentLoggers();
				if (eLoggers != null) {
					while (eLoggers.hasMoreElements()) {
						Logger temp = (Logger) eLoggers.nextElement();
						if (temp != null && temp.getLevel() != null)
							p.setProperty(temp.getName(), temp.getLevel()
									.toString());
					}
				}

				// Unlike the other branch, every requested logger without a level gets the
				// default, since no file entries exist to respect.
				for (int j = 0; j < loggers.length; j++) {
					Logger exist = LogManager.exists(loggers[j]);
					if (exist == null || exist.getLevel() == null) {
						p.setProperty("log4j.logger." + loggers[j],
								_sDefaultLoggerOption);
					}
				}
				PropertyConfigurator.configure(p);
				// Holds the watcher off while the default file is written; it is only running here
				// if an earlier call started it.
				_lTimeStamp = -1;
				FileWriter fw = new FileWriter(sConfFilename);
				try {
				// The header ends with a root logger set to OFF, so only the logger lines written
				// next produce output.
				fw.write(Util.vectorToString(getFileHeader(), LSEP));

				for (int i = 0; i < loggers.length; i++) {
					fw.write("log4j.logger." + loggers[i].toString() + "="
							+ _sDefaultLoggerOption + LSEP);

				}
				fw.write(LSEP);
				fw.write(LSEP);

				// Writes a block for every registered appender, including those skipped when
				// building the applied properties.
				ids = appenders.keySet().toArray();
				for (int i = 0; i < ids.length; i++) {
					String sId = (String) ids[i];
					String sType = (String) appenders.get(sId);
					if (APPENDER_TYPE_CONSOLE.equals(sType)) {
						fw.write(Util.vectorToString(
								getConsoleAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					} else if (APPENDER_TYPE_FILE.equals(sType)) {
						fw.write(Util.vectorToString(
								getFileAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					} else if (APPENDER_TYPE_JDBC.equals(sType)) {
						fw.write(Util.vectorToString(
								getJDBCAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					} else if (APPENDER_TYPE_JMX.equals(sType)) {
						fw.write(Util.vectorToString(
								getJMXAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					}else if (APPENDER_TYPE_SMTP.equals(sType)) {
						fw.write(Util.vectorToString(
								getSMTPAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					}else if (APPENDER_TYPE_EVENT.equals(sType)) {
						fw.write(Util.vectorToString(
								getEventAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					}else if (APPENDER_TYPE_RSS.equals(sType)) {
						fw.write(Util.vectorToString(
								getRSSAppenderDefinition(sId), LSEP));
						fw.write(LSEP);
					}
				}
				fw.write(Util.vectorToString(getFileFooter(), LSEP));
				fw.write(LSEP);
				fw.write(Util.vectorToString(getConversionPatternsHelp(), LSEP));
				fw.flush();
				} finally {
					fw.close();
				}
				File f = new File(sConfFilename);
				_lTimeStamp = f.lastModified();
			}
		} catch (Exception ex) {
			// Any failure during loading is only printed, so class initialisation continues and
			// COMMON is still assigned.
			System.out.println("TC Trace initialization: " + ex.getMessage());
		}
	}

	/**
	 * Get the file content and return a list containing all the lines as the
	 * string elements.
	 * 
	 * @param is
	 *            the input stream to such contents will be read.
	 * @return a vector containing the contents of the file.
	 */
	private static Vector getFileContents(InputStream is) {
		Vector vConents = new Vector();
		try {
			// Bytes are decoded with the platform default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				vConents = getFileContents(br);
			} finally {
				br.close();
			}
		} catch (IOException e) {
			System.out
					.println("WARNING: Failed to read from the stream "
							+ e.getMessage());
		}
		return vConents;
	}

	/**
	 * Get the file content and return a list containing all the lines as the
	 * string elements. The file is remembered as the loaded configuration.
	 * 
	 * @param fConf
	 *            the file to be read.
	 * @return a vector containing the contents of the file.
	 */
	private static Vector getFileContents(File fConf) {
		Vector vContents = new Vector();
		try {
			BufferedReader br = new BufferedReader(new FileReader(fConf));
			try {
				// Set only after the reader opened, so a missing or unreadable file leaves the
				// previous loaded file in place.
				fLoadedFile = fConf;
				vContents = getFileContents(br);
			} finally {
				br.close();
			}
		} catch (Exception e) {
			// Any failure, including a partly read file, yields an empty list, which callers treat
			// as no configuration.
			vContents = new Vector();
			System.out.println("WARNING : Couldn't open log file : "
					+ fConf.getAbsolutePath());
		}
		return vContents;
	}

	/**
	 * Get the file content and return a list containing all the lines as the
	 * string elements.
	 * 
	 * @param br
	 *            the buffer to read such contents.
	 * @return a vector containing the contents of the file.
	 */
	private static Vector getFileContents(BufferedReader br)
			throws IOException {
		Vector vContents = new Vector();
		String temp = null;
		// Returns lines without their terminators, in file order; an empty stream gives an empty
		// vector.
		while ((temp = br.readLine()) != null) {

			vContents.add(temp);

		}
		return vContents;
	}

	/**
	 * Parses properties-style lines into p: lines starting with "#" are skipped, the key is
	 * everything before the first "=", and lines whose "=" is missing or first are ignored. Logger
	 * lines also add their name to categories. In values, "<log.directory>" is replaced with
	 * getLogDir(), so "File=<log.directory>/global.log" with log.directory set to C:\logs becomes
	 * "C:/logs/global.log".
	 */
	private static void appendProperties(Properties p, Vector v) {
		int iCurrentIndex = -1;
		String strTemp = "";
		String sName = "";
		try {
			for (int i = 0; i < v.size(); i++) {
				strTemp = ((String) v.get(i)).trim();
				if (strTemp.startsWith("#"))
					continue;
				if (strTemp.startsWith("log4j.logger.")) {
					iCurrentIndex = strTemp.indexOf("=");
					if (iCurrentIndex > 0) {
						sName = strTemp.substring("log4j.logger.".length(),
								iCurrentIndex).trim();
						categories.add(sName);
					}
				}
				iCurrentIndex = strTemp.indexOf("=");
				if (iCurrentIndex > 0)
					p.setProperty(strTemp.substring(0, iCurrentIndex), Util
							.replaceAll(strTemp.substring(iCurrentIndex + 1),
									"<log.directory>", getLogDir()));
			}
		} catch (Exception ex) {
			// A bad line stops parsing of the remaining lines, but properties already set stay in
			// p.
			ex.printStackTrace();

		}
	}

	/**
	 * This method will check where the log files are located. If the
	 * log.directory system property is not set, Environment.LOGDIRECTORY is
	 * used. You can override the log file location by starting the server
	 * with -Dlog.directory
	 * 
	 * @return the log directory, using only forward slashes.
	 */
	protected static String getLogDir() {
		// A blank or unset system property falls back to Environment.LOGDIRECTORY.
		String sDir = System.getProperty("log.directory");
		if (sDir == null || sDir.equalsIgnoreCase(""))
			sDir = Environment.LOGDIRECTORY;
		File f = new File(sDir);
		// Creates the directory on every call, so appenders find it before opening their files.
		f.mkdirs();
		// Backslashes become forward slashes because a backslash in a properties value would be
		// read as an escape.
		return sDir.replace('\\', '/');
	}

	/**
	 * Puts the code and description into the calling thread's MDC for layouts to print, then logs
	 * the details, or the description when details are null. Synchronized so calls do not
	 * interleave; the MDC values remain set on the thread after the call.
	 */
	public static synchronized void traceError(Logger l, int iErrorCode,
			String sErrorDescription, String sErrorDetails, Throwable tr) {
		MDC.put("ErrorCode", "" + iErrorCode);
		MDC.put("ErrorDescription", sErrorDescription);
		String trStr = sErrorDetails == null ? sErrorDescription
				: sErrorDetails;

		l.error(trStr, tr);
	}

	/**
	 * Each definition builder returns configuration lines for one appender id: comment banner,
	 * class and options under "log4j.appender.<id>", and a trailing blank line that separates
	 * blocks in the written file. appendProperties skips the comment and blank lines when applying
	 * them.
	 */
	private static Vector getJMXAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Default JMX appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=com.fendenor.log4jappenders.JMXNotifAppender");
		v.add("log4j.appender." + sAppenderId + ".SeverityFilter=INFO");
		v.add("log4j.appender." + sAppenderId + ".TypePrefix=com.fendenor.tocf.tcs");
		
		v.add("log4j.appender." + sAppenderId + ".AppendSeverityToType=true");
		v.add("log4j.appender." + sAppenderId + ".DropIfError=true");

		v.add("");
		return v;
	}

	/**
	 * Values here are placeholders to be replaced in the written file before this appender can be
	 * used.
	 */
	private static Vector getJDBCAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Default JDBC appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=com.fendenor.log4jappenders.JDBCAppender");
		v.add("log4j.appender." + sAppenderId + ".SeverityFilter=ALL");
		v.add("log4j.appender."
				+ sAppenderId
				+ ".ConnectionString=yourConnectString #example for jdbc:mysql//localhost:3306/log4j");
		v.add("log4j.appender."
				+ sAppenderId
				+ ".Driver=yourDriverString #example for mysql org.gjt.mm.mysql.Driver");
		v.add("log4j.appender." + sAppenderId
				+ ".DriverPath=../ext/yourJDBCdriver.jar");
		v.add("log4j.appender." + sAppenderId + ".TypeINT=");
		v.add("log4j.appender." + sAppenderId + ".TypeBIGINT=");
		v.add("log4j.appender." + sAppenderId + ".TypeVARCHAR=");
		v.add("log4j.appender." + sAppenderId + ".TypeTIMESTAMP=");
		v.add("log4j.appender." + sAppenderId + ".TypeBLOB=");
		v.add("log4j.appender." + sAppenderId + ".User=admin");
		v.add("log4j.appender." + sAppenderId + ".Password=admin");
		v.add("log4j.appender." + sAppenderId + ".Table=log4jevents");
		v.add("log4j.appender." + sAppenderId + ".OverwriteTable=false");
		v.add("log4j.appender." + sAppenderId + ".DropIfError=true");

		v.add("");
		return v;
	}

	private static Vector getSMTPAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Default SMTP appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=com.fendenor.log4jappenders.SMTPAppender");
		v.add("log4j.appender." + sAppenderId
				+ ".layout=org.apache.log4j.PatternLayout");
		v.add("log4j.appender." + sAppenderId
				+ ".layout.ConversionPattern=%d [%t] %-5p %c %x - %m%n");
		v.add("log4j.appender." + sAppenderId + ".SeverityFilter=ALL");
		v.add("log4j.appender." + sAppenderId + ".SMTPHost=YourMailServer #example smtp.example");
		v.add("log4j.appender." + sAppenderId + ".SMTPPort=25 #The SMTP Server port");
		v.add("log4j.appender." + sAppenderId + ".SMTPTimeout=180000 #The timeout in milliseconds");
		v.add("log4j.appender." + sAppenderId + ".UseSSL=false #Encrypt communication (true or false)");
		v.add("log4j.appender." + sAppenderId + ".To=MailRecipients #example someone@mycompany.com;anotherone@anothercompany.com");
		v.add("log4j.appender." + sAppenderId + ".From=Sender #example log4j@mycompany.com");
		v.add("log4j.appender." + sAppenderId + ".Subject=MailSubject #example This is a test");
		v.add("log4j.appender." + sAppenderId + ".Header=Mail header if needed");
		v.add("log4j.appender." + sAppenderId + ".SMTPLogin=SMTP Server login if needed");
		v.add("log4j.appender." + sAppenderId + ".SMTPPassword=SMTP Server password if needed");
		v.add("log4j.appender." + sAppenderId + ".DropIfError=true");

		v.add("");
		return v;
	}

	private static Vector getEventAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Default Event Service appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=com.fendenor.log4jappenders.EventServiceAppender");
		v.add("log4j.appender." + sAppenderId + ".SeverityFilter=ALL");
		v.add("log4j.appender." + sAppenderId + ".ServerName=Server name or IP adddress of the Event Server");
		v.add("log4j.appender." + sAppenderId + ".CmdPortNo=9590");
		v.add("log4j.appender." + sAppenderId + ".PortNo=12000");
		v.add("log4j.appender." + sAppenderId + ".AppID=10");
		v.add("log4j.appender." + sAppenderId + ".DropIfError=true");

		v.add("");
		return v;
	}
	
	private static Vector getRSSAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Default RSS appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=com.fendenor.log4jappenders.RSSAppender");
		v.add("log4j.appender." + sAppenderId
				+ ".layout=org.apache.log4j.PatternLayout");
		v.add("log4j.appender." + sAppenderId
				+ ".layout.ConversionPattern=%d [%t] %-5p %c %x - %m%n");
		v.add("log4j.appender." + sAppenderId + ".SeverityFilter=ALL");
		v.add("# Supported Feed types (rss_0.90, rss_0.91, rss_0.92, rss_0.93, rss_0.94, rss_1.0 rss_2.0 or atom_0.3)");
		v.add("log4j.appender." + sAppenderId + ".FeedType=rss_2.0");
		v.add("log4j.appender." + sAppenderId + ".Author=RSSAppender");
		v.add("log4j.appender." + sAppenderId + ".Title=RSS Log Appender Feed");
		v.add("log4j.appender." + sAppenderId + ".Description=RSS feed created by RSSAppender & ROME");
		v.add("# Add the file name (xml) for the feed. Must be in a directory published by");
		v.add("# your web site : e.g. : C:/Inetpub/wwwroot/feed.xml");
		v.add("log4j.appender." + sAppenderId + ".File=feed.xml");
		v.add("log4j.appender." + sAppenderId + ".Link=http://localhost");
		v.add("log4j.appender." + sAppenderId + ".Append=true");
		v.add("log4j.appender." + sAppenderId + ".MaxMessages=50");
		v.add("log4j.appender." + sAppenderId + ".MsgBufferSize=2");
		v.add("# Log <--> RSS Entry Map class (must implement interface RSSAppenderEntryMapper) default -");
		v.add("# log4j.appender." + sAppenderId + ".RSSAppenderEntryMapClassName=com.fendenor.log4jappenders.RSSAppenderEntryMapperImpl");
		v.add("");
		return v;
	}

	
	/**
	 * 
	 * @param sAppenderId
	 *            the id of the appender
	 * @return Vector
	 */
	private static Vector getFileAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#" + sAppenderId + " appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=org.apache.log4j.RollingFileAppender");
		v.add("log4j.appender." + sAppenderId
				+ ".layout=org.apache.log4j.PatternLayout");
		v.add("log4j.appender." + sAppenderId
				+ ".layout.ConversionPattern=%d [%t] %-5p %c %x - %m%n");
		v.add("log4j.appender." + sAppenderId + ".File=<log.directory>/"
				+ _sDefaultFilenameFileAppender);
		v.add("log4j.appender." + sAppenderId + ".MaxFileSize=1024KB");
		v.add("log4j.appender." + sAppenderId + ".MaxBackupIndex=99");
		v.add("");
		return v;
	}

	/**
	 * Marks the place in a generated file where custom appender blocks can be added by hand.
	 */
	private static Vector getFileFooter() {

		Vector v = new Vector();
		v.add("#####################################");
		v.add("#  Create your own appenders here ...");
		v.add("#");
		v.add("");

		return v;
	}

	/**
	 * 
	 * @param sAppenderId
	 *            the id of the appender eg : com.fendenor.eventappender
	 * @return Vector
	 */
	private static Vector getConsoleAppenderDefinition(String sAppenderId) {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("#" + sAppenderId + "   appender");
		v.add("#");
		v.add("log4j.appender." + sAppenderId
				+ "=org.apache.log4j.ConsoleAppender");
		v.add("log4j.appender." + sAppenderId
				+ ".layout=org.apache.log4j.PatternLayout");
		v.add("log4j.appender." + sAppenderId
				+ ".layout.ConversionPattern=%d [%t] %-5p %c %x - %m%n");
		v.add("");
		return v;
	}

	/**
	 * Help about the parameters to be used on the conversion pattern of an
	 * appender
	 * 
	 * @return Vector
	 */
	private static Vector getConversionPatternsHelp() {
		Vector v = new Vector();
		v.add("#######################################");
		v.add("# Log4J Configuration Quick Reference:");
		v.add("# ====================================");
		v.add("#");
		v.add("# Priority order is DEBUG < INFO < WARN < ERROR < FATAL");
		v.add("#");
		v.add("# PatternLayout conversion characters:");
		v.add("#");
		v.add("# %c   Category of the logging event");
		v.add("# %C   Fully qualified class name of the caller");
		v.add("# %d   Date of the logging event  (example: %d{HH:mm:ss,SSS} )");
		v.add("# %F   File name where the logging request was issued (caution: extremely slow)");
		v.add("# %l   Location information of the caller (caution: extremely slow)");
		v.add("# %L   Line number from where the logging request was issued (caution: extremely slow)");
		v.add("# %m   Application-supplied message");
		v.add("# %M   Method name from where the logging request was issued (caution: extremely slow)");
		v.add("# %n   Line separator");
		v.add("# %p   Priority of the logging event");
		v.add("# %r   Number of milliseconds since the start of the application");
		v.add("# %t   Name of the thread that generated the logging event");
		v.add("# %x   Nested diagnotic context associated with the thread");
		v.add("# %%   A single percent sign");
		v.add("#");
		v.add("# Format modifiers examples:");
		v.add("#");
		v
				.add("# %20c     Left pad with spaces if category is less than 20 characters long");
		v
				.add("# %-20c    Right pad with spaces if category is less than 20 characters long");
		v
				.add("# %.30c    Truncate from the beginning if category is more than 30 chars long");
		v
				.add("# %20.30c  Left pad 20 chars + truncate from beginning if more than 30 chars");
		v
				.add("# %-20.30c Right pad 20 chars + truncate from beginning if more than 30 chars");
		v.add("#");
		v.add("# Examples:  \"%r [%t] %-5p %c %x - %m\"");
		v.add("#            \"%-6r [%15.15t] %-5p %30.30c %x - %m\"");
		v.add("#");
		return v;
	}

	/**
	 * 
	 * @return Vector
	 */
	public static Vector getFileHeader() {
		Vector v = new Vector();
		v.add("#####################################");
		v.add("# Technology & Research Dep.");
		v.add("# Log file configuration");
		v.add("#");
		v.add("# Example Corp (c) 2003, 2006");
		v.add("#");
		v.add("# This file contains configuration");
		v.add("# parameters for the log4j logger.");
		v.add("#");
		v.add("# Log Level = OFF, FATAL, ERROR, WARN, INFO, DEBUG, ALL");
		v.add("#");
		v
				.add("# Note : The 'File' must have only slashes '/' and never backslashes '\\'");
		v.add("#");
		v.add("#####################################");
		v.add("");
		v.add("log4j.rootLogger=OFF");
		v.add("");
		return v;
	}

	public static String getDefaultFilenameFileAppender() {
		return _sDefaultFilenameFileAppender;
	}

	public static void setDefaultFilenameFileAppender(
			String _sDefaultFilenameFileAppender) {
		CommonTrace._sDefaultFilenameFileAppender = _sDefaultFilenameFileAppender;
	}

	public static String getDefaultLoggerOption() {
		return _sDefaultLoggerOption;
	}

	public static void setDefaultLoggerOption(String _sDefaultLoggerOption) {
		CommonTrace._sDefaultLoggerOption = _sDefaultLoggerOption;
	}

	/**
	 * Registers or replaces an id; it only affects loadConfigurationFile calls made afterwards.
	 */
	public static void addAppender(String id, String type) {
		appenders.put(id, type);
	}

	private static final String FILE_CONFIG = "commonlog.properties";

	/**
	 * Name of the logger configured at class load and returned as COMMON.
	 */
	private static String catCOMON = new String("common");
	
	public static Logger COMMON;
	static {
		try {
			loadConfigurationFile(new String[] { catCOMON });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		COMMON = Logger.getLogger(catCOMON);
	}
	/**
	 * Filled on first use by loadConfigurationFile.
	 */
	static Class commonTraceClass;
	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError carrying it as cause, so callers
	 * need not handle a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}
}
