package com.fendenor.tocf.commonjdbc;

/**
 * This class is the constants contains common JDBC SQL commands, constants used by methods in the JDBC common class
 * 
 *
 */
public class JDBCConstants {
	/** SQL Command to be used to create a table */
	public static final String TBL_CREATE      = "CREATE TABLE";
	/** SQL command to be used to drop a table */
	public static final String TBL_DROP        = "DROP TABLE";
	/** SQL command to be used for inserting data into a table */
	public static final String TBL_INSERT      = "INSERT INTO";
	/** SQL commad used for altering a table */
	public static final String TBL_ALTER       = "ALTER TABLE";
	/** SQL command used for altering a table's structure by adding a field */
	public static final String TBL_ALTER_ADD   = "ADD";
	/** SQL commad used for alering a table's strucutre by dropping a field */
	public static final String TBL_ALTER_DROP  = "DROP";
	/** Generic SELECT command */
	public static final String TBL_SELECT      = "SELECT";
	/** SQL data types such as VARCHAR have a default value set to be used. */
	public static final String TBL_DEFAULT     = "DEFAULT";
	/** Generic value separator used when creating comma delimited lists */
	public static final String VAL_SEP         = ",";
	/** Generic value opening parameters char to be used when the value is a parameter of a function, for example VAL_FNCO */
	public static final String VAL_FNCO        = "(";
	/** Generic value closig parameters char to be used when the value is a parameter of a function, for example VAL_FNCC */
	public static final String VAL_FNCC        = ")";
	
	/** Generic  default constant for returning of sql type when a sql type was not identified correctly */
	public static final int DEF_ERR_SQL_TYPE   = -99999;

	/** Generic constant for a database driver identifier for apache derby */
	public static final String DB_DERBY = "apache derby";
	/** Generic constant for a database driver identifier for HSQL */
	public static final String DB_HSQL  = "hsql database engine";
	/** Generic constant for a database driver identifier for MySQL */
	public static final String DB_MYSQL = "mysql";
}
