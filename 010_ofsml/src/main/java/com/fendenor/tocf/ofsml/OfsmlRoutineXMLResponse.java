/*
 * Saves the reply of an XML routine call by copying the elements of the parsed routine result into
 * the service element. It imports each element child of the routine node, or the node itself when
 * it has none. The request's namespace is preferred; if it is empty, this response's own namespace
 * is used, and if that is empty too, nothing is imported. A schema location from the request is
 * added as an xsi:schemaLocation attribute together with the xsi prefix declaration.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  XML Routine Response, extends OfsmlRoutineResponse
 *
 */


public class OfsmlRoutineXMLResponse extends OfsmlRoutineResponse
{

    OfsmlRoutineXMLResponse (OfsmlRequest pRequest)
    {
        super ("ofsXMLRoutine", pRequest);
    }

    boolean save (Document document, Element e) throws OfsmlException
    {
        // When an error code is set, the superclass returns true without writing the name, and the
        // next check returns true as well.
        if (!super.save(document,e)) return false;
        OfsmlRoutineXMLRequest  ofsml= (OfsmlRoutineXMLRequest)(getRequest());

        if (getErrorCode() > 0 )return true;

        boolean     bRet = true;
        // Comes from the parser that belongs to the request, so it reflects the last reply that
        // request parsed.
        Node node = ofsml.m_Parser.getRoutineNode();
        if (node!=null)
        {
            if ( node.hasChildNodes())
            {   
                NodeList nl = node.getChildNodes();
                for (int i=0;i<nl.getLength();i++)
                {
                    // Only element children are imported; importSubFragment returns true on every
                    // path, so bRet stays true.
                    if ( nl.item(i).getNodeType() == Node.ELEMENT_NODE)                     
                        bRet=importSubFragment(document,ofsml,nl.item(i));
                }
            }
            else
            {
                bRet=importSubFragment (document,ofsml,node);
            }
        }

        return bRet ;
    }

    private boolean importSubFragment (Document document,OfsmlRoutineXMLRequest   ofsml,Node node)
    {
        Node importToNode = null;
        if (node != null)             
        {
            Element elementCopyChild =(Element)node;
            // If the request has no namespace, the response namespace is used; if both are empty,
            // the fragment is silently skipped.
            if (ofsml.getXmlNamespace()== null || ofsml.getXmlNamespace().length()<=0) {
            	if(getNameSpace()!=null && getNameSpace().length()>0){
            		OfsmlTrace.OFSML.debug (" Name space : " + getNameSpace());
            		importToNode = XmlUtilities.importNode(getServiceElement(),elementCopyChild,getNameSpace());
            	}	
            } else  {
	            // The copy is first made in the namespace; the schema attributes are set on it
	            // before the deep import into document.
	            Element importFromNode = (Element)XmlUtilities.importNode(getServiceElement(),elementCopyChild,ofsml.getXmlNamespace());
	            if (ofsml.getXmlSchemaLocation() != null && ofsml.getXmlSchemaLocation().length() > 0)
	            {
	                importFromNode.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
	                importFromNode.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance","xsi:schemaLocation",ofsml.getXmlSchemaLocation());
	            }            
	            importToNode = document.importNode(importFromNode, true);
            }
            // Appended in child order, so the fragments keep the routine node's order.
            if (importToNode != null) getServiceElement().appendChild(importToNode);            
            OfsmlTrace.OFSML.debug (" Ofsml m_elemService " + getServiceElement());
        }
        return true;
    }
}
