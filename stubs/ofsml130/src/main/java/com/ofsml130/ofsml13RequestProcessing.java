/* Stand-in (stubs/ofsml130) for the generated type of <requestProcessing>: retry counts as attributes, directives as child elements. */
package com.ofsml130;

import com.altova.types.SchemaInteger;

import org.w3c.dom.Node;

public class ofsml13RequestProcessing extends DomType
{
	public ofsml13RequestProcessing(Node node)
	{
		super(node);
	}

	public void addretryCount(SchemaInteger value)
	{
		attribute("retryCount", value);
	}

	public void addmaxRetry(SchemaInteger value)
	{
		attribute("maxRetry", value);
	}

	public void addmessagePort(String value)
	{
		appendText("messagePort", value);
	}

	public void addsignatureHandling(ofsml13SignatureDirective value)
	{
		appendText("signatureHandling", value);
	}

	public void addfireAndForget(ofsml13FireAndForgetDirective value)
	{
		appendText("fireAndForget", value);
	}
}
