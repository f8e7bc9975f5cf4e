package com.fendenor.tocf.security.ldapAction.xml.impl;

import com.fendenor.tocf.security.ldapAction.xml.ReturnAttributes;

/**
 * Same content as ObjectClassImpl: an &lt;attribute&gt; element that holds the attribute list.
 */
public class ReturnAttributesImpl extends ObjectClassImpl implements ReturnAttributes {

    public Class getPrimaryInterface() {
        return (ReturnAttributes.class);
    }

}
