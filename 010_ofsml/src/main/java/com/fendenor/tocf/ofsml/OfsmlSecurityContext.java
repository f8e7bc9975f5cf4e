/*
 * Holds a user name, password, company, nickname and encrypt flag for a request, read from and
 * written to a securityContext XML element. load walks the element's children and hands the text
 * of each recognised child to the matching setter. save builds a securityContext element under a
 * given request element, reusing that element's namespace and prefix, writes the flag as an
 * attribute and each string as a child. The user name, password and company getters turn null into
 * an empty string, but getNickname does not.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfsmlSecurityContext
{
    //-------------------------------------------------
    // Private Data
    //-------------------------------------------------

    private String m_strUsername;
    /**
     * Starts as an empty string in the constructor, while the user name, company and nickname
     * start as null.
     */
    private String m_strPassword;
    private String m_strCompany;
    private String m_strNickName;
    private boolean m_bEncrypted;
    private OfsmlRequest m_request;

    //-------------------------------------------------
    // Constructor
    //-------------------------------------------------

    OfsmlSecurityContext(OfsmlRequest request)
    {
        OfsmlTrace.OFSML.debug(" Security Context initiliazed.");
        m_bEncrypted = false;
        m_strPassword = new String();
        m_request = null;
        m_request = request;
    }

    //-------------------------------------------------
    // Public Methods
    //-------------------------------------------------

    public boolean load(Node node)
    {
        // Verify node
        if (!XmlUtilities.nodeName(node).equals("securityContext"))
            return false;

        OfsmlTrace.OFSML.debug("in securityContext load.");

        // Children are matched by element name. Nodes other than elements are skipped and unknown
        // elements are ignored. If a child repeats, the later one overwrites the earlier value.
        // The method returns false only when the node is not securityContext.
        NodeList nodes = node.getChildNodes();
        int count = nodes.getLength();

        for (int i = 0; i < count; i++)
        {
            // The parameter is reused as the loop variable; the securityContext node itself is not
            // needed after its child list has been taken.
            node = nodes.item(i);

            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            if (XmlUtilities.nodeName(node).equals("encrypt"))
            {
            	// The String overload sets the flag only for the exact text "true", so "TRUE",
            	// "yes" or a null value all give false.
            	setEncrypted(XmlUtilities.nodeValue(node));
            }
            else if (XmlUtilities.nodeName(node).equals("userName"))
            {
            	OfsmlTrace.OFSML.debug("set username.");
            	setUsername(XmlUtilities.nodeValue(node));
            }
            else if (XmlUtilities.nodeName(node).equals("password"))
            {
            	OfsmlTrace.OFSML.debug("set password.");
            	setPassword(XmlUtilities.nodeValue(node));
            }
            else if (XmlUtilities.nodeName(node).equals("company"))
            	setCompany(XmlUtilities.nodeValue(node));
            else if (XmlUtilities.nodeName(node).equals("nickName"))
            	setNickname(XmlUtilities.nodeValue(node));
           
        }

        OfsmlTrace.OFSML.debug("in securityContext OK.");
        return true;
    }

    public boolean save(Document doc, Element request)
    {
        // Create <securityContext>
        Element node =
            doc.createElementNS(
                request.getNamespaceURI(),
                "securityContext");

        node.setPrefix(request.getPrefix());
        request.appendChild(node);

        // The encrypt attribute is always written, as either "true" or "false".
        if (m_bEncrypted)
        	node.setAttributeNS("", "encrypt", "true");
        else
        	node.setAttributeNS("", "encrypt", "false");

        // The fields are passed as stored, not through the getters, so user name, company and
        // nickname can reach createDOMOption as null; the children always come in the order
        // userName, password, company, nickName.
        XmlUtilities.createDOMOption(doc, node, "userName", m_strUsername);
        XmlUtilities.createDOMOption(doc, node, "password", m_strPassword);
        XmlUtilities.createDOMOption(doc, node, "company", m_strCompany);
        XmlUtilities.createDOMOption(doc, node, "nickName", m_strNickName);

        return true;
    }
    public void setEncrypted (boolean bEncrypt)
    {
        m_bEncrypted = bEncrypt;
    }
    
    public void setEncrypted (String bEncrypt)
    {
    	// Case-sensitive match: for example "true" gives true, while "True" and null give false.
    	if (bEncrypt == null || !bEncrypt.equals("true"))
    		m_bEncrypted = false;
    	else
    		m_bEncrypted = true;
    }

    public boolean getEncrypted ()
    {
        return m_bEncrypted;
    }

    public void setUsername(String strUsername)
    {
    	
        m_strUsername = strUsername;
        if (strUsername!= null && strUsername.length()==0)
        {
        }

    }

    public String getUsername()
    {
        // A null user name is reported as "" so callers never get null here.
        String strUsername = "";
        if (m_strUsername == null)
            strUsername = "";
        else
        	strUsername = m_strUsername;

        return strUsername;
    }

    public void setPassword(String str)
    {
        m_strPassword = str;
        if (str == null || str.length()==0)
        {
        }
    }

    public String getPassword()
    {
        String strPassword = "";

        // As with the user name, a null password comes back as "".
        if (m_strPassword == null)
            strPassword = "";
        else	  
            strPassword = m_strPassword;
        return strPassword;
    }

    public void setCompany(String strCompany)
    {
        m_strCompany = strCompany;
    }

    public String getCompany()
    {
        if (m_strCompany == null)
        	return "";
        else
        	return m_strCompany;
    }

    public void setNickname(String strNickname)
    {
        m_strNickName = strNickname;
    }

    public String getNickname()
    {
        // Unlike the other string getters, this one can return null when no nickname was set.
        return m_strNickName;
    }
    
}
