/* Stand-in (stubs/ofsml130) for the schema binding's value type SchemaInteger: holds one value and gives its lexical text. */
package com.altova.types;

public class SchemaInteger
{
	private final long value;

	public SchemaInteger(long value)
	{
		this.value = value;
	}

	public String toString()
	{
		return Long.toString(value);
	}
}
