package com.fendenor.tocf.common.security.xml;

import javax.xml.bind.Element;

/**
 * A configuration element for SSL settings which represents the default SSL settings
 * 
 */
public interface DefaultSSL
    extends Element, Ssl
{


}
