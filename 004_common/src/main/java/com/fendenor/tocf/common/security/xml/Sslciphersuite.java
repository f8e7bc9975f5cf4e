package com.fendenor.tocf.common.security.xml;

import java.util.List;

/**
 * Specifies the cipher suite which represents the type and name of the method used to identify all ciphers during secure data transmission
 * 
 */
public interface Sslciphersuite {


    /**
     * The list is raw, so each entry's type is unchecked at compile time and callers must cast.
     */
    List getCipher();

    /**
     * Gets the value of the useDefault property.
     * 
     */
    boolean isUseDefault();

    /**
     * Sets the value of the useDefault property.
     * 
     */
    void setUseDefault(boolean value);

}
