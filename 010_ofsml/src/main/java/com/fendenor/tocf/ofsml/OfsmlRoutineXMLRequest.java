/*
 * Sends a routine call whose parameter is an XML fragment built from the element children of the
 * request's service node. parseXmlParameter serializes those children into one string and records
 * any xmlns or xsi:schemaLocation it finds. toOfsString appends that string after the same
 * credential header the standard request uses. Replies go through the request's own parser: a
 * parse error or a FAILED status becomes a fault, and anything else becomes an XML response. That
 * response's save later reads the routine node from this same parser, so one parser state links
 * reply parsing to saving.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *Request for an OFS routine (XML format).
 * You create a ofsXMLRoutine service element in the service queue. 
 * Set the routine name, and add a fragment of XML to be sent with the routine call.
 * The element children of the service node are serialized and appended to the routine call.
 * An xmlns or xsi:schemaLocation attribute on them is kept as namespace and schema location;
 * if set, each element of the XML response is given the namespace and schema location attributes.
 *
 */


public class OfsmlRoutineXMLRequest extends OfsmlRoutineRequest
{
    	/**
    	 * Overwritten by each child element that carries the attribute, so the last such element
    	 * wins.
    	 */
    	String    m_strXmlNamespace = null;

    	String    m_strXmlSchemaLocation = null;
    

    /**
     * Concatenation of all serialized child elements; it is empty when the node has no element
     * children.
     */
    String    m_strXmlParameter = null;

    /**
     * One parser per request. OfsmlRoutineXMLResponse.save reads its routine node, so
     * createOfsmlResponse must run before that save and before any other parse on this parser.
     */
    OfsmlRoutineParser m_Parser = new OfsmlRoutineParser();

    public OfsmlRoutineParser getParser()
    {
        return m_Parser;
    }

    public OfsmlRoutineXMLRequest()
    {
        super ("ofsXMLRoutine");
    }

    boolean load (Node node)
    {
        if (!super.load(node))return false ;
        // Load fails if the superclass cannot read the name or any child fails to serialize.
        return parseXmlParameter (getServiceNode());
    }

    public boolean parseXmlParameter(Node node)
    {
        StringBuffer     oStringBufer = new  StringBuffer  ();
        NodeList nl = node.getChildNodes();
        int nLength = nl.getLength();
        Node node1;
        Element elem;

        // Text, comment and other non-element children are skipped.
        for (int i=0; i<nLength; i++)
        {
            node1 = nl.item(i);
            if (node1.getNodeType() == Node.ELEMENT_NODE)
            {
                String strXml=null;

                try
                {
                    elem = (Element)node1;
                    NamedNodeMap attList = elem.getAttributes();
                    if (attList.getLength() > 0)
                    {   //test namespace
                         // With children carrying xmlns a and then xmlns b, the namespace ends up
                         // as b.
                         Node attrNode = XmlUtilities.attrByName(attList, "xmlns");
                         if (attrNode != null) setXmlNamespace(XmlUtilities.nodeValue(attrNode));
                         attrNode = XmlUtilities.attrByName(attList,"xsi:schemaLocation");
                         if (attrNode != null) setXmlSchemaLocation(XmlUtilities.nodeValue(attrNode));
                    }
                    strXml = XmlUtilities.serializeElement((Element)node1);
                }
                catch (Exception e)
                {
                    // Any exception stops the loop with an error. The previously stored XML
                    // parameter is kept.
                    setError("XML serialization error:  " + e.getMessage());
                    return false;
                }
                oStringBufer.append(strXml);
            }
        }
        setXmlParameter (oStringBufer.toString());
        return true;
    }


    public String toOfsString()
     {
          // Cached the same way as the standard request, with an identical header. The XML string
          // takes the place of the delimited parameter list, so load must have set it before the
          // first call.
          if (m_strRawOfs == null)
          {

              StringBuffer  oBufferRoutine = new StringBuffer(m_strRoutine);
               oBufferRoutine.append(",");
              oBufferRoutine.append(",");
              oBufferRoutine.append (getSecurityContext().getUsername());
              oBufferRoutine.append("/");
              oBufferRoutine.append(getSecurityContext().getPassword());
              String   strCompanyId = getSecurityContext().getCompany();
              if (  strCompanyId != null  && strCompanyId.length() != 0 )    
              {
                  oBufferRoutine.append("/");
                  oBufferRoutine.append(strCompanyId);
              }
              oBufferRoutine.append(",");
              byte [] correlationId  = getHeader().getCorrelationId();
              if (correlationId != null   &&  correlationId.length>0)
              {
            	  oBufferRoutine.append("/");
                  oBufferRoutine.append (new  RequestID(correlationId).toString());
              }

              oBufferRoutine.append(",");
              oBufferRoutine.append(m_strXmlParameter);
              setRawOfs(oBufferRoutine.toString());
          }
          return m_strRawOfs;
     }

    public OfsmlResponse createOfsmlResponse(byte[] bytes) throws OfsmlException
    {
        OfsmlRoutineXMLResponse ofsmlResponse = null;
        OfsmlFault ofsmlFault  = null;
        // A reply that does not parse becomes a fault with the parser's error text and code 401.
        if (!m_Parser.parseOfsResponse(bytes))
       {
            ofsmlFault = new OfsmlFault(this);
            if (ofsmlFault != null )
            {
                ofsmlFault.setError(m_Parser.getErrors(),401,bytes);
            }
            return ofsmlFault;
       }
       else
       {
            // A FAILED status is checked only for the two routine-response roots, and the fault is
            // loaded from that root node.
            if (m_Parser.isGlobusRoutine())
            {
                if (m_Parser.getGlobusRoutineStatus() != null && m_Parser.getGlobusRoutineStatus().equals ("FAILED"))
                {
                    ofsmlFault = new OfsmlFault(this);
                    if (ofsmlFault != null )
                    {
                         ofsmlFault.loadFaultNode(m_Parser.getRoutineNode());
                         ofsmlFault._sOfsResponse=OfsmlCommon.UTF8String(bytes);
                    }
                    return ofsmlFault;
                }
            }
       }

        // On success the response keeps only the raw text; its content is taken from m_Parser when
        // it is saved.
        ofsmlResponse = new OfsmlRoutineXMLResponse(this);
        ofsmlResponse._sOfsResponse=OfsmlCommon.UTF8String(bytes);
        return ofsmlResponse;
    }
    
    
    public  void setXmlNamespace(String strNamespace)
    {
        m_strXmlNamespace = strNamespace;
    }

    public String getXmlNamespace()
    {
        return m_strXmlNamespace;
    }

public  void setXmlSchemaLocation(String strSchemeLocation)
    {
        m_strXmlSchemaLocation = strSchemeLocation;
    }

    public String getXmlSchemaLocation()
    {
        return m_strXmlSchemaLocation;
    }

    void  setXmlParameter(String xmlParam)
    {
        m_strXmlParameter = xmlParam;
    }

    public String getXmlParameter()
    {
        return m_strXmlParameter;
    }

   
}
