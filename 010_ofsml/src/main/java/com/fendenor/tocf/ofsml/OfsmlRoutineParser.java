/*
 * Turns the byte reply of an XML routine call into a DOM document and picks the node that later
 * callers read as the routine result. parseOfsResponse first clears the previous routine node,
 * then parses through the inherited parseString, then hands the root element to visitRoutine. When
 * the root is one of two routine-response elements, visitRoutine also records its status
 * attribute. The document, node and status stay in fields until the next parse, and the getters
 * read them from there.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Parses the XML response of an OFS routine call.
 *
 */

public  class OfsmlRoutineParser extends XmlParser
{

    /**
     * True only when the last visited root was named GlobusRoutineResponse or T24RoutineResponse;
     * it stays false for any other root.
     */
    boolean m_bRoutineResponse = false;
    String m_strRoutineResponseStatus = null;
    Document m_pDocument = null;
    Node m_routineNode = null;

    public OfsmlRoutineParser()
    {


    }

    public OfsmlRoutineParser(boolean requiresdocument)
    {


    }

    /**
     * call parse on response
     *
     * @param bytes server response message in byte array
     * @return true if no error occurs
     * @throws OfsmlException  if parsing error occurs.
     */
    boolean parseOfsResponse(byte[] bytes) throws OfsmlException
    {
        // Cleared first, so a parse that fails leaves getRoutineNode returning null rather than
        // the node from an earlier reply.
        m_routineNode = null;
        String strResponse=OfsmlCommon.UTF8String(bytes);
        
        // Only the first 99 characters of longer replies are logged; a 250-character reply logs
        // characters 0 to 98.
        if (strResponse.length() < 100)OfsmlTrace.OFSML.debug (" ofs routine response : " + strResponse );
        else OfsmlTrace.OFSML.debug (" ofs routine response : " + strResponse.substring(0,99));
        
        m_pDocument = parseString(strResponse);
        if (super.isErrors()) return false;
        if (!visitRoutine (m_pDocument.getDocumentElement())) return false;
        return true;

    }

    boolean visitRoutine(Node node)
    {
        if (node==null) return false; 
        m_bRoutineResponse =  XmlUtilities.nodeName(node).equals("GlobusRoutineResponse") || XmlUtilities.nodeName(node).equals("T24RoutineResponse");
        if (m_bRoutineResponse)
        {
            NamedNodeMap attList = node.getAttributes();
            // A routine-response root with no attributes, or with no status attribute, makes the
            // call fail and leaves the routine node null.
            if (attList.getLength() <= 0) return false;            
            Node attrNode = XmlUtilities.attrByName (attList, "status");
            if (attrNode==null) return false; 
            m_strRoutineResponseStatus = XmlUtilities.nodeValue (attrNode);
            if (m_strRoutineResponseStatus != null && m_strRoutineResponseStatus.equals("FAILED"))
                m_routineNode = node;
            else m_routineNode = node;            
        }
        else
        {
            // A root with any other name is accepted as the routine node without any status check.
            m_routineNode = node;
        }
        return m_routineNode != null;        
    }

    public Node importAllNodes (Document pDoc)
    {
        // Deep-copies the whole parsed tree into pDoc; it returns null until a parse has stored a
        // document.
        if (m_pDocument != null ) return pDoc.importNode(m_pDocument.getDocumentElement(),true);
        return null;
    }

    public  Node getRoutineNode()
    {
        return m_routineNode;
    }

    boolean isGlobusRoutine()
    {
        return m_bRoutineResponse;
    }

    String getGlobusRoutineStatus()
    {
        return m_strRoutineResponseStatus;
    }
}
