package com.fendenor.tocf.ofsml;

/**
 * A See Transaction request
 * 
 */
public class OfsmlTransactionSeeRequest extends OfsmlTransactionRequest
{
    /** Constructor */
    public OfsmlTransactionSeeRequest()
    {
        // Fixes the function to SEE, which toOfsString sends as /S.
        super("ofsTransactionSee");

        // Ofs command is SEE
        setFunctionType(iSee);
    }
}
