/* Stand-in (stubs/ofsml130) for the generated type of <override> and <auxOverride> (text content). */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13OverrideField extends DomType
{
	public ofsml13OverrideField(Node node)
	{
		super(node);
	}
}
