/* Stand-in (stubs/ofsml130) for the generated type of <field> and <auxField>: name, mv and sv as attributes, the value as text. */
package com.ofsml130;

import com.altova.types.SchemaInteger;

import org.w3c.dom.Node;

public class ofsml13MVField extends DomType
{
	public ofsml13MVField(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}

	public void addmv(SchemaInteger value)
	{
		attribute("mv", value);
	}

	public void addsv(SchemaInteger value)
	{
		attribute("sv", value);
	}
}
