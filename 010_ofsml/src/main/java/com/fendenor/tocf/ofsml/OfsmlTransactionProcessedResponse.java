/*
 * Writes the "ofsTransactionProcessed" response. After the base save it sets the processing status
 * attributes and adds the transaction id. Then it writes either a single override element carrying
 * the failure reason, or the transaction's data fields and auxiliary fields. The override branch
 * is taken only when there are no data or auxiliary fields and the status code is -2.
 */
package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlTransactionProcessedResponse
    extends OfsmlTransactionResponse
{
    //----------------------------
    // Constructors
    //----------------------------

    OfsmlTransactionProcessedResponse(OfsmlRequest request)
    {
        super("ofsTransactionProcessed",request);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        Element node;

        if (!super.save(doc, parent)) return false;

        if (!createDOMProcessingStatus(doc, getServiceElement())) return false;
        if (!createDOMTransactionId(doc, getServiceElement())) return false;
        // -2 is the override status code
        if (m_DataFields.size()==0 && m_AuxFields.size() == 0 && getTransactionStatusCode()==-2)
        {
        	String reason = getTransactionFailureReason();
        	// In the override branch, a null or empty reason means nothing more is written.
        	if (reason != null && reason.length() > 0)
	        {
	            node =
	                doc.createElementNS(
	                    getNameSpace(),
	                    "override");
	
	            node.setPrefix(getPrefix());
	            getServiceElement().appendChild(node);
	            node.appendChild(doc.createTextNode(getTransactionFailureReason()));
	        }
        }
        else
        {
            if (!createDOMTransactionFields(doc, getServiceElement())) return false;
            if (!createDOMTransactionAuxFields(doc,getServiceElement())) return false;
        }
        return true;
    }
    
    //----------------------------
    // Private Methods
    //----------------------------

    boolean createDOMProcessingStatus(Document doc, Element parent)
    {
    	// Each status attribute is written only when its value is non-null, so either, both or
    	// neither may appear.
    	String value = getTransactionProcessingStatus();
    	if (value != null)
    		parent.setAttributeNS("", "processingStatus", value);
    	value = getTransactionAuxiliaryProcessingStatus();
    	if (value != null)
    		parent.setAttributeNS("", "auxProcessingStatus", value);
        return true;
    }
}
