/*
 * Keeps an ordered list of RecordItem entries addressed by index; getRecordItem, setRecordItem and
 * removeAt pass the index straight to ArrayList, so an index outside the list throws
 * IndexOutOfBoundsException.
 */
package com.fendenor.tocf.common.data;

import java.util.ArrayList;

public class RecordSet
{
	ArrayList recordsets = new ArrayList();
	
	public RecordSet(){
	}

	public int getCount(){
		int nBuf = 0;
		if (recordsets != null) nBuf += recordsets.size();
		return nBuf;
	}
	
	public RecordItem getRecordItem(int nParam){
		RecordItem recordItem = null;
		if (recordsets != null)
			recordItem = (RecordItem)recordsets.get(nParam);

		return recordItem;
	}

	public void setRecordItem(int nParam, RecordItem recordItem){
		recordsets.set(nParam, recordItem);
	}

	public void remove(RecordItem RecordItem){
		recordsets.remove(RecordItem);
	}
	public void removeAt(int nParam){
		recordsets.remove(nParam);
	}
	
	public void clear(){
		recordsets.clear();
	}
	
}
