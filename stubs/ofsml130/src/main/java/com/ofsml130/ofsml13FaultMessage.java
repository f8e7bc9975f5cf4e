/* Stand-in (stubs/ofsml130) for the generated type of <ofsFaultMessage> (text content). */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13FaultMessage extends DomType
{
	public ofsml13FaultMessage(Node node)
	{
		super(node);
	}
}
