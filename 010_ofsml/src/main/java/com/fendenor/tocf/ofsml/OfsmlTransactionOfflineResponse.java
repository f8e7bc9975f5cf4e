/*
 * Writes the "ofsTransactionOffline" response. After the base save it adds a transactionId element
 * taken from the original request, and then copies the request's data fields and auxiliary fields
 * into the service element. Any step that returns false stops the save and makes it return false.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlTransactionOfflineResponse
    extends OfsmlTransactionResponse
{
    //----------------------------
    // Constructors
    //----------------------------

    OfsmlTransactionOfflineResponse(OfsmlRequest request)
    {
        super("ofsTransactionOffline",request);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean save(Document doc, Element parent)  throws OfsmlException
    {
        Element node;

        if (!super.save(doc, parent)) return false;

        // The cast needs the stored request to be an OfsmlTransactionRequest; any other request
        // type throws ClassCastException here.
        OfsmlTransactionRequest request = (OfsmlTransactionRequest) getRequest();

        // The id comes from the original request, not from this response.
        if (request.getTransactionId() != null && request.getTransactionId().length() >0 )
	        XmlUtilities.createDOMElement(doc, getServiceElement(), "transactionId", request.getTransactionId());
        else
        {
            // A null or empty id still produces a transactionId element, left empty and marked
            // with an xsi:nil attribute.
            node =
                doc.createElementNS(
                    getNameSpace(),
                    "transactionId");
    
            node.setPrefix(getPrefix());
            getServiceElement().appendChild(node);
            node.setAttributeNS("", "xsi:nil", "true");
        }

        if (!createDOMRequestTransactionFields(doc, getServiceElement())) return false;
        if (!createDOMRequestTransactionAuxFields(doc, getServiceElement())) return false;

        return true;
    }

}
