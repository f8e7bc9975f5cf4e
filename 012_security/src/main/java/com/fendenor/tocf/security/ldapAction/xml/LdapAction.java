package com.fendenor.tocf.security.ldapAction.xml;

/**
 * An instance of this class serves as root element in LDAP action XML file.
 */
public interface LdapAction extends javax.xml.bind.Element, com.fendenor.tocf.security.ldapAction.xml.LdapActionType {
}
