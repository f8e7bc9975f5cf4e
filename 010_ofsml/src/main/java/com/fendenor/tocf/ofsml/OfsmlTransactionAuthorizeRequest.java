/*
 * Models the "ofsTransactionAuthorise" request with the authorize function type. load runs the
 * base load and then parses the application, operation and transaction id from the service node,
 * in that order. save adds nothing beyond the base save.
 */
package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class OfsmlTransactionAuthorizeRequest
    extends OfsmlTransactionRequest
{
    //----------------------------
    // Constructor
    //----------------------------

    public  OfsmlTransactionAuthorizeRequest()
    {
        super("ofsTransactionAuthorise");
        setFunctionType (OfsmlTransactionRequest.iAuthorize);
    }

    //----------------------------
    // Public Methods
    //----------------------------

    boolean load(Node node)
    {
        if (!super.load(node)) return false;
        if (!parseTransactionApplication(getServiceNode())) return false;
        if (!parseTransactionOperation(getServiceNode())) return false;
        // The result of parseTransactionId is not checked, so load still returns true whatever
        // that call reports.
        parseTransactionId(getServiceNode());

        return true;
    }

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        if (!super.save(doc, parent)) return false;

        return true;
    }
}
