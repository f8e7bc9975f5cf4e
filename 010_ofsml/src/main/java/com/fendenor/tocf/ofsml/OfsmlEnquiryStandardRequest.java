/*
 * Requests a standard enquiry and turns the reply bytes into an OfsmlEnquiryStandardResponse. When
 * parsing fails it returns an OfsmlFault carrying that response's error message, error code and
 * the raw bytes.
 */
package com.fendenor.tocf.ofsml;

public class OfsmlEnquiryStandardRequest extends OfsmlEnquriyRequest {

    public OfsmlEnquiryStandardRequest(){
        this("ofsStandardEnquiry");
    }      

    OfsmlEnquiryStandardRequest(String strType){
        super(strType);
    }

    OfsmlResponse createOfsmlResponse(byte bufs[]){

        OfsmlEnquiryStandardResponse response = new OfsmlEnquiryStandardResponse(this);
        if(!response.parseOfs(bufs)){
           OfsmlFault fault = new OfsmlFault(this);
           if(fault != null)
                fault.setError(response.getErrorMessage(), response.getErrorCode(), bufs);
           return fault;
       }
       return response;
    }
}
