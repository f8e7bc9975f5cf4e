package com.fendenor.tocf.security.ldapAction.xml;

/**
 * Represents the truststore of the LDAP client.
 */
public interface Truststore {
}
