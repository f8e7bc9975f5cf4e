/*
 * Exercises JDBCUtil against in-memory databases: an embedded Derby database whose driver is on
 * the test classpath, and an HSQLDB database whose driver is loaded only from the jar named by the
 * driver.path system property. Each test builds a configured JDBCUtil with the db helper and
 * connects. It then creates, fills, alters, copies and drops tables through table structures or
 * raw SQL text, and reads the results back with select, which returns a header row of column names
 * followed by the data rows. The last test checks that a bad connection string or a port with no
 * listener makes connectDB return false within a time limit.
 */
package com.fendenor.tocf.commonjdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.fendenor.tocf.common.VectorArray;

class JDBCUtilTest {

	/**
	 * Sets the driver class, the connection string and the driver jar path; the Derby tests pass
	 * an empty path because that driver is already on the classpath.
	 */
	private static JDBCUtil db(String driver, String url, String path) {
		JDBCUtil db = new JDBCUtil();
		db.setDriver(driver);
		db.setConnectionString(url);
		db.setDriverPath(path);
		return db;
	}

	/** Rows of a select, column names first. */
	private static VectorArray select(JDBCUtil db, String table) throws Exception {
		// The table name goes straight into the SQL, and try-with-resources closes the result set
		// once it has been converted. Callers pass upper-case names because Derby stores unquoted
		// identifiers in upper case.
		try (ResultSet rs = db.executeQuery("SELECT * FROM " + table)) {
			return db.resultSetToVector(rs, true, true);
		}
	}

	@Test
	void tableJobsOnDerbyDriverFromClasspath() throws Exception {
		JDBCUtil db = db("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:jobs;create=true", "");
		assertTrue(db.connectDB());
		assertEquals("Apache Derby", db.getDBName());
		JDBCDatabaseTypes types = db.getJDBCDatabaseTypes();
		assertEquals("VARCHAR", types.getDataTypeName(Types.VARCHAR));
		assertTrue(types.isSizeable(Types.VARCHAR));
		assertFalse(types.isSizeable(Types.INTEGER));
		// Derby timestamp literals are written by wrapping the value in the prefix and suffix that
		// the types object reports for TIMESTAMP.
		assertEquals("TIMESTAMP('", types.getDataTypePrefix(Types.TIMESTAMP));
		assertEquals("')", types.getDataTypeSuffix(Types.TIMESTAMP));

		JDBCTableStructure ts = db.createTableStructure();
		// sKey is the first field, which is why getTablePrimaryKeysIndex later reports the index
		// "0" for the key.
		ts.addField("sKey", Types.VARCHAR, 20, false, true);
		ts.addField("iCount", Types.INTEGER, "7");
		ts.addField("tsCreated", Types.TIMESTAMP, true);
		assertTrue(db.createTable("Acct", ts, true));

		// Reloads the structure from the stored table, so the values added next are checked
		// against the columns that were actually created.
		ts = db.setTableStructure("Acct");
		assertEquals(List.of("0"), db.getTablePrimaryKeysIndex("Acct"));
		// The apostrophe checks that the value is quoted for SQL; the select below returns it
		// unchanged.
		ts.addFieldValue("sKey", "O'Brien");
		ts.addFieldValue("iCount", "42");
		ts.addFieldValue("tsCreated", new Timestamp(0));
		assertTrue(db.insertIntoTable("Acct", ts));
		// The same structure is reused for the second row by overwriting each field's value.
		ts.addFieldValue("sKey", "K2");
		ts.addFieldValue("iCount", "5");
		ts.addFieldValue("tsCreated", new Timestamp(1000));
		assertTrue(db.insertIntoTable("Acct", ts));
		// A non-numeric value for an INTEGER field is refused, and addFieldValue returns false.
		assertFalse(ts.addFieldValue("iCount", "many"));
		VectorArray rows = select(db, "ACCT");
		assertEquals(Arrays.asList("SKEY", "ICOUNT", "TSCREATED"), rows.getRow(0));
		assertEquals(Arrays.asList("O'Brien", "42"), rows.getRow(1).subList(0, 2));
		assertEquals(Arrays.asList("K2", "5"), rows.getRow(2).subList(0, 2));

		// After alterTableAdd, the existing rows show the new column's default "none".
		ts.addField("sNote", Types.VARCHAR, 10, "none");
		assertTrue(db.alterTableAdd("Acct", ts));
		assertEquals(Arrays.asList("K2", "5", "1970-01-01 00:00:01.0", "none"), select(db, "ACCT").getRow(2));
		assertTrue(db.alterTableDrop("Acct", "sNote"));
		assertEquals(3, select(db, "ACCT").getRow(0).size());

		assertTrue(db.dropTable("Acct"));
		assertFalse(db.checkTableExists("Acct"));
		assertTrue(db.closeDB());
	}

	@Test
	void tableCopyKeepsEmptyAndMissingValuesAndLiteralDefaults() throws Exception {
		JDBCUtil db = db("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:copy;create=true", "");
		assertTrue(db.connectDB());
		// This createTable overload takes raw column definitions instead of a structure.
		assertTrue(db.createTable("Src", "code VARCHAR(10) PRIMARY KEY, note VARCHAR(10) DEFAULT 'open', amount INTEGER"));
		// Row 1 of the structure is the note column, and column 4 holds its default as SQL text,
		// quotes included.
		assertEquals("'open'", db.setTableStructure("Src").getTableStructure().elementAt(1, 4));
		// The empty second value must stay empty in the row instead of taking the 'open' default.
		assertTrue(db.insertIntoTable("Src", "'A1','',1", true));
		JDBCTableStructure ts = db.setTableStructure("Src");
		// Only CODE is set, and the copy is expected to show the other two columns of this row as
		// empty strings.
		ts.addFieldValue("CODE", "A2");
		assertTrue(db.insertIntoTable("Src", ts));
		assertTrue(db.pasteTable("Src", "Dst", true));
		VectorArray rows = select(db, "DST");
		assertEquals(Arrays.asList("A1", "", "1"), rows.getRow(1));
		assertEquals(Arrays.asList("A2", "", ""), rows.getRow(2));
		assertTrue(db.closeDB());
	}

	@Test
	void hsqldbDriverLoadedFromJarByPath() throws Exception {
		String jar = System.getProperty("driver.path");
		// Asserts that the HSQLDB class is not on the test classpath, so a successful connect
		// shows the driver came from the jar at driver.path.
		assertThrows(ClassNotFoundException.class, () -> Class.forName("org.hsqldb.jdbc.JDBCDriver"));
		JDBCUtil db = db("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:mem:bypath", jar);
		db.setUser("SA");
		assertTrue(db.connectDB());
		assertEquals("HSQL Database Engine", db.getDBName());
		// The type name is taken from the connected database, so HSQLDB reports NVARCHAR where
		// Derby reported VARCHAR.
		assertEquals("NVARCHAR", db.getJDBCDatabaseTypes().getDataTypeName(Types.VARCHAR));
		assertTrue(db.createTable("T", "ID INTEGER PRIMARY KEY, NAME VARCHAR(10), AMOUNT DECIMAL(10,2)"));
		JDBCTableStructure ts = db.setTableStructure("T");
		ts.addFieldValue("ID", "1");
		ts.addFieldValue("NAME", "it's");
		assertTrue(ts.addFieldValue("AMOUNT", "12.50"));
		assertTrue(db.insertIntoTable("T", ts));
		assertEquals(Arrays.asList("1", "it's", "12.50"), select(db, "T").getRow(1));
		assertTrue(db.closeDB());
	}

	@Test
	void wrongConnectionStringFailsWithoutHanging() throws Exception {
		// Binds an ephemeral port and closes it again, so the port most likely has no listener
		// when connectDB tries to reach it.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		String jar = System.getProperty("driver.path");
		// The preemptive timeout fails the test if any connection attempt blocks for longer than
		// 20 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			assertFalse(db("org.hsqldb.jdbc.JDBCDriver", "jdbc:nosuch:db", jar).connectDB());
			assertFalse(db("org.hsqldb.jdbc.JDBCDriver", "jdbc:hsqldb:hsql://127.0.0.1:" + closed + "/x", jar).connectDB());
			assertFalse(db("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:nosuch:db", "").connectDB());
			// Without create=true the Derby memory database does not exist, so connectDB fails,
			// the object stays unconnected and createTableStructure returns null.
			JDBCUtil none = db("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:memory:none", "");
			assertFalse(none.connectDB());
			assertFalse(none.isConnected());
			assertNull(none.createTableStructure());
		});
	}
}
