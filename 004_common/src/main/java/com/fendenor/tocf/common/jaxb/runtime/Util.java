/*
 * Handles a print-conversion failure: a SAXException is rethrown unchanged, and any other
 * exception is reported to the serializer as an ERROR-severity event.
 */
package com.fendenor.tocf.common.jaxb.runtime;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.helpers.PrintConversionEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.SAXException;

public class Util
{
	public static void handlePrintConversionException(Object caller, Exception e, XMLSerializer serializer) throws SAXException
	{
		if (e instanceof SAXException)
		{
			throw (SAXException)e;
		}
		
		// The locator points at the caller object, and e.getMessage() may be null.
		serializer.reportError(new PrintConversionEventImpl(ValidationEvent.ERROR, e.getMessage(), new ValidationEventLocatorImpl(caller)));
	}
}
