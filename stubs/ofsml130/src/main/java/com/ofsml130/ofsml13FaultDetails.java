/* Stand-in (stubs/ofsml130) for the generated type of <ofsFaultDetails>: the duplicate reference and the echoed request. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13FaultDetails extends DomType
{
	public ofsml13FaultDetails(Node node)
	{
		super(node);
	}

	public ofsml13FaultDuplicateReference newduplicateReference()
	{
		return new ofsml13FaultDuplicateReference(create("duplicateReference"));
	}

	public void addduplicateReference(ofsml13FaultDuplicateReference child)
	{
		append(child);
	}

	public void addofsStandardEnquiry(ofsml13Enquiry child)
	{
		append(child);
	}

	public void addofsExtendedEnquiry(ofsml13Enquiry child)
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

	public void addofsStandardRoutine(ofsml13StandardRoutine child)
	{
		append(child);
	}

	public void addofsXMLRoutine(ofsml13XMLRoutine child)
	{
		append(child);
	}
}
