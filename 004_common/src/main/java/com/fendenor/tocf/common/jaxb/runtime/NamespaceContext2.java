/*
 * Adds to NamespaceContext a declareNamespace call taking a URI, a suggested prefix and a
 * requirePrefix flag.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import javax.xml.namespace.NamespaceContext;

public interface NamespaceContext2 extends NamespaceContext
{
	public abstract String declareNamespace(String namespaceUri, String suggestion, boolean requirePrefix);
}
