/*
 * Receives parse events one at a time: element entry with its SAX attributes, element exit,
 * attribute entry and exit, and text values; every callback may throw SAXException.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public interface UnmarshallingEventHandler
{
	public abstract Object owner();
	public abstract void enterElement(String uri, String localName, String qname, Attributes attributes) throws SAXException;
	public abstract void leaveElement(String uri, String localName, String qname) throws SAXException;
	public abstract void text(String value) throws SAXException;
	public abstract void enterAttribute(String uri, String localName, String qname) throws SAXException;
	public abstract void leaveAttribute(String uri, String localName, String qname) throws SAXException;
	/**
	 * leaveChild passes an int state instead of element names.
	 */
	public abstract void leaveChild(int nextState) throws SAXException;
}
