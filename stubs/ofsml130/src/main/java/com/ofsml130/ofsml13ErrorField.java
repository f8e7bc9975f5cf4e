/* Stand-in (stubs/ofsml130) for the generated type of <error>: a field that failed, named like a field. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13ErrorField extends ofsml13MVField
{
	public ofsml13ErrorField(Node node)
	{
		super(node);
	}
}
