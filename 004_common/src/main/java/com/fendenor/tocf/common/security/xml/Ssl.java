package com.fendenor.tocf.common.security.xml;

/**
 * A configuration element for SSL settings
 * 
 */
public interface Ssl {


    /**
     * Gets the value of the sslprotocol property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getSslprotocol();

    /**
     * Sets the value of the sslprotocol property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setSslprotocol(String value);

    /**
     * Gets the value of the sslalgorithm property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getSslalgorithm();

    /**
     * Sets the value of the sslalgorithm property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setSslalgorithm(String value);

    /**
     * Gets the value of the enablesessioncreation property.
     * 
     */
    boolean isEnableSessionCreation();

    /**
     * Sets the value of the enablesessioncreation property.
     * 
     */
    void setEnableSessionCreation(boolean value);

    /**
     * Gets the value of the useSSL property.
     * 
     */
    boolean isUseSSL();

    /**
     * Sets the value of the useSSL property.
     * 
     */
    void setUseSSL(boolean value);

    /**
     * Gets the value of the sslkeystoretype property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getSslkeystoretype();

    /**
     * Sets the value of the sslkeystoretype property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setSslkeystoretype(String value);

    /**
     * Gets the value of the sslkeystorepath property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getSslkeystorepath();

    /**
     * Sets the value of the sslkeystorepath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setSslkeystorepath(String value);

    /**
     * Gets the value of the useDefaultSettings property.
     * 
     */
    boolean isUseDefaultSettings();

    /**
     * Sets the value of the useDefaultSettings property.
     * 
     */
    void setUseDefaultSettings(boolean value);

    /**
     * Gets the value of the sslciphersuite property.
     * 
     * @return
     *     possible object is
     *     {@link Sslciphersuite }
     *     
     */
    Sslciphersuite getSslciphersuite();

    /**
     * Sets the value of the sslciphersuite property.
     * 
     * @param value
     *     allowed object is
     *     {@link Sslciphersuite }
     *     
     */
    void setSslciphersuite(Sslciphersuite value);

    /**
     * Gets the value of the needclientauthentication property.
     * 
     */
    boolean isNeedClientAuthentication();

    /**
     * Sets the value of the needclientauthentication property.
     * 
     */
    void setNeedClientAuthentication(boolean value);

    /**
     * Gets the value of the sslkeystorepwdpath property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     */
    String getSslkeystorepwdpath();

    /**
     * Sets the value of the sslkeystorepwdpath property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     */
    void setSslkeystorepwdpath(String value);

    /**
     * Gets the value of the wantClientAuthentication property.
     * 
     */
    boolean isWantClientAuthentication();

    /**
     * Sets the value of the wantClientAuthentication property.
     * 
     */
    void setWantClientAuthentication(boolean value);

}
