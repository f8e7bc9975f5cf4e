/* Stand-in (stubs/ofsml130) for the schema binding's value type SchemaBoolean: holds one value and gives its lexical text. */
package com.altova.types;

public class SchemaBoolean
{
	private final boolean value;

	public SchemaBoolean(boolean value)
	{
		this.value = value;
	}

	public String toString()
	{
		return Boolean.toString(value);
	}
}
