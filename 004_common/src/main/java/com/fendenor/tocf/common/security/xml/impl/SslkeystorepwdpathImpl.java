package com.fendenor.tocf.common.security.xml.impl;

/**
 * Value of the optional root element &lt;sslkeystorepwdpath&gt;, as built by ObjectFactory.
 */
public class SslkeystorepwdpathImpl implements com.fendenor.tocf.common.security.xml.Sslkeystorepwdpath
{

    protected String _Value;

    public SslkeystorepwdpathImpl() {
    }

    public SslkeystorepwdpathImpl(String value) {
        _Value = value;
    }

    public String getValue() {
        return _Value;
    }

    public void setValue(String value) {
        _Value = value;
    }

}
