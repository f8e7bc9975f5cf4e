/*
 * Holds a version constant; ObjectFactory loads this class as its version.
 */
package com.fendenor.tocf.common.security.xml.impl;

public class JAXBVersion {

    public final static String version = "1.0.2";

}
