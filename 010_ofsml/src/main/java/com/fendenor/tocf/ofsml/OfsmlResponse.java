package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;
import com.fendenor.tocf.ofsml.adapter.OfsmlBuilderInterface;
import com.fendenor.tocf.ofsml.adapter.ofsml130.Ofsml130ResponseBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

/**
 * The class-wrapper corresponding to the XML element &lt;Globus&gt;, &lt;serviceResponse&gt;
 */
public class OfsmlResponse extends OfsmlDocument {
	public String             _sOfsResponse = null;  // getOFSBytes will extract the normalized UTF-8 bytes.
	
	/** The OFS reply as text, null when there is none (an unformatted reply holds only bytes). */
	public String getOfsString() {
		return _sOfsResponse;
	}

	// turn the buffer into UTF-8 octet...
	public byte[] getOFSBytes() {
		if (_sOfsResponse == null) return null;
		try
		{
			return _sOfsResponse.getBytes("UTF-8");  // This should always be good, as we can also read back in UTF-8
		} catch (UnsupportedEncodingException e) {
			// Should never happen.
			OfsmlTrace.OFSML.error("Charset Conversion error.", e);
			return _sOfsResponse.getBytes();
		}
	}
	
	protected int             m_iCurrent = -1;

	/**
	 * Reference to the request that generated this response.
	 */
	protected OfsmlRequest m_pRequest = null;

	/**
	 * The &lt;ofsmlHeader&gt; element.
	 */
	private OfsmlResponseHeader m_Header = null;

	/**
	 * Duration measured on client side.
	 */
	private long m_nClientDuration;

	/**
	 * Duration measured on server side.
	 */
	private long m_nServerDuration;
	
	/**
	 * Time spent in queues.
	 */
	private long m_nQueuedDuration;

	/**
	 * Time spent in the environment.
	 */
	private long m_nOfsDuration;
	
	/** 
	 * The service element created inside &lt;serviceResponse&gt;
	 */
	private Element m_elemService = null;
	
	/**
	 * Constructor.
	 */
	OfsmlResponse(String strName, OfsmlRequest pRequest)
	{
		super(strName, pRequest.getNameSpace(), pRequest.getSchemaLocation(), pRequest.getPrefix());
		m_pRequest = pRequest;
		if (m_pRequest != null)
		{
			OfsmlRequestHeader ofsmlHeader = m_pRequest.getHeader();
			// Request Id and correlation fields are copied from the request header
			m_Header = new OfsmlResponseHeader(ofsmlHeader);
			
			m_Header.setCompany(m_pRequest.getSecurityContext().getCompany());	
		}
	}

	/**
	 * Stores the binary OFS as a UTF-8 decoded string.
	 *
	 * @param aByteOfs a binary OFS
	 *
	 * @return always false
	 */
	boolean parseOfs(byte[] aByteOfs)
	{
		// normally not used ....
		_sOfsResponse = OfsmlCommon.UTF8String(aByteOfs);
		return false;
	}

	/**
	 * The method that will be actually used
	 * to create the response as a DOM document
	 *
	 */
	protected boolean createDocument(Document doc) throws OfsmlException
	{
		// get nameSpace prefix :
		String prefix=m_pRequest.getPrefix();
		Element rootElement = null;
		if(prefix!=null)
		{
			// uri namespace root element :
			doc.setDocumentURI(m_pRequest.getNameSpace());
			rootElement= doc.createElementNS(m_pRequest.getNameSpace(), "Globus");
			rootElement.setPrefix(prefix);
		}
		else
		{
			rootElement = doc.createElementNS(m_pRequest.getNameSpace(), "Globus");
		}
		
		try
		{
			Attr attr=doc.createAttributeNS ("http://www.w3.org/2000/xmlns/","xmlns:xsi");
			attr.setValue("http://www.w3.org/2001/XMLSchema-instance");
			rootElement.setAttributeNodeNS(attr);
			rootElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance","xsi:schemaLocation",m_pRequest.getSchemaLocation());
		}
		catch(Exception e)
		{
			throw new OfsmlException(e.getMessage(),410);
		}
		
		// root element Globus	
		doc.appendChild(rootElement);

		// SAVE Header Response except if invalid request
		if(m_pRequest.isValid())
		{
			if (!m_Header.save(doc,rootElement))
				return false;
		
			if (!m_pRequest.getRequestProcessing().save(doc,rootElement))
				return false;
		
			if (!m_pRequest.getResponseProcessing().save(doc,rootElement))
				return false;
		}

		Element elemServiceResponse= null;
		elemServiceResponse=doc.createElementNS(m_pRequest.getNameSpace(), "serviceResponse");
		elemServiceResponse.setPrefix(prefix);
		// root module
		rootElement.appendChild(elemServiceResponse);

		boolean bSaved = save(doc,elemServiceResponse);

		// CREATE The style sheet  
		try 
		{
			createDOMSytleSheet(doc,rootElement);
			return bSaved;
		}
		catch(Exception e)
		{
			throw new OfsmlException(" Error during trnaformation processing : "+e.getMessage(),450);
		}
	}

	boolean save(Document doc,Element elemService) throws OfsmlException
	{
		m_elemService = doc.createElementNS(getNameSpace(), getTypeName());
		m_elemService.setPrefix(getPrefix());
		elemService.appendChild(m_elemService);
		
		return (m_elemService != null);
	}
	
	
	
	
	void ofsmlHeader12to110(Document resp)
	{
		OfsmlTrace.OFSML.debug(" here we generate old header."+(resp.getElementsByTagNameNS(getNameSpace(),"ofsmlHeader").getLength()>0 ? resp.getElementsByTagNameNS(getNameSpace(),"ofsmlHeader").item(0).getLocalName() : ""));
		
		// 1.X => 1.1
		NodeList headerNodeList= resp.getElementsByTagNameNS(getNameSpace(),"ofsmlHeader");
		for(int k=0; k<headerNodeList.getLength(); k++)
		{
			// element to remove
			Node nodeRemove=headerNodeList.item(k);
			Node nodeParent=nodeRemove.getParentNode();
			nodeParent.removeChild(nodeRemove);
			Element elemReplaceBy=null;
			// local use...
			elemReplaceBy =	resp.createElementNS(getNameSpace(),"ofsmlHeader");
			elemReplaceBy.setPrefix(getPrefix());
			nodeParent.insertBefore(elemReplaceBy,resp.getElementsByTagNameNS(getNameSpace(),"serviceResponse").item(0));
			elemReplaceBy.setAttributeNS("","ofsmlVersion","1.1.0");
		}
		
		// process the requestProcessing....
		requestProcessing12to11(resp, headerNodeList);
	}
	
	void ofsmlHeader12to113(Document resp)
	{
		// 1.X => 1.1
		NodeList headerNodeList= resp.getElementsByTagNameNS(getNameSpace(),"ofsmlHeader");
		for(int k=0; k<headerNodeList.getLength(); k++)
		{
			// element to remove
			Node nodeRemove=headerNodeList.item(k);
			Node nodeParent=nodeRemove.getParentNode();
			nodeParent.removeChild(nodeRemove);
			
			// local use...
			Element elemReplaceBy = resp.createElementNS(getNameSpace(),"ofsmlHeader");
			elemReplaceBy.setPrefix(getPrefix());
			nodeParent.insertBefore(elemReplaceBy,resp.getElementsByTagNameNS(getNameSpace(),"serviceResponse").item(0));
			elemReplaceBy.setAttributeNS("","ofsmlVersion","1.1.3");
			elemReplaceBy.setAttributeNS("","ofsmlRelease","1");
			elemReplaceBy.setAttributeNS("","ofsmlMajor","1");
			elemReplaceBy.setAttributeNS("","ofsmlMinor","3");
		}
		
		// process the requestProcessing....
		requestProcessing12to11(resp, headerNodeList);
	}
	
	void requestProcessing12to11(Document resp, NodeList headerNodeList)
	{
		NodeList nodeListRequestProcessing12= resp.getElementsByTagNameNS(getNameSpace(),"requestProcessing");
		OfsmlTrace.OFSML.debug(" request procesiing length()" +nodeListRequestProcessing12.getLength());
		
		NodeList nodeListSignMe= resp.getElementsByTagNameNS(getNameSpace(),"signMe");
		for(int k=nodeListSignMe.getLength()-1; k>=0; k--)
		{
			// element to remove
			Node nodeRemove=nodeListSignMe.item(k);
			Node nodeParent=nodeRemove.getParentNode();
			nodeParent.removeChild(nodeRemove);
		}
		NodeList nodeListFireAndForget= resp.getElementsByTagNameNS(getNameSpace(),"fireAndForget");
		for(int k=nodeListFireAndForget.getLength()-1; k>=0; k--)
		{
			// element to remove
			Node nodeRemove=nodeListFireAndForget.item(k);
			Node nodeParent=nodeRemove.getParentNode();
			nodeParent.removeChild(nodeRemove);
		}
		// remove the requestProcessing if it became empty
		NodeList nodeListRequestProcessing= resp.getElementsByTagNameNS(getNameSpace(),"requestProcessing");
		if(nodeListRequestProcessing.item(0)!=null )
			if(nodeListRequestProcessing.item(0).hasChildNodes() == false)
	    {
			// element to remove
			Node nodeRemove=nodeListRequestProcessing.item(0);
			Node nodeParent=nodeRemove.getParentNode();
			nodeParent.removeChild(nodeRemove);
	    }
	}

	
	
	

	/**
	 * Returns the corresponding request.
	 */
	public OfsmlRequest getRequest()
	{
		return m_pRequest;
	}

	/**
	 * Returns the OFSML header.
	 */
	public OfsmlResponseHeader getHeader()
	{
		return m_Header;
	}

	/**
	 * Sets the time spent in the environment.
	 */
	public void setOfsDuration(long nOfsDuration)
	{
		m_nOfsDuration = nOfsDuration;
	}

	/**
	 * Time spent in the environment.
	 */
	public long getOfsDuration()
	{
		return m_nOfsDuration;
	}

	/**
	 * Sets tQueued (the time spent in queues).
	 */
	public void setQueuedDuration(long nQueuedDuration)
	{
		m_nQueuedDuration = nQueuedDuration;
	}

	/**
	 * Time spent in queues.
	 */
	public long getQueuedDuration()
	{
		return m_nQueuedDuration;
	}

	/**
	 * Sets the duration measured on server side.
	 */
	public void setServerDuration(long nServerDuration)
	{
		m_nServerDuration = nServerDuration;
	}

	/**
	 * Duration measured on server side.
	 */
	public long getServerDuration()
	{
		return m_nServerDuration;
	}

	/**
	 * Sets the duration measured on client side.
	 */
	public void setClientDuration(long nClientDuration)
	{
		m_nClientDuration = nClientDuration;
	}

	/**
	 * Duration measured on client side.
	 */
	public long getClientDuration()
	{
		return m_nClientDuration;
	}
	
	/**
	 * Converts an OFS string into a list of chunks (blocks).
	 */
	boolean fillBlockList(String strOfs, char cArrayCharSeparator, Vector vlstBlock, int posStart, int posEnd)
	{
		int posCurrent = posStart;
		int posSeparator = strOfs.indexOf(cArrayCharSeparator, posStart);

		if(posEnd == -1)
			posEnd = strOfs.length(); // to the end
		
		// Reset the list of blocks - the previous content is erased.
		vlstBlock.setSize(0);	

		while(posSeparator >= 0 && posSeparator < posEnd)
		{
			vlstBlock.add(new BufferBlock(posCurrent, posSeparator-posCurrent));
			posCurrent = posSeparator+1;
			posSeparator = strOfs.indexOf(cArrayCharSeparator, posCurrent);
		}

		if(posCurrent < posEnd)
			vlstBlock.add(
				new BufferBlock(posCurrent, posEnd-posCurrent));
		return true;
	}
	
	
	/**
	 * Remove enclosing quote characters if present..
	 * @return adjusted or same input.
	 */
	String removeQuoteChars(String s) {
		if (s==null || s.length()<2) return s;
		if ((s.charAt(0)=='"') &&  (s.charAt(s.length()-1)=='"')) 
			s=s.substring(1,s.length()-1);
		return s;
	}

	/**
	 * A simple structure inner class to clearly maintain an OFS field/sub-value/value/sub-field
	 * (offset  + usable length)
	 */
	public class BufferBlock {
		int m_nPos;
		int m_nLen;

		BufferBlock(int nPos, int nLen) {
			m_nPos = nPos;
			m_nLen = nLen;
		}

		public String extractFrom(String s) {
			return s.substring(m_nPos, m_nPos + m_nLen);
		}

		String toStringFrom(String s) {
			return extractFrom(s).toString();
		}
	}
	
	
	
	// accessor to the service element
	Element getServiceElement()
	{
		return m_elemService;
	}
	
	/**
	 * Applies the response translator according to the translator context:
	 * HTML-RENDER adds an xml-stylesheet processing instruction, LOCAL transforms the document in place.
	 * @return true if a stylesheet was added or a transformation applied.
	 */
	private boolean createDOMSytleSheet(Document doc,Element rootElement) throws ParserConfigurationException, SAXException, IOException,  TransformerException
	{
		if(m_pRequest.getResponseProcessing().getTranslatorContext()!=null && m_pRequest.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER"))
		{
			// create the stylesheet
			if(m_pRequest.getResponseProcessing().getResponseTranslator()!=null && m_pRequest.getResponseProcessing().getResponseTranslator().length()>0)
			{
				ProcessingInstruction  pi= doc.createProcessingInstruction("xml-stylesheet","type=\"text/xsl\" href=\""+ m_pRequest.getResponseProcessing().getResponseTranslator()+"\"");
				// insert the processing before the root element
				rootElement.getParentNode().insertBefore(pi,rootElement);
			} 
			else
				// no transformation 
				return false;
		}
		else if(m_pRequest.getResponseProcessing().getTranslatorContext()!=null && m_pRequest.getResponseProcessing().getTranslatorContext().equals("LOCAL"))
		{
			// LOCAL Transformation of the document.
			OfsmlTrace.OFSML.debug( " Transformation LOCAL."    );
			Node docTransform=XmlUtilities.xmlTransform(m_pRequest.getResponseProcessing().getResponseTranslator(),doc);
			// replace the root element 
			Node nodeDomRoot=doc.importNode(docTransform.getFirstChild(),true);
			doc.replaceChild(nodeDomRoot,rootElement);
		}
		else
		{
			// There is no transformation
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns the correct OFSML builder for this response.
	 *
	 *
	 * @return the builder, or null if none matches the header version
	 */
	public OfsmlBuilderInterface getBuilder()
	{
		// TODO Search the right response builder
		OfsmlTrace.OFSML.debug(" TODO Search the right response builder");
		Ofsml130ResponseBuilder builder=null;
		
		OfsmlHeader header=getHeader();

		if(header.getVersion()!=null)
		{
			if(header.getVersion().equals(OfsmlConstants.VERSION_130))
				builder=new Ofsml130ResponseBuilder(this);
		}
		
		return builder;
	}
	
	
	/** Save the document to the textual representation of XML
	 * @return the XML text.
	 * @throws OfsmlException  error 
	 */
	public String saveString() throws OfsmlException
	{
		OfsmlBuilderInterface  builder=getBuilder();
		if(builder==null)
			return save122String();
		else
			return builder.xmlToString();	
	}
	

}
