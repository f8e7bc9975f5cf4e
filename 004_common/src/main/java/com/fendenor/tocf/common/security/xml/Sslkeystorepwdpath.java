package com.fendenor.tocf.common.security.xml;

import javax.xml.bind.Element;

/**
 * Setter and Getter for SSL KeystorePassword
 * 
 */
public interface Sslkeystorepwdpath
    extends Element
{


    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getValue();

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setValue(String value);

}
