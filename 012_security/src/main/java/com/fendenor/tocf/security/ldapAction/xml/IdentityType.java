/*
 * Declares a single get/set pair, holding the admin id as a string.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface IdentityType {
    public java.lang.String getAdminId();

    public void setAdminId(java.lang.String param);
}
