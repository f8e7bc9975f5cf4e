package com.fendenor.tocf.commonjdbc;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.VectorArray;

import java.util.Vector;

/**
 * Methods contianed within this class are used to provided database specifc information and
 * generic looup details of field types available in 
 * <p>For example the methods such as getPrimaryKeyStr() will return a key word, but this word will be different
 * to some database management engines than others, while the user will be required to only 
 * call a generic method, the method included will return the correct details for the database.</p>
 * <p> While the main methods of this clas can be considered to be generic and thus re-used 
 * across multiple projects depending on the database's being accessed, there may be 
 * occasions where the caller must add commads relative to the selected database, for example:-</p>
 * <pre>
 * dbJDBCUtil.createTable(DBTable, DBStructure, "");
 * </pre>
 * At the point, additional parameters relative to the selected database should be added.
 * 
 *
 */
public class JDBCDatabaseTypes {
	/** Default column number returned contents to obtain the table name */
	private int    TL_NAME_COL         = 3;
	
	/** Default column number returned contents to obtain the field name */
	private int    DT_NAME_COL         = 1;
	/** Default column number returned contents to obtain the field type */
	private int    DT_TYPE_COL         = 2;
	/** Default column number returned contents to obtain the field specs, eg (10) */
	private int    DT_PARAMS_COL       = 6;
	/** Default column number returned contents to obtain the field nullable option, eg "0" */
	private int    DT_NULLABLE_COL     = 7;
	/** Default column number returned contents to obtain the field sql prefix string, eg ' */
	private int    DT_LITPFX_COL       = 4;
	/** Default column number returned contents to obtain the field sql suffix string, eg ' */
	private int    DT_LITSFX_COL       = 5;
	/** Default column number returned contents to obtain the field identifier if the field can be searched */
	private int    DT_SEARCH_COL       = 9;
	
	/** Default column number returned contents to obtain the table field details */
	private int    TA_NAME_COL         = 4;
	/** Default column number returned contents to obtain the table field details */
	private int    TA_TYPE_COL         = 5;
	/** Default column number returned contents to obtain the table field details */
	private int    TA_SIZE_COL         = 7;
	/** Default column number returned contents to obtain the table field details */
	private int    TA_NULLABLE_COL     = 11;
	/** Default column number returned contents to obtain the table field details */
	private int    TA_DEFAULT_COL      = 13;
	/** Default column number returned contents to obtain the table field details */
	private int    TA_POS_COL          = 17;
	
	/** Database string literal */
	private String STR_LITERAL         = "'";
	/** Database string literal replacement */
	private String STR_LITERAL_REPLACE = "\"";
	/** Database system value for primary key */
	private String SY_PRIMARY_KEY      = "PRIMARY KEY";
	/** Database system value not allowed to be null */
	private String SY_NOT_NULL         = "NOT NULL";
	/** Database system value representing the string value corrspending to a field type that
	 *  identifies it is searchable. For example if the API used to get a list of fields for a table,
	 *  returns and indicator to identify which field is searchable, this would hold the varibale
	 *  corrsponding to that column's value. */
	private String SY_DT_SEARCH_TYPE   = "3";
	
	/** JDBCUtil instance passed in by the caller */
	private JDBCUtil _jdbc;
	
	/** Holds the table's available datatypes currently supported and valid for the current database */
	private VectorArray _vAvailDT;
	

	/**
	 * Class JDBCDatabaseTypes constructor, this constructor requires information about the database to be
	 * used
	 * @param  name           <code>String</code> Database name, for example derby
	 * @param  version  <code>String</code> Database release
	 * @param  jdbc           <code>JDBCUtil</code> JDBCUtil instance
	 */
	public JDBCDatabaseTypes(String name, String version,JDBCUtil jdbc) {
		_jdbc = jdbc;
		initialize(name, version);
	}
	
	/**
	 * Applies the database specific settings for the given database name.
	 * @param name
	 * @param version
	 */
	private void initialize(String name, String version) {
		JDBCTrace.COMMONJDBC.debug("Name : " + name + " Version : " + version);    //$NON-NLS-1$ //$NON-NLS-2$

		// Matching ignores case but needs the whole identifier: "Apache Derby" matches, "Derby"
		// does not.
		if (Util.emptyIfNull(name).equalsIgnoreCase(JDBCConstants.DB_DERBY)) {
			initializeDerby();
		}
		// These are separate ifs, not else-if. At most one can match because the identifiers
		// differ, and a name matching none keeps the field defaults.
		if (Util.emptyIfNull(name).equalsIgnoreCase(JDBCConstants.DB_HSQL)) {
			initializeHSQL();
		}
		if (Util.emptyIfNull(name).equalsIgnoreCase(JDBCConstants.DB_MYSQL)) {
			initializeMySQL();
		}
	}
	
	/**
	 * Method that returns the column that holds the table name details, the returned column can be used
	 * in the table listing vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableListNameCol()         {return TL_NAME_COL;};
	/**
	 * Method that returns the column that holds the type details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeTypeCol()         {return DT_TYPE_COL;};
	/**
	 * Method that returns the column that holds the datatype parameter details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeParamsCol()       {return DT_PARAMS_COL;};
	/**
	 * Method that returns the column that holds the datatype nullable details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeNullCol()         {return DT_NULLABLE_COL;};
	/**
	 * Method that returns the column that holds the datatype name details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeNameCol()         {return DT_NAME_COL;};
	/**
	 * Method that returns the column that holds the datatype search details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeSearchCol()       {return DT_SEARCH_COL;};
	/**
	 * Method that returns the column that holds the datatype literal prefix details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeLiteralPrefixCol(){return DT_LITPFX_COL;};
	/**
	 * Method that returns the column that holds the datatype literal suffix details, the returned column can be used
	 * in the data type vector array
	 * @return <code>int</code> Column number
	 */
	public int getDataTypeLiteralSuffixCol(){return DT_LITSFX_COL;};

	/**
	 * Method used to return the SQL primary key string for the selected connection.
	 * @return (string) sSQL Primary key string for the selected connection.
	 */
	public String getPrimaryKeyStr()         {return SY_PRIMARY_KEY;};
	/**
	 * Method used to return the SQL Not Null string for the selected connection.
	 * @return (string) sSQL Not null string for the selected connection.
	 */
	public String getNotNullStr()            {return SY_NOT_NULL;};
	/**
	 * <p>Method used to return the SQL for a searchable field type for the selected connection.</p>
	 * <p>This Method is primarily used by internal routines</p>
	 * @return (string) sSQL Searchable field type string for the selected connection.
	 */
	private String getDataTypeSearchableType()             {return SY_DT_SEARCH_TYPE;};
	
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesNameCol()      {return TA_NAME_COL;};
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesTypeCol()      {return TA_TYPE_COL;};
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesSizeCol()      {return TA_SIZE_COL;};
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesNullableCol()  {return TA_NULLABLE_COL;};
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesDefaultCol()   {return TA_DEFAULT_COL;};
	/**
	 * Method that returns the column that holds the table attributes details, the returned column can be used
	 * in the table attribute vector array
	 * @return <code>int</code> Column number
	 */
	public int getTableAttributesPosCol()       {return TA_POS_COL;};

	/**
	 * Method used to return the database string literal.
	 * @return <code>String</code> Literal string such as '
	 */
	public String getStringLiteral()            {return STR_LITERAL;};
	/**
	 * Method used to return the replacement for the database string literal.
	 * @return <code>String</code> Replacement string such as "
	 */
	public String getStringLiteralReplacement() {return STR_LITERAL_REPLACE;};
	/**
	 * Method used to return the database string literal as a character.
	 * @return <code>char</code> Literal character such as '
	 */
	public char getStringLiteralAsChar()            {return STR_LITERAL.charAt(0);};
	/**
	 * Method used to return the replacement for the database string literal as a character.
	 * @return <code>char</code> Replacement character such as "
	 */
	public char getStringLiteralReplacementAsChar() {return STR_LITERAL_REPLACE.charAt(0);};

	/**
	 * Method used to return the index of a SQL datatype stored in the vector array.
	 * @param   type <code>int</code> SQL data type to search for
	 * @return       <code>int</code> Index of SQL data type found or "-1" if not found
	 */
	public int getDataTypeIndex(int type) {
		// -1 is the not-found value; callers test for index >= 0.
		int         iIndex = -1;
		Vector      vscDT  = new Vector();
		
		try {
			// indexOf compares with equals, so a type is found only when the type column holds it
			// as the same decimal string, e.g. 12 as "12".
			String sType = Integer.toString(type).trim();
			// The getters return 1-based column numbers, and every lookup subtracts 1 before
			// calling getColumn.
			vscDT = _vAvailDT.getColumn(this.getDataTypeTypeCol()-1);        
			if (vscDT.size() > 0) {
				iIndex = vscDT.indexOf(sType);
			}
		} catch(Exception e) {
			iIndex = -1;
		}
		return iIndex;
	}
	/**
	 * Method used to validate that a corresponding SQL data type is suppported on the selected
	 * database.
	 * @param  type <code>int</code> SQL data type to search for
	 * @return  (boolean) True if SQL data type supported.
	 */
	public boolean isDataTypeAvailable(int type) {
		int  count = 0;
		boolean outcome = false;

		try {
			// Comment: Lookup valid return indicates field type availibility in the vector array
			outcome = (getDataTypeIndex(type) >= 0);
		} 
		catch(Exception e) {
			outcome = false;
		}
		return outcome;
	}
	
	/**
	 * Method used to return the corresponding name for the SQL data type supported on the selected
	 * database. 
	 * @param  type <code>int</code> SQL data type to search for
	 * @return  (string) name of thr SQL data type
	 */
	public String getDataTypeName(int type) {
		String      name  = "";
		Vector      vName = new Vector();
		int         index = -1;
		
		try {
			index = getDataTypeIndex(type);
			if (index >= 0) {
				// The row index found in the type column is reused to read the name column. This
				// assumes every column of the vector array has one entry per data type, in the
				// same order.
				vName = _vAvailDT.getColumn(this.getDataTypeNameCol()-1);        
				if (vName.size() >= index) {
					name = vName.elementAt(index).toString();
				}
			}
		} 
		catch(Exception e) {
			// An unlisted type, unset data types or any failed lookup all give the empty string.
			name = "";
		}
		return name;
	}

	/**
	 * Method used to validate that a corresponding SQL data type has a size identifier
	 * @param  type <code>int</code> SQL data type to search for
	 * @return  (boolean) True if the SQL data type takes a size
	 */
	public boolean isSizeable(int type) {
		// True only when both checks pass: the parameter description has a required parameter, and
		// the search column equals SY_DT_SEARCH_TYPE ("3" for all three databases).
		boolean     outcome  = false;
		Vector      vParams  = new Vector();
		Vector      vSearch  = new Vector();
		int         index   = -1;
		
		try {
			// Comment: Check to see if the data type has any specific parameters attached
			index = getDataTypeIndex(type);
			if (index >= 0) {
				vParams = _vAvailDT.getColumn(this.getDataTypeParamsCol()-1);        
				if (vParams.size() >= index) {
					outcome = checkDTParams(vParams.elementAt(index).toString());
					// Comment: Check to see if the data type is searchable
					if (outcome) {
						// The search column is read only when the parameter check passed; a false
						// result from that check is kept.
						vSearch = _vAvailDT.getColumn(this.getDataTypeSearchCol()-1);        
						if (vSearch.size() >= index) {
							outcome = vSearch.elementAt(index).toString().equalsIgnoreCase(getDataTypeSearchableType());
						}
					}
				}
			}
		} 
		catch(Exception e) {
			outcome = false;
		}
		return outcome;
	}

	/**
	 * Method used to return the prefix value associated to a literal allowed for the datatype specified if supported
	 * @param  type <code>int</code> SQL data type to search for
	 * @return <code>String</code> Prefix literal value
	 */
	public String getDataTypePrefix(int type) {
		String      name   = "";
		Vector      vName  = new Vector();
		int         index  = -1;
		
		try {
			index = getDataTypeIndex(type);
			if (index >= 0) {
				vName = _vAvailDT.getColumn(this.getDataTypeLiteralPrefixCol()-1);        
				if (vName.size() >= index) {
					name = vName.elementAt(index).toString();
					// A prefix read as the text "null" counts as no prefix.
					if (name.equalsIgnoreCase("null")) name = "";
					// Check to see if we have any combination literal that must be wrapped around the data type
					if (name.length() > 1) {
						String sCmp = name.substring(name.length()-1);
						name = name.substring(0, name.length()-1) + JDBCConstants.VAL_FNCO + sCmp;
					}
				}
			}
		} 
		catch(Exception e) {
			name = "";
		}
		return name;
	}

	/**
	 * Method used to return the suffix value associated to a literal allowed for the datatype specified if supported
	 * @param  type <code>int</code> SQL data type to search for
	 * @return <code>String</code> Suffix literal value
	 */
	public String getDataTypeSuffix(int type) {
		// This mirrors getDataTypePrefix: when the prefix of the same row is longer than one
		// character, a closing parenthesis is appended so the pair brackets the value. For
		// example, the suffix "'" becomes "')".
		String      name   = "";
		String      sCmp   = "";
		Vector      vName  = new Vector();
		Vector      vPrefix= new Vector();
		int         index  = -1;
		
		try {
			index = getDataTypeIndex(type);
			if (index >= 0) {
				vName   = _vAvailDT.getColumn(this.getDataTypeLiteralSuffixCol()-1);
				vPrefix = _vAvailDT.getColumn(this.getDataTypeLiteralPrefixCol()-1);
				if (vName.size() >= index) {
					name    = vName.elementAt(index).toString();
					// The raw prefix is read here, before any parenthesis is inserted, and only
					// its length is used.
					sCmp    = vPrefix.elementAt(index).toString();
					// A suffix of "null" also clears the prefix copy, so no parenthesis is
					// appended even when the prefix is long.
					if (name.equalsIgnoreCase("null")) {
						name = "";
						sCmp = "";
					}
					if (sCmp.length() > 1) {name = name + JDBCConstants.VAL_FNCC;}
				}
			}
		} 
		catch(Exception e) {
			name = "";
		}
		return name;
	}


	/**
	 * Checks whether the data type parameter description contains parameters that are not optional,
	 * i.e. the number of '[' markers differs from the number of space separated entries.
	 * @param sParams
	 * @return boolean
	 */
	private boolean checkDTParams(String sParams) {
		// Examples: "length" is 1 entry with no '[', so true; "[precision]" is 1 entry with 1 '[',
		// so false; "precision [scale]" is 2 entries with 1 '[', so true.
		boolean result       =  false;
		int     iShift       =  0;
		int     iCrt         =  0;
		Vector  vSrc         =  new Vector();
		
		try {
			// Empty, null or the text "null" means no parameters and gives false.
			if (!Util.emptyIfNull(sParams).equals("") && !sParams.equalsIgnoreCase("null")) {
				iShift = Util.splitV(sParams, " ").size();
				for (int iChr=0; iChr < sParams.length(); iChr++) {
					if (sParams.charAt(iChr) == '[') iCrt++;
				}
				if (iCrt != iShift) result = true;
			}
		 } catch(Exception e) {
			result = false;
		 }
		return result;
	}
	
	/**
	 * Method used to return the nullable information regarding a specific column
	 * @param  type <code>int</code> SQL data type to search for
	 * @return <code>boolean</code> True / False depending if the column supports nullable
	 */
	public boolean isNullable(int type) {
		boolean     outcome = false;
		Vector      vName   = new Vector();
		int         index   = -1;
		
		try {
			index = getDataTypeIndex(type);
			if (index >= 0) {
				vName = _vAvailDT.getColumn(this.getDataTypeNullCol()-1);        
				if (vName.size() >= index) {
					// Only the exact text "1" counts as nullable; any other value, such as "0" or
					// "2", gives false.
					outcome = vName.elementAt(index).toString().equalsIgnoreCase("1");
				}
			}
		} 
		catch(Exception e) {
			outcome = false;
		}
		return outcome;
	}
	
	/**
	 * Methods that stores all the available supported fields retrieved from the selected database
	 * @param  vaDT <code>VectorArray</code> Vector array with field details
	 */
	public void setAvailableDataTypes(VectorArray vaDT) {this._vAvailDT = vaDT;};
	/**
	 * Method used to return a Vector Array object that contains all the fields details that are
	 * supported for the selected database
	 * @return <code>VectorArray</code> Vector array object
	 */
	public VectorArray getAvailableDataTypes() {
		// The stored vector array itself is returned, so changes the caller makes to it affect
		// every later lookup.
		return this._vAvailDT;
	}
	
	/**
	 * Applies the Apache Derby settings.
	 */
	private void initializeDerby() {
		// Each block sets every setting, so a database's values never depend on the field
		// defaults. The values here equal those defaults and the other two blocks.
		TL_NAME_COL         = 3;
		DT_NAME_COL         = 1;
		DT_TYPE_COL         = 2;
		DT_NULLABLE_COL     = 7;
		DT_LITPFX_COL       = 4;
		DT_LITSFX_COL       = 5;
		DT_PARAMS_COL       = 6;
		DT_SEARCH_COL       = 9;
		
		TA_NAME_COL         = 4;
		TA_TYPE_COL         = 5;
		TA_SIZE_COL         = 7;
		TA_NULLABLE_COL     = 11;
		TA_DEFAULT_COL      = 13;
		TA_POS_COL          = 17;
		
		SY_PRIMARY_KEY      = "PRIMARY KEY";
		SY_NOT_NULL         = "NOT NULL";
		// This is the value isSizeable compares the search column against.
		SY_DT_SEARCH_TYPE   = "3";
		
		// The AsChar getters read only the first character, so each of these strings must be at
		// least one character long.
		STR_LITERAL         = "'";
		STR_LITERAL_REPLACE = "\"";
	}

	/**
	 * Applies the HSQL settings.
	 */
	private void initializeHSQL() {
		TL_NAME_COL         = 3;
		DT_NAME_COL         = 1;
		DT_TYPE_COL         = 2;
		DT_NULLABLE_COL     = 7;
		DT_LITPFX_COL       = 4;
		DT_LITSFX_COL       = 5;
		DT_PARAMS_COL       = 6;
		DT_SEARCH_COL       = 9;
		
		TA_NAME_COL         = 4;
		TA_TYPE_COL         = 5;
		TA_SIZE_COL         = 7;
		TA_NULLABLE_COL     = 11;
		TA_DEFAULT_COL      = 13;
		TA_POS_COL          = 17;
		
		SY_PRIMARY_KEY      = "PRIMARY KEY";
		SY_NOT_NULL         = "NOT NULL";
		SY_DT_SEARCH_TYPE   = "3";
		
		STR_LITERAL         = "'";
		STR_LITERAL_REPLACE = "\"";
	}	

	/**
	 * Applies the MySQL settings.
	 */
	private void initializeMySQL() {
		TL_NAME_COL         = 3;
		DT_NAME_COL         = 1;
		DT_TYPE_COL         = 2;
		DT_NULLABLE_COL     = 7;
		DT_LITPFX_COL       = 4;
		DT_LITSFX_COL       = 5;
		DT_PARAMS_COL       = 6;
		DT_SEARCH_COL       = 9;
		
		TA_NAME_COL         = 4;
		TA_TYPE_COL         = 5;
		TA_SIZE_COL         = 7;
		TA_NULLABLE_COL     = 11;
		TA_DEFAULT_COL      = 13;
		TA_POS_COL          = 17;
		
		SY_PRIMARY_KEY      = "PRIMARY KEY";
		SY_NOT_NULL         = "NOT NULL";
		SY_DT_SEARCH_TYPE   = "3";
		
		STR_LITERAL         = "'";
		STR_LITERAL_REPLACE = "\"";
	}	
	

}
