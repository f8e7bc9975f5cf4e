/*
 * Marks one field as a start offset and length into the text of the OfsRecordSet that owns its
 * RecordItem, reading that text only when a value is asked for.
 */
package com.fendenor.tocf.common.data;

public class FieldItem
{
	
	int m_nPos = 0;
	int m_nLen = 0;
	RecordItem rcItem = null;

    FieldItem(RecordItem recordParentParam){
        rcItem = recordParentParam;        
    }

	public FieldItem(int nPosParam, int nLenParam, RecordItem recordParentParam)
	{
		m_nPos = nPosParam;
		m_nLen = nLenParam;
		rcItem = recordParentParam;		
	}

	public String extractFrom()
	{
		return rcItem._recordItems.getOfsString().substring(m_nPos, m_nPos + m_nLen);
	}

	public String getStringValue()
	{
		String strBuf = extractFrom();
		// Strips one pair of enclosing double quotes, so "abc" becomes abc; other text is returned
		// unchanged.
		if (strBuf != null && strBuf.startsWith("\"") && strBuf.endsWith("\"")) strBuf = strBuf.substring(1, strBuf.length()-1);
		return strBuf;
	}

	public void setPosition(int nPosParam, int nLenParam)
	{
		m_nPos = nPosParam;
		m_nLen = nLenParam;
	}
}
