/*
 * Declares get/set pairs for the settings of one LDAP server definition, all held as strings:
 * name, host name, port, protocol, root DN, user DN, password, filter, keystore and truststore.
 * ObjectFactory maps it to LdapInfoTypeImpl.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface LdapInfoType {
    public java.lang.String getPassword();

    public void setPassword(java.lang.String param);

    public java.lang.String getFilter();

    public void setFilter(java.lang.String param);

    public java.lang.String getProtocol();

    public void setProtocol(java.lang.String param);

    /**
     * The keystore and truststore here are plain strings, not the Keystore and Truststore
     * interfaces of this package.
     */
    public java.lang.String getKeystore();

    public void setKeystore(java.lang.String param);

    public java.lang.String getRootDN();

    public void setRootDN(java.lang.String param);

    public java.lang.String getTruststore();

    public void setTruststore(java.lang.String param);

    public java.lang.String getHostname();

    public void setHostname(java.lang.String param);

    /**
     * The port is a String, so any numeric check or conversion is left to the caller.
     */
    public java.lang.String getPort();

    public void setPort(java.lang.String param);

    public java.lang.String getName();

    public void setName(java.lang.String param);

    public java.lang.String getUserDN();

    public void setUserDN(java.lang.String param);
}
