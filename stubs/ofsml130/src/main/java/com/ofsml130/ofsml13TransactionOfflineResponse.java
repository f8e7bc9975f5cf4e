/* Stand-in (stubs/ofsml130) for the generated type of <ofsTransactionOffline>. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13TransactionOfflineResponse extends ofsml13Transaction
{
	public ofsml13TransactionOfflineResponse(Node node)
	{
		super(node);
	}
}
