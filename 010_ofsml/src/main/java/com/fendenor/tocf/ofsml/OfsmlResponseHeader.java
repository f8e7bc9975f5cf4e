package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.xml.XmlUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The class-wrapper corresponding to the XML element &lt;ofsmlHeader&gt;.
 */
public class OfsmlResponseHeader extends OfsmlHeader
{
	/**
	 * The timestamp contained inside the &lt;requestTimeStamp&gt; element.
	 */
	private long m_tRequestTimeStamp;

	/**
	 * The timestamp contained inside the &lt;responseTimeStamp&gt; element.
	 */
	private long m_tResponseTimeStamp;

	/**
	 * The optional request channel, contained inside the &lt;requestChannel&gt; element.
	 */
	private String m_strRequestChannel;

	/**
	 * The optional company, contained inside the &lt;company&gt; element.
	 */
	private String m_strCompany;
	
	private String m_strUser;

	public String getUser() {
		return m_strUser;
	}

	public void setUser(String user) {
		m_strUser = user;
	}

	/**
	 * Simply calls the super constructor.
	 */
	public OfsmlResponseHeader()
	{
		super();
	}

	/**
	 * Constructs a header, generally when creating/building a new response.
	 *
	 * <p> This header inherits most of its attributes from the request.
	 */
	public OfsmlResponseHeader(OfsmlHeader reqHeader)
	{
		m_bGenerate = reqHeader.m_bGenerate;
		m_correlationId = reqHeader.m_correlationId;
		m_requestId = reqHeader.m_requestId;
		m_strMajor = reqHeader.m_strMajor;
		m_strMinor = reqHeader.m_strMinor;
		m_strRelease = reqHeader.m_strRelease;
		m_strVersion = reqHeader.m_strVersion;
		m_tRequestExpiryTime = reqHeader.m_tRequestExpiryTime;
		m_tResponseExpiryTime = reqHeader.m_tResponseExpiryTime;
	}

	/**
	 * Loading is not supported for the response header.
	 *
	 * @param nodeOfsmlHeader  &lt;ofsmlHeader&gt;
	 *
	 * @return always false
	 */
	public boolean load(Node nodeOfsmlHeader)
	{
		return false;
	}

	public boolean save(Document doc, Element elemParent)
	{
		if(!m_bGenerate)
			return true;
		Element elemHeader =	doc.createElementNS(elemParent.getNamespaceURI(),"ofsmlHeader");
		elemHeader.setPrefix(elemParent.getPrefix());
		elemParent.appendChild(elemHeader);

		elemHeader.setAttributeNS("","ofsmlRelease",m_strRelease);
		elemHeader.setAttributeNS("","ofsmlMajor",m_strMajor);
		elemHeader.setAttributeNS("","ofsmlMinor",m_strMinor);	
		XmlUtilities.createDOMOption(doc,elemHeader,"requestChannel",m_strRequestChannel);
		XmlUtilities.createDOMOption(doc,elemHeader,"company",m_strCompany);
		
		if(m_requestId!= null)XmlUtilities.createDOMElement(doc,elemHeader,"requestId",m_requestId.toString());

		if(m_correlationId!=null && m_correlationId.length>0)
			XmlUtilities.createDOMElement(doc,elemHeader,"correlationId",new String(m_correlationId));

		XmlUtilities.createDOMElement(doc, elemHeader, "requestTimeStamp",Util.getOFSMLDateFromLong(m_tRequestTimeStamp));
		if (m_tRequestExpiryTime>0)
			XmlUtilities.createDOMElement(doc, elemHeader, "requestExpiryTime",Util.getOFSMLDurationFromLong(m_tRequestExpiryTime));
		XmlUtilities.createDOMElement(doc, elemHeader, "responseTimeStamp",Util.getOFSMLDateFromLong(m_tResponseTimeStamp));
		if (m_tResponseExpiryTime>0)
			XmlUtilities.createDOMElement(doc, elemHeader, "responseExpiryTime",Util.getOFSMLDurationFromLong(m_tResponseExpiryTime));
		return true;
	}

	/**
	 * Sets the timestamp for this object.
	 *
	 * <p> This is a timestamp in milliseconds,
	 * as a long integer, i.e. the value returned by {@link java.util.Date#getTime()}.
	 */
	public void setRequestTimeStamp(long lRequestTimeStamp)
	{
		m_tRequestTimeStamp = lRequestTimeStamp;
	}

	/**
	 * Returns the timestamp for this object, in milliseconds.
	 *
	 * <p> As a long integer, i.e. the value that can be given to #{@link java.util.Date#setTime(long)}.
	 */
	public long getRequestTimeStamp()
	{
		return m_tRequestTimeStamp;
	}

	/**
	 * Sets the timestamp for this object.
	 *
	 * <p> This is a timestamp in milliseconds,
	 * as a long integer, i.e. the value returned by {@link java.util.Date#getTime()}.
	 */
	public void setResponseTimeStamp(long lResponseTimeStamp)
	{
		m_tResponseTimeStamp = lResponseTimeStamp;
	}

	/**
	 * Returns the timestamp for this object.
	 *
	 * <p> As a long integer, i.e. the value given to #{@link java.util.Date#setTime(long)}.
	 */
	public long getResponseTimeStamp()
	{
		return m_tResponseTimeStamp;
	}

	/**
	 * Sets the request channel.
	 */
	public void setRequestChannel(String strRequestChannel)
	{
		m_strRequestChannel = strRequestChannel;
	}

	/**
	 * Returns the request channel.
	 */
	public String getRequestChannel() 
	{
		return m_strRequestChannel;
	}

	/**
	 * Sets the company field
	 */
	public void setCompany(String strCompany)
	{	
		m_strCompany = strCompany;
	}

	/**
	 * Returns the company field.
	 */
	public String getCompany() 
	{
		return m_strCompany;
	}
}
