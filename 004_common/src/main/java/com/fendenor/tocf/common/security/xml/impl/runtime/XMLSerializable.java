package com.fendenor.tocf.common.security.xml.impl.runtime;

import org.xml.sax.SAXException;

/**
 * This interface represents a public contract between
 * generated implementing classes to write themselves
 * out as XML.
 */
public interface XMLSerializable {
	
	/**
	 * Writes out the body (i.e., everything except for the start/end tag of the object.)
	 */
	public abstract void serializeBody( XMLSerializer target )
			throws SAXException;

	/**
	 * Writes out the attributes.
	 */
	public abstract void serializeAttributes( XMLSerializer target )
			throws SAXException;

	/**
	 * Reports all the namespace URIs that are used by this object.
	 */
	public abstract void serializeURIs( XMLSerializer target )
			throws SAXException;
}
