package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The response given when a request could not be carried out: the error code and message, the
 * raw OFS reply (getOfsString), and for a duplicate message (420) the reference it duplicates.
 * Saved as &lt;ofsFault&gt; with the error text of the code, the message and, in
 * &lt;ofsFaultDetails&gt;, the duplicate reference and the request that failed.
 */
public class OfsmlFault extends OfsmlResponse
{
    private Node m_faultNode = null;
    private String m_strDupRef = null;
    private String m_strDupRefApp = null;
    private String m_strDupRefVer = null;

    public OfsmlFault(OfsmlRequest request)
    {
        super("ofsFault", request);
    }

    public void setError(String strError, int nCode, byte[] rawOfs)
    {
        setError(strError, nCode, (rawOfs == null) ? null : OfsmlCommon.UTF8String(rawOfs));
    }

    /** A null message takes the text of the code. */
    public void setError(String strError, int nCode, String rawOfs)
    {
        setError(strError, nCode);
        if (strError == null)
            setErrorCode(nCode);
        _sOfsResponse = rawOfs;
    }

    /** The record (id, application, version) that a duplicate message (420) refers to. */
    public void setDuplicateReference(String strId, String strApplication, String strVersion)
    {
        m_strDupRef = strId;
        m_strDupRefApp = strApplication;
        m_strDupRefVer = strVersion;
    }

    public String getDupRef()
    {
        return m_strDupRef;
    }

    public String getDupRefApp()
    {
        return m_strDupRefApp;
    }

    public String getDupRefVer()
    {
        return m_strDupRefVer;
    }

    /**
     * Keeps the failure element of a routine reply (status FAILED); its ofsFaultMessage, or else
     * its text, becomes the message of error 409.
     */
    public void loadFaultNode(Node faultNode)
    {
        m_faultNode = faultNode;
        NodeList messages = ((Element) faultNode).getElementsByTagNameNS(faultNode.getNamespaceURI(), "ofsFaultMessage");
        String strMessage = (messages.getLength() > 0) ? XmlUtilities.nodeValue(messages.item(0)) : faultNode.getTextContent().trim();
        setError(strMessage, TCConstants.GC_ERROR_REQUEST_INVALID);
    }

    public Node getFaultNode()
    {
        return m_faultNode;
    }

    /** True when the request may succeed if sent again: channel or core unavailable, or a timeout. */
    public boolean isFaultRecoverable()
    {
        int nCode = getErrorCode();
        return nCode == TCConstants.GC_ERROR_CHANNEL_UNAVAILABLE || nCode == TCConstants.GC_ERROR_GLOBUS_UNAVAILABLE
                || nCode == TCConstants.GC_ERROR_GLOBUS_OFS_TIMEOUT;
    }

    public String getFaultMessage()
    {
        return getErrorMessage();
    }

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        if (!super.save(doc, parent))
            return false;
        Element fault = getServiceElement();
        fault.setAttributeNS("", "recoverable", Boolean.toString(isFaultRecoverable()));
        XmlUtilities.createDOMElement(doc, fault, "ofsFaultCode", TCConstants.getErrorMessage(getErrorCode()));
        XmlUtilities.createDOMOption(doc, fault, "ofsFaultMessage", getFaultMessage());

        Element details = doc.createElementNS(fault.getNamespaceURI(), "ofsFaultDetails");
        details.setPrefix(fault.getPrefix());
        fault.appendChild(details);
        if (getErrorCode() == TCConstants.GC_ERROR_DUPLICATE_MESSAGE)
        {
            Element dupRef = XmlUtilities.createDOMElement(doc, details, "duplicateReference", Util.emptyIfNull(m_strDupRef));
            dupRef.setAttributeNS("", "application", Util.emptyIfNull(m_strDupRefApp));
            dupRef.setAttributeNS("", "version", Util.emptyIfNull(m_strDupRefVer));
        }
        // the request that failed, when it has an OFSML form
        OfsmlRequest request = getRequest();
        if (request.isValid() && !(request instanceof OfsmlUnformatedRequest))
            request.save(doc, details);
        return true;
    }
}
