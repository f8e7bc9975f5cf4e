package com.fendenor.tocf.commonjdbc;

import com.fendenor.tocf.common.Util;

import java.util.Vector;

/**
 * Within the JDBC structure, table fields are arranged and stored in vectors of vectors, this class 
 * is used as a template to assign defaults values to a table field and ensure the field has the parameters used to create it.
 * <p>Each field placed into a Vector stored in the Vector Array should follow the format<br>
 * 0 - Field Name<br>
 * 1 - SQL type<br>
 * 2 - Size<br>
 * 3 - Nullable ("true" if the field can be Null otherwise "false")<br>
 * 4 - Default value<br>
 * 5 - Ordinal position of the field in the structure<br>
 * 6 - Primary key ("true" if the field has been identified as a primary key otherwise "false")</p>
 * 
 *
 */
public class JDBCField {
	/** Field name */
	private	String	_sName;
	/** SQL data type */
	private int		_iSQLType;
	/** Field size if applicable */
	private int		_iSize;
	/** Identifies if the field ccan be Null */
	private boolean	_bIsNullable;
	/** Identifies if the field is a primary key */
	private boolean	_bIsPrimaryKey;
	/** Field ordinal position */
	private int		_iOrdinalPos;
	/** Default value to be used */
	private String	_sDefaultValue;
	/** Object reference for the field value */
	private Object	_objValue;

	/**
	* Class Field Constructor
	*/
	public JDBCField() {
		this._sName       = "";
		this._iSQLType    = 0;
		// -1 marks size and ordinal position as not set.
		this._iSize       = -1;
		this._bIsNullable   = false;
		this._bIsPrimaryKey = false;
		this._iOrdinalPos   = -1;
		this._sDefaultValue = "";
		this._objValue    = null;
		// This overrides the 0 set above, so a new field's SQL type is DEF_ERR_SQL_TYPE (-99999),
		// the same marker used for an unparsable type.
		this._iSQLType    = JDBCConstants.DEF_ERR_SQL_TYPE;
	}
	/**
	 * Method setName.
	 * @param sName
	 */
	public void setName(String sName) {this._sName       = sName;};
	/**
	 * Method getName.
	 * @return
	 */
	public String getName() {return this._sName;};
	/**
	 * Method setSQLType.
	 * @param iSQLType
	 */
	public void setSQLType(int iSQLType) {this._iSQLType    = iSQLType;};
	/**
	 * Method getSQLType.
	 * @return
	 */
	public int getSQLType() {return this._iSQLType;};
	/**
	 * Method setSize.
	 * @param iSize
	 */
	public void setSize(int iSize) {this._iSize       = iSize;};
	/**
	 * Method getSize.
	 * @return
	 */
	public int getSize() {return this._iSize;};
	/**
	 * Method setOrdinalPos.
	 * @param iOrdinalPos
	 */
	public void setOrdinalPos(int iOrdinalPos) {this._iOrdinalPos   = iOrdinalPos;};
	/**
	 * Method getOrdinalPos.
	 * @return
	 */
	public int getOrdinalPos() {return this._iOrdinalPos;};
	/**
	 * Method setNullable.
	 * @param bIsNullable
	 */
	public void setNullable(boolean bIsNullable) {this._bIsNullable   = bIsNullable;};
	/**
	 * Method getNullable.
	 * @return
	 */
	public boolean getNullable() {return this._bIsNullable;};
	/**
	 * Method setPrimaryKey.
	 * @param bIsPrimaryKey
	 */
	public void setPrimaryKey(boolean bIsPrimaryKey) {this._bIsPrimaryKey = bIsPrimaryKey;};
	/**
	 * Method getPrimaryKey.
	 * @return
	 */
	public boolean getPrimaryKey() {return this._bIsPrimaryKey;};
	/**
	 * Method setValue.
	 * @param objValue
	 */
	public void setValue(Object objValue) {this._objValue    = objValue;};
	/**
	 * Method getValue.
	 * @return
	 */
	public Object getValue() {return this._objValue;};
	/**
	 * Method setValueAsString.
	 * @param sValue
	 */
	public void setValueAsString(String sValue) {this._objValue    = sValue;};
	/**
	 * Method getValueAsString.
	 * @return
	 */
	public String getValueAsString() {return (this._objValue == null) ? null : this._objValue.toString();};
	/**
	 * Method setDefaultValue.
	 * @param sDefaultValue
	 */
	public void setDefaultValue(String sDefaultValue) {this._sDefaultValue = sDefaultValue;};
	/**
	 * Method getDefaultValue.
	 * @return
	 */
	public String getDefaultValue() {return this._sDefaultValue;};

	/** 
	 * Sets the field properties from a vector in the format described on the class.
	 * @param  vEntry  <code>Vector</code>
	 * @return  setProperties  (boolean) True if the vector had the expected size
	 */
	public boolean setProperties(Vector vEntry) {
		boolean outcome = false;
		int     iSize   = -1;
		int     iType   = -1;
		int     iPos    = -1;
		
		try {
			/*
			 * Basic structure:
			 * Field Name           0
			 * SQL type             1
			 * Size                 2
			 * Nullable             3 ("true" if the field can be Null otherwise "false")
			 * Default value        4
			 * Ordinal position     5
			 * Primary key          6 ("true" if the field has been identified as a primary key otherwise "false")
			 */
			if (vEntry.size() == 7) {
				setName(vEntry.elementAt(0).toString());
				// A non-numeric type falls back to DEF_ERR_SQL_TYPE, and size and position fall
				// back to -1. A bad number therefore does not stop the rest of the entry being
				// read.
				try {iType = Integer.parseInt(vEntry.elementAt(1).toString());} catch (Exception e) {iType = JDBCConstants.DEF_ERR_SQL_TYPE;};
				setSQLType(iType);
				try {iSize = Integer.parseInt(vEntry.elementAt(2).toString());} catch (Exception e) {iSize = -1;};
				setSize(iSize);
				// Only "true", in any case, makes the field nullable. A null element throws on
				// toString; the outer catch then returns false, with the earlier setters already
				// applied.
				setNullable(Util.emptyIfNull(vEntry.elementAt(3).toString()).equalsIgnoreCase("true"));
				setDefaultValue(Util.emptyIfNull(vEntry.elementAt(4).toString()));
				try {iPos = Integer.parseInt(vEntry.elementAt(5).toString());} catch (Exception e) {iPos = -1;};
				setOrdinalPos(iPos);
				setPrimaryKey(Util.emptyIfNull(vEntry.elementAt(6).toString()).equalsIgnoreCase("true"));
				outcome = true;
			}
		} catch(Exception e) {
			outcome = false;
		}
		
		return outcome;
	}

	/**
	 * Returns the field properties as a vector in the format described on the class.
	 *
	 * @return  getProperties  (Vector)
	 */
	public Vector getProperties() {
		// This builds the same 7-entry layout that setProperties reads, with numbers and booleans
		// as strings, so the two round-trip.
		Vector vEntry = new Vector();	
		try {
			vEntry.addElement(getName());
			vEntry.addElement(Integer.toString(getSQLType()));
			vEntry.addElement(Integer.toString(getSize()));
			vEntry.addElement(Boolean.toString(getNullable()));
			vEntry.addElement(getDefaultValue());
			vEntry.addElement(Integer.toString(getOrdinalPos()));
			vEntry.addElement(Boolean.toString(getPrimaryKey()));
		} catch(Exception e) {
			vEntry = new Vector();
		}						
		return vEntry;
	}
}
