/* Stand-in (stubs/ofsml130) for the schema binding's value type SchemaString: holds one value and gives its lexical text. */
package com.altova.types;

public class SchemaString
{
	private final String value;

	public SchemaString(String value)
	{
		this.value = value;
	}

	public String toString()
	{
		return value == null ? "" : value;
	}
}
