/*
 * On first load, creates the shared "tcc" trace category used by this package and loads trace
 * configuration for that one category.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.ExtendedCategory;

public final class TCTrace extends CommonTrace
{
    private static String[] categories = null;
    public static ExtendedCategory TCC = null;
  
    static
    {
        TCC = new ExtendedCategory( "tcc" );

        categories = new String[1];
        categories[0] = new String("tcc");

        loadConfigurationFile(categories);
    }

}
