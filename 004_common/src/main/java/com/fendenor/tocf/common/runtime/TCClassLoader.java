package com.fendenor.tocf.common.runtime;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.ExtendedCategory;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * TCClassLoader : Load classes and resources of TCServer or it's component by the URLClassLoader. An
 * instance of URLClassLoader, plugged in this classloader, is the container of all classes.<p>
 * 
 */
public class TCClassLoader extends ClassLoader {

    /**
     * One URLClassLoader shared by every TCClassLoader instance; the first successful
     * LoadClassList call fixes its contents.
     */
    private static URLClassLoader loader;

    public TCClassLoader(ExtendedCategory category) {
        super();
        // All public constructors only fill the shared static loader, so a later instance built
        // with another path changes nothing once it is set.
        LoadClassList(Environment.TC_HOME + Environment.sFILESEP + "ext", "", category.getLogger());
    }

    /**
     * Expected location <home>\\ext\\...\\*.jar (flat only)
     * 
     * @param log
     *            logger used while loading
     */
    public TCClassLoader(Logger log) {
        super();
        LoadClassList(Environment.TC_HOME + Environment.sFILESEP + "ext", "", log);
    }

    /**
     * Expected location <spathProject>\\...\\*.jar (flat only)
     * 
     * @param spathProject
     *            location of the classes to load
     * @param category
     *            category for the project
     */
    public TCClassLoader(String spathProject, ExtendedCategory category) {
        super();
        LoadClassList(spathProject, "", category.getLogger());
    }

    /**
     * Constructor for local use in LoadClassList
     */
    private TCClassLoader() {
        // Used only to reach the class loader that loaded this class.
        super();
    }

    /** Initialize loader with all jars of the sPath directory.
     * @param sPath2
     *            Example: \ExtrenalClasses , <home>\ExtrenalClasses
     * @param sPath
     *            Example "": <home>
     * @param log
     *            logger used while loading
     */
    public static void LoadClassList(String sPath2, String sPath, Logger log) {

        LoadClassList(sPath2, sPath, false, log);

    }

    public static void LoadClassList(String sPath2, String sPath, boolean bKeepExisting, Logger log) {

        // Later calls return here even when they pass a different path.
        if (loader != null) {
            return; // Only one instance
        }

        log.debug("Load class from : " + sPath2 + " " + sPath);

        // With dev.env set, loader stays null and every override falls back to super, so the
        // property has to stay set for the life of the process.
        if (System.getProperty("dev.env") != null) {
            return;
        }

        // The two parts are joined with no separator, e.g. "<home>/ext" + "" gives "<home>/ext".
        File oFile = new File(sPath2 + sPath);
        URL[] urlList = new URL[0];

        log.debug("SystemClassLoader" + ClassLoader.getSystemClassLoader());
        log.debug("ClassLoader" + new TCClassLoader().getClass().getClassLoader());
        if (ClassLoader.getSystemClassLoader().equals(new TCClassLoader().getClass().getClassLoader())) {
            log.debug("System classloader different of class classloader");
        }
        // The parent is the loader of this class, not necessarily the system class loader.
        ClassLoader parentLoader = new TCClassLoader().getClass().getClassLoader();

        if (oFile.isDirectory()) {
            Vector urlVector = loadDirectory(oFile, bKeepExisting, log);

            if (urlVector.size() > 0) {

                try {

                    urlList = new URL[urlVector.size()];

                    for (int i = 0; i < urlVector.size(); i++) {
                        urlList[i] = (URL) urlVector.elementAt(i);
                    }

                } catch (Exception e) {
                    urlList = new URL[0];
                    log.error("LoadClassList : Exception catched :", e);
                }

            }
        } else if (oFile.isFile()) {
            try {
                // A single file becomes the whole classpath of the new loader.
                urlList = new URL[] { new URL("file:" + oFile.getAbsolutePath()) };
            } catch (MalformedURLException e) {
                log.error(e.getMessage());
            }
            log.debug("The URL file:" + oFile.getAbsolutePath() + "has been added in the classpath");
        }

        if (urlList.length == 0) {
            log.info("No class to load from : " + sPath2 + " " + sPath);
        }
        // An empty URLClassLoader delegates everything to the parent, which need not be a
        // URLClassLoader (the application class loader is none since Java 9).
        loader = new URLClassLoader(urlList, parentLoader);
    }

    /**
     * @see java.lang.ClassLoader#getResource(java.lang.String)
     * @param name
     *            of the resource
     * @return Find the resource with the given name. A resource is some data (images, audio, text,
     *         etc) that can be accessed by class code in a way that is independent of the location of
     *         the code.
     */
    @Override
    public URL getResource(String name) {

        if (System.getProperty("dev.env") != null) {
            return super.getResource(name);
        }

        return loader.getResource(name);
    }

    /**
     * @see java.lang.ClassLoader#getResourceAsStream(java.lang.String)
     * @param name of the resource
     * @return the stream from resource;
     */
    @Override
    public InputStream getResourceAsStream(String name) {

        if (System.getProperty("dev.env") != null) {
            return super.getResourceAsStream(name);
        }

        return loader.getResourceAsStream(name);
    }

    /**
     * Load a class through the plugged URLClassLoader.
     * 
     * @param name
     *            of the class
     * @return a Class.
     */
    public synchronized Class loadClass(String name) throws ClassNotFoundException {

        if (System.getProperty("dev.env") != null) {
            return super.loadClass(name, false);
        }

        return loadClass(name, false);
    }

    public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {

        if (System.getProperty("dev.env") != null) {
            return super.loadClass(name, resolve);
        }

        // Every lookup goes to the shared loader; the resolve flag is not passed on.
        return loader.loadClass(name);
    }

    private static Vector loadDirectory(File oDir, boolean bKeepExisting, Logger log) {

        Vector urlList = new Vector();
        Vector dirList = new Vector();
        Vector nextList = new Vector();

        // With bKeepExisting false only the top directory is read: for ext/a.jar and ext/sub/b.jar
        // only a.jar is added. With true every level below is read, one level per pass.
        boolean bDeepLoop = true;

        try {

            dirList.addElement(oDir);

            while (dirList.size() > 0 && bDeepLoop) {

                for (int i = 0; i < dirList.size(); i++) {
                    try {
                        File oNextDir = (File) dirList.elementAt(i);

                        if (oNextDir.isDirectory()) {

                            String[] oContainList = oNextDir.list();

                            for (int j = 0; j < oContainList.length; j++) {
                                File aFile = new File(oNextDir.getAbsolutePath() + Environment.sFILESEP + oContainList[j]);

                                log.debug("loadDirectory : loading : " + aFile.getAbsolutePath());
                                // Every regular file is added, whatever its extension.
                                if (aFile.isFile()) {
                                    String sJar = oNextDir.getAbsolutePath() + Environment.sFILESEP + oContainList[j];

                                    try {
                                        urlList.addElement(new URL("file:" + sJar));
                                    } catch (MalformedURLException e) {
                                        log.error(e.getMessage());
                                    }
                                    log.debug("The URL file:" + sJar + "has been added in the classpath");
                                }

                                if (aFile.isDirectory()) {
                                    nextList.addElement(aFile);
                                }

                            }
                        }

                    } catch (Exception e) {
                        // A failure inside one directory skips the rest of that directory only;
                        // the others are still read.
                        log.error("loadDirectory : Exception catched :", e);
                    }

                }

                // Go one deeper
                dirList = new Vector(nextList);
                nextList = new Vector();

                // check the loop's state
                if (!bKeepExisting) {
                    bDeepLoop = false;
                }

            }
        } catch (Exception ex) {
            log.error("loadDirectory : Exception catched :", ex);
            // A failure outside the per-directory handling discards every URL found so far.
            urlList = new Vector();
        }
        return urlList;
    }
}
