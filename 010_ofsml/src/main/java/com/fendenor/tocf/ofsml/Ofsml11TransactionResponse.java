/*
 * Builds the DOM of a 1.1 transaction response on top of what the parent save writes. When the
 * namespace ends with GLOBUS/OFSML/110, save converts the header to the 1.1.3 form and strips
 * function and operation from every ofsTransactionResponse element. It then writes application, an
 * optional version and the status onto the service element, using the paired
 * Ofsml11TransactionRequest. Status code -1 leads to error elements; any other code leads to
 * directive, processing status, id, fields and aux fields. A false from any step stops the save.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ofsml11TransactionResponse extends OfsmlTransactionResponse {

    /**
     * The request must be an Ofsml11TransactionRequest, because save and the create methods cast
     * it.
     */
    Ofsml11TransactionResponse (OfsmlRequest obRequest) {
        super ("ofsTransactionResponse", obRequest);
    }
    
    boolean save (Document xmlDoc, Element ofsmlElement) throws OfsmlException {
        if (! super.save (xmlDoc, ofsmlElement)) {
            return false;
        }
        
        // Only the namespace is upper-cased, so the match ignores case: a namespace ending in
        // globus/ofsml/110 also matches.
        if (getNameSpace().toUpperCase().endsWith ("GLOBUS/OFSML/110")) {
            // Convert the header to the 1.1.3 form.
            ofsmlHeader12to113 (xmlDoc);
            
            // The lookup covers the whole document, not only the service element, and uses the
            // namespace of the passed-in ofsmlElement.
            NodeList list = xmlDoc.getElementsByTagNameNS (ofsmlElement.getNamespaceURI(), "ofsTransactionResponse");
            Node     transactionResponseNode;
            
            for (int i=0; i<list.getLength(); i++) {
                transactionResponseNode = list.item(i);
                
                // Remove the function and operation attributes.
                //
                if (transactionResponseNode.hasAttributes()) {
                    // In DOM, removeNamedItem throws NOT_FOUND_ERR when the attribute is absent,
                    // so a missing function attribute skips the removal of operation and only a
                    // warning is logged.
                    try {
                        transactionResponseNode.getAttributes().removeNamedItem ("function");
                        transactionResponseNode.getAttributes().removeNamedItem ("operation");
                    } catch (DOMException ex) {
                        OfsmlTrace.OFSML.warn ("DOM Exception : Warning impossible to remove function or operation."); 
                    }
                }
            }
        }
        
        // The cast throws ClassCastException if this response was built for another request type.
        Ofsml11TransactionRequest obRequest = (Ofsml11TransactionRequest) getRequest();
        
        getServiceElement().setAttributeNS ("", "application", obRequest.getApplication());
        // Application is always written, while version is written only when it is non-null and
        // non-empty.
        if (obRequest.getVersion() != null && obRequest.getVersion().length() > 0) {
            getServiceElement().setAttributeNS ("", "version", obRequest.getVersion());
        }
        
        // Status is written before the branch; createDOMTransactionStatus always returns true.
        if (! createDOMTransactionStatus (xmlDoc)) { return false; }
        // -1 is the code that createDOMTransactionStatus maps to FAILED.
        if (getTransactionStatusCode() == -1) {
            if (! createDOMTransactionError (xmlDoc, getServiceElement())) {
                return false;
            }
        } else {
            if (! createDOMTransactionDirective (xmlDoc)) { return false; }
            if (! createDOMTransactionProcessingStatus (xmlDoc)) { return false; }
            if (! createDOMTransactionId (xmlDoc, getServiceElement())) { return false; }
            if (! createDOMTransactionFields (xmlDoc, getServiceElement())) { return false; }
            if (! createDOMTransactionAuxFields (xmlDoc, getServiceElement())) { return false; }
        }
        
        return true;
    }
    
    /**
     * Creates the ProcessingStatus and auxProcessingStatus sections.
     * 
     * @param xmlDoc XML Document to fill.
     */
    boolean createDOMTransactionProcessingStatus (Document xmlDoc) {
        String  strValue;
        
        // Each element is added only when its value is non-null, so an empty string still produces
        // an empty element.
        strValue = getTransactionProcessingStatus();
        if (strValue != null) {
            XmlUtilities.createDOMElement (xmlDoc, getServiceElement(), "processingStatus", strValue);
        }
        strValue = getTransactionAuxiliaryProcessingStatus();
        if (strValue != null) {
            XmlUtilities.createDOMElement (xmlDoc, getServiceElement(), "auxProcessingStatus", strValue);
        }
                return true;
    }

    /**
     * Creates the status of the transaction
     * 
     * @param xmlDoc XML Document to fill.
     */
    boolean createDOMTransactionStatus (Document xmlDoc) {
        // Maps the code to a text: 1 gives OK, -1 FAILED, -2 OVERRIDE, -3 OFFLINE, and any other
        // code, such as 0, gives UNKNOWN.
        switch (getTransactionStatusCode()) {
            case -1 :
                getServiceElement().setAttributeNS ("", "status", "FAILED");
                break;
            case -2 :
                getServiceElement().setAttributeNS ("", "status", "OVERRIDE");
                break;
            case 1 :
                getServiceElement().setAttributeNS ("", "status", "OK");
                break;
            case -3 :
                getServiceElement().setAttributeNS ("", "status", "OFFLINE");
                break;
            default :
                getServiceElement().setAttributeNS ("", "status", "UNKNOWN");
                break;
        }
        return true;
    }
    
    /**
     * Fill the directive section with the information in the OFSML request
     * 
     * @param xmlDoc XML Document to fill.
     */
    boolean createDOMTransactionDirective (Document xmlDoc) {
        Ofsml11TransactionRequest obRequest = (Ofsml11TransactionRequest) getRequest();
        
        // The directive uses the message namespace and prefix, and it is attached to the service
        // element before its attributes are set.
        Element emDirective = xmlDoc.createElementNS (getNameSpace(), "ofsDirective");
        emDirective.setPrefix (getPrefix());
        getServiceElement().appendChild (emDirective);
        if (emDirective == null) { return false; }
        
        emDirective.setAttributeNS ("", "function", obRequest.getFunctionTypeAsString());
        emDirective.setAttributeNS ("", "operation", obRequest.getOperationTypeAsString());
        
        return true;
    }
    

    /**
     * Creates the error section.
     * 
     * @param xmlDoc XML Document to fill.
     */
    boolean createDOMTransactionError (Document xmlDoc, Element emOFSML) throws OfsmlException {
        Ofsml11TransactionRequest obRequest = (Ofsml11TransactionRequest) getRequest();
        int nMultiValue = 0;
        int nSubValue   = 0;
        
        // Walks the error fields from index 0 until getErrorFieldMultiValue returns false; after
        // each call the getDataField getters are read as the values of that field.
        for (int num_field = 0 ; getErrorFieldMultiValue (num_field); num_field++) {
            String strFieldName  = getDataFieldName();
            String strData       = getDataFieldValue();
            nMultiValue = getDataFieldMultiValue();
            nSubValue = getDataFieldSubValue();
            
            Element emElement = xmlDoc.createElementNS (getNameSpace(), "error");
            emElement.setPrefix (getPrefix());
            if (emElement == null) { return false; }
            
            emElement.setAttributeNS ("", "name",     strFieldName);
            // sv is written only together with a positive mv: mv 2 with sv 0 gives mv="2" only,
            // and mv 0 with sv 3 gives neither.
            if (nMultiValue > 0) {
                emElement.setAttributeNS ("", "mv",  Integer.toString (nMultiValue));
                if (nSubValue > 0) {
                    emElement.setAttributeNS ("", "sv",  Integer.toString (nSubValue));
                }
            }
            emElement.appendChild (xmlDoc.createTextNode (strData));
            emOFSML.appendChild (emElement);
        }
        
        // Once the errors are added, the request is saved under the service element, and its
        // result becomes the result of this method.
        return getRequest().save (xmlDoc, getServiceElement());        
    }
}
