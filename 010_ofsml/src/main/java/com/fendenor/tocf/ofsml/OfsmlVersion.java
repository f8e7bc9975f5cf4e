package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Version;

/** Returns version and package information */

public class OfsmlVersion extends Version
{
    /**
     * Returns <code>String</code> containing the package name, package
     * version,
     * and vendor
     * 
     * @return <code>String</code> containing version information
     */
    public static String getVersionInfo()
    {
        // The class is loaded on first use and cached in ofsmlVersionClass. Its Package supplies
        // the manifest data. There is no synchronisation, so concurrent first calls may each load
        // it, with the same result.
        return formatVersionInfo((ofsmlVersionClass == null ?
                (ofsmlVersionClass = classForName("com.fendenor.tocf.ofsml.OfsmlVersion")) :
                ofsmlVersionClass).getPackage());
    }

    /**
     * Returns <code>String</code> containing the package name, package
     * version,
     * vendor, title, and specification version
     * 
     * @return <code>String</code> containing version information
     */
    public static String getPackageInfo()
    {
        return formatPackageInfo((ofsmlVersionClass == null ?
                (ofsmlVersionClass = classForName("com.fendenor.tocf.ofsml.OfsmlVersion")) :
                ofsmlVersionClass).getPackage());
    }

    static Class classForName(String p_strClassName)
    {
        try
        {
            return (Class.forName(p_strClassName));
        }
        catch (ClassNotFoundException e)
        {
            // The exception is converted to an Error so that the static getters declare no checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class ofsmlVersionClass;
}
