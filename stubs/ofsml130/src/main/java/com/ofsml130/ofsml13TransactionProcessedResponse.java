/* Stand-in (stubs/ofsml130) for the generated type of <ofsTransactionProcessed>. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13TransactionProcessedResponse extends ofsml13Transaction
{
	public ofsml13TransactionProcessedResponse(Node node)
	{
		super(node);
	}

	public void addprocessingStatus(ofsml13ProcessingStatus value)
	{
		attribute("processingStatus", value);
	}

	public void addauxProcessingStatus(ofsml13ProcessingStatus value)
	{
		attribute("auxProcessingStatus", value);
	}

	public ofsml13OverrideField newauxOverride()
	{
		return new ofsml13OverrideField(create("auxOverride"));
	}

	public void addoverride(ofsml13OverrideField child)
	{
		appendText("override", child.getDomNode().getTextContent());
	}

	public void addauxOverride(ofsml13OverrideField child)
	{
		append(child);
	}
}
