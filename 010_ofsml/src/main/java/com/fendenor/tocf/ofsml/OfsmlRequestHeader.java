package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OfsmlRequestHeader extends OfsmlHeader 
{
	OfsmlRequestHeader() {
	}
	
	/**
	 * The base load must succeed first. Even then the result is true only when the node's local
	 * name is ofsmlHeader.
	 */
	public boolean load(Node pNode)
	{
		boolean bResult = false;		
		if(!super.load(pNode))
		{
			return false;
		}
			
	    OfsmlTrace.OFSML.debug(" In ofsmlHeader : " + pNode.getLocalName());
		if ((pNode.getLocalName()).equals("ofsmlHeader"))
		{
			
			// parse the OfsmlRequestHeader remaining values
	
			NodeList listNodeChild = pNode.getChildNodes();
			
			int nNumberOfElements = listNodeChild.getLength();
			Node pNodeElement;
			for (int nLoop=0 ; nLoop < nNumberOfElements ; nLoop++) {
				
				pNodeElement = listNodeChild.item(nLoop); // Retreive the node
				// Only element children are examined, and children with unrecognised names are ignored.
				// The id fields set m_bGenerate only when they carry bytes. The expiry times
				// always set it.
				if (pNodeElement.getNodeType() == Node.ELEMENT_NODE) {
					if ((pNodeElement.getLocalName()).equals("requestId")){
						byte[] id = XmlUtilities.nodeBytes(pNodeElement);
						if (id!=null)
						{
							setRequestId (new RequestID (id));	
							m_bGenerate=true;
						}
					}
					else if ((XmlUtilities.nodeName(pNodeElement)).equals("correlationId")){
						byte[] id = XmlUtilities.nodeBytes(pNodeElement);
						if (id!=null)
						{
							this.setCorrelationId(id);	
							m_bGenerate=true;
						}
					}
					else if ((XmlUtilities.nodeName(pNodeElement)).equals("requestExpiryTime")){
						this.setRequestExpiryTime(Util.getLongFromIFCDate(XmlUtilities.nodeValue(pNodeElement)));
						m_bGenerate=true;
					}
					else if ((XmlUtilities.nodeName(pNodeElement)).equals("responseExpiryTime")){
						this.setResponseExpiryTime(Util.getLongFromIFCDate(XmlUtilities.nodeValue(pNodeElement)));
						m_bGenerate=true;
					}
				}
			} // end of for loop	
			
			OfsmlTrace.OFSML.debug("Header OK.");
			bResult = true;
		}
	
		return bResult;
	}
}
