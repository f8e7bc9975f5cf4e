package com.fendenor.tocf.common.security.xml.impl.runtime;

import com.sun.msv.verifier.DocumentDeclaration;

/**
 * Serializable object that can also be validated.
 */
public interface ValidatableObject extends
		com.fendenor.tocf.common.security.xml.impl.runtime.XMLSerializable
		{
	/**
	 * The primary interface of this class.
	 */
	public abstract Class getPrimaryInterface();

	/**
	 * Creates a new validator that can be used to check the content
	 * of the class.
	 */
	public abstract DocumentDeclaration createRawValidator();
}
