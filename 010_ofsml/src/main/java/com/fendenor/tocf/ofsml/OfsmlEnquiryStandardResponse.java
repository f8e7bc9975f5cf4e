/*
 * Writes a parsed standard enquiry reply into the DOM. After the base save has written the name,
 * status and headers, it adds column definitions and one enquiryRecord per row, each with a column
 * element for every cell.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlEnquiryStandardResponse extends OfsmlEnquiryResponse {

    public OfsmlEnquiryStandardResponse(OfsmlRequest request) {
        super("ofsStandardEnquiry", request);
    }
 
    public boolean save(Document document, Element parent) throws OfsmlException {
        if(!super.save(document, parent))
            return false;

        OfsmlEnquriyRequest request = (OfsmlEnquriyRequest) this.getRequest();
        
        // Any error code, including 501 for no records, skips columns and records, so a no-records
        // reply carries only what the base save wrote.
        if(getErrorCode() > 0)
            return true;

        Vector ColID = createDOMEnquiryColumns(document, getServiceElement());

        if(ColID == null)
            return false;
   
        Element element = null;   

        String sText;

       String sRecord = _sOfsResponse;   
        
        for(int  iRow = 0;   iRow < this.getRowCount(); iRow++){
          Element              elem = getServiceElement();
   
          element = document.createElementNS(getNameSpace(), "enquiryRecord");
          element.setPrefix(getPrefix());
          
          elem.appendChild(element);    

          // Cells are read until getCell returns null, so a row gets one column element per field,
          // whatever the column definitions say.
          for(int iColumn = 0; ; iColumn++){

              String sValue = getCell(iRow, iColumn, sRecord);

              if(sValue == null)
                   break;

             // With the HTML-RENDER translator context, cell text is XML-encoded before it is
             // stored.
             if(request.getResponseProcessing().getTranslatorContext() != null &&
                  	request.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER")) {
					sText = Encoder.XMLEncode(sValue);
             }
             else {
                 sText = sValue;
             }
             XmlUtilities.createDOMElement(document, element, "column",sText);
          }
        }       
        return true;
    }               
}
