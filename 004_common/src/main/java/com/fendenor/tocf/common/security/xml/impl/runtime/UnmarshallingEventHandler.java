/*
 * Defines the callbacks a sub-unmarshaller receives while parsing: element start and end, text,
 * and attribute start and end, each able to throw SAXException.
 */
package com.fendenor.tocf.common.security.xml.impl.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Interface to implement sub-unmarshaller.
 */
public interface UnmarshallingEventHandler {
	Object owner();
	public abstract void enterElement( String nsURI, String localName,
			String qName, Attributes atts ) throws SAXException;

	public abstract void leaveElement( String nsURI, String localName,
			String qName ) throws SAXException;

	public abstract void text( String value ) throws SAXException;

	public abstract void enterAttribute( String nsURI, String localName,
			String qname ) throws SAXException;

	public abstract void leaveAttribute( String nsUri, String localName,
			String qname ) throws SAXException;

	/**
	 * Receives, as nextState, the state to continue from once a child handler has finished.
	 */
	public abstract void leaveChild( int nextState ) throws SAXException;
}
