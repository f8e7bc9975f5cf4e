/* Stand-in (stubs/ofsml130) for the generated type of <enquiryRecord> of an extended enquiry: one <column id=...> per cell. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13ExtendedEnquiryRecord extends DomType
{
	public ofsml13ExtendedEnquiryRecord(Node node)
	{
		super(node);
	}

	public ofsml13IdRefValue newcolumn()
	{
		return new ofsml13IdRefValue(create("column"));
	}

	public void addcolumn(ofsml13IdRefValue child)
	{
		append(child);
	}
}
