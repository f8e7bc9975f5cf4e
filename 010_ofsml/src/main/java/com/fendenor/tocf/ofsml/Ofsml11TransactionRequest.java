/*
 * Reads and writes an OFSML 1.1 transaction, in which the function and operation travel in an
 * ofsDirective child of the service element. load lets the superclass read the service element,
 * then takes the directive from the children and parses the fields. save writes the base content,
 * then the directive, then the fields and auxiliary fields. Every reply that is not a fault is
 * parsed again into an Ofsml11TransactionResponse tied to this request.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An OFSML 1.1 transaction (&lt;ofsTransaction application= version=&gt;): the function and
 * operation come in an &lt;ofsDirective function= operation=&gt; element, as the 1.1 response
 * (Ofsml11TransactionResponse) writes them back, followed by the fields.
 */
public class Ofsml11TransactionRequest extends OfsmlTransactionRequest
{
    public Ofsml11TransactionRequest()
    {
        super("ofsTransaction");
        // Input stays the function when a loaded document has no ofsDirective element.
        setFunctionType(iInput);
    }

    boolean load(Node node)
    {
        if (!super.load(node))
            return false;
        // Every ofsDirective child is applied, so with several of them the last one wins; the
        // operation keeps its earlier value when the attribute is absent.
        for (Node child = getServiceNode().getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE && XmlUtilities.nodeName(child).equals("ofsDirective"))
            {
                setFunctionType(((Element) child).getAttribute("function"));
                if (((Element) child).hasAttribute("operation"))
                    setOperationType(((Element) child).getAttribute("operation"));
            }
        }
        return parseTransactionFields(getServiceNode());
    }

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        if (!super.save(doc, parent))
            return false;
        // The directive is appended to the service element before the fields and auxiliary fields.
        Element directive = XmlUtilities.createDOMElement(doc, getServiceElement(), "ofsDirective", "");
        directive.setAttributeNS("", "function", getFunctionTypeAsString());
        directive.setAttributeNS("", "operation", getOperationTypeAsString());
        // && short-circuits, so the auxiliary fields are not written when createDOMFields fails.
        return createDOMFields(doc, getServiceElement()) && createDOMAuxFields(doc, getServiceElement());
    }

    /** Every parsed reply is written back as one 1.1 &lt;ofsTransactionResponse&gt;. */
    OfsmlResponse createOfsmlResponse(byte[] bOfs)
    {
        // The superclass parse decides between a fault, which is returned as is, and a normal
        // reply.
        OfsmlResponse response = super.createOfsmlResponse(bOfs);
        if (response instanceof OfsmlFault)
            return response;
        Ofsml11TransactionResponse response11 = new Ofsml11TransactionResponse(this);
        // The same bytes are parsed again into the 1.1 response, which holds this request.
        response11.parseOfs(bOfs);
        return response11;
    }
}
