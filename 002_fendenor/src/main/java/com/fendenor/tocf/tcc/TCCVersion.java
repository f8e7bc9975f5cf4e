/*
 * Builds one report by appending this package's formatted version or package details, taken
 * through the inherited formatters, to the matching report from each related module.
 */
package com.fendenor.tocf.tcc;

import com.fendenor.tocf.channels.ChannelsVersion;
import com.fendenor.tocf.common.CommonVersion;
import com.fendenor.tocf.common.Version;
import com.fendenor.tocf.ofsml.OfsmlVersion;
import com.fendenor.tocf.propertybag.PropertyBagVersion;
import com.fendenor.tocf.security.EncryptionVersion;
import com.fendenor.tocf.security.TCSecurityVersion;

public class TCCVersion extends Version{

	public static String getVersionInfo() {
		StringBuffer sBuff= new StringBuffer();
		sBuff.append(formatVersionInfo(TCCVersion.class.getPackage()));
		sBuff.append(CommonVersion.getVersionInfo());
		sBuff.append(ChannelsVersion.getVersionInfo());
		sBuff.append(EncryptionVersion.getVersionInfo());
		sBuff.append(TCSecurityVersion.getVersionInfo());
        sBuff.append(OfsmlVersion.getVersionInfo());
        sBuff.append(PropertyBagVersion.getVersionInfo());
		return sBuff.toString();
	}

	public static String getPackageInfo() {
		StringBuffer sBuff= new StringBuffer();
		// The module order differs from getVersionInfo: Channels comes after the security modules
		// here, so the two reports do not list modules in the same sequence.
		sBuff.append(formatPackageInfo(TCCVersion.class.getPackage()));
		sBuff.append(CommonVersion.getPackageInfo());
		sBuff.append(EncryptionVersion.getPackageInfo());
		sBuff.append(TCSecurityVersion.getPackageInfo());
		sBuff.append(ChannelsVersion.getPackageInfo());
		sBuff.append(OfsmlVersion.getPackageInfo());
		sBuff.append(PropertyBagVersion.getPackageInfo());
		return sBuff.toString();
	}

}
