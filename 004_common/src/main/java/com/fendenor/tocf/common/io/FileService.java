package com.fendenor.tocf.common.io;

import java.io.File;

public class FileService
{

	public static void createDirs(String sFileOrPathName) throws SecurityException
	{
		File filTest = new File(sFileOrPathName);
		
		// Only an existing file is swapped for its parent. A path that does not exist yet is
		// created whole as a directory.
		if (filTest.isFile()) filTest = filTest.getParentFile();
		
		if (filTest != null && !filTest.exists())
		filTest.mkdirs();
	}
	/*
	 * return -1 if neither a file nor a directory, else bit based:
	 * file +1:can't read,+2:can't write,+4:not found;
	 * directory +8:can't read,+16:can't write,+32:not found
	 */
	public static int checkFile(String sFileOrPathName)
	{
		// A path that does not exist is checked as a missing file, and its parent as the directory.
		// For example, a read-only file in a readable, writable directory gives 2.
		int nResult = -1;
		File filTest = new File(sFileOrPathName);
		
		if (filTest.isFile() || !filTest.exists())
		{
			if (nResult == -1) nResult = 0;
			if (!filTest.exists()) nResult += 4;
			if (!filTest.canRead()) nResult += 1;
			if (!filTest.canWrite()) nResult += 2;
			
			// The parent is null for a bare file name, and then only the file bits are returned.
			filTest = filTest.getParentFile();  // check path r/w
		}
		if (filTest != null && (filTest.isDirectory() || !filTest.exists()))
		{
			if (nResult == -1) nResult = 0;
			if (!filTest.exists()) nResult += 32;
			if (!filTest.canRead()) nResult += 8;
			if (!filTest.canWrite()) nResult += 16;
		}
		return nResult;
	}
	
	public static String checkFileStr(String sFileOrPathName)
	{
		// The result is a type letter then R and W flags, for example "D.RW" for a readable,
		// writable directory or "-.--" for a missing path.
		File filTest = new File(sFileOrPathName);
		String strResult = "";
		
		if (filTest.isDirectory())
		{
			strResult = "D.";
		}else if(filTest.isFile())
		{
			strResult = "F.";
		}else
		{
			strResult = "-.";
		}
		
		if (filTest.canRead())
		{
			strResult += "R";
		}else
		{
			strResult += "-";
		}
			
		if (filTest.canWrite())
		{
			strResult += "W";
		}else
		{
			strResult += "-";
		}
				
		return strResult;
	}
	
}
