package com.fendenor.tocf.ofsml;

import java.nio.charset.StandardCharsets;

/**
 * Helpers shared by the OFSML requests and responses.
 */
public class OfsmlCommon
{
    /** The text of OFS bytes, which the formatter always hands on as UTF-8. */
    public static String UTF8String(byte[] bytes)
    {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
