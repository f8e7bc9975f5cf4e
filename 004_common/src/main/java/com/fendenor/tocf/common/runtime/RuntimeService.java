package com.fendenor.tocf.common.runtime;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * RuntimeService :<li> exec external program<li> load shared library<li> check shared library status
 *
 */
public class RuntimeService {

	private static RuntimeService thisInstance;

	private static ClassLoader loader;

	private static Class loaderClass;

	private static Field nativeLibrariesField;

	private static Field systemLibrariesField;

	// not use
	private static Field nativeLibraryContextField;

	// contain obj: NativeLibrary
	private static Vector nativeLibs;

	// contain obj: NativeLibrary
	private static Vector sysLibs;

	/**
	 * Evaluated once when the class loads; any os.name containing "win" in any case counts as
	 * Windows.
	 */
	private static boolean isWindow = (System.getProperty("os.name").toLowerCase().indexOf(
			"win") > -1);

	/**
	* Test if platform is a Windows OS.<br>
	* 
	* @return true if the OS is a Windows, false otherwise.
	*/
	public static boolean isWindows() {
		return isWindow;
	}

	/**
	 * Execution of external command<br>
	 * sh -c [command] (Linux)<br>
	 * cmd.exe /c [command] (Windows)<br>
	 * 
	 * @param command -
	 *            command line to execute<br>
	 * @return BufferedReader<br>
	 * @exception Exception if execution of the command got into some potential error<br>
	 */
	public static BufferedReader exec(String command) throws Exception {

		Runtime runtime = Runtime.getRuntime();

		// The whole command goes to the shell as one argument, so pipes, redirection and quoting
		// inside it are parsed by sh or cmd.exe.
		String cmdarray[] = new String[3];

		if (isWindow) {

			cmdarray[0] = "cmd.exe";
			cmdarray[1] = "/c";

		} else {

			cmdarray[0] = "sh";
			cmdarray[1] = "-c";
		}

		cmdarray[2] = command;
		Process process = runtime.exec(cmdarray);

		// the error stream is collected in the background so the process never blocks on it
		final InputStream errStream = process.getErrorStream();
		final ByteArrayOutputStream errBuffer = new ByteArrayOutputStream();
		Thread errDrainer = new Thread() {
			public void run() {
				byte[] buf = new byte[4096];
				int n;
				try {
					while ((n = errStream.read(buf)) != -1) {
						errBuffer.write(buf, 0, n);
					}
				} catch (IOException ex) {
					// stream closed; keep what was read
				}
			}
		};
		errDrainer.setDaemon(true);
		errDrainer.start();

		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

		// peek at the output stream without losing its first character
		reader.mark(1);
		// Blocks until the process writes a character or closes standard output. When it writes
		// nothing there, the error stream is returned instead, so the caller gets one stream or
		// the other, never both.
		if (reader.read() != -1) {

			// output stream
			reader.reset();

		} else {

			// error stream
			errDrainer.join();
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errBuffer.toByteArray())));

		}

		return reader;
	}

	/**
	 * Loading shared library for current JVM
	 * 
	 * @param fileName -
	 *            name of the shared library<br>
	 * @exception Exception if loading of the shared has some potential error<br>
	 */
	public static void loadLibrary(String fileName) throws Exception {

		// Matching uses the platform file name of the library, so "foo" is looked up as
		// "libfoo.so" and is not taken as loaded when only "libfoobar.so" is present.
		if (!isLibraryLoaded(System.mapLibraryName(fileName))) {

			System.loadLibrary(fileName);
		}
	}

	/**
	 * check if the library has been load in the current classloader
	 * 
	 * @param fileName -
	 *            name of the shared library<br>
	 * @return true if the library has been loaded, false if not loaded<br>
	 * @exception Exception if checking of the shared library has some potential error<br>
	 */
	public static boolean isLibraryLoaded(String fileName) throws Exception {

		findLoader();
		return isNativeLibraryLoaded(fileName) || isSystemLibraryLoaded(fileName);
	}

	/**
	 * print loaded library for current JVM
	 * 
	 * @exception Exception if showing load shared library has some potential error<br>
	 */
	public static void showLibraryLoaded() throws Exception {

	   loadNativeLibs();
	     loadSystemLibs();
		System.out.println("System Libraries:");
		for (int i = 0; i < sysLibs.size(); i++) {
			System.out.println("\t" + getLibName(sysLibs.elementAt(i)));
		}
		System.out.println("Native Libraries:");
		for (int i = 0; i < nativeLibs.size(); i++) {
			System.out.println("\t" + getLibName(nativeLibs.elementAt(i)));
		}
		System.out.println();
	}

	private static RuntimeService getInstance() {

		if (thisInstance == null) {

			thisInstance = new RuntimeService();
		}
		return thisInstance;
	}

	private static void findLoader() throws Exception {

		if (loader != null) {
			return;
		}

		try {
			// The loader is resolved once and cached; every later call reuses it.
			loader = getInstance().getClass().getClassLoader();
			loaderClass = loader.getClass();

			// Walks up to java.lang.ClassLoader because the library vectors are declared there,
			// and getDeclaredFields does not return inherited fields.
			while (!loaderClass.getName().equals("java.lang.ClassLoader")) {
				loaderClass = loaderClass.getSuperclass();
			}
		} catch (Exception ex) {

			// Cleared so the next call retries from scratch.
			loader = null;
			throw ex;
		}
	}

	private static boolean isSystemLibraryLoaded(String libName) throws Exception {

		loadSystemLibs();

		for (int i = 0; i < sysLibs.size(); i++) {

			if (isLibLoaded(sysLibs.elementAt(i), libName)) {

				return true;
			}
		}
		return false;
	}

	private static boolean isNativeLibraryLoaded(String libName) throws Exception {

		loadNativeLibs();

		for (int i = 0; i < nativeLibs.size(); i++) {

			if (isLibLoaded(nativeLibs.elementAt(i), libName)) {

				return true;
			}
		}
		return false;
	}

	private static boolean isLibLoaded(Object libObj, String libName) throws Exception {

		String fullName = getLibName(libObj);
		File file = new File(fullName);
		String name = file.getName();

		// Only the file name part is tested; the directory of the loaded library is ignored.
		return (name.indexOf(libName) != -1);
	}

	private static String getLibName(Object libObj) throws Exception {

		// Takes the first declared field named "name"; returns "" when there is none, which
		// matches only an empty libName.
		Field[] fields = libObj.getClass().getDeclaredFields();
		String fullName = "";

		for (int i = 0; i < fields.length; i++) {

			// privilege: AccessibleObject.setAccessible()
			Field tempField = fields[i];
			tempField.setAccessible(true);
			String fname = tempField.getName();

			if (fname.equals("name")) {

				fullName = (String) tempField.get(libObj);
				break;
			}

		}
		return fullName;
	}

	private static void loadSystemLibs() throws Exception {

		findLibFields();
		// Re-read on every call so libraries loaded since the last call are seen.
		sysLibs = (Vector) systemLibrariesField.get(loader);

	}

	private static void loadNativeLibs() throws Exception {

		findLibFields();
		nativeLibs = (Vector) nativeLibrariesField.get(loader);
	}

	private static void findLibFields() throws Exception {

		if (nativeLibrariesField != null && systemLibrariesField != null
				&& nativeLibraryContextField != null) {
			// find already
			return;
		}

		findLoader();
		Field[] fields = loaderClass.getDeclaredFields();

		for (int i = 0; i < fields.length; i++) {

			String fieldInfo = fields[i].toString();

			// Matched on Field.toString(); "systemNativeLibraries" has a capital N, so it never
			// matches "nativeLibraries" and the two fields stay apart.
			if (fieldInfo.indexOf("nativeLibraries") != -1) {

				nativeLibrariesField = fields[i];
				nativeLibrariesField.setAccessible(true);
			}

			if (fieldInfo.indexOf("systemNativeLibraries") != -1) {

				systemLibrariesField = fields[i];
				systemLibrariesField.setAccessible(true);
			}
		}
	}
}
