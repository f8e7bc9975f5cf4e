/*
 * A serializable object that also yields an MSV DocumentDeclaration validator and reports its
 * primary interface class.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

public interface ValidatableObject extends XMLSerializable
{
	public abstract DocumentDeclaration createRawValidator();
	public abstract Class getPrimaryInterface();
}
