/* Stand-in (stubs/ofsml130) for the generated type of a <column> that names its column id. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13IdRefValue extends DomType
{
	public ofsml13IdRefValue(Node node)
	{
		super(node);
	}

	public void addid(String value)
	{
		attribute("id", value);
	}
}
