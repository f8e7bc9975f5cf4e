/* Stand-in (stubs/ofsml130) for the generated type of <parameter> of a standard routine: the delimiter as an attribute, the value as text. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13Parameter extends DomType
{
	public ofsml13Parameter(Node node)
	{
		super(node);
	}

	public void adddelimiter(String value)
	{
		attribute("delimiter", value);
	}
}
