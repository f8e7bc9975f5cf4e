/* Stand-in (stubs/ofsml130) for the generated type of <ofsTransactionQueued>. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13TransactionQueuedResponse extends ofsml13Transaction
{
	public ofsml13TransactionQueuedResponse(Node node)
	{
		super(node);
	}

	public void addofflineReference(String value)
	{
		appendText("offlineReference", value);
	}
}
