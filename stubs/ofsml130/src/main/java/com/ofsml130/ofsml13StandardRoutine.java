/* Stand-in (stubs/ofsml130) for the generated type of <ofsStandardRoutine>: the routine name as an attribute, parameters or the reply as content. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13StandardRoutine extends DomType
{
	public ofsml13StandardRoutine(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}

	public ofsml13Parameter newparameter()
	{
		return new ofsml13Parameter(create("parameter"));
	}

	public void addparameter(ofsml13Parameter child)
	{
		append(child);
	}
}
