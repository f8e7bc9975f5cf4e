package com.fendenor.tocf.common;

import com.fendenor.tocf.common.io.FileService;
import com.fendenor.tocf.common.property.PropertyService;

import java.io.File;

/**
 * TC Functions.<BR>Directories used by the framework.
 */
public class Framework{

	/**
	 * Declared before the fields below because static initializers run in textual order and they
	 * read it.
	 */
	private static String fileSeparator = File.separator;

    /** The Release Directory */
    public static String releaseDir = getReleaseDir();

    /** The Log Directory */
    public static String logDir = Environment.LOGDIRECTORY;

    /** The Configuration Directory */
    public static String configDir = getDir(PropertyService.getProperty(Environment.CONFIG_PATH_PROPERTY_KEY,
            Environment.CONFDIRECTORY));

    /** The Icons Directory */
    public static String imagesDir = getDir(PropertyService.getProperty(Environment.IMAGE_PATH_PROPERTY_KEY,
            releaseDir + fileSeparator + "res" + fileSeparator + "images"));

    /** The Message Directory */
    public static String messDir = getDir(PropertyService.getProperty(Environment.MESSBND_PATH_PROPERTY_KEY,
            releaseDir + fileSeparator + "res" + fileSeparator + "mess"));

    public static PropertyService propertyService;

    public static FileService fileService;

    /**
     * Get the Release Directory
     */
    private static String getReleaseDir(){
    	return Environment.TC_HOME;
    }

    /**
	 * Create the given path if needed and return it.
	 * 
	 * @param sPath
	 * @return path
	 */
	static String getDir(String sPath) {
		// A failure is only printed; the path is still returned, so callers cannot assume it
		// exists.
		try {
			FileService.createDirs(sPath);
		} catch (Exception e) {
			System.out.println("Error : Framework->getDir : Impossible to create the path : " + sPath + "\n" + e);
		}
		return sPath;
	}

}
