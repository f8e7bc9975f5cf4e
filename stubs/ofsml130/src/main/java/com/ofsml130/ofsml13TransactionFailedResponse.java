/* Stand-in (stubs/ofsml130) for the generated type of <ofsTransactionFailed>: held flag, errors and the echoed request. */
package com.ofsml130;

import com.altova.types.SchemaBoolean;

import org.w3c.dom.Node;

public class ofsml13TransactionFailedResponse extends ofsml13Transaction
{
	public ofsml13TransactionFailedResponse(Node node)
	{
		super(node);
	}

	public void addheld(SchemaBoolean value)
	{
		attribute("held", value);
	}

	public void adderrorDescription(String value)
	{
		appendText("errorDescription", value);
	}

	public ofsml13ErrorField newerror()
	{
		return new ofsml13ErrorField(create("error"));
	}

	public void adderror(ofsml13ErrorField child)
	{
		append(child);
	}

	public void addofsTransactionAuthorise(ofsml13Transaction child)
	{
		append(child);
	}

	public void addofsTransactionDelete(ofsml13Transaction child)
	{
		append(child);
	}

	public void addofsTransactionInput(ofsml13Transaction child)
	{
		append(child);
	}

	public void addofsTransactionReverse(ofsml13Transaction child)
	{
		append(child);
	}

	public void addofsTransactionSee(ofsml13Transaction child)
	{
		append(child);
	}
}
