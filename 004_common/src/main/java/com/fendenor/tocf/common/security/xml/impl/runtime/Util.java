/*
 * Turns a failed value-to-text conversion into a reported serializer error, unless it already is a
 * SAXException.
 */
package com.fendenor.tocf.common.security.xml.impl.runtime;

import javax.xml.bind.helpers.PrintConversionEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.SAXException;

public class Util {
	public static void handlePrintConversionException( Object caller, Exception e,
			XMLSerializer serializer ) throws SAXException {
		if( e instanceof SAXException )
			// SAX exceptions are passed on unchanged
			throw (SAXException) e;
	
		// The caller becomes the event locator and the exception message becomes the event text.
		serializer
			.reportError( new PrintConversionEventImpl(
				javax.xml.bind.ValidationEvent.ERROR, e.getMessage(),
				new ValidationEventLocatorImpl( caller ) ) );
	}
}
