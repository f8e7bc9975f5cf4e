package com.fendenor.tocf.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendenor.tocf.security.management.T2LDAP;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.ldap.LoopbackDirectory;

/** T2LDAP.doAction: ldapAction XML read by the JAXB-1 binding and run against a loopback directory. */
class T2LdapTest
{
	/**
	 * Opens ldapAction but leaves it open; info supplies the closing tag.
	 */
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
		+ "<ldapAction xmlns=\"http://www.fendenor.com/ldapAction\"><identity><adminId>ADMIN</adminId></identity>";
	static InMemoryDirectoryServer directory;
	static String info;

	@BeforeAll
	static void startDirectory() throws Exception
	{
		// No LDIF is loaded, so the directory starts with no entries and the search sees only what
		// the create adds.
		directory = LoopbackDirectory.start(0, null);
		// Built after the start because the port is known only then. The admin DN and password of
		// the loopback directory are what T2LDAP binds with.
		info = "<listLdapInfo><ldapInfo name=\"loopback\"><protocol>ldap</protocol><hostname>127.0.0.1</hostname><port>"
			+ directory.getListenPort() + "</port><rootDN>o=fendenor,c=ch</rootDN><userDN>" + LoopbackDirectory.ADMIN_DN
			+ "</userDN><password>" + LoopbackDirectory.ADMIN_PASSWORD + "</password></ldapInfo></listLdapInfo></ldapAction>";
	}

	@AfterAll
	static void stopDirectory()
	{
		directory.shutDown(true);
	}

	@Test
	void createThenSearch() throws Exception
	{
		// Create and search share one test because the search needs the entry just made. On
		// success the answer carries the new entry's full DN, which is the rdn joined to rootDN.
		assertEquals("0\u00feuid=bob,o=fendenor,c=ch", T2LDAP.doAction(HEAD + "<Create><objectClass><attribute name=\"oc\">top</attribute>"
			+ "<attribute name=\"oc\">inetOrgPerson</attribute></objectClass><rdn>uid=bob</rdn><attributes>"
			+ "<attribute name=\"cn\">Bob Brown</attribute><attribute name=\"sn\">Brown</attribute>"
			+ "<attribute name=\"description\" toEncrypt=\"true\">hidden</attribute></attributes></Create>" + info));
		// toEncrypt stores the value with the tCrypt_TripleDES prefix instead of the plain text.
		assertTrue(directory.getEntry("uid=bob,o=fendenor,c=ch").getAttributeValue("description").startsWith("<tCrypt_TripleDES>"));

		assertEquals("0\u00feuid=bob\u00fddescription\u00fchidden\u00fdcn\u00fcBob Brown", T2LDAP.doAction(HEAD
			+ "<Search><rdn></rdn><searchFilter>(sn=Brown)</searchFilter><returnAttributes><attribute name=\"cn\"/>"
			+ "<attribute name=\"description\" toDecrypt=\"true\"/></returnAttributes></Search>" + info));
	}

	@Test
	void unreadableRequestIsAParsingError()
	{
		String answer = T2LDAP.doAction(HEAD + "<Create><nonsense/></Create>" + info);
		assertTrue(answer.startsWith("10\u00feError in parsing xml"), answer);
	}

	@Test
	void requestWithoutTheDeclarationIsAParsingError()
	{
		// Cutting HEAD at <ldapAction drops only the XML declaration; the rest of the request is
		// well formed, yet it is still answered with code 10.
		String answer = T2LDAP.doAction(HEAD.substring(HEAD.indexOf("<ldapAction")) + "<Delete><rdn>uid=bob</rdn></Delete>" + info);
		assertTrue(answer.startsWith("10\u00fe"), answer);
	}
}
