/* Stand-in (stubs/ofsml130) for the generated type of the OFSML 1.3.0 root element <T24>. */
package com.ofsml130;

import org.w3c.dom.Node;

public class T24Type extends DomType
{
	public T24Type(Node node)
	{
		super(node);
	}

	public ofsml13Header newofsmlHeader()
	{
		return new ofsml13Header(create("ofsmlHeader"));
	}

	public void addofsmlHeader(ofsml13Header header)
	{
		append(header);
	}

	public ofsml13RequestProcessing newrequestProcessing()
	{
		return new ofsml13RequestProcessing(create("requestProcessing"));
	}

	public void addrequestProcessing(ofsml13RequestProcessing processing)
	{
		append(processing);
	}

	public ofsml13ResponseProcessing newresponseProcessing()
	{
		return new ofsml13ResponseProcessing(create("responseProcessing"));
	}

	public void addresponseProcessing(ofsml13ResponseProcessing processing)
	{
		append(processing);
	}

	public ofsml13ServiceResponse newserviceResponse()
	{
		return new ofsml13ServiceResponse(create("serviceResponse"));
	}

	public void addserviceResponse(ofsml13ServiceResponse response)
	{
		append(response);
	}

	public ofsml13ServiceResponse getserviceResponse()
	{
		return new ofsml13ServiceResponse(child("serviceResponse"));
	}
}
