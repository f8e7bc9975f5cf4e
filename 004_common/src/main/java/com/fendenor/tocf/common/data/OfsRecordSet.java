/*
 * Record set that also holds the text its fields point into; add creates each RecordItem already
 * tied to this set.
 */
package com.fendenor.tocf.common.data;

public class OfsRecordSet extends RecordSet
{
	private String _ofsString = null;
	
	public String getOfsString(){
		return _ofsString;
	}
	
	public void setOfsString(String newString){
		_ofsString = newString;
	}

	public RecordItem add(){
		RecordItem recordItem = new RecordItem(this);
		recordsets.add(recordItem);
		return recordItem;
	}
}
