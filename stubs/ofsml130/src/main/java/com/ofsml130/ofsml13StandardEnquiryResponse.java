/* Stand-in (stubs/ofsml130) for the generated type of <ofsStandardEnquiry> in a response. */
package com.ofsml130;

import com.altova.types.SchemaString;

import org.w3c.dom.Node;

public class ofsml13StandardEnquiryResponse extends DomType
{
	public ofsml13StandardEnquiryResponse(Node node)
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

	public void addenquiryHeader(SchemaString value)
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

	public ofsml13StandardEnquiryRecord newenquiryRecord()
	{
		return new ofsml13StandardEnquiryRecord(create("enquiryRecord"));
	}

	public void addenquiryRecord(ofsml13StandardEnquiryRecord child)
	{
		append(child);
	}
}
