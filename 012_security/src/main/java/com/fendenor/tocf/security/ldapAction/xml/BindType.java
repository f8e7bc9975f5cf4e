/*
 * Declares get/set pairs for the two strings of a bind: a DN and a password.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface BindType {

    public java.lang.String getPassword();

    public void setPassword(java.lang.String param);

    public java.lang.String getDn();

    public void setDn(java.lang.String param);
}
