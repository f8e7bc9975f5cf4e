/*
 * Declares the lookups an unmarshaller makes by namespace URI and local name: whether a name is
 * recognized, which handler unmarshals it and which root class it maps to, plus casts and an MSV
 * grammar.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo
{
	public abstract boolean recognize(String uri, String localName);
	public abstract UnmarshallingEventHandler createUnmarshaller(String uri, String localName, UnmarshallingContext context);
	public abstract Class getRootElement(String uri, String localName);
	public abstract String[] getProbePoints();
	
	public abstract ValidatableObject castToValidatableObject(Object obj);
	public abstract XMLSerializable castToXMLSerializable(Object obj);
	
	public abstract Class getDefaultImplementation(Class eInterface);
	
	/**
	 * Only getGrammar declares a checked JAXBException.
	 */
	public abstract Grammar getGrammar() throws JAXBException;
}
