/* Stand-in (stubs/ofsml130) for the generated type of <ofsmlHeader>: version numbers as attributes, the rest as child elements. */
package com.ofsml130;

import com.altova.types.SchemaDateTime;
import com.altova.types.SchemaInteger;

import org.w3c.dom.Node;

public class ofsml13Header extends DomType
{
	public ofsml13Header(Node node)
	{
		super(node);
	}

	public void addofsmlRelease(SchemaInteger value)
	{
		attribute("ofsmlRelease", value);
	}

	public void addofsmlMajor(SchemaInteger value)
	{
		attribute("ofsmlMajor", value);
	}

	public void addofsmlMinor(SchemaInteger value)
	{
		attribute("ofsmlMinor", value);
	}

	public void addrequestId(String value)
	{
		appendText("requestId", value);
	}

	public void addcorrelationId(String value)
	{
		appendText("correlationId", value);
	}

	public void addrequestExpiryTime(String value)
	{
		appendText("requestExpiryTime", value);
	}

	public void addresponseExpiryTime(String value)
	{
		appendText("responseExpiryTime", value);
	}

	public void addrequestTimeStamp(SchemaDateTime value)
	{
		appendText("requestTimeStamp", value);
	}

	public void addresponseTimeStamp(SchemaDateTime value)
	{
		appendText("responseTimeStamp", value);
	}

	public void addrequestChannel(String value)
	{
		appendText("requestChannel", value);
	}

	public void adduserName(String value)
	{
		appendText("userName", value);
	}

	public void addcompany(String value)
	{
		appendText("company", value);
	}
}
