/*
 * Implementers create their own unmarshalling event handler for a given unmarshalling context.
 */
package com.fendenor.tocf.common.jaxb.runtime;

public interface UnmarshallableObject
{
	public abstract UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context);
}
