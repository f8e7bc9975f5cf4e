/* Stand-in (stubs/ofsml130) for the OFSML 1.3.0 schema's enumerated type ofsml13ProcessingStatus: the code text it is given. */
package com.ofsml130;

import com.altova.types.SchemaString;

public class ofsml13ProcessingStatus extends SchemaString
{
	public ofsml13ProcessingStatus(String value)
	{
		super(value);
	}
}
