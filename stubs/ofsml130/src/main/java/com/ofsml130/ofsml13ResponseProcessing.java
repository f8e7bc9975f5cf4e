/* Stand-in (stubs/ofsml130) for the generated type of <responseProcessing>. */
package com.ofsml130;

import com.altova.types.SchemaString;

import org.w3c.dom.Node;

public class ofsml13ResponseProcessing extends DomType
{
	public ofsml13ResponseProcessing(Node node)
	{
		super(node);
	}

	public void addtranslatorContext(ofsml13TranslatorContext value)
	{
		appendText("translatorContext", value);
	}

	public void addresponseTranslator(SchemaString value)
	{
		appendText("responseTranslator", value);
	}
}
