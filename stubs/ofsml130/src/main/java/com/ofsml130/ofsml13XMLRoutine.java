/* Stand-in (stubs/ofsml130) for the generated type of <ofsXMLRoutine>: the routine name as an attribute, the XML as child elements. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13XMLRoutine extends DomType
{
	public ofsml13XMLRoutine(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}
}
