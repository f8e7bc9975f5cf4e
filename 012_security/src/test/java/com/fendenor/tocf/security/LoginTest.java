/*
 * Starts one in-memory LDAP directory for the whole class, loaded from the LDIF under tc.home, and
 * publishes its port before any test runs. Client logins pass a login and password through
 * SecurityService and return the security token read from the authenticated subject. Server logins
 * pass only a DN or name and read the T24 sign-on, user id, password and expiry from the subject.
 * Refused logins and unknown JAAS entries must surface as TCSecurityException.
 */
package com.fendenor.tocf.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fendenor.tocf.common.security.TCCSecCtx;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.Map;

import javax.security.auth.Subject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ldap.LoopbackDirectory;

/** The JAAS entries of home/conf/jaas.config against the loopback directory loaded with home/conf/directory.ldif. */
class LoginTest
{
	static InMemoryDirectoryServer directory;

	@BeforeAll
	static void startDirectory() throws Exception
	{
		// Port 0 is passed and the port actually used is read back below. The LDIF path is plain
		// concatenation, so tc.home must end with a file separator.
		directory = LoopbackDirectory.start(0, System.getProperty("tc.home") + "conf/directory.ldif");
		// Set before any test runs, so every login in this class sees the directory's real port.
		System.setProperty("tc.ldap.port", String.valueOf(directory.getListenPort()));
	}

	@AfterAll
	static void stopDirectory()
	{
		directory.shutDown(true);
	}

	/**
	 * Runs one client login: the login and password go in a fresh TCCSecCtx, and the token read
	 * from the subject is returned. A refused login throws out of getLoginContext or login, so
	 * nothing is returned.
	 */
	static String clientLogin(String entry, String login, String pwd) throws Exception
	{
		TCCSecCtx ctx = new TCCSecCtx();
		ctx.setSecLogin(login);
		ctx.setSecPwd(pwd);
		LoginContextWrapper lc = SecurityService.getLoginContext(entry, ctx);
		lc.login();
		return LoginContextClient.getSecurityToken(lc.getSubject());
	}

	@Test
	void clientLoginGivesTheTokenAndRefusesAWrongPassword() throws Exception
	{
		// For all three client entries the token is the DN of the person found for the login.
		assertEquals("cn=John Doe,ou=people,o=fendenor,c=ch", clientLogin("TClientLDAP", "jdoe", "jdoepw"));
		assertEquals("cn=Anna Smith,ou=people,o=fendenor,c=ch", clientLogin("TClientLDAPClear", "asmith", "asmithpw"));
		assertEquals("cn=John Doe,ou=people,o=fendenor,c=ch", clientLogin("TClientLDAPBind", "jdoe", "jdoepw"));
		// A wrong password, or a login with no person in the directory, is refused with
		// TCSecurityException on each entry tried.
		assertThrows(TCSecurityException.class, () -> clientLogin("TClientLDAP", "jdoe", "wrong"));
		assertThrows(TCSecurityException.class, () -> clientLogin("TClientLDAPBind", "jdoe", "wrong"));
		assertThrows(TCSecurityException.class, () -> clientLogin("TClientLDAPClear", "nobody", "asmithpw"));
	}

	@Test
	void serverLoginsGiveTheT24SignOnAndPassword() throws Exception
	{
		// Goun maps a person's DN, here given with spaces after the commas, to a T24 sign-on, user
		// id and password. A DN with no person entry is refused below.
		Subject s = serverLogin("Goun", "cn=John Doe, ou=people, o=fendenor, c=ch");
		assertEquals("TRAIN5B", LoginContextServer.getT24SignOn(s));
		assertEquals("TRAIN05", LoginContextServer.getT24UserId(s));
		assertEquals("train05pw", LoginContextServer.getT24Pwd(s));

		// TCT24 takes a plain name rather than a DN.
		s = serverLogin("TCT24", "inputter");
		assertEquals("inputter", LoginContextServer.getT24SignOn(s));
		assertEquals("123456", LoginContextServer.getT24Pwd(s));

		s = serverLogin("FendenorT24Mapping", "asmith");
		assertEquals("INPUTTER", LoginContextServer.getT24SignOn(s));
		assertEquals("INPUTT", LoginContextServer.getT24UserId(s));
		assertEquals("inputtpw", LoginContextServer.getT24Pwd(s));
		assertEquals("20301231000000.0Z", LoginContextServer.getT24ExpiryTime(s));

		assertThrows(TCSecurityException.class, () -> serverLogin("Goun", "cn=Nobody,o=fendenor,c=ch"));
	}

	@Test
	void unknownEntryIsASecurityError()
	{
		assertThrows(TCSecurityException.class, () -> clientLogin("NoSuchEntry", "jdoe", "jdoepw"));
	}

	@Test
	void directoryWithoutAdminPasswordIsReadAnonymously() throws Exception
	{
		String url = "ldap://127.0.0.1:" + directory.getListenPort();
		// Options with a provider and server URL but no admin credential must still open a
		// directory context, which is then closed. The test passes if neither call throws.
		LdapUtilities.closeDirContext(LdapUtilities.getDirContext(LdapUtilities.getSASLContextFromOptions(Map.of(
			"user.provider.url", url + "/ou=people,o=fendenor,c=ch", "ldap.server.url", url, "ldap.security.credential.type", "simple"))));
	}

	/**
	 * Server-side login: the second argument is the DN or name, with no password, and the
	 * authenticated subject is returned for the getters of LoginContextServer.
	 */
	static Subject serverLogin(String entry, String dn) throws Exception
	{
		LoginContextWrapper lc = SecurityService.getLoginContext(entry, dn);
		lc.login();
		return lc.getSubject();
	}
}
