/*
 * Carries the source and destination of one copied file.
 */
package com.fendenor.tocf.common.io;

import java.io.File;

public class FileUtilitiesEvent
{
	public File		sourceFile;
	public File		destFile;
}
