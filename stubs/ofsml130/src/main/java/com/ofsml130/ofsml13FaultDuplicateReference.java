/* Stand-in (stubs/ofsml130) for the generated type of <duplicateReference>: application and version as attributes, the reference as text. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13FaultDuplicateReference extends DomType
{
	public ofsml13FaultDuplicateReference(Node node)
	{
		super(node);
	}

	public void addapplication(String value)
	{
		attribute("application", value);
	}

	public void addversion(String value)
	{
		attribute("version", value);
	}
}
