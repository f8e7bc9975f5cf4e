package com.fendenor.tocf.security.ldapAction.xml.impl.runtime;

import org.xml.sax.SAXException;

/**
 * <p>
 * Content that can write itself out through an {@link XMLSerializer}.
 * 
 */

public interface XMLSerializable {

	/**
	 * Writes the body of this element.
	 */
	void serializeBody(XMLSerializer serializer) throws SAXException;
	
	
	/**
	 * If this element needs additional attributes, write it here.
	 */
	void serializeAttributes( XMLSerializer serializer ) throws SAXException;
	
	/**
	 * If there are any additional namespace prefix mappings that need to be
	 * written out, write them here.
	 */
	void serializeURIs( XMLSerializer serializer ) throws SAXException;



}
