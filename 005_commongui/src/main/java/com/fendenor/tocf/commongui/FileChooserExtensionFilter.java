/*
 * Filters a file chooser to directories plus files whose lower-cased name ends with the stored
 * extension; the extension also serves as the description.
 */
package com.fendenor.tocf.commongui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// Enhances FileFilter
public class FileChooserExtensionFilter extends FileFilter {
    private String _sExtension = "";

    //---------------------------------------------------------------------------------------------------------------------
    public void setExtension(String sValue) {
	_sExtension = sValue;
    }

    //---------------------------------------------------------------------------------------------------------------------
    public boolean accept(File f) {
	// Only the file name is lower-cased, so the extension must be given in lower case: ".xml"
	// matches "Data.XML" but ".XML" matches nothing, and the default empty extension accepts every
	// file.
	return (f.isDirectory() || f.getName().toLowerCase().endsWith(_sExtension)); // Include directories and matching files
    }

    //---------------------------------------------------------------------------------------------------------------------
    public String getDescription() {
	return (_sExtension); // Short description of valid extension
    }
}
