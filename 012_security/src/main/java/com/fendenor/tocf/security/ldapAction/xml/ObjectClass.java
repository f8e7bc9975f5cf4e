/*
 * Declares a get/set pair for the AttributesType that holds its attributes.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface ObjectClass {
    public AttributesType getAttribute();

    public void setAttribute(AttributesType param);
}
