/*
 * Builds text descriptions of a Package from its manifest attributes. formatPackageInfo gives the
 * package name, then one line each for the implementation title, vendor and version, leaving out
 * any that are null. formatVersionInfo gives a single "title: (version)" line. Lines end with the
 * line.separator system property.
 */
package com.fendenor.tocf.common;

public abstract class Version {
	
	private static final String INFO_TITLE = "Title";
	private static final String INFO_VENDOR = "Vendor";
	private static final String INFO_VERSION = "Version";

	public static String formatPackageInfo(Package pPkg) {
		String info = "";

		info = info + pPkg.getName();
		info = info + System.getProperty("line.separator");

		info = info
				+ (formatInfo(INFO_TITLE, pPkg.getSpecificationTitle(), pPkg
						.getImplementationTitle()) != null ? (formatInfo(
						INFO_TITLE, pPkg.getSpecificationTitle(), pPkg
								.getImplementationTitle()))
						+ System.getProperty("line.separator") : "");

		info = info
				+ (formatInfo(INFO_VENDOR, pPkg.getSpecificationVendor(), pPkg
						.getImplementationVendor()) != null ? (formatInfo(
						INFO_VENDOR, pPkg.getSpecificationVendor(), pPkg
								.getImplementationVendor()))
						+ System.getProperty("line.separator") : "");

		info = info
				+ (formatInfo(INFO_VERSION, pPkg.getSpecificationVersion(),
						pPkg.getImplementationVersion()) != null ? (formatInfo(
						INFO_VERSION, pPkg.getSpecificationVersion(),
						pPkg.getImplementationVersion()))
						+ System.getProperty("line.separator") : "");

		return info;
	}

	/**
	 * A missing version prints as the text null, and a missing title also prints as null through
	 * string concatenation.
	 */
	public static String formatVersionInfo(Package pPkg) {
		String info = "";

		info = info + pPkg.getImplementationTitle();
		info = info
				+ ": ("
				+ (formatInfo(INFO_VERSION, pPkg.getSpecificationVersion(),
						pPkg.getImplementationVersion()) != null ? formatInfo(
						INFO_VERSION, pPkg.getSpecificationVersion(),
						pPkg.getImplementationVersion()) : "null");
		info = info + ")";
		info = info + System.getProperty("line.separator");

		return info;
	}

	/**
	 * Returns implInfo unchanged, ignoring infoName and specInfo. So labels never appear in the
	 * output, and specification values are never shown, even when the implementation value is
	 * null.
	 */
	private static String formatInfo(String infoName, String specInfo,
			String implInfo) {

		if (implInfo != null)
			return implInfo;
		else
			return null;
	}
}
