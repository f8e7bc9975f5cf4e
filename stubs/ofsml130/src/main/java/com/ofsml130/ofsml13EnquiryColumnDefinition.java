/* Stand-in (stubs/ofsml130) for the generated type of <enquiryColumn>: id, label and type as attributes. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13EnquiryColumnDefinition extends DomType
{
	public ofsml13EnquiryColumnDefinition(Node node)
	{
		super(node);
	}

	public void addid(String value)
	{
		attribute("id", value);
	}

	public void addlabel(String value)
	{
		attribute("label", value);
	}

	public void addtype(t24DataType value)
	{
		attribute("type", value);
	}
}
