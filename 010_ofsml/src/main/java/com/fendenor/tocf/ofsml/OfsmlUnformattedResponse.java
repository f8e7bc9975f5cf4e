package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class to hold the unformatted response from a T24Server
 * 
 */
public class OfsmlUnformattedResponse extends OfsmlResponse
{

    private byte[] _bOfsResponse = null;

    /** Get the raw OFS response bytes */
    public byte[] getOFSBytes()
    {
        return (_bOfsResponse);
    }

    /**
     * Constructor
     * 
     * @param oRequest
     *            PK=OfsmlRequest
     */
    OfsmlUnformattedResponse(OfsmlRequest oRequest)
    {
        super("ofsUnformattedResponse", oRequest);
    }

    boolean parseOfs(byte[] bOfsResponse)
    {
        // The array itself is kept. An empty array gives error 406, and any other content is
        // accepted without inspection.
        _bOfsResponse = bOfsResponse;

        if (_bOfsResponse.length <= 0)
        {
            setErrorCode(406);
            return (false);
        }

        setValid();
        return (true);
    }

    boolean save(org.w3c.dom.Document documentRoot, Element eParent)
            throws OfsmlException
    {
        // Always throws, because raw bytes have no OFSML form.
        throw new OfsmlException(" Raw OFS could not generate an" +
                " OFSML String.");
    }
}
