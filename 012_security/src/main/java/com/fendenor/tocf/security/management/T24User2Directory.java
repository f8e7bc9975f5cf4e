/*
 * Creates, updates, deletes, lists and sets passwords for user entries in a directory server
 * through JNDI. Each of the five directory operations parses an XML document with a t24user2ldap
 * root holding user, t24admin and ldapInfo sections, opens a DirContext from the ldapInfo section
 * through connect, runs its create, modify, delete or search call, and closes the context in a
 * finally block. Failures from parsing and directory calls are caught and returned as text built
 * by error; success replies carry the SUCCESS code, the separator character and the affected DN.
 * When ldapGounCreation is true, each user entry also owns a child groupOfUniqueNames entry whose
 * uniqueMember holds the user's sysDN, kept in step on add, update and delete. getInstance caches
 * one subclass instance per variant index and remembers the last one for isGounCreation, so it
 * must be called before isGounCreation.
 */
package com.fendenor.tocf.security.management;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;
import com.fendenor.tocf.security.Encryption;
import com.fendenor.tocf.security.TCSecurityConstant;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;
import com.fendenor.tocf.security.Authent.module.LoginModuleUtilities;
import com.fendenor.tocf.security.common.LdapUtilities;
import com.fendenor.tocf.security.common.SASLContext;
import com.fendenor.tocf.security.ldapAction.xml.IdentityType;
import com.fendenor.tocf.security.ldapAction.xml.LdapAction;
import com.fendenor.tocf.security.ldapAction.xml.LdapInfoType;
import com.fendenor.tocf.security.ldapAction.xml.ListLdapInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

/**
 * 
 * This class is used to create, update, delete, set password for a LDAP object linked with standard
 * T24 user.
 * 
 */
public abstract class T24User2Directory {

	static {
		// Runs once when the class is first loaded, before any instance exists, and assigns the
		// tracing properties file name on Environment.
		Environment.TRACING_PROPERTIES = "tcsecurity.properties";
	}
	private static final String INITCONTEXTFACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	/**
	 * Passed as a string under the ldap.connection.timeout key of the option map built in connect;
	 * 10000 means ten seconds.
	 */
	private String sTIMEOUT = "10000"; // timeout for connection in ms
	/**
	 * Overwritten by connect(LdapInfo) on every attempt, including failed attempts during
	 * fail-over, so it holds the server description used most recently.
	 */
	private LdapInfo _ldap = null;

	/**
	 * Schema names used to build entries and DNs; they are protected and non-final, so a subclass
	 * can assign other names. ldapIndexT24UID names the RDN of a user entry (for example
	 * t24userid=USER1), while ldapAttrT24UID names the attribute that stores the id inside the
	 * entry.
	 */
	protected String ldapObjT24User = "t24User";
	protected String ldapAttrT24UID = "t24userid";
	protected String ldapIndexT24UID = "t24userid";
	/**
	 * Combined with ldapObjT24Dniop to form the RDN of the group child entry, giving
	 * o=<dniop>,t24userid=<id> relative to the connection root.
	 */
	protected String ldapIndexT24Organisation = "o";
	protected String ldapAttrT24SON = "t24signonname";
	protected String ldapAttrT24PWD = "t24passwd";
	protected String ldapObjT24Dniop = TCSecurityConstant.LDAP_T24_DNIOP;
	protected String ldapAttrT24SYSDN = "t24sysDn";
	/** attribute to retrieve the profile name */
	protected String ldapAttrT24PROFILENAME = null;
	/**
	 * These names, like the profile name above, start as null. A null name makes add and update
	 * skip that attribute even when the XML carries a value.
	 */
	protected String ldapAttrT24EXPIRATIONDATE = null;
	protected String ldapAttrT24COMPANYCODE = null;
	protected String ldapAttrT24DEPARTMENTCODE = null;
	/**
	 * When true: add rejects a sysDN already present and creates the group child; update rewrites
	 * the group's uniqueMember when a sysDN is given; delete removes the group child before the
	 * user entry.
	 */
	protected boolean ldapGounCreation = true;

	/**
	 * The instance returned by the latest getInstance call, read by isGounCreation.
	 */
	private static T24User2Directory _t24User2Dir;
	/**
	 * One lazily created instance per variant index: 0, 1 and 2 hold T24User2Ldap, T24User2AD and
	 * T2LDAP.
	 */
	private static T24User2Directory[] _t24User2Dirs = new T24User2Directory[3];

	
	/** Builds and logs an error message made of the error code, its text and the given details */
	protected StringBuffer error(int errorCode, String errMessage1,
			String errMessage2, String errMessage3) {
		// Uses the same separator character that success replies put between their fields, so
		// callers can split error and success replies the same way.
		return error(errorCode, errMessage1, errMessage2, errMessage3,
				'\u00fc');
	}

	/**
	 * The message table is looked up with the decimal string of the code, and null detail parts
	 * are skipped. Example: error(code, "a", null, "c") gives code, separator, table text, then "
	 * : a : c".
	 */
	protected StringBuffer error(int errorCode, String errMessage1,
			String errMessage2, String errMessage3, char sep) {
		StringBuffer sb = new StringBuffer();
		sb.append(errorCode);
		try {
			sb.append(sep);
		} catch (Exception e) {
			TCSecurityTrace.SECADMIN
					.debug("StringBuffer append error must not appeared");
		}
		sb.append(TCSecurityException.MESSAGETABLE.get(Integer.toString(errorCode)));
		if (errMessage1 != null) {
			sb.append(" : ");
			sb.append(errMessage1);
		}
		if (errMessage2 != null) {
			sb.append(" : ");
			sb.append(errMessage2);
		}
		if (errMessage3 != null) {
			sb.append(" : ");
			sb.append(errMessage3);
		}
		// Logged at error level here, so each failure that a caller converts into a reply is
		// traced once.
		TCSecurityTrace.SECADMIN.error(sb.toString());
		return sb;
	} // end of error method

	/**
	 * Only the first ldapInfo element is used (see LdapInfo), so unlike the LdapAction overload
	 * this tries a single server. A missing section makes LdapInfo throw ERR_XML_PARSING.
	 */
	private DirContext connect(XMLElement xmlElement)
			throws TCSecurityException {
		return (connect(new LdapInfo(xmlParser.getXMLElements(xmlElement,
				"ldapInfo"))));
	}

	/**
	 * Fail-over connect: it tries the servers in list order and returns the first context
	 * obtained. Each failure's reason is appended to sb, so the final exception names every server
	 * that failed. Example: with three servers where the first refuses and the second succeeds,
	 * the third is never tried.
	 */
	protected DirContext connect(LdapAction ldapActionXML)
			throws TCSecurityException {
		if (ldapActionXML == null) {
			throw new TCSecurityException("LdapAction object null.");
		}
		ListLdapInfo listLdapInfoXML = ldapActionXML.getListLdapInfo();
		if (listLdapInfoXML == null) {
			throw new TCSecurityException("No LdapInfo list structure found.");
		}

		List ldapInfoListXML = listLdapInfoXML.getLdapInfo();
		if ((ldapInfoListXML == null) || (ldapInfoListXML.size() <= 0)) {
			throw new TCSecurityException("List of LdapInfo is not set.");
		}

		DirContext ldapCtx = null;
		LdapInfoType ldapInfoTypeXML = null;
		LdapInfo ldapInfo = null;
		StringBuffer sb = new StringBuffer();

		// The loop also stops once ldapCtx is set, which ends the iteration at the first success.
		for (Iterator it = ldapInfoListXML.iterator(); (it.hasNext())
				&& (ldapCtx == null);) {
			ldapInfoTypeXML = (LdapInfoType) it.next();
			// This constructor runs outside the try, so a null list element throws out of the
			// method instead of moving on to the next server.
			ldapInfo = new LdapInfo(ldapInfoTypeXML);
			TCSecurityTrace.SECADMIN.debug("Connecting to " + ldapInfo.sHostname
					+ ":" + ldapInfo.sPort);
			try {
				ldapCtx = connect(ldapInfo);
				TCSecurityTrace.SECADMIN
						.debug("connected to " + ldapInfoTypeXML.getName());
			} catch (TCSecurityException e) {
				String mess = " Not connected to " + ldapInfoTypeXML.getName()
						+ "for reason : " + e.getMessage() + ".";
				sb.append(mess);
				TCSecurityTrace.SECADMIN.error(mess, e);
			}
		}

		if (ldapCtx == null) {
			throw new TCSecurityException("All ldap connection failed."
					+ sb.toString());
		}
		return ldapCtx;
	}

	private DirContext connect(LdapInfo ldapInfo) throws TCSecurityException {
		DirContext ldapCtx = null;
		if (ldapInfo != null) {
			try {
				// ----------- connect ----------------------------
				_ldap = ldapInfo;
				String url = _ldap.sProtocol + "://" + _ldap.sHostname + ":"
						+ _ldap.sPort + "/" + _ldap.sRootDN;
				// validates the root DN of the url
				new javax.naming.ldap.LdapName(_ldap.sRootDN);

				// Option map read by LdapUtilities.getSASLContextFromOptions. The same URL is
				// stored under both URL keys.
				Map env = new Hashtable();

				// JNDI connection method
				env.put("user.provider.login", _ldap.sUserDN);
				env.put("user.provider.password", _ldap.sPasswd);
				env.put("ldap.connection.timeout", sTIMEOUT);
				env.put("user.provider.url", url);
				env.put("ldap.server.url", url);

				SASLContext sasl = LdapUtilities.getSASLContextFromOptions(env);
				// Only T24User2AD instances set the checked flag. Every variant then uses the
				// simple mechanism with the bind DN and password from the map.
				if (this instanceof T24User2AD) {
					sasl.setChecked(true);
				}
				sasl
						.setAuthenticationMechanism("simple");

				ldapCtx = LdapUtilities.getDirContext(sasl);

			} catch (TCSecurityException e) {
				error(TCSecurityException.ERR_CON_LDAP, null, e
						.getMessage(), null);
				throw new TCSecurityException(e.getMessage(),
						TCSecurityException.ERR_CON_LDAP);
			} catch (NamingException e) {
				error(TCSecurityException.ERR_CON_LDAP, null, e
						.getMessage(), null);
				throw new TCSecurityException(e.getMessage(),
						TCSecurityException.ERR_CON_LDAP);
			}
		}
		return ldapCtx;
	} // end of connect

	// --------------------------------------------------------------------------------------------------
	protected String getSysDNListImpl(String xmlT24User) {
		// Converts with the platform default charset in both directions. A null argument throws
		// before any handling.
		return (new String(getSysDNListImpl(xmlT24User.getBytes())));
	}

	/**
	 * Reply format: SUCCESS, separator, then every matching name followed by a separator. Example
	 * with two matches: code<sep>uid=a<sep>uid=b<sep>. The names come from SearchResult.getName,
	 * so they are relative to the search base.
	 */
	protected byte[] getSysDNListImpl(byte[] bXmlT24User) {
		String xmlT24User = new String(bXmlT24User);

		StringBuffer mess = new StringBuffer();
		DirContext ctx = null;
		NamingEnumeration enumLdap = null;

		TCSecurityTrace.SECADMIN.debug("getSysDNList called");
		
		// A plain substring test runs before parsing. A root tag written with attributes or
		// spacing, such as <t24user2ldap x="1">, is rejected here with ERR_XML_PARSING.
		if (xmlT24User.indexOf("<t24user2ldap>") < 0) {
			return (error(TCSecurityException.ERR_XML_PARSING,
					"t24user2ldap not defined.", null, null).toString()
					.getBytes());
		}

		try {
			XMLElement xmlT24user2ldap = new XMLElement(xmlT24User);
			// Takes the first t24user2ldap element. If none is found, the resulting runtime
			// exception falls to the generic catch and is reported as an unknown error.
			xmlT24user2ldap = xmlParser.getXMLElements(xmlT24user2ldap,
					"t24user2ldap")[0];

			// extraction of the informations
			T24Admin t24Admin = new T24Admin(xmlParser.getXMLElements(
					xmlT24user2ldap, "t24admin"));

			// connection to the ldap
			LdapInfo ldapInfo = new LdapInfo(xmlParser.getXMLElements(
					xmlT24user2ldap, "ldapInfo"));
			// Calls the LdapInfo overload directly, because the same ldapInfo supplies the search
			// filter below.
			ctx = connect(ldapInfo);

			// Search
			String[] returningAttribute = { "dn" };

			SearchControls searchControl = new SearchControls();
			// Only the dn attribute is requested, since the loop reads just each result's name.
			searchControl.setReturningAttributes(returningAttribute);
			searchControl.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// The empty name searches from the root DN given in the connection URL, over the whole
			// subtree, with the filter from ldapInfo.
			enumLdap = ctx.search("", ldapInfo.sFilter, searchControl);

			// The success prefix is written before results are read. If enumeration fails part
			// way, a catch replaces mess entirely, so a partial list is never returned.
			mess.append(TCSecurityException.SUCCESS);
			mess.append('\u00fc');

			while (enumLdap.hasMore()) {
				SearchResult result = (SearchResult) enumLdap.next();
				mess.append(result.getName());
				mess.append('\u00fc');
			}
			TCSecurityTrace.SECADMIN
					.info(t24Admin.sUserId + " listed external DN (sysDN).");
		}
		// Management of exception
		catch (TCSecurityException e) {
			mess = error(e.getSecurityError(), e.getMessage(), null, null);
		} catch (javax.naming.CommunicationException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), null);
			}
		} catch (javax.naming.NamingException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
		} catch (Exception e) {
			mess = error(TCSecurityException.DEFAULT_ERROR_CODE,
					"unknown error", e.getMessage(), null);
		} finally {
			// A failure while closing the enumeration replaces whatever reply was built, including
			// a success reply.
			try {
				if (enumLdap != null)
					enumLdap.close();
			} catch (NamingException e) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
			LdapUtilities.closeDirContext(ctx);
		}

		return (mess.toString().getBytes());
	} // end of getSysDNListImpl

	// --------------------------------------------------------------------------------------------
	protected synchronized String addT24UserImpl(String xmlT24User) {
		return (new String(addT24UserImpl(xmlT24User.getBytes())));
	}

	/**
	 * Asks LdapUtilities whether sysDN already exists in the directory and throws ERR_UPDATE_LDAP
	 * if it does. addT24UserImpl turns that into its reply before any entry is created. Runs only
	 * when ldapGounCreation is true.
	 */
	private void checkDoubleDNIOP(String sysDN, DirContext ctx,String userId) throws NamingException, TCSecurityException {
		if (ldapGounCreation) {
			LoginModuleUtilities ldapUtil = LdapUtilities.getInstance();
			if (ldapUtil.checkUserExistenceInLdap(sysDN, ctx)) {
				throw new TCSecurityException("Error : "+sysDN+" already mapped with "+userId+".",
						TCSecurityException.ERR_UPDATE_LDAP);
			}
		}
	}

	/**
	 * Steps run in this order: parse user and admin, connect, check for a duplicate sysDN, build
	 * attributes, create the user entry, then create the group child. If creating the group fails,
	 * the user entry stays in the directory and the reply is an error.
	 */
	protected synchronized byte[] addT24UserImpl(byte[] bXmlT24User) {
		String xmlT24User = new String(bXmlT24User);

		StringBuffer mess = new StringBuffer();
		DirContext ctx = null;

		Context users = null;

		TCSecurityTrace.SECADMIN.debug("addT24User called");
		
		if (xmlT24User.indexOf("<t24user2ldap>") < 0) {
			return (error(TCSecurityException.ERR_XML_PARSING,
					"t24user2ldap not defined.", null, null).toString()
					.getBytes());
		}

		try {
			XMLElement xmlT24user2ldap = new XMLElement(xmlT24User);
			xmlT24user2ldap = xmlParser.getXMLElements(xmlT24user2ldap,
					"t24user2ldap")[0];

			// extraction of the informations
			T24User t24User = new T24User(xmlParser.getXMLElements(
					xmlT24user2ldap, "user"));
			T24Admin t24Admin = new T24Admin(xmlParser.getXMLElements(
					xmlT24user2ldap, "t24admin"));

			// connection to the ldap
			ctx = connect(xmlT24user2ldap);
			
			// check that the sysDN is not already used
			checkDoubleDNIOP(t24User.sysDN, ctx, t24User.sUserId);

			// create
			// object class
			Attributes attrs = new BasicAttributes(true);
			Attribute oc = new BasicAttribute("objectClass");
			oc.add("top");
			oc.add(ldapObjT24User);
			attrs.put(oc);

			// T24 user id
			Attribute uid = new BasicAttribute(ldapAttrT24UID);
			uid.add(t24User.sUserId);
			attrs.put(uid);

			// SON
			Attribute son = new BasicAttribute(ldapAttrT24SON);
			son.add(t24User.sSon);
			attrs.put(son);

			// password
			Attribute pwd = new BasicAttribute(ldapAttrT24PWD);
			if ((t24User.sPwd != null) && (t24User.sPwd.length() > 0)) {
				// Only the length of the password reaches the trace.
				TCSecurityTrace.SECADMIN.debug(" Password : size : "
						+ t24User.sPwd.length());
				pwd.add(t24User.sPwd);
				attrs.put(pwd);
			} else {
				// no password until one is set (setPWDT24User)
				TCSecurityTrace.SECADMIN.debug(" Attribute password not set");
			}

			// sysDN (mapping of the son)
			Attribute sysDn = new BasicAttribute(ldapAttrT24SYSDN);
			sysDn.add(t24User.sysDN);
			attrs.put(sysDn);

			// profile name optional
			if ((ldapAttrT24PROFILENAME != null)
					&& (t24User.profileName != null)) {
				Attribute profileName = new BasicAttribute(
						ldapAttrT24PROFILENAME);
				profileName.add(t24User.profileName);
				attrs.put(profileName);
			}
			// date expiration optional
			if ((ldapAttrT24EXPIRATIONDATE != null)
					&& (t24User.expirationDate != null)) {
				Attribute expirationDate = new BasicAttribute(
						ldapAttrT24EXPIRATIONDATE);
				// Stored in generalized time form; see getGeneralizedDate.
				expirationDate.add(getGeneralizedDate(t24User.expirationDate));
				attrs.put(expirationDate);
			}
			// company code optional
			if ((ldapAttrT24COMPANYCODE != null)
					&& (t24User.companyCode != null)) {
				Attribute companyCode = new BasicAttribute(
						ldapAttrT24COMPANYCODE);
				companyCode.add(t24User.companyCode);
				attrs.put(companyCode);
			}
			// department code optional
			if ((ldapAttrT24DEPARTMENTCODE != null)
					&& (t24User.departmentCode != null)) {
				Attribute departmentCode = new BasicAttribute(
						ldapAttrT24DEPARTMENTCODE);
				departmentCode.add(t24User.departmentCode);
				attrs.put(departmentCode);
			}

			// Rdn.escapeValue escapes DN special characters, so an id such as A,B becomes
			// t24userid=A\,B and cannot split the DN. The name is relative to the connection root
			// DN.
			users = ctx.createSubcontext(ldapIndexT24UID + "=" + Rdn.escapeValue(t24User.sUserId),
					attrs);
			TCSecurityTrace.SECADMIN.debug(" result of creation : "
					+ users.toString());

			// Runs after the user entry exists, because the group entry's DN places it under that
			// entry.
			if (ldapGounCreation) {
				createGoun(ctx, t24User);
			}

			mess.append(TCSecurityException.SUCCESS);
			mess.append('\u00fc');
			// The reply carries the full DN from getNameInNamespace, not the relative name used to
			// create the entry.
			mess.append(users.getNameInNamespace());

			users.close();
			ctx.close();

			TCSecurityTrace.SECADMIN.info(t24Admin.sUserId + " has created "
					+ users.getNameInNamespace() + " with :");
			TCSecurityTrace.SECADMIN.info("\t Single Sign On : " + t24User.sSon);
			TCSecurityTrace.SECADMIN.info("\t system DN (external mapping) : "
					+ t24User.sysDN);
		}
		// Management of exception
		catch (TCSecurityException e) {
			mess = error(e.getSecurityError(), e.getMessage(), null, null);
		} catch (javax.naming.CommunicationException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), null);
			}
		} catch (javax.naming.NamingException e) {
			// Detail preference: root cause message first, then the unresolved remaining name,
			// otherwise the message alone.
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else if (e.getRemainingName() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRemainingName().toString());
			} else {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
		} catch (Exception e) {
			mess = error(TCSecurityException.DEFAULT_ERROR_CODE,
					"unknown error: " + e.getMessage(), e.getMessage(), null);
		} finally {
			try {
				if (users != null)
					users.close();
			} catch (NamingException e) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
			LdapUtilities.closeDirContext(ctx);
		}

		return (mess.toString().getBytes());
	} // end of addT24UserImpl

	/**
	 * generalized date format is using Zulu notation. yyyyMMddHHmmss.S followed by Z
	 */
	private String getGeneralizedDate(String date) {
		String inputDate = date;
		if (inputDate.length() > 8) {
			inputDate = inputDate.substring(0, 8);
		}
		return (Util.getFmtDateTimeFromString(inputDate, "yyyyMMdd",
				"yyyyMMddHHmmss.S")
				+ "Z");
	} // end of getGeneralizedDate
	
	/**
	 * Adds the child group o=<dniop>,t24userid=<escaped id>. Its o and cn both hold
	 * ldapObjT24Dniop, and its single uniqueMember holds the user's sysDN. The parent user entry
	 * must already exist.
	 */
	protected void createGoun(DirContext ctx, T24User t24User)
			throws NamingException {
		// object class
		Attributes attrs = new BasicAttributes(true);
		Attribute oc = new BasicAttribute("objectClass");
		oc.add("top");
		oc.add("groupOfUniqueNames");
		attrs.put(oc);

		// uniqueMember
		Attribute uid = new BasicAttribute("uniqueMember");
		uid.add(t24User.sysDN);
		attrs.put(uid);

		// organisation
		Attribute org = new BasicAttribute("o");
		org.add(ldapObjT24Dniop);
		attrs.put(org);

		// cn
		Attribute cn = new BasicAttribute("cn");
		cn.add(ldapObjT24Dniop);
		attrs.put(cn);

		Context cont = ctx.createSubcontext(ldapIndexT24Organisation + "="
				+ ldapObjT24Dniop + "," + ldapIndexT24UID + "=" + Rdn.escapeValue(t24User.sUserId),
				attrs);
		cont.close();
	} // end of createGoun

	// ------------------------------------------------------------------------
	protected synchronized String updateT24UserImpl(String xmlT24User) {
		// Has no byte[] overload, unlike the other operations. It returns the reply text directly.
		StringBuffer mess = new StringBuffer();
		DirContext ctx = null;

		TCSecurityTrace.SECADMIN.debug("updateT24User called");
		
		if (xmlT24User.indexOf("<t24user2ldap>") < 0) {
			return (error(TCSecurityException.ERR_XML_PARSING,
					"t24user2ldap not defined.", null, null).toString());
		}

		try {
			XMLElement xmlT24user2ldap = new XMLElement(xmlT24User);
			xmlT24user2ldap = xmlParser.getXMLElements(xmlT24user2ldap,
					"t24user2ldap")[0];

			// extraction of the informations
			T24User t24User = new T24User(xmlParser.getXMLElements(
					xmlT24user2ldap, "user"));
			T24Admin t24Admin = new T24Admin(xmlParser.getXMLElements(
					xmlT24user2ldap, "t24admin"));

			// Zero means nothing to change: the reply is success and no connection is opened.
			if (t24User.nbModificationItem > 0) {
				// connection to the ldap
				ctx = connect(xmlT24user2ldap);

				// The group is modified before the user entry, so if the group update fails the
				// user entry is left unchanged.
				if (ldapGounCreation && (t24User.sysDN != null)) {
					updateGoun(ctx, t24User);
				}

				String dn = ldapIndexT24UID + "=" + Rdn.escapeValue(t24User.sUserId);
				ModificationItem[] mods = new ModificationItem[t24User.nbModificationItem];
				int iModItem = 0;

				// Each value present adds one REPLACE item, which overwrites every existing value
				// of that attribute.
				if (t24User.sysDN != null) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24SYSDN, t24User.sysDN));
					iModItem++;
				}

				if (t24User.sSon != null) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24SON, t24User.sSon));
					iModItem++;
				}
				// profile name optional
				if ((ldapAttrT24PROFILENAME != null)
						&& (t24User.profileName != null)) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24PROFILENAME, t24User.profileName));
					iModItem++;
				}
				// date expiration optional
				if ((ldapAttrT24EXPIRATIONDATE != null)
						&& (t24User.expirationDate != null)) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24EXPIRATIONDATE, getGeneralizedDate(t24User.expirationDate)));
					iModItem++;
				}
				// company code optional
				if ((ldapAttrT24COMPANYCODE != null)
						&& (t24User.companyCode != null)) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24COMPANYCODE, t24User.companyCode));
					iModItem++;
				}
				// department code optional
				if ((ldapAttrT24DEPARTMENTCODE != null)
						&& (t24User.departmentCode != null)) {
					mods[iModItem] = new ModificationItem(
							DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
									ldapAttrT24DEPARTMENTCODE, t24User.departmentCode));
					iModItem++;
				}
				// resize array in case where we are not using all
				// reserved Modification item
				if (iModItem != t24User.nbModificationItem) {
					ModificationItem[] redim = new ModificationItem[iModItem];
					for (int i = 0; i < iModItem; i++) {
						redim[i] = mods[i];
					}
					mods = redim;
				}

				// All items are applied to the user entry in one modifyAttributes call.
				ctx.modifyAttributes(dn, mods);

				mess.append(TCSecurityException.SUCCESS);
				mess.append('\u00fc');
				mess.append(dn);
				TCSecurityTrace.SECADMIN.info(t24Admin.sUserId + " has updated "
						+ dn + " with sysDN " + t24User.sysDN + " and son "
						+ t24User.sSon);
			} else { // no change
				mess.append(TCSecurityException.SUCCESS);
				mess.append('\u00fc');
				mess.append(t24User.sUserId);
				mess.append(" nothing to update.");
				TCSecurityTrace.SECADMIN.info(t24Admin.sUserId
						+ " nothing to update.");
			}
		}
		// Management of exception
		catch (TCSecurityException e) {
			mess = error(e.getSecurityError(), e.getMessage(), null, null);
		} catch (javax.naming.CommunicationException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), null);
			}
		} catch (javax.naming.NamingException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else if (e.getRemainingName() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRemainingName().toString());
			} else {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
		} catch (Exception e) {
			mess = error(TCSecurityException.DEFAULT_ERROR_CODE,
					"unknown error", e.getMessage(), null);
		} finally {
			LdapUtilities.closeDirContext(ctx);
		}

		return (mess.toString());
	} // end of updateT24UserImpl

	/**
	 * Replaces every uniqueMember value with the single new sysDN. The call throws a
	 * NamingException if the group child does not exist, for example when the user was created
	 * while ldapGounCreation was false.
	 */
	protected void updateGoun(DirContext ctx, T24User t24User)
			throws NamingException {
		String dn = ldapIndexT24Organisation + "=" + ldapObjT24Dniop + "," + ldapIndexT24UID
				+ "=" + Rdn.escapeValue(t24User.sUserId);

		ModificationItem[] mods = new ModificationItem[1];

		mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
				new BasicAttribute("uniqueMember", t24User.sysDN));
		ctx.modifyAttributes(dn, mods);
	} // end of updateGoun

	// ------------------------------------------------------------------------
	protected synchronized String setPWDT24UserImpl(String xmlT24User) {
		return (new String(setPWDT24UserImpl(xmlT24User.getBytes())));
	}

	/**
	 * Reads only the user section, with no admin section, and writes one or two REPLACE items to
	 * the user entry. The password is encrypted and stored as a byte value; the expiry comes from
	 * sExpiry rather than expirationDate.
	 */
	protected synchronized byte[] setPWDT24UserImpl(byte[] bXmlT24User) {
		String xmlT24User = new String(bXmlT24User);

		StringBuffer mess = new StringBuffer();
		DirContext ctx = null;

		TCSecurityTrace.SECADMIN.debug("setPWDT24User called");
		
		if (xmlT24User.indexOf("<t24user2ldap>") < 0) {
			return (error(TCSecurityException.ERR_XML_PARSING,
					"t24user2ldap not defined.", null, null).toString()
					.getBytes());
		}

		try {
			XMLElement xmlT24user2ldap = new XMLElement(xmlT24User);
			xmlT24user2ldap = xmlParser.getXMLElements(xmlT24user2ldap,
					"t24user2ldap")[0];

			// extraction of the informations
			T24User t24User = new T24User(xmlParser.getXMLElements(
					xmlT24user2ldap, "user"));

			// connection to the ldap
			ctx = connect(xmlT24user2ldap);

			String dn = ldapIndexT24UID + "=" + Rdn.escapeValue(t24User.sUserId);
			ModificationItem[] mods = null;
			// The same condition is tested again below, so the array has exactly as many slots as
			// items filled.
			if ((ldapAttrT24EXPIRATIONDATE != null) && (t24User.sExpiry != null)) {
				mods = new ModificationItem[2];
			} else {
				mods = new ModificationItem[1];
			}

			Encryption encrypt = new Encryption();
			String key = "key";
			encrypt.loadKey(key);
			// A missing password makes getBytes throw, which the generic catch reports as an
			// unknown error.
			byte[] crypted = encrypt.encrypt(t24User.sPwd.getBytes());
			mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
					new BasicAttribute(ldapAttrT24PWD, crypted));
			if ((ldapAttrT24EXPIRATIONDATE != null) && (t24User.sExpiry != null)) {
				mods[1] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
						new BasicAttribute(ldapAttrT24EXPIRATIONDATE,
								getGeneralizedDate(t24User.sExpiry)));
			}
			ctx.modifyAttributes(dn, mods);

			mess.append(TCSecurityException.SUCCESS);
			mess.append('\u00fc');
			mess.append(dn);
			TCSecurityTrace.SECADMIN.info(dn + " has changed his password.");
		}
		// Management of exception
		catch (TCSecurityException e) {
			mess = error(e.getSecurityError(), e.getMessage(), null, null);
		} catch (javax.naming.CommunicationException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), null);
			}
		} catch (javax.naming.NamingException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else if (e.getRemainingName() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRemainingName().toString());
			} else {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
		} catch (Exception e) {
			mess = error(TCSecurityException.DEFAULT_ERROR_CODE,
					"unknown error ", e.getMessage(), null);
		} finally {
			LdapUtilities.closeDirContext(ctx);
		}

		return (mess.toString().getBytes());
	} // end of setPWDT24UserImpl

	// --------------------------------------------------------------------------
	protected synchronized String deleteT24UserImpl(String xmlT24User) {
		return (new String(deleteT24UserImpl(xmlT24User.getBytes())));
	}

	/**
	 * Removes the group child first, because a directory entry that still has children cannot be
	 * destroyed. If the group is missing, deleteGoun throws and the user entry is not deleted.
	 */
	protected synchronized byte[] deleteT24UserImpl(byte[] bXmlT24User) {
		String xmlT24User = new String(bXmlT24User);

		StringBuffer mess = new StringBuffer();
		DirContext ctx = null;

		TCSecurityTrace.SECADMIN.debug("deleteT24User called");
		
		if (xmlT24User.indexOf("<t24user2ldap>") < 0) {
			return (error(TCSecurityException.ERR_XML_PARSING,
					"t24user2ldap not defined.", null, null).toString()
					.getBytes());
		}
		try {
			XMLElement xmlT24user2ldap = new XMLElement(xmlT24User);
			xmlT24user2ldap = xmlParser.getXMLElements(xmlT24user2ldap,
					"t24user2ldap")[0];

			// extraction of the informations
			T24User t24User = new T24User(xmlParser.getXMLElements(
					xmlT24user2ldap, "user"));
			T24Admin t24Admin = new T24Admin(xmlParser.getXMLElements(
					xmlT24user2ldap, "t24admin"));

			// connection to the ldap
			ctx = connect(xmlT24user2ldap);

			if (ldapGounCreation) {
				deleteGoun(ctx, t24User);
			}

			String dn = ldapIndexT24UID + "=" + Rdn.escapeValue(t24User.sUserId);

			ctx.destroySubcontext(dn);

			mess.append(TCSecurityException.SUCCESS);
			mess.append('\u00fc');
			mess.append(dn);
			TCSecurityTrace.SECADMIN.info(t24Admin.sUserId + " has deleted "
					+ dn);
		}
		// Management of exception
		catch (TCSecurityException e) {
			mess = error(e.getSecurityError(), e.getMessage(), null, null);
		} catch (javax.naming.CommunicationException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else {
				mess = error(TCSecurityException.ERR_CON_LDAP,
						null, e.getMessage(), null);
			}
		} catch (javax.naming.NamingException e) {
			if (e.getRootCause() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRootCause().getMessage());
			} else if (e.getRemainingName() != null) {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), e.getRemainingName().toString());
			} else {
				mess = error(TCSecurityException.ERR_UPDATE_LDAP,
						null, e.getMessage(), null);
			}
		} catch (Exception e) {
			mess = error(TCSecurityException.DEFAULT_ERROR_CODE,
					"unknown error", e.getMessage(), null);
		} finally {
			LdapUtilities.closeDirContext(ctx);
		}

		return (mess.toString().getBytes());
	} // end of deleteT24UserImpl

	/**
	 * Destroys only the group child entry named from the same RDN parts that createGoun uses.
	 */
	protected void deleteGoun(DirContext ctx, T24User t24User)
			throws NamingException {
		String dn = ldapIndexT24Organisation + "=" + ldapObjT24Dniop + "," + ldapIndexT24UID
				+ "=" + Rdn.escapeValue(t24User.sUserId);
		ctx.destroySubcontext(dn);
	} // end of deleteGoun

	/**
	 * The base version always returns an error reply. The message is logged twice, once here and
	 * once inside error.
	 */
	protected String doActionImpl(String xml) {
		//
		//  !!! This method is to be implemented by the children !!!
		//
		StringBuffer mess = new StringBuffer();

		mess.append("This method is only supported for object T2LDAP object");
		TCSecurityTrace.SECADMIN.error(mess.toString() );
		return ( error(TCSecurityException.DEFAULT_ERROR_CODE,"unknown error",mess.toString(),null).toString());
	} // end of doActionImpl

	/**
	 * Converts with the platform default charset in both directions.
	 */
	protected byte[] doActionImpl(byte[] bXml) {
		return( doActionImpl(new String(bXml)).getBytes() );
	} // end of doActionImpl

	/**
	 * Ignores its argument and delegates with an empty string, so it returns the same error reply
	 * unless a subclass overrides it.
	 */
	protected String doActionImpl(LdapAction ldapActionXML) {
		return( doActionImpl("") );
	}

	// ------------------------------------------------------------
	public static T24User2Directory getInstance(int tocfVersion) {
		// one instance for each variant: LDAP, AD and T2LDAP calls may follow each other in one JVM
		if (_t24User2Dirs[tocfVersion] == null) {
			if (tocfVersion == 0) {
				_t24User2Dirs[tocfVersion] = new T24User2Ldap();
			} else if (tocfVersion == 1) {
				_t24User2Dirs[tocfVersion] = new T24User2AD();
			} else if (tocfVersion == 2) {
				_t24User2Dirs[tocfVersion] = new T2LDAP();
			}
		}
		_t24User2Dir = _t24User2Dirs[tocfVersion];
		return _t24User2Dir;
	}
	
	private boolean isGounCreationImpl() {
		return ldapGounCreation;
	}
	
	/**
	 * Throws NullPointerException if getInstance has not been called yet.
	 */
	public static boolean isGounCreation() {
		return _t24User2Dir.isGounCreationImpl();
	}

	// ------------------------------------------------------------
	protected class T24Admin {
		String sUserId = null;

		private T24Admin(XMLElement[] xmlT24Admin) throws TCSecurityException {
			if (xmlT24Admin != null) {
				sUserId = xmlParser.getSingleXMLElement(xmlT24Admin[0],
						"adminId");
			}
		}

		protected T24Admin(IdentityType identityTypeXML) throws TCSecurityException {
			if (identityTypeXML != null) {
				sUserId = identityTypeXML.getAdminId();
			}
		}
	} // end of T24Admin

	/**
	 * Both constructors either assign all seven fields from their source, even to null, or throw
	 * ERR_XML_PARSING. The initial values therefore never remain in a constructed instance.
	 */
	private class LdapInfo {
		String sProtocol = "ldap";
		String sHostname = "localhost";
		String sPort = "389";
		String sRootDN = "c=ch";
		String sUserDN = "cn=Manager,dc=example,dc=com";
		String sPasswd = "secret";
		String sFilter = "(cn=*)";

		private LdapInfo(XMLElement[] xmlLdapInfo) throws TCSecurityException {
			if (xmlLdapInfo != null) {
				XMLElement ldapInfo = xmlLdapInfo[0];
				sProtocol = xmlParser.getSingleXMLElement(ldapInfo, "protocol");
				sHostname = xmlParser.getSingleXMLElement(ldapInfo, "hostname");
				sPort = xmlParser.getSingleXMLElement(ldapInfo, "port");
				sRootDN = xmlParser.getSingleXMLElement(ldapInfo, "rootDN");
				sUserDN = xmlParser.getSingleXMLElement(ldapInfo, "userDN");
				sPasswd = xmlParser.getSingleXMLElement(ldapInfo, "passwd");
				sFilter = xmlParser.getSingleXMLElement(ldapInfo, "filter");

			} else {
				throw new TCSecurityException(" Error in ldapinfo part",
						TCSecurityException.ERR_XML_PARSING);
			}
		}
		
		private LdapInfo(LdapInfoType ldapInfoTypeXML)  throws TCSecurityException {
			
			if (ldapInfoTypeXML != null) {
				sProtocol = ldapInfoTypeXML.getProtocol();
				sHostname = ldapInfoTypeXML.getHostname();
				sPort = ldapInfoTypeXML.getPort();
				sRootDN = ldapInfoTypeXML.getRootDN();
				sUserDN = ldapInfoTypeXML.getUserDN();
				sPasswd = ldapInfoTypeXML.getPassword();
				sFilter = ldapInfoTypeXML.getFilter();
				// Setting javax.net.ssl.trustStore changes a JVM-wide system property, so it
				// affects later SSL connections in the whole process, not only this server.
				if ((ldapInfoTypeXML.getTruststore() != null) && (ldapInfoTypeXML.getTruststore().length() > 0)) {
					System.setProperty("javax.net.ssl.trustStore", ldapInfoTypeXML.getTruststore());
				}
			} else {
				throw new TCSecurityException(" Error in ldapinfo part",
						TCSecurityException.ERR_XML_PARSING);
			}
		}		
	} // end of LdapInfo

}
