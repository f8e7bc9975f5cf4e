/*
 * A single callback that receives two URI strings for each prefix mapping and may throw
 * SAXException.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import org.xml.sax.SAXException;

public interface PrefixCallback
{
	public abstract void onPrefixMapping(String nsUri, String propUri) throws SAXException;
}
