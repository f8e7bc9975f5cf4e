package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Version;

/**
 * Returns the TOCF version from the jar file version retrieved from the MANIFEST.MF.
 * 
 */
public class TCSecurityVersion extends Version 
{


  /**
    * @see com.fendenor.tocf.common.Version#getVersionInfo
    */
   public static String getVersionInfo() 
   {
     // The version comes from the package of EncryptionVersion, not from this class's own package.
     return formatVersionInfo(EncryptionVersion.class.getPackage());
   }
   
   public static String getPackageInfo() {
     return formatPackageInfo(EncryptionVersion.class.getPackage());
   }
   
}
