/*
 * Integration tests that start an in-memory LDAP server once for the class and point every request
 * at it through the ldapInfo XML fragment. Each test calls a user-management entry point, then
 * reads the resulting entries straight from the server. The server and ldapInfo are static and
 * shared, so entries added by one test stay visible to the others, and each test uses its own user
 * ids. The last test also uses a small PKI in a temp directory to check certificate loading,
 * comparison and validation against the stored entry.
 */
package com.fendenor.tocf.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendenor.tocf.security.X509.X509Utilities;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.management.IOPUser2Ldap;
import com.fendenor.tocf.security.management.T24User2AD;
import com.fendenor.tocf.security.management.T24User2Ldap;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.sdk.Entry;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ldap.LoopbackDirectory;

/** The user-management calls (T24User2Ldap, T24User2AD, IOPUser2Ldap) and X509Utilities against a loopback directory. */
class DirectoryManagementTest
{
	/**
	 * Shared by all tests; started in startDirectory and shut down after the last one.
	 */
	static InMemoryDirectoryServer directory;
	static String ldapInfo;

	@BeforeAll
	static void startDirectory() throws Exception
	{
		directory = LoopbackDirectory.start(0, null);
		// The port is read back from the running server, so the URL matches whatever port it
		// bound; the filter selects entries by objectClass.
		ldapInfo = "<ldapInfo><protocol>ldap</protocol><hostname>127.0.0.1</hostname><port>" + directory.getListenPort()
			+ "</port><rootDN>o=fendenor,c=ch</rootDN><userDN>" + LoopbackDirectory.ADMIN_DN + "</userDN><passwd>"
			+ LoopbackDirectory.ADMIN_PASSWORD + "</passwd><filter>(objectClass=t24User)</filter></ldapInfo>";
	}

	@AfterAll
	static void stopDirectory()
	{
		directory.shutDown(true);
	}

	static String request(String user)
	{
		// Wraps a test's <user> content with the shared ldapInfo and a fixed admin id; an empty
		// argument gives an empty <user></user>.
		return "<t24user2ldap>" + ldapInfo + "<t24admin><adminId>ADMIN</adminId></t24admin><user>" + user + "</user></t24user2ldap>";
	}

	@Test
	void t24UserLifeCycle() throws Exception
	{
		String dn = "t24userid=TRAIN05,o=fendenor,c=ch";
		assertEquals("0\u00fc" + dn, T24User2Ldap.addT24User(request(
			"<userId>TRAIN05</userId><son>TRAIN5B</son><pwd></pwd><sysDN>cn=John Doe,ou=people,o=fendenor,c=ch</sysDN>")));
		Entry e = directory.getEntry(dn);
		assertEquals("TRAIN5B", e.getAttributeValue("t24signonname"));
		assertNull(e.getAttributeValue("t24passwd"));
		// The sysDN is stored as uniqueMember of a child entry o=dniop under the user.
		assertEquals("cn=John Doe,ou=people,o=fendenor,c=ch", directory.getEntry("o=dniop," + dn).getAttributeValue("uniqueMember"));
		// the system DN is mapped already
		assertTrue(T24User2Ldap.addT24User(request(
			"<userId>TRAIN06</userId><son>TRAIN6</son><sysDN>cn=John Doe,ou=people,o=fendenor,c=ch</sysDN>")).startsWith("30"));

		// One RDN followed by the separator for each entry found; only the user added above is
		// listed, because the second add was refused.
		assertEquals("0\u00fct24userid=TRAIN05\u00fc", T24User2Ldap.getSysDNList(request("")));
		assertTrue(T24User2Ldap.updateT24User(request("<userId>TRAIN05</userId><son>TRAIN5C</son>")).startsWith("0"));
		assertEquals("TRAIN5C", directory.getEntry(dn).getAttributeValue("t24signonname"));

		// The stored password must be in Encryption's encrypted format and decrypt with the key
		// loaded from "key".
		assertTrue(T24User2Ldap.setPWDT24User(request("<userId>TRAIN05</userId><pwd>newpw</pwd>")).startsWith("0"));
		byte[] stored = directory.getEntry(dn).getAttributeValueBytes("t24passwd");
		Encryption enc = new Encryption();
		enc.loadKey("key");
		assertTrue(enc.isEncrypted(stored));
		assertEquals("newpw", new String(enc.decrypt(stored)));

		// Delete replies with the entry's RDN, not its full DN.
		assertEquals("0\u00fct24userid=TRAIN05", T24User2Ldap.deleteT24User(request("<userId>TRAIN05</userId>")));
		assertNull(directory.getEntry(dn));

		// T24User2AD names the entry cn=<userId> and uses its own attribute names.
		assertTrue(T24User2AD.addT24User(request("<userId>INPUTT</userId><son>INPUTTER</son><pwd>pw</pwd>"
			+ "<sysDN>cn=Anna Smith,o=fendenor,c=ch</sysDN><expirationDate>20301231</expirationDate>")).startsWith("0"));
		e = directory.getEntry("cn=INPUTT,o=fendenor,c=ch");
		assertEquals("INPUTTER", e.getAttributeValue("temenosT24UserSignOnName"));
		// An eight-digit date gets time and zone appended: 20301231 is stored as
		// 20301231000000.0Z.
		assertEquals("20301231000000.0Z", e.getAttributeValue("temenosT24UserPasswordExpiration"));
	}

	@Test
	void signOnNameUpdateKeepsTheGroupMember() throws Exception
	{
		assertTrue(T24User2AD.addT24User(request("<userId>AUTHOR</userId><son>AUTHORISER</son><pwd>pw</pwd>"
			+ "<sysDN>cn=Bob Brown,o=fendenor,c=ch</sysDN>")).startsWith("0"));
		assertTrue(T24User2AD.updateT24User(request("<userId>AUTHOR</userId><son>AUTHORISER2</son>")).startsWith("0"));
		// Changing the sign-on name must leave the dniop child's uniqueMember untouched.
		assertEquals("cn=Bob Brown,o=fendenor,c=ch", directory.getEntry("cn=dniop,cn=AUTHOR,o=fendenor,c=ch").getAttributeValue("uniqueMember"));
	}

	@Test
	void iopUsersAndCertificateChain(@TempDir File dir) throws Exception
	{
		// the user is one level down: its certificate's DN has several RDNs below the root
		directory.add("dn: ou=ops,o=fendenor,c=ch", "objectClass: organizationalUnit", "ou: ops");
		// TestPki supplies the CA certificate, CRL, user certificate and keystore files used
		// below, with the user's subject given here.
		TestPki pki = new TestPki(dir, "CN=jsmith,OU=ops,O=fendenor,C=CH");
		String ca = "<t24user2ldap>" + ldapInfo + "<ca><caId>TestCA</caId><certFile>" + pki.caCert + "</certFile><certCAIssuedFile>"
			+ pki.caCert + "</certCAIssuedFile><crl>" + pki.crl + "</crl></ca></t24user2ldap>";
		assertTrue(IOPUser2Ldap.addCACert(ca).startsWith("0"), IOPUser2Ldap.addCACert(ca));
		// Moves rootDN one level down to ou=ops by rewriting the shared ldapInfo, matching the
		// certificate's subject.
		String user = "<t24user2ldap>" + ldapInfo.replace("<rootDN>o=", "<rootDN>ou=ops,o=") + "<user><userId>jsmith</userId><certFile>" + pki.userCert
			+ "</certFile><password>jsmithpw</password></user></t24user2ldap>";
		assertEquals("0\u00fccn=jsmith,ou=ops,o=fendenor,c=ch", IOPUser2Ldap.addIOPUser(user));
		// The filter is swapped to uid so the lookup finds this certificate user rather than
		// entries of objectClass t24User.
		assertEquals("0\u00fccn=jsmith\u00fc", IOPUser2Ldap.getIOPDNList(user.replace("(objectClass=t24User)", "(uid=jsmith)")));

		X509Certificate fromStore = SecurityService.getX509JKS(pki.keyStore.getPath(), "storepw", "user");
		X509Certificate fromLdap = X509Utilities.genCert(directory.getEntry("cn=jsmith,ou=ops,o=fendenor,c=ch").getAttributeValueBytes("userCertificate;binary"));
		X509Utilities.validateDate(fromStore);
		// The keystore certificate must equal the one stored on the entry under
		// userCertificate;binary and differ from the CA certificate.
		assertTrue(X509Utilities.compare(fromStore, fromLdap));
		assertFalse(X509Utilities.compare(fromStore, X509Utilities.genCert(pki.caCert.getPath())));
		assertEquals("CN=TestCA,O=fendenor,C=CH", X509Utilities.genCRL(pki.crl.getPath()).getIssuerX500Principal().getName());

		Hashtable<String, String> env = new Hashtable<>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, "ldap://127.0.0.1:" + directory.getListenPort() + "/o=fendenor,c=ch");
		// These system properties point certificate-store lookups at the in-memory server; they
		// stay set after the test.
		System.setProperty("tc.certstore.host", "127.0.0.1");
		System.setProperty("tc.certstore.port", String.valueOf(directory.getListenPort()));
		assertTrue(X509Utilities.validateX509(fromStore, fromLdap, "O=fendenor,C=CH", "TestCA", new InitialDirContext(env)));
		// the certificate login finds the user by its DN
		assertEquals("jsmith", LdapUtilities.getInstance().searchX509IOPUser(fromStore, "O=fendenor,C=CH", "TestCA",
			new InitialDirContext(env)).get("cn").get());

		// Deletion removes the entry that addIOPUser created.
		assertTrue(IOPUser2Ldap.deleteIOPUser(user).startsWith("0"));
		assertNull(directory.getEntry("cn=jsmith,ou=ops,o=fendenor,c=ch"));
	}
}
