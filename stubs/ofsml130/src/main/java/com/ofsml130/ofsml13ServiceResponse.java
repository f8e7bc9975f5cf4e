/* Stand-in (stubs/ofsml130) for the generated type of <serviceResponse>: one child per kind of response. */
package com.ofsml130;

import org.w3c.dom.Node;

public class ofsml13ServiceResponse extends DomType
{
	public ofsml13ServiceResponse(Node node)
	{
		super(node);
	}

	public ofsml13Fault newofsFault()
	{
		return new ofsml13Fault(create("ofsFault"));
	}

	public void addofsFault(ofsml13Fault child)
	{
		append(child);
	}

	public ofsml13Fault getofsFault()
	{
		return new ofsml13Fault(child("ofsFault"));
	}

	public ofsml13StandardEnquiryResponse newofsStandardEnquiry()
	{
		return new ofsml13StandardEnquiryResponse(create("ofsStandardEnquiry"));
	}

	public void addofsStandardEnquiry(ofsml13StandardEnquiryResponse child)
	{
		append(child);
	}

	public ofsml13ExtendedEnquiryResponse newofsExtendedEnquiry()
	{
		return new ofsml13ExtendedEnquiryResponse(create("ofsExtendedEnquiry"));
	}

	public void addofsExtendedEnquiry(ofsml13ExtendedEnquiryResponse child)
	{
		append(child);
	}

	public ofsml13TransactionFailedResponse newofsTransactionFailed()
	{
		return new ofsml13TransactionFailedResponse(create("ofsTransactionFailed"));
	}

	public void addofsTransactionFailed(ofsml13TransactionFailedResponse child)
	{
		append(child);
	}

	public ofsml13TransactionOfflineResponse newofsTransactionOffline()
	{
		return new ofsml13TransactionOfflineResponse(create("ofsTransactionOffline"));
	}

	public void addofsTransactionOffline(ofsml13TransactionOfflineResponse child)
	{
		append(child);
	}

	public ofsml13TransactionOfflineResponse getofsTransactionOffline()
	{
		return new ofsml13TransactionOfflineResponse(child("ofsTransactionOffline"));
	}

	public ofsml13TransactionProcessedResponse newofsTransactionProcessed()
	{
		return new ofsml13TransactionProcessedResponse(create("ofsTransactionProcessed"));
	}

	public void addofsTransactionProcessed(ofsml13TransactionProcessedResponse child)
	{
		append(child);
	}

	public ofsml13TransactionProcessedResponse getofsTransactionProcessed()
	{
		return new ofsml13TransactionProcessedResponse(child("ofsTransactionProcessed"));
	}

	public ofsml13TransactionQueuedResponse newofsTransactionQueued()
	{
		return new ofsml13TransactionQueuedResponse(create("ofsTransactionQueued"));
	}

	public void addofsTransactionQueued(ofsml13TransactionQueuedResponse child)
	{
		append(child);
	}

	public ofsml13TransactionQueuedResponse getofsTransactionQueued()
	{
		return new ofsml13TransactionQueuedResponse(child("ofsTransactionQueued"));
	}

	public ofsml13StandardRoutine newofsStandardRoutine()
	{
		return new ofsml13StandardRoutine(create("ofsStandardRoutine"));
	}

	public void addofsStandardRoutine(ofsml13StandardRoutine child)
	{
		append(child);
	}

	public ofsml13XMLRoutine newofsXMLRoutine()
	{
		return new ofsml13XMLRoutine(create("ofsXMLRoutine"));
	}

	public void addofsXMLRoutine(ofsml13XMLRoutine child)
	{
		append(child);
	}
}
