/*
 * Runs the outbound client paths against a RemoteCallServer working on a temporary copy of
 * core.properties. The paths are the plain T24DefaultConnectionFactory connection with OFS, OFSML
 * and begin/commit/rollback, and the JCA T24ManagedConnectionFactory with per-request principals.
 * A last test checks the password masking used for logs. The server starts once before all tests
 * and closes after them, so every test shares one server and one data directory.
 */
package com.fendenor.tocf.t24ra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.t24ra.outbound.T24ManagedConnectionFactory;
import com.fendenor.tocf.t24ra.outbound.T24RequestUtil;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.jremote.RemoteCallServer;

/** The outbound jobs against the remote-call server stand-in, on a copy of the stand-in core's data. */
class OutboundTest {

	/**
	 * Static, so the one directory serves the whole class and lives as long as the server.
	 */
	@TempDir
	static Path data;
	static RemoteCallServer server;

	@BeforeAll
	static void startServer() throws Exception {
		Files.copy(new File(System.getProperty("tc.home"), "standin/core.properties").toPath(), data.resolve("core.properties"));
		// Port 0 lets the server choose a free port, which the tests read back through getPort.
		server = new RemoteCallServer(0, data.toFile(), false).start();
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	/**
	 * Wraps an OFS string into an OFSML request document and returns it as XML text for the OFSML
	 * calls.
	 */
	static String ofsml(String ofs) throws Exception {
		return new OfsmlFormatter().createOFSRequest(ofs, true).saveString();
	}

	@Test
	void plainApiRunsOfsOfsmlAndTransactions() throws Exception {
		T24DefaultConnectionFactory factory = new T24DefaultConnectionFactory();
		factory.setHost("127.0.0.1");
		factory.setPort(server.getPort());
		T24Connection c = factory.getConnection();
		// A reply to an input (/I) starts with the record id, here "700/".
		assertTrue(c.processOfsRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,700,SHORT.NAME=ANNA").startsWith("700/"));
		assertTrue(c.processOfsRequest("ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,@ID:EQ=700").endsWith(",\"700\"\t\"ANNA\"\t\"\"\t\"\""));
		String xml = c.processOfsmlRequest(ofsml("CUSTOMER,/S/PROCESS,INPUTT/123456,700"));
		assertTrue(xml.contains("<ofsTransactionProcessed") && xml.contains(">ANNA</field>"), xml);

		c.begin();
		// Record 701 is input after begin; the rollback on the next line discards it, so the later
		// read of 701 ends in RECORD NOT FOUND.
		assertTrue(c.processOfsRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,701,SHORT.NAME=BEN").contains("/1,"));
		c.rollback();
		assertTrue(c.processOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,701").endsWith("RECORD NOT FOUND"));
		c.begin();
		c.processOfsRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,702,SHORT.NAME=CARL");
		// The commit keeps 702, which the next read then finds.
		c.commit();
		assertTrue(c.processOfsRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,702").contains("SHORT.NAME:1:1=CARL"));
		c.close();

		// A port that was just free has no listener, so getConnection fails with T24Exception.
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		factory.setPort(closed);
		assertThrows(T24Exception.class, factory::getConnection);
	}

	@Test
	void jcaOutboundRunsRequestsAndSignsOnThePrincipal() throws Exception {
		T24ManagedConnectionFactory mcf = new T24ManagedConnectionFactory();
		mcf.setHosts("127.0.0.1");
		mcf.setPorts(String.valueOf(server.getPort()));
		mcf.setUser("INPUTT");
		mcf.setPassword("123456");
		// With single sign-on, a principal passed to a request signs it on. Record 801 is input
		// with empty credentials and comes back with INPUTTER AUTHOR, while a call without a
		// principal shows the configured user INPUTT.
		mcf.setSingleSignOn(true);
		T24ConnectionFactory cf = (T24ConnectionFactory) mcf.createConnectionFactory();

		assertTrue(cf.processOFSRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,800,SHORT.NAME=EVA").contains("INPUTTER:1:1=INPUTT"));
		assertTrue(cf.processOFSRequest("CUSTOMER,/I/PROCESS,,801,SHORT.NAME=FINN", "AUTHOR").contains("INPUTTER:1:1=AUTHOR"));
		String xml = cf.processOFSMLRequest(ofsml("CUSTOMER,/S/PROCESS,INPUTT/123456,800"), "");
		assertTrue(xml.contains(">EVA</field>"), xml);
		assertEquals("Success", cf.processEcho("ping the core", "OFS"));
		// The principal NOBODY signs on the request with the empty credentials, and the core
		// refuses it with a security violation.
		T24Exception e = assertThrows(T24Exception.class, () -> cf.processOFSRequest("CUSTOMER,/S/PROCESS,,800", "NOBODY"));
		assertTrue(e.getMessage().startsWith("[T24IE] T24 transaction failed [SECURITY VIOLATION"), e.getMessage());

		// without single sign-on the principal is not used: the request signs on itself
		mcf.setSingleSignOn(false);
		// The factory created earlier follows the changed setting, so the flag is read from the
		// managed factory at request time.
		assertTrue(cf.processOFSRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,800", "NOBODY").contains("SHORT.NAME:1:1=EVA"));
	}

	@Test
	void onlyThePasswordIsMaskedForTheLog() {
		// Only the text after the slash of the sign-on field is masked; the slash in NOTE=A/B
		// stays as it is.
		assertEquals("CUSTOMER,/I/PROCESS,INPUTT/******,900,NOTE=A/B",
				T24RequestUtil.maskPasswordInOfs("CUSTOMER,/I/PROCESS,INPUTT/123456,900,NOTE=A/B"));
	}
}
