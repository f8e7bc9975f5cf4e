/*
 * Writes the "ofsTransactionQueued" response. After the base save it adds an offlineReference
 * element from this response's own transaction id and a transactionId element from the original
 * request's id. It then copies the request's data fields and auxiliary fields into the service
 * element. A missing id in either place gives an empty element marked with an xsi:nil attribute.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlTransactionQueuedResponse
    extends OfsmlTransactionResponse
{
    //----------------------------
    // Constructors
    //----------------------------

    OfsmlTransactionQueuedResponse(OfsmlRequest request)
    {
        super("ofsTransactionQueued",request);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean save(Document doc, Element parent)  throws OfsmlException
    {
        Element node;

        if (!super.save(doc, parent)) return false;

        // The condition comes down to the id being non-null and non-empty; for example "" or null
        // gives the empty offlineReference below.
        if (getTransactionId() != null && (getTransactionId() == null || getTransactionId().length() != 0))
			XmlUtilities.createDOMElement(doc, getServiceElement(), "offlineReference", getTransactionId());
        else
        {
            node =
                doc.createElementNS(
                    getNameSpace(),
                    "offlineReference");
    
            node.setPrefix(getPrefix());
            getServiceElement().appendChild(node);
            node.setAttributeNS("", "xsi:nil", "true");
        }

        // The cast needs the stored request to be an OfsmlTransactionRequest; any other type
        // throws ClassCastException.
        OfsmlTransactionRequest request = (OfsmlTransactionRequest) getRequest();

        // Unlike offlineReference above, transactionId uses the original request's id rather than
        // this response's.
        if (request.getTransactionId() != null && request.getTransactionId().length() >0 )
	        XmlUtilities.createDOMElement(doc, getServiceElement(), "transactionId", request.getTransactionId());
        else
        {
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
