package com.fendenor.tocf.common.property;

import com.fendenor.tocf.common.runtime.RuntimeService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

	/**
	 * Provides features for configuring the environment including variables and properties.<br /><br />
	 * Has methods for listing all/getting/setting:<br />
	 * &nbsp;&nbsp;&nbsp;&nbsp;local variables that use Java's properties,<br />
	 * &nbsp;&nbsp;&nbsp;&nbsp;native Environment variables,<br />
	 * &nbsp;&nbsp;&nbsp;&nbsp;settings that are stored in a simple settings file,<br />
	 * &nbsp;&nbsp;&nbsp;&nbsp;utility methods that do not fit into any of the above.<br />
	 */
public class PropertyService {

	/**
	 * Used when converting between Vector and String, the character separating the elements in the String representation.
	 * String representation is a String with comma separated entries.
	 */
	public static final String VECTOR_SEPARATOR = ",";

	// ************************************************************************************************************* //
	// *************	ENVIRONMENT VARIABLES																*************	 //
	// ************************************************************************************************************* //

	/**
	 * Returns the value of a system environment variable as a String.
	 *
	 * @param pName			The name of the environment variable.
	 * @return				The value of the environment variable.
	 * @throws Exception	{@link #getEnvs()}
	 *
	 */
	public static String getEnv(String pName) throws Exception {
		// Names are upper-cased here and in getEnvs, so lookups ignore case. A missing variable
		// yields "" rather than null.
		String value = (String)getEnvs().get(pName.toUpperCase());
		if (value == null) value = "";
		return value;
	}
	/**
	 * Returns the value of a system environment variable as a String.
	 *
	 * @param pName			The name of the environment variable.
	 * @param pDefault		The value to return if the operation fails.
	 * @return				The value of the environment variable.
	 *
	 */
	public static String getEnv(String pName, String pDefault) {
		try {
			String value = (String)getEnvs().get(pName.toUpperCase());
			if (value == null) value = pDefault;
			return value;
		}
		catch (Exception e) {
			return pDefault;
		}
	}
	/**
	 * Returns the system variables as a Properties.
	 *
	 * @return				System variable name-value pairs.
	 * @throws Exception	If the "set" command cannot be run or its output cannot be read.
	 *
	 */
	public static Properties getEnvs() throws Exception {
		String name;
		String value;
		int position = -1;
		Properties envProperties = new Properties();
		// Each call runs the external "set" command again, so every single-variable lookup pays
		// for a full process launch.
		BufferedReader reader = RuntimeService.exec("set"); //  <-- This statement throws an exception if it does not get the reader.
		String line = null;
		String envName = null;
		String envValue = null;
		while ((line = reader.readLine()) != null) { // <-- This statement throws an exception if it fails to read the line
			// Only lines with at least one character before the first '=' are kept. The value is
			// everything after that '=', so "A=b=c" gives key "A" and value "b=c".
			if ((position = line.indexOf('=')) > 0) {
				name = line.substring(0, position).toUpperCase();
				value = line.substring(position+1);
				// A later line with the same upper-cased name overwrites an earlier one.
				envProperties.put(name, value);
			}
		}
		reader.close();
		return envProperties;
	}

	// ************************************************************************************************************* //
	// *************	JAVA PROPERTIES																		*************
	// ************************************************************************************************************* //

	/**
	 * Returns the value of a Java property as a String.
	 *
	 * @param pName			The name of the Java property.
	 * @return				The value of the Java property
	 *
	 */
	public static String getProperty(String pName) {
		// Returns null when the property is absent.
		return System.getProperty(pName);
	}
	/**
	 * Returns the value of a Java property as a String.
	 *
	 * @param pName			The name of the Java property.
	 * @param pDefault		The value to return if Java property does not exist.
	 * @return				The value of the Java property
	 *
	 */
	public static String getProperty(String pName, String pDefault) {
		try {
			String value = System.getProperty(pName);
			if (value == null) value = pDefault;
			return value;
		}
		catch (Exception e) {
			return pDefault;
		}
	}
	/**
	 * Sets the value of a Java property as a String.<br><br>
	 *
	 * @param pName			The name of the Java property.
	 * @param pValue		The value to set the Java property to.
	 *
	 */
	public static void setProperty(String pName, String pValue) {
		System.setProperty(pName, pValue);
	}

	// ************************************************************************************************************* //
	// *************	Shared File of Settings																*************
	// ************************************************************************************************************* //

	/**
	 * Returns the value of a key as a String.
	 *
	 * @param pKey				The name of the key.
	 * @param pPropertyFile		The path and name of the shared file containing the setting.
	 * @return					The value of the key, or null if it does not exist.
	 * @throws Exception		{@link #getSettings(String)}
	 *
	 */
	public static String getSetting(String pKey, String pPropertyFile) throws Exception {
		// Returns null when the key is absent. Keys here are matched case-sensitively, unlike in
		// setSetting.
		return (String)getSettings(pPropertyFile).get(pKey);
	}
	/**
	 * Returns the value of a key as a String.
	 *
	 * @param pKey				The name of the key.
	 * @param pPropertyFile		The path and name of the shared file containing the setting.
	 * @param pDefault			The value to return if the key does not exist or the operation fails.
	 * @return					The value of the key.
	 *
	 */
	public static String getSetting(String pKey, String pPropertyFile, String pDefault) {
		try {
			String value = (String)getSettings(pPropertyFile).get(pKey);
			if (value == null) value = pDefault;
			return value;
		}
		catch (Exception e) {
			return pDefault;
		}
	}
	/**
	 * Returns the settings as a Properties.
	 *
	 * @param pPropertyFile		The path and name of the settings file.
	 * @return					Setting name-value pairs.
	 * @throws Exception		If the file cannot be opened or read.
	 *
	 */
	public static Properties getSettings(String pPropertyFile) throws Exception {
		Properties properties = new Properties();
		File file = new File(pPropertyFile);
		// The whole file is re-read on every call, and nothing is cached.
		FileInputStream fileInputStream = new FileInputStream(file); 		// <-- This statement throws an exception if it fails to open the stream
		properties.load(fileInputStream); 						// <-- This statement throws an exception if it fails to read the stream
		fileInputStream.close();
		return properties;
	}

	/**
	 * Clears the value of a key in the settings file and saves the change.
	 *
	 * @param pName				Name of the setting key.
	 * @throws Exception
	 *
	 */
	public static void removeSetting(String pName, String pPropertyFile) throws Exception {
		// The key line stays in the file with an empty value, written as "name=", so getSetting
		// then returns "" rather than null.
		setSetting(pName, null, pPropertyFile);
	}
	/**
	 * Sets a key/value pair in the settings file and saves the change.
	 * If the key already exists in the file the new value replaces the old one.
	 * If the key does not exist in the file the file is left unchanged.
	 *
	 * @param pName				Name of the setting key.
	 * @param pValue			New value of the key.
	 * @throws Exception		If the file cannot be read or written.
	 *
	 */
	public static void setSetting(String pName, String pValue, String pPropertyFile) throws Exception {
		String path = pPropertyFile;
		BufferedReader reader = new BufferedReader(new FileReader(path));
		BufferedWriter writer = new BufferedWriter(new FileWriter(path + ".temp"));
		String line = "";
		String setting = "";
		String key = "";
		int position = -1;
		boolean updated;

		// Every line is rewritten with CRLF endings, so the file is rewritten even when no key
		// matches.
		try {
		while ((line = reader.readLine()) != null) {
			updated = false;
			// The key is the raw text before the first '=', compared ignoring case with no
			// trimming, so "name =x" does not match "name". Every matching line is replaced,
			// including duplicates.
			if ((position = line.indexOf('=') ) > 0) {
				key = line.substring(0, position);
				if (key.equalsIgnoreCase(pName)) {
					setting = key + "=" + pValue;
					updated = true;
				}
			}

			if (updated) {
				// A null value is written as an empty value, never as the text "null".
				if (pValue == null)
					writer.write(key + "=" + "\r\n");
				else
					writer.write(setting + "\r\n");
			}
			else writer.write(line + "\r\n");
		}
		} finally {
			reader.close();
			writer.close();
		}

		File f1 = new File(path);
		File f2 = new File(path + ".temp");
		// The original is deleted before the rename because File.renameTo onto an existing file
		// fails on some platforms. The return values of both calls are not checked.
		f1.delete();
		f2.renameTo(new File(path));
	}

	// ************************************************************************************************************* //
	// *************	Utility methods																		*************
	// ************************************************************************************************************* //

	public static Vector stringToVector(String pStringRepresentation) {
		Vector returnValue = null;
		StringTokenizer tokenizer = null;

		if (pStringRepresentation != null)
		{
			// A null input returns null, while "" returns an empty Vector. Empty tokens are
			// skipped and spaces are kept, so "a,,b" gives [a, b] and "a, b" gives ["a", " b"].
			returnValue = new Vector();
			tokenizer = new StringTokenizer(pStringRepresentation, VECTOR_SEPARATOR);
			while (tokenizer.hasMoreTokens()) returnValue.addElement(tokenizer.nextToken());
		}

		return returnValue;
	}
}
