/*
 * Callbacks: copy gets each file event, done gets the cancel status.
 */
package com.fendenor.tocf.common.io;

public interface FileUtilitiesListener
{
	public void copy(FileUtilitiesEvent ev);
	public void done(boolean bCanceled);
}
