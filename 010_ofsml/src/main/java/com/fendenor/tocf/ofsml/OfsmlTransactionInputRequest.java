/*
 * Models the "ofsTransactionInput" request with the input function type. load runs the base load
 * and then parses the operation and the fields from the service node. save runs the base save and
 * then writes the data fields and the auxiliary fields into the service element, in that order.
 */
package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OfsmlTransactionInputRequest
    extends OfsmlTransactionRequest
{
    //----------------------------
    // Constructor
    //----------------------------

    public OfsmlTransactionInputRequest()
    {
        super("ofsTransactionInput");
        setFunctionType (OfsmlTransactionRequest.iInput);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean load(Node node)
    {
        if (!super.load(node)) return false;
        if (!parseTransactionOperation(getServiceNode())) return false;
        if (!parseTransactionFields(getServiceNode())) return false;

        return true;
    }

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        if (!super.save(doc, parent)) return false;
        // Fields are added after the base save, into the element returned by getServiceElement.
        if (!super.createDOMFields(doc, getServiceElement())) return false;
        if (!super.createDOMAuxFields(doc, getServiceElement())) return false;

        return true;
    }

}
