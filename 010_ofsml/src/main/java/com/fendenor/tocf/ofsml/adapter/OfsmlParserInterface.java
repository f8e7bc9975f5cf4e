package com.fendenor.tocf.ofsml.adapter;

import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlRequest;

import org.w3c.dom.Document;

/**
 * A parser of one OFSML version: it turns a parsed document into an OfsmlRequest, or holds a fault
 * request when the document could not be read.
 */
public interface OfsmlParserInterface
{
    /** The request of the last visit or fault. */
    OfsmlRequest getT24Request() throws OfsmlException;

    /** Replaces the held request with a request carrying this error. */
    void createOfsmlFault(int faultCode, String errorMessage) throws OfsmlException;

    /** Reads the request out of the document; a non-empty error text gives a request with code 411. */
    OfsmlRequest visitOFSMLRequest(Document document, String error);
}
