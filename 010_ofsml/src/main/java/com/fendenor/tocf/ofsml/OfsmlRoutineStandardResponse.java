/*
 * Decodes the text reply of a standard routine call and turns it into XML. parseOfs rejects an
 * empty reply with code 406. Otherwise it tries to split the text before the first searched
 * character into transaction id, message id, numeric status code and status. The reply is still
 * marked valid when that header is missing or malformed. save writes the whole raw reply as one
 * text node, or a fault element when an error code is set.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Encoder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class OfsmlRoutineStandardResponse extends OfsmlRoutineResponse
{
    /**
     * The four header fields are filled by parseTransactionId; each one it does not reach keeps
     * null or 0.
     */
    private String  m_strTransactionId = null;
    private String  m_strMessageId = null;
    private int     m_nRoutineStatusCode;
    private String  m_strRoutineStatus = null;

    /**
     * constructor
     * @param pRequest object  of OfsmlRequest
     */
    OfsmlRoutineStandardResponse (OfsmlRequest pRequest)
    {
        super ("ofsStandardRoutine", pRequest);
        m_nRoutineStatusCode=0;
    }

    String getTransactionId()
    {
        return m_strTransactionId;
    }

    String getMessageId()
    {
        return m_strMessageId;
    }

    int getRoutineStatusCode ()
    {
        return m_nRoutineStatusCode;
    }

    String getRoutineStatus()
    {
        return m_strRoutineStatus;
    }

    boolean    parseOfs(byte[] bytes)
    {
        boolean    returnValue = true;
        _sOfsResponse=OfsmlCommon.UTF8String(bytes);
     
        if (_sOfsResponse.length() < 100)OfsmlTrace.OFSML.debug ("OFS response to parse : " + _sOfsResponse);
        else OfsmlTrace.OFSML.debug ("OFS response to parse : " + _sOfsResponse.substring(0,99));

        // The only path that returns false; any non-empty reply succeeds.
        if (_sOfsResponse.length() <= 0)
        {
            setErrorCode (406);
            return  false;
        }
        // When the searched character is absent, no header is parsed and every header field keeps
        // its initial value.
        int nDelimiterPos =   _sOfsResponse.indexOf(44);
        if (nDelimiterPos >=0)
        {
            // The result is ignored, and fields set before the point of failure are kept. For
            // example, "T1" followed by no second separator still sets the transaction id.
            if (!parseTransactionId (_sOfsResponse.substring(0,nDelimiterPos)))
            {
                // a malformed transaction header is ignored
            }
        }
        setValid();
        return  returnValue;
    }

    boolean save (Document document, Element e) throws OfsmlException
    {
        // The superclass returns true straight away when an error code is set, so control reaches
        // the fault branch below.
        if (!super.save(document,e)) return false;
        OfsmlRoutineStandardRequest  ofsml = (OfsmlRoutineStandardRequest)getRequest();

        // When an error is recorded, a fault element holding the message, code and raw reply is
        // saved in place of the data.
        if (getErrorCode() > 0 )
        {
            OfsmlFault ofsmlFault = new OfsmlFault(ofsml);
            if (ofsmlFault != null)
            {
                ofsmlFault.setError(getErrorMessage(),getErrorCode(),_sOfsResponse);
            }
             return   ofsmlFault.save(document,e);
        }


        String ofsData = _sOfsResponse;
    	if (ofsml.getResponseProcessing().getTranslatorContext() != null)
        {
            if(ofsml.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER"))
            {
                // Encoding applies only when the translator context equals exactly HTML-RENDER;
                // other contexts get the raw text.
                ofsData = Encoder.XMLEncode(ofsData);
            }
        }

        // The whole reply, header included, is written as text, not only the part after the
        // header.
        Text elementOfsData = document.createTextNode(ofsData);
        getServiceElement().appendChild(elementOfsData);
        return true;
    }

    boolean    parseTransactionId(String strTransaction)
    {
        //809379/01/271251/-8         
        
        if (strTransaction==null && strTransaction.length()==0) return false;      
        // Example: "T1/M2/3/OK" gives id T1, message M2, code 3 and status OK. "T1/M2/3" gives
        // code 3 and leaves the status null. "T1/M2/x" fails on the number after setting the id
        // and message.
        int nSeparator = strTransaction.indexOf("/");
        if (nSeparator<0) return false;
        m_strTransactionId = strTransaction.substring(0,nSeparator);
        int nSeparatorNext = strTransaction.indexOf ("/",nSeparator+1);
        if (nSeparatorNext<0) return false;
        m_strMessageId = strTransaction.substring (nSeparator+1,nSeparatorNext);
        int nSeparatorLast = -1;
        if (nSeparatorNext < strTransaction.length()) nSeparatorLast = strTransaction.indexOf ("/",nSeparatorNext + 1);
        try
        {
        if (nSeparatorLast < 0)
        {
            // Integer.parseInt throws NumberFormatException when the code is not numeric; the
            // header is then treated as malformed.
            m_nRoutineStatusCode = Integer.parseInt(strTransaction.substring (nSeparatorNext+1));
        }
        else
        {
            m_nRoutineStatusCode = Integer.parseInt(strTransaction.substring (nSeparatorNext+1,nSeparatorLast));
            // A trailing separator leaves the status as an empty string.
            if ( nSeparatorLast < strTransaction.length() )  m_strRoutineStatus = strTransaction.substring (nSeparatorLast+1);
        }
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return     true;

    }
}
