/*
 * Declares the lookups a grammar gives the runtime, keyed by namespace URI and local name
 * (recognition, root class, unmarshalling handler), plus grammar access and casts to the
 * serializable and validatable runtime types.
 */
package com.fendenor.tocf.common.security.xml.impl.runtime;

import com.sun.msv.grammar.Grammar;

import javax.xml.bind.JAXBException;

public interface GrammarInfo {

	public abstract UnmarshallingEventHandler createUnmarshaller( String nsUri, String localName, UnmarshallingContext context );

	public abstract Class getRootElement( String nsUri, String localName );

	public abstract String[] getProbePoints();

	public abstract boolean recognize( String nsUri, String localName );

	public abstract Class getDefaultImplementation( Class aPrimaryInterface );

	public abstract Grammar getGrammar() throws JAXBException;

	public abstract XMLSerializable castToXMLSerializable( Object obj );

	public abstract ValidatableObject castToValidatableObject( Object obj );

}
