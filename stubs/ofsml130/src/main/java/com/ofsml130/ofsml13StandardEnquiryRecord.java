/* Stand-in (stubs/ofsml130) for the generated type of <enquiryRecord> of a standard enquiry: one <column> per cell. */
package com.ofsml130;

import com.altova.types.SchemaString;

import org.w3c.dom.Node;

public class ofsml13StandardEnquiryRecord extends DomType
{
	public ofsml13StandardEnquiryRecord(Node node)
	{
		super(node);
	}

	public void addcolumn(SchemaString value)
	{
		appendText("column", value);
	}
}
