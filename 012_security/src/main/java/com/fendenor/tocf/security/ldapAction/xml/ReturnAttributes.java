package com.fendenor.tocf.security.ldapAction.xml;

/**
 * This class represents a list of attribute fields returned by a user search.
 */
public interface ReturnAttributes {
    /**
     * Wraps an AttributesType rather than holding a plain list of fields.
     */
    public AttributesType getAttribute();

    public void setAttribute(AttributesType param);
}
