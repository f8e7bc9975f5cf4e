package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An enquiry request: the enquiry name and its selection criteria (field, operand, value), sent as
 * ENQUIRY.SELECT,,user/password[/company],NAME[,FIELD:OPERAND=VALUE...]. In OFSML the service
 * element carries the name as an attribute and one &lt;criteria name="FIELD" operand="EQ"&gt;value
 * element per criterion.
 */
public class OfsmlEnquriyRequest extends OfsmlRequest
{
    private String m_strEnquiry = null;

    /** One String[] {field, operand, value} per criterion, in the order given. */
    private Vector m_Criteria = new Vector();

    public OfsmlEnquriyRequest(String strTypeName)
    {
        super(strTypeName);
    }

    public void setEnquiry(String strEnquiry)
    {
        m_strEnquiry = strEnquiry;
    }

    public String getEnquiry()
    {
        return m_strEnquiry;
    }

    public void addCriteria(String strField, String strOperand, String strValue)
    {
        m_Criteria.add(new String[] { strField, strOperand, strValue });
    }

    public Vector getCriteria()
    {
        return m_Criteria;
    }

    boolean load(Node node)
    {
        if (!super.load(node))
            return false;
        Node nodeName = XmlUtilities.attrByName(getServiceNode().getAttributes(), "name");
        if (nodeName == null)
            return false;
        setEnquiry(XmlUtilities.nodeValue(nodeName));
        for (Node child = getServiceNode().getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE && XmlUtilities.nodeName(child).equals("criteria"))
            {
                Element criteria = (Element) child;
                addCriteria(criteria.getAttribute("name"), criteria.getAttribute("operand"), XmlUtilities.nodeValue(criteria));
            }
        }
        return true;
    }

    boolean save(Document doc, Element parent) throws OfsmlException
    {
        if (!super.save(doc, parent))
            return false;
        getServiceElement().setAttributeNS("", "name", m_strEnquiry);
        for (int i = 0; i < m_Criteria.size(); i++)
        {
            String[] criteria = (String[]) m_Criteria.get(i);
            Element element = XmlUtilities.createDOMElement(doc, getServiceElement(), "criteria", criteria[2]);
            element.setAttributeNS("", "name", criteria[0]);
            element.setAttributeNS("", "operand", criteria[1]);
        }
        return true;
    }

    /**
     * Criteria that follow each other with the same field and operand are sent as one, their
     * values separated by spaces, so "CUSTOMER:EQ=100 200" gives the same text back. A value
     * holding a space or a comma is quoted.
     */
    public String toOfsString()
    {
        StringBuffer sb = new StringBuffer("ENQUIRY.SELECT,,");
        sb.append(getSecurityContext().getUsername()).append('/').append(getSecurityContext().getPassword());
        String strCompany = getSecurityContext().getCompany();
        if (strCompany.length() > 0)
            sb.append('/').append(strCompany);
        sb.append(',').append(m_strEnquiry);

        String[] previous = null;
        for (int i = 0; i < m_Criteria.size(); i++)
        {
            String[] criteria = (String[]) m_Criteria.get(i);
            if (previous != null && previous[0].equals(criteria[0]) && previous[1].equals(criteria[1]))
                sb.append(' ');
            else
                sb.append(',').append(criteria[0]).append(':').append(criteria[1]).append('=');
            String strValue = (criteria[2] == null) ? "" : criteria[2];
            if (strValue.indexOf(' ') >= 0 || strValue.indexOf(',') >= 0)
                sb.append('"').append(strValue).append('"');
            else
                sb.append(strValue);
            previous = criteria;
        }
        return sb.toString();
    }
}
