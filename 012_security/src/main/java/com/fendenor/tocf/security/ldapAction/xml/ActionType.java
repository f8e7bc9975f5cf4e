package com.fendenor.tocf.security.ldapAction.xml;

/**
 * An instance of this class contains data used to invoke an action on LDAP server.
 *
 */
public interface ActionType {
    /**
     * Rdn is a plain string, and the object class reuses the attribute list type.
     */
    public AttributesType getObjectClass();

    public void setObjectClass(AttributesType param);

    public java.lang.String getRdn();

    public void setRdn(java.lang.String param);
}
