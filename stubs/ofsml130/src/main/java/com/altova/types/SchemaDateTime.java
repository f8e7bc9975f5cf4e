/* Stand-in (stubs/ofsml130) for the schema binding's value type SchemaDateTime: the xsd:dateTime text it is given. */
package com.altova.types;

public class SchemaDateTime extends SchemaString
{
	public SchemaDateTime(String value)
	{
		super(value);
	}
}
