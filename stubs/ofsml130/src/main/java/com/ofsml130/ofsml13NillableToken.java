/* Stand-in (stubs/ofsml130) for the generated type of a nillable token element such as <transactionId> (text content). */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13NillableToken extends DomType
{
	public ofsml13NillableToken(Node node)
	{
		super(node);
	}
}
