package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents an extension of {@link ActionType} class, it is used to perform update action on LDAP server.
 */
public interface UpdateType extends com.fendenor.tocf.security.ldapAction.xml.ActionType {
    /**
     * Adds an attribute list on top of the inherited object class and rdn.
     */
    public AttributesType getAttributes();

    public void setAttributes(AttributesType param);
}
