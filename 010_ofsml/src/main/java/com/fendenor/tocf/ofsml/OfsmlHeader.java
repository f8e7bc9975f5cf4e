package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>Purpose:</p>
 * <OL>
 * <LI>
 * Base class for headers which supports basic functionality such as
 * loading contents of the header from a Document node, as well as
 * populating a Document node with the contents of the header.
 * </OL>
 * <br>
 * Title : Business Rules for OFS Response<BR>
 *  
 */
public class OfsmlHeader 
{
    // object attributes
    /** generate the hearder */
    protected boolean m_bGenerate = false;

    /** Attribute version. */
    protected String m_strVersion;

    /** Attribute ofsmlRelease. */
    protected String m_strRelease;

    /** Attribute ofsmlMajor. */
    protected String m_strMajor;

    /** Attribute ofsmlMinor. */
    protected String m_strMinor;

    /** Element requestId. */
    protected RequestID m_requestId;

    /** Element correlationId. */
    protected byte[] m_correlationId;

    /** Attribute requestExpiryTime. */
    protected long m_tRequestExpiryTime;

    /** Attribute responseExpiryTime. */
    protected long m_tResponseExpiryTime;

    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Basic constructor.  
     * </OL>
     */
    public OfsmlHeader()
    {
        // Defaults are release "1", major "2" and minor "2". m_bGenerate stays false, so save
        // writes nothing until setGenerate("true") is called. Expiry times start at 0, which save
        // treats as absent.
        super();
        m_strVersion= "1.2.2";
        m_strRelease= "1";
        m_strMajor= "2";
        m_strMinor= "2";
        m_requestId= null;
        m_correlationId= null;
        OfsmlTrace.OFSML.debug(" Header initialized.");
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Load the contents of a header object from Document node.
     * 
     * <br>
     * e.g. 
     * <br>&lt;ofsmlHeader ofsmlRelease="1" ofsmlMajor="2" ofsmlMinor="2">
     * <br>&lt;/ofsmlHeader>
     * 
     * </OL>
     * 
     * @param nodes the header node.
     * 
     * @return boolean true for success.
     *  
     */
    public boolean load(Node nodes)
    {
        // Always returns true, even when the node is not an ofsmlHeader. In that case only the
        // generate flag changes.
        boolean bStatus= true;
        //  Check the root element name 
        if (nodes.getLocalName().equals("ofsmlHeader"))
        {
            NamedNodeMap nnm = nodes.getAttributes();

            // The flag is reset before the attributes are scanned, so a loaded header is generated
            // only when it carries nil="true".
            m_bGenerate= false;
            for (int i= 0; i < nnm.getLength(); i++)
            {
                // Attributes are matched by local name, so their prefixes do not matter.
                // Unrecognised attributes are ignored.
                Node attr= nnm.item(i);
                if (attr.getLocalName().equals("nil"))
                    this.setGenerate(XmlUtilities.nodeValue(attr));

                else if (attr.getLocalName().equals("version"))
                    this.setVersion(XmlUtilities.nodeValue(attr));

                else if (attr.getLocalName().equals("ofsmlRelease"))
                    this.setVersionRelease(XmlUtilities.nodeValue(attr));

                else if (attr.getLocalName().equals("ofsmlMajor"))
                    this.setVersionMajor(XmlUtilities.nodeValue(attr));

                else if (attr.getLocalName().equals("ofsmlMinor"))
                    this.setVersionMinor(XmlUtilities.nodeValue(attr));
            }
             
        }
        
        else
            m_bGenerate= false;

        return bStatus;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * <LI>
     * Populate an empty header Document node with the contents contained
     * in the header.
     * <br>
     * e.g. 
     * <br>&lt;ofsmlHeader ofsmlRelease="1" ofsmlMajor="2" ofsmlMinor="2">
     * <br>&lt;/ofsmlHeader>
     * </OL>
     * 
     * @param doc the owner document.
     * 
     * @param elementNode the node the header is appended to.
     * 
     * @return boolean true
     *  
     */
    public boolean save(Document doc,Element elementNode)
    {
        // Nothing is appended unless the generate flag is set.
        if( m_bGenerate )
        {
            OfsmlTrace.OFSML.debug(" NameSpace in OfsmlHeader :" + elementNode.getNamespaceURI());
        	Node e = null ;
            // The header takes the parent's namespace and prefix so that it serialises in the same
            // namespace as the element it is appended to.
            e= doc.createElementNS(elementNode.getNamespaceURI(), "ofsmlHeader");
            e.setPrefix(elementNode.getPrefix());
            elementNode.appendChild(e);
            // From here on, elementNode is the new header. Attributes and children go on the
            // header, not on the parent.
            elementNode=(Element)e;            
            elementNode.setAttributeNS("", "ofsmlRelease", m_strRelease);
            elementNode.setAttributeNS("", "ofsmlMajor", m_strMajor);
            elementNode.setAttributeNS("", "ofsmlMinor", m_strMinor);
            // A request id must be set before saving; getRequestId() is dereferenced without a
            // check.
            XmlUtilities.createDOMElement(doc,elementNode, "requestId", getRequestId().toString() );
        
            // set the optionnal correlationId
            if (getCorrelationId() != null && getCorrelationId().length > 0)
            {
                RequestID requestId= new RequestID(getCorrelationId());
                XmlUtilities.createDOMOption( doc, elementNode, "correlationId", requestId.toString());
            }
        
            // set the optionnal requestExpiryTime
            if (getRequestExpiryTime() > 0)
            {
                XmlUtilities.createDOMOption( doc, elementNode,"requestExpiryTime",Util.getIFCDurationFromLong(getRequestExpiryTime())); 
            }
        
            // set the optionnal responseExpiryTime
            if (getResponseExpiryTime() > 0)
            {
                XmlUtilities.createDOMOption(doc,
                        elementNode,
                        "responseExpiryTime", 
                        Util.getIFCDurationFromLong(getResponseExpiryTime())); 
            }
        }
        
        return true;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute nil used internally for T24 header.
     * </OL>
     * 
     * @param bValue "true" to generate the header.
     *  
     */
    public void setGenerate(String bValue)
    {
        // Only the exact, case-sensitive "true" enables generation. "TRUE", "1" or null disable
        // it.
        if ("true".equals(bValue))
            m_bGenerate= true;
        else
            m_bGenerate= false;

        return;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Tells whether the header is generated.
     * </OL>
     *  
     */
    public boolean isHeaderGenerated()
    {
        return m_bGenerate;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute version.
     * </OL>
     *  
     */
    public String getVersion()
    {
        return m_strVersion;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute version.
     * </OL>
     * 
     * @param strVersion the request version.
     *  
     */
    public void setVersion(String strVersion)
    {
        m_strVersion= strVersion;
    }
    
    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute release.
     * </OL>
     * 
     *  
     */
    public String getVersionRelease()
    {
        return m_strRelease;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute release.
     * </OL>
     * 
     * @param strRelease the request release.
     *  
     */
    public void setVersionRelease(String strRelease)
    {
        m_strRelease= strRelease;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute major.
     * </OL>
     * 
     *  
     */
    public String getVersionMajor()
    {
        return m_strMajor;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute major.
     * </OL>
     * 
     * @param strMajor the request major.
     *  
     */
    public void setVersionMajor(String strMajor)
    {
        m_strMajor= strMajor;
    }
    
    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute minor.
     * </OL>
     * 
     *  
     */
    public String getVersionMinor()
    {
        return m_strMinor;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute minor.
     * </OL>
     * 
     * @param strMinor the request minor.
     *  
     */
    public void setVersionMinor(String strMinor)
    {
        m_strMinor= strMinor;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header request identifier.
     * </OL>
     * 
     * @param requestId the request identifier.
     *  
     */
    public void setRequestId(RequestID requestId)
    {
        m_requestId= requestId;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header request identifier.
     * </OL>
     *  
     */
    public RequestID getRequestId()
    {
        return m_requestId;
    }
    
    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header correlation identifier.
     * </OL>
     * 
     * @param byteId the correlation identifier.
     *  
     */
    public void setCorrelationId(byte[] byteId)
    {
        m_correlationId= byteId;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header correlation identifier.
     * </OL>
     *  
     */
    public byte[] getCorrelationId()
    {
        return m_correlationId;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute request expiry time.
     * </OL>
     * 
     * @param valueDate the request expiry time.
     *  
     */
    public void setRequestExpiryTime(long valueDate)
    {
        m_tRequestExpiryTime= valueDate;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute request expiry time.
     * </OL>
     *  
     */
    public long getRequestExpiryTime()
    {
        return m_tRequestExpiryTime;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Set the header attribute response expiry time.
     * </OL>
     * 
     * @param valueDate the response expiry time.
     *  
     */
    public void setResponseExpiryTime(long valueDate)
    {
        m_tResponseExpiryTime= valueDate;
    }

    /**
     * <p>Purpose:</p>
     * <OL>
     * Get the header attribute response expiry time.
     * </OL>
     *  
     */
    public long getResponseExpiryTime()
    {
        return m_tResponseExpiryTime;
    }
}
