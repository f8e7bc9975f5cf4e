package com.fendenor.tocf.ofsml;

/**
 * Enquiry request object, stores the same information than EnquiryRequest;
 * its replies are parsed as OfsmlEnquiryExtendedResponse.
 * 
 */
public class OfsmlEnquiryExtendedRequest extends OfsmlEnquriyRequest {

    /**
     * Constructor of the Document creates a empty document.
     */
    public  OfsmlEnquiryExtendedRequest() {
        // Same element name as the response, so the request and reply share one root type.
        super ("ofsExtendedEnquiry");
    }

    /**
     * Create a response object from a OFS reply buffer.
     * 
     * @param sOfsResponse bytes array resulting from the processing of the OFS
     *    request.
     * @return A instance of OfsmlEnquiryExtendedResponse or OfsmlFault.
     */
    OfsmlResponse createOfsmlResponse(byte[] sOfsResponse) {
        // analyse response
        OfsmlEnquiryExtendedResponse resp = new OfsmlEnquiryExtendedResponse(this);
        // A reply that does not parse comes back as an OfsmlFault holding the parser's message,
        // its code and the raw bytes, never as a partial response.
        if (! resp.parseOfs (sOfsResponse)) {
            // Response not recognized as being a OFS, stores it as a fault
            OfsmlFault fault = new OfsmlFault(this);
            if (fault != null) { 
                fault.setError (resp.getErrorMessage(), resp.getErrorCode(), sOfsResponse);
            }
            return fault;
        } else {
            return resp;
        }

    }

}
