package com.fendenor.tocf.common.security.xml.impl.runtime;

/**
 * Object whose instances can be unmarshalled independently from the document.
 */
public interface UnmarshallableObject {

	/**
	 * Creates an unmarshaller which is capable of unmarshalling this object.
	 * 
	 * @return
	 * 		the event handler used to unmarshall this object
	 */
	public abstract UnmarshallingEventHandler createUnmarshaller( UnmarshallingContext context );
}
