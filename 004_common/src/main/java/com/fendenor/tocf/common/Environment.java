package com.fendenor.tocf.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Vector;

/** 
 * Environment class provides a default environment for the FlowEngine to load configuration files and perform actions.
 * <p>
 * This class checks and returns the following:
 *
 * <pre>
 * 1. Current Directory (from where the system is called)
 * 2. TOCF Directory - used to define the path of other folders and files
 * 3. Configuration Directory
 * 4. Configuration File for FlowEngine
 * 5. OFSML Shema File
 * 6. Directory for log files
 * </pre>
 *
 * It is important that you ensure the correctness of the data from the environment variables. <br>
 * The following variables are used: <code>
 * 
 * <pre>
 * conf.file
 * tc.home
 * </pre>
 */
public final class Environment
{

	/**
	 * Name of the <code>log.directory</code> system property.
	 */
	public static String LOG_PATH_PROPERTY_KEY = "log.directory";

	/**
	 * Name of the <code>conf.dir</code> system property.
	 */
	public static String CONFIG_PATH_PROPERTY_KEY = "conf.dir";

	/**
	 * Name of the <code>conf.file</code> system property.
	 */
	public static String CONFIG_FILE_PROPERTY_KEY = "conf.file";

	/**
	 * Link to TCServer Administrator. Name of the <code>admin.link</code> system property.
	 */
	public static String ADMIN_LINK_PROPERTY_KEY = "admin.link";

	/**
	 * Directory for images storage. Name of the <code>image.dir</code> system property.
	 */
	public static String IMAGE_PATH_PROPERTY_KEY = "image.dir";

	/**
	 * Directory for messbnd location. Used to get all messages from MESSBND file. Name of the <code>messbnd.dir</code> system property.
	 */
	public static String MESSBND_PATH_PROPERTY_KEY = "messbnd.dir";

	/**
	 * Used for TCClient logging. Shall be <code>tcclientlog.properties</code>.
	 */
	public static String TRACING_PROPERTIES = "tcclientlog.properties";

	/**
	 * Filename to TCClient configuration. Shall be <code>common.xml</code>.
	 */
	public static String COMMON_CONFIG_FILE = "common.xml";

	/**
	 * Operating System file separator. This defines the string to separate the name of the directory or file
	 * belonging to a path.
	 */
	public static final String sFILESEP = System.getProperty("file.separator");

	/**
	 * CFG file location. Extracted from the conf.file system property.
	 */
	public static String CONFFILE = System.getProperty(CONFIG_FILE_PROPERTY_KEY);
	/**
	 * Used to assess if an environment variable has been set for the server configuration.
 	 * <ul>
 	 * <li> env.variable not set -- used default filename tcserver.xml in "conf"."foldername TCserver".
	 * <li> env.variable set -- used environment value.
	 * </ul>
	 */
	public static String SERVERCONFFILE = CONFFILE;
	/**
	 * Used for Admin link location. Extracted from the admin.link system property.
	 */
	public static String ADMINLINK = System.getProperty(ADMIN_LINK_PROPERTY_KEY);

	/** Used to store the configuration path. */
	public static String CONFDIRECTORY = null;
	/** Used to store the security path. */
	public static String SECURITYDIRECTORY = null;
	/**
	 * Used to store the OFSML schema file.
	 */
	public static String OFSMLSHEMAFILE = System.getProperty("ofsml.shema.file");
	/** Used to store the TOCF path. */
	public static String TC_HOME = null;
	/**
	 * Used to store the log path.
	 */
	public static String LOGDIRECTORY = System.getProperty(LOG_PATH_PROPERTY_KEY);
   
	public static final int READ = 0;
	public static final int WRITE = 1;

	/**
	 * Initialise the fields when the class is loaded.
	 */
	static
	{
		try
		{
			initialize();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure here fails class initialisation, so every later use of Environment in this
			// JVM fails as well.
			throw new RuntimeException(e.getMessage());
		}
	}

	private static void initialize() throws Exception
	{
		// TC_HOME must be set first because every path below is built from it. It ends with a
		// separator, so "/opt/tc/" gives "/opt/tc/conf/".
		TC_HOME = getHomeDirectory();
		CONFDIRECTORY = TC_HOME + "conf" + sFILESEP;
		SECURITYDIRECTORY = TC_HOME + "lib" + sFILESEP + "security" + sFILESEP;

		// This runs before getConfFile, so both start from the raw conf.file property. It also
		// resolves ADMINLINK.
		SERVERCONFFILE = getServerConfFile();
		CONFFILE = getConfFile();
		// ofsml.shema.file is taken as a bare name under TC_HOME/ofsml/xsd, giving
		// "/opt/tc/ofsml/xsd/ofsml12.xsd" by default.
		OFSMLSHEMAFILE = TC_HOME + "ofsml" + sFILESEP + "xsd" + sFILESEP + getOFSMLShemaFile();
		LOGDIRECTORY = getLogDirectory();
	}

	/**
	 * New Environment object.
	 */
	private Environment()
	{
	}

	// ------------------------------------------------------------------------
	// private method used internally
	// ------------------------------------------------------------------------
	private static String formatDir(String dir)
	{
		String formatedDir = null;

		// set the file separator to the valid os separator char
		char sep = sFILESEP.charAt(0);

		// Both slash kinds become the platform separator, and a trailing separator is added.
		formatedDir = dir.replace('/', sep);
		formatedDir = formatedDir.replace('\\', sep);

		if (!formatedDir.endsWith(sFILESEP))
		{
			formatedDir = formatedDir + sFILESEP;
		}

		// keep original value just in case of error
		String origValue = formatedDir;
		int iStartIndex = 0;
		int iParentIndex = -1;

		try
		{
			// work out ".." string in path
			iStartIndex = formatedDir.indexOf("..");
			while (iStartIndex >= 0)
			{
				// For example, "/a/b/../c/" has ".." at 5 and the separator before "b" at 2,
				// giving "/a/" + "c/" = "/a/c/". A ".." at index 0 makes substring throw, and the
				// catch keeps the value from before this loop.
				iParentIndex = formatedDir.substring(0, iStartIndex - 1).lastIndexOf(sFILESEP);
				if (iParentIndex >= 0)
				{
					formatedDir = formatedDir.substring(0, iParentIndex + 1)
							+ formatedDir.substring(iStartIndex + 3);
					iStartIndex = formatedDir.indexOf("..");
				}
				else if (iStartIndex >= 0)
				{
					// no parent directory: skip this occurrence
					iStartIndex = formatedDir.indexOf("..", iStartIndex + 3);
				}
			}
		}
		catch (Exception e)
		{
			// when exception is thrown, keep the value before the ".." processing
			formatedDir = origValue;
		}

		return (formatedDir);
	}

	/**
	 * private method to get and set CONFFILE (cfg file) loaded.
	 */
	private static String getConfFile()
	{
		String confFile;

		// the cfg file is not define (null) so default is 'channels.xml'
		if (CONFFILE == null)
		{
			return "channels.xml";
		}

		// set the file separator to the valid os separator char
		char sep = sFILESEP.charAt(0);

		// the value shall not have "/" "\" they shall be replace by by "sFILESEP"
		confFile = CONFFILE.replace('/', sep);
		confFile = confFile.replace('\\', sep);

		// file name without any path
		if (confFile.indexOf(sFILESEP) == -1)
		{
			return (confFile);
		}

		return (confFile);
	}

	/**
	 * get name factory environment variable used in FlowEngine.
	 * 
	 * @return The name of the factory or ""
	 */
	private static String getName()
	{
		// get factory name
		String sName = System.getProperty("name");

		// get name in reserved word and replace it in the path
		if (sName != null && !sName.equals(""))
		{
			// A non-empty name property becomes a prefix, so "X" gives "X_tcserver.xml" and
			// "X_log".
			sName = sName + "_";
		}
		else
		{
			sName = "";
		}

		return sName;
	}

	/**
	 * private method to get and set SERVERCONFFILE (tcserver.xml file) loaded.
	 */
	private static String getServerConfFile()
	{
		String serverConfFile = null;
		String confFile = null;
		String adminLink = null;

		// get the factory name - pick it up from property name or "" value
		String sName = getName();

		// SERVERCONFFILE starts as the conf.file property, so a set conf.file is also used as the
		// server configuration file.
		if (SERVERCONFFILE == null)
		{
			// CONFDIRECTORY already ends with a separator, so the default reads like
			// "/opt/tc/conf//TCServer/tcserver.xml".
			serverConfFile = CONFDIRECTORY + sFILESEP + "TCServer" + sFILESEP + sName
					+ "tcserver.xml";
		}
		else
		{
			serverConfFile = SERVERCONFFILE;
		}

		if (ADMINLINK == null)
		{
			adminLink = CONFDIRECTORY + sFILESEP + "TCServer" + sFILESEP + sName
					+ "admin.link";
		}
		else
		{
			adminLink = ADMINLINK;
		}

		// set the file separator to the valid os separator char
		char sep = sFILESEP.charAt(0);

		// the value shall not have "/" "\" they shall be replace by by "sFILESEP"
		serverConfFile = serverConfFile.replace('/', sep);
		serverConfFile = serverConfFile.replace('\\', sep);

		adminLink = adminLink.replace('/', sep);
		adminLink = adminLink.replace('\\', sep);
		// As a side effect, ADMINLINK is replaced with the normalised value, whether it came from
		// the default or the property.
		ADMINLINK = adminLink;

		// get the cfg file
		confFile = serverConfFile;

		return (confFile);
	}

	/** get and set OFSMLSHEMAFILE (ofsml shema file). */
	private static String getOFSMLShemaFile()
	{
		// property not set use default  value
		if (OFSMLSHEMAFILE == null)
		{
			OFSMLSHEMAFILE = "ofsml12.xsd"; // if not define, then used the recommendation one
		}
		return (OFSMLSHEMAFILE);
	}

	/** get and set TC_HOME (TOCF home directory). */
	private static String getHomeDirectory() throws Exception
	{
		// Only the first call reads the properties, and tc.home takes precedence over
		// fendenor.home.
		if (TC_HOME == null)
		{

			// true when only the deprecated property is used
			boolean isDeprecatedHome = false;

			TC_HOME = System.getProperty("tc.home");
			if (TC_HOME == null)
			{
				isDeprecatedHome = true;
				TC_HOME = System.getProperty("fendenor.home");
			}

			// property not set use current directory
			if (TC_HOME == null)
			{
				// With neither property set, this falls back to the directory the classes were
				// loaded from. Whatever the source, formatDir then adds a trailing separator.
				TC_HOME = getCurrentDirectory();
			}
			else if (isDeprecatedHome)
			{
				System.out.println("fendenor.home is depreciated. You should use 'tc.home' in place.");
			}

			// set the file separator to the valid os separator char
			TC_HOME = formatDir(TC_HOME);
		}

		return (TC_HOME);

	}

	/**
	 * Return the current directory or more precisely, the directory from where
	 * Flowengine has been called from.
	 */
	public static String getCurrentDirectory()
	{
		// get current class
		Class cls = (new Environment()).getClass();

		// get class name
		String clsName = cls.getName();

		// get class name by removing package name
		int pos = clsName.lastIndexOf(".");
		if (pos > -1)
		{
			clsName = clsName.substring(pos + 1);
		}

		// get URL
		URL url = cls.getResource(clsName + ".class");

		// transform URL to String
		String currentDirectory = url.getFile();

		// remove the entry inside the jar
		int pos1 = currentDirectory.indexOf("!");
		if (pos1 > -1)
		{
			// For a class in a jar, url.getFile() looks like "file:/opt/tc/lib/app.jar!/com/...";
			// the part from "!" on is the entry inside the jar.
			currentDirectory = currentDirectory.substring(0, pos1);
		}

		// remove jar name
		pos = currentDirectory.lastIndexOf("/");
		if (pos > -1)
		{
			currentDirectory = currentDirectory.substring(0, pos + 1);
		}
		
		// remove lib
		if (currentDirectory.endsWith("/lib/"))
		{
			// This drops "lib/" but keeps the slash before it, so "/opt/tc/lib/" becomes
			// "/opt/tc/". Outside a jar, the result is the class's package directory.
			currentDirectory = currentDirectory.substring(0, currentDirectory.length()-4);
		}

		// remove protocol
		if (currentDirectory.startsWith("file:"))
		{
			currentDirectory = currentDirectory.substring(5);
		}
		// replace "%20" with space
		try
		{
			URL tmp = new URL("file://" + currentDirectory);
			// URLDecoder.decode also turns "+" into a space. If this fails, the path is returned
			// undecoded.
			currentDirectory = java.net.URLDecoder.decode(tmp.getPath());
		}
		catch (Exception e)
		{
			// Do nothing
		}
		return currentDirectory;
	}

	/** get and set LOGDIRECTORY (path to log folder). */
	private static String getLogDirectory()
	{
		// get factory name
		String sName = getName();

		// property not set use default  value
		if (LOGDIRECTORY == null)
		{
			// log.directory is used exactly as given; only the default is built here, for example
			// "/opt/tc/X_log/".
			LOGDIRECTORY = TC_HOME + sName + "log" + sFILESEP;
		}
		return (LOGDIRECTORY);
	}

	// ------------------------------------------------------------------------
	// public entries
	// ------------------------------------------------------------------------
	// check a directory with read or write access
	public static void checkFile(String pFileName, int pOption) throws FileNotFoundException
	{
		if ((pOption != Environment.READ) && (pOption != Environment.WRITE))
		{
			throw new IllegalArgumentException("Internal error : mode must be READ or WRITE");
		}

		File file = new File(pFileName);
		if (!file.exists())
		{
			throw new FileNotFoundException(pFileName + " does not exist");
		}

		// Only a directory passes. READ checks readability, and WRITE checks readability and
		// writability.
		if (!file.isDirectory())
		{
			throw new FileNotFoundException(pFileName + " is not a directory");
		}

		if (!file.canRead())
		{
			throw new FileNotFoundException(pFileName + " cannot be read");
		}

		if ((pOption == Environment.WRITE) && (!file.canWrite()))
		{
			throw new FileNotFoundException(pFileName + " cannot be written");
		}

	}

	/** Method to set fendenor home directory from cfg file */
	public static void setTCHOMEFromCfg(String confPath)
	{
		// The separator stays "/" unless the first word of os.name is windows, in any case.
		String fileSep = "/";
		Vector vPath = new Vector();
		Vector vOs = new Vector();

		// got the conf path
		if (!confPath.equals(""))
		{
			// get os type
			String os = System.getProperty("os.name");
			vOs = Util.splitV(os, " ");
			if (vOs.size() >= 1)
			{
				if (vOs.elementAt(0).toString().equalsIgnoreCase(("windows")))
				{
					fileSep = "\\";
				}
			}

			//coming from a conf directory
			vPath = Util.splitV(confPath, fileSep);

			// look for the home directory two then three levels above
			if (!setTCHOMEDir(vPath, fileSep, 2))
			{
				// The path with its last two elements removed is accepted if it holds an ext
				// directory; otherwise three elements are removed and tried.
				setTCHOMEDir(vPath, fileSep, 3);
			}
		} // End if
	} // End setTCHOMEFromCfg()

	private static boolean setTCHOMEDir(Vector vPath, String fileSep, int iSubtract)
	{
		boolean bFound = false;
		int i = 0;
		String sPath = "";

		try
		{
			int iLength = vPath.size();

			// The path needs more elements than iSubtract, otherwise there is no candidate and the
			// result is false.
			if ((iLength - iSubtract) > 0)
			{
				for (i = 0; i < iLength - iSubtract; i++)
				{
					sPath = sPath + vPath.elementAt(i).toString() + fileSep;
				}

				if (sPath.length() >= 1)
				{
					// This drops the trailing separator added by the loop.
					sPath = sPath.substring(0, sPath.length() - 1);

					// test if ext directory exists
					File file = new File(sPath);

					if (file.isDirectory())
					{
						// listFiles returns null when the directory can't be listed. The resulting
						// NullPointerException, like any other failure, ends in false.
						File[] fileChain = file.listFiles();

						if (fileChain.length > 0)
						{
							for (i = 0; i < fileChain.length; i++)
							{

								String st = fileChain[i].getName();
								if (st.equalsIgnoreCase("ext") && fileChain[i].isDirectory())
								{
									bFound = true;
									// set TChome
									setTCHOME(sPath);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			bFound = false;
		}

		return (bFound);
	} // setTCHOMEDir()

	public static void setTCHOME(String tcHome)
	{
		// Remove the last "/" or "\" if existing
		if (!tcHome.equals(""))
		{
			// An empty value leaves TC_HOME unchanged.
			char lastCar = tcHome.charAt(tcHome.length() - 1);
			if (lastCar == '/' || lastCar == '\\')
			{
				tcHome = tcHome.substring(0, tcHome.length() - 1);
			}

			// Only one trailing separator is removed, so TC_HOME is kept without one here, unlike
			// the value formatDir gives. CONFDIRECTORY, LOGDIRECTORY and the other derived paths
			// are not rebuilt.
			TC_HOME = tcHome;
			System.out.println("TC_HOME = " + tcHome);
		}
	}

}
