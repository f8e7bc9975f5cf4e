/* Stand-in (stubs/ofsml130) for the generated type of <ofsExtendedEnquiry> in a response. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13ExtendedEnquiryResponse extends DomType
{
	public ofsml13ExtendedEnquiryResponse(Node node)
	{
		super(node);
	}

	public void addname(String value)
	{
		attribute("name", value);
	}

	public void addstatus(ofsml13EnquiryStatus value)
	{
		attribute("status", value);
	}

	public void addenquiryHeader(String value)
	{
		appendText("enquiryHeader", value);
	}

	public ofsml13EnquiryColumnDefinition newenquiryColumn()
	{
		return new ofsml13EnquiryColumnDefinition(create("enquiryColumn"));
	}

	public void addenquiryColumn(ofsml13EnquiryColumnDefinition child)
	{
		append(child);
	}

	public ofsml13ExtendedEnquiryRecord newenquiryRecord()
	{
		return new ofsml13ExtendedEnquiryRecord(create("enquiryRecord"));
	}

	public void addenquiryRecord(ofsml13ExtendedEnquiryRecord child)
	{
		append(child);
	}
}
