package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Enquiry Response Document: it is composed of a number of record, each record
 * associated with a column identifier.
 * 
 */
public class OfsmlEnquiryExtendedResponse extends OfsmlEnquiryResponse {

    public OfsmlEnquiryExtendedResponse(OfsmlRequest obRequest) {
        super ("ofsExtendedEnquiry", obRequest);
    }

    /**
     * Create a XML document to represent the enquiry using the OFSML
     * specification.
     * 
     * @return true if the document was filled
     */
    public boolean save(Document xmlDoc, Element ofsmlElement) throws OfsmlException {
        // A failed parent save stops here before any record is written.
        if (!super.save(xmlDoc, ofsmlElement)) {
            return false;
        }

        // If errors were reported, no records are written.
        if (getErrorCode() > 0) {
            return true;
        }

        OfsmlEnquriyRequest obRequest = (OfsmlEnquriyRequest) getRequest();
        Vector vectColumns = null;
        vectColumns = createDOMEnquiryColumns(xmlDoc, getServiceElement());
        // No column list means the save fails.
        if (vectColumns == null) {
            return false;
        }

        // Create the records
        Element emOFSML = getServiceElement();
        String strOFSResponse = _sOfsResponse;

        for (int nRow = 0; nRow < getRowCount(); nRow++) {
            Element emElement = xmlDoc.createElementNS(getNameSpace(), "enquiryRecord");
            emElement.setPrefix(getPrefix());
            emOFSML.appendChild(emElement);

            // The row ends at the first null cell, so the data sets the row length, not the column
            // list.
            for (int nCol = 0; ; nCol++) {
                String strData = getCell(nRow, nCol, strOFSResponse);
                if (strData == null) {
                    break;
                }

                // If translator is html-render, convert HTML tags to XML sections
                String strXML;
                // Only the exact, case-sensitive context "HTML-RENDER" XML-encodes the cell. Any
                // other value, or none, copies it as it is.
                if (obRequest.getResponseProcessing().getTranslatorContext() != null && obRequest.getResponseProcessing().getTranslatorContext().equals("HTML-RENDER")) {
                    strXML = Encoder.XMLEncode(strData);
                } else {
                    strXML = strData;
                }

                Element emColumn = XmlUtilities.createDOMElement(xmlDoc, emElement, "column", strXML);

                // Cells past the column list get no id. For example, with 3 column ids and 4
                // cells, the fourth column has no id attribute.
                if (nCol < vectColumns.size()) {
                    emColumn.setAttributeNS("", "id", (String) vectColumns.elementAt(nCol));
                }
            } // columne loop
        } // row loop

        return true;
    }

    /**
     * Take a String and parse it as an OFS message.
     * 
     * @param sOfsResponse
     *            String the ofs response message.
     * @return false if the message could not be parsed or the field counts
     *         do not match the columns
     */
    public boolean parseOfs(byte[] sOfsResponse) {
        if (!super.parseOfs(sOfsResponse)) {
            return false;// => errors
        }
        // A reply carrying an error skips the column check and still parses.
        if (getErrorCode() > 0) {
            return true;// Errors were already reported, the columns are not checked
        }
        // we consider here that there should be as many column names added
        // for
        // the enquiry as there are columns in the response.
        // also for each record there should be the same amount of fields all
        // the time.
        if (m_Columns.size() != m_nRecordFieldCountMin || m_nRecordFieldCountMin != m_nRecordFieldCountMax) {
            String strMsg;
            if (m_Columns.size() != m_nRecordFieldCountMin)
                strMsg = "Number of fields (" + m_nRecordFieldCountMin + ") are not matching the number of columns (" + m_Columns.size() + ").";
            else
                strMsg = "Some records contains more fields (" + m_nRecordFieldCountMax + ") than the number of columns (" + m_nRecordFieldCountMin + ")";
            setError (strMsg, 409);
            return false;
        }
        return true;
    }

    /**
     * @return if processing is successful / un sufficient record or errors
     *         occurred, the response is declared invalid.
     */
    public boolean isValid() {
        if (!super.isValid()) {
            return false;
        }
        // Repeats the parse check, so a mismatch between columns and field counts makes the
        // response invalid even if the parent says it is valid.
        return m_Columns.size() == m_nRecordFieldCountMin && m_nRecordFieldCountMin == m_nRecordFieldCountMax;
    }

}
