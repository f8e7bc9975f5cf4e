package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents an extension of {@link ActionType} class, it is used to perform deleting action on LDAP server.
 */
public interface DeleteType extends com.fendenor.tocf.security.ldapAction.xml.ActionType {	
}
