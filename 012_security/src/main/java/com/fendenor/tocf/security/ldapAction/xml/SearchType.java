package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents an extension of {@link ActionType} class, it is used to perform a search for certain users in LDAP server.
 */
public interface SearchType extends com.fendenor.tocf.security.ldapAction.xml.ActionType {


    /**
     * Return attributes use AttributesType, not the ReturnAttributes interface, and the filter is
     * a raw string.
     */
    public AttributesType getReturnAttributes();

    public void setReturnAttributes(AttributesType param);

    public java.lang.String getSearchFilter();

    public void setSearchFilter(java.lang.String param);
}
