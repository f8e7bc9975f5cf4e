/* Stand-in (stubs/ofsml130) for the generated type of <criteria> of an enquiry: field name and operand as attributes, the value as text. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13Criteria extends DomType
{
	public ofsml13Criteria(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}

	public void addoperand(String value)
	{
		attribute("operand", value);
	}
}
