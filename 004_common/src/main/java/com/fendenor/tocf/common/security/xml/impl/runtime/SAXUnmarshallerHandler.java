package com.fendenor.tocf.common.security.xml.impl.runtime;

import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * A SAX content handler that builds an unmarshalled result and also receives validation events.
 */
public interface SAXUnmarshallerHandler extends UnmarshallerHandler {
	/**
	 * Handles a {@link javax.xml.bind.ValidationEvent} sent to the unmarshaller.
	 * @see org.xml.sax.ErrorHandler
	 */
	void handleEvent( ValidationEvent ve, boolean canRecover )
			throws SAXException;

}
