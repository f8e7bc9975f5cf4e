package com.fendenor.tocf.ofsml.adapter.ofsml130;

import com.fendenor.tocf.ofsml.OfsmlConstants;
import com.fendenor.tocf.ofsml.OfsmlException;
import com.fendenor.tocf.ofsml.OfsmlHeader;
import com.fendenor.tocf.ofsml.OfsmlParser;
import com.fendenor.tocf.ofsml.OfsmlRequest;

import org.w3c.dom.Document;

/**
 * Parser of an OFSML 1.3.0 request: a &lt;T24&gt; root in the 1.3.0 namespace holding the same
 * header, processing and service elements as a 1.2.2 request (as Ofsml130RequestBuilder writes
 * them). The request it gives, fault or not, is marked 1.3.0 so that its response is rendered in
 * 1.3.0.
 */
public class Ofsml13Parser extends OfsmlParser
{
	public Ofsml13Parser()
	{
		m_strRootName = "T24";
	}

	public OfsmlRequest visitOFSMLRequest(Document document, String error)
	{
		return markVersion130(super.visitOFSMLRequest(document, error));
	}

	public void createOfsmlFault(int faultCode, String errorMessage) throws OfsmlException
	{
		super.createOfsmlFault(faultCode, errorMessage);
		markVersion130(getT24Request());
	}

	private static OfsmlRequest markVersion130(OfsmlRequest request)
	{
		OfsmlHeader header = request.getHeader();
		header.setVersion(OfsmlConstants.VERSION_130);
		header.setVersionRelease("1");
		header.setVersionMajor("3");
		header.setVersionMinor("0");
		return request;
	}
}
