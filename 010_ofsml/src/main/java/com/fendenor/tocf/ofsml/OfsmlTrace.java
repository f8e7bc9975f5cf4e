/*
 * Exposes the shared "ofsml" log4j logger for the package and, when the class is first loaded,
 * passes the single category name "ofsml" to the inherited loadConfigurationFile. Any exception
 * during that setup is printed and swallowed, so class loading still completes and OFSML, assigned
 * before the static block runs, stays available.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.CommonTrace;

import org.apache.log4j.Logger;

public final class OfsmlTrace
    extends CommonTrace
{
    //----------------------------
    // Private Static Data
    //----------------------------

    private static String[] categories = null;

    //----------------------------
    // Public Static Data
    //----------------------------

    public static final Logger OFSML = Logger.getLogger("ofsml");

    //----------------------------
    // Static Constructor
    //----------------------------

    static
    {
        try
        {
            categories = new String[1];
            categories[0] = new String("ofsml");
            OfsmlTrace.loadConfigurationFile(categories);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

}
