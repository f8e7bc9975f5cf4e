package com.fendenor.tocf.commonjdbc;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.VectorArray;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

// TOCF common classes
// JDBC related classes


public class JDBCTableStructure {

	/**
	 * Holds the column definitions as JDBCField entries in a Vector. Each field also carries one
	 * value, so the object holds at most one row of data at a time.
	 */
	private Vector  	_vFields  		= new Vector();
	private JDBCUtil 	_jdbc 			= null;
	private JDBCDatabaseTypes _dbt 		= null;
	private String		_sTableName		= "";

	//**************************************************************************************
	//
	//	Constructor
	//
	//**************************************************************************************
	public JDBCTableStructure(JDBCUtil jdbc) {
		this._jdbc = jdbc;
		// jdbc must be non-null. The type table is fetched once here and used by every check.
		this._dbt = this._jdbc.getJDBCDatabaseTypes();
		initializeVectors();
	}

	private void initializeVectors() {
		this._vFields 		= new Vector();
	}

	private void initializeFieldValue() {
		JDBCField tmp_field 	= null;
		if ( this._vFields.size() > 0 ) {
			for ( int i = 0; i < this._vFields.size(); i++  ) {
				tmp_field = (JDBCField) this._vFields.elementAt(i);
				tmp_field.setValue(null);
				this._vFields.setElementAt(tmp_field, i);
			}
		}
	}

	//**************************************************************************************
	//
	//	Mutators (gets and sets) and other 'simple' functions
	//
	//**************************************************************************************
	public boolean getTableCreated() {
		boolean bCreated = false;
		try {
			// A null or empty table name returns false without querying. Any failure in the
			// existence check also reads as false.
			if (! Util.emptyIfNull(this.getTableName()).equals("") ) {
				bCreated = this._jdbc.checkTableExists(this.getTableName());
			}
		}
		catch (Exception e) {
			bCreated = false;
		}
		return bCreated;
	}

	public void setTableName(String name) {
		// Names are stored uppercased; a null name throws NullPointerException.
		this._sTableName = name.toUpperCase();
	}

	public String getTableName() {
		return this._sTableName;
	}

	public ResultSet getData() {
		ResultSet result = null;
		String query_str = "";
		try {
			if (! Util.emptyIfNull(this.getTableName()).equals("") ) {
				// Returns null when the name is empty or the query fails.
				query_str = "SELECT * FROM " + this.getTableName();
				result = this._jdbc.executeQuery(query_str);
			}
		}
		catch (Exception e) {
			result = null;
		}
		return result;
	}

	//**************************************************************************************
	//
	//	Other functions, given in the next order:
	//		Add a field VARIATION 1
	//		Add a field to the table defn
	//		Add a field value in a row of data
	//		Create table statement
	//		Insert row statement
	//		Set table structure from a JDBC ResultSet
	//		Set table structure from a VectorArray
	//
	//**************************************************************************************
	// Add a field VARIATION 1
	public boolean addField(String fieldname, int type) {
		return addField(fieldname, type, -1, true, "", false);
	}
	public boolean addField(String fieldname, String type) {
		return addField(fieldname, getSQLType(type), -1, true, "", false);
	}

	public boolean addField(String fieldname, int type, String defaultvalue) {
		return addField(fieldname, type, -1, true, defaultvalue, false);
	}
	public boolean addField(String fieldname, String type, String defaultvalue) {
		return addField(fieldname, getSQLType(type), -1, true, defaultvalue, false);
	}

	public boolean addField(String fieldname, int type, int fieldsize) {
		return addField(fieldname, type, fieldsize, true, "", false);
	}
	public boolean addField(String fieldname, String type, int fieldsize) {
		return addField(fieldname, getSQLType(type), fieldsize, true, "", false);
	}

	public boolean addField(String fieldname, int type, int fieldsize, String defaultvalue) {
		return addField(fieldname, type, fieldsize, true, defaultvalue, false);
	}
	public boolean addField(String fieldname, String type, int fieldsize, String defaultvalue) {
		return addField(fieldname, getSQLType(type), fieldsize, true, defaultvalue, false);
	}

	public boolean addField(String fieldname, int type, boolean nullable, boolean primarykey) {
		return addField(fieldname, type, -1, nullable, "", primarykey);
	}
	public boolean addField(String fieldname, String type, boolean nullable, boolean primarykey) {
		return addField(fieldname, getSQLType(type), -1, nullable, "", primarykey);
	}
	public boolean addField(String fieldname, int type, boolean nullable) {
		return addField(fieldname, type, -1, nullable, "", false);
	}

	public boolean addField(String fieldname, String type, boolean nullable) {
		return addField(fieldname, getSQLType(type), -1, nullable, "", false);
	}
	public boolean addField(String fieldname, int type, boolean nullable, String defaultvalue) {
		return addField(fieldname, type, -1, nullable, defaultvalue, false);
	}
	public boolean addField(String fieldname, String type, boolean nullable, String defaultvalue) {
		return addField(fieldname, getSQLType(type), -1, nullable, defaultvalue, false);
	}

	public boolean addField(String fieldname, int type, int fieldsize, boolean nullable) {
		return addField(fieldname, type, fieldsize, nullable, "", false);
	}
	public boolean addField(String fieldname, String type, int fieldsize, boolean nullable) {
		return addField(fieldname, getSQLType(type), fieldsize, nullable, "", false);
	}

	public boolean addField(String fieldname, int type, int fieldsize, boolean nullable, String defaultvalue) {
		return addField(fieldname, type, fieldsize, nullable, defaultvalue, false);
	}
	public boolean addField(String fieldname, String type, int fieldsize, boolean nullable, String defaultvalue) {
		return addField(fieldname, getSQLType(type), fieldsize, nullable, defaultvalue, false);
	}

	public boolean addField(String fieldname, int type, int fieldsize, boolean nullable, boolean primarykey) {
		return addField(fieldname, type, fieldsize, nullable, "", primarykey);
	}
	public boolean addField(String fieldname, String type, int fieldsize, boolean nullable, boolean primarykey) {
		return addField(fieldname, getSQLType(type), fieldsize, nullable, "", primarykey);
	}

	// Add a field VARIATION 2
	public boolean addField(String fieldname,String type, int fieldsize, boolean nullable, String defaultvalue, boolean primarykey) {
		return addField(fieldname, getSQLType(type), fieldsize, nullable, defaultvalue, primarykey);
	}

	// Add a field VARIATION 3 (the main one)
	public boolean addField(String fieldname, int type, int fieldsize, boolean nullable, String defaultvalue, boolean primarykey) {
		boolean result = true;
		String log_msg = "";
		String tmp_str = "true";
		JDBCField tmp_element =  new JDBCField();
		int temp_field_size = -1;

		try {
			// does this field already exist in the Vector?
			if (! checkFieldExist(fieldname)) {
				// is this data type available for this DB?
				if (this._dbt.isDataTypeAvailable(type)) {
					// set the element
					tmp_element.setName(fieldname);
					tmp_element.setSQLType(type);
					 // nullable
					if ( (this._dbt.isNullable(type)) && (! nullable)) {
						tmp_str = "false";
					}
					tmp_element.setNullable((tmp_str.equals("true")));
					 // size
					if ( this._dbt.isSizeable(type)) {
						// Types that are not sizeable always store -1, so any size given for them
						// is dropped.
						temp_field_size = fieldsize;
					}
					tmp_element.setSize(temp_field_size);
					tmp_element.setDefaultValue(Util.emptyIfNull(defaultvalue));
					tmp_element.setPrimaryKey(primarykey);
					// Ordinal positions are 1-based and follow insertion order. createStatement
					// and insertStatement emit columns by this number.
					tmp_element.setOrdinalPos(this._vFields.size() + 1);
					tmp_element.setValue(null);
					// add the element to the Vector
					this._vFields.addElement(tmp_element);
				}
				else {
					// Nothing is added here, yet result stays true, so this message is logged at
					// info level.
					log_msg = "Table Structure - addField : Data type not available";
				}
			}
			else {
				log_msg = "Table Structure - addField : Field name : "+fieldname+" already exists.";
				result = false;
			}
		}
		catch (Exception e) {
			result = false;
		}
		// log any messages
		logMessage(log_msg, result);
		return result;
	}

	// Add a field value (to a row of field values)
	public boolean addFieldValue(Vector values, Vector names) {
		boolean result = false;
		String log_msg = "";
		String fieldname_str = "";
		int num_adds = 0;
		try {
			//	First check that the table exists and that the number of values matches the number of fields in the table defn
			if ( (getTableCreated()) && (values.size() == this._vFields.size()) && (values.size() == names.size()) ) {
				// Now add the value of each field to any matching field name
				for (int idx = 0; idx < values.size(); idx++) {
					if (this.addFieldValue(names.elementAt(idx).toString(), values.elementAt(idx))) {
						num_adds++;
					}
				}
				// if no values added then something went wrong
				if (num_adds > 0) {
					result = true;
				}
				else {
					log_msg = "Table Structure - addFieldValue : Cannot insert values.";
				}
			}
			else {
				log_msg = "Table Structure - addFieldValue : Row size do not match table size or table not created.";
				result = false;
			}
		}
		catch (Exception e) {
			result = false;
		}
		// log any messages
		logMessage(log_msg, result);
		return result;
	}	// end of addFieldValue VARIATION 1

	// Add a field value (to a particular field)
	public boolean addFieldValue(String field, String value) {
		return addFieldValue(field, (Object)value);
	}
	public boolean addFieldValue(String field, Object value) {
		boolean result = false;
		int col_idx = -1;
		try {
			//	First check that the table exists
			if ( getTableCreated()) {
				// Get the index of the column
				String columnStr = field.toUpperCase();
				col_idx = getColumnIndex(field);
				if (col_idx < 0) {
					col_idx = getColumnIndex(columnStr);
				}
				if (col_idx >= 0) {
					result =  addFieldValueIdx(col_idx, value);
				}
				else {
					JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Column "+columnStr+" does not exist.");
				}
			}
			else {
				JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Structure does not exist.");
			}
		}
		catch (Exception e) {
			JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Error "+e.getMessage());
			result = false;
		}
		return result;
	} // end of addFieldValue VARIATION 2


	// Add a field value (to a particular field)
	public boolean addFieldValue(int index, String value) {
		return addFieldValue(index, (Object)value);
	}
	// Add a field value (to a particular field)
	public boolean addFieldValue(int index, Object value) {
		boolean result = false;
		int col_idx = -1;
		try {
			//	First check that the table exists
			if ( getTableCreated()) {
				// Get the index of the column
				col_idx = getColumnIndex(index);
				if (col_idx >= 0) {
					result = addFieldValueIdx(col_idx, value);
				}
				else {
					JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Column number "+Integer.toString(index)+" do not exist");
				}
			}
			else {
				JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Structure does not exist.");
			}
		}
		catch (Exception e) {
			JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValue : Error "+e.getMessage());
			result = false;
		}
		return result;
	}
	// Add a field value (to a particular FIELD) VARIATION 3
	private boolean addFieldValueIdx(int col_idx, Object value) {
		boolean result = false;
		int field_size = -1;
		JDBCField tmp_element = null;
		Object tmpValue_obj = null;

		try {
			tmp_element = (JDBCField) this._vFields.elementAt(col_idx);
			// Check the value is OK
			if (this.checkData(value, tmp_element.getSQLType()) ) {
				// Adjust the size if it's too big
				field_size = tmp_element.getSize();
				// Only a size above 1 truncates. -1 (unsized types) and 1 keep the value as given.
				// resizeObject cuts Strings only, so with size 5, ABCDEFG becomes ABCDE.
				if  (field_size > 1)  {
					tmpValue_obj = resizeObject(value, field_size);
				}
				else {
					tmpValue_obj = value;
				}
				// actually put the value in the correct field - so set the value in the field and put that back into the vector
				tmp_element.setValue(tmpValue_obj);
				this._vFields.setElementAt(tmp_element, col_idx);
				result = true;
			}
		}
		catch (Exception e) {
			result = false;
			JDBCTrace.COMMONJDBC.error("Table Structure - addFieldValueIdx : Error "+e.getMessage());
		}
		return result;
	}

	//	*********************************************************************
	//
	//	Create a generic 'create table' statement
	//
	//	*********************************************************************
	public String createStatement() {
		// Returns only the column definition list, without CREATE TABLE or the table name. It is
		// empty when there are no fields or on error.
		JDBCField tmp_field = null;
		String field_str = "";
		String result = "";
		String log_msg = "";
		int field_size = -1;
		int field_type = -1;
		String field_default = "";
		String tmp_mandatory = "";
		int field_idx = -1;
		Object obj = null;

		try {
			// the table name should have been set when the fields were input, or by adding the defn. from a ResultSet
			// if no fields then something has gone wrong
			if (this._vFields.size() > 0) {
				for (int i = 0; i < this._vFields.size(); i++) {
					// Order the columns in order of ‘colno' ie should be in the correct order
					field_idx = getColumnIndex(i + 1);
					if (field_idx >= 0) {
						tmp_field = (JDBCField) this._vFields.elementAt(field_idx);
						field_str = "" + tmp_field.getName().toUpperCase();
						field_type = tmp_field.getSQLType();
						String dataTypeStr = this._dbt.getDataTypeName(field_type);
						if ( ! Util.emptyIfNull(dataTypeStr).equals("") ) {
							field_str = field_str + " " + dataTypeStr;
							field_size = tmp_field.getSize();
							if ( field_size > 0 ) {
								field_str = field_str + "(" + Integer.toString(field_size).trim() + ")";
								}
							// check if the field is mandatory - not a nullable field
							if (! tmp_field.getNullable()) {
								field_str = field_str + " "+this._dbt.getNotNullStr();
							}
							//	Add the default value if there is one
							if (! Util.emptyIfNull(tmp_field.getDefaultValue()).equals("")) {
								field_str = field_str + " "+ setFieldDefaultValue(tmp_field.getDefaultValue(), field_type);
							}
							//	Is this field primary key
							if (tmp_field.getPrimaryKey()) {
								field_str = field_str + " "+this._dbt.getPrimaryKeyStr();
							}
							field_str = field_str + "" + "," + "";
							result = result + field_str;
						}
					}
				}
				// Remove last ','
				if (result.length() > 0) {
					// If the types are named INTEGER and VARCHAR, the list reads ID INTEGER,NAME
					// VARCHAR(20), before this cuts the final comma.
					result = result.substring(0, result.length()-1);
				}
			}
			else {
				log_msg = "Table Structure - createStatement : No fields.";
			}
		}
		catch (Exception e) {
			result = "";
			log_msg = "Table Structure - createStatement : Error creating statement : "+e.getMessage();
		}
		// log any messages
		JDBCTrace.COMMONJDBC.debug("Table Structure - createStatement : " + result);
		// An empty message logs nothing, so a successful build writes only the debug line above.
		logMessage(log_msg, false);
		return result;
	}

	//	*********************************************************************
	//
	//	Create a generic 'insert' statement
	//
	//	*********************************************************************
	public String insertStatement() {
		// This builds only the comma-separated value list, in ordinal order, not a whole INSERT
		// statement. For example, 7 and ABC on an integer and a quoted text column give 7, 'ABC'.
		// It is empty when the table does not exist in the database.
		JDBCField tmp_element = null;
		String result = "";
		String log_msg = "";
		String tmpfield_str = "";
		String tmpvalue_prefix = "";
		String tmpvalue_suffix = "";
		String tmpvalue_str = "";
		int field_size = -1;
		int field_type = -1;
		int column_idx = -1;
		Object obj = null;

		try {
			if ( getTableCreated()) {
				// there should be only one row of data in the values vector
				// and it should match the fields in the table defn
				for (int i = 0; i < this._vFields.size(); i++) {
					column_idx = getColumnIndex(i+1);
					if (column_idx >= 0) {
						tmp_element = (JDBCField) this._vFields.elementAt(column_idx);
						tmpvalue_str = "";
						// Determine the field type
						field_type = tmp_element.getSQLType();
						tmpvalue_prefix = this._dbt.getDataTypePrefix(field_type);
						tmpvalue_suffix = this._dbt.getDataTypeSuffix(field_type);
						tmpvalue_str = tmp_element.getValueAsString();
						// Quotes inside the value are doubled only when the type's prefix contains
						// a single quote. With prefix and suffix ', O'Brien becomes 'O''Brien'.
						// Types with an empty prefix pass through unchanged. A field without a
						// value is written as NULL.
						tmpvalue_str = (tmpvalue_str == null) ? "NULL" : tmpvalue_prefix + escapeLiteral(tmpvalue_str, tmpvalue_prefix) + tmpvalue_suffix;
						if (i != this._vFields.size() - 1) {
							// if not the last field then add a comma
							tmpvalue_str = tmpvalue_str + ", ";
						}
						result = result + tmpvalue_str;
					}
				}
				// remove the field values
				initializeFieldValue();
			}
			else {
				log_msg = "Table Structure - insertStatement : No fields.";
			}
		}
		catch (Exception e) {
			result = "";
			log_msg = "Table Structure - insertStatement : Error creating statement : "+e.getMessage();
		}
		// log any messages
		JDBCTrace.COMMONJDBC.debug("Table Structure - insertStatement : " + result);
		logMessage(log_msg, false);
		return result;
	}

	//	*********************************************************************
	//
	//	Set the table defn from a ResultSet
	//
	//	*********************************************************************
	public boolean setTableStructureFromResultSet(ResultSet table_attributes, Vector primarykeys) {
		VectorArray tmp_results = null;
		boolean result = true;
		String log_msg = "";
		Object tmp_elm = null;
		JDBCField tmp_field = null;
		Vector tmp_vec =  new Vector();
		Vector tmp_attr = null;

		int tmp_size_int = 0;
		int tmp_null_int = 0;

		int attr_name_int = 0;
		int attr_type_int = 0;
		String attr_type_str = "";
		int attr_size_int = 0;
		String attr_size_str = "";
		String attr_null_str = "";
		int attr_null_int = 0;
		int attr_colno_int = -1;
		String attr_colno_str = "";
		String primary_key_str = "";

		try {
			// initialise the Vectors
			initializeVectors();
			if (table_attributes != null) {
				tmp_results = this._jdbc.resultSetToVector(table_attributes, false, true);
				if ((tmp_results != null) && (tmp_results.rowSize() > 0)) {
					// Before it all starts check the format of the ResultSet
					attr_name_int = this._dbt.getTableAttributesNameCol() - 1;
					attr_type_int = this._dbt.getTableAttributesTypeCol() - 1;
					attr_size_int = this._dbt.getTableAttributesSizeCol() - 1;
					attr_null_int = this._dbt.getTableAttributesNullableCol() - 1;
					tmp_null_int = this._dbt.getTableAttributesDefaultCol() - 1;
					attr_colno_int = this._dbt.getTableAttributesPosCol() - 1;

					// Go through each column
					for (int i = 0; i < tmp_results.rowSize(); i++) {
						// create a new JDBCField
						tmp_field = new JDBCField();
						tmp_attr = new Vector();
						tmp_attr.addElement(tmp_results.elementAt(i, attr_name_int));
						attr_type_str = tmp_results.elementAt(i, attr_type_int).toString();
						int field_type_int;
                        try {
    						field_type_int = Integer.parseInt(attr_type_str);
                        }
                        catch (Exception e) {
                            // Unparseable type text becomes -99999, the same marker getSQLType
                            // returns for an unknown name. It only steers the size check; the raw
                            // text is still stored.
                            field_type_int = JDBCConstants.DEF_ERR_SQL_TYPE; 
                        }
						// The attribute Vector is built as name, type, size, nullable, default,
						// position, primary key. These are the same seven columns that
						// getTableStructure writes and setTableStructureFromVectorArray requires.
						tmp_attr.addElement(attr_type_str);

						attr_size_str = tmp_results.elementAt(i, attr_size_int).toString();
						int field_size_int;
						try { 
							field_size_int = Integer.parseInt(attr_size_str);
						}
						catch (Exception e) {
							field_size_int = -1; 
						}
						// The size survives only when it is positive and the type is sizeable.
						// Otherwise "-1" is stored, which createStatement treats as no size.
						attr_size_str = checkFieldSize(field_size_int, field_type_int);
						tmp_attr.addElement(attr_size_str);

						tmp_elm = tmp_results.elementAt(i, attr_null_int);
						// Only a flag of "0" makes the column not nullable. Any other value, or a
						// null cell, leaves it nullable.
						attr_null_str = checkFieldNull(tmp_elm);
						tmp_attr.addElement(attr_null_str);

						tmp_attr.addElement(tmp_results.elementAt(i, tmp_null_int));
						attr_colno_str = tmp_results.elementAt(i, attr_colno_int).toString();

						int field_colno_int;
						try {
							field_colno_int = Integer.parseInt(attr_colno_str); 
						}
						catch (Exception e) {
							field_colno_int = -1;
						}
						tmp_attr.addElement(attr_colno_str);

						// Primary keys are matched against the 0-based row index as a String. So
						// primarykeys must hold entries like "0" for the first row, not column
						// names.
						if (primarykeys.contains(Integer.toString(i).trim())) {
							primary_key_str = "true";
						}
						else {
							primary_key_str = "false";
						}
						tmp_attr.addElement(primary_key_str);

						if (tmp_field.setProperties(tmp_attr)) {
							// add this JDBCField into the Vector
							this._vFields.addElement(tmp_field);
						}
					}
					//	Check the correct number of fields have been added to the Vector
					if (this._vFields.size() != tmp_results.rowSize()) {
							result = false;
							initializeVectors();
							log_msg = "Table Structure - setTableStructureFromResultSet : Cannot read table structure";
						}
					}
				else {
					result = false;
					log_msg = "Table Structure - setTableStructureFromResultSet : Bad ResultSet format";
				}
			}
			else { 
				result = false;
				log_msg = "Table Structure - setTableStructureFromResultSet : ResultSet is null";
			}
		}
		catch (Exception e) {
			result = false;
		}
		// log any messages
		logMessage(log_msg, result);
		return result;
	}

	//	*********************************************************************
	//
	//	Create a generic 'Alter table & add field' statement
	//
	//	*********************************************************************
	public String alterAddStatement(int col_number) {
		// col_number is a 0-based Vector index, not the 1-based ordinal used by createStatement.
		// The result is the definition alone: name, two spaces, type, size and DEFAULT, with no
		// NOT NULL or primary key.
		JDBCField tmp_element = null;
		String result = "";
		String log_msg = "";
		int field_size = -1;
		int field_type = -1;

		try {
			if (col_number < this._vFields.size() && col_number >= 0) {
				tmp_element = (JDBCField) this._vFields.elementAt(col_number);
				String field_str = tmp_element.getName() + " ";
				// Determine the field type
				field_type = tmp_element.getSQLType();
				// if the data type is available then continue
				if (field_type != JDBCConstants.DEF_ERR_SQL_TYPE) {
					// get the datatype string
					String dataTypeStr = this._dbt.getDataTypeName(field_type);
					if (! Util.emptyIfNull(dataTypeStr).equals("")) {
						field_str = field_str + " "+dataTypeStr;
						//	Put size in parenthesis - descriptive types don't have a size (eg date/time fields)
						field_size = tmp_element.getSize();
						if ( field_size > 0 ) {
							field_str = field_str + "(" + Integer.toString(field_size).trim() + ")";
						}
						//	Add the default value if there is one
						if (! Util.emptyIfNull(tmp_element.getDefaultValue()).equals("")) {
							field_str = field_str + " "+setFieldDefaultValue(tmp_element.getDefaultValue(), field_type);
						}
						result = field_str;
					}
				}
				else {
					result = "";
				}
			}
			else {
                result = "";
            }
		}
		catch (Exception e) {
			result = "";
		}
		return result;
	}

	//	*********************************************************************
	//
	//	Set the table defn from a VectorArray
	//
	//	*********************************************************************
	public boolean setTableStructureFromVectorArray(VectorArray table_attributes) {
		boolean result = false;
		JDBCField tmp_field = null;
		Vector tmp_vec =  new Vector();
		try {
			// Exactly seven attribute columns are required, in the order getTableStructure writes
			// them, so its output can be fed back here.
			if ( (table_attributes != null) && (table_attributes.columnSize() == 7) ) {
				// initialise the Vectors
				initializeVectors();
				for (int i = 0; i < table_attributes.rowSize(); i++) {
					// create a new JDBCField
					tmp_field = new JDBCField();
					// set the properties of the field from the Vector
					if (tmp_field.setProperties(table_attributes.getRow(i))) {
						// is this data type available for this DB
						if (checkDataType(tmp_field.getSQLType())) {
							// add this JDBCField into the Vector
							this._vFields.addElement(tmp_field);
						}
					}
				}

				//	Check the correct number of fields have been added to the Vector
				if (this._vFields.size() == table_attributes.rowSize()) {
					result = true;
				}
				else {
					result = false;
					initializeVectors();
				}
			}
		}
		catch (Exception e) {
			result = false;
		}
		return result;
	}

	//	*********************************************************************
	//
	//	Set the data from a VectorArray
	//
	//	*********************************************************************
	public Vector setDataFromVectorArray(VectorArray table_data) {
		Vector result = new Vector();
		Vector tmp_fieldnames = new Vector();
		Vector tmp_value_row = new Vector();
		String tmp_sql = "";

		try {
			//	if it contains a info row as well, then this will be first (and should be ignored)
			if ((table_data.columnSize() == this._vFields.size()) && (table_data.rowSize() > 0)) {
				// First row should contain the field names
				tmp_fieldnames = table_data.getRow(0);
				// Now go through the rest of the VectorArray
				// i=0 contains field names
				for (int i = 1; i < table_data.rowSize(); i++) {
					// Values are cleared first, so a value rejected in this row does not carry
					// over from the previous row.
					initializeFieldValue();
					// add each row of the values to the Fields
					if ( this.addFieldValue(table_data.getRow(i), tmp_fieldnames) ) {
						// create the 'insert' statement
						tmp_sql = insertStatement();
						if (! Util.emptyIfNull(tmp_sql).equals("")) {
							result.addElement(tmp_sql);
						}
					}
				}
			}
		}
		catch (Exception e) {
			result = new Vector();
		}
		return result;
	}


	//	*********************************************************************
	//
	//	Get the defn.
	//
	//	*********************************************************************
	public VectorArray getTableStructure() {
		VectorArray result = new VectorArray();
		JDBCField tmp_field = null;
		int field_type = 0;
		Vector tmp_vec =  new Vector();
		try {
			if (this._vFields.size() > 0) {
				// Go through the record
				for (int i = 0; i < this._vFields.size(); i++) {
					// Each row is name, SQL type, size, nullable, default, ordinal position and
					// primary key, all as Strings.
					tmp_vec = new Vector();
					tmp_field = (JDBCField) this._vFields.elementAt(i);
					tmp_vec.addElement(tmp_field.getName());
					tmp_vec.addElement(Integer.toString(tmp_field.getSQLType()));
					tmp_vec.addElement(Integer.toString(tmp_field.getSize()));
					tmp_vec.addElement( Boolean.toString(tmp_field.getNullable()));
					tmp_vec.addElement(tmp_field.getDefaultValue());
					tmp_vec.addElement(Integer.toString(tmp_field.getOrdinalPos()));
					tmp_vec.addElement(Boolean.toString(tmp_field.getPrimaryKey()));
					result.addRow(tmp_vec);
				}
			}
		}
		catch (Exception e) {
			result = new VectorArray();
		}
		return result;
	}

	//	*********************************************************************
	//
	//	Compare the table defn with a table passed as a parameter.
	//
	//	*********************************************************************
	public boolean equals(JDBCTableStructure test_table) {
		// This overloads rather than overrides Object.equals, so equals(Object) callers and
		// collections do not use it. Only field definitions are compared; table names and current
		// values play no part.
		boolean result = false;
		VectorArray tmp_table_1 = new VectorArray();
		VectorArray tmp_table_2 = new VectorArray();

		try {
			tmp_table_1 = this.getTableStructure();
			tmp_table_2 = test_table.getTableStructure();
			if (tmp_table_1.equals(tmp_table_2)) {
				result = true;
			}
		}
		catch (Exception e) {
			result = false;
		}
		return result;
	}

	//	*********************************************************************
	//
	//	Check functions
	//
	//	*********************************************************************
	private boolean checkFieldExist(String fieldname) {
		boolean check = false;
		int loop = 0;
		JDBCField tmpelement = null;
		try {
			if (this._vFields.size() > 0) {
				while ((!check) && (loop < this._vFields.size())) {
					// get the field from the record
					tmpelement = (JDBCField) this._vFields.elementAt(loop);
					// Check whether it matches the field that we are adding
					if ((tmpelement.getName()).equals(fieldname)) {
						// if it does match then stop looking
						check = true;
					}
					loop++;
				}
			}
		}
		catch (Exception e) {
			check = false;
		}
		return check;
	}

	private String checkFieldSize(int fieldsizeInt, int fieldtypeInt) {
		String returnstr = "-1";
		try {
			if (fieldsizeInt > 0) {
				if (this._dbt.isSizeable(fieldtypeInt)) {
					returnstr = Integer.toString(fieldsizeInt).trim();
				}
			}
		}
		catch (Exception e) {
			returnstr = "-1";
		}
		return returnstr;
	}


	private String checkFieldNull(Object nullbit) {
		String returnstr = "true";
		try {
			if (nullbit.toString().equals("0")) {
				returnstr = "false";
			}
		}
		catch (Exception e) {
			returnstr = "true";
		}

		return returnstr;
	}

	private boolean checkDataType(int type) {
		boolean check = true;
		String log_msg = "";

		try {
			if (this._dbt.getDataTypeIndex(type) < 0) {
				log_msg = "Table Structure - checkDataType : DataType "+type+" do not exist for this DB";
				check = false;
			}
		}
		catch (Exception e) {
			check = false;
		}
		//	possible not define data type problem
		logMessage(log_msg, check);
		return check;
	}

	private boolean checkData(Object data, String data_type) {
		boolean result = true;
		int tmpType = -1;
		String tmpStr = "";

		try {
			// Convert the string into an int
			tmpType = Integer.parseInt(data_type);
	     	result = checkData(data, tmpType);
		}
     	catch (Exception e) {
			result = false;
     	}
     	return result;
    }

	private boolean checkData(Object data, int data_type) {
		boolean result = true;
		int tmp_count = 1;
		String tmpStr = "";
		String log_msg = "";
		try {
			// do the data conversions here - based on SQL types
			if (data_type == java.sql.Types.INTEGER) {
				try { 
					tmpStr = data.toString(); 
					Integer.parseInt(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to INTEGER";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.BIGINT) {
				try {
					tmpStr = data.toString(); 
					Long.parseLong(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to BIGINT";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.TINYINT) {
				try {
					tmpStr = data.toString(); 
					Byte.parseByte(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to TINYINT";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.SMALLINT) {
				try {
					tmpStr = data.toString(); 
					Short.parseShort(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to SMALLINT";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.REAL) {
				try {
					tmpStr = data.toString(); 
					Float.parseFloat(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to REAL";
					result = false; 
				}
			}
			if ((data_type == java.sql.Types.DOUBLE) || (data_type == java.sql.Types.FLOAT)) {
				try {
					tmpStr = data.toString(); 
					Double.parseDouble(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to DOUBLE";
					result = false;
				}
			}
			if ((data_type == java.sql.Types.DECIMAL) || (data_type == java.sql.Types.NUMERIC)) {
				try {
					tmpStr = data.toString(); 
					BigDecimal big = new BigDecimal(tmpStr); 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+tmpStr+"' to DECIMAL";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.DATE) {
				try {
					// The cast checks only the Java class. A java.sql.Date passes, a String does
					// not, and null passes because casting null never fails. TIME and TIMESTAMP
					// below behave the same way.
					Date tmpDate = (Date) data; 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+data+"' to DATE";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.TIME) {
				try {
					Time tmpTime = (Time) data; 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+data+"' to TIME";
					result = false; 
				}
			}
			if (data_type == java.sql.Types.TIMESTAMP) {
				try {
					Timestamp tmpTimeStamp = (Timestamp) data; 
				}
				catch (Exception e) {
					log_msg = "Cannot convert '"+data+"' to TIMESTAMP";
					result = false; 
				}
			}
		}
		catch (Exception e) {
			result = false;
		}
		// log any messages
		logMessage(log_msg, result);
		return result;
	}
	//	*********************************************************************
	//
	//	Other functions
	//
	//	*********************************************************************
	// Only works for Strings
	private Object resizeObject( Object data_obj, int size) {
		Object result = data_obj;
		String tmp_str = "";
		try {
			if (size > 0) {
				// A value that is not a String throws ClassCastException here, and the catch
				// returns it unchanged.
				tmp_str = (String) data_obj;
				if (tmp_str.length() > size) {
					tmp_str = tmp_str.substring(0, size);
				}
				result = tmp_str;
			}
		}
		catch (Exception e) {
			result = data_obj;
		}
		return result;
	}

	// Build the DEFAULT clause for a field, if the default value is valid for its type
	private String setFieldDefaultValue(String field_default, int field_type) {
		String result = "";
		String tmpvalue_prefix = "";		String tmpvalue_suffix = "";
		try {
			if (! Util.emptyIfNull(field_default).equals("")) {
				// Defaults arrive as Strings, so DATE, TIME and TIMESTAMP defaults fail the cast
				// in checkData and produce no DEFAULT clause. Values that fail leave an empty
				// result.
				if (checkData(field_default, field_type)) {
					tmpvalue_prefix = this._dbt.getDataTypePrefix(field_type);
					tmpvalue_suffix = this._dbt.getDataTypeSuffix(field_type);
					result = "DEFAULT "+tmpvalue_prefix+
							escapeLiteral(field_default, tmpvalue_prefix)+tmpvalue_suffix;
				}
			}
		}
		catch (Exception e) {
			result = "";
		}
		return result;
	}

	// Double any single quotes in a value that is written inside a quoted SQL literal
	private String escapeLiteral(String value, String prefix) {
		// A null value or prefix, or a prefix without a single quote, returns the value unchanged.
		if (value == null || prefix == null || prefix.indexOf('\'') < 0) {
			return value;
		}
		return value.replace("'", "''");
	}

	/**
	 * Returns the Vector index of the first field whose name equals columnname exactly, or -1 if
	 * there is none.
	 */
	private int getColumnIndex(String columnname) {
		int result = -1;
		String tmpcolname = "";
		boolean found = false;
		JDBCField tmp_element = null;
		int idx = 0;

		try {
			if (this._vFields.size() > 0) {
				while ((!found) && (idx < this._vFields.size())) {
					tmp_element = (JDBCField)this._vFields.elementAt(idx);
					// Check whether it matches the column name we are looking for
					tmpcolname = tmp_element.getName();
					if ((tmpcolname).equals(columnname)) {
						result =  idx;
						found = true;
					}
					idx++;
				}
			}
		}
		catch (Exception e) {
			result = -1;
		}
		return result;
	}

	private int getSQLType(String DataType) {
		int result = JDBCConstants.DEF_ERR_SQL_TYPE;
		int col_idx = -1;

		Vector tmp_names = new Vector();
		Vector tmp_types = new Vector();

		String tmpDataType = "";

		try {
			tmpDataType = DataType.toUpperCase();
			// Look the name up among the available data types
			tmp_names = this._dbt.getAvailableDataTypes().getColumn(this._dbt.getDataTypeNameCol()-1);
			tmp_types = this._dbt.getAvailableDataTypes().getColumn(this._dbt.getDataTypeTypeCol()-1);
			// indexOf returns the first entry equal to the uppercased name, so available type
			// names match only in uppercase. Unknown names give -99999.
			col_idx = tmp_names.indexOf(tmpDataType);
			if (col_idx >= 0) {
				// returns the first instance
				result = Integer.parseInt(tmp_types.elementAt(col_idx).toString().trim());
			}
		}
		catch (Exception e) {
			result = JDBCConstants.DEF_ERR_SQL_TYPE;
		}
		return result;
	}

	/**
	 * Returns the Vector index of the first field whose ordinal position equals colno (1-based),
	 * or -1 if there is none.
	 */
	private int getColumnIndex(int colno) {
		int result = -1;
		int tmpcolno = -1;
		boolean found = false;
		JDBCField tmp_element = null;
		int idx = 0;

		try {
			if (this._vFields.size() > 0) {
				while ((!found) && (idx < this._vFields.size())) {
					tmp_element = (JDBCField)this._vFields.elementAt(idx);
					// Check whether it matches the ordinal position we are looking for
					tmpcolno = tmp_element.getOrdinalPos();
					if (tmpcolno == (colno)) {
						result =  idx;
						found = true;
					}
					idx++;
				}
			}
		}
		catch (Exception e) {
			result = -1;
		}
		return result;
	}

	private void logMessage(String log_msg, boolean result) {
		try {
			// Empty messages are not logged. result chooses info level when true and error level
			// when false.
			if (! Util.emptyIfNull(log_msg).equals("")) {
				if (result) {
					JDBCTrace.COMMONJDBC.info(log_msg);
				}
				else {
					JDBCTrace.COMMONJDBC.error(log_msg);
				}
			}
		}
		catch (Exception e) {
		}
	}

} // end of class
