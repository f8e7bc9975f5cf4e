/*
 * Turns a realm's option map into LDAP connection settings and opens JNDI directory connections
 * with them. It also offers helpers to close JNDI resources, parse DNs for comparison and check a
 * password against a stored clear, crypt or SHA value. The usual path is getSASLContextFromOptions
 * to a SASLContext, then getDirContext, which has setSaslEnv build the environment before
 * InitialDirContext connects. On the first call for a given SASLContext, setSaslEnv binds
 * anonymously to read the server's supportedSASLMechanisms and then marks the context as checked,
 * so later calls skip that probe. Static state is shared by every caller in the JVM: a lazily
 * built CacheEngine, a use-cache flag written through SASLContext.setUseCache, and one
 * LoginModuleUtilities instance.
 */
package com.fendenor.tocf.security.common;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.cache.CacheEngine;
import com.fendenor.tocf.security.Authent.module.LoginModuleUtilities;
import com.fendenor.tocf.security.Encryption;
import com.fendenor.tocf.security.EncryptionTrace;
import com.fendenor.tocf.security.Hash;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.AuthenticationNotSupportedException;
import javax.naming.CompoundName;
import javax.naming.Context;
import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * This class provide utilities function to LDAP stuff. 
 */
public class LdapUtilities
{

     /**
      * Built on first use by getCacheEngine; stays null if construction failed, so the next call
      * tries again.
      */
     private static CacheEngine cache = null;
     /**
      * One flag for the whole JVM, holding whatever SASLContext.setUseCache or setUseCache last
      * wrote; false until then.
      */
     private static boolean isUseCache = false;
     /**
      * Filled by getInstance on its first call and returned as is afterwards.
      */
     private static LoginModuleUtilities loginModuleUtil = null;

     /**
     * For caching credentials. The engine is created lazily on first use.
     * @return the shared CacheEngine, or null if it could not be created
     */
     public static synchronized CacheEngine getCacheEngine()
     {
          // The method holds the class lock, so only one thread can find the field null and build
          // the engine.
          if (cache == null)
          {
               try
               {
                    cache = new CacheEngine();   
               }
               catch (Exception e)
               {
                    // The failure is logged and swallowed, so callers get null and must check for
                    // it.
                    TCSecurityTrace.LOGIN.error("CacheEngine creation error.",e);
               }
                
          }
          return cache;
     }
     
     /**
     * true if the use of the cache has been confgigured at the realm level.
     * @return
     */
     public static boolean isUseCache()
     {
          return isUseCache;
     }
     
     /**
     * Boolean set if the user credential cache is being used or not.
     * @param cache true to use the credential cache
     */     
     public static void setUseCache(boolean cache)
     {
          isUseCache = cache;
     }
     
    /**
     * Close The DirContext only if it wasn't null
     * @param context DirContext to close
     */
    public static void closeDirContext(DirContext context)
    {
        // A null check lets callers pass a context that was never opened, for example from a
        // finally block.
        if (context != null)
        {
            try
            {
                context.close();
            }
            catch (NamingException e)
            {
                // Close failures are only logged, so cleanup never throws to the caller.
                TCSecurityTrace.LOGIN.warn("Error when try to close the LDAP connection :" + e.getMessage() );
            }
        }
    }
    
    /**
     * Close The NamingEnumeration only if it wasn't null
     * @param enumeration to close
     */
    public static void closeNamingEnumeration(NamingEnumeration enumeration)
    {
        if (enumeration != null)
        {
            try
            {
                enumeration.close();
                enumeration = null;
            }
            catch (NamingException e)
            {
                // As with contexts, a failed close is logged and not rethrown.
                TCSecurityTrace.LOGIN.warn("Error when try to close a NamingEnumeration :" + e.getMessage() );
            }
        }
    }
    /**
     *  Get the SASLContext
     */
    public static SASLContext getSASLContextFromOptions(Map options)
    { 
        // Each setting is read by key and cast to String; an absent key leaves that field null,
        // and a non-String value would throw ClassCastException.
        SASLContext authenticationOptions = new SASLContext();
        authenticationOptions.setOptUseSSL((String)options.get("ldap.security.use.ssl"));
        authenticationOptions.setOptUserProviderURL((String)options.get("user.provider.url"));
        authenticationOptions.setOptUserProviderLogin((String)options.get("user.provider.login"));
        authenticationOptions.setOptUserProviderPwd((String)options.get("user.provider.password"));
        authenticationOptions.setOptUserProviderCrypt((String)options.get("user.provider.crypt"));
        authenticationOptions.setOptNameProvider((String)options.get("name"));
        authenticationOptions.setAuthenticationMechanism((String)options.get("ldap.security.credential.type"));
        authenticationOptions.setOptSaslType((String)options.get("ldap.security.sasl.type"));
        authenticationOptions.setTimeout((String)options.get("ldap.connection.timeout"));
        authenticationOptions.setLdapUrl((String)options.get("ldap.server.url"));
        authenticationOptions.setOptRealm((String)options.get("java.naming.security.sasl.realm"));
        authenticationOptions.setOptQOP((String)options.get("javax.security.sasl.qop"));
        authenticationOptions.setOptStrength((String)options.get("javax.security.sasl.strength"));
        authenticationOptions.setOptMutualAuth((String)options.get("javax.security.sasl.server.authentication"));
        authenticationOptions.setOptMaxBufSize((String)options.get("javax.security.sasl.maxbuffer"));
        // Only the text "true", in any letter case, turns this on; null or any other value gives
        // false.
        authenticationOptions.setBind("true".equalsIgnoreCase((String)options.get("authenticate.bind")));//default false
        // Besides the per-context flag, SASLContext.setUseCache also writes the static
        // LdapUtilities flag, so the last context built sets it for every caller.
        authenticationOptions.setUseCache("true".equalsIgnoreCase((String)options.get("ldap.use.cache")));//default false
        return authenticationOptions;   
         
    }

    /**
     * Context settings: anonymous bind by default then if needed authenticated bind
     * @param options
     * @return hahtable of the properties for connection
     * @throws TCSecurityException
     */
    private static Hashtable setSaslEnv(SASLContext options) throws TCSecurityException
    {
        // Starts empty and gathers every JNDI entry; the anonymous probe below connects with the
        // entries put so far, before any principal or credentials are added.
        Hashtable securityData = new Hashtable(11);
        // Internal marker that stands in for any SASL credential type during the checks below; it
        // is only compared and never placed in the environment.
        String saslMechanism = "sasl_mech";
        DirContext ldapContext = null;
        String factory = null;
        String userProviderLogin ;
        String userProviderPassword ;
        String ldapKey = "ldap.security.credential.type";
        String ldapType = options.getAuthenticationMechanism();
        boolean simple = false;
        // Two URLs are used: ldapServerURL for the anonymous probe and url1 for the final
        // connection; url1 must be non-null or startsWith throws, which getDirContext then wraps.
        String url1 = options.getOptUserProviderURL();
        String ldapServerURL = options.getLdapUrl();
        String saslMech = options.getOptSaslType();

        // Set the initial context factory
        securityData.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // An ldaps URL sets the ssl protocol and EXTERNAL authentication, then fills in any JSSE
        // system property that is still unset.
        if (url1.startsWith("ldaps"))
        {
            // for SSL connection ==> ssl for channel security, SSL-client authentication
            securityData.put(Context.SECURITY_PROTOCOL, "ssl");
            securityData.put(Context.SECURITY_AUTHENTICATION, "EXTERNAL");
            // System properties are JVM-wide, so a default written here applies to every later SSL
            // connection in the process, not only LDAP ones.
            String ksTrust = System.getProperty("javax.net.ssl.trustStore");

            if (ksTrust==null)
            {
                // Default trust store path built under Environment.TC_HOME, used only when no
                // trust store was set before.
                String defaultKs = new StringBuffer().append(Environment.TC_HOME).append(File.separator)
                                                     .append("pki").append(File.separator)
                                                     .append("TestRootCA").append(File.separator)
                                                     .append("ca.ks").toString();

                TCSecurityTrace.LOGIN.warn(new StringBuffer().append( "javax.net.ssl.trustStore not set. Default trustStore will be used : ")
                                                             .append( defaultKs ).toString());

                System.setProperty("javax.net.ssl.trustStore", defaultKs);

            }
            // Same pattern as the trust store: an existing keyStore property is kept, otherwise a
            // default path under TC_HOME is set.
            String ksKey = System.getProperty("javax.net.ssl.keyStore");
            if (ksKey==null)
            {
                String keystore = new StringBuffer().append(Environment.TC_HOME).append(File.separator).append("pki").append(File.separator).append("TestClient").append(File.separator).append("ca.ks").toString();
                TCSecurityTrace.LOGIN.warn(new StringBuffer().append("javax.net.ssl.keyStore not set. Default keystore will be used : ").append(keystore).toString());

                System.setProperty("javax.net.ssl.keyStore", keystore);

            }
            String ksPassAuth = System.getProperty("javax.net.ssl.keyStorePassword");
            if (ksPassAuth==null)
            {
                // Default password for test authentication
                String passKeyStore = "KEYSTORE_PASSWORD";
                TCSecurityTrace.LOGIN.warn("javax.net.ssl.keyStorePassword not set. Default password will be used.");
                System.setProperty("javax.net.ssl.keyStorePassword", passKeyStore);
            }
        }
        // setting timeout
        String ldapTimeout = options.getTimeout() ;
        // The timeout entry is added only when the option is non-empty, and a JVM property of the
        // same name wins over it; option "5000" with property "2000" puts "2000".
        if ((ldapTimeout != null) && (ldapTimeout.length() > 0))
        {
            String timeout = System.getProperty("com.sun.jndi.ldap.connect.timeout");
            if (timeout == null)
            {
                securityData.put("com.sun.jndi.ldap.connect.timeout",ldapTimeout);
            }
            else
            {
                securityData.put("com.sun.jndi.ldap.connect.timeout",timeout);
            }

        }
        // Setting Pool management
        securityData.put("com.sun.jndi.ldap.connect.pool", "true");
        // With use.ssl "true" no probe runs; ssl is set as the protocol and an authentication type
        // is set only when the SASL type is exactly EXTERNAL.
        if ((options.getOptUseSSL() != null) &&
             (options.getOptUseSSL().equalsIgnoreCase("true")))
        {
            // for SSL connection ==> ssl for channel security, SASL for
            // authentication
            securityData.put(Context.SECURITY_PROTOCOL, "ssl");
            if ((saslMech != null) && (saslMech.equals("EXTERNAL")))
            {
                securityData.put(Context.SECURITY_AUTHENTICATION, saslMech);
            }
        }
        else
        {
            // isChecked is false only until a call to this method completes without throwing, so
            // the probe runs on the first successful setup of each SASLContext.
            if (!options.isChecked())
            {
                try
                {

                    // Anonymous authentication for lookup in LDAP to know authentication
                    // Possible => Only for checking in the first login
                    TCSecurityTrace.LOGIN.debug("Will check SASL mechanism supported by LDAP Server with an anonymous bind...");
                    // No principal or credentials are in the table yet, so this is an anonymous
                    // bind, sent to ldapServerURL rather than url1.
                    securityData.put(Context.PROVIDER_URL, ldapServerURL);
                    //Create connection
                    ldapContext = new InitialDirContext(securityData);
                    // The empty name addresses the server's root entry, and only the
                    // supportedSASLMechanisms attribute is requested.
                    Attributes saslAttributes = ldapContext.getAttributes("", new String[] {"supportedSASLMechanisms"});
                    // The connection is needed only for this read, so it is closed at once and
                    // only the returned attributes are kept.
                    ldapContext.close();
                    // Any credential type other than simple or none, null included, is treated as
                    // SASL from here on; "DIGEST-MD5" becomes the marker while "simple" stays as
                    // it is.
                    if ((ldapType == null) ||
                         ((!ldapType.equals("simple")) && (!ldapType.equals("none"))))
                    {
                        ldapType = saslMechanism;
                    }

                    // Check if there are some data for SASL
                    if (saslAttributes.size() == 0)
                    {
                        if (ldapType.equals(saslMechanism))
                        {
                            throw new TCSecurityException(new StringBuffer()
                                .append("No SASL Mechanisms specified on LDAP Server : ")
                                .append(url1).append(" please set ")
                                .append(ldapKey)
                                .append(" = simple or enable LDAP Server for security").toString(),
                                TCSecurityException.ERR_CON_LDAP);
                        }
                        else if (ldapType.equals("simple") ||
                                  ldapType.equals("none"))
                        {
                            // simple authentication <=> none
                            securityData.put(Context.SECURITY_AUTHENTICATION, ldapType);
                            simple = true;
                        }
                    }
                    // Authenticated authentication
                    if (ldapType.equals(saslMechanism) &&
                        (!simple) &&
                        (saslAttributes != null) &&
                        (saslAttributes.size() != 0))
                    {

                        NamingEnumeration values = saslAttributes.getAll();
                        // Only this attribute was requested, so a non-empty attribute set holds it
                        // and attr is not null here.
                        Attribute attr = saslAttributes.remove("supportedSASLMechanisms");
                        // notFound becomes true once a listed mechanism equals saslMech.
                        boolean notFound = false;
                        String supportedSASLMechanisms = new String();
                        NamingEnumeration value = attr.getAll();

                        // The comparison is exact and case-sensitive; with server values
                        // DIGEST-MD5 and GSSAPI, saslMech "GSSAPI" matches on the second value,
                        // while "PLAIN" runs through all of them and builds " DIGEST-MD5 GSSAPI"
                        // for the message.
                        while (value.hasMore())
                        {
                            String tmpValue = (String)value.next();
                            supportedSASLMechanisms = new StringBuffer().append(supportedSASLMechanisms).append(" ").append(tmpValue).toString();
                            if (tmpValue.equals(saslMech))
                            {
                                notFound = true;
                                break;
                            }
                        }
                        values.close();
                        if (!notFound)
                        {
                            String admin = options.getOptUserProviderURL();
                            throw new TCSecurityException(new StringBuffer()
                                .append("No SASL Mechanisms specified on client match the LDAP Server : ")
                                .append(admin).append(" please implement one of the following ")
                                .append(supportedSASLMechanisms)
                                .append(" or disable LDAP Server security").toString(),
                                TCSecurityException.ERR_CON_LDAP);

                        }
                        else
                        {
                            // The configured mechanism name becomes the JNDI authentication type,
                            // then the mechanism-specific SASL properties are added.
                            securityData.put(Context.SECURITY_AUTHENTICATION, saslMech);
                            setUpChosenAuthenticationMechanism(securityData, options);
                        }
                    }
                }
                catch (AuthenticationNotSupportedException e)
                {
                    // Anonymous Bind not supported
                    // ==> simple authentication
                    // ==> in this case the user need to be authenticated to get
                    // The connection to LDAP
                    TCSecurityTrace.LOGIN.warn("SASL dialog not supported by the LDAP Server. Setup by default the connection in SIMPLE connection type");
                    // The server refused the anonymous bind, so no mechanism check is possible;
                    // simple is chosen, and because isChecked is still set at the end, later calls
                    // take the checked branch and never repeat this probe.
                    securityData.put(Context.SECURITY_AUTHENTICATION, "simple");
                    simple = true;
                    if (ldapContext != null)
                    {
                        try
                        {
                            ldapContext.close();
                        }
                        catch (NamingException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
                catch (AuthenticationException e)
                {
                        TCSecurityTrace.LOGIN.warn("SASL dialog not supported by the LDAP Server. Setup by default the connection in SIMPLE connection type");
                        // A rejected anonymous bind is handled the same way as an unsupported one:
                        // fall back to simple.
                        securityData.put(Context.SECURITY_AUTHENTICATION, "simple");
                        simple = true;
                        if (ldapContext != null)
                        {
                            try
                            {
                                ldapContext.close();
                            }
                            catch (NamingException e1)
                            {
                                e1.printStackTrace();
                            }
                        }
                }
                catch (NamingException e)
                {
                    e.printStackTrace();
                    if (ldapContext != null)
                    {
                        try
                        {
                            ldapContext.close();
                        }
                        catch (NamingException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                    // Any other naming failure, such as an unreachable server, ends the setup with
                    // ERR_CON_LDAP, and since isChecked stays false the next call will probe
                    // again.
                    throw new TCSecurityException(e.toString(), TCSecurityException.ERR_CON_LDAP);
                }
            }
            else
            {
                // Later calls trust the earlier probe: when the credential type option is null or
                // equals the marker, saslMech is applied without asking the server again.
                if ((ldapType == null) || ldapType.equals(saslMechanism))
                {
                    securityData.put(Context.SECURITY_AUTHENTICATION, saslMech);
                    setUpChosenAuthenticationMechanism(securityData, options);
                }
            }
        }
        // Hashtable.put replaces the probe URL, so the returned environment always connects to
        // url1.
        securityData.put(Context.PROVIDER_URL, url1);

        // Set admin login if exists on the configuration
        userProviderLogin = options.getOptUserProviderLogin();
        // Login and password are added only when non-empty; without them the connection carries no
        // admin principal or credentials.
        userProviderPassword = options.getOptUserProviderPwd();

        // if encrypted then decrypt to a clear text password
        try
        {
            // decryptCipher returns the value unchanged unless Encryption recognises it as
            // encrypted, so clear or null passwords pass through.
            userProviderPassword = decryptCipher(userProviderPassword);
        }
        catch (Exception e1)
        {
            throw new TCSecurityException(e1.toString(), TCSecurityException.ERR_CON_LDAP);
        }

        if (userProviderLogin != null && userProviderLogin.length() > 0)
        {
            securityData.put(Context.SECURITY_PRINCIPAL, userProviderLogin);
        }

        if (userProviderPassword != null && userProviderPassword.length() > 0)
        {
            securityData.put(Context.SECURITY_CREDENTIALS, userProviderPassword);
        }
        // ==> for next connection you don't have to check authentication
        options.setChecked(true);
        // Mask passwords before logging the environment
        Hashtable loggedData = new Hashtable(securityData);
        // The copy has its own entries, so masking the credentials for the log leaves the returned
        // table untouched.
        if (loggedData.containsKey(Context.SECURITY_CREDENTIALS))
        {
            loggedData.put(Context.SECURITY_CREDENTIALS, "********");
        }
        if (loggedData.containsKey("javax.net.ssl.keyStorePassword"))
        {
            loggedData.put("javax.net.ssl.keyStorePassword", "********");
        }
        TCSecurityTrace.LOGIN.debug(new StringBuffer().append("Connection environement : ").append(loggedData).toString());
        return securityData;

    }

    /**
     * Decrypt the admin user password
     * @param adminPassword password form the configuration
     * @return the clear password or the same adminPassword
     * @throws TCSecurityException
    */
    public static String decryptCipher(String adminPassword)
       throws TCSecurityException  {

        // Starting from the input means null and non-encrypted values come back exactly as given.
        String returnAdminPassword = adminPassword;
        String key ;
        try
        {
            Encryption encrypt = new Encryption();
            // getBytes uses the platform default charset, both for this check and for the
            // decryption below.
            if (adminPassword != null && encrypt.isEncrypted(adminPassword.getBytes()))
            {
                key= "key"; //By default
                // The key must be loaded on this Encryption instance before decrypt is called on
                // it.
                encrypt.loadKey(key);
                byte[] decryptPassword =  encrypt.decrypt(adminPassword.getBytes());
                // The decrypted bytes are turned back into text with the platform default charset.
                returnAdminPassword= new String(decryptPassword);
            }
        }
        catch (Exception e)
        {
            // Any failure, including one in loadKey, is wrapped without an error code, unlike the
            // connection errors elsewhere in this class.
            throw new TCSecurityException(new StringBuffer()
                .append(" Error decrypting cipher : ").append(e.getMessage())
                .toString());
        }
        return returnAdminPassword;
    }


    /**
     * DirContext creation for the LDAP connection
     * @param authenticationOptions contains the options
     * for making the connection to LDAP
     * @return DirContext connection
     * @throws TCSecurityException
     */
    public static DirContext getDirContext(SASLContext authenticationOptions)
           throws TCSecurityException
    {
        // Handlers go from the most specific naming exception to Throwable; a TCSecurityException
        // raised inside setSaslEnv is also caught by the generic handlers and rewrapped with the
        // connection-error prefix.
        DirContext ldapContext = null;
        try
        {
            Hashtable securityData = setSaslEnv(authenticationOptions);
            // The environment asks for connection pooling, so JNDI may hand back a pooled
            // connection with the same settings instead of opening a new one.
            ldapContext = new InitialDirContext(securityData);
            return ldapContext;
        }
        catch (AuthenticationNotSupportedException e)
        {
            // The server cannot use the chosen mechanism; the message names the configured
            // credential type and the admin login.
            throw new TCSecurityException(
                new StringBuffer().append("The authentication mechanism ").append(authenticationOptions.getAuthenticationMechanism())
                .append(" not supported by LDAP Server : ")
                .append(authenticationOptions.getLdapUrl())
                .append(" with user ").append(authenticationOptions.getOptUserProviderLogin()).toString(),
                TCSecurityException.ERR_CON_LDAP);

        }
        catch (AuthenticationException e)
        {
            // Raised when the server rejects the admin login or password given in the environment.
            throw new TCSecurityException(new StringBuffer()
                 .append("Authentification failed on LDAP Server : ")
                 .append(authenticationOptions.getLdapUrl())
                 .append(" with admin user ")
                 .append(authenticationOptions.getOptUserProviderLogin())
                 .toString(),TCSecurityException.ERR_CON_LDAP);

        }
        catch (NamingException e)
        {
            throw new TCSecurityException(new StringBuffer()
                    .append(" Error in connecting LDAP Server : ")
                    .append(e.getMessage()).toString(),TCSecurityException.ERR_CON_LDAP);
        }
        catch (Exception e)
        {
            throw new TCSecurityException(new StringBuffer()
                    .append(" Error in connecting LDAP Server : ").append(e.getMessage())
                    .toString(),TCSecurityException.ERR_CON_LDAP);
        }
        catch (Throwable e)
        {
            // Catching Throwable also turns Errors into TCSecurityException, so callers only ever
            // see that one exception type.
            throw new TCSecurityException(new StringBuffer()
                    .append(" Error in connecting LDAP Server : ").append(e.getMessage())
                    .toString(),TCSecurityException.ERR_CON_LDAP);
        }


    }

    /**
     * Print All the attributes of the user entry
    ***/
    public void printAttrs(Attributes attrs)
    {
        // Unlike the other helpers this is an instance method, and it writes to standard output
        // rather than to the trace loggers.
        if (attrs == null)
        {
            System.out.println("No attributes");
        }
        else
        {
            // Declared outside the try so the finally block can close it whether or not listing
            // fails.
            NamingEnumeration ne = null;
            try
            {
                /* Print each attribute */
                for (ne = attrs.getAll(); ne.hasMore();)
                {
                    Attribute attr = (Attribute)ne.next();
                    System.out.println(new StringBuffer().append("attribute: ").append(attr.getID()).toString());
                    /* print each value */
                    NamingEnumeration values = null;
                    // The loop has an empty body: the update clause prints each value and advances
                    // the enumeration.
                    for (values = attr.getAll(); values.hasMore();System.out.println(new StringBuffer().append("value: ").append(values.next()).toString()));
                    closeNamingEnumeration(values);
                }
                ne.close();
            }
            catch (NamingException e)
            {
                // The exception detail is not logged, and any attributes after the failing one are
                // not printed.
                CommonTrace.COMMON.warn("Error during printAttrs ...");
            }
            finally
            {
                closeNamingEnumeration(ne);
            }
        }
     }

    /**
     * When qop or strength is empty, defaults are written; maxbuffer and server.authentication are
     * copied only when non-null, so an empty string still passes through.
     */
    private static void setUpAuthEnvProperties(Hashtable securityData,
        SASLContext authenticationOptions)
    {
        String qop = authenticationOptions.getOptQOP();
        if (qop == null || qop.length() == 0)
        {
            // The SASL qop list is in order of preference, so confidentiality is tried first, then
            // integrity, then plain authentication.
            securityData.put("javax.security.sasl.qop", "auth-conf,auth-int,auth");
        }
        else
        {
            // Set from the options
            securityData.put("javax.security.sasl.qop", qop);
        }
        String strength = authenticationOptions.getOptStrength();
        if ((strength == null) || (strength.length() == 0))
        {
            securityData.put("javax.security.sasl.strength", "medium");
        }
        else
        {
            // Set from the options
            securityData.put("javax.security.sasl.strength", strength);
        }
        String maxBufSize = authenticationOptions.getOptMaxBufSize();
        if (maxBufSize != null)
        {
            // Set from the options
            securityData.put("javax.security.sasl.maxbuffer", maxBufSize);
        }
        String mutualAuth = authenticationOptions.getOptMutualAuth();
        if (mutualAuth != null)
        {
            // Set from the options
            securityData.put("javax.security.sasl.server.authentication", mutualAuth);
        }
    }

    /**
     * Requires a non-null SASL type; only DIGEST-MD5, CRAM-MD5 and GSSAPI get extra properties, so
     * EXTERNAL or any other name adds nothing here.
     */
    private static void setUpChosenAuthenticationMechanism(Hashtable
    securityData,
    SASLContext authenticationOptions)
    {
        if (authenticationOptions.getOptSaslType().equals("DIGEST-MD5"))
        {
            // Only DIGEST-MD5 uses a realm, and a Hashtable cannot hold a null value, so this
            // setup needs the realm option to be present.
            securityData.put("java.naming.security.sasl.realm",
            authenticationOptions.getOptRealm());
            setUpAuthEnvProperties(securityData, authenticationOptions);
        }
        else if (authenticationOptions.getOptSaslType().equals("CRAM-MD5"))
        {
            setUpAuthEnvProperties(securityData, authenticationOptions);
        }
        else if (authenticationOptions.getOptSaslType().equals("GSSAPI"))
        {
            setUpAuthEnvProperties(securityData, authenticationOptions);
        }
    }

    /**
     * Normalize a DN, i.e. parse it into a case insensitive CompoundName so that
     * two DN containing the same data compare the same.
     */
    public static CompoundName normalizeDn(String userDn)
    {
    	// Returns null when the DN cannot be parsed, after logging the cause.
    	CompoundName compoundName = null;

        // With these rules "CN=Admin, OU=People" and "cn=admin,ou=people" give equal names, and
        // right_to_left puts "ou=people" at index 0.
        Properties props = new Properties();
        // Define the direction (from right to left)
        props.put("jndi.syntax.direction", "right_to_left");
        // The separator between components
        props.put("jndi.syntax.separator", ",");

        // The string is case insensitive
        props.put("jndi.syntax.ignorecase", "true");
        // We may have spaces at the beginning of a token or value
        props.put("jndi.syntax.trimblanks", "true");

        // This is the separator in a RDN
        props.put("jndi.syntax.separator.ava", ",");

        // This is the separator in a key/value pair. "=" is the default.
        props.put("jndi.syntax.separator.typeval", "=");

        try
        {
            compoundName = new CompoundName(userDn, props);
        }
        catch (InvalidNameException e)
        {
            TCSecurityTrace.LOGIN.warn(new StringBuffer()
                    .append("Error normalizing ").append(userDn)
                    .append(" dn. Cause :").append(e.getMessage()).toString());

        }

        return compoundName;
    }
    
    /**
         * Verify password using encoding type. The password from the module is
         * checked against the stored value according to the encoding.
         * @param passwordFromModule password from the module
         * @param storedValue  password from resolver
         * @param encoding  encoding type ({crypt}, {SHA} or null for clear text)
         * @return true if the password match or false otherwise.
         */
    public static boolean verifyPassword(String passwordFromModule,
                                              String storedValue,
                                              String encoding)
    {
        Hash hashing = null;
        byte[] digest = null;
        boolean valid = false;

        // A null password is rejected before any hashing is tried.
        if ( passwordFromModule == null )
          return false;

        byte[] plain = passwordFromModule.getBytes();
        try
        {
            // Encodings are matched exactly and case-sensitively: "{crypt}" and "{SHA}" use
            // hashing, null compares clear text, and any other value, such as "{SSHA}", leaves
            // valid false.
            if ((encoding != null) && (encoding.equals("{crypt}")))
            {
                hashing = new Hash("<crypt>");
                // A null stored value throws here; the catch below turns that into a logged false
                // result.
                valid = hashing.isValidHash(storedValue.getBytes(), plain);
            }
            else if ((encoding != null) && (encoding.equals("{SHA}")))
            {
                hashing = new Hash("SHA");
                valid = hashing.isValidHash(storedValue.getBytes(), plain);
            }
            else if (encoding == null)
            {
                // Clear-text comparison; a null stored value simply gives false.
                valid = passwordFromModule.equals(storedValue);
            }
        }
        catch (Exception e)
        {
            // Hashing errors are logged and reported as a mismatch, never thrown to the caller.
            EncryptionTrace.ENCODING.error(" Error in hashing password : ",e);
        }
        return valid;

    }
    
    /**
     * Method getInstance.
     * We return singleton
     * @return LoginModuleUtilities
     */
    public static LoginModuleUtilities getInstance()
    {
    	// The instance is built on the first call and the same one is returned on every call after
    	// that.
    	if ( loginModuleUtil != null )
    		return loginModuleUtil; 
        loginModuleUtil = new LoginModuleUtilities();
        return loginModuleUtil;
    }
    
}
