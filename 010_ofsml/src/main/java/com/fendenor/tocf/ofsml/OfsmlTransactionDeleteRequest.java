/*
 * Models the "ofsTransactionDelete" request, which differs from the base request only in its name
 * and its delete function type.
 */
package com.fendenor.tocf.ofsml;

public class OfsmlTransactionDeleteRequest
    extends OfsmlTransactionRequest
{
    //----------------------------
    // Constructor
    //----------------------------

    public  OfsmlTransactionDeleteRequest()
    {
        super("ofsTransactionDelete");
        setFunctionType (iDelete);
    }
}
