/* Stand-in (stubs/ofsml130) for the generated type of <ofsFault>: recoverable as an attribute, code, message and details as child elements. */
package com.ofsml130;

import com.altova.types.SchemaBoolean;

import org.w3c.dom.Node;

public class ofsml13Fault extends DomType
{
	public ofsml13Fault(Node node)
	{
		super(node);
	}

	public void addrecoverable(SchemaBoolean value)
	{
		attribute("recoverable", value);
	}

	public void addofsFaultCode(ofsml13FaultCode value)
	{
		appendText("ofsFaultCode", value);
	}

	public ofsml13FaultMessage newofsFaultMessage()
	{
		return new ofsml13FaultMessage(create("ofsFaultMessage"));
	}

	public void addofsFaultMessage(ofsml13FaultMessage child)
	{
		append(child);
	}

	public ofsml13FaultDetails newofsFaultDetails()
	{
		return new ofsml13FaultDetails(create("ofsFaultDetails"));
	}

	public void addofsFaultDetails(ofsml13FaultDetails child)
	{
		append(child);
	}
}
