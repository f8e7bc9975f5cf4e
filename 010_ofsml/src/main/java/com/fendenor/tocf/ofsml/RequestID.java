package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.UniqueID;

import java.io.Serializable;

/**
 * A unique identifier for an OFSML request.
 * <P>
 * Because a <tt>RequestID</tt> is basically a collection of bits,
 * one must perform a string conversion on a <tt>RequestID</tt> prior to using
 * it with OFSML.
 * 
 */

public final class RequestID extends UniqueID implements Serializable
{
    /**
     * Construct a new unique identifier.
     * 
     */
    public RequestID()
    {
        super();
    }

    /**
     * Construct an identifier from an array of bytes.
     * 
     * @param a_bId
     *            an array of bytes containing an
     *            identifier in raw, binary format.
     */
    public RequestID(byte[] a_bId)
    {
        // OfsmlTransactionRequest.toOfsString builds one of these from the header correlation id
        // bytes and appends its toString after the transaction id.
        super(a_bId);
    }
}
