/*
 * Parses a raw enquiry reply into three lists of BufferBlock entries (headers, column definitions
 * and data rows), which are read back as text against the decoded reply string _sOfsResponse, and
 * writes header and column elements into a DOM. parseOfs must run first. It splits the reply at
 * its first two commas into a '/'-separated header section, a '/'-separated column section and the
 * data after them, and records error codes 406, 409, 410 or 501. getHeader and getColumnHeader
 * each load one entry into shared state that their getters then read, and getCell splits a stored
 * row into fields. The quoted-field parsers share the cursor m_iCurrent and the span
 * m_iBegin..m_iEnd.
 */
package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.xml.XmlUtilities;

import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OfsmlEnquiryResponse extends OfsmlResponse {
    /**
     * Each entry is a BufferBlock turned back into text with toStringFrom against the reply.
     * parseOfs empties all three lists before parsing, so after a reparse they hold only the
     * latest reply's entries.
     */
    Vector              m_Headers           = new Vector();
    Vector              m_Columns           = new Vector();
    /**
     * A row runs from the opening quote of its first field to the closing quote of its last, so
     * its text still holds the quotes and the tab or form feed separators.
     */
    Vector              m_Rows              = new Vector();

    
    /**
     * Each holds the entry loaded by the last getColumnHeader or getHeader call. Both stay null
     * until that first call, so the matching getters throw NullPointerException if they are called
     * before it.
     */
    ColumnHeader        m_colheader         = null;
    Header              m_header            = null;

    
    
    
    public OfsmlEnquiryResponse(String strServiceName, OfsmlRequest request) {
        super(strServiceName, request);
    }
 
 
    // header position is 0 based
    public boolean getHeader(int iHeader){
      // A fresh Header is made even when the call fails, so after a false return the caption and
      // text getters give null rather than the previous entry's values.
      this.m_header = new Header();  
      
      if(iHeader < this.m_Headers.size()){
          BufferBlock bb = (BufferBlock) this.m_Headers.elementAt(iHeader);
          String      s  = bb.toStringFrom(_sOfsResponse);

          if(s.length() == 0)
             return false;

          // The split is at the first '=' only, so "TITLE=a=b" gives caption "TITLE" and text
          // "a=b". A header without '=' is rejected.
          int i = s.indexOf('=');
          if(i < 0)
             return false;

          this.m_header.strCaption  = s.substring(0, i);
          this.m_header.strText     = s.substring(i + 1);
       }
       else
          return false;

      return true;
    }

    public String getHeaderCaption(){
        return this.m_header.strCaption;
    }
    public String getHeaderText()  {
        return this.m_header.strText;
    }



    // column position is 0 based
    public  boolean getColumnHeader(int iColumn)  { 
        this.m_colheader = new ColumnHeader();
        
        if(iColumn < this.m_Columns.size()){
            BufferBlock bb = (BufferBlock) this.m_Columns.elementAt(iColumn);
            String      s  = bb.toStringFrom(_sOfsResponse);

            if(s.length() == 0)
               return false;

            int i = s.indexOf(':');
            if(i < 0)
               return false;

            // An entry needs at least two colons, and the label takes everything after the second,
            // so "BAL:AMOUNT:Due: now" gives identifier "BAL", format "AMOUNT" and label "Due:
            // now".
            int j = s.indexOf(':', i + 1);
            if(j < 0)
               return false;

            this.m_colheader.strIdentifier  = s.substring(0, i);
            this.m_colheader.strFormat      = s.substring(i + 1, j);
            this.m_colheader.strLabel       = s.substring(j + 1);

            // empty or unknown formats fall back to STRING
            if( (this.m_colheader.strFormat!=null && this.m_colheader.strFormat.length() == 0) ||
              (!this.m_colheader.strFormat.equals("STRING") && 
              !this.m_colheader.strFormat.equals("NUMERIC") && 
              !this.m_colheader.strFormat.equals("AMOUNT") && 
              !this.m_colheader.strFormat.equals("DATE"))) {
                    // For example, "ID::Name" and "ID:TEXT:Name" both end with format STRING, so
                    // after a true return the format is never empty.
                    this.m_colheader.strFormat = "STRING";
              }
         }
         else
            return false;

        return true;
    }
    public String    getColumnHeaderIdentifier(){
        return this.m_colheader.strIdentifier;
    }    
    public String   getColumnHeaderFormat(){
        return this.m_colheader.strFormat;
    }
    public  String  getColumnHeaderLabel(){
        return this.m_colheader.strLabel;
    }


    // column position is 0 based
    public String    getCell(int iRow, int iColumn,String ofs)
    {
        // The row text is read from the ofs argument, so the caller must pass the string the row
        // spans were recorded against. An empty row or an index past the last row gives null.
        if(iRow < this.m_Rows.size()){
            BufferBlock bb = (BufferBlock) this.m_Rows.elementAt(iRow);
            String      s  = bb.toStringFrom(ofs);

            if(s.length() == 0)
               return null;

            // Walks fields separated by tab or form feed up to iColumn. For a, b, c separated by
            // tabs, column 1 gives b, column 2 gives c and column 3 gives null. That null is how
            // callers find the end of a row.
            int i = 0;
            int j = -1;
            int n;
            for(n = 0; n <= iColumn; n++){
                if(j >= 0)
                    i = j + 1;
                j = s.indexOf('\t', i);
                int f = s.indexOf('\f', i);
                if(f >= 0 && (j < 0 || f < j))
                    j = f;
                if(j < 0)
                    break;
            }
            // n stays below iColumn only when the separators run out before the requested column.
            // Reaching iColumn on the last field still returns that field.
            if(n < iColumn)
                return null;

            if(j >= 0)
                s = s.substring(i, j);
            else
                s = s.substring(i);
            // The field still carries the quote characters from the row span, so it goes through
            // removeQuoteChars on its own.
            return removeQuoteChars(s);
        }

       return null;
    }

    

    public  int getRowCount(){
        return this.m_Rows.size();
    }

    // this is the full record
   String    getRow(int iRow)  {

         // Unlike getCell, this always reads against _sOfsResponse and returns the row with its
         // quotes and separators.
         if(iRow < this.m_Rows.size()){
            BufferBlock bb = (BufferBlock) this.m_Rows.elementAt(iRow);
            String      s  = bb.toStringFrom(_sOfsResponse);

            if(s.length() == 0)
                return null;

            return s;
         }

        return null;
    }






    /**
     * Returns true when the reply parses, including when it holds no records; in that case 501 is
     * set and parsing continues. Returns false for an empty reply (406), a reply with no comma, a
     * missing second comma, data that cannot start (410) or a selection-error row (409).
     */
    public boolean parseOfs(byte bufs[]){
        
      boolean   bRet = false;

      m_Headers.setSize(0);
      m_Columns.setSize(0);
      m_Rows.setSize(0);

      
      _sOfsResponse = OfsmlCommon.UTF8String(bufs);
       // Only the first 99 characters of a long reply go to the debug log.
       if(_sOfsResponse.length()<100)
          OfsmlTrace.OFSML.debug(_sOfsResponse);
       else
          OfsmlTrace.OFSML.debug(_sOfsResponse.substring(0,99));
        
        if(_sOfsResponse.length() == 0) {
            setErrorCode(406);        
            return false;
        }            
        
        
        // headers/columns
        int     iHeaders    = 0;
        // A reply with no comma at all is taken as a plain error message and stored whole as the
        // error text.
        int     i           = _sOfsResponse.indexOf(',');
        if( i < 0){
             setError(_sOfsResponse);
             return false;
        }
        m_iCurrent              = iHeaders;
           
        
        if( !parseHeaders(0, i) ) 
            return false;


        
        // ++i steps past the first comma, so the column section lies between the first and second
        // commas. For H=x,ID:STRING:Id,"1" the headers are "H=x", the columns "ID:STRING:Id", and
        // the data starts at the quote.
        int     j = _sOfsResponse.indexOf(',', ++i);
        if( j < 0)
            return false;
        m_iCurrent              = i;

        if( !parseColumns(i, j) )    
            return false;

          
        // parseEnquiryData fails only when this start position is at or past the end of the reply.
        m_iCurrent  = j + 1;
        if( !parseEnquiryData() )  {  
            setError(_sOfsResponse, 410);
            return false;
        }

        
        // Having no rows is not a parse failure: 501 is recorded, and the method still reaches
        // setValid and returns true, which isValid and save treat as the no-records case.
        if(m_Rows.size()<=0)
          setError("NO-RECORDS", 501);
           
        // Every row is checked before the no-records scan, so a selection error in any row ends
        // parsing with 409 and false even if other rows hold data. The indexOf tests require the
        // phrase to come after the start of the cell.
        for(int k=0; k<m_Rows.size(); k++) {
          String strHead = getCell(k, 0, _sOfsResponse);
          String strUpper = strHead.toUpperCase(Locale.ROOT);
          if(strUpper.startsWith("SELECTION FIELD") && 
            strUpper.indexOf("NOT FOUND IN STANDARD SELECTION")>0) {
              setError(strHead, 409);
              return false;
          }
          
          if(strUpper.startsWith("INVALID OPERAND") && 
            strUpper.indexOf("SUPPLIED TO SELECTION")>0) {
              setError(strHead, 409);
              return false;
          }               
        }        
        
        // A row whose first cell is the no-match message marks the whole reply with 501. Setting k
        // to the row count stops the scan at the first such row.
        for(int k=0; k<m_Rows.size(); k++) {
            String strHead = getCell(k, 0, _sOfsResponse);
            String strText = getRow(k);
            
            if( (strHead.compareToIgnoreCase("No records were found that matched the selection criteria")==0) || (strText.compareToIgnoreCase("")==0)) {
                setError("NO RECORDS", 501);
                k = m_Rows.size();
            }
        }                
        
        setValid();
        bRet = true;
        
      return bRet;
    }      
        
        
        
        
        
    public boolean save(Document document, Element parent) throws OfsmlException {

        if(!super.save(document, parent))
            return false;

        OfsmlEnquriyRequest request = (OfsmlEnquriyRequest) this.getRequest();
        
        // Only code 0 or 501 adds the enquiry name, a status and the header elements. Any other
        // code leaves the service element as the base class wrote it, and true is still returned.
        if(getErrorCode() == 0 || getErrorCode() == 501) {
            getServiceElement().setAttributeNS("", "name", request.getEnquiry());

            // A 501 reply is reported as NO-RECORDS even when rows were stored, such as a row
            // holding the no-match message.
            if(getRowCount() > 0 && getErrorCode() != 501)
                getServiceElement().setAttributeNS("", "status", "OK");
            else
                getServiceElement().setAttributeNS("", "status", "NO-RECORDS");
                
            if(!createDOMEnquiryHeaders(document, getServiceElement()))
                return false;

        }
        
        return true;
    }

        
    public boolean isValid() {
        // A 501 no-records reply counts as valid whatever the base class state.
        if(getErrorCode()!=501) {
            return super.isValid();
        } else
            return true;
    }

    
    public int getFieldCountMin(){
        // Both counts come from the last parseEnquiryData run and stay 0 when no row was parsed.
        return this.m_nRecordFieldCountMin;
    }

    public int getFieldCountMax(){
        return this.m_nRecordFieldCountMax;
    }




    
            /** Creates Enquiry Headers */
    boolean createDOMEnquiryHeaders(Document document, Element parent) {
        // Exceptions are logged and swallowed, so the method returns true in every case.
        // getHeader's result is not checked, so for a header without '=' createDOMElement receives
        // the null text that getHeader leaves.
        try {
            if(!m_Headers.isEmpty()) {
                for(int iHeader=0; iHeader<m_Headers.size(); iHeader++)  {
                    getHeader(iHeader);
                    XmlUtilities.createDOMElement(document, parent, "enquiryHeader", getHeaderText());
                }
            }    
        }    
        catch(Exception e) {
            OfsmlTrace.OFSML.warn(" Header not generated : " + e.getMessage() );
        }
        
        return true;
    }        

    
    
    /** Creates Enquiry Columns and returns the ids of the created columns */
    Vector createDOMEnquiryColumns(Document document, Element parent){
        // Ids are added in column order, which matches the column index that getCell takes.
        Vector      ColID = new Vector();    //stores the string values of the column ids
        try  {
            if(!m_Columns.isEmpty())
               for( int  iColumn = 0; ; iColumn++){
                      Element element = null;
                      String sLabel   = null;
                      String sFormat  = null;
                      if(!getColumnHeader(iColumn)) 
                        break;

                      ColID.add(getColumnHeaderIdentifier());
                        
                      element = document.createElementNS(getNameSpace(),"enquiryColumn");
                
                      element.setPrefix(getPrefix());
                      parent.appendChild(element);

                      element.setAttributeNS("", "id", getColumnHeaderIdentifier());
                      
                      // An empty label falls back to the identifier, so "ID::" gives label "ID".
                      sLabel = getColumnHeaderLabel();
                      if(sLabel != null && sLabel.length() > 0)
                        element.setAttributeNS("", "label", sLabel);
                      else
                        element.setAttributeNS("", "label", getColumnHeaderIdentifier());

                      
                      sFormat = getColumnHeaderFormat();
                      if(sFormat != null && sFormat.length() > 0)                                            
                          element.setAttributeNS("", "globusType", sFormat);
                 };
         }
         catch (Exception e) {
            OfsmlTrace.OFSML.warn(" Error : enquiryColumn not generated : " + e.getMessage());
         }

        return ColID;
    }    
    
    
    
    

    /**
     * This has no effect; the parsing is done by parseOfs(byte[]).
     */
    public boolean parseOfs(){
        
         OfsmlTrace.OFSML.debug(" Not used");
         return true;
    }        



    
    
    boolean parseHeaders(int iFirst, int iLast) { 

        // parseOfs already rejects an empty reply before it gets here. Splitting the section on
        // '/' into m_Headers is left to fillBlockList.
        if(_sOfsResponse != null &&_sOfsResponse.length() == 0)
            return true;

        return fillBlockList(_sOfsResponse, '/', this.m_Headers, iFirst, iLast);
    };   

    
    boolean parseColumns(int iFirst, int iLast) { 
        if(_sOfsResponse != null && _sOfsResponse.length() == 0)
            return true;

        return fillBlockList(_sOfsResponse, '/', this.m_Columns, iFirst, iLast);
    };




    /**
     * Set to true when the first row is stored, and to false once a later row has fewer fields
     * than the minimum so far or more than the maximum.
     */
    boolean     m_bRecordFieldsValid;
    
    int         m_nRecordFieldCountMin;
    int         m_nRecordFieldCountMax;
    
    /**
     * Span of the last quoted field found, as inclusive indices into _sOfsResponse. The quotes are
     * inside the span for parseQuoteIncluded and outside it for parseQuoteExcluded.
     */
    int         m_iBegin;
    int         m_iEnd;
    
    /**
     * Start and inclusive end of the row being read, used to build its BufferBlock.
     */
    int         m_iRecordBegin;   // applies to quote
    int         m_iRecordEnd;     // applies to quote


    boolean     parseEnquiryData() {
        // Returns false only when no data is left. Rows that fail to parse end the scan but still
        // give true.
        if(_sOfsResponse != null && m_iCurrent >= this._sOfsResponse.length())
            return false;

        m_iBegin = 0;
        m_iEnd   = -1;

        // probably small numbers - as we may have different formats for different records
        // we stick with the Cell() concept
        m_nRecordFieldCountMin = 0;
        m_nRecordFieldCountMax = 0;
        m_bRecordFieldsValid   = true;


         // The position is saved because parseQuoteExcluded moves m_iCurrent past the first field.
         // Restoring it lets parseRecord read that field again as part of the first row.
         int iCurrent = m_iCurrent;
        if(parseQuoteExcluded()){
            String s = _sOfsResponse.substring(m_iBegin, m_iEnd + 1);
            // When the first field is exactly the no-match message, no rows are stored, and
            // parseOfs then reports 501.
            if(s.compareToIgnoreCase("No records were found that matched the selection criteria") == 0)
                return true;
        }
    
        m_iCurrent = iCurrent;
        

        // The result is ignored. A record that does not start with a quote adds no row and leaves
        // m_iCurrent unchanged.
        if(parseRecord());
        else;

        // Records are separated by a newline or a comma. The scan stops at the first other
        // character, and any text after it is never read.
        while(m_iCurrent < this._sOfsResponse.length() && (this._sOfsResponse.charAt(m_iCurrent) == '\n' || this._sOfsResponse.charAt(m_iCurrent) == ',')){
              ++m_iCurrent;

              if(parseRecord());
              else;
        }
        return true;
    }

    
    /**
     * A row must start with a quoted field, and later fields follow a tab or form feed. Each
     * separator is consumed even when no quoted field follows it. For "a"<tab>"b", nFields is 2
     * and the row spans from the first quote to the last.
     */
    boolean     parseRecord(){
        int nFields = 0;
        
        if(m_iCurrent >= this._sOfsResponse.length())
            return false;

        
                        if(parseQuoteIncluded()){
                            m_iRecordBegin = m_iBegin;
                            ++nFields;
            
                            while(m_iCurrent< this._sOfsResponse.length() && (this._sOfsResponse.charAt(m_iCurrent) == '\t' || this._sOfsResponse.charAt(m_iCurrent) == '\f')){
                                 ++m_iCurrent;
                                if(parseQuoteIncluded())
                                      ++nFields;
                            }
                            m_iRecordEnd = m_iEnd;
                        
                            // The length is end minus begin plus one because m_iRecordEnd is the
                            // inclusive index of the closing quote.
                            m_Rows.add(new BufferBlock(m_iRecordBegin, m_iRecordEnd - m_iRecordBegin + 1));
                            if(m_Rows.size() == 1){
                                 m_nRecordFieldCountMin = nFields;
                                 m_nRecordFieldCountMax = nFields;
                                 m_bRecordFieldsValid   = true;
                            }
                            else{
                                 // Example: rows with 3, 2 and 4 fields give min 2, max 4 and
                                 // m_bRecordFieldsValid false.
                                 if(m_nRecordFieldCountMin > nFields){
                                    m_nRecordFieldCountMin = nFields;
                                
                                    m_bRecordFieldsValid   = false; // even if the other is true - just in case !
                                }
                                else if(m_nRecordFieldCountMax < nFields){
                                    m_nRecordFieldCountMax = nFields;

                                    m_bRecordFieldsValid   = false; // even if the other is true - just in case !
                                }
                            }
                        
                            return true;
                        }
        return false;
    };

    
    /**
     * Example: for "ab" starting at index 10, m_iBegin becomes 10, m_iEnd 13 and m_iCurrent 14.
     * With no opening quote at the cursor, or no closing quote, nothing moves and false is
     * returned.
     */
    boolean     parseQuoteIncluded(){

        if(m_iCurrent >= this._sOfsResponse.length())
            return false;
        
        if(this._sOfsResponse.charAt(m_iCurrent) == '"'){
             int i = this._sOfsResponse.indexOf('"', m_iCurrent + 1);
             if(i < 0)
               return false;

             m_iBegin = m_iCurrent;
             m_iEnd   = i;
            
             m_iCurrent   = m_iEnd + 1;
             return true;
        }
        return false;
    }

    /**
     * Same scan as parseQuoteIncluded, but the span leaves out the quotes: for the same field at
     * 10, m_iBegin is 11 and m_iEnd 12. An empty field "" gives m_iEnd one below m_iBegin.
     */
    boolean     parseQuoteExcluded(){

        if(m_iCurrent >= this._sOfsResponse.length())
            return false;
        
        if(this._sOfsResponse.charAt(m_iCurrent) == '"'){
             int i = this._sOfsResponse.indexOf('"', m_iCurrent + 1);
             if(i < 0)
               return false;

             m_iBegin = m_iCurrent + 1;
             m_iEnd   = i - 1;
            
             m_iCurrent   = i + 1;
             return true;
        }
        return false;
    }



    /**
     * Caption and text of one header, split at its first '='.
     */
    class   Header{
        String    strCaption  = null;
        String    strText     = null;
    }




    /**
     * Parts of one column entry; after getColumnHeader succeeds the format is STRING, NUMERIC,
     * AMOUNT or DATE.
     */
    class   ColumnHeader{
        String    strIdentifier   = null;
        String    strFormat       = null;
        String    strLabel        = null;
    }

}
