package com.fendenor.tocf.common.security.xml.impl;

/**
 * Value of the optional root element &lt;sslkeystorepath&gt;, as built by ObjectFactory.
 */
public class SslkeystorepathImpl implements com.fendenor.tocf.common.security.xml.Sslkeystorepath
{

    protected String _Value;

    public SslkeystorepathImpl() {
    }

    public SslkeystorepathImpl(String value) {
        _Value = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

}
