/*
 * Tracks macro variables whose names start with # (kept per instance) or $ (kept in a static store
 * shared by every instance) and substitutes their values into a request. checkRequest has the
 * owning tool window validate the request. On success it rescans the request for variable names,
 * adds a five-element property vector for each new name and drops the properties of names no
 * longer present. setVariableValue stores values supplied by the caller, and
 * updateRequestVariables then replaces each stored name before executeRequest hands the text to
 * the tool window. The variable vectors are passed in by reference and read back through the
 * getters, so the caller sees the edits checkRequest makes.
 */
package com.fendenor.tocf.tcsdemo;

import com.fendenor.tocf.common.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class TCSDemoToolMacro {

	private TCSDemoToolW _tcsw = null;
	private TCSDemoToolCommon _tcdCommon = new TCSDemoToolCommon();
	private static TCSDemoToolConf _tcdConf = new TCSDemoToolConf();

	private Vector _vLocalVariables = new Vector();
	/**
	 * Static, so $ values set through one instance are seen by every instance for the life of the
	 * class; each entry is a two-element vector of name and value, as is each entry of
	 * _vLocalVariables.
	 */
	private static Vector _vGlobalVariables = new Vector();
	private Vector _vVarReserved = new Vector();
	private Vector _vVariables = new Vector();
	private Vector _vVarList = new Vector();
	private Vector _vVarListTmp = new Vector();
	private Vector _vVarProperties = new Vector();	
	/**
	 * Characters that end a variable name; getVariableName cuts a name at the first of them.
	 */
	private final static String REQ_SEP =",:=/*$#\n\r\t\"' <>";
	private final static String LOCALV_PREFIX = "#";
	private final static String GLOBALV_PREFIX = "$";
	
	public TCSDemoToolMacro(TCSDemoToolW tcsw) {
		_tcsw = tcsw;
		setReserved();
	}
	
	public void setVariables(Vector vVariables) {
		_vVariables = vVariables;
	}
	
	public void setVariablesList(Vector vVarList) {
		_vVarList = vVarList;
	}

	public Vector getVariables() {
		return _vVariables;
	}

	public Vector getVariablesList() {
		return _vVarList;
	}

	public String updateRequestVariables(String sRequest) {
		String sValue = "";
		Vector vVarList = new Vector();
		int iSize = 0;
		String sVarName = "";
		
		vVarList = buildVariableList();
		// Longest names first, so that with #A=1 and #AB=2 the request "x=#AB,#A" becomes "x=2,1"
		// rather than having #A replace the start of #AB.
		Collections.sort(vVarList, new Comparator() {
			public int compare(Object oA, Object oB) {
				return oB.toString().length() - oA.toString().length();
			}
		});
		// Only names that already hold a value in the local or global store are replaced; other
		// names stay in the request as written.
		iSize = vVarList.size();
		if(iSize > 0) {
			for(int i = 0; i < iSize; i++) {
				sVarName = vVarList.elementAt(i).toString();
				sRequest = Util.replaceAll(sRequest, sVarName, getVariableValue(sVarName));
			}
		}
		
		return sRequest;
	}

	public boolean executeRequest(String sRequest, boolean bShowResponse) {
		// The second argument is the result of checkOFSML on the same request text.
		return _tcsw.executeRequest(sRequest, _tcdCommon.checkOFSML(sRequest), bShowResponse);
	}

	private Vector buildVariableList() {
		Vector vList = new Vector();
		int iSize = 0;
		Vector vVar = new Vector();
		
		try {
			iSize = _vLocalVariables.size();
			if(iSize > 0) {
				for(int i = 0; i < iSize; i++) {
					vVar = (Vector) _vLocalVariables.elementAt(i);
					if(vVar.size() == 2) {
						vList.addElement(vVar.elementAt(0).toString());
					}
				}
			}
			
			iSize = _vGlobalVariables.size();
			if(iSize > 0) {
				for(int i = 0; i < iSize; i++) {
					vVar = (Vector) _vGlobalVariables.elementAt(i);
					if(vVar.size() == 2) {
						vList.addElement(vVar.elementAt(0).toString());
					}
				}
			}
		} catch (Exception except) {
			// Any malformed entry discards the whole list, so nothing is substituted.
			vList = new Vector();
		}
		
		return vList;
	}

	public void setVariableValue(String sName, String sValue) {
		char cA, cB;
		
		// Null values, empty names, reserved names ($USER, $PASSWORD) and names without a # or $
		// prefix are ignored.
		if(!Util.emptyIfNull(sName).equals("") && sValue != null) {
			if(!isReserved(sName)) {
				cA = sName.charAt(0);
				cB = LOCALV_PREFIX.charAt(0);
				if(cA == cB) {
					setLocalVarValue(sName, sValue);
				}
				cB = GLOBALV_PREFIX.charAt(0);
				if(cA == cB) {
					setGlobalVarValue(sName, sValue);
				}
			}
		}
	}
	
	public String getVariableValue(String sName) {
		String sValue = "";
		char cA, cB;
				
		try {
			// Unknown or unprefixed names give an empty string; reserved names are not filtered
			// here.
			if(!Util.emptyIfNull(sName).equals("")) {
				cA = sName.charAt(0);
				cB = LOCALV_PREFIX.charAt(0);
				if(cA == cB) {
					sValue = getLocalVarValue(sName);
				}
				cB = GLOBALV_PREFIX.charAt(0);
				if(cA == cB) {
					sValue = getGlobalVarValue(sName);
				}
			}
		} catch (Exception except) {
			sValue = "";
		}
		
		return sValue;
	}
	
	public void removeVariable(String sName) {
		int iIdx = 0;
		
		if(!Util.emptyIfNull(sName).equals("")) {
			iIdx = checkVarExist(_vLocalVariables, sName);
			if(iIdx >= 0) {
				_vLocalVariables.removeElementAt(iIdx);
			}
			iIdx = checkVarExist(_vGlobalVariables, sName);
			if(iIdx >= 0) {
				_vGlobalVariables.removeElementAt(iIdx);
			}
		}
	}
	
	private String getLocalVarValue(String sName) {
		int iIdx = 0;
		String sValue = "";
		Vector vVar = new Vector();
		
		try {
			iIdx = checkVarExist(_vLocalVariables, sName);
			if(iIdx >= 0) {
				vVar = (Vector) _vLocalVariables.elementAt(iIdx);
				if(vVar.size() == 2) {
					sValue = vVar.elementAt(1).toString();
				} else {
					sValue = "";
				}
			} else {
				sValue = "";
			}
		} catch (Exception except) {
			sValue = "";
		}
		
		return sValue;
	}

	private String getGlobalVarValue(String sName) {
		int iIdx = 0;
		String sValue = "";
		Vector vVar = new Vector();
		
		try {
			iIdx = checkVarExist(_vGlobalVariables, sName);
			if(iIdx >= 0) {
				vVar = (Vector) _vGlobalVariables.elementAt(iIdx);
				if(vVar.size() == 2) {
					sValue = vVar.elementAt(1).toString();
				} else {
					sValue = "";
				}
			} else {
				sValue = "";
			}
		} catch (Exception except) {
			sValue = "";
		}
		
		return sValue;
	}

	private void setLocalVarValue(String sName, String sValue) {
		int iIdx = 0;
		Vector vVar = new Vector();
		
		vVar = new Vector();
		vVar.addElement(sName);
		vVar.addElement(sValue);
		iIdx = checkVarExist(_vLocalVariables, sName);
		// Stores a fresh two-element vector, replacing any existing entry for the name rather than
		// adding a duplicate.
		if(iIdx < 0) {
			_vLocalVariables.addElement(vVar);
		} else {
			_vLocalVariables.setElementAt(vVar, iIdx);
		}
	}

	private void setGlobalVarValue(String sName, String sValue) {
		int iIdx = 0;
		Vector vVar = new Vector();
		
		vVar = new Vector();
		vVar.addElement(sName);
		vVar.addElement(sValue);
		iIdx = checkVarExist(_vGlobalVariables, sName);
		if(iIdx < 0) {
			_vGlobalVariables.addElement(vVar);
		} else {
			_vGlobalVariables.setElementAt(vVar, iIdx);
		}
	}
	
	private int checkVarExist(Vector vList, String sVarName) {
		int iIdx = -1;
		Vector vVar = new Vector();
		
		try {
			// Entries that are not two-element vectors are skipped; after a match the loop still
			// runs to the end, so the last matching index is returned.
			if(vList.size() > 0 && !Util.emptyIfNull(sVarName).equals("")) {
				// Without a match the loop runs past the end; the exception yields -1
				for(int i = 0; i < vList.size() || iIdx < 0; i++) {
					vVar = (Vector) vList.elementAt(i);
					if(vVar.size() == 2) {
						if(vVar.elementAt(0).equals(sVarName)) {
							iIdx = i;
						}
					}
				}
			} else {
				iIdx = -1;
			}
		} catch(Exception except) {
			iIdx = -1;
		}
		
		return iIdx;
	}
	
	private void setReserved() {
		_vVarReserved = new Vector();
		_vVarReserved.addElement("$USER");
		_vVarReserved.addElement("$PASSWORD");
	}
	
	// Check the content of a request. Returns true if the request is valid
	public boolean checkRequest(String sRequest) {
		boolean bRet;

		bRet = false;
		// An empty request is rejected without calling the validator; variables are rescanned only
		// when validation passes, locals before globals.
		if (!sRequest.equals("")) {
			bRet = _tcsw.validateRequest(sRequest, _tcdCommon.checkOFSML(sRequest));
			if(bRet) {
				_vVarListTmp = new Vector();
				getLocalVariables(sRequest);
				getGlobalVariables(sRequest);
				cleanVariables();
			}
		}
		return bRet;
	}
	
	private void cleanVariables() {
		int iVar = 0;
		String sVar = "";
		Vector vVariable = new Vector();
		boolean bFound = false;
		
		if(_vVarList.size() > 0) {
			for(int i = 0; i < _vVarList.size(); i++) {
				sVar = _vVarList.elementAt(i).toString();
				// A name known from earlier but absent from the latest scan loses its first
				// five-element property vector in _vVariables.
				if(!_vVarListTmp.contains(sVar)) {
					iVar = _vVariables.size();
					bFound = false;
					for(int j = 0; j < iVar && !bFound; j++) {
						vVariable = (Vector) _vVariables.elementAt(j);
						if(vVariable.size() == 5) {
							if(vVariable.elementAt(0).toString().equals(sVar)) {
								_vVariables.removeElementAt(j);
								bFound = true;
							}
						}
					}
				}
			}
			// The list becomes exactly the names found in this scan, with repeats when a name
			// occurs more than once in the request.
			_vVarList = _vVarListTmp;
		}
	}
	
	private void getLocalVariables(String sRequest) {
		populateVariables(LOCALV_PREFIX, sRequest);
	}

	private void getGlobalVariables(String sRequest) {
		populateVariables(GLOBALV_PREFIX, sRequest);
	}
	
	private void populateVariables(String sPrefix, String sRequest) {
		Vector vElements = new Vector();
		String sVarName = "";
		
		if(!Util.emptyIfNull(sRequest).equals("")) {
			// Element 0 is the text before the first prefix and is skipped; for "a=#X,b" the next
			// element "X,b" is cut to "X" and yields "#X".
			vElements = Util.splitV(sRequest, sPrefix);
			if(vElements.size() > 1) {
				for(int i = 1; i < vElements.size(); i++) {
					sVarName = sPrefix + getVariableName(vElements.elementAt(i).toString());
					if(!Util.emptyIfNull(sVarName).equals("") && !isReserved(sVarName)) {
						_vVarListTmp.addElement(sVarName);
						if(!checkExist(sVarName)) {
							_vVarList.addElement(sVarName);
							// New names get properties in the order name, label, type, a false
							// flag and a true flag; the label number is one past the current
							// count, e.g. Label_3 when two variables exist.
							_vVarProperties = new Vector();
							_vVarProperties.addElement(sVarName);
							_vVarProperties.addElement("Label_" + Integer.toString(_vVariables.size() + 1).trim());
							_vVarProperties.addElement("String");
							_vVarProperties.addElement("false");
							_vVarProperties.addElement("true");
							_vVariables.addElement(_vVarProperties);
						}
					}
				}
			}
		}
	}
	
	private String getVariableName(String sString) {
		int iLgSep = 0;
		char chSep;
		Vector vElements = new Vector();
		
		iLgSep = REQ_SEP.length();
		if(iLgSep > 0) {
			// Each pass keeps the text before that separator, so the result ends at the earliest
			// separator of any kind; "USER>x" gives "USER".
			for(int i = 0; i < iLgSep; i++) {
				chSep = REQ_SEP.charAt(i);
				vElements = Util.splitV(sString, chSep);
				if(vElements.size() > 0) {
					sString = vElements.elementAt(0).toString();
				}
			}
		}
		return sString;
	}
	
	private boolean checkExist(String sVariable) {
		return _vVarList.contains(sVariable);
	}
	
	private boolean isReserved(String sVariable) {
		return _vVarReserved.contains(sVariable);
	}

}
