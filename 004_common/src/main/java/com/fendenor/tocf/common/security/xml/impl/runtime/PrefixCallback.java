package com.fendenor.tocf.common.security.xml.impl.runtime;

import org.xml.sax.SAXException;

/**
 * Receives each new prefix mapping as soon as it is declared.
 */
public interface PrefixCallback {
	/**
	 * Called by a {@link XMLSerializer} when it notices that a new prefix mapping is declared.
	 */
	void onPrefixMapping( String prefix, String nsUri ) throws SAXException;
}
