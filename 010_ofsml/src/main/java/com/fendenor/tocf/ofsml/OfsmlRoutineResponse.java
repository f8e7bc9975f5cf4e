package com.fendenor.tocf.ofsml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Response from a Routine service. Subclasses hold the response of the relevant type:
 * either OfsmlRoutineXMLResponse or OfsmlRoutineStandardResponse.
 *
 */


public class OfsmlRoutineResponse extends OfsmlResponse
{

    OfsmlRoutineResponse (String strType,OfsmlRequest pRequest)
    {
      super(strType,pRequest);
    }


    boolean save (Document document, Element e) throws OfsmlException
    {
        // A response carrying an error code is left for the subclass to write as a fault. The
        // routine name attribute is only added to a successful response.
        if (getErrorCode() > 0 )return true;
        if (!super.save(document,e)) return false;
        // The request must be an OfsmlRoutineRequest or this cast fails.
        OfsmlRoutineRequest ofsml= (OfsmlRoutineRequest) (getRequest());
        getServiceElement().setAttributeNS (new String(""),"name",ofsml.getRoutine());

        return true;
    }

}
