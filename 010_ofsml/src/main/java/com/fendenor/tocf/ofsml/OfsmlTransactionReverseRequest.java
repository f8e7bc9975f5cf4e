package com.fendenor.tocf.ofsml;

/**
 * A Reverse Transaction request
 * 
 */
public class OfsmlTransactionReverseRequest extends OfsmlTransactionRequest
{
    /** Constructor */
    public OfsmlTransactionReverseRequest()
    {
        // Fixes the function to REVERSE, which toOfsString sends as /R.
        super("ofsTransactionReverse");

        // Ofs command is REVERSE
        setFunctionType(iReverse);
    }
}
