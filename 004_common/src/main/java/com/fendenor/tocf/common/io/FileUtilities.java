package com.fendenor.tocf.common.io;

import com.fendenor.tocf.common.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Static file helpers, plus an instance that runs a directory copy on a background thread and
 * reports to listeners. The cancel and suspend flags belong to the instance, so one instance
 * drives one copy at a time.
 */
public class FileUtilities
{
	public static String RENAME_EXT = "~";
	public static long KILOBYTE	= 1024;
	/**
	 * 1024 * 1024 = 1,048,576 bytes; GIGABYTE is 1024 times that.
	 */
	public static long MEGABYTE	= 1024 * KILOBYTE;
	public static long GIGABYTE	= 1024 * MEGABYTE;

	private static String fileSep = System.getProperty("file.separator");

	private HashSet	_listener	= new HashSet();
	private volatile boolean	bCancel 		= false;
	private volatile boolean	bSuspend		= false;
	private int					nFileNB			= 0;

	/**
	 * Highest backup index shiftFile moves files into: file.1 through file.15.
	 */
	private static int 	m_iMaxshiftFile		= 15;


	/**
	 * Shift numbered backups of the file (file.1 -> file.2, ...) and rename the file to file.1
	 */
	public static boolean shiftFile(File file) throws IOException
	{
		// Every path that returns gives true; only an IOException from resolving the canonical
		// path reaches the caller.
		boolean ret = true;

		try {
			File	 	fileOld = null;
			File	 	fileNew = null;

			// Walk from the highest index down, so each rename targets a slot already emptied: .14
			// -> .15, then .13 -> .14, ... .1 -> .2. Walking upward would move .1 onto .2 before
			// .2 had moved.
			for(int i=m_iMaxshiftFile - 1; i > 0; i--) {
				fileOld = new File(file.getCanonicalFile() + "." + i);

				// Next backup index
				int i_last = i + 1;

				if(fileOld.exists())  {
					fileNew = new File(file.getCanonicalFile() + "." + i_last);
					fileOld.renameTo(fileNew);
				}
			}

			// The live file becomes .1 last, which leaves its original name free for the caller to
			// write again.
			file.renameTo(new File(file.getCanonicalFile() + "." + 1));

		} catch(IOException ie) {

			throw ie;

		} catch(NullPointerException npe) {

			ret = true;
		}
		return ret;
	}

	/**
	 * Save a string buffer
	 * @param content Buffer to save
	 */
	public static boolean saveFile(String content, String fileName) throws IOException {
		boolean bRet = true;

		// Create file
		File file = new File(fileName);
		// An existing file is rotated into numbered backups first, so its previous contents
		// survive as fileName.1.
		if(file.exists())
			shiftFile(file);

		FileWriter fsOut = new FileWriter(new File(fileName));
		try {
			fsOut.write(content);
			fsOut.flush();
		} finally {
			fsOut.close();
		}
		return bRet;
	}

	/**
	 * Copy a file
	 * @param src		File to source
	 * @param dest		Destination file
	 * @return 			A true draw is returned upon success
	 *
	 * @sample	FileUtilities.copyFile(new File("C:\\myfile.ico"), new File("d:\\DD\\copiedicon.ico"));
	 */
	public static boolean copyFile(File src, File dest)
	{
		// Default buffer of 8192 bytes.
		return FileUtilities.copyFile(src, dest, 8192);
	}

	/**
	 * Copy a file
	 * @param src		File to source
	 * @param dest		Destination file
	 * @param bufSize	The buffer size should be at least the the block size of the operating system
	 * @return			A true draw is returned upon success
	 *
	 * @sample	FileUtilities.copyFile(new File("C:\\myfile.ico"), new File("d:\\DD\\copiedicon.ico"), 8192);
	 */
	public static boolean copyFile(File src, File dest, int bufSize)
	{
		boolean 			bRet = true;
		int					nRead;
		byte[] 				buf;
		BufferedInputStream bufferedInputFile = null;
		BufferedOutputStream 	bufferedOutputFile = null;

		try
		{
			// Create the directory if it does not exist
			String parentDir = dest.getParent();
			if (parentDir != null)
			{
				File parent = new File(parentDir);
				// The result of mkdirs is not checked; if the folder can't be made, opening the
				// output fails and the method returns false.
				parent.mkdirs();
			}

			//Source file
			bufferedInputFile = new BufferedInputStream(new FileInputStream(src));

			// Destination file
			bufferedOutputFile = new BufferedOutputStream(new FileOutputStream(dest));
			boolean 	bStop = false;
			buf = new byte[bufSize];
			nRead = 0;

			while (!bStop)
			{
				nRead = bufferedInputFile.read(buf,0,bufSize);

				// Test if end of file
				if (nRead == -1)
				{
					bStop = true;
				}
				else
				{
					bufferedOutputFile.write(buf,0,nRead);
					bufferedOutputFile.flush();
				}
			}
			bufferedOutputFile.close();
			bufferedInputFile.close();
		}
		catch (Exception e)
		{
			// Any failure, such as a missing source or an unwritable destination, gives false
			// instead of an exception.
			bRet = false;
		}
		finally
		{
			try { if (bufferedOutputFile!=null) bufferedOutputFile.close(); } catch (Exception e) {}
			try { if (bufferedInputFile!=null) bufferedInputFile.close(); } catch (Exception e) {}
		}

		return bRet;
	}

	public static String getFilespecPortion(String filespec)
	{
		String	sCurDir = filespec;
		int 	nSep = 0;

		while (nSep>-1)
		{
			try
			{
				File file = new File(sCurDir);

				if (file.isDirectory())
					return filespec.substring(sCurDir.length());
			}
			catch (Exception e)
			{
			}

			nSep = sCurDir.lastIndexOf('/', sCurDir.length()-2);
			// '/' is tried first; '\\' is only used when the path has no '/'.
			if (nSep==-1) nSep = sCurDir.lastIndexOf('\\', sCurDir.length()-2);

			if (nSep==-1)
			{
				if (sCurDir.length()==0)
					return filespec;
				else
				{
					try
					{
						File file = new File(sCurDir);
						if (!file.isDirectory())
							return filespec;
						else
							return filespec.substring(sCurDir.length());
					}
					catch (Exception e)
					{
						return filespec;
					}
				}
			}

			// The trailing separator is kept, so the returned tail does not start with one.
			sCurDir = sCurDir.substring(0, nSep+1);
		}

		return filespec;
	}

	/**
	 * The copy runs on the returned, already started thread; the caller may join it. The end of
	 * the copy is also reported through done().
	 */
	public Thread copyDir(File dirSource, File dirDest)
	{
		copyDirThread cpThread = new copyDirThread(dirSource, dirDest);
		bCancel = false;
		bSuspend = false;
		cpThread.start();

		return cpThread;
	}

	/**
	 * Resets the counter before counting regular files below file; a plain file counts as 0.
	 */
	public int getDirFileNumber(File file)
	{
		nFileNB = 0;
		return getDirFileNumberX(file);
	}

	private int getDirFileNumberX(File file)
	{
		try
		{
			if (file.isDirectory())
			{
				File[]	list = file.listFiles();
				for (int i=0; i<list.length; i++)
				{
					if (list[i].isDirectory())
						nFileNB += getDirFileNumber(list[i]);
					else
						nFileNB++;
				}
			}
		}
		catch (Exception e)
		{
			// Errors are printed, and the count reached so far is returned.
			System.out.println(e);
		}

		return nFileNB;
	}

	/**
	 * Polled by the copy thread before each entry, once a second while set; a file already being
	 * copied finishes first.
	 */
	public void suspendJob()
	{
		bSuspend = true;
	}

	public void resumeJob()
	{
		bSuspend = false;
	}

	public void cancelJob()
	{
		// Takes effect before the next entry is copied, not in the middle of a file.
		bCancel = true;
	}

	/**
	 * Add a listener on event related to file utilities
	 * @param listener FileUtilititesListener
	 */
	public void addFileUtilitiesListener( FileUtilitiesListener listener )
	{
		_listener.add( listener );
	}

	/**
	 * Notify the listeners that a file has been copied
	 * @param ev FileUtilitiesEvent
	 */
	public void raiseEvent( FileUtilitiesEvent ev )
	{
		if ( _listener != null )
		{
			// Listeners run on the copy thread, in HashSet order, which is not fixed.
			for ( Iterator it = _listener.iterator(); it.hasNext(); )
			{
				( (FileUtilitiesListener) it.next() ).copy( ev );
			}
		}
	}

	public void raiseEventDone(boolean bCanceled)
	{
		if ( _listener != null )
		{
			for ( Iterator it = _listener.iterator(); it.hasNext(); )
			{
				( (FileUtilitiesListener) it.next() ).done( bCanceled );
			}
		}
	}

	/**
	 * Thread to copy file and directories.
	 */
	private class copyDirThread extends Thread
	{
		private String	sSourceDir = "";
		private String	sDestDir = "";
		File 			_sourceDir = null;
		File 			_destDir = null;

		public copyDirThread(File dirSource, File dirDest)
		{
			sSourceDir	= dirSource.getAbsolutePath();
			sDestDir	= dirDest.getAbsolutePath();
			_sourceDir = dirSource;
			_destDir = dirDest;
		}

		public void run()
		{
			// Do the job
			try
			{
				copyDirectories(_sourceDir, _destDir);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				FileUtilities.this.bCancel = true;
			}

			// Stop and return the status
			FileUtilities.this.raiseEventDone(FileUtilities.this.bCancel);
		}

		private void copyDirectories(File dFile, File tFile) throws Exception
		{
			if (FileUtilities.this.bCancel) return;

			File 	targetFile = tFile;
			try
			{
				if (dFile.isDirectory())
				{
					File[]	fList = dFile.listFiles();
					for (int i=0; i<fList.length; i++)
					{
						if (FileUtilities.this.bCancel) return;

						if (FileUtilities.this.bSuspend)
						{
							while (FileUtilities.this.bSuspend && !FileUtilities.this.bCancel)
							{
								Thread.sleep(1000);
							}
						}

						String filePath = fList[i].getAbsolutePath();
						// The target keeps the path relative to the source root: with source /a
						// and destination /b, /a/x/y.txt goes to /b/x/y.txt.
						if (filePath.startsWith(sSourceDir))
							targetFile = new File(sDestDir + filePath.substring(sSourceDir.length()));

						if (fList[i].isDirectory())
							copyDirectories(fList[i], targetFile);
						else
							copyFileX(fList[i], targetFile);
					}
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}

		private boolean copyFileX(File sourceFile, File targetFile)
		{
			boolean				bRet = true;
			byte[] 				buffer = new byte[4096];
			int 				bytes_read = 0;
			FileInputStream		in = null;
			FileOutputStream	out = null;
			int					nLen = 0;

			try
			{
				// Create the directory if it does not exist
				String parentDir = targetFile.getAbsolutePath();
				// The parent folder is taken as everything before the last platform separator.
				nLen = parentDir.lastIndexOf(fileSep);
				if (nLen>0)
				{
					File parent = new File(parentDir.substring(0, nLen));
					if (!parent.exists()) parent.mkdirs();
				}

				in	= new FileInputStream(sourceFile);
				out = new FileOutputStream(targetFile);

				while ((bytes_read = in.read(buffer)) != -1)
					out.write(buffer, 0, bytes_read);

				// Raise event file copied
				FileUtilitiesEvent ev = new FileUtilitiesEvent();
				ev.sourceFile = sourceFile;
				ev.destFile = targetFile;
				raiseEvent(ev);
			}
			catch (Exception ex)
			{
				bRet = false;
			}
			finally
			{
				// Each stream is closed on its own, so a failure closing one still lets the other
				// close.
				try { if (in!=null) in.close(); } catch (Exception e) {}
				try { if (out!=null) out.close(); } catch (Exception e) {}
			}
			return bRet;
		}
	}

	/**
	 * Check filetype based on file extension.
	 * @param	sExt		extension to check
	 * @param	file		object File to check
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension("htm", new File("c:\\test.htm"));
	 */
	public static boolean checkExtension(String sExt, File file)
	{
		return checkExtension(sExt, file, false);
	}

	/**
	 * Check filetype based on file extension.
	 * @param	sExt		extension to check
	 * @param	file		object File to check
	 * @param	bNoCase		true is case sensitive
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension("htm", new File("c:\\test.htm"), false);
	 */
	public static boolean checkExtension(String sExt, File file, boolean bNoCase)
	{
		Vector vExt = new Vector(); vExt.addElement(sExt);
		return checkExtension(vExt, file, bNoCase);
	}

	/**
	 * Check filetype based on list of file extensions.
	 * @param	vExtList	list extension to check
	 * @param	file		object File to check
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension(new Vector(), new File("c:\\test.htm"));
	 */
	public static boolean checkExtension(String[] vExtList, File file)
	{
		return checkExtension(vExtList, file, false);
	}

	/**
	 * Check filetype based on list of file extensions.
	 * @param	vExtList	list extension to check
	 * @param	file		object File to check
	 * @param	bNoCase		true is case sensitive
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension(new Vector(), new File("c:\\test.htm"));
	 */
	public static boolean checkExtension(String[] vExtList, File file, boolean bNoCase)
	{
		return checkExtension(Util.strArrayToVector(vExtList), file, bNoCase);
	}

	/**
	 * Check filetype based on list of file extensions.
	 * @param	vExtList	list extension to check
	 * @param	file		object File to check
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension(new Vector(), new File("c:\\test.htm"));
	 */
	public static boolean checkExtension(Vector vExtList, File file)
	{
		return checkExtension(vExtList, file, false);
	}

	/**
	 * Check filetype based on list of file extensions.
	 * @param	vExtList	list extension to check
	 * @param	file		object File to check
	 * @param	bNoCase		true is case sensitive
	 * @return 				true if extension is found, false if not
	 *
	 * @sample	FileUtilities.checkExtension(new Vector(), new File("c:\\test.htm"), false);
	 */
	public static boolean checkExtension(Vector vExtList, File file, boolean bNoCase)
	{
		// Here bNoCase true means an exact, case-sensitive match, and false ignores case. An empty
		// list always gives false.
		boolean bRet = false;

		String 			FileName = "";
		String 			sExt = "";
		int 			nSize = 0;
		boolean 		bMatch = false;
		Vector 			v;
		int 			i = 0;

		nSize = vExtList.size();

		if (nSize>0)
		{
			// The extension is the last piece of the absolute path split on '.'.
			v = Util.splitV(file.getAbsolutePath(), ".");	// Extract ext from file
			if (v.size()>0)
			{
				sExt = v.elementAt(v.size()-1).toString();
				if( !sExt.equals("") )
				{
					// Stops at the first match.
					while( ( !bMatch ) && (i < nSize) && ( !bRet ) )
					{
						if( bNoCase )
						{
							if( vExtList.elementAt(i).toString().equals(sExt) )
							{
								bRet = true;
								bMatch = true;
							}
						}
						else
						{
							if( vExtList.elementAt(i).toString().equalsIgnoreCase(sExt) )
							{
								bRet = true;
								bMatch = true;
							}
						}
						i++;
					}
				}
			}
		}
		return bRet;
	}

	/**
	 * Remove extension off filename. In other words remove string tail after last '.'
	 * @param	sFileName	file name
	 * @return 				file name
	 *
	 * @sample	FileUtilities.removeExtension("filename.txt");
	 */
	public static String removeExtension(String sFileName)
	{
		// Blanks the last '.'-separated piece and joins the pieces again, then cuts the trailing
		// '.' that the join leaves. Example: "a.b.txt" gives "a.b". A name without '.' is returned
		// unchanged.
		String 			sRet = sFileName;
		int 			i = 0, nResultLength = 0;
		String[] 		vResult = null;

		// Check file name
		vResult = Util.split(sFileName, ".");
		nResultLength = vResult.length;
		if (nResultLength > 1)
		{
			vResult[nResultLength - 1] = "";
			sRet = Util.strArrayToString(vResult, ".");
			if( sRet.length() > 1)
			sRet = sRet.substring(0, sRet.length() - 1);
		}
		vResult = null;

		return sRet;
	}

	/**
	 * Match two files names skipping their extension
	 * @param f1 File object
	 * @param f2 File object
	 * @return True if matching, False if non-matching
	 *
	 * @sample	FileUtilities.matchNamesWOExt(new File("Test1.txt"), new File("Test2.txt"));
	 */
	public static boolean matchNamesWOExt(File f1, File f2)
	{
		return FileUtilities.matchNamesWOExt(f1, f2, false);
	}

	/**
	 * Match two files names skipping their extension
	 * @param f1 File object
	 * @param f2 File object
	 * @param bCaseSensitive True if the test is case sensitive, False if not
	 * @return True if matching, False if non-matching
	 *
	 * @sample	FileUtilities.matchNamesWOExt(new File("Test1.txt"), new File("Test2.txt"), false);
	 */
	public static boolean matchNamesWOExt(File f1, File f2, boolean bCaseSensitive)
	{
		boolean 	bRet = false;
		String		sMatchFile1 = "";
		String		sMatchFile2 = "";

		sMatchFile1 = removeExtension(f1.getName());
		sMatchFile2 = removeExtension(f2.getName());

		if (bCaseSensitive)
		{
			if (sMatchFile1.equals(sMatchFile2))
				bRet = true;
		}
		else
		{
			if (sMatchFile1.equalsIgnoreCase(sMatchFile2))
				bRet = true;
		}
		return bRet;
	}

	/**
	 * Test if file is copying
	 * @param file File object to check
	 * @return True if still in copy process, False if not
	 *
	 * @sample	FileUtilities.isFileInCopyProcess(new File("C:/test.exe"));
	 */
	public static boolean isFileInCopyProcess( File file )
	{
		return isFileInCopyProcess( file, 200 );
	}

	/**
	 * Test if file is copying
	 * @param file File object to check
	 * @return True if still in copy process, False if not
	 *
	 * @sample	FileUtilities.isFileInCopyProcess(new File("C:/test.exe"), 300);
	 */
	public static boolean isFileInCopyProcess( File file, long iRetry )
	{
		// Reads the length twice, iRetry ms apart (200 by default). A length that changes, or that
		// is 0 (empty or missing file), counts as still copying. An interrupted sleep gives -1 for
		// both readings, which also counts as copying.
		boolean 			bRet = false;
		// First test
		long lSize1 = -1, lSize2 = -1;
		try
		{
			lSize1 = file.length();
			Thread.sleep( iRetry );
			lSize2 = file.length();
		}
		catch( Exception e )
		{
			lSize1 = -1;
			lSize2 = -1;
		}

		if( lSize1 != lSize2 )
		bRet = true;
		else
		if( lSize1 <= 0 )
		bRet = true;

		return bRet;
	}

	// TEST
	public static void main(String[] args)
	{
		// Only passing checks print a line; a failing one prints nothing.
		File test1 = new File("Test1.txt");
		File test2 = new File("Test2.txt");
		File test3 = new File("Test1.xxx");

		System.out.println("Starting tests...");

		if(checkExtension("txt", test1))
			System.out.println("Test 'checkExtension' 1 OK");
		if(!checkExtension("toto", test1))
			System.out.println("Test 'checkExtension' 2 OK");
		if(!matchNamesWOExt(test1, test2))
			System.out.println("Test 'matchNamesWOExt' 1 OK");
		if(matchNamesWOExt(test1, test3))
			System.out.println("Test 'matchNamesWOExt' 2 OK");

	}
}
