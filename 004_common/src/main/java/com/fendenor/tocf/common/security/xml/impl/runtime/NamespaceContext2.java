package com.fendenor.tocf.common.security.xml.impl.runtime;

import javax.xml.namespace.NamespaceContext;

/**
 * Extends the read-only javax.xml.namespace.NamespaceContext with a way to declare new namespace
 * bindings.
 */
public interface NamespaceContext2 extends NamespaceContext {
	/**
	 * Make sure that the prefix is bound to the specified namespace URI.
	 * If this prefix is already bound to a different URI, then allocate another one.
	 * 
	 * <p>
	 * Also, if preferedPrefix is non-null and it can be assigned to the URI, then
	 * it overrides any previous assignment and should be used.
	 */
	String declareNamespace( String namespaceUri, String preferedPrefix,
			boolean requirePrefix );

}
