package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents a structure containing list of LDAP server definitions.
 */
public interface ListLdapInfo {
    /**
     * This is a raw List, so its elements are not typed by the interface.
     */
    public java.util.List getLdapInfo();
}
