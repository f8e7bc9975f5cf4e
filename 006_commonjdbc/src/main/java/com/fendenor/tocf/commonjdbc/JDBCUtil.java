package com.fendenor.tocf.commonjdbc;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.VectorArray;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.Vector;

public class JDBCUtil {
	// Attribute to hold the JDBC connection
	private Connection _cnDB = null;

	// Connection string of the DB used
	private String _sConnectionString = "";

	// DB driver
	private String _sDriver = "";

	// DB user
	private String _sUser = "";

	// DB password
	private String _sPassword = "";

	// DB driver jar path
	private String _sDriverPath = "";

	// Additional DB properties
	private Properties _prop = null;

	// Auto-commit status of the DB : true by default
	private boolean _bAutoCommit = true;

	// True if DB is connected
	private boolean _bIsConnected = false;

	// DB type based on name and version
	private JDBCDatabaseTypes _dbt;

	/**
	 * Set DB connection string
	 * 
	 * @param sNewString
	 *            : DB connection string
	 */
	public void setConnectionString(String sNewString) {
		_sConnectionString = sNewString;
	}

	/**
	 * @return DB connection string
	 */
	public String getConnectionString() {
		return _sConnectionString;
	}

	/**
	 * Set DB driver title
	 * 
	 * @param sNewDriver
	 *            : DB driver title
	 */
	public void setDriver(String sNewDriver) {
		_sDriver = sNewDriver;
	}

	/**
	 * @return DB driver title
	 */
	public String getDriver() {
		return _sDriver;
	}

	/**
	 * Set DB driver jar path
	 * 
	 * @param sNewPath
	 *            : DB driver jar path
	 */
	public void setDriverPath(String sNewPath) {
		_sDriverPath = sNewPath;
	}

	/**
	 * @return DB driver jar path
	 */
	public String getDriverPath() {
		return _sDriverPath;
	}

	/**
	 * Set DB user
	 * 
	 * @param sNewUser
	 */
	public void setUser(String sNewUser) {
		_sUser = sNewUser;
	}

	/**
	 * @return DB user
	 */
	public String getUser() {
		return _sUser;
	}

	/**
	 * Set DB password
	 * 
	 * @param sNewPassword
	 */
	public void setPassword(String sNewPassword) {
		_sPassword = sNewPassword;
	}

	/**
	 * @return DB password
	 */
	public String getPassword() {
		return _sPassword;
	}

	/**
	 * Set auto-commit
	 * 
	 * @param bNewAC
	 */
	public void setAutoCommit(boolean bNewAC) {
		_bAutoCommit = bNewAC;
	}

	/**
	 * @return DB auto-commit status
	 */
	public boolean getAutoCommit() {
		return _bAutoCommit;
	}

	/**
	 * Set db additional property
	 * 
	 * @param sKey
	 * @param sValue
	 */
	public void setDBProperty(String sKey, String sValue) {
		if (_prop == null) {
			_prop = new Properties();
		}
		_prop.setProperty(sKey, sValue);
	}

	/**
	 * @param sKey
	 *            : key of property that is searched
	 * @return - the searched property
	 */
	public String getDBProperty(String sKey) {
		return _prop.getProperty(sKey);
	}

	/**
	 * Remove DB property
	 * 
	 * @param obKey
	 */
	public void removeDBProperty(Object obKey) {
		_prop.remove(obKey);
	}

	/**
	 * Clear all DB properties
	 */
	public void clearDBProperties() {
		_prop = null;
	}

	/**
	 * Assign set of additional properties
	 * 
	 * @param propNew
	 */
	public void setDBProperties(Properties propNew) {
		_prop = propNew;
	}

	/**
	 * @return the complete set of additional DB properties
	 */
	public Properties getDBProperties() {
		return _prop;
	}

	/**
	 * @return true if DB is connected
	 */
	public boolean isConnected() {
		return this._bIsConnected;
	}

	/**
	 * Get DB types
	 * 
	 * @return object representing DB types
	 */
	public JDBCDatabaseTypes getJDBCDatabaseTypes() {
		return this._dbt;
	}

	/**
	 * @return DB Name or empty string
	 */
	public String getDBName() {
		String sDbName = "";

		try {
			DatabaseMetaData dbmd = this.getDBMetaData();

			if (dbmd != null) {
				sDbName = dbmd.getDatabaseProductName();
			}
		} catch (Exception e) {
			sDbName = "";
		}
		return sDbName;
	}

	/**
	 * @return DB version or empty string
	 */
	public String getDBVersion() {
		String sDbVer = "";

		try {
			DatabaseMetaData dbmd = this.getDBMetaData();

			if (dbmd != null) {
				sDbVer = dbmd.getDatabaseMajorVersion() + "."
						+ dbmd.getDatabaseMinorVersion();
			}
		} catch (Exception e) {
			sDbVer = "";
		}
		return sDbVer;
	}

	/**
	 * Get an object of JDBCTableStructure type
	 * 
	 * @return - EMPTY table structure
	 */
	public JDBCTableStructure createTableStructure() {
		JDBCTableStructure ts = null;

		try {
			if (this.isConnected()) {
				ts = new JDBCTableStructure(this);
			}
		} catch (Exception e) {
			ts = null;
		}
		return ts;
	}

	/**
	 * Set table structure by introspecting the db if table exists
	 * 
	 * @param sTableName
	 *            : Table name that will be introspected
	 * @return an object of type JDBCTableStructure
	 */
	public JDBCTableStructure setTableStructure(String sTableName) {
		JDBCTableStructure ts = null;

		// Data structure
		DatabaseMetaData dbmd; // Metadata object
		ResultSet rsTables; // Table structure introspection

		try {
			sTableName = sTableName.toUpperCase();

			// Check DB connection
			if (this.isConnected()) {
				// Set data structures
				ts = new JDBCTableStructure(this);

				if (this.checkTableExists(sTableName)) {
					Vector vColIndex = getTablePrimaryKeysIndex(sTableName);

					dbmd = getDBMetaData();

					rsTables = dbmd.getColumns(null, null, sTableName, null);

					if (!ts.setTableStructureFromResultSet(rsTables, vColIndex)) {
						ts = null;
					} else {
						ts.setTableName(sTableName);
					}
					try {
						rsTables.close();
					} catch (Exception eClose) {
						// Ignore close errors
					}
				} else {
					ts = null;
				}
			}
		} catch (Exception e) {
			ts = null;
		}
		return ts;
	}

	/**
	 * Set table structure
	 * 
	 * @param tsNew
	 *            : table structure from which the structure will be constructed
	 * @return an object of type JDBCTableStructure
	 */
	public JDBCTableStructure setTableStructure(JDBCTableStructure tsNew) {
		JDBCTableStructure ts = null;

		// Create structure
		ts = setTableStructure(tsNew.getTableStructure());

		// Copy table name
		if (ts != null) {
			ts.setTableName(tsNew.getTableName());
		}
		return ts;
	}

	/**
	 * Set table structure from VectorArray
	 * 
	 * @param vaTS
	 *            : table structure from which the structure will be constructed
	 * @return an object of type JDBCTableStructure
	 */
	public JDBCTableStructure setTableStructure(VectorArray vaTS) {
		JDBCTableStructure ts = null;

		try {
			// Check DB connection
			if (this.isConnected()) {
				// Set data structures
				ts = new JDBCTableStructure(this);

				ts.setTableStructureFromVectorArray(vaTS);
			}
		} catch (Exception e) {
			ts = null;
		}
		return ts;
	}

	/**
	 * Clone an existing table named sSourceTable in current db under
	 * sTargetTableName
	 * 
	 * @param sSourceTable
	 *            : Table that will be cloned
	 * @param sTargetTableName
	 *            : table name of the cloned table
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(String sSourceTable, String sTargetTableName) {
		return pasteTable(sSourceTable, sTargetTableName, false, false);
	}

	/**
	 * Clone an existing table named sSourceTable in current db under
	 * sTargetTableName
	 * 
	 * @param sSourceTable
	 *            : Table that will be cloned
	 * @param sTargetTableName
	 *            : table name of the cloned table
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(String sSourceTable, String sTargetTableName,
			boolean bDropIfExists) {
		return pasteTable(sSourceTable, sTargetTableName, bDropIfExists, false);
	}

	/**
	 * Clone an existing table named sSourceTable in current db under
	 * sTargetTableName
	 * 
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @param sSourceTable
	 *            : Table that will be cloned
	 * @param sTargetTableName
	 *            : table name of the cloned table
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(boolean bTargetTableCreated,
			String sSourceTable, String sTargetTableName) {
		return pasteTable(sSourceTable, sTargetTableName, false,
				bTargetTableCreated);
	}

	/**
	 * Clone an existing table named sSourceTable in current db under
	 * sTargetTableName
	 * 
	 * @param sSourceTable
	 *            : Table that will be cloned
	 * @param sTargetTableName
	 *            : table name of the cloned table
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @return true if table was cloned successfully
	 */
	private boolean pasteTable(String sSourceTable, String sTargetTableName,
			boolean bDropIfExists, boolean bTargetTableCreated) {
		boolean bTableCloned = false; // Table not cloned
		JDBCTableStructure ts = null; // Table structure

		// Set ts with the structure of current DB
		try {
			if (this.isConnected()) {
				ts = this.setTableStructure(sSourceTable);

				if (ts != null) {
					// Paste table to current DB
					bTableCloned = pasteTable(ts, sTargetTableName,
							bDropIfExists, bTargetTableCreated);
				}
			}
		} catch (Exception e) {
			bTableCloned = false;
		}
		return bTableCloned;
	}

	/**
	 * Clone an existing table from sourceDB named sSourceTable as
	 * sTargetTableName
	 * 
	 * @param jdbcSourceDB
	 *            : source db from where the table will be cloned
	 * @param sSourceTable
	 *            : table that will be cloned
	 * @param sTargetTableName
	 *            : target table name
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(JDBCUtil jdbcSourceDB, String sSourceTable,
			String sTargetTableName) {
		return pasteTable(jdbcSourceDB, sSourceTable, sTargetTableName, false,
				false);
	}

	/**
	 * Clone an existing table from sourceDB named sSourceTable as
	 * sTargetTableName
	 * 
	 * @param jdbcSourceDB
	 *            : source db from where the table will be cloned
	 * @param sSourceTable
	 *            : table that will be cloned
	 * @param sTargetTableName
	 *            : target table name
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(JDBCUtil jdbcSourceDB, String sSourceTable,
			String sTargetTableName, boolean bDropIfExists) {
		return pasteTable(jdbcSourceDB, sSourceTable, sTargetTableName,
				bDropIfExists, false);
	}

	/**
	 * Clone an existing table from sourceDB named sSourceTable as
	 * sTargetTableName
	 * 
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @param jdbcSourceDB
	 *            : source db from where the table will be cloned
	 * @param sSourceTable
	 *            : table that will be cloned
	 * @param sTargetTableName
	 *            : target table name
	 * @return true if table was cloned successfully
	 */
	public boolean pasteTable(boolean bTargetTableCreated,
			JDBCUtil jdbcSourceDB, String sSourceTable,
			String sTargetTableName) {
		return pasteTable(jdbcSourceDB, sSourceTable, sTargetTableName, false,
				bTargetTableCreated);
	}

	/**
	 * Clone an existing table from sourceDB named sSourceTable as
	 * sTargetTableName
	 * 
	 * @param jdbcSourceDB
	 *            : source db from where the table will be cloned
	 * @param sSourceTable
	 *            : table that will be cloned
	 * @param sTargetTableName
	 *            : target table name
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @return true if table was cloned successfully
	 */
	private boolean pasteTable(JDBCUtil jdbcSourceDB, String sSourceTable,
			String sTargetTableName, boolean bDropIfExists,
			boolean bTargetTableCreated) {
		boolean bTableCloned = false; // Table not cloned
		JDBCTableStructure ts = null; // Table structure

		// Set ts with the structure of source DB
		try {
			if (jdbcSourceDB.isConnected()) {
				ts = jdbcSourceDB.setTableStructure(sSourceTable);

				if (ts != null) {
					// Paste table to current DB
					bTableCloned = pasteTable(ts, sTargetTableName,
							bDropIfExists, bTargetTableCreated);
				}
			}
		} catch (Exception e) {
			bTableCloned = false;
		}
		return bTableCloned;
	}

	/**
	 * Clone an existing table from sourceDB by it's structure
	 * 
	 * @param tsSourceTableStructure
	 *            : Structure of the source table
	 * @param sTargetTableName
	 *            : name of the new table
	 * @return true if table was successfully cloned
	 */
	public boolean pasteTable(JDBCTableStructure tsSourceTableStructure,
			String sTargetTableName) {
		return pasteTable(tsSourceTableStructure, sTargetTableName, false,
				false);
	}

	/**
	 * Clone an existing table from sourceDB by it's structure
	 * 
	 * @param tsSourceTableStructure
	 *            : Structure of the source table
	 * @param sTargetTableName
	 *            : name of the new table
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @return true if table was successfully cloned
	 */
	public boolean pasteTable(JDBCTableStructure tsSourceTableStructure,
			String sTargetTableName, boolean bDropIfExists) {
		return pasteTable(tsSourceTableStructure, sTargetTableName,
				bDropIfExists, false);
	}

	/**
	 * Clone an existing table from sourceDB by it's structure
	 * 
	 * @param tsSourceTableStructure
	 *            : Structure of the source table
	 * @param sTargetTableName
	 *            : name of the new table
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @return true if table was successfully cloned
	 */
	public boolean pasteTable(boolean bTargetTableCreated,
			JDBCTableStructure tsSourceTableStructure, String sTargetTableName) {
		return pasteTable(tsSourceTableStructure, sTargetTableName, false,
				bTargetTableCreated);
	}

	/**
	 * Clone an existing table from sourceDB by it's structure
	 * 
	 * @param tsSourceTableStructure
	 *            : Structure of the source table
	 * @param sTargetTableName
	 *            : name of the new table
	 * @param bDropIfExists
	 *            : drop the table if it exists
	 * @param bTargetTableCreated
	 *            : If target table already exists and was created using same
	 *            structure as sSourceTable
	 * @return true if table was successfully cloned
	 */
	private boolean pasteTable(JDBCTableStructure tsSourceTableStructure,
			String sTargetTableName, boolean bDropIfExists,
			boolean bTargetTableCreated) {
		boolean bTableCloned = false; // Failed cloning table

		Vector vInserts; // Vector with select * data

		VectorArray vaData = null; // Data retrieved from result set
		JDBCTableStructure ts = null; // Table structure

		boolean bCanCreate = false; // The user request was fulfilled

		ResultSet rs = null; // The result set of select * for source table

		int iFillData = 0; // Index for filling ts with data
		int iFillTarget = 0; // Index for filling data in target table

		vInserts = new Vector();

		try {
			// Create the table using structure of the source table
			ts = this.setTableStructure(tsSourceTableStructure);

			if (ts != null) {
				bCanCreate = this.createTable(sTargetTableName, ts,
						bDropIfExists);

				// Proceed if table was successfully created or already
				// exists
				if (bCanCreate || bTargetTableCreated) {
					// Check also if structures of tables is the same
					if (bTargetTableCreated && !bCanCreate) {
						// Retrieve target table structure
						JDBCTableStructure tsTarget;

						tsTarget = this.setTableStructure(sTargetTableName);

						if (!tsTarget.equals(tsSourceTableStructure)) {
							bCanCreate = false;
						} else {
							bCanCreate = true;
						}
					}

					// Proceed to data insertion
					if (bCanCreate) {
						// Copy data from source table into target table:
						// Get all source data
						rs = tsSourceTableStructure.getData();

						// Transfer data to vector array; the first row
						// contains the column names
						vaData = this.resultSetToVector(rs, true, false);

						// Release the source result set
						try {
							if (rs != null) {
								rs.close();
							}
						} catch (Exception eClose) {
							// Ignore close errors
						}

						// Proceed if any data was retrieved
						if (vaData.rowSize() > 0) {
							vInserts = ts.setDataFromVectorArray(vaData);

							if (vInserts.size() > 0) {
								// Execute the insert commands
								bTableCloned = true;
								for (iFillTarget = 0; iFillTarget < vInserts
										.size(); iFillTarget++) {
									// Insert without checking values.
									if (!this.insertIntoTable(sTargetTableName,
											vInserts.elementAt(iFillTarget)
													.toString(), false)) {
										bTableCloned = false;
									}
								}
							}
						}
					} else {
						// Error: target table has a different structure
						bTableCloned = false;

						JDBCTrace.COMMONJDBC
								.error("Cannot paste. Table have different structures.");
					}
				}
			}
		} catch (Exception e) {
			bTableCloned = false;
		}
		return bTableCloned;
	}

	/**
	 * Get data set with data types available in current DB
	 * 
	 * @return list of data types
	 */
	private ResultSet getAvailableDataTypes() {
		ResultSet rsDataTypeInfo = null; // Result set
		DatabaseMetaData dbmd; // DB metadata

		try {
			dbmd = getDBMetaData();

			if (dbmd != null) {
				rsDataTypeInfo = dbmd.getTypeInfo();
			}
		} catch (Exception e) {
			rsDataTypeInfo = null;
		}
		return rsDataTypeInfo;
	}

	/**
	 * @param sTableName
	 *            : Table name
	 * @return vector with indexes of primary keys
	 */
	public Vector getTablePrimaryKeysIndex(String sTableName) {
		Vector vIndexes = new Vector(); // Return value vector
		DatabaseMetaData dbmd; // DB medatata

		ResultSet rsPrim = null; // Primary keys of table
		ResultSet rsAttr = null; // Attributes of table

		Vector vAttr = null; // Attr names from rsAttr

		String sColAttr = ""; // Column containing column name

		Vector vPk = null; // Contains pk names from rsPrim
		int iPosKey = -1; // Position of attribute in ts

		try {
			sTableName = sTableName.toUpperCase();

			if (this.isConnected()) {
				if (checkTableExists(sTableName)) {
					// Get table's attributes
					dbmd = getDBMetaData();
					rsAttr = dbmd.getColumns(null, null, sTableName, null);

					if (rsAttr != null) {
						// Get primary keys
						rsPrim = dbmd.getPrimaryKeys(null, null, sTableName);

						if (rsPrim != null) {
							// Retrieve primary key names
							vPk = getRSColumns(4, rsPrim);

							if (vPk.size() > 0) {
								// Retrieve all column names of table from
								// attributes
								vAttr = getRSColumns(_dbt
										.getTableAttributesNameCol(), rsAttr);

								if (vAttr.size() > 0) {
									for (int iCntCol = 0; iCntCol < vPk.size(); iCntCol++) {
										iPosKey = vAttr.indexOf(vPk
												.elementAt(iCntCol).toString());

										if (iPosKey >= 0) {
											vIndexes.addElement(Integer
													.toString(iPosKey));
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			vIndexes = new Vector();
		} finally {
			try {
				if (rsPrim != null) {
					rsPrim.close();
				}
			} catch (Exception eClose) {
				// Ignore close errors
			}
			try {
				if (rsAttr != null) {
					rsAttr.close();
				}
			} catch (Exception eClose) {
				// Ignore close errors
			}
		}
		return vIndexes;
	}

	/**
	 * DB connection
	 * 
	 * @return true if connected succeded
	 */
	public boolean connectDB() {
		boolean bDbConnected = true; // Connection succeded

		if (!this.isConnected()) {
			try {
				// Register driver
				Object obDrv = null;

				// Register driver
				URL[] myURL = new URL[1];

				if (!Util.emptyIfNull(_sDriverPath).equals("")) {
					// Set driver URL
					myURL[0] = new File(_sDriverPath).toURL();

					// Get class loader for URL
					URLClassLoader myURLClsLoader = new URLClassLoader(myURL);

					// Get driver object from driver class
					obDrv = Class.forName(_sDriver, true, myURLClsLoader)
							.newInstance();

					// Register driver to DriverManager
					CustomJDBCDriverManager.registerDriver(new CustomJDBCDriver(
							(Driver) obDrv), myURLClsLoader);

					JDBCTrace.COMMONJDBC.debug("Driver registered");

					// Open connection
					if (_prop == null) {
						_cnDB = CustomJDBCDriverManager.getConnection(
								_sConnectionString, this.getUser(), this
										.getPassword());
					} else {
						_cnDB = CustomJDBCDriverManager.getConnection(
								_sConnectionString, _prop);
					}
				} else {
					Class.forName(_sDriver).newInstance();

					JDBCTrace.COMMONJDBC.debug("Driver registered");

					// Open connection
					if (_prop == null) {
						_cnDB = DriverManager.getConnection(_sConnectionString,
								this.getUser(), this.getPassword());
					} else {
						_cnDB = DriverManager.getConnection(_sConnectionString,
								_prop);
					}
				}

				// Set auto-commit
				_cnDB.setAutoCommit(_bAutoCommit);

				_bIsConnected = true;

				// Intialize db types object

				_dbt = new JDBCDatabaseTypes(this.getDBName(),
						this.getDBVersion(), this);

				// Set data types available in database
				_dbt.setAvailableDataTypes(this.resultSetToVector(
						getAvailableDataTypes(), false, true));

				JDBCTrace.COMMONJDBC.debug("Connected");
			} catch (Exception e) {
				JDBCTrace.COMMONJDBC
						.error("Cannot connect DB : " + e.getMessage());
				bDbConnected = false;
			}
		} else {
			bDbConnected = false;
			JDBCTrace.COMMONJDBC
					.warn("Already connected. Colse connection first");
		}
		return bDbConnected;
	}

	/**
	 * DB disconnection
	 * 
	 * @return true if operation succeded
	 */
	public boolean closeDB() {
		boolean bDbClosed = true; // Closing db succeded

		try {
			// Close connection
			if (_cnDB != null) {
				_cnDB.close();
				_cnDB = null;
			}
			_bIsConnected = false;
		} catch (Exception e) {
			bDbClosed = false;
		}
		return bDbClosed;
	}

	/**
	 * Execute sStatement on DB
	 * 
	 * @param sStatement
	 *            : string sent to DB
	 * @return true if operation was successful
	 */
	public boolean commitStatement(String sStatement) {
		boolean bSqlExecuted = false; // Jdbc transaction result
		Statement stTemp = null; // Statement object

		if (isConnected()) {
			try {
				stTemp = _cnDB.createStatement();

				stTemp.execute(sStatement);

				bSqlExecuted = true;

				if (bSqlExecuted) {
					JDBCTrace.COMMONJDBC
							.debug("Statement executed : " + sStatement);

					bSqlExecuted = commitConnection();
				}
			} catch (Exception e) {
				bSqlExecuted = false;
				String sErrSql = "Cannot execute statement : " + sStatement
						+ "\n";

				sErrSql += e.getMessage();

				JDBCTrace.COMMONJDBC.error(sErrSql);
			} finally {
				try {
					if (stTemp != null) {
						stTemp.close();
					}
				} catch (Exception eClose) {
					// Ignore close errors
				}
			}
		}
		return bSqlExecuted;
	}

	/**
	 * Execute oPs on DB
	 * 
	 * @param oPs
	 *            : prepared statement
	 * @return true if operation was successful
	 */
	public boolean commitStatement(PreparedStatement oPs) {
		boolean bSqlExecuted = false; // Statement not executed
		int iTestInt = 0; // Temporary value

		try {
			oPs.execute();
			bSqlExecuted = true;

			// Perform additional commit
			if (!_cnDB.getAutoCommit()) {
				_cnDB.commit();
			}

			if (bSqlExecuted) {
				JDBCTrace.COMMONJDBC.debug("Statement executed.");

				bSqlExecuted = commitConnection();
			}
		} catch (Exception e) {
			bSqlExecuted = false;
			String sErrSql = "Cannot execute statement : ";

			sErrSql += e.getMessage();

			JDBCTrace.COMMONJDBC.error(sErrSql);
		}
		return bSqlExecuted;
	}

	/**
	 * Additional commit if autocommit property is not set
	 * 
	 * @return true if operation was successfull
	 */
	private boolean commitConnection() {
		boolean bConnCommited = true; // Connection commited

		try {
			if (this.getAutoCommit() == false) {
				_cnDB.commit();

				bConnCommited = true;

				JDBCTrace.COMMONJDBC.debug("Statement commited");
			}
		} catch (Exception e) {
			JDBCTrace.COMMONJDBC.error("Cannot commit statement : "
					+ e.getMessage());
			bConnCommited = false;
		}
		return bConnCommited;
	}

	/**
	 * Execute sQuery and return the results
	 * 
	 * @param sQuery
	 *            : string with select statement
	 * @return - The queried database
	 */
	public ResultSet executeQuery(String sQuery) {
		Statement stTemp = null; // Statement object
		ResultSet rsQuery = null; // Result set of query
		boolean bLogResultSet = true; // Log result set

		try {
			if (isConnected()) {
				// Scrollable, so that the rows read by the log below are read again by the caller
				stTemp = _cnDB.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				rsQuery = stTemp.executeQuery(sQuery);
			}
		} catch (Exception e) {
			rsQuery = null;
			String sErrSql = "Cannot execute query : " + sQuery + "\n";

			sErrSql += e.getMessage();

			JDBCTrace.COMMONJDBC.error(sErrSql);
		}

		// Log query
		if (bLogResultSet) {
			JDBCTrace.COMMONJDBC.debug(logResultSet(rsQuery, 5));
			try {
				rsQuery.beforeFirst();
			} catch (Exception e) {
				// No result set
			}
		}
		return rsQuery;
	}

	/**
	 * Create a new table on the DB
	 * 
	 * @param sTableName
	 *            : Name of the new table
	 * @param ts
	 *            : Structure of the table
	 * @return true if table was created
	 */
	public boolean createTable(String sTableName, JDBCTableStructure ts) {
		return createTable(sTableName, ts, false);
	}

	/**
	 * Create a new table on the DB
	 * 
	 * @param sTableName
	 *            : Name of the new table
	 * @param ts
	 *            : Structure of the table
	 * @param bDropIfExists
	 *            : drop table if exists
	 * @return true if table was created
	 */
	public boolean createTable(String sTableName, JDBCTableStructure ts,
			boolean bDropIfExists) {
		boolean bTableCreatedOrExists = createTable(sTableName, ts
				.createStatement(), bDropIfExists);

		if (bTableCreatedOrExists) {
			// Set new table name
			ts.setTableName(sTableName);
		}
		return bTableCreatedOrExists;
	}

	/**
	 * Create a new table on DB by executing sqlCreate command
	 * 
	 * @param sTableName
	 *            : Name of the new table
	 * @param sColDef
	 *            : DDL for structure of the table
	 * @return true if table was created successfully
	 */
	public boolean createTable(String sTableName, String sColDef) {
		return createTable(sTableName, sColDef, false);
	}

	/**
	 * Create a new table on DB by executing sqlCreate command
	 * 
	 * @param sTableName
	 *            : Name of the new table
	 * @param sColDef
	 *            : DDL for structure of the table
	 * @param bDropIfExists
	 *            : drop existing table if it exists
	 * @return true if table was created successfully
	 */
	public boolean createTable(String sTableName, String sColDef,
			boolean bDropIfExists) {
		String sSQL = ""; // Executed sql
		boolean bCreateTable = false; // Flag for creating table
		boolean bTableCreated = false; // Table was created

		try {
			if (isConnected()) {
				// Make all entries uppercase (string literal contents are kept)
				sTableName = sTableName.toUpperCase();
				sColDef = toUpperOutsideLiterals(sColDef);
				bCreateTable = true;

				// If dropIfExists && the table already exists =>drop table
				if (bDropIfExists) {
					if (checkTableExists(sTableName)) {
						// Drop table
						bCreateTable = dropTable(sTableName);
					}
				}

				// Create table
				if (bCreateTable) {
					sSQL = "CREATE" + " " + "TABLE" + " " + sTableName + " "
							+ "(";

					bTableCreated = commitStatement(sSQL + sColDef + ")");
				}
			}
		} catch (Exception e) {
			bTableCreated = false;
		}
		return bTableCreated;
	}

	/**
	 * Convert sValue to uppercase, keeping contents of string literals
	 * 
	 * @param sValue
	 *            : string to be converted
	 * @return converted string
	 */
	private String toUpperOutsideLiterals(String sValue) {
		StringBuffer sbValue = new StringBuffer(); // Converted string
		boolean bInLiteral = false; // Inside a string literal

		for (int iCntChar = 0; iCntChar < sValue.length(); iCntChar++) {
			char cCur = sValue.charAt(iCntChar);

			if (cCur == _dbt.getStringLiteralAsChar()) {
				bInLiteral = !bInLiteral;
			}
			sbValue.append(bInLiteral ? cCur : Character.toUpperCase(cCur));
		}
		return sbValue.toString();
	}

	/**
	 * Drop table sTableName
	 * 
	 * @param sTableName
	 *            : tabel that will be dropped
	 * @return true if table was dropped
	 */
	public boolean dropTable(String sTableName) {
		boolean bTableDropped; // Drop result

		// Execute sql
		bTableDropped = commitStatement("DROP" + " " + "TABLE" + " "
				+ sTableName.toUpperCase());

		return bTableDropped;
	}

	/**
	 * Insert into table sTableName values contained by ts
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param ts
	 *            : structure that contains values
	 * @return true if insert operation was successfull
	 */
	public boolean insertIntoTable(String sTableName, JDBCTableStructure ts) {
		return insertIntoTable(sTableName, ts, false);
	}

	/**
	 * Insert into table sTableName values contained by ts
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param ts
	 *            : structure that contains values
	 * @param bFormatValues
	 *            : format structure of values ( by default quotes are added )
	 * @return true if insert operation was successfull
	 */
	public boolean insertIntoTable(String sTableName, JDBCTableStructure ts,
			boolean bFormatValues) {
		boolean bTableInserted = false; // Switch to check insert into table

		bTableInserted = insertIntoTable(sTableName, ts.insertStatement(),
				bFormatValues);

		if (bTableInserted) {
			// Set table name
			ts.setTableName(sTableName);
		}
		return bTableInserted;
	}

	/**
	 * Insert values into table sTableName
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param sValues
	 *            : string with values ( separated by comma ) that will be
	 *            inserted into table
	 * @return true if insert operation was successful
	 */
	public boolean insertIntoTable(String sTableName, String sValues) {
		return insertIntoTable(sTableName, sValues, false);
	}

	/**
	 * Insert values into table sTableName
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param sValues
	 *            : string with values ( separated by comma ) that will be
	 *            inserted into table
	 * @param bFormatValues
	 *            : format string of values ( by default quotes are added )
	 * @return true if insert operation was successful
	 */
	public boolean insertIntoTable(String sTableName, String sValues,
			boolean bFormatValues) {
		boolean bInserted; // Insert result

		// Values
		String sTempValues = sValues;

		// Format values
		if (bFormatValues) {
			sTempValues = checkValues(sValues);
		}

		// Execute insert
		bInserted = commitStatement("INSERT" + " " + "INTO" + " "
				+ sTableName.toUpperCase() + " " + "VALUES" + " " + "("
				+ sTempValues + ")");

		return bInserted;
	}

	/**
	 * Add columns to the same table which have different structure
	 * 
	 * @param iTableName
	 *            : name of the table to be updated
	 * @param iNewTS
	 *            : structure of the source table
	 * @return true if alter was successful
	 */
	public boolean alterTableAdd(String iTableName, JDBCTableStructure iNewTS) {
		boolean bAlterTableAdd = false; // Operation failed
		JDBCTableStructure ts = null; // Structure of existing table
		VectorArray vaNew = new VectorArray(); // New table structure
		VectorArray vaOld = new VectorArray(); // Old table structure

		String sAlterRow = ""; // Row with table alter
		boolean bStructOK = true; // The old structure and new structure are
		// the same
		int iAlterCnt = 0; // Counts the alter operations performed

		try {
			// Set current ts
			ts = this.setTableStructure(iTableName);

			if (ts != null && iNewTS != null) {
				// Get structures
				vaOld = ts.getTableStructure();
				vaNew = iNewTS.getTableStructure();

				// Check if old structure has fewer rows than new structure
				if (vaOld.rowSize() < vaNew.rowSize()) {
					// Check the only difference is in the additional rows
					for (int iCntRow = 0; iCntRow < vaOld.rowSize(); iCntRow++) {
						if (!vaOld.getRow(iCntRow).equals(
								vaNew.getRow(iCntRow))) {
							bStructOK = false;
						}
					}

					if (bStructOK) {
						// Execute alter commands for addition
						for (int iCntRow = vaOld.rowSize(); iCntRow < vaNew
								.rowSize(); iCntRow++) {
							sAlterRow = iNewTS.alterAddStatement(iCntRow);

							// Proceed if the alter command is not empty
							if (!Util.emptyIfNull(sAlterRow).equals("")) {
								if (alterTableAdd(iTableName, sAlterRow)) {
									iAlterCnt++;
								}
							}
						}

						if (iAlterCnt > 0) {
							bAlterTableAdd = true;

							// Also set the table name
							iNewTS.setTableName(iTableName);
						}
					} else {
						JDBCTrace.COMMONJDBC
								.error("Error alter table (add) : table structure invalid");
					}
				}
			}
		} catch (Exception e) {
			bAlterTableAdd = false;
		}
		return bAlterTableAdd;
	}

	/**
	 * Add column sColName,of type sColDef to table with name sTableName
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param sColName
	 *            : name of the table column to be inserted
	 * @param sColDef
	 *            : column definition of sColName
	 * @return true if alter operation was successful
	 */
	public boolean alterTableAdd(String sTableName, String sColName,
			String sColDef) {
		return alterTableAdd(sTableName, sColName.toUpperCase() + " " + sColDef);
	}

	/**
	 * Add column at the end of sTableName
	 * 
	 * @param sTableName
	 *            : name of the table where inserts are performed
	 * @param sColDef
	 *            : column definition from at the end of sTableName
	 * @return true if alter operation was successful
	 */
	public boolean alterTableAdd(String sTableName, String sColDef) {
		boolean bAltered; // Alter result

		// Execute alter
		bAltered = commitStatement("ALTER" + " " + "TABLE" + " "
				+ sTableName.toUpperCase() + " " + "ADD" + " " + sColDef);

		return bAltered;
	}

	/**
	 * Drop columns of the table which are missing from the new structure
	 * 
	 * @param iTableName
	 *            : name of the table to be updated
	 * @param iNewTS
	 *            : structure of the source table
	 * @return true if alter was successful
	 */
	public boolean alterTableDrop(String iTableName, JDBCTableStructure iNewTS) {
		boolean bAlterTableDrop = false; // Operation failed
		JDBCTableStructure ts = null; // Structure of existing table
		VectorArray vaNew = new VectorArray(); // New table structure
		VectorArray vaOld = new VectorArray(); // Old table structure
		Vector vColNameToDel = new Vector(); // Vector containing columns to be
		// deleted

		String sAlterRow = ""; // Row with table alter
		boolean bStructOK = true; // The old structure and new structure are
		// the same
		int iAlterCnt = 0; // Counts the alter operations performed

		try {
			// Set current ts
			ts = this.setTableStructure(iTableName);

			if (ts != null && iNewTS != null) {
				// Get structures
				vaOld = ts.getTableStructure();
				vaNew = iNewTS.getTableStructure();

				// Check if old structure has more rows than new structure
				if (vaOld.rowSize() > vaNew.rowSize()) {
					// Retrieve columns to be deleted
					for (int iCntDel = 0; iCntDel < vaOld.rowSize(); iCntDel++) {
						if (!vaNew.getColumn(0).contains(
								vaOld.elementAt(iCntDel, 0))) {
							vColNameToDel.addElement(vaOld.elementAt(iCntDel,
									0));
						}
					}

					if (vColNameToDel.size() < vaOld.rowSize()) {
						// Execute alter commands for deletion
						for (int iCntRow = 0; iCntRow < vColNameToDel.size(); iCntRow++) {
							if (alterTableDrop(iTableName, vColNameToDel
									.elementAt(iCntRow).toString())) {
								iAlterCnt++;
							}
						}

						if (iAlterCnt > 0) {
							bAlterTableDrop = true;

							// Also set the table name
							iNewTS.setTableName(iTableName);
						}
					} else {
						JDBCTrace.COMMONJDBC
								.error("Error alter table (drop) : table structure invalid");
					}
				}
			}
		} catch (Exception e) {
			bAlterTableDrop = false;
		}
		return bAlterTableDrop;
	}

	/**
	 * Drop column sColName from sTableName
	 * 
	 * @param sTableName
	 * @param sColName
	 * @return true if operation was successful
	 */
	public boolean alterTableDrop(String sTableName, String sColName) {
		boolean bAltered; // Alter result

		// Execute alter
		bAltered = commitStatement("ALTER" + " " + "TABLE" + " "
				+ sTableName.toUpperCase() + " " + "DROP" + " "
				+ sColName.toUpperCase());

		return bAltered;
	}

	/**
	 * Verify if sTableName exists or not
	 * 
	 * @param sTableName
	 *            : name of the table that is searched
	 * @return true if table exists
	 */
	public boolean checkTableExists(String sTableName) {
		Vector vTables = new Vector();
		boolean bTableExists = false;

		try {
			vTables = this.getTableList();

			bTableExists = vTables.contains(sTableName.toUpperCase());
		} catch (Exception e) {
			bTableExists = false;
		}
		return bTableExists;
	}

	/**
	 * Check the string values ( separated by comma ) and replace string
	 * literals found inside them
	 * 
	 * @param sValues
	 *            : string to be checked
	 * @return checked values
	 */
	private String checkValues(String sValues) {
		String sTempValues = ""; // Checked values
		Vector vValues = new Vector(); // Data in values
		String sVal = ""; // Element in values

		try {
			// Split values and control the format of strings
			if (!Util.emptyIfNull(sValues).equals("")) {
				// Split sValues
				vValues = Util.splitV(sValues, ",");

				if (vValues.size() > 0) {
					// Check elements in vector
					for (int iCntFind = 0; iCntFind < vValues.size(); iCntFind++) {
						sVal = vValues.elementAt(iCntFind).toString();

						if (sVal.charAt(0) == _dbt.getStringLiteralAsChar()) {
							sVal = checkString(sVal);
						}

						// Add checked string
						sTempValues += sVal + ",";
					}

					sTempValues = sTempValues.substring(0, sTempValues
							.length() - 1);
				}
			}
		} catch (Exception e) {
			// Case some errors don't filter string
			sTempValues = sValues;
		}
		return sTempValues;
	}

	/**
	 * Control that sValue is of proper format. Properly formatted string
	 * contain one string literal at start and end of string. Other string
	 * literals are replaced with the DB specific replacement
	 * 
	 * @param sValue
	 *            : string to be checked
	 * @return - checked string
	 */
	private String checkString(String sValue) {
		String sStr = ""; // Filtered string
		int iLastIndex = -1; // Last index of string literal in
		// string

		try {
			iLastIndex = sValue.lastIndexOf(_dbt.getStringLiteralAsChar());

			// Check if it has single string literal
			if (iLastIndex <= 0) {
				sStr = sValue + _dbt.getStringLiteral();
			} else if (iLastIndex >= 1) {
				String sStr1 = "";
				String sStr2 = "";

				// Two or more literals
				sStr1 = sValue.substring(1, iLastIndex);

				sStr2 = "";

				if (sValue.length() > iLastIndex) {
					sStr2 = sValue.substring(iLastIndex + 1);
				}

				sStr1 = replaceChars(sStr1);

				sStr = _dbt.getStringLiteral() + sStr1 + _dbt.getStringLiteral()
						+ sStr2;
			}
		} catch (Exception e) {
			sStr = sValue;
		}
		return sStr;
	}

	/**
	 * Replace set of characters in DB specified string
	 * 
	 * @param sValue
	 *            : string that will have characters replaced
	 * @return string with characters replaced
	 */
	private String replaceChars(String sValue) {
		String sNewValue = ""; // Returned string
		String sCurVal = ""; // Substring of current string

		int iLenCurStr = 0; // Current string length
		int iLenReplStr = 0; // Replacing string length

		try {
			// Get string length
			iLenCurStr = _dbt.getStringLiteral().length();

			// Get replacing string length
			iLenReplStr = _dbt.getStringLiteralReplacement().length();

			// Proceed only if both strings have the same length and are > 0
			// length
			if (iLenCurStr > 0 && iLenCurStr == iLenReplStr) {
				// replace iLenCurLen characters
				sNewValue = sValue;

				for (int iCntChars = 0; iCntChars < iLenCurStr; iCntChars++) {
					sNewValue = Util.replaceAll(sNewValue, String
							.valueOf(_dbt.getStringLiteral().charAt(
									iCntChars)), String
							.valueOf(_dbt.getStringLiteralReplacement()
									.charAt(iCntChars)));
				}
			} else {
				sNewValue = sValue;
			}
		} catch (Exception e) {
			sNewValue = sValue;
		}
		return sNewValue;
	}

	/**
	 * Retrieve current db metadata
	 * 
	 * @return object with current db metadata
	 */
	public DatabaseMetaData getDBMetaData() {
		DatabaseMetaData dbmd = null;

		try {
			if (isConnected()) {
				dbmd = _cnDB.getMetaData();
			}
		} catch (Exception e) {
			dbmd = null;

			// Log error
			JDBCTrace.COMMONJDBC
					.error("Cannot retrieve metadata : " + e.getMessage());
		}
		return dbmd;
	}

	/**
	 * @return list of table names from current db
	 */
	public Vector getTableList() {
		return getTableList(false);
	}

	/**
	 * @param fAllTableTypes
	 *            : search all table types instead of only "TABLE"
	 * @return vector with names of db tables
	 */
	public Vector getTableList(boolean fAllTableTypes) {
		Vector vTbName = new Vector();
		DatabaseMetaData dbmd;
		ResultSet rsTable = null;

		try {
			dbmd = getDBMetaData();

			if (dbmd != null) {
				if (fAllTableTypes) {
					rsTable = dbmd.getTables(null, "%", "%", null);
				} else {
					rsTable = dbmd.getTables(null, "%", "%", new String[] {
							"TABLE"
							});
				}
				vTbName = getRSColumns(_dbt.getTableListNameCol(), rsTable, true);
			}
		} catch (Exception e) {
			vTbName = new Vector();
		}

		return vTbName;
	}

	/**
	 * @param iColName
	 *            : column name ( int )
	 * @param rsFrom
	 *            : result set
	 * @return list of columns
	 */
	private Vector getRSColumns(int iColName, ResultSet rsFrom) {
		return getRSColumns(iColName, rsFrom, false);
	}

	/**
	 * @param iColName
	 *            : column name ( int )
	 * @param rsFrom
	 *            : result set
	 * @param fToUpper
	 *            : case of result should be converted to upper
	 * @return list of colums
	 */
	private Vector getRSColumns(int iColName, ResultSet rsFrom,
			boolean fToUpper) {
		Vector vToWrite = new Vector();

		try {
			if (rsFrom != null) {
				while (rsFrom.next()) {
					if (!fToUpper) {
						vToWrite.addElement(Util.emptyIfNull(rsFrom
								.getString(iColName)));
					} else {
						vToWrite.addElement(Util.emptyIfNull(rsFrom.getString(
								iColName).toUpperCase()));
					}
				}
			}
		} catch (Exception e) {
			vToWrite = new Vector();
		}

		return vToWrite;
	}

	/**
	 * @param sColName
	 *            : column name ( string )
	 * @param rsFrom
	 *            : result set
	 * @return list of columns
	 */
	private Vector getRSColumns(String sColName, ResultSet rsFrom) {
		return getRSColumns(sColName, rsFrom, false);
	}

	/**
	 * @param sColName
	 *            : column name ( string )
	 * @param rsFrom
	 *            : result set
	 * @param fToUp
	 *            : case of result should be converted to upper
	 * @return list of colums
	 */
	private Vector getRSColumns(String sColName, ResultSet rsFrom,
			boolean fToUp) {
		Vector vToWrite = new Vector();

		try {
			if (rsFrom != null) {
				while (rsFrom.next()) {
					if (!fToUp) {
						vToWrite.addElement(Util.emptyIfNull(rsFrom
								.getString(sColName)));
					} else {
						vToWrite.addElement(Util.emptyIfNull(rsFrom.getString(
								sColName).toUpperCase()));
					}
				}
			}
		} catch (Exception e) {
			vToWrite = new Vector();
		}
		return vToWrite;
	}

	/**
	 * Transform Result Set into vector
	 * 
	 * @param rsFrom
	 *            : ResultSet
	 * @param fAppendColNames
	 *            : the first row of result contains column names
	 * @param fGetStrings
	 *            : retrieve values as strings instead of objects
	 * @return A vector containing data from resultSet
	 */
	public VectorArray resultSetToVector(ResultSet rsFrom,
			boolean fAppendColNames, boolean fGetStrings) {
		VectorArray vaToWrite = new VectorArray();
		Vector vLine = new Vector();
		int iRowCount = 0;

		try {
			if (rsFrom != null) {
				iRowCount = rsFrom.getMetaData().getColumnCount();

				if (iRowCount > 0) {
					// Retrieve column names if flag is true
					if (fAppendColNames) {
						vLine = new Vector();

						// Retrieve column names
						for (int iCntColName = 1; iCntColName <= iRowCount; iCntColName++) {
							try {
								vLine.addElement(rsFrom.getMetaData()
										.getColumnName(iCntColName));
							} catch (Exception errCol) {
							}
						}

						vaToWrite.addElement(vLine);
					}

					while (rsFrom.next()) {
						vLine = new Vector();

						for (int iCntCol = 1; iCntCol <= iRowCount; iCntCol++) {
							try {
								if (fGetStrings) {
									vLine.addElement(Util.emptyIfNull(rsFrom
											.getString(iCntCol)));
								} else {
									vLine
											.addElement(rsFrom
													.getObject(iCntCol));
								}
							} catch (Exception errCol) {
								vLine.addElement("");
							}
						}
						vaToWrite.addElement(vLine);
					}
				}
			}
		} catch (Exception e) {
			vaToWrite = new VectorArray();
		}
		return vaToWrite;
	}

	/**
	 * Generate a global unique id
	 * 
	 * @return string with guid
	 */
	public String generateGUID() {
		UID oUid = null; // Generate guid
		String sGUID = ""; // GUID based on time and UID

		// Generate timestamp
		sGUID = Long.toString(System.currentTimeMillis());

		// Generate unique id
		oUid = new UID();

		// Construct guid
		sGUID += oUid.toString();

		return sGUID;
	}

	/**
	 * Display result set
	 * 
	 * @param rsDisplay
	 *            : the set that will be dysplayed
	 * @return String with logged result set
	 */
	private String logResultSet(ResultSet rsDisplay) {
		return logResultSet(rsDisplay, -1);
	}

	/**
	 * Display result set
	 * 
	 * @param rsDisplay
	 *            : the set that will be dysplayed
	 * @param iMaxRows
	 *            : Max row result should display. (-1) for display all results
	 * @return String with logged result set
	 */
	private String logResultSet(ResultSet rsDisplay, int iMaxRows) {
		int iColCnt = 0; // Column count
		int iRowCnt = 0; // Row count

		String sStr = ""; // Content of metadata
		String sTemp = ""; // Temporary value from result set

		try {
			if (rsDisplay != null) {
				sStr += "***********************************\n";

				try {
					iColCnt = rsDisplay.getMetaData().getColumnCount();
				} catch (Exception eCols) {
					iColCnt = -1;
				}

				if (iColCnt > 0) {
					// First print out metadata
					sStr += "ResultSet column name\n";
					sStr += "=====================\n";

					for (int iCntCols = 1; iCntCols <= iColCnt; iCntCols++) {
						try {
							sStr += "Col: " + iCntCols + " :: "
									+ rsDisplay.getMetaData().getColumnName(
											iCntCols) + "\n";
						} catch (Exception e) {
							// Continue to the next column
						}
					}

					sStr += "=====================\n";

					while (rsDisplay.next() && (iRowCnt < iMaxRows || iMaxRows == -1)) {
						iRowCnt++;

						sStr += "=====================\n";

						for (int iCntCol = 1; iCntCol <= iColCnt; iCntCol++) {
							try {
								sTemp = rsDisplay.getString(iCntCol);
								sTemp = Util.emptyIfNull(sTemp);

								sStr += "Row: " + iRowCnt + " Col: " + iCntCol
										+ " :: " + sTemp + "\n";
							} catch (Exception e) {
								sStr += "Row: " + iRowCnt + " Col: " + iCntCol
										+ " :: ERROR RETRIEVING DATA\n";
							}
						}
					}
				}
			} else {
				sStr += "ResultSet empty";
			}
		} catch (Exception e) {
			sStr = "Error ResultSet : " + e.getMessage() + "\n";
		}
		return sStr;
	}

	/**
	 * Display metadta for db
	 * 
	 * @param dbmdDisplay
	 *            : object containing metadata
	 */
	private void displayMetadata(DatabaseMetaData dbmdDisplay) {
		try {
			if (dbmdDisplay != null) {
				System.out.println("DB Info :");
				System.out.println("+++++++++");

				System.out.println("Name : "
						+ dbmdDisplay.getDatabaseProductName());
				System.out.println("Version : "
						+ dbmdDisplay.getDatabaseMajorVersion() + "."
						+ dbmdDisplay.getDatabaseMinorVersion());
				System.out.println("");

				System.out.println("Supported Datatypes:");
				System.out.println("++++++++++++++++++++");
				System.out.println(this.logResultSet(dbmdDisplay.getTypeInfo()));
				System.out.println("");

				System.out.println("Tables List :");
				System.out.println("+++++++++++++");
				System.out.println(this.logResultSet(dbmdDisplay.getTables(null,
						null, "%", null)));
				System.out.println("");

				System.out.println("TestDT Table Attributes:");
				System.out.println("++++++++++++++++++++++++");
				System.out.println(this.logResultSet(dbmdDisplay.getColumns(
						null, null, "TESTDT", null)));
				System.out.println("");
			}
		} catch (Exception e) {
			System.out.println("Cannot display metadata");
		}
	}

	/**
	 * Method used for testing
	 */
	private void checkClass() {
		JDBCUtil derbyDb = new JDBCUtil();
		JDBCUtil hsqlDb = new JDBCUtil();
		JDBCUtil mysqlDb = new JDBCUtil();

		Vector vTables;

		JDBCTableStructure ts;
		VectorArray vA;
		ResultSet rs;

		derbyDb.setAutoCommit(true);
		hsqlDb.setAutoCommit(true);
		mysqlDb.setAutoCommit(true);

		// Derby driver settings
		derbyDb.setConnectionString("jdbc:derby:derbyTestDB;create=true");
		derbyDb.setDriver("org.apache.derby.jdbc.EmbeddedDriver");
		derbyDb.setDriverPath("C:/Program files/TCServer/tcs141/ext/derby.jar");
		derbyDb.setUser("admin");
		derbyDb.setPassword("<password>");

		// HSQLDB driver settings
		hsqlDb.setConnectionString("jdbc:hsqldb:mem:.");
		hsqlDb.setDriver("org.hsqldb.jdbcDriver");
		hsqlDb
				.setDriverPath("C:/Program files/TCServer/tcs141/ext/hsqldb.jar");
		hsqlDb.setUser("sa");
		hsqlDb.setPassword("");

		// MySQL driver settings
		mysqlDb.setConnectionString("jdbc:mysql://203.0.113.10:3306/events");
		mysqlDb.setDriver("com.mysql.jdbc.Driver");
		mysqlDb
				.setDriverPath("C:/Program files/TCServer/tcs141/ext/mysql-connector-java-3.1.11-bin.jar");
		mysqlDb.setUser("root");
		mysqlDb.setPassword("<password>");

		// Derby DB
		// Connect to DB
		if (derbyDb.connectDB()) {
			System.out.println("DB Derby Connected");

			// Create table
			if (!derbyDb.checkTableExists("TestDT")) {
				ts = derbyDb.createTableStructure();

				System.out.println("=== Trying to create table TestDT ===");

				// Create test table
				ts.addField("sKey", java.sql.Types.VARCHAR, 50, false, true);
				ts.addField("tsCreated", java.sql.Types.TIMESTAMP, false);
				ts.addField("iTest", java.sql.Types.BIGINT);
				ts.addField("clobTest", java.sql.Types.CLOB, false);

				if (derbyDb.createTable("TestDT", ts)) {
					System.out.println("Table TestDT created");
				}
			}

			ts = derbyDb.setTableStructure("TestDT");

			if (ts != null) {
				vA = ts.getTableStructure();

				System.out.println(vA);

				// Perform test insert
				ts.addFieldValue("sKey", this.generateGUID());
				ts
						.addFieldValue("tsCreated", new Timestamp(System
								.currentTimeMillis()));
				ts.addFieldValue("iTest", "1000");
				ts.addFieldValue("clobTest", "Test-Test-Test");

				if (derbyDb.insertIntoTable("TestDT", ts, false)) {
					System.out.println("Insert OK");

					rs = derbyDb.executeQuery("SELECT * FROM TestDT");
					System.out.println(derbyDb.logResultSet(rs));
				}
			}

			// Display metadata
			displayMetadata(derbyDb.getDBMetaData());

			// Display tables
			vTables = derbyDb.getTableList();
			System.out.println(vTables);
		} else {
			System.out.println("Error connecting Derby DB");
		}

		// Connect HSQL DB
		// Connect to DB
		if (hsqlDb.connectDB()) {
			System.out.println("DB HSQL Connected");

			// Create table
			if (!hsqlDb.checkTableExists("TestDT")) {
				ts = hsqlDb.createTableStructure();

				System.out.println("=== Trying to create table TestDT ===");

				// Add fields
				ts.addField("sKey", 12, 50, false, true);
				ts.addField("tsCreated", 93, false);
				ts.addField("iTest", java.sql.Types.BIGINT);
				ts.addField("clobTest", 2005, false);

				if (hsqlDb.createTable("TestDT", ts)) {
					System.out.println("Table TestDT created");
				}
			}

			ts = hsqlDb.setTableStructure("TestDT");

			if (ts != null) {
				vA = ts.getTableStructure();

				System.out.println(vA);

				// Perform test insert
				ts.addFieldValue("sKey", this.generateGUID());
				ts
						.addFieldValue("tsCreated", new Timestamp(System
								.currentTimeMillis()));
				ts.addFieldValue("iTest", "1000");
				ts.addFieldValue("clobTest", "Test-Test-Test");

				if (hsqlDb.insertIntoTable("TestDT", ts, false)) {
					System.out.println("Insert OK");

					rs = hsqlDb.executeQuery("SELECT * FROM TestDT");
					System.out.println(hsqlDb.logResultSet(rs));
				}
			}

			// Display metadata
			displayMetadata(hsqlDb.getDBMetaData());

			// Display tables
			vTables = hsqlDb.getTableList();
			System.out.println(vTables);
		} else {
			System.out.println("Error connecting HSQL DB");
		}

		// Connect MySQL DB
		// Connect to DB
		if (mysqlDb.connectDB()) {
			System.out.println("DB MySQL Connected");

			// Create table
			if (!mysqlDb.checkTableExists("TestDT")) {
				ts = mysqlDb.createTableStructure();

				System.out.println("=== Trying to create table TestDT ===");

				// Add fields
				ts.addField("sKey", 12, 50, false, true);
				ts.addField("tsCreated", 93, false);
				ts.addField("iTest", java.sql.Types.BIGINT);
				ts.addField("clobTest", 2005, false);

				if (mysqlDb.createTable("TestDT", ts)) {
					System.out.println("Table TestDT created");
				}
			}

			ts = mysqlDb.setTableStructure("TestDT");

			if (ts != null) {
				vA = ts.getTableStructure();

				System.out.println(vA);

				// Perform test insert
				ts.addFieldValue("sKey", this.generateGUID());
				ts
						.addFieldValue("tsCreated", new Timestamp(System
								.currentTimeMillis()));
				ts.addFieldValue("iTest", "1000");
				ts.addFieldValue("clobTest", "Test-Test-Test");

				if (mysqlDb.insertIntoTable("TestDT", ts, false)) {
					System.out.println("Insert OK");

					rs = mysqlDb.executeQuery("SELECT * FROM TestDT");
					System.out.println(mysqlDb.logResultSet(rs));
				}
			}

			// Display metadata
			displayMetadata(mysqlDb.getDBMetaData());

			// Display tables
			vTables = mysqlDb.getTableList();
			System.out.println(vTables);
		} else {
			System.out.println("Error connecting MySQL DB");
		}

		// Check transfer structure from DB to DB
		if (derbyDb.isConnected() && mysqlDb.isConnected()) {
			System.out.println("Structure transfer");
			System.out.println("==================");

			// Create second table by a structure obtained from MySQL DB
			// in Derby DB
			ts = derbyDb.setTableStructure(mysqlDb.setTableStructure("TestDT"));
			vA = ts.getTableStructure();

			// Create in derby db test table
			if (derbyDb.createTable("TestDT2", ts, true)) {
				// Display structure
				System.out.println("--- Structure transfered ---");
				System.out.println(vA);
			}
		}

		// Check table copy
		if (derbyDb.isConnected() && mysqlDb.isConnected()) {
			System.out.println("Table copy");
			System.out.println("==========");

			// Copy table from mysql DB to derby DB
			if (derbyDb.pasteTable(mysqlDb.setTableStructure("TestDT"),
					"TestDT3", true)) {
				// Display structure
				System.out.println("--- Table copied ---");

				// Alter table ( Add fields )
				System.out.println("");
				System.out.println("Alter the copied table");
				System.out.println("======================");

				ts = derbyDb.setTableStructure("TestDT3");

				// Check structure
				if (ts != null) {
					// Add fields
					ts.addField("AddedVARCHAR", 12, 10);
					ts.addField("AddedINT", 4, "1");
					ts.addField("AddedBLOB", 2004);

					// Execute alter table
					if (derbyDb.alterTableAdd("TestDT3", ts)) {
						System.out.println("--- Structure modified ---");

						// Display data in table
						rs = derbyDb.executeQuery("SELECT * FROM TestDT3");
						System.out.println(derbyDb.logResultSet(rs));
					}
				}
			}
		}

		// Close connections
		if (derbyDb.isConnected()) {
			derbyDb.closeDB();

			System.out.println("DB Derby Closed");
		}

		if (hsqlDb.isConnected()) {
			hsqlDb.closeDB();

			System.out.println("DB HSQL Closed");
		}

		if (mysqlDb.isConnected()) {
			mysqlDb.closeDB();

			System.out.println("DB MySQL Closed");
		}
	}

	/**
	 * Demo program
	 */
	public static void main(String[] atr) {
		(new JDBCUtil()).checkClass();
	}
}
