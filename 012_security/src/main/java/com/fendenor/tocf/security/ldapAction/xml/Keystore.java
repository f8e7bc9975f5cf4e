package com.fendenor.tocf.security.ldapAction.xml;

/**
 * Represents the keystore of the LDAP client.
 */
public interface Keystore {
}
