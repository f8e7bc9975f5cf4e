package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.TCConstants;

/**
 * Checked exception of the OFSML formatter, carrying one of the TCConstants error codes
 * (402 UNDEFINED-FATAL-ERROR when none is given).
 */
public class OfsmlException extends Exception
{
    private final int m_nErrorCode;

    public OfsmlException(String message)
    {
        this(message, TCConstants.GC_ERROR_UNDEFINED_FATAL);
    }

    public OfsmlException(String message, int nErrorCode)
    {
        super(message);
        m_nErrorCode = nErrorCode;
    }

    public OfsmlException(String message, Throwable cause, int nErrorCode)
    {
        super(message, cause);
        m_nErrorCode = nErrorCode;
    }

    public int getErrorCode()
    {
        return m_nErrorCode;
    }
}
