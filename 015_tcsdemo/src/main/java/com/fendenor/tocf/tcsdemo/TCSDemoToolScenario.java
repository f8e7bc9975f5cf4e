package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;

import java.io.File;
import java.util.Vector;

/**
 * Class containing the actions related to the scenario feature
 *
 */
public class TCSDemoToolScenario {
	
	/** number of macro fields */
	public static final int NB_MACRO_FIELDS = 2;
	
	
	
	/**
	 *  Constructor
	 */
	public TCSDemoToolScenario() {
	}

	
	
	/**
	 * Method that checks if a macro file exists
	 * @param sMacroFileName reference macro filename with path
	 * @return boolean
	 */
	public boolean checkMacroFile (String sMacroFileName) {
		boolean bRet = false;

	    try {	    
	    	// Null or empty names fail without touching the file system.
	    	if (!Util.emptyIfNull(sMacroFileName).equals("")) {
	    	      // check if the file is existing
	    			File file = new File(sMacroFileName);
	    			// A directory with the given name does not count as a macro file.
	    			if (file.exists() && file.isFile()) {
	    	    		bRet = true;
	    			}
	    	}    	      
	    }
	    catch (Exception e) {
	      bRet = false;
	    }
	    return bRet;
	}

	/**
	 * Method that checks if the macro files referenced in the macro list exist
	 * @param vPanels list of macros, each one a vector of NB_MACRO_FIELDS fields
	 * @return vector of "true"/"false" strings, one per checked macro
	 */
	public Vector checkMacroFiles (Vector vPanels) {
		Vector vRet = new Vector();
		
		Vector vPanelSelected = new Vector();

	    try {	    
	    	if (vPanels.size() > 0) {
	    		// loop over the macros
	    		for (int i=0; i<vPanels.size(); i++) {
	    			vPanelSelected = (Vector)vPanels.elementAt(i);
	    	    	// Entries with another field count are skipped, so the result can be shorter
	    	    	// than the input; callers compare the sizes.
	    	    	if (vPanelSelected.size() == NB_MACRO_FIELDS) {
	    	    		vRet.addElement(Boolean.toString(checkMacroFile(Util.emptyIfNull(vPanelSelected.elementAt(0).toString()))));
	    	    	}
	    		}
	    	}
	    }	    
	    catch (Exception e) {
		      // Any failure, e.g. an element that is not a Vector, returns an empty vector.
		      vRet = new Vector();
	    }
	    return vRet;
	}



}
