/*
 * Manages LDAP directory entries from XML request strings. Each public entry point checks for a
 * <t24user2ldap> root and passes its ldapInfo block to connect, which fills the static _ldap
 * settings and opens a DirContext. The entry point then lists entry names, creates a CA entry,
 * creates a user entry carrying a certificate, or deletes a user entry. The result string starts
 * with a status code and the INFOBASICSEP separator, followed by the result or by a message built
 * by error; failures inside the main step are caught and returned this way. The entry points are
 * synchronized on the class because connect overwrites _ldap, whose root DN, bind DN and
 * isOpenldap flag the rest of the same call reads, and the public addUserPKCS12 also reads _ldap,
 * so connect must have run before it is called directly.
 */
package com.fendenor.tocf.security.management;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;
import com.fendenor.tocf.security.X509.X509Utilities;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.common.SASLContext;

import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * This class is to made the interface between IOP and LDAP in order to manage
 * users (PKCS#12 format).<br/>
 * 
 * Note: don't forget to add openldap schema file in LDAP configuration
 * costummed file : t24PKI.schema <br/>
 * 
 * 
 */
public class IOPUser2Ldap
{

	/**
	 * Runs once when the class is loaded, so the tracing properties name is assigned before any
	 * method of this class is called.
	 */
	static
	{
		Environment.TRACING_PROPERTIES = "tcsecurity.properties";
	}

	/**
	 * Internal structure to communicate with LDAP
	 */
	private static class LdapInfo
	{

		/**
		 * Selects the attribute name used by addUserPKCS12: when true the certificate goes into
		 * "userPKCS12", otherwise into "userPKCS12;binary".
		 */
		boolean isOpenldap = false;

		/**
		 * The constructor assigns every string field below from the XML, so these initial values
		 * last only until then; isOpenldap alone keeps its default, false, when the openldap
		 * lookup returns null.
		 */
		String sProtocol = "ldap";

		String sHostname = "localhost";

		String sPort = "389";

		String sRootDN = "dc=acme,dc=example";

		String sUserDN = "cn=Manager,dc=acme,dc=example";

		String sPasswd = "secret";

		String sFilter = "(cn=*)";

		/**
		 * Reads only the first element of the array; a null array is reported as ERR_XML_PARSING,
		 * while an empty array fails with an index exception that the entry points turn into
		 * DEFAULT_ERROR_CODE.
		 */
		private LdapInfo(XMLElement[] ldapInfoStruct) throws TCSecurityException
		{
			XMLElement ldapinfo;
			if (ldapInfoStruct != null)
			{
				ldapinfo = ldapInfoStruct[0];
				String s = xmlParser.getSingleXMLElement(ldapinfo, "openldap");
				if (s != null)
				{
					// Boolean.valueOf gives true only for the text "true" in any letter case;
					// "yes" or "1" give false.
					isOpenldap = Boolean.valueOf(s);
				}

				sProtocol = xmlParser.getSingleXMLElement(ldapinfo, "protocol");
				sHostname = xmlParser.getSingleXMLElement(ldapinfo, "hostname");
				sPort = xmlParser.getSingleXMLElement(ldapinfo, "port");
				sRootDN = xmlParser.getSingleXMLElement(ldapinfo, "rootDN");
				sUserDN = xmlParser.getSingleXMLElement(ldapinfo, "userDN");
				sPasswd = xmlParser.getSingleXMLElement(ldapinfo, "passwd");
				sFilter = xmlParser.getSingleXMLElement(ldapinfo, "filter");
			}
			else
			{
				throw new TCSecurityException(" Error in ldapinfo part", TCSecurityException.ERR_XML_PARSING);
			}
		}

	}

	/**
	 * Internal structure of CA to communicate with LDAP
	 */
	private static class CertCA
	{

		/**
		 * Used as the cn of the new entry, so the CA is stored as "cn=<caId>,<rootDN>".
		 */
		String sCaId = null;

		/**
		 * Path read by X509Utilities.genCert; a null result stops addCACert with ERR_X509 before
		 * any connection is opened.
		 */
		String sCertFile = null;

		/**
		 * Optional second certificate; when genCert returns null for it, addCertCA stores the CA
		 * certificate itself in authorityRevocationList.
		 */
		String sCertCAIssuedFile = null;

		/**
		 * Path read by X509Utilities.genCRL; the CRL's encoding fills certificateRevocationList.
		 */
		String sCrl = null;

		/**
		 * Same rule as LdapInfo: only the first ca element is read, and a null array gives
		 * ERR_XML_PARSING.
		 */
		private CertCA(XMLElement[] aCert) throws TCSecurityException
		{
			XMLElement caXmlElem;
			if (aCert != null)
			{
				caXmlElem = aCert[0];
				sCaId = xmlParser.getSingleXMLElement(caXmlElem, "caId");
				sCertFile = xmlParser.getSingleXMLElement(caXmlElem, "certFile");
				sCertCAIssuedFile = xmlParser.getSingleXMLElement(caXmlElem, "certCAIssuedFile");
				sCrl = xmlParser.getSingleXMLElement(caXmlElem, "crl");
			}
			else
			{
				throw new TCSecurityException(" Error in user part", TCSecurityException.ERR_XML_PARSING);
			}
		}
	}

	/**
	 * Internal structure of User to communicate with LDAP
	 */
	private static class IOPUser
	{

		/**
		 * Becomes cn, uid, sn and givenname of the entry and the first RDN of its DN, both when
		 * adding and when deleting.
		 */
		String sUserId = null;

		/**
		 * Only addIOPUser reads this path; deleteIOPUser ignores it.
		 */
		String sCertFile = null;

		/**
		 * Passed to addUserPKCS12, which stores userPassword only when this is non-null.
		 */
		String sPassword = null;

		/**
		 * Only the first user element is read; a null array gives ERR_XML_PARSING.
		 */
		private IOPUser(XMLElement[] aUser) throws TCSecurityException
		{
			XMLElement userXmlElem;
			if (aUser != null)
			{
				userXmlElem = aUser[0];
				sUserId = xmlParser.getSingleXMLElement(userXmlElem, "userId");
				sCertFile = xmlParser.getSingleXMLElement(userXmlElem, "certFile");
				sPassword = xmlParser.getSingleXMLElement(userXmlElem, "password");
			}
			else
			{
				throw new TCSecurityException(" Error in user part", TCSecurityException.ERR_XML_PARSING);
			}
		}

	}

	private static String INITCONTEXTFACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

	/**
	 * Separator written after the status code and after each listed name; public so callers can
	 * split the returned strings on it.
	 */
	public static char INFOBASICSEP = (char) 252;

	/**
	 * Passed as a string under "ldap.connection.timeout" in connect's options map.
	 */
	private static String sTIMEOUT = "10000";

	// For the moment only one ldap is managed
	private static LdapInfo _ldap = null;

	/**
	 * Builds the failure string: the code, INFOBASICSEP, the MESSAGETABLE text looked up by the
	 * code's decimal string, then each non-null detail preceded by " : ". For example error(C,
	 * null, "refused", "timeout") gives C, the separator, the table text for C, then " : refused :
	 * timeout"; a null detail is skipped without leaving an empty slot.
	 */
	private static StringBuffer error(int code, String s1, String s2, String s3)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(code);
		try
		{
			sb.append(INFOBASICSEP);
		}
		catch (Exception e)
		{
			TCSecurityTrace.SECADMIN.debug("StringBuffer append error must not appeared");
		}
		sb.append(TCSecurityException.MESSAGETABLE.get(Integer.toString(code)));
		if (s1 != null)
		{
			sb.append(" : ");
			sb.append(s1);
		}
		if (s2 != null)
		{
			sb.append(" : ");
			sb.append(s2);
		}
		if (s3 != null)
		{
			sb.append(" : ");
			sb.append(s3);
		}
		return sb;
	}

	private static DirContext connect(XMLElement xmlElem) throws TCSecurityException, NamingException
	{
		DirContext ctx = null;

		try
		{
			XMLElement[] psLdapInfo = xmlParser.getXMLElements(xmlElem, "ldapInfo");
			// _ldap is replaced before the connection is tried, so even when connecting fails it
			// already holds this request's settings; callers read sRootDN, sUserDN and isOpenldap
			// from it after connect returns.
			_ldap = new LdapInfo(psLdapInfo);

			// Set up environment for creating initial context
			String sUrl = _ldap.sProtocol + "://" + _ldap.sHostname + ":" + _ldap.sPort;

			Map env = new Hashtable();
			env.put("user.provider.login", _ldap.sUserDN);
			env.put("user.provider.password", _ldap.sPasswd);
			env.put("ldap.connection.timeout", sTIMEOUT);
			env.put("user.provider.url", sUrl);

			// The same URL goes under both keys, user.provider.url and ldap.server.url.
			env.put("ldap.server.url", sUrl);

			SASLContext saslCtx = LdapUtilities.getSASLContextFromOptions(env);

			// The mechanism is set on the context built from env before getDirContext opens the
			// connection with it.
			saslCtx.setAuthenticationMechanism("simple");
			ctx = LdapUtilities.getDirContext(saslCtx);

		}
		catch (TCSecurityException e)
		{
			// The new message already starts with the code and separator; callers pass it to error
			// again as a detail, so the returned string nests this whole text after their own
			// prefix.
			StringBuffer sb = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), null);
			throw new TCSecurityException(sb.toString(), TCSecurityException.ERR_CON_LDAP);
		}
		return ctx;
	}

	/**
	 * Get the distinguish names list under the rootDN given by the configuration file
	 * 
	 * @param sXml
	 *            The configuration file input
	 * @return The string with cumul of DN
	 */
	public static synchronized String getIOPDNList(String sXml)
	{
		// getBytes here and new String in the byte overload both use the platform default charset,
		// so text passed here survives the round trip.
		return getIOPDNList(sXml.getBytes());
	}

	/**
	 * Get the distinguish names list under the rootDN given by the configuration file
	 * 
	 * @param bytes
	 *            The configuration file input bytes
	 * @return The string with cumul of DN
	 */
	public static synchronized String getIOPDNList(byte[] bytes)
	{
		// Bytes are decoded with the platform default charset; callers of this overload must
		// encode with the same one.
		String sXml = new String(bytes);
		StringBuffer ret = new StringBuffer();
		DirContext ctx = null;

		NamingEnumeration namingEnumeration = null;
		// Passwords are masked before the request reaches standard output or the trace.
		System.out.println("getIOPDNList : " + maskSecrets(sXml));
		trace("getIOPDNList : " + maskSecrets(sXml));
		// A plain text check: a root tag written with attributes or spaces, such as "<t24user2ldap
		// >", fails here with ERR_XML_PARSING before any parsing or connecting.
		if (sXml.indexOf("<t24user2ldap>") < 0)
		{
			ret = error(TCSecurityException.ERR_XML_PARSING, "t24user2ldap not defined.", null, null);
			return ret.toString();
		}
		try
		{
			System.out.println("getIOPDNList : in try");
			XMLElement xmlElem = new XMLElement(sXml);

			XMLElement[] aXmlElement = xmlParser.getXMLElements(xmlElem, "t24user2ldap");
			// Only the first t24user2ldap element supplies the connection settings.
			ctx = connect(aXmlElement[0]);
			// Interested by specific attribute

			String[] retAttribute = { "dn" };
			SearchControls ctls = new SearchControls();
			ctls.setReturningAttributes(retAttribute);
			// SUBTREE_SCOPE matches entries at every depth below sRootDN that pass sFilter; only
			// the dn attribute is requested because only names are returned.
			ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);

			// List the entries under the root DN
			System.out.println("getIOPDNList : before search try");
			namingEnumeration = ctx.search(_ldap.sRootDN, _ldap.sFilter, ctls);
			// Result format is SUCCESS, separator, then each name followed by a separator: matches
			// "cn=a" and "cn=b" give SUCCESS, sep, "cn=a", sep, "cn=b", sep; no match gives just
			// SUCCESS and sep.
			ret.append(TCSecurityException.SUCCESS);
			ret.append(INFOBASICSEP);
			while (namingEnumeration.hasMore())
			{
				SearchResult res = (SearchResult) namingEnumeration.next();
				ret.append(res.getName());
				ret.append(INFOBASICSEP);

			}
			System.out.println("getIOPDNList : before last trace");
			TCSecurityTrace.SECADMIN.info(_ldap.sUserDN + " listed external DN (sysDN)." );
		}
		catch (TCSecurityException te)
		{
			// Each catch replaces ret, dropping any partial list; a TCSecurityException from the
			// XML structures or connect has its message as the first detail.
			ret = error(te.getSecurityError(), te.getMessage(), null, null);
		}
		catch (CommunicationException e)
		{
			// CommunicationException must precede NamingException because it is a subclass; it
			// maps to ERR_CON_LDAP, while any other NamingException, from the search too, maps to
			// ERR_UPDATE_LDAP, with the root cause's message as last detail when there is one.
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), null);
			}

		}
		catch (NamingException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), null);
			}

		}
		catch (Exception e)
		{
			// Any other exception, such as a runtime error from parsing, gives DEFAULT_ERROR_CODE
			// with "unknown error".
			ret = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
		}
		finally
		{
			// A failure to close the enumeration overwrites ret, even after a successful listing.
			if (namingEnumeration != null)
			{
				try
				{
					namingEnumeration.close();
				}
				catch (NamingException nEx)
				{
					ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, nEx.getMessage(), null);
				}
			}

			// Runs on every path out of the try, including when connect failed and ctx is still
			// null.
			LdapUtilities.closeDirContext(ctx);

		}

		System.out.println("getIOPDNList : End");
		return ret.toString();
	}

	/**
	 * Builds a pkiCA entry named "cn=<sCaId>,<sRootDN>": with sCaId "test" and sRootDN
	 * "o=Certification Authority,c=ch" the DN is "cn=test,o=Certification Authority,c=ch".
	 * Certificates and CRL go in encoded form under ";binary" attributes, and crl must be non-null
	 * since its encoding is read unconditionally. NamingExceptions are wrapped in
	 * TCSecurityException, so addCACert reports them through its TCSecurityException branch.
	 */
	private static String addCertCA(String sCaId, String sRootDN, X509Certificate caCert, X509Certificate caIssuedCert,
			X509CRL crl, DirContext ctx) throws CertificateEncodingException, CRLException, TCSecurityException
	{

		// Create attributes to be associated with the new CA entry.
		Attributes attrs = new BasicAttributes();

		// A "container": pkiCA objectClass
		Attribute oc = new BasicAttribute("objectClass");

		oc.add("top");

		oc.add("pkiCA");

		oc.add("t24PKI");

		attrs.put(oc);

		attrs.put(new BasicAttribute("cn", sCaId));

		Attribute Cacer = new BasicAttribute("cACertificate;binary");
		Cacer.add(caCert.getEncoded());
		attrs.put(Cacer);

		Attribute ARLcer = new BasicAttribute("authorityRevocationList;binary");
		// Without a separate certificate the CA certificate is stored here a second time, so this
		// attribute always gets one value.
		if (caIssuedCert != null)
		{
			ARLcer.add(caIssuedCert.getEncoded());
		}
		else
		{
			ARLcer.add(caCert.getEncoded());
		}

		attrs.put(ARLcer);

		Attribute crlcer = new BasicAttribute("certificateRevocationList;binary");
		crlcer.add(crl.getEncoded());
		attrs.put(crlcer);

		// Create the context
		String username = "cn=" + sCaId + "," + sRootDN;

		// Peform the update
		try
		{
			// NameAlreadyBoundException is caught first because it extends NamingException; both
			// cases keep the JNDI exception as the cause and are logged at debug level before
			// rethrowing.
			ctx.createSubcontext(username, attrs);
			TCSecurityTrace.SECADMIN.debug("Created entry '" + username + "'");
		}
		catch (NameAlreadyBoundException nObEx)
		{
			TCSecurityTrace.SECADMIN.debug("Entry '" + username + "' already exists. java exception message : "
					+ nObEx.getMessage());
			throw new TCSecurityException("Entry '" + username + "' already exists. java exception message : "
					+ nObEx.getMessage(), nObEx);

		}
		catch (NamingException nEx)
		{
			TCSecurityTrace.SECADMIN.debug("Error adding entry '" + username + ". java exception message : "
					+ nEx.getMessage());
			throw new TCSecurityException("Error adding entry '" + username + ". java exception message : "
					+ nEx.getMessage(), nEx);
		}
		return username;

	}

	/**
	 * Delegates with a null password, so the entry gets no userPassword attribute.
	 */
	public static String addUserPKCS12(String sUserId, String sRootDN, X509Certificate userCert, DirContext ctx)
			throws CertificateEncodingException, NamingException
	{
		return addUserPKCS12(sUserId, sRootDN, userCert, null, ctx);
	}

	/**
	 * Creates an inetOrgPerson entry "cn=<sUserId>,<sRootDN>", e.g. userId "cert60" under "ou=TR"
	 * gives "cn=cert60,ou=TR", with cn, uid, sn and givenname all set to sUserId. The
	 * certificate's encoding is stored twice, as userPKCS12 and as userCertificate;binary. It
	 * reads _ldap.isOpenldap, which only connect sets, and unlike addCertCA lets NamingException
	 * reach the caller.
	 */
	public static String addUserPKCS12(String sUserId, String sRootDN, X509Certificate userCert, String sPassword,
			DirContext ctx) throws CertificateEncodingException, NamingException
	{
		String username = null;

		// Create attributes to be associated with the new user.
		Attributes attrs = new BasicAttributes();

		// A "container": inetOrgPerson objectClass
		Attribute oc = new BasicAttribute("objectclass");
		oc.add("top");
		oc.add("person");
		oc.add("organizationalPerson");
		oc.add("inetOrgPerson");
		attrs.put(oc);

		attrs.put(new BasicAttribute("cn", sUserId));

		attrs.put(new BasicAttribute("uid", sUserId));

		attrs.put(new BasicAttribute("sn", sUserId));

		attrs.put(new BasicAttribute("givenname", sUserId));

		if (sPassword != null)
		{
			attrs.put(new BasicAttribute("userPassword", sPassword));
		}

		Attribute userPKCS12 = null;
		Attribute userCertificate = null;

		// The ";binary" option is left off only when the ldapInfo openldap flag is true.
		if (!_ldap.isOpenldap)
		{
			userPKCS12 = new BasicAttribute("userPKCS12;binary");
		}
		else
		{ // openLdap
			userPKCS12 = new BasicAttribute("userPKCS12");
		}
		userPKCS12.add(userCert.getEncoded());
		attrs.put(userPKCS12);

		userCertificate = new BasicAttribute("userCertificate;binary");
		userCertificate.add(userCert.getEncoded());
		attrs.put(userCertificate);

		// Create the context
		username = "cn=" + sUserId + "," + sRootDN;

		ctx.createSubcontext(username, attrs);

		TCSecurityTrace.SECADMIN.debug("Created entry '" + username + "'");

		return username;
	}

	/**
	 * Add CA certificate under the rootDN given by the configuration file
	 * 
	 * @param sXml
	 *            The configuration file input
	 * @return The string with the status of operation
	 */
	public static synchronized String addCACert(String sXml)
	{
		// Same default-charset round trip as getIOPDNList.
		return addCACert(sXml.getBytes());
	}

	/**
	 * Add CA certificate under the rootDN given by the configuration file
	 * 
	 * @param bytes
	 *            The configuration file input bytes
	 * @return The string with the status of operation
	 */
	public static synchronized String addCACert(byte[] bytes)
	{
		String sXml = new String(bytes);
		StringBuffer ret = new StringBuffer();
		DirContext ctx = null;
		Context sctx = null;

		trace("addCACert : " + maskSecrets(sXml));
		// Same literal root-tag check as getIOPDNList.
		if (sXml.indexOf("<t24user2ldap>") < 0)
		{
			ret = error(TCSecurityException.ERR_XML_PARSING, "t24user2ldap not defined.", null, null);
			return ret.toString();
		}
		try
		{
			XMLElement xmlDocument = new XMLElement(sXml);
			XMLElement[] aXmlElement = xmlParser.getXMLElements(xmlDocument, "t24user2ldap");

			XMLElement[] aCaElement = xmlParser.getXMLElements(aXmlElement[0], "ca");

			CertCA ca = new CertCA(aCaElement);

			// Certificate files are read before connecting, so a bad path or file returns without
			// opening an LDAP connection.
			X509Certificate caCert = X509Utilities.genCert(ca.sCertFile);

			if (caCert != null)
			{
				// getBasicConstraints returns -1 for a non-CA certificate and the path length
				// limit otherwise; the value is only logged.
				int basConst = caCert.getBasicConstraints();
				TCSecurityTrace.SECADMIN.debug(" Basic constraint : " + basConst);

				// A null result here makes addCertCA reuse caCert for authorityRevocationList.
				X509Certificate caCertCAIssued = X509Utilities.genCert(ca.sCertCAIssuedFile);

				X509CRL crl = X509Utilities.genCRL(ca.sCrl);

				ctx = connect(aXmlElement[0]);

				String normDN = addCertCA(ca.sCaId, _ldap.sRootDN, caCert, caCertCAIssued, crl, ctx);

				// Success format: SUCCESS, separator, then "<userDN> has created <DN> with ID
				// :<caId>".
				ret.append(TCSecurityException.SUCCESS);
				ret.append(INFOBASICSEP);
				ret.append(_ldap.sUserDN);
				ret.append(" has created ");
				ret.append(normDN);
				ret.append(" with ID :");
				ret.append(ca.sCaId);
				TCSecurityTrace.SECADMIN.info(ret.toString());
			}
			else
			{
				ret = error(TCSecurityException.ERR_X509, ca.sCertFile + " is not a valid certificate",
						null, null);
			}

		}
		catch (TCSecurityException te)
		{
			// Also receives the wrapped NamingException from addCertCA, including the
			// already-exists case.
			ret = error(te.getSecurityError(), te.getMessage(), null, null);
		}
		catch (CommunicationException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), null);
			}

		}
		catch (NamingException e)
		{
			// With no root cause, the unresolved part of the name is given as the last detail
			// instead, and failing both only the message is kept.
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else if (e.getRemainingName() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRemainingName().toString());
			}
			else
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), null);
			}

		}
		catch (Exception e)
		{
			ret = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
		}
		finally
		{
			if (sctx != null)
			{
				try
				{
					sctx.close();
				}
				catch (NamingException nEx)
				{
					ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, nEx.getMessage(), null);
				}
			}

			// Closes the connection on every exit from the try.
			LdapUtilities.closeDirContext(ctx);

		}
		return ret.toString();
	}

	/**
	 * Add User PKCS#12 under the rootDN given by the configuration file
	 * 
	 * @param sXml
	 *            The configuration file input
	 * @return The string with the status of operation
	 */
	public static synchronized String addIOPUser(String sXml)
	{
		return addIOPUser(sXml.getBytes());
	}

	/**
	 * Add User PKCS#12 under the rootDN given by the configuration file
	 * 
	 * @param bytes
	 *            The configuration file input bytes
	 * @return The string with the status of operation
	 */
	public static synchronized String addIOPUser(byte[] bytes)
	{
		// Same default-charset decoding as the other byte overloads.
		String sXml = new String(bytes);
		StringBuffer ret = new StringBuffer();
		DirContext ctx = null;
		Context sctx = null;

		trace("addT24User : " + maskSecrets(sXml));
		if (sXml.indexOf("<t24user2ldap>") < 0)
		{
			ret = error(TCSecurityException.ERR_XML_PARSING, "t24user2ldap not defined.", null, null);
			return ret.toString();
		}
		try
		{
			XMLElement xmlDocument = new XMLElement(sXml);
			XMLElement[] aXmlElement = xmlParser.getXMLElements(xmlDocument, "t24user2ldap");

			XMLElement[] aUserElement = xmlParser.getXMLElements(aXmlElement[0], "user");

			IOPUser user = new IOPUser(aUserElement);

			X509Certificate userCert = X509Utilities.genCert(user.sCertFile);
			// A null certificate is thrown as ERR_X509_VALIDATE, so the TCSecurityException catch
			// below builds the returned error before any connection is made.
			if (userCert == null)
			{
				TCSecurityTrace.SECADMIN.error(" Error when reading certificate : " + user.sCertFile);
				throw new TCSecurityException(" Error when reading certificate : " + user.sCertFile,
						TCSecurityException.ERR_X509_VALIDATE);
			}
			// Logged only; the certificate is accepted whatever this value is.
			int basConst = userCert.getBasicConstraints();
			TCSecurityTrace.SECADMIN.debug(" Basic constraint : " + basConst);

			ctx = connect(aXmlElement[0]);

			// A NamingException from createSubcontext, such as an existing cn, reaches the
			// NamingException catch below and maps to ERR_UPDATE_LDAP.
			String normDN = addUserPKCS12(user.sUserId, _ldap.sRootDN, userCert, user.sPassword, ctx);
			// Success format: SUCCESS, separator, then the DN of the new entry.
			ret.append(TCSecurityException.SUCCESS);
			ret.append(INFOBASICSEP);
			ret.append(normDN);
			TCSecurityTrace.SECADMIN.info(_ldap.sUserDN + " has created " + normDN + " IOP User under : " + _ldap.sRootDN);
		}
		catch (TCSecurityException te)
		{
			ret = error(te.getSecurityError(), te.getMessage(), null, null);
		}
		catch (CommunicationException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), null);
			}

		}
		catch (NamingException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else if (e.getRemainingName() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRemainingName().toString());
			}
			else
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), null);
			}

		}
		catch (Exception e)
		{
			ret = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
		}
		finally
		{
			if (sctx != null)
			{
				try
				{
					sctx.close();
				}
				catch (NamingException nEx)
				{
					ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, nEx.getMessage(), null);
				}
			}

			LdapUtilities.closeDirContext(ctx);

		}
		return ret.toString();
	}

	/**
	 * Delete User PKCS#12 under the rootDN given by the configuration file
	 * 
	 * @param sXml
	 *            The configuration file input
	 * @return The string with the status of operation
	 */
	public static synchronized String deleteIOPUser(String sXml)
	{
		return deleteIOPUser(sXml.getBytes());
	}

	/**
	 * Delete User PKCS#12 under the rootDN given by the configuration file
	 * 
	 * @param bytes
	 *            The configuration file input bytes
	 * @return The string with the status of operation
	 */
	public static synchronized String deleteIOPUser(byte[] bytes)
	{
		// Unlike the other entry points, the request is not traced.
		String sXml = new String(bytes);
		StringBuffer ret = new StringBuffer();
		DirContext ctx = null;

		if (sXml.indexOf("<t24user2ldap>") < 0)
		{
			ret = error(TCSecurityException.ERR_XML_PARSING, "t24user2ldap not defined.", null, null);
			return ret.toString();
		}
		try
		{
			XMLElement xmlDocument = new XMLElement(sXml);
			XMLElement[] aXmlElement = xmlParser.getXMLElements(xmlDocument, "t24user2ldap");

			// Only userId is used; certFile and password in the user element are parsed but
			// ignored.
			XMLElement[] aUserElement = xmlParser.getXMLElements(aXmlElement[0], "user");

			IOPUser user = new IOPUser(aUserElement);

			ctx = connect(aXmlElement[0]);

			// Built the same way as in addUserPKCS12 and addCertCA, so it names an entry created
			// by either with the same id and rootDN.
			String normDN = "cn=" + user.sUserId + "," + _ldap.sRootDN;

			// Failures of the removal map to ERR_CON_LDAP or ERR_UPDATE_LDAP in the catches below.
			ctx.destroySubcontext(normDN);

			// Success format: SUCCESS, separator, then the deleted DN.
			ret.append(TCSecurityException.SUCCESS);
			ret.append(INFOBASICSEP);
			ret.append(normDN);
			TCSecurityTrace.SECADMIN.info(_ldap.sUserDN + " has deleted " + normDN);
		}
		catch (TCSecurityException te)
		{
			ret = error(te.getSecurityError(), te.getMessage(), null, null);
		}
		catch (CommunicationException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else
			{
				ret = error(TCSecurityException.ERR_CON_LDAP, null, e.getMessage(), null);
			}

		}
		catch (NamingException e)
		{
			if (e.getRootCause() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRootCause().getMessage());
			}
			else if (e.getRemainingName() != null)
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), e.getRemainingName().toString());
			}
			else
			{
				ret = error(TCSecurityException.ERR_UPDATE_LDAP, null, e.getMessage(), null);
			}

		}
		catch (Exception e)
		{
			ret = error(TCSecurityException.DEFAULT_ERROR_CODE, "unknown error", e.getMessage(), null);
		}
		finally
		{

			LdapUtilities.closeDirContext(ctx);

		}
		return ret.toString();
	}

	/**
	 * Writes at debug level on SECADMIN, the same channel the other methods log to.
	 */
	public static void trace(String sTrace)
	{
		TCSecurityTrace.SECADMIN.debug(sTrace);
	}

	// Hides password values of the XML input before it is logged
	private static String maskSecrets(String sXml)
	{
		// Replaces the text of each <passwd> or <password> element up to the next '<', keeping the
		// tag name through $1: "<passwd>abc</passwd>" becomes "<passwd>****</passwd>". A tag
		// written with attributes or spaces, such as "<password >", is not matched.
		return sXml.replaceAll("<(passwd|password)>[^<]*</", "<$1>****</");
	}

	/**
	 * Runs the entry points in sequence against one directory: list names, add a user, delete that
	 * user, add a CA entry, then delete the CA entry. Each result string is only written to the
	 * debug trace.
	 */
	public static void main(String args[])
	{
		String ret = null;

		ret = getIOPDNList("<t24user2ldap> "
				+ "<ldapInfo><protocol>ldap</protocol> "
				+ "<hostname>ldap-test.example</hostname><port>389</port><rootDN>ou=TR,o=Acme,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD_PLACEHOLDER</passwd><filter>(cn=*)</filter></ldapInfo>"
				+ "</t24user2ldap>");
		TCSecurityTrace.SECADMIN.debug(" Ret : " + ret);

		ret = addIOPUser("<t24user2ldap>"
				+ "<ldapInfo>"
				+ "<protocol>ldap</protocol> "
				+ "<hostname>ldap-test.example</hostname><port>389</port><rootDN>ou=TR,o=Acme,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD_PLACEHOLDER</passwd><filter>(cn=*)</filter></ldapInfo>"
				+ "<user>"
				+ "<userId>cert60</userId>"
				+ "<certFile>C:\\DEV\\jstk-1.0.1\\bin\\client\\cert50.crt.0.der</certFile>"
				+ "<password>USER_PASSWORD_PLACEHOLDER</password>"

				+ "</user>" + "</t24user2ldap>");
		TCSecurityTrace.SECADMIN.debug(" Ret : " + ret);

		ret = deleteIOPUser("<t24user2ldap>"
				+ "<ldapInfo>"
				+ "<protocol>ldap</protocol> "
				+ "<hostname>ldap-test.example</hostname><port>389</port><rootDN>ou=TR,o=Acme,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD_PLACEHOLDER</passwd><filter>(cn=*)</filter></ldapInfo>"
				+ "  <user> " + "<userId>cert60</userId>" + "</user>" + "</t24user2ldap>");
		TCSecurityTrace.SECADMIN.debug(" Ret : " + ret);

		ret = addCACert("<t24user2ldap>"
				+ "<ldapInfo>"
				+ "<protocol>ldap</protocol> "
				+ "<hostname>ldap-test.example</hostname><port>389</port><rootDN>o=Certification Authority,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD_PLACEHOLDER</passwd><filter>(cn=*)</filter></ldapInfo>"
				+ "<ca> " + "<caId>test</caId>"
				+ "<certFile>C:\\DEV\\jstk-1.0.1\\bin\\bdfca\\bdfca0.crt.0.der</certFile>"
				+ "<certCAIssuedFile>C:\\DEV\\jstk-1.0.1\\bin\\bdfca\\bdfca0.crt.0.der</certCAIssuedFile>"
				+ "<crl>C:\\DEV\\jstk-1.0.1\\bin\\bdfca\\crl\\crl1.crl</crl>" + "</ca>" + "</t24user2ldap>");
		TCSecurityTrace.SECADMIN.debug(" Ret : " + ret);

		// Removes the CA entry added above through deleteIOPUser, since both build
		// "cn=<id>,<rootDN>" and "test" matches the caId used there.
		ret = deleteIOPUser("<t24user2ldap>"
				+ "<ldapInfo>"
				+ "<protocol>ldap</protocol> "
				+ "<hostname>ldap-test.example</hostname><port>389</port><rootDN>o=Certification Authority,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD_PLACEHOLDER</passwd><filter>(cn=*)</filter></ldapInfo>"
				+ "<user> " + "<userId>test</userId>" + "</user>" + "</t24user2ldap>");
		TCSecurityTrace.SECADMIN.debug(" Ret : " + ret);
	}

}
