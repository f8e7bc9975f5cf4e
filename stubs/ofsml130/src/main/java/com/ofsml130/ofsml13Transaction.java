/* Stand-in (stubs/ofsml130) for the generated type of a transaction service element (<ofsTransactionInput>, ... and the transaction responses): attributes, id and fields. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13Transaction extends DomType
{
	public ofsml13Transaction(Node node)
	{
		super(node);
	}

	public void addapplication(String value)
	{
		attribute("application", value);
	}

	public void addversion(String value)
	{
		attribute("version", value);
	}

	public void addfunction(ofsml13FunctionCode value)
	{
		attribute("function", value);
	}

	public void addoperation(ofsml13OperationCode value)
	{
		attribute("operation", value);
	}

	public void addtransactionId(String value)
	{
		appendText("transactionId", value);
	}

	public ofsml13NillableToken newtransactionId()
	{
		return new ofsml13NillableToken(create("transactionId"));
	}

	public void addtransactionId(ofsml13NillableToken child)
	{
		append(child);
	}

	public ofsml13MVField newfield()
	{
		return new ofsml13MVField(create("field"));
	}

	public void addfield(ofsml13MVField child)
	{
		append(child);
	}

	public ofsml13MVField newauxField()
	{
		return new ofsml13MVField(create("auxField"));
	}

	public void addauxField(ofsml13MVField child)
	{
		append(child);
	}
}
