package com.fendenor.tocf.ofsml;

/**
 * An OFSML 1.1 enquiry (&lt;ofsEnquiry&gt;): read and sent like a standard enquiry.
 */
public class Ofsml11EnquiryRequest extends OfsmlEnquiryStandardRequest
{
    public Ofsml11EnquiryRequest()
    {
        super("ofsEnquiry");
    }
}
