/*
 * Declares get/set pairs for five string properties of one attribute: type, value, name, toDecrypt
 * and toEncrypt. ObjectFactory maps this interface to AttributeTypeImpl, and createAttributeType
 * returns a new instance of it.
 */
package com.fendenor.tocf.security.ldapAction.xml;

public interface AttributeType {
    public java.lang.String getType();

    public void setType(java.lang.String param);

    public java.lang.String getValue();

    public void setValue(java.lang.String param);

    public java.lang.String getToDecrypt();

    public void setToDecrypt(java.lang.String param);

    public java.lang.String getToEncrypt();

    public void setToEncrypt(java.lang.String param);

    public java.lang.String getName();

    public void setName(java.lang.String param);
}
