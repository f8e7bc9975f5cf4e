/* Stand-in (stubs/ofsml130) for the generated OFSML 1.3.0 document type: holds the DOM document being built. */
package com.ofsml130;

import org.w3c.dom.Document;

public class ofsml130Doc
{
	private final Document document;

	public ofsml130Doc(Document document)
	{
		this.document = document;
	}

	public Document getDomDocument()
	{
		return document;
	}
}
