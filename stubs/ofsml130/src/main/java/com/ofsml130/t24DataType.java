/* Stand-in (stubs/ofsml130) for the OFSML 1.3.0 schema's enumerated type t24DataType: the code text it is given. */
package com.ofsml130;

import com.altova.types.SchemaString;

public class t24DataType extends SchemaString
{
	public t24DataType(String value)
	{
		super(value);
	}
}
