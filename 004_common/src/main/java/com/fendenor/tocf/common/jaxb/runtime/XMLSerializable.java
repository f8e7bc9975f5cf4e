/*
 * Splits writing an object to an XMLSerializer into three calls, for its body, attributes and
 * namespace URIs, each of which may throw SAXException.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import org.xml.sax.SAXException;

public interface XMLSerializable
{
	public abstract void serializeBody(XMLSerializer serializer) throws SAXException;
	public abstract void serializeAttributes(XMLSerializer serializer) throws SAXException;
	public abstract void serializeURIs(XMLSerializer serializer) throws SAXException;
}
