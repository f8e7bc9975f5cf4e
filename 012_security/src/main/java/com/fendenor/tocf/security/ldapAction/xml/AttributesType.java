package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents  a list of attributes of certain user in LDAP server.
 */
public interface AttributesType {
    /**
     * This is a raw List, so the interface does not type its elements.
     */
    public java.util.List getAttribute();
}
