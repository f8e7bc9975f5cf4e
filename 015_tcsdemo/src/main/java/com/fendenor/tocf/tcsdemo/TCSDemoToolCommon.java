package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;

import java.io.File;
import java.util.Vector;

/**
 * This class has been created so that there is a common place where constants
 * and lookup lists are defined, so that they can be shared amongst the
 * different parts of the TCSDemo project. For an example if a class has a
 * method that returns XXX and a different class wants to interpret it, then
 * a method here can be called to get a human readable string of XXX
 */
public class TCSDemoToolCommon {
	/*
	 * log4j level debug info warn error fatal these classes should be familiar
	 * with log4j level, refer to the log4j documention for further information
	 */
	public final static String LOG4J_DEBUG = "DEBUG";

	public final static String LOG4J_INFO = "INFO";

	public final static String LOG4J_WARN = "WARN";

	public final static String LOG4J_ERROR = "ERROR";

	public final static String LOG4J_FATAL = "FATAL";
	
	/**
	 * This marker has no space because checkOFSML strips spaces before searching.
	 */
	private static final String OFSML_IND = "<?xmlversion=";
	
	private static final String XSL_IND = "<xsl:";

	/**
	 * Returns resources for the images
	 */
	public Vector getButtonResources() {
		Vector vButtonResource = new Vector();
		vButtonResource.addElement("/resources/imgRhombus1.gif");
		vButtonResource.addElement("/resources/imgLight1.gif");
		vButtonResource.addElement("/resources/imgCheckMark1.gif");
		vButtonResource.addElement("/resources/imgGlobe1.gif");
		vButtonResource.addElement("/resources/imgGlobe2.gif");
		vButtonResource.addElement("/resources/imgLED1.gif");
		vButtonResource.addElement("/resources/imgRedW1.gif");
		vButtonResource.addElement("/resources/imgBlinkL1.gif");
		vButtonResource.addElement("/resources/imgLight2.gif");
		vButtonResource.addElement("/resources/imgStar1.gif");
		return vButtonResource;
	}

	/**
	 * There are two types of requests: Request Text and Request File.
	 */
	public Vector getRequestType() {
		Vector vRequestType = new Vector();
		vRequestType.addElement("Request Text");
		vRequestType.addElement("Request File");
		return vRequestType;
	}

	/**
	 * Returns the names of the TCSC modes.
	 */
	public Vector getTCSCModeAlpha() {
		Vector vTCSC = new Vector();
		// The order of these names sets the numbers used by getTCSCToNum and getTCSCToAlpha, so a
		// reorder or insert changes every mode value.
		vTCSC.addElement("Disabled");
		vTCSC.addElement("Connection");
		vTCSC.addElement("File");
		return vTCSC;
	}

	/**
	 * Returns the numeric value of a TCSC mode name, based on its position in
	 * getTCSCModeAlpha() minus one:
	 * 
	 * -1 = "Disabled"; 0 = "Connection"; 1 = "File"
	 * 
	 * A name that is not in the list gives -2.
	 */
	public int getTCSCToNum(String sIn) {
		int i_rVal = -2;
		Vector vTCSC = new Vector();
		vTCSC = getTCSCModeAlpha();
		// indexOf gives -1 for a name not in the list, so an unknown name returns -2. Matching is
		// exact and case-sensitive. For example, "File" is at position 2 and returns 1.
		return vTCSC.indexOf(sIn) - 1;
	}

	/**
	 * Returns the TCSC mode name for a numeric value, the reverse of
	 * getTCSCToNum(String):
	 * 
	 * -1 = "Disabled"; 0 = "Connection"; 1 = "File"
	 * 
	 * A value that is out of range gives "Unknown"; the calling program needs
	 * to handle this case.
	 */
	public String getTCSCToAlpha(int iIn) {
		String s_rVal = "Unknown";
		Vector vTCSC = new Vector();
		// Shifting by one turns -1 into position 0 ("Disabled"). For example, 1 becomes 2, which
		// gives "File".
		iIn++;
		vTCSC = getTCSCModeAlpha();
		if (iIn >= 0 && iIn < vTCSC.size())
			s_rVal = vTCSC.elementAt(iIn).toString();
		return s_rVal;
	}

	/**
	 * There are two input types: OFS and OFSML.
	 */
	public Vector getInputType() {
		Vector vInputType = new Vector();
		vInputType.addElement("OFS");
		vInputType.addElement("OFSML");
		return vInputType;
	}

	/**
	 * Returns the actions that can be performed: Send, Post and Get.
	 */
	public Vector getActions() {
		Vector vActions = new Vector();
		vActions.addElement("Send");
		vActions.addElement("Post");
		vActions.addElement("Get");
		return vActions;
	}

	/**
	 * Returns false when the index is negative or not less than the size of the
	 * getButtonResources vector, otherwise true
	 */
	public boolean validateButtonResources(int iIn) {
		int iBRL;
		boolean rValue = true;
		Vector vBRL = new Vector();
		vBRL = getButtonResources();
		iBRL = vBRL.size();
		if (iIn < 0 || iIn >= iBRL)
			rValue = false;
		return rValue;
	}

	/**
	 * Returns false when the index is negative or not less than the size of the
	 * getInputType vector, otherwise true
	 */
	public boolean validateInputType(int iIn) {
		int iIT;
		boolean rValue = true;
		Vector vIT = new Vector();
		vIT = getInputType();
		iIT = vIT.size();
		if (iIn < 0 || iIn >= iIT)
			rValue = false;
		return rValue;
	}

	/**
	 * Returns false when the index is negative or not less than the size of the
	 * getActions vector, otherwise true
	 */
	public boolean validateAction(int iIn) {
		int iOT;
		boolean rValue = true;
		Vector vOT = new Vector();
		vOT = getActions();
		iOT = vOT.size();
		if (iIn < 0 || iIn >= iOT)
			rValue = false;
		return rValue;
	}

	/**
	 * Returns the responseTranslator file under sPath. It returns "" when the tag is absent, the
	 * path is not an existing regular file, or any exception occurs.
	 */
	public String getXSLFile(String sPath,String sOFSML) {
		String s_XSL = "";
		Vector vXSL = new Vector();
		Vector vXSL1 = new Vector();
		try
		{
			//take the file name from the <responseTranslator> element
			//returns an empty string if it is missing or the file does not exist
			if (!Util.emptyIfNull(sOFSML).equals("")) {
				// Element 1 is the text after the first opening tag, so a size above one means the
				// tag exists. Element 0 of the next split is the file name.
				vXSL = Util.splitV(sOFSML, "<responseTranslator>");
				if (vXSL.size()>1) {
					vXSL1 = Util.splitV(vXSL.elementAt(1).toString(),"</responseTranslator>");		
					s_XSL = sPath + "/" + vXSL1.elementAt(0).toString();
					
					try
					{
						File fTest = new File(s_XSL);
						if (!fTest.exists() || !fTest.isFile())
							s_XSL = "";
					}
					catch(java.lang.Exception ee1)
					{
						s_XSL = "";
					}
				}
			}
		}
		catch(java.lang.Exception eex1)
		{
			s_XSL = "";
		}
		return s_XSL;
	}
	/**
	 * Returns the XSD file path taken from xsi:schemaLocation, or an empty
	 * string if it is missing or the file does not exist
	 */
	public String getXSDFile(String sPath,String sOFSML) {
		String s_XSD = "";
		Vector ind = new Vector();
		Vector slXSD = new Vector();
		Vector httpXSD = new Vector();

		if (!Util.emptyIfNull(sOFSML).equals("")) {
			// xsi:schemaLocation holds namespace and location pairs. Element 1 of the quote split
			// is the quoted value, and its second space-separated token is the first location. For
			// example, "ns a.xsd" gives sPath + "/a.xsd".
			ind = Util.splitV(sOFSML, "xsi:schemaLocation");
			if (ind.size()>1) {
				slXSD = Util.splitV(ind.elementAt(1).toString(), "\"");
				if (slXSD.size()>1) {
					httpXSD = Util.splitV(slXSD.elementAt(1).toString(), " ");
					if (httpXSD.size()>1) {
		
						s_XSD = sPath + "/" + httpXSD.elementAt(1).toString();

						try
						{
							File fTest = new File(s_XSD);
							if (!fTest.exists() || !fTest.isFile())
								s_XSD = "";
						}
						catch(java.lang.Exception ee1)
						{
							s_XSD = "";
						}
					}
				}
			}
		}
		return s_XSD;
	}
	
	public boolean checkOFSML(String sIn)
	{
		// Spaces are removed before matching, so "<?xml version=" still matches the space-free
		// marker. Tabs and newlines are not removed.
		sIn = Util.replaceAll(sIn," ","");
		return sIn.lastIndexOf(TCSDemoToolCommon.OFSML_IND)>=0;
	}
	
	public boolean checkXSL(String sIn)
	{
		sIn = Util.replaceAll(sIn," ","");
		return sIn.lastIndexOf(TCSDemoToolCommon.XSL_IND)>=0;
	}

	public boolean checkXML(String sIn)
	{
		// True when either the OFSML or the XSL marker appears anywhere in the text.
		return checkOFSML(sIn) || checkXSL(sIn);
	}
}
