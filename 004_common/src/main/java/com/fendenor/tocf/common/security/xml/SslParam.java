package com.fendenor.tocf.common.security.xml;

import javax.xml.bind.Element;

/**
 * A configuration element for SSL settings, which can be equal to NULL
 * 
 */
public interface SslParam
    extends Element, Ssl
{


    /**
     * Gets the value of the nil property.
     * 
     */
    boolean isNil();

    /**
     * Sets the value of the nil property.
     * 
     */
    void setNil(boolean value);

}
