package com.fendenor.tocf.security;

/**
 * This class defines the constant uses in the project
 *
 */
public final class TCSecurityConstant
{


   //dates format
   public final static String T24_DATE_FMT = "yyyyMMdd";
   
   //Configuration type
   public final static int DIR_TYPE_LDAP = 0;
   /**
    * Distinct directory type codes; DIR_TYPE_ALL is a third value of its own, not a bit
    * combination of the other two.
    */
   public final static int DIR_TYPE_AD = 1;
   public final static int DIR_TYPE_ALL = 2;
   
   //***********************************************
   //Active Directory configuration.

   // T24 defined attribute
   public final static String AD_ATTR_T24_UID = "temenosT24UserId";
   /**
    * Attribute names must match the directory schema spelling exactly. The AD names differ from
    * the LDAP ones further down, so each directory type keeps its own set.
    */
   public final static String AD_ATTR_T24_SON = "temenosT24UserSignOnName";
   public final static String AD_ATTR_T24_PWD = "temenosT24UserPassword";
   public final static String AD_ATTR_T24_SYSDN = "temenosT24UserCorpDN";
   // T24 defined object class
   public final static String AD_OBJ_T24_USER = "temenosT24User";   

   public final static String AD_ATTR_T24_PROFILENAME = "temenosT24UserProfile";
   public final static String AD_ATTR_T24_EXPIRATIONDATE = "temenosT24UserPasswordExpiration";
   public final static String AD_ATTR_T24_COMPANYCODE = "temenosT24UserCompany";
   public final static String AD_ATTR_T24_DEPARTMENTCODE = "temenosT24UserDepartment";
   public static String  AD_T24_DNIOP = "dniop"; 

   //Attribute format date for active directory
   public final static String AD_ATTR_DATE_FMT = "yyyyMMddHHmmss.S";
   //False by default
   public static final boolean LDAP_ADAM = false;

   
   //***********************************************
   //LDAP configuration
   public static String LDAP_T24_DNIOP = "dniop";

   //***********************************************
   // LDAP parameters

   
   // attributes defined in every object in LDAP
   public final static String LDAP_OBJ_OBJCLASS = "objectClass";     // all objects have this attribute
   //Group Definition
   public final static String LDAP_OBJ_TOP = "top";
   public final static String LDAP_OBJ_PERSON = "person";
   public final static String LDAP_OBJ_ORGPERSON = "organizationalPerson";
   public final static String LDAP_OBJ_INETORGPERSON = "inetOrgPerson";
   public final static String LDAP_OBJ_CERTIFICATIONAUTHORITY = "pkiCA";
   public final static String LDAP_OBJ_T24PKI = "t24PKI";
   public final static String LDAP_OBJ_GOUN = "groupOfUniqueNames";
   public final static String LDAP_OBJ_T24_USER = "t24User";

   // LDAP parameters to automatically create a GOUN associated to already existing group (- not T24 group)
   public final static String LDAP_GOUN_CREATION = "ldapGounCreation";
   
   // Crypt common value
   public final static String CRYPT = "{crypt}";
   /**
    * Scheme tags stored in front of a hashed userPassword value. The braces are part of the tag
    * and must be kept.
    */
   public final static String SHA = "{SHA}";
   
   
   // T24 defined attribute
   //Needed attributes
   public final static String LDAP_ATTR_T24_UID = "t24userid";
   public final static String LDAP_ATTR_T24_SON = "t24signonname";
   public final static String LDAP_ATTR_T24_PWD = "t24passwd";
   public final static String LDAP_ATTR_T24_SYSDN = "t24sysDn";
   //Not needed
   public final static String LDAP_ATTR_COMMONNAME = "cn";
   public final static String LDAP_ATTR_SURNAME = "sn";
   public final static String LDAP_ATTR_UNIQUEMEMBER = "uniqueMember";
   public final static String LDAP_ATTR_ORGANISATION = "o";

   // LDAP user attributes
   public final static String LDAP_ATTR_USER_DN = "dn";
   /**
    * The ";binary" option asks the server for the encoded binary form of the value. Dropping it
    * changes what a read returns and what a write expects.
    */
   public final static String LDAP_ATTR_USER_PKCS12 = "usercertificate;binary";
   public final static String LDAP_ATTR_USER_PWD = "userPassword";
   public final static String LDAP_ATTR_USER_UID = "uid";
   /**
    * Has the same value, "gidNumber", as LDAP_ATTR_GROUP_ID, so user and group entries are read
    * through one attribute.
    */
   public final static String LDAP_ATTR_USER_GID = "gidNumber";
   // LDAP Group attributes
   public final static String LDAP_ATTR_GROUP_ID = "gidNumber";

   public final static String LDAP_ATTR_GIVEN_NAME = "givenname";
   public final static String LDAP_ATTR_CA_CERT = "cACertificate;binary";
   public final static String LDAP_ATTR_CA_CERTISSUED = "authorityRevocationList;binary";
   public final static String LDAP_ATTR_CA_CRL = "certificateRevocationList;binary";


   /**
    * Object class of the mapping entries, whose identityName, identityType and tag attributes
    * follow.
    */
   public final static String LDAP_CLASS_TEMENOST24MAPPING = "temenosT24Mapping";
   // The identity name may be DN, uid or fendenorT24IdentityName
   public final static String LDAP_ATTR_IDENTITYNAME = "identityName";
   // identityType may be USER_DN = 1 or USER_UID = 2 or USER_NAME =3
   public final static String LDAP_ATTR_IDENTITYTYPE = "identityType";
   // identityStore is a tag to identify when we search a mapping account for the same server linked to TC
   public final static String LDAP_ATTR_IDENTITYSTORE = "tagIdentityManagerName";  


   
   //***********************************************
   //LDAP properties name
   //Use the cache 
   public final static String LDAP_USED_CACHE = "ldap.use.cache";
   //Timeout in second
   public final static String LDAP_CONNECTION_TIMEOUT = "ldap.connection.timeout";
   //Url to access LDAP server
   public final static String LDAP_SERVER_URL = "ldap.server.url";   // parameter name used to connect
   //Tree used to search user
   public final static String LDAP_USER_PROVIDER = "user.provider.url";
   //Login and password to access LDAP server
   public final static String LDAP_USER_LOGIN = "user.provider.login";
   /**
    * These are key names looked up in the property file, not the values themselves. For example,
    * the password is the value stored under "user.provider.password".
    */
   public final static String LDAP_USER_PWD = "user.provider.password";
   //Crypt password stored in property file
   public final static String LDAP_USER_PWD_CRYPT = "user.provider.crypt";
   //Tree used to store group
   public final static String LDAP_GROUP_PROVIDER = "group.provider.url";
   //Authentication method
   public final static String LDAP_AUTHENTICATE_BIND = "authenticate.bind";   // parameter name used to connect
   //name provider
   public final static String NAME_PROVIDER = "name";
   /**
    * Keys for the connection security settings. LDAP_SEC_CREDENTIAL_TYPE takes one of the values
    * listed below.
    */
   public final static String LDAP_SEC_CREDENTIAL_TYPE = "ldap.security.credential.type"; // parameter name used to connect
   public final static String LDAP_SEC_USE_SSL = "ldap.security.use.ssl";   // parameter name used to connect
   public final static String LDAP_SEC_SASL_TYPE = "ldap.security.sasl.type";   // parameter name used to connect

   //***********************************************
   //Values of property name
   //Security credential type values
   public final static String LDAP_SEC_CREDENTIAL_TYPE_SIMPLE = "simple";
   public final static String LDAP_SEC_CREDENTIAL_TYPE_NONE = "none";
   public final static String LDAP_SEC_CREDENTIAL_TYPE_SASL = "sasl_mech";

   //***********************************************
   //Values of property sasl type
   public final static String LDAP_SEC_CREDENTIAL_DIGEST_MD5 = "DIGEST-MD5";
   /**
    * Registered SASL mechanism names, spelled in upper case exactly as the mechanism expects.
    */
   public final static String LDAP_SEC_CREDENTIAL_CRAM_MD5 = "CRAM-MD5";
   public final static String LDAP_SEC_CREDENTIAL_GSSAPI = "GSSAPI";
   public final static String LDAP_SEC_CREDENTIAL_EXTERNAL = "EXTERNAL";

   //***********************************************
   //Parameter used for DIGEST-MD5 sasl connection
   public final static String LDAP_SEC_JAVAOPT_REALM = "java.naming.security.sasl.realm";
   /**
    * Exact environment keys defined by JNDI and javax.security.sasl. A misspelled key is not
    * recognised as a SASL option.
    */
   public final static String LDAP_SEC_JAVAOPT_QOP = "javax.security.sasl.qop";
   public final static String LDAP_SEC_JAVAOPT_STRENGTH = "javax.security.sasl.strength";
   public final static String LDAP_SEC_JAVAOPT_MUTUAL_AUTH = "javax.security.sasl.server.authentication";
   public final static String LDAP_SEC_JAVAOPT_CLIENT_MAX_BUF_SIZE = "javax.security.sasl.maxbuffer";


   //**********************************************
   //Login modules
   public final static String T24_LM_GOUN = "com.fendenor.tocf.security.Authent.module.GounLoginModule";
   /**
    * Fully qualified class names kept as strings. If a login module class is moved or renamed, its
    * string here must be changed too.
    */
   public final static String T24_LM_PWDLDAP = "com.fendenor.tocf.security.Authent.module.TClientLDAPLoginModule";
   public final static String T24_LM_T24 = "com.fendenor.tocf.security.Authent.module.TCT24LoginModule";
   public final static String T24_LM_T24DN = "com.fendenor.tocf.security.Authent.module.T24DNLoginModule";
   public final static String T24_LM_TEMENOST24MAPPING = "com.fendenor.tocf.security.Authent.module.FendenorT24MappingLoginModule";

   //list of all login module. This list contain name of login module
  public final static java.util.Vector T24LOGINMODULE;
  /**
   * Runs once when the class loads. Insertion order becomes the iteration order of T24LOGINMODULE:
   * GOUN, PWDLDAP, T24, T24DN, then TEMENOST24MAPPING.
   */
  static
  {
    T24LOGINMODULE = new java.util.Vector();
    T24LOGINMODULE.add(T24_LM_GOUN);
    T24LOGINMODULE.add(T24_LM_PWDLDAP);
    T24LOGINMODULE.add(T24_LM_T24);
    T24LOGINMODULE.add(T24_LM_T24DN);
    T24LOGINMODULE.add(T24_LM_TEMENOST24MAPPING);  
  }   
   
   
    //Used to converted array into string
   public static final char INFOBASICSEPSM   ='\u00FC';
   /**
    * The three separator characters must stay distinct from one another. Otherwise one level of a
    * converted array could not be told apart from another.
    */
   public static final char INFOBASICSEPVM   ='\u00FD';
   public static final char INFOBASICSEPFM   ='\u00FE';
   

}
