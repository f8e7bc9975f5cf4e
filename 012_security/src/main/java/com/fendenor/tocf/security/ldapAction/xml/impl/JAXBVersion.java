/*
 * Holds the one version constant that the impl classes reference through their version fields.
 */
package com.fendenor.tocf.security.ldapAction.xml.impl;

public class JAXBVersion {

    public final static java.lang.String version = "1.0.2";

}
