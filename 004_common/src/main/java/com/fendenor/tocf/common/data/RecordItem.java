/*
 * Holds the ordered fields of one record, each a FieldItem tied to this item and through it to the
 * owning OfsRecordSet's text; fillBlockList rebuilds the list from a delimited line and
 * toStringFrom reads the fields back from that text.
 */
package com.fendenor.tocf.common.data;

import java.util.ArrayList;
import java.util.Iterator;

public class RecordItem
{
	ArrayList fields;
	OfsRecordSet _recordItems = null;

	public RecordItem(OfsRecordSet recordSets){
		fields = new ArrayList();
		_recordItems = recordSets;
	}

	public int getCount(){
		int nBuf = 0;
		if (fields != null) nBuf += fields.size();
		return nBuf;
	}

	/**
	 * An index at or past the field count raises a checked Exception; a negative one reaches
	 * ArrayList.get and throws IndexOutOfBoundsException.
	 */
	public FieldItem getField(int nParam) throws Exception{
		FieldItem item = null;
    	if(fields != null && nParam < fields.size()) {
			return (FieldItem)fields.get(nParam);
		} else {
            throw new Exception("list of field is null or size is < " + nParam );
		}
	}

	public FieldItem add(){
		FieldItem field = new FieldItem(this);
		fields.add(field);
		return field;
	}

	public void remove(FieldItem FieldItem){
		fields.remove(FieldItem);
	}

	public String toStringFrom()
	{
		StringBuffer strbuf = new StringBuffer();
        Iterator fieldItem = fields.iterator();
        while (fieldItem.hasNext()) {
        	FieldItem item = (FieldItem) fieldItem.next();
            // Every field, the last one included, is followed by a tab.
            strbuf.append(item.extractFrom()+"\t");
    	}
		return strbuf.toString();
	}

	public void removeAt(int nParam){
		fields.remove(nParam);
	}

	/*
	 * Splits strLine from nPosIni up to nPosLim (-1 for end of line) into
	 * fields separated by cDemiliter.
	 */
	public boolean fillBlockList(String strLine, char cDemiliter, int nPosIni, int nPosLim){
		int nPosCur = nPosIni;
		int nStartStr = nPosCur;
		int nPosSep = strLine.indexOf(cDemiliter, nPosCur);
		// Example: "a,b,c" split on ',' from 0 with limit -1 gives fields (0,1), (2,1) and (4,1);
		// a leading delimiter yields an empty first field, but a trailing one adds no empty last
		// field.
		if (nPosLim == -1) nPosLim = strLine.length();

		fields.clear();
		FieldItem item = null;

		while (nPosSep >= 0 && nPosSep < nPosLim)
        {
			item = new FieldItem(nStartStr, nPosSep - nStartStr, this);
			fields.add(item);
			nPosCur = nPosSep + 1;
			nPosSep = strLine.indexOf(cDemiliter, nPosCur);
			nStartStr = nPosCur;
       }
       if (nPosCur < nPosLim)
       {
    	   item = new FieldItem(nStartStr, nPosLim - nStartStr, this);
    	   fields.add(item);
       }
        return true;
	}

	public void clear(){
		fields.clear();
	}
}
