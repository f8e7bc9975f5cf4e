/*
 * Writes the "ofsTransactionFailed" response. After the base save it may mark the service element
 * as held, then adds the transaction id, the error or override fields and finally the original
 * request, all inside the service element. createDOMErrorFields picks the tag from the status code
 * and adds one element per error field, followed by the failure reason.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlTransactionFailedResponse
    extends OfsmlTransactionResponse
{
    //----------------------------
    // Constructors
    //----------------------------

    OfsmlTransactionFailedResponse(OfsmlRequest request)
    {
        super("ofsTransactionFailed",request);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean save(Document doc, Element parent)  throws OfsmlException
    {
    	if (!super.save(doc, parent)) return false;
    	String status;
    	// held="true" is set only when the transaction id is non-empty and the status is exactly
    	// "HOLD".
    	if (getTransactionId() != null && getTransactionId().length() >0 )
        {
        	status = getTransactionStatus();
	        if (status != null && status.equals("HOLD"))
	        	getServiceElement().setAttributeNS("", "held", "true");
        }
        if (!createDOMTransactionId(doc, getServiceElement())) return false;
        if (!createDOMErrorFields(doc, getServiceElement())) return false;
        
        // The original request is serialised last, nested inside the service element after the
        // error fields.
        if (!getRequest().save(doc, getServiceElement())) return false;
        return true;
    }
    
    //----------------------------
    // Private Methods
    //----------------------------

    boolean createDOMErrorFields(Document doc, Element parent)
    {
        Element node=null;
        String name = null;
        String value = null;
        int mv=0, sv=0;
        String tag = null;
        boolean fieldError = false;
        // -2 is the override status code
        if (getTransactionStatusCode() == -2) fieldError = false;
        else fieldError = true; //default
        if (fieldError) tag = "error";
        else tag = "override";
        for (int i=0;; i++)
        {
            // Each pass asks getErrorFieldMultiValue for index i and stops at the first false; the
            // getDataField calls below read the values for that index.
            if (!getErrorFieldMultiValue(i))
            	break;
        	name = getDataFieldName();
        	value = getDataFieldValue();
        	mv = getDataFieldMultiValue();
        	sv = getDataFieldSubValue();
            node = doc.createElementNS(getNameSpace(),tag);
            node.setPrefix(getPrefix());
            node.setAttributeNS("", "name", name);
            parent.appendChild(node);
            // sv is written only when mv is positive: mv=2, sv=0 gives mv="2" alone, and mv=0,
            // sv=3 gives neither attribute.
            if (mv > 0)
            {
            	node.setAttributeNS("", "mv", Integer.toString(mv));
            	if (sv > 0)
            		node.setAttributeNS("", "sv", Integer.toString(sv));
            }
            node.appendChild(doc.createTextNode(value));
        }
        // The failure reason is always written as an "error" named FAILURE.REASON, even when the
        // fields above used the override tag.
        if (getTransactionFailureReason() != null)
        {
            node = XmlUtilities.createDOMElement(doc, parent, "error", getTransactionFailureReason());
            node.setPrefix(getPrefix());
            node.setAttributeNS("", "name", "FAILURE.REASON");
        }
        return true;
    }
}
