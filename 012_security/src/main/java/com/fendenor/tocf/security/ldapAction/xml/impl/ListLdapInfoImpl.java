package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.fendenor.tocf.security.ldapAction.xml.ListLdapInfo;

/**
 * The repeated &lt;ldapInfo&gt; elements (LdapInfoTypeImpl) of listLdapInfo: the directories tried in turn.
 */
public class ListLdapInfoImpl extends AttributesTypeImpl implements ListLdapInfo {

    public ListLdapInfoImpl() {
        super("ldapInfo", LdapInfoTypeImpl.class, false);
    }

    public java.util.List getLdapInfo() {
        return getAttribute();
    }

    public Class getPrimaryInterface() {
        return (ListLdapInfo.class);
    }

}
