package com.fendenor.tocf.security.Authent.module;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.security.Authent.principal.GlobusCredential;
import com.fendenor.tocf.security.Authent.principal.GlobusPrincipal;
import com.fendenor.tocf.security.Authent.principal.SecurityToken;
import com.fendenor.tocf.security.TCSecurityConstant;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;
import com.fendenor.tocf.security.X509.X509Utilities;
import com.fendenor.tocf.security.common.LdapUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class LoginModuleUtilities {

  private String ldapAttrOrganistion = "o";

  private String ldapObjT24Dniop = TCSecurityConstant.LDAP_T24_DNIOP;

  private String ldapAttrUniqueMember = "uniqueMember";

  private String ldapAttrCN = "cn";

  private String ldapAttrDN = "dn";
  
  //User password
  private String ldapAttrUserPWD = "userPassword";
  private String ldapAttrUserUID = "uid";
  private String ldapAttrUserPKCS12 = "usercertificate;binary";

  //T24Password
  private String ldapAttrT24PWD = "t24passwd";

  private String ldapAttrT24SON = "t24signonname";

  private String ldapAttrT24UID = "t24userid";

  private String ldapAttrT24Company = "temenosT24UserCompany";

  private String ldapAttrT24ProfileName = "temenosT24UserProfile";

  private String ldapAttrT24ExpirationDate = "temenosT24UserPasswordExpiration";

  private String ldapAttrT24DepartmentCode = "temenosT24UserDepartment";
  
  private String ldapFendenorT24Mapping = "temenosT24Mapping";
  
  private String ldapAttrIdentityName = "identityName";
  
  private String ldapAttrIdentityType = "identityType";
  
  private String ldapAttrIdentityStore = "tagIdentityManagerName";

  private String ldapIndexingT24Organisation = "o";

  private String ldapIndexingT24UID = "t24userid";

  private boolean ldapADAM = false;

  /**
   * Creates a new LoginModuleUtilities object, reading the LDAP attribute mapping
   * from ldapMappingConfiguration.properties when that file exists.
   */
  public LoginModuleUtilities() {

    String ldapConfigurationFile = Environment.CONFDIRECTORY
        + Environment.sFILESEP + "ldapMappingConfiguration.properties";

    File propertiesFile = new File(ldapConfigurationFile);

    if (propertiesFile.isFile()) {
      FileInputStream mappingStream = null;

      try {
        mappingStream = new FileInputStream(propertiesFile);

        Properties propDefMap = new Properties();

        propDefMap.load(mappingStream);
        
        this.ldapAttrOrganistion = propDefMap.getProperty("ldapAttrOrganistion", this.ldapAttrOrganistion);
        this.ldapObjT24Dniop = propDefMap.getProperty("ldapObjT24Dniop", this.ldapObjT24Dniop);
        this.ldapAttrUniqueMember = propDefMap.getProperty("ldapAttrUniqueMember", this.ldapAttrUniqueMember);
        this.ldapAttrCN = propDefMap.getProperty("ldapAttrCN", this.ldapAttrCN);
        this.ldapAttrDN = propDefMap.getProperty("ldapAttrDN", this.ldapAttrDN);
        this.ldapAttrUserPWD = propDefMap.getProperty("ldapAttrUserPWD", this.ldapAttrUserPWD);
        this.ldapAttrUserUID = propDefMap.getProperty("ldapAttrUserUID", this.ldapAttrUserUID);
        this.ldapAttrUserPKCS12 = propDefMap.getProperty("ldapAttrUserPKCS12", this.ldapAttrUserPKCS12);
        this.ldapAttrT24PWD = propDefMap.getProperty("ldapAttrT24PWD", this.ldapAttrT24PWD);
        this.ldapAttrT24SON = propDefMap.getProperty("ldapAttrT24SON", this.ldapAttrT24SON);
        this.ldapAttrT24UID = propDefMap.getProperty("ldapAttrT24UID", this.ldapAttrT24UID);
        this.ldapAttrT24Company = propDefMap.getProperty("ldapAttrT24Company", this.ldapAttrT24Company);
        this.ldapAttrT24ProfileName = propDefMap.getProperty("ldapAttrT24ProfileName", this.ldapAttrT24ProfileName);
        this.ldapAttrT24ExpirationDate = propDefMap.getProperty("ldapAttrT24ExpirationDate", this.ldapAttrT24ExpirationDate);
        this.ldapAttrT24DepartmentCode = propDefMap.getProperty("ldapAttrT24DepartmentCode", this.ldapAttrT24DepartmentCode);
        this.ldapIndexingT24Organisation = propDefMap.getProperty("ldapIndexT24Organisation", this.ldapIndexingT24Organisation);
        this.ldapIndexingT24UID = propDefMap.getProperty("ldapIndexT24UID", this.ldapIndexingT24UID);
        
        if (propDefMap.getProperty("ldapADAM") != null && propDefMap.getProperty("ldapADAM").equalsIgnoreCase("true")) {
          this.ldapADAM = true;
        }

      } catch (FileNotFoundException e) {
        TCSecurityTrace.SECADMIN.error("Error accesing " + ldapConfigurationFile + " file.", e);
      } catch (IOException e) {
        TCSecurityTrace.SECADMIN.error("Error loading " + ldapConfigurationFile + " file.", e);
      } finally {
        if (mappingStream != null) {
          try {
            mappingStream.close();
          } catch (IOException e) {
            TCSecurityTrace.SECADMIN.error("Error closing " + ldapConfigurationFile + " file.", e);
          }
        }
      }
    }

  }

  private void setADSchema() {
    this.ldapObjT24Dniop = TCSecurityConstant.AD_T24_DNIOP;
    this.ldapAttrT24PWD = "temenosT24UserPassword";
    this.ldapAttrT24SON = "temenosT24UserSignOnName";
    this.ldapAttrT24UID = "temenosT24UserId";
    this.ldapAttrT24Company = "temenosT24UserCompany";
    this.ldapAttrT24ExpirationDate = "temenosT24UserPasswordExpiration";
  }

  /**
   * Escapes the special characters of a value used inside an LDAP search filter.
   */
  private static String escapeFilterValue(String value) {
    if (value == null) {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    for (int index = 0; index < value.length(); index++) {
      char c = value.charAt(index);
      switch (c) {
        case '\\':
          escaped.append("\\5c");
          break;
        case '*':
          escaped.append("\\2a");
          break;
        case '(':
          escaped.append("\\28");
          break;
        case ')':
          escaped.append("\\29");
          break;
        case '\0':
          escaped.append("\\00");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }
  
  /**
   * Validates the given credentials by binding to the directory as the user. The
   * original principal and credentials of the context are restored afterwards.
   * 
   * @param dirCtx
   *            directory context
   * @param userDn
   *            DN of the user
   * @param password
   *            password of the user
   * 
   * @return true when the bind succeeded
   * 
   * @throws NamingException
   *             on directory errors other than a failed authentication
   */
  public static boolean bindAsUser(DirContext dirCtx, String userDn, String password)
      throws NamingException {

    boolean result = false;

    if ((password != null) && (userDn != null)) {

      String userSecurityPrincipal = (String) dirCtx.getEnvironment().get(Context.SECURITY_PRINCIPAL);

      String credentials = (String) dirCtx.getEnvironment().get(Context.SECURITY_CREDENTIALS);

      if (TCSecurityTrace.LOGIN.isDebugEnabled()) {
        TCSecurityTrace.LOGIN.debug("  validating credentials by binding as the user");
      }

      // Switch the context to the user's identity
      dirCtx.addToEnvironment(Context.SECURITY_PRINCIPAL, userDn);
      dirCtx.addToEnvironment(Context.SECURITY_CREDENTIALS, password);

      // Try to bind
      try {
        if (TCSecurityTrace.LOGIN.isDebugEnabled()) {
          TCSecurityTrace.LOGIN.debug("  binding as " + userDn);
        }

        dirCtx.getAttributes("", null);

        result = true;

      } catch (AuthenticationException e) {

        if (TCSecurityTrace.LOGIN.isDebugEnabled()) {
          TCSecurityTrace.LOGIN.debug("  bind attempt failed");
        }
      } finally {

        // Restore environment; 
        if (userSecurityPrincipal != null) {
          dirCtx.addToEnvironment(Context.SECURITY_PRINCIPAL, userSecurityPrincipal);
        } else {
          dirCtx.removeFromEnvironment(Context.SECURITY_PRINCIPAL);
        }

        if (credentials != null) {
          dirCtx.addToEnvironment(Context.SECURITY_CREDENTIALS, credentials);
        } else {
          dirCtx.removeFromEnvironment(Context.SECURITY_CREDENTIALS);
        }
      }

    }

    return result;
  }

  /**
   * Returns the attributes of the LDAP entry whose t24sysDn matches the given DN.
   * 
   * @param aSubjectDn
   *            subject DN
   * @param aRootContext
   *            directory context
   * 
   * @return the attributes of the entry found
   * 
   * @throws NamingException
   *             when no entry is found or on directory errors
   */
  public Attributes getUserAttributesFromLdap(String aSubjectDn, DirContext aRootContext)
      throws NamingException {

    Attributes filterAttrs = new BasicAttributes(true);
    String subjectD = Util.replaceAll(LdapUtilities.normalizeDn(aSubjectDn).toString(), ", ", ",");
    String searchBase = "";

    TCSecurityTrace.LOGIN.debug("Searching LDAP with attribute - "
        + "t24sysDn" + " and value - " + subjectD);
    filterAttrs.put(new BasicAttribute("t24sysDn", subjectD));

    Attributes resultantAttributes = null;
    NamingEnumeration sEnum = null;
    try {
      sEnum = aRootContext.search(searchBase, filterAttrs);

      if (sEnum.hasMoreElements()) {
        SearchResult sr = (SearchResult) sEnum.next();
        resultantAttributes = sr.getAttributes();
        if (sEnum.hasMoreElements()) {
          TCSecurityTrace.LOGIN.error("Multiple entries exist in LDAP for t24sysdn " + subjectD);
        }
      } else {
        throw new NamingException("No entry found in LDAP for t24sysdn " + subjectD);
      }
      TCSecurityTrace.LOGIN.debug("Number of attributes returned from LDAP "
          + resultantAttributes.size());
    } catch (NamingException e) {
      TCSecurityTrace.LOGIN.debug("Error in directory server : " + e.getMessage() + " \n RootDN : "
          + aRootContext.toString());
      throw e;
    } finally {
      LdapUtilities.closeNamingEnumeration(sEnum);
    }
    return resultantAttributes;
  }

  /**
   * Checks whether an LDAP entry with the given t24sysDn exists.
   * 
   * @param aSubjectDn
   *            subject DN
   * @param aRootContext
   *            directory context
   * 
   * @return true when an entry exists
   * 
   * @throws NamingException
   *             on directory errors
   */
  public boolean checkUserExistenceInLdap(String aSubjectDn, DirContext aRootContext)
      throws NamingException {

    Attributes filterAttrs = new BasicAttributes(true);
    String subjectD = Util.replaceAll(LdapUtilities.normalizeDn(aSubjectDn).toString(), ", ", ",");
    String searchBase = "";

    TCSecurityTrace.LOGIN.debug("Searching LDAP with attribute - "
        + "t24sysDn" + " and value - " + subjectD);
    filterAttrs.put(new BasicAttribute("t24sysDn", subjectD));
    String keyToReturn[] = {"t24sysDn"};

    NamingEnumeration sEnum = null;
    try {
      sEnum = aRootContext.search(searchBase, filterAttrs, keyToReturn);

      if (sEnum.hasMoreElements()) {
        TCSecurityTrace.LOGIN.debug("LDAP already has a user with attribute - "
            + "t24sysDn" + " and value - " + subjectD);
        return true;
      } else {
        return false;
      }

    } catch (NamingException e) {
      TCSecurityTrace.LOGIN.warn("Error in directory server : " + e.getMessage() + " \n RootDN : "
          + aRootContext.toString());
      throw e;
    } finally {
      LdapUtilities.closeNamingEnumeration(sEnum);
    }
  }

  /**
   * Find the T24 entry by dniop.
   * 
   * @param dniop
   *            identity name
   * @param identityStore
   *            identity store name, may be null
   * @param identityType
   *            identity type, may be null
   * @param dirCtx
   *            directory context
   * 
   * @return the parent DN of the first mapping entry found, or null
   */
  public String checkFendenorT24Mapping(String dniop, String identityStore, String identityType, DirContext dirCtx)
      throws NamingException {

    String result = null;
    SearchControls constraints = new SearchControls();
    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
    constraints.setCountLimit(10);
    constraints.setReturningObjFlag(true);

    String converterString = "(objectClass=" + this.ldapFendenorT24Mapping + ')';

    String filterString = "(&(" + ldapAttrIdentityName + "=" + escapeFilterValue(dniop) + ')' + converterString + ')';
    
    if (identityStore != null) {
      filterString = "(&(" + ldapAttrIdentityStore + "=" + escapeFilterValue(identityStore) + ')' + filterString + ')';
    }
    
    if (identityType != null) {
      filterString = "(&(" + ldapAttrIdentityType + "=" + escapeFilterValue(identityType) + ')' + filterString + ')';
    }

    NamingEnumeration answer = null;

    String tempName = "";
    NamingEnumeration vals = null;

    try {
      answer = dirCtx.search("", filterString, constraints);
      try {
        while (answer.hasMore() && result == null) {
          tempName = ((SearchResult) answer.next()).getName();
          result = tempName.substring(tempName.indexOf(',') + 1);
        }
      } catch (NamingException e) {
        TCSecurityTrace.LOGIN.warn("Error in directory server : " + e.getMessage() + " \n RootDN : "
            + dirCtx.toString() + " dniop : " + dniop);
        throw e;
      }
    }

    finally {
      LdapUtilities.closeNamingEnumeration(vals);
      LdapUtilities.closeNamingEnumeration(answer);
    }

    return result;
  }
  
  /**
   * Creates a security token from the cn attribute and the root DN of the context.
   * 
   * @param a
   *            attributes of the user
   * @param dirCtx
   *            directory context
   * 
   * @return the security token
   * 
   * @throws TCSecurityException
   *             when the attributes are null or the DN cannot be built
   */
  public SecurityToken createSecToken(Attributes a, DirContext dirCtx)
      throws TCSecurityException {

    SecurityToken retour = null;
    String attrDn = null;

    if (a == null) {
      throw new TCSecurityException("Attribute list for security token creation is null.");
    }

    try {
      //Construct DN
      String tag = a.get(this.ldapAttrCN).getID();
      String value = (String) a.get(this.ldapAttrCN).get();
      attrDn = tag + "=" + value;
      attrDn = attrDn + "," + dirCtx.getNameInNamespace();

    } catch (Exception e) {
      StringBuffer mess = new StringBuffer("Error in directory server : ");
      mess.append(e.getMessage());
      mess.append(" \n RootDN : ");
      mess.append(dirCtx.toString());
      mess.append(" dniop : ");
      mess.append(a);
      throw new TCSecurityException(
        "Security token creation error attribut dn. It's not return by the database");
    }

    if (attrDn == null) {
      throw new TCSecurityException(
        "Security token creation error attribut dn. It's not return by the database");
    } else {
      retour = new SecurityToken(attrDn.getBytes());
    }

    return retour;
  }

  /**
   * Creates the T24 credential from the T24 password attribute.
   * 
   * @param a
   *            attributes of the user
   * 
   * @return the T24 credential
   * 
   * @throws NamingException
   *             on directory errors
   * @throws TCSecurityException
   *             when no password is found
   */
  public GlobusCredential createT24Credential(Attributes a) throws NamingException,
      TCSecurityException {
    return this.createT24Credential(a, false);
  }

  /**
   * Creates the T24 credential from the T24 password attribute. A string value is
   * decrypted, a binary value is used as is.
   * 
   * @param a
   *            attributes of the user
   * @param isUserName
   *            not used
   * 
   * @return the T24 credential
   * 
   * @throws NamingException
   *             on directory errors
   * @throws TCSecurityException
   *             when no password is found
   */
  public GlobusCredential createT24Credential(Attributes a, boolean isUserName)
      throws NamingException, TCSecurityException {

    GlobusCredential retour = null;

    Object cred = null;

    Attribute pwdAttribute = a.get(ldapAttrT24PWD);

    if (pwdAttribute != null) {
      cred = pwdAttribute.get();

      //Password
      if (cred instanceof String) {
        byte[] password = LdapUtilities.decryptCipher((String) cred).getBytes();
        retour = new GlobusCredential(password);
      } else {
        TCSecurityTrace.LOGIN.error("Object return for password is " + cred.getClass().getName());
        byte[] pwd = (byte[]) cred;
        TCSecurityTrace.LOGIN.error("Object byte length : " + pwd.length);
        retour = new GlobusCredential(pwd);
      }
    } else {
      throw new TCSecurityException("No password found.");
    }
    return retour;
  }

  /**
   * Creates the T24 principal from the sign on name and the optional company,
   * department, expiration, profile and user id attributes.
   * 
   * @param a
   *            attributes of the user
   * 
   * @return the T24 principal
   * 
   * @throws NamingException
   *             when the sign on name cannot be read
   */
  public GlobusPrincipal createT24Principal(Attributes a) throws NamingException {

    Attribute t24SONAttr = a.get(ldapAttrT24SON);

    GlobusPrincipal t24Principal = new GlobusPrincipal((String) t24SONAttr.get());

    try {
      Attribute t24CompanyAttr = a.get(ldapAttrT24Company);

      if (t24CompanyAttr != null) {
        t24Principal.setCompany((String) t24CompanyAttr.get());
      }

      Attribute t24DepartmentCodeAttr = a.get(ldapAttrT24DepartmentCode);

      if (t24DepartmentCodeAttr == null) {
        TCSecurityTrace.LOGIN.debug("No Department code for : " + t24SONAttr.get());
      } else {
        t24Principal.setDepartmentCode((String) t24DepartmentCodeAttr.get());
      }

      Attribute t24ExpTimeAttr = a.get(ldapAttrT24ExpirationDate);

      if (t24ExpTimeAttr == null) {
        TCSecurityTrace.LOGIN.debug("No expiration time for : " + t24SONAttr.get());
      } else {
        t24Principal.setExpTime((String) t24ExpTimeAttr.get());
      }

      Attribute t24ProfileNameAttr = a.get(ldapAttrT24ProfileName);

      if (t24ProfileNameAttr == null) {
        TCSecurityTrace.LOGIN.debug("No profile name for : " + t24SONAttr.get());
      } else {
        t24Principal.setProfileName((String) t24ProfileNameAttr.get());
      }

      Attribute t24UserIDAttr = a.get(ldapAttrT24UID);

      if (t24UserIDAttr == null) {
        TCSecurityTrace.LOGIN.debug("No T24 User ID for : " + t24SONAttr.get());
      } else {
        t24Principal.setUserId((String) t24UserIDAttr.get());
      }

    } catch (Exception e) {
      TCSecurityTrace.LOGIN.error("Error creating T24 Principal.", e);
    }

    return t24Principal;
  }

  /**
   * Searches the user by login and authenticates it, either by comparing the stored
   * password or by binding as the user.
   * 
   * @param login
   *            login of the user
   * @param password
   *            password of the user
   * @param iopSchemeHashing
   *            hashing scheme prefix of the stored password, may be null
   * @param dirCtx
   *            directory context
   * @param bindMode
   *            true to authenticate by binding as the user
   * 
   * @return the attributes of the user
   * 
   * @throws TCSecurityException
   *             when the user is not found or not authenticated
   */
  public Attributes searchLoginIOPUser(String login, char[] password, String iopSchemeHashing, DirContext dirCtx, boolean bindMode)
      throws TCSecurityException {
    NamingEnumeration result = null;
    Attributes attr = null;

    int i = 0;

    TCSecurityTrace.LOGIN.debug(" Search User by Login");

    if (LdapUtilities.isUseCache() && !bindMode) {
      try {
        Attributes cached = (Attributes) LdapUtilities.getCacheEngine().getObject(login);
        if (cached != null) {
          Attribute cachedPasswordAttr = cached.get(ldapAttrUserPWD);
          if (cachedPasswordAttr != null) {
            String cachedPwd = new String((byte[]) cachedPasswordAttr.get(), "UTF8");
            String cachedPasswordBD;
            if (iopSchemeHashing != null) {
              cachedPasswordBD = cachedPwd.substring(iopSchemeHashing.length());
            } else {
              cachedPasswordBD = cachedPwd;
            }
            if (LdapUtilities.verifyPassword(cachedPasswordBD, new String(password), iopSchemeHashing)) {
              attr = cached;
            }
          }
        }
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(" Cache Error : " + e.getMessage());
      }
    }

    if (attr == null) {
      try {

        // Search user.
        SearchControls ctls = new SearchControls();

        if (!bindMode) {
          String[] attrIDs = new String[] {ldapAttrCN, ldapAttrDN, ldapAttrUserPWD};
          ctls.setReturningAttributes(attrIDs);
          String filter = "(" + ldapAttrUserUID + "=" + escapeFilterValue(login) + ")";

          result = dirCtx.search("", filter, ctls);

          if (result.hasMore()) {
            TCSecurityTrace.LOGIN.debug("Ldap search succeed for :" + filter);
            // Retrieve properties returned for a given Login user.
            SearchResult sr = (SearchResult) result.next();
            attr = sr.getAttributes();
            TCSecurityTrace.LOGIN.debug(" DN : " + attr.get(ldapAttrDN));

            // Retrieve stored password
            Attribute passwordAttr = attr.get(ldapAttrUserPWD);

            if (passwordAttr == null) {
              throw new TCSecurityException(
                "Login failure due to incorrect password. It's not return by the database");
            }
            String pwd = new String((byte[]) passwordAttr.get(), "UTF8");
            String passwordBD;

            if (iopSchemeHashing != null) {
              passwordBD = pwd.substring(iopSchemeHashing.length());
            } else {
              passwordBD = pwd;
            }

            if (!LdapUtilities.verifyPassword(passwordBD, new String(password), iopSchemeHashing)) {
              TCSecurityTrace.LOGIN.warn("User " + login + " not authenticated.");
              throw new TCSecurityException("Login incorrect");
            } else {
              TCSecurityTrace.LOGIN.info("User " + login + " authenticated.");
              //Cache result.
              if (LdapUtilities.isUseCache()) {
                LdapUtilities.getCacheEngine().put(login, attr);
              }
            }

          } else {
            TCSecurityTrace.LOGIN.warn("User " + login + " not found in LDAP.");
            throw new TCSecurityException("Login incorrect");
          }
        } else {
          String[] attrIDs = new String[] {ldapAttrCN, ldapAttrDN};
          ctls.setReturningAttributes(attrIDs);
          String filter = "(" + ldapAttrUserUID + "=" + escapeFilterValue(login) + ")";

          result = dirCtx.search("", filter, ctls);

          if (result.hasMore()) {
            // Retrieve properties returned for a given Login user.
            SearchResult sr = (SearchResult) result.next();
            attr = sr.getAttributes();
            String dn = sr.getName() + "," + dirCtx.getNameInNamespace();
            TCSecurityTrace.LOGIN.debug(ldapAttrDN + " : " + dn);

            if (!bindAsUser(dirCtx, dn, new String(password))) {
              TCSecurityTrace.LOGIN.warn("User " + login + " couldn't bind to ldap server.");
              throw new TCSecurityException(
                "Login incorrect. User couldn't bind to ldap server.");
            } else {
              TCSecurityTrace.LOGIN.info("User " + login + " authenticated.");
              //Cache result.
              if (LdapUtilities.isUseCache()) {
                LdapUtilities.getCacheEngine().put(login, attr);
              }
            }
          } else {
            TCSecurityTrace.LOGIN.warn("User " + login + " couldn't find to ldap server.");
            throw new TCSecurityException("Login incorrect. User couldn't find to ldap server.");
          }

        }
      } catch (UnsupportedEncodingException e) {
        TCSecurityTrace.LOGIN.debug(
          "\t\t[TClientLDAPLoginModule] User not found. Cause : " + e.getMessage());
        throw new TCSecurityException("Login error : ", e);
      } catch (NamingException e) {
        TCSecurityTrace.LOGIN.debug(
          "\t\t[TClientLDAPLoginModule] User not found. Cause : " + e.getMessage());
        throw new TCSecurityException("Login incorrect : ", e);
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(
          "\t\t[TClientLDAPLoginModule] User not found. Cause : " + e.getMessage());
        throw new TCSecurityException("Login error : " + e.getMessage());
      } finally {
        LdapUtilities.closeNamingEnumeration(result);
      }
    }

    return attr;
  }

  /**
   * Search User by User DN.
   * 
   * @param aUserDn
   *            DN of the user; the value of its last RDN is the T24 user id
   * @param aRootContext
   *            directory context
   * 
   * @return the attributes of the T24 user
   * 
   * @throws NamingException
   *             on directory errors
   * @throws TCSecurityException
   *             when the user is not found
   */
  public Attributes searchT24User(String aUserDn, DirContext aRootContext) throws NamingException,
      TCSecurityException {
    Attributes result = null;

    if (LdapUtilities.isUseCache()) {
      try {
        result = (Attributes) LdapUtilities.getCacheEngine().getObject(aUserDn);
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(e.getMessage());
      }
    }

    if (result == null) {
      SearchControls constraints = new SearchControls();
      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
      constraints.setCountLimit(1);
      Attributes filterAttrs = new BasicAttributes(true);
      CompoundName userDn = LdapUtilities.normalizeDn(aUserDn);
      String dName = userDn.get(userDn.size() - 1);
      String searchBase = "";
      filterAttrs.put(new BasicAttribute(ldapAttrT24UID,
          dName.substring(dName.indexOf('=') + 1)));
      String keyToReturn[] = {ldapAttrT24UID, ldapAttrT24SON, ldapAttrT24PWD};

      NamingEnumeration sEnum = null;

      try {

        sEnum = aRootContext.search(searchBase, filterAttrs, keyToReturn);

        if (sEnum.hasMore()) {
          SearchResult sr = (SearchResult) sEnum.next();
          result = sr.getAttributes();
          TCSecurityTrace.LOGIN.info("User " + sr.getName() + " authenticated.");
          //Cache result.
          if (LdapUtilities.isUseCache()) {
            LdapUtilities.getCacheEngine().put(aUserDn, result);
          }
        } else {
          throw new NamingException(" No T24 User found with " + aUserDn);
        }
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(
          "\t\t[TClientLDAPLoginModule] User not found. Cause : " + e.getMessage());
        // Identity is not existing as T24 user.
        throw new TCSecurityException("Login error : ", e);

      } finally {
        LdapUtilities.closeNamingEnumeration(sEnum);
      }
    }

    if (result == null)
      throw new TCSecurityException("Login error attributes returned by LDAP is null");
    
    return result;
  }

  /**
   * Search User by User DN.
   * 
   * @param aUserDn
   *            DN of the user; the value of its last RDN is the T24 user id
   * @param aRootContext
   *            directory context
   * 
   * @return the attributes of the T24 user
   * 
   * @throws NamingException
   *             when the user is not found or on directory and cache errors
   * @throws TCSecurityException
   *             on security errors
   */
  public Attributes searchFendenorT24User(String aUserDn, DirContext aRootContext) throws NamingException,
      TCSecurityException {
    Attributes result = null;

    if (LdapUtilities.isUseCache()) {
      try {
        result = (Attributes) LdapUtilities.getCacheEngine().getObject(aUserDn);
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(e.getMessage());
      }
    }

    if (result == null) {
      SearchControls constraints = new SearchControls();
      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
      constraints.setCountLimit(1);
      Attributes filterAttrs = new BasicAttributes(true);
      CompoundName userDn = LdapUtilities.normalizeDn(aUserDn);
      String dName = userDn.get(userDn.size() - 1);
      String searchBase = "";
      filterAttrs.put(new BasicAttribute(ldapAttrT24UID,
          dName.substring(dName.indexOf('=') + 1)));
      String keyToReturn[] = {ldapAttrT24UID, ldapAttrT24SON, ldapAttrT24PWD, ldapAttrT24Company, ldapAttrT24ExpirationDate};

      NamingEnumeration sEnum = null;

      try {

        sEnum = aRootContext.search(searchBase, filterAttrs, keyToReturn);

        if (sEnum.hasMore()) {
          SearchResult sr = (SearchResult) sEnum.next();
          result = sr.getAttributes();
          TCSecurityTrace.LOGIN.info("User " + aUserDn + " authenticated.");
          if (result != null) {
            TCSecurityTrace.LOGIN.debug("Attributes returned:" + result.size());
          } else {
            TCSecurityTrace.LOGIN.debug("attributes return are null");
          }

          //Cache result.
          if (LdapUtilities.isUseCache()) {
              try {
                  LdapUtilities.getCacheEngine().put(aUserDn, result);
                } catch (Exception e) {
                  throw new NamingException(" Error caching information for identity : " + aUserDn + " Error detail: " + e.getMessage());
                }            
          }
        } else {
          throw new NamingException(" No T24 User found with " + aUserDn);
        }
      } finally {
        LdapUtilities.closeNamingEnumeration(sEnum);
      }
    }

    return result;
  }


  /**
   * Finds the T24 user mapped to the given identity, using the AD schema.
   * 
   * @param dniop
   *            identity name
   * @param identityStore
   *            identity store name, may be null
   * @param identityType
   *            identity type, may be null
   * @param dirCtx
   *            directory context
   * 
   * @return the attributes of the T24 user, or null on cache errors
   * 
   * @throws NamingException
   *             when no mapping is found or on directory errors
   */
  public Attributes searchFendenorT24Mapping(String dniop, String identityStore, String identityType, DirContext dirCtx)
      throws NamingException {
    Attributes result = null;
    String temaenosT24pDN = null;

    if (LdapUtilities.isUseCache()) {
      try {
        temaenosT24pDN = (String) LdapUtilities.getCacheEngine().getObject(dniop);
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(e.getMessage());
      }
    }

    try {
      // modify for AD use
      setADSchema();

      if (temaenosT24pDN == null) {
        temaenosT24pDN = this.checkFendenorT24Mapping(dniop, identityStore, identityType, dirCtx);

        if (LdapUtilities.isUseCache()) {
          LdapUtilities.getCacheEngine().put(dniop, temaenosT24pDN);
        }
      }


      if (temaenosT24pDN == null) {
        String err = "Error in directory server :  RootDN : " + dirCtx.getNameInNamespace()
            + " dniop : " + dniop + " not found.";
        TCSecurityTrace.LOGIN.warn(err);
        throw new NamingException(err);
      }
      int index = temaenosT24pDN.indexOf(ldapObjT24Dniop);
      String relativeDN = temaenosT24pDN.substring(ldapObjT24Dniop.length() + 3);
      result = this.searchFendenorT24User(temaenosT24pDN, dirCtx);

    } catch (NamingException e) {
      TCSecurityTrace.LOGIN.warn("Error in directory server : " + e.getMessage() + " \n RootDN : "
          + dirCtx.toString() + " dniop : " + dniop);
      throw e;
    } catch (Exception e) {
      TCSecurityTrace.LOGIN.warn("Error on cache : " + e.getMessage() + " \n RootDN : "
          + dirCtx.toString() + " dniop : " + dniop);
    }
    return result;
  }

  /**
   * Searches the user by the DN of its certificate and validates the certificate
   * against the one stored in the directory.
   * 
   * @param x509
   *            certificate of the user
   * @param certOption
   *            certificate validation option
   * @param subDataStore
   *            sub data store used for the validation
   * @param dirCtx
   *            directory context
   * 
   * @return the attributes of the user
   * 
   * @throws TCSecurityException
   *             when the user is not found or the certificate is not valid
   */
  public Attributes searchX509IOPUser(X509Certificate x509, String certOption, 
      String subDataStore, DirContext dirCtx) throws TCSecurityException {
    Attributes attr = null;
    NamingEnumeration result = null;

    TCSecurityTrace.LOGIN.debug(" Search DN in X509");
    String dn = X509Utilities.getDN(x509);

    if (LdapUtilities.isUseCache()) {
      try {
        attr = (Attributes) LdapUtilities.getCacheEngine().getObject(dn);
      } catch (Exception e) {
        TCSecurityTrace.LOGIN.debug(e.getMessage());
      }
    }
    if (attr == null) {
      try {
        // Search user.
        TCSecurityTrace.LOGIN.debug(" Search iorgp in LDAP for dn : " + dn);

        SearchControls ctls = null;
        CompoundName userDn = LdapUtilities.normalizeDn(dn);
        CompoundName rootDn = LdapUtilities.normalizeDn(dirCtx.getNameInNamespace());
        String rdn;

        if (userDn.startsWith(rootDn)) {
          rdn = userDn.getSuffix(rootDn.size()).toString();
        } else {
          StringBuffer mess = new StringBuffer(
              "\t\t[Search Inet Org Person by Certificate]: User DN : ");
          mess.append(dn);
          mess.append(" \n\t\tand Root DN : ");
          mess.append(dirCtx.getNameInNamespace());
          mess.append("\n\t\tincoherent. Check your LoginModule configuration");
          TCSecurityTrace.LOGIN.warn(mess);
          throw new TCSecurityException(mess.toString());
        }

        TCSecurityTrace.LOGIN.debug(" Search iorgp in LDAP with rdn : " + rdn);

        ctls = new SearchControls();

        String[] attrIDs = new String[] {ldapAttrDN, ldapAttrCN, ldapAttrUserPKCS12};
        ctls.setReturningAttributes(attrIDs);
        // The entry is searched by its own (leftmost) RDN, its value escaped, under the rest of rdn.
        String leaf = userDn.get(userDn.size() - 1);
        int typeEnd = leaf.indexOf('=');
        String filter = "(" + leaf.substring(0, typeEnd + 1) + escapeFilterValue(leaf.substring(typeEnd + 1)) + ")";

        result = dirCtx.search(userDn.getPrefix(userDn.size() - 1).getSuffix(rootDn.size()).toString(), filter, ctls);

        if (result.hasMore()) {
          // Retrieve properties returned for a given Login user.
          SearchResult sr = (SearchResult) result.next();
          attr = sr.getAttributes();

          if (TCSecurityTrace.LOGIN.isDebugEnabled()) {
            TCSecurityTrace.LOGIN.debug(" Compare X509 certificate ( X509 passed, X509 found in LDAP )");
          }
          Attribute cred = attr.get(ldapAttrUserPKCS12);
          if (cred == null) {
            throw new TCSecurityException(
              "Login failure due to incorrect certificate. It's not return by the database");
          }
          X509Certificate refCert = null;

          try {
            refCert = X509Utilities.genCert((byte[]) cred.get());
          } catch (CertificateException ce) {

            TCSecurityTrace.LOGIN.debug(
              "\t\t[TClientLDAPLoginModule] Error reading Certificate in Directory server");
            throw new TCSecurityException("Login incorrect");
          }

          if (X509Utilities.validateX509(x509, refCert, certOption, subDataStore, dirCtx) == false) {
            TCSecurityTrace.LOGIN.debug(
              "\t\t[TClientLDAPLoginModule] attemptAuthentication() failed");
            throw new TCSecurityException("Login incorrect");
          }

          TCSecurityTrace.LOGIN.debug(
            "\t\t[Search Inet Org Person by Certificate] login succeeded");
          //Cache result.
          if (LdapUtilities.isUseCache()) {
            LdapUtilities.getCacheEngine().put(dn, attr);
          }
        } else {
          TCSecurityTrace.LOGIN.debug(
            "\t\t[TClientLDAPLoginModule] attemptAuthentication() failed");
          throw new TCSecurityException("Login incorrect");
        }

      } catch (NamingException e) {
        TCSecurityTrace.LOGIN.debug("\t\t[TClientLDAPLoginModule] User not found.");
        throw new TCSecurityException(
          "Login incorrect : User Not Found. Cause : " + e.getMessage());
      } catch (Exception e) {

        TCSecurityTrace.LOGIN.debug(
          "\t\t[TClientLDAPLoginModule] User not found. Cause : " + e.getMessage());
        throw new TCSecurityException("Login error : ", e);
      } finally {
        LdapUtilities.closeNamingEnumeration(result);
      }
    }

    return attr;
  }

  public static SecurityToken createSecToken(String dn) throws TCSecurityException {
    SecurityToken retour = null;

    if (dn == null) {
      throw new TCSecurityException(
        "Security token creation error attribut dn. It's not return by the database");
    }
    retour = new SecurityToken(dn.getBytes());

    return retour;
  }

  public String getLdapAttrT24PWD() {
    return this.ldapAttrT24PWD;
  }

  public void setLdapAttrT24PWD(String ldapAttrT24PWD) {
    this.ldapAttrT24PWD = ldapAttrT24PWD;
  }

  public String getLdapAttrT24SON() {
    return this.ldapAttrT24SON;
  }

  public void setLdapAttrT24SON(String ldapAttrT24SON) {
    this.ldapAttrT24SON = ldapAttrT24SON;
  }

  public void setLdapAdam(boolean ldapADAM) {
    this.ldapADAM = ldapADAM;
  }

  public boolean getLdapAdam() {
    return this.ldapADAM;
  }
}
