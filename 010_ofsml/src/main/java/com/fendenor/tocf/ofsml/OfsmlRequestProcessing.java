/*
 * Wraps the requestProcessing element: load reads the retry attributes and the signMe and
 * fireAndForget child elements into int directive codes, and save writes them back under a parent
 * element. The setters map case-insensitive text to those codes and turn on the generate flag,
 * which save checks before writing anything. Because of that, calling load or a setter is what
 * makes save produce the element.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class-wrapper corresponding to the XML element &lt;requestProcessing&gt;.
 */
public class OfsmlRequestProcessing {
	
	/**
	 * Codes held in m_nSignatureDirective; getSignatureType turns them back into NONE, BOTH,
	 * REQUEST-ONLY or RESPONSE-ONLY.
	 */
	public static final int m_iNone = 0;
	public static final int m_iBoth = 1;
	public static final int m_iRequest = 2;
	public static final int m_iResponse = 3;
	
	/**
	 * Codes held in m_nFireAndForgetDirective; they reuse the values 0 to 3 but belong to a
	 * separate field from the signature codes.
	 */
	public static final int m_iNever = 0;
	public static final int m_iAlways = 1;
	public static final int m_iFailure = 2;
	public static final int m_iSuccess = 3;
	
	private int m_nSignatureDirective = 0;
	private int m_nFireAndForgetDirective = 0;

	private int m_nRetryCount = 0; // retryCount
	private int m_nRetryMax = 0;
	
	/**
	 * Set by load and by the setters; while it is false, save appends nothing to the parent.
	 */
	private boolean m_bGenerate = false; // we do not generate this whole element unless required

	public boolean load(Node nodeRequestProcessing)
	{
		if(nodeRequestProcessing.getLocalName().equals("requestProcessing"))
		{
			NamedNodeMap attRequestProcessing= nodeRequestProcessing.getAttributes();
			for(int k=0; k< attRequestProcessing.getLength();k++)
			{
				Node nodeAtt=attRequestProcessing.item(k);
				
				OfsmlTrace.OFSML.debug(" attribut xsi:nil" +nodeAtt.getLocalName()+ " or "+nodeAtt.getNodeName());
				// The attribute is matched by its qualified name, so it is recognised only with
				// the literal prefix xsi.
				if(nodeAtt.getNodeName().equals("xsi:nil"))
				{ 
					// Generation?
					setGenerate(XmlUtilities.nodeValue(nodeAtt));
				} else if(XmlUtilities.nodeName(nodeAtt).equals("retryCount"))
				{
					// Integer.parseInt throws NumberFormatException on non-numeric text, and that
					// exception leaves load before the generate flag is forced on.
					setRetryCount(Integer.parseInt(XmlUtilities.nodeValue(nodeAtt)));
				} else if(XmlUtilities.nodeName(nodeAtt).equals("maxRetry"))
				{
					setRetryMax(Integer.parseInt(XmlUtilities.nodeValue(nodeAtt)));
				}		
			}
			NodeList childList= nodeRequestProcessing.getChildNodes();	
			int n=childList.getLength(); 
			for(int k=0; k<n; k++)
			{
				Node nodeChild=childList.item(k);
				// Text and whitespace children are skipped; only element children named signMe or
				// fireAndForget are read.
				if(nodeChild.getNodeType()==Node.ELEMENT_NODE)
				{	
					if(XmlUtilities.nodeName(nodeChild).equals("signMe"))
					{
						// SignMe
						setSignatureType(XmlUtilities.nodeValue(nodeChild));
					}
					else if(XmlUtilities.nodeName(nodeChild).equals("fireAndForget"))
					{
						// FireAndForget
				    	setFireAndForgetType(XmlUtilities.nodeValue(nodeChild));
					}
				}
			}
			OfsmlTrace.OFSML.debug("in RequestProcessing requestProcessing  OK.");
			// After any successful load the element is generated on save, whatever the xsi:nil
			// attribute or the setters set earlier.
			m_bGenerate=true;
			return true;
		}
		else
			return false ;
	}

	/**
	 * Returns true whether or not an element was written, so callers cannot tell the two cases
	 * apart from the result.
	 */
	public boolean save(Document doc, Element elemParent)
	{
		if(m_bGenerate)
		{
			Element elemRequestProcessing=null;
			// The element takes the parent's namespace and prefix so it serialises under the same
			// qualifier as its siblings.
			elemRequestProcessing = doc.createElementNS(elemParent.getNamespaceURI(),"requestProcessing" );
			// set root prefix :
			elemRequestProcessing.setPrefix(elemParent.getPrefix());
			elemParent.appendChild(elemRequestProcessing);
			
			// retry attributes are generated only when a maximum is set
			int retryMax=getRetryMax();
			// Example: maxRetry 3 with retryCount 0 writes only maxRetry="3"; maxRetry 0 with
			// retryCount 2 writes neither attribute.
			if(retryMax>0)
			{
				if(getRetryCount()>0)
					elemRequestProcessing.setAttributeNS("","retryCount", Integer.toString(getRetryCount()));
				elemRequestProcessing.setAttributeNS("","maxRetry", Integer.toString(getRetryMax()));
			}
			
			XmlUtilities.createDOMElement(doc,elemRequestProcessing,"signMe",getSignatureType());
			XmlUtilities.createDOMOption(doc,elemRequestProcessing,"fireAndForget",getFireAndForgetType());
		}
		return true;
	}



	/**
	 * Set the signMe flag.
	 */
	public void setSignatureType(String strSignatureType) {
	    // Upper-casing makes the match case-insensitive, so "request-only" gives m_iRequest. Null,
	    // empty or unknown text gives m_iNone, and the generate flag is set in every case.
	    if (strSignatureType != null && strSignatureType.length() > 0) {
	    	String strTypeSign=strSignatureType.toUpperCase();
	    	if (strTypeSign.equals("BOTH"))
				m_nSignatureDirective= m_iBoth;
			else
			{
				if (strTypeSign.equals("REQUEST-ONLY"))
					m_nSignatureDirective = m_iRequest;
				else
				{
					if (strTypeSign.equals("RESPONSE-ONLY"))
			    		m_nSignatureDirective = m_iResponse;
			    	else
			    		m_nSignatureDirective = m_iNone;
				}
			}
		} else {
			m_nSignatureDirective = m_iNone;
		}
	    setGenerate("true");
	}
	
	public String getSignatureType(  ) {
		String  strSignatureType=null;
		// The field is only ever assigned the four constants, so one case always matches and the
		// method does not return null.
		switch(m_nSignatureDirective)
		{
		case OfsmlRequestProcessing.m_iNone:
			strSignatureType="NONE"; break;
		case OfsmlRequestProcessing.m_iBoth: 
			strSignatureType="BOTH";break;
		case OfsmlRequestProcessing.m_iRequest:
			strSignatureType="REQUEST-ONLY"; break;
		case OfsmlRequestProcessing.m_iResponse: 
			strSignatureType="RESPONSE-ONLY"; break;
		}
		return strSignatureType;
	}
	public int getSignatureDirective()
	{
		return -1;
	}
	


	/**
	 * Set the fireAndForget flag.
	 */
	public void setFireAndForgetType(String strFireAndForgetType) {
	    // Null or empty text resets the code to NEVER without touching the generate flag. Any
	    // non-empty text, even unrecognised, turns generation on.
	    if (strFireAndForgetType != null && strFireAndForgetType.length() > 0) {
	    	String strFireAndForgetUpper=strFireAndForgetType.toUpperCase();
	    	setGenerate("true");
	    	if (strFireAndForgetUpper.equals("ALWAYS"))
				m_nFireAndForgetDirective= m_iAlways;
			else
			{
				if (strFireAndForgetUpper.equals("ON-FAILURE"))
					m_nFireAndForgetDirective = m_iFailure;
				else
				{
					if (strFireAndForgetUpper.equals("ON-SUCCESS"))
			    		m_nFireAndForgetDirective = m_iSuccess;
			    	else
			    		m_nFireAndForgetDirective = m_iNever;
				}
			}
		} else {
			m_nFireAndForgetDirective = m_iNever;
		}
	}
	
	/**
	 * Return the fireAndForget flag string.
	 */
	public String getFireAndForgetType(  ) {
		String  strFireAndForgetType=null;
		switch(m_nFireAndForgetDirective)
		{
		case m_iNever:
			strFireAndForgetType="NEVER"; 
			break;
		case m_iAlways: 
			strFireAndForgetType="ALWAYS";
			break;
		case m_iFailure:
			strFireAndForgetType="ON-FAILURE"; 
			break;
		case m_iSuccess: 
			strFireAndForgetType="ON-SUCCESS"; 
			break;
		}
		return strFireAndForgetType;
	}
	
	/**
	 * Return the fireAndForget flag value.
	 */
	public int getFireAndForgetDirective() {
		return m_nFireAndForgetDirective;
	}
	
	
	/**
	 * 
	 * @param count   : retryCount value.
	 */
	public void setRetryCount(int count)
	{
		// No range check is made; save only writes retryCount when it and maxRetry are both above
		// zero.
		m_nRetryCount=count;
	    setGenerate("true");
	}
	
	/**
	 * @return  the retryCount value.
	 */
	public int getRetryCount()
	{
		return m_nRetryCount;
	}
	
	/**
	 * @param max  the maxRetry value to set.
	 */
	public void setRetryMax(int max)
	{
		// A value of zero or below suppresses both retry attributes in save, even if retryCount is
		// set.
		m_nRetryMax=max;
	    setGenerate("true");
	}

	/**
	 * @return the maxRetry value.
	 */
	public int getRetryMax()
	{
		return m_nRetryMax;
	}
	
	/**
	 * 
	 * @param s generation "true" or (NULL or false)
	 */
	public void setGenerate(String s) 
	{
		// The comparison is case-sensitive, so "TRUE" or null turn generation off.
		if("true".equals(s))
			m_bGenerate=true;
		else
			m_bGenerate=false;
	}
	
	/**
	 * @return the MessagePort, NULL if not found.
	 */
	public String getMessagePort() 
	{
		OfsmlTrace.OFSML.debug(" getMessagePort not yet implemented");
		return null;
	}
	
	/**
	 * @return true if the element is to be generated.
	 */
	public boolean isGenerate()
	{
		return m_bGenerate;
	}
}
