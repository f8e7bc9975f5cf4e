/* Stand-in (stubs/ofsml130) for the generated type of <ofsStandardEnquiry> and <ofsExtendedEnquiry> requests: the enquiry name and its selection criteria. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13Enquiry extends DomType
{
	public ofsml13Enquiry(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}

	public ofsml13Criteria newcriteria()
	{
		return new ofsml13Criteria(create("criteria"));
	}

	public void addcriteria(ofsml13Criteria child)
	{
		append(child);
	}
}
