/*
 * A JAXB UnmarshallerHandler that also accepts validation events together with a continueOnError
 * flag.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

public interface SAXUnmarshallerHandler extends UnmarshallerHandler
{
	public abstract void handleEvent(ValidationEvent event, boolean continueOnError) throws SAXException;
}
