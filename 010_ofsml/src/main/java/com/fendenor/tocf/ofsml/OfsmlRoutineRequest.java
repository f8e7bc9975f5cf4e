package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base class establishes common members and interface for
 * subclass OfsmlRoutineStandardRequest and OfsmlRoutineXMLRequest.
 *
 */
public class OfsmlRoutineRequest extends OfsmlRequest
{

    /**
     * Caches the built OFS string. Subclasses build it only while this is still null.
     */
    String m_strRawOfs = null;
    String m_strRoutine=null;
    Document m_xmlRoutineDoc=null;

    public Document getXmlRoutineDoc() {
		return m_xmlRoutineDoc;
	}

	public void setXmlRoutineDoc(Document routineDoc) {
		m_xmlRoutineDoc = routineDoc;
	}

	/**
     * constructor
     * @param strType name of type
     */
    OfsmlRoutineRequest (String strType)
    {
        super(strType);
    }

    /**
     * The routine name comes from the name attribute of the service node. Load fails if the node
     * has no attributes or no name attribute.
     */
    boolean load (Node node)
    {
        if (!super.load(node))return false;
        NamedNodeMap attList = getServiceNode().getAttributes();
        if (attList.getLength() <= 0) return false;
        Node node1 = XmlUtilities.attrByName(attList,"name");
        if (node1 == null) return false;
        setRoutine(XmlUtilities.nodeValue (node1));
        return true;
    }

    boolean save (Document pDoc, Element elem) throws OfsmlException
    {        
        if ( ! super.save(pDoc,elem)) return false;
        Node importToNode = null;
        Node importFromNode = getServiceNode();
        // Only the first element child of the service node is copied into the output. If it has
        // child nodes but none is an element, the service node itself is imported.
        if (importFromNode != null && importFromNode.hasChildNodes())
        {   
            NodeList nl = importFromNode.getChildNodes( );
            for (int i=0;i<nl.getLength();i++)
            {
                if (nl.item(i).getNodeType() == Node.ELEMENT_NODE)
                {
                    importFromNode = nl.item(i);
                    break;
                }
            }
            importToNode = pDoc.importNode(importFromNode, true);
            getServiceElement().appendChild(importToNode);        
        }
        // Set after any import, in no namespace.
        getServiceElement().setAttributeNS (new String(""),"name",m_strRoutine);
        return      true; 
    }


    /**
     * set routine name to request
     * @param strRoutine  name of routine
     */
    public void setRoutine (String  strRoutine)
    {
        m_strRoutine = strRoutine;
    }
    /**
     * return  routine name of request
     * @return routinename
     */
    public String getRoutine()
    {
        return m_strRoutine;
    }
    /**
     * set raw ofs data to request
     * @param strRawData name of raw ofs data
     */
    void  setRawOfs(String strRawData)
    {
        m_strRawOfs =strRawData;
    }
    /**
     * return raw ofs data.
     * @return String raw ofs string
     */
    public String getRawOfs()
    {
        return m_strRawOfs;
    }

}
