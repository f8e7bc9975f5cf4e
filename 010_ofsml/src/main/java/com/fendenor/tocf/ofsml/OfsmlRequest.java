package com.fendenor.tocf.ofsml;

import com.fendenor.tocf.common.TCConstants;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.ofsml.adapter.ofsml130.Ofsml130RequestBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents all kinds of OFSML Requests.   
 *
 */
public class OfsmlRequest extends com.fendenor.tocf.ofsml.OfsmlDocument {
	
	
	public OfsmlRequest(String p_Type) {
		super (p_Type);
		
		// Field initializers run before this body, so the null initializer of m_SecurityContext
		// does not overwrite this assignment.
		m_SecurityContext = new OfsmlSecurityContext(this);

	}
	
	public OfsmlRequest() {
		this (TCConstants.REQ_ENQUIRY);
	}
	
	
	/**
	* Parse the ofs request 
	* 
	* @param strOfsMsg the OFS request string
	* @return the parsed request
	*/
	static OfsmlRequest parseOfs(String strOfsMsg) throws OfsmlException {
		// Expected layout is APP,VERSION/FUNC/OP,USER/PASS/COMPANY,ID/CORRELATION,data. Format
		// errors come back as a request carrying the error, not as an exception. Only a null
		// message or an unexpected failure throws.
		OfsmlRequest 		pTempRequest;
		String 				strAppName				= "";
		String 				strFuncType				= "";
		String 				strOperationType		= "";
		String 				strEquiryId 			= "";
		String 				strVerName				= "";
		String 				strUserName				= "";
		String 				strPasswd				= "";
		String 				strCompany 				= "";
		String 				strTransactionId		= "";
		String 				strCorrelationId		= "";
		
		try {
			int 				iPos					= 0;
			boolean         	bIdsPresent      		= false;
	
			// Step0: create a temporary OfsRequest 
			pTempRequest = new OfsmlRequest ();	
			OfsmlTrace.OFSML.debug(" pTempRequest created for error processing");

			if (pTempRequest == null) 
			{
				throw new OfsmlException (" OfsRequest.parseOfs:Error during OfsRequest creation "); 
			} 
	
			if (strOfsMsg == null)
			{
				throw new OfsmlException (" OfsRequest.parseOfs:Error during OfsRequest the OFS Request is null.");
			}
	
			// skip comma at the end of ofs string
			if ( (strOfsMsg.length() != 0) && 
				 (strOfsMsg.charAt(strOfsMsg.length()-1) == ',') )
			{
				// Only one trailing comma is removed, so "X,," still ends with a comma.
				strOfsMsg = strOfsMsg.substring(0, strOfsMsg.length()-1);
			}
	
			// Step1: look for the first comma to find application name
			// ...|...
			iPos = strOfsMsg.indexOf(',');
			if (iPos < 0) 
			{
				pTempRequest.setError("Application name expected");
				return pTempRequest;
			}
			strAppName = strOfsMsg.substring(0, iPos);
	
			// Step2: look for the second comma to find version name
			int iPos2 = strOfsMsg.indexOf(',', iPos+1);
	
			if (iPos + 1 >= strOfsMsg.length()) 
			{
				pTempRequest.setError("Version name expected");
				return pTempRequest;
			}
	
			if (iPos2 < 0) 
			{
				pTempRequest.setError("Version name expected");
				return pTempRequest;
			}
			String strTmpVerName = strOfsMsg.substring(iPos+1, iPos2);	
			int iSlashPos = 0;
	
			// parsing VersionName / func / Operation if the function type is missing, by default it is
			// processing.
			if (strTmpVerName.length() != 0) 
			{
				// only Version name //
				iSlashPos = strTmpVerName.indexOf('/');
	
				if (iSlashPos < 0) 
				{
					strVerName = strTmpVerName;
					strFuncType = "I"; //default value = INPUT
					strOperationType = "PROCESS"; //default value
				}
				else {
					strVerName = strTmpVerName.substring(0, iSlashPos);
					//look for the next slash
					int iSlash2 = strTmpVerName.indexOf('/', iSlashPos+1);
					if (iSlash2 < 0) {
						strFuncType = strTmpVerName.substring(iSlashPos+1);
						strOperationType = "PROCESS"; //default value
					}
					else {
						strFuncType = strTmpVerName.substring(iSlashPos+1, iSlash2);
						strOperationType = strTmpVerName.substring(iSlash2+1);
					}
				}
			}
			iPos = iPos2;
	
			// Step 2: look for the 3rd comma (user/passwd/company) ,user )
			if (iPos+1 >= strOfsMsg.length()) {
				pTempRequest.setError("Username expected");
			}
	
			int iPos3 = strOfsMsg.indexOf(',', iPos+1);
			String strTmpUser = "";	
			if (iPos3 < 0) 
			{
				strTmpUser = strOfsMsg.substring(iPos+1);
			}
			else 
			{
				strTmpUser = strOfsMsg.substring(iPos+1, iPos3);
			}
			if (strTmpUser != null && strTmpUser.length() == 0) 
			{
				pTempRequest.setError("Username/Password expected");
			}
			else {
				//parse the user
	
				// look for the first slash
				iSlashPos = strTmpUser.indexOf('/');
	
				// A user part without '/' is rejected. "user/" is accepted with an empty password
				// and company.
				if (iSlashPos < 0) {
					pTempRequest.setError("Password expected");
					return pTempRequest;
				}
				strUserName = strTmpUser.substring(0, iSlashPos);
	
				//look for the next slash
				if (iSlashPos +1 < strTmpUser.length()) 
				{
					int iSlash2 = strTmpUser.indexOf('/', iSlashPos+1);
	
					if (iSlash2 < 0) 
					{
						strPasswd = strTmpUser.substring(iSlashPos+1);
					}
					else 
					{
						strPasswd = strTmpUser.substring(iSlashPos+1, iSlash2);
						strCompany = strTmpUser.substring(iSlash2+1);
					}
				}
			}
	
			// parse the 4th or 5th arguments
			int iPos5 = iPos3;
			// iPos3 is above iPos only when a third comma was found, so bIdsPresent means an id
			// segment exists. A transaction request is built only in that case.
			if (iPos5 > iPos) {
				bIdsPresent = true;
				iPos = iPos5;
				iPos5++;
				if (iPos5 >= strOfsMsg.length()) {
					int iEndPos = -1;
					pTempRequest.setError("Ofs transaction Id expected");
					return pTempRequest;
				}
				char cFirstChar = strOfsMsg.charAt(iPos5);
				// A quoted id may contain commas. The segment ends at the first comma after the
				// closing quote, so "\"A,B\"/C,F=1" gives the segment "\"A,B\"/C".
				if (cFirstChar == '\"')
				{
					//look for the closing "
					iPos5 = strOfsMsg.indexOf('\"', iPos+2);
					if (iPos5 < 0) {
						pTempRequest.setError("Ofs transaction Id expected");
						return pTempRequest;
					}
					iPos5 = strOfsMsg.indexOf(',', iPos5 + 1);
					if (iPos5 < 0) {
						pTempRequest.setError("Ofs transaction Id expected");
						return  pTempRequest;
					}
				}
				else {
					//look for the , comma
					iPos5 = strOfsMsg.indexOf(',', iPos+1);
				}
	
				String strTransactionAndCorrelationIds = "";
				if (iPos5 >= 0)
					strTransactionAndCorrelationIds =
						strOfsMsg.substring(iPos+1, iPos5);
				else
					strTransactionAndCorrelationIds = strOfsMsg.substring(iPos + 1);
	
				if (strTransactionAndCorrelationIds == null || strTransactionAndCorrelationIds.length() !=0 )
				{
					String strOfsTransactionId = strTransactionAndCorrelationIds;
	
					//look for a slash
					iSlashPos = strOfsTransactionId.indexOf('/');
					// The segment splits at the first slash: "T1/C1" gives transaction id T1 and
					// correlation id C1. For ENQUIRY.SELECT the whole segment stays the enquiry
					// id, because its name or criteria may hold slashes. The correlation id is
					// still the text after the first slash.
					if (iSlashPos < 0) 
					{
						// there is not correlationId
						if (strAppName.compareToIgnoreCase("ENQUIRY.SELECT") == 0) 
						{
							strEquiryId = strOfsTransactionId;
						}
						else 
						{
							strTransactionId = strOfsTransactionId;
						}
					}
					else {
						if (strAppName.compareToIgnoreCase("ENQUIRY.SELECT") == 0) 
						{
							strEquiryId = strOfsTransactionId;
	
							// Enquiry may contain slashes in the enquiry name or value for the criteria
							// so we must treat them like they are part of the enquiry 
						}
						else 
						{
							strTransactionId = strOfsTransactionId.substring(0, iSlashPos);
						}
						strCorrelationId = strOfsTransactionId.substring(iSlashPos+1);
					}
					
					//strip off the double quotes from strTransactionId if present
					if ((strTransactionId == null || strTransactionId.length() != 0) &&
					     strTransactionId.charAt(0) == '"')
					{
						// Drops the first and last characters, so the closing quote must end the
						// transaction id. For "\"A,B\"/C" the id becomes A,B.
						strTransactionId = strTransactionId.substring(1,strTransactionId.length()-1);
					}
	
				}
			}
			// iPos is now after the transaction id
			iPos = iPos5;
	
			// if application name is Enquiry.SELECT create an Enquiry Request
			if (strAppName.compareToIgnoreCase("ENQUIRY.SELECT") == 0) 
			{
				OfsmlEnquiryStandardRequest pEnquiryRequest = new OfsmlEnquiryStandardRequest();
				OfsmlTrace.OFSML.debug(" OfsmlEnquiryStandardRequest created.");
					
				if (pEnquiryRequest == null) 
				{
					throw new OfsmlException( " OfsRequest.parseOfs:Error during OfsRequest creation "); 
				}
	
				pEnquiryRequest.setValid();
				
				pEnquiryRequest.setEnquiry(strEquiryId);
				pEnquiryRequest.getSecurityContext().setUsername(strUserName);
				pEnquiryRequest.getSecurityContext().setPassword(strPasswd);
				pEnquiryRequest.getSecurityContext().setCompany(strCompany);
				
				// TODO: Correlation or Request?
				RequestID id = new RequestID(strCorrelationId.getBytes());
				pEnquiryRequest.getHeader().setCorrelationId(id.getBytes());
	
				String strFieldName = "";
				String strOperand = "";
				String strValue = "";
		
				// Criteria take the form FIELD:OP=VALUE. Space-separated values repeat the same
				// field and operand, so "CUST:EQ=1 2" adds (CUST,EQ,1) and (CUST,EQ,2). A quoted
				// value may contain spaces and commas.
				if (iPos >= 0) {
					do 
					{
						strFieldName = "";
						strOperand = "";
						strValue = "";
	
						int iOldPos = iPos;
						iPos = strOfsMsg.indexOf('=', iPos+1);
						if (iPos < 0) 
						{
							pEnquiryRequest.setError("Field value expected");
							return pEnquiryRequest;
						}
						strFieldName = strOfsMsg.substring(iOldPos+1, iPos);
	
						//substract the operand from the Fieldname
						int iOperand = strFieldName.indexOf(":");
						if (iOperand < 0) 
						{
							pEnquiryRequest.setError("Enquiry operand expected");
							return pEnquiryRequest;
						}
						strOperand = strFieldName.substring(iOperand+1);
						strFieldName = strFieldName.substring(0, iOperand);
	
						if (iPos+1 < strOfsMsg.length()) 
						{
							do 
							{
								if (strOfsMsg.charAt(iPos + 1) == '\"')
								{
									// quote string
									int closeQuotePos = strOfsMsg.indexOf("\"", iPos+2);
									if (closeQuotePos > 0) 
									{
										strValue = strOfsMsg.substring(iPos+2, closeQuotePos);
										// look for next space
										iPos = Util.findOneOf(strOfsMsg, closeQuotePos, " ", 
												",");
									}
									else 
									{
										pEnquiryRequest.setError("Field value expected");
										return pEnquiryRequest;
									}
								}
								else 
								{
									// look for next space
									iOldPos = iPos;
									iPos = Util.findOneOf(strOfsMsg, iPos+1, " ", ",");
	
                                    // A non-positive scan result is taken as "no further
                                    // separator", so the value runs to the end of the message.
                                    if (iPos <= 0) 
									{
										// last field
										strValue= strOfsMsg.substring(iOldPos+1);
									}
                                    else 
									{
										strValue= strOfsMsg.substring(iOldPos+1, iPos);

									}
	
								}
									
								// Put the strFieldName, 
								//     the strOperand, 
								//	   the strValue 
								// in our temporary storage
								pEnquiryRequest.addCriteria(strFieldName,
															strOperand,
															strValue);
							} while (iPos >= 0 &&  strOfsMsg.charAt(iPos) == ' ');
						}
						else {
							pEnquiryRequest.addCriteria(strFieldName,
														strOperand,
														strValue);
							// '=' is the last character here, so this search finds no comma and
							// ends the loop.
							iPos = strOfsMsg.indexOf(",", iPos);
						}
	
					}  while (iPos >= 0);
				}
				return pEnquiryRequest;		
			}
			else 
			{
				if (bIdsPresent && 
					((strFuncType != null && strFuncType.length() > 0) ||
					 (strOperationType != null && strOperationType.length() > 0))) 
				{
					// Ofs Transaction Request
					OfsmlTransactionRequest pTransactionRequest = null;
					if (strFuncType != null && strFuncType.length() > 0) {
						// Only the first character chooses the request type, so "INPUT" is treated
						// as 'I'.
						switch (strFuncType.charAt(0)) {
								case 'I':
									pTransactionRequest = new OfsmlTransactionInputRequest();
									break;
								case 'A':
									pTransactionRequest = new OfsmlTransactionAuthorizeRequest();
									break;
								case 'S':
									pTransactionRequest = new OfsmlTransactionSeeRequest();
									break;
								case 'R':
									pTransactionRequest = new OfsmlTransactionReverseRequest();
									break;
								case 'D':
									pTransactionRequest = new OfsmlTransactionDeleteRequest();
									break;
								default:
									pTransactionRequest = null;
									pTempRequest.setError("Invalid function type");
									return pTempRequest;
						}
					}
					else {
						pTransactionRequest = new OfsmlTransactionInputRequest();	
					}

					pTransactionRequest.setValid();
					
					pTransactionRequest.setApplication(strAppName);
					pTransactionRequest.setVersion(strVerName);
					pTransactionRequest.setOperationType(strOperationType);
	
					pTransactionRequest.getSecurityContext().setUsername(strUserName);
					pTransactionRequest.getSecurityContext().setPassword(strPasswd);
					pTransactionRequest.getSecurityContext().setCompany(strCompany);
					pTransactionRequest.setTransactionId(strTransactionId);
	
					// TODO: Corelation or Request?
					RequestID id = new RequestID(strCorrelationId.getBytes());
					pTransactionRequest.getHeader().setCorrelationId(id.getBytes());
					
					// Ofs Transaction Request
					
					String strFieldName  = "";
					String strPosition = "";
					String strSubPos = "";
					String strValue = "";
	
					// iPos is after the transaction id
					// let's parse a little
					if (iPos >= 0) 
					{
						boolean aux = false;
						int iAuxLevel = 0;
						int auxiliary_pos = 0;
	
						//search the first auxiliary field
						auxiliary_pos = getAuxFieldPos(strOfsMsg, iPos);
	
						do {
							strFieldName = "";
							strPosition = "";
							strSubPos = "";
							strValue = "";
							int pos = 0;
	
							// look for equal
							int iOldPos = iPos;
							iPos = strOfsMsg.indexOf('=', iPos+1);
					
							if (iPos < 0) 
							{
								// Running out of '=' ends parsing and returns the request as built
								// so far. Trailing text without '=' is dropped.
								return pTransactionRequest;
							}
							
							String strTmpName = strOfsMsg.substring(iOldPos+1, iPos);
							// from here on iOldPos is the position of the equal sign
							iOldPos = iPos;
							
							//parse the value
							if (iPos+1 < strOfsMsg.length()) 
							{
								if (strOfsMsg.charAt(iPos + 1) == '\"')
								{
									// quote string
									int closeQuotePos = strOfsMsg.indexOf("\"", iPos+2);
									if (closeQuotePos > 0) 
									{
										strValue = strOfsMsg.substring(iPos+2, closeQuotePos);
										
										// look for next comma
										//look if there is an auxiliary field before.
										int pos1 = auxiliary_pos;
										
										iPos = strOfsMsg.indexOf(",", closeQuotePos);
										
										if ((pos1 > 0) && (iPos > 0)) {
											if (((iOldPos+2) < pos1) && ( pos1 < iPos)) {
												//we find an auxiliary field between the old position 
												//and the next comma (which remains the closest at home)
												iPos = pos1+1;
												// The field after the marker and every field after
												// it are added with aux true, since nothing in the
												// loop resets aux.
												iAuxLevel = 1;
												}
										}
										else if ((pos1 > 0) && ((iOldPos+2) < pos1)) {
											iAuxLevel = 1;
											iPos = pos1+1;
										}
									}
									else 
									{
										pTransactionRequest.setError("Field value expected");
										return pTransactionRequest;
									}
								}
								else 
								{
									//look for the comma
									iPos = strOfsMsg.indexOf(",", iOldPos+1);
									
									//look if there is an auxiliary field before.
								  	int pos1 = auxiliary_pos;
								  
								  	if ((pos1 > 0) && (iPos > 0)) {
										if ((iOldPos+1) < pos1 && pos1 < iPos) {
									  		//we find an auxiliary field between the old position 
									 		//and the next comma (which remains the closest at home)
									  		iPos = pos1;
									  		iAuxLevel = 1;
										}
								  	}
								  	else if ((pos1 > 0) && ((iOldPos+1) < pos1)) {
								  		iPos = pos1;
								  		iAuxLevel = 1;
								  	}
						
									// look for next comma
									if (iPos <= 0) 
									{
										// last field
										strValue = strOfsMsg.substring(iOldPos+1);
									}
									else 
									{
										strValue = strOfsMsg.substring(iOldPos+1, iPos);
										// skip the auxiliary field marker
										if ( strOfsMsg.charAt(iPos) == '/') {
											iPos++;		
										}
		
									}
								}
							}
							else 
							{
								//look for the comma
								iPos = strOfsMsg.indexOf(",", iOldPos);
								
								//look if there is an auxiliary field before.
								int pos1 = auxiliary_pos;
								
								if ((pos1 > 0) && (iPos > 0)) {
									if (iOldPos < pos1 && pos1 < iPos) {
										//we find an auxiliary field between the old position 
									   	//and the next comma (which remains the closest at home)
									   	iPos = pos1+1;
									   	iAuxLevel = 1;
									}
								}
								else if ((pos1 > 0) && (iOldPos < pos1)) {
									iPos = pos1+1;
									iAuxLevel = 1;
								}
							
							}
					
							// look for the position - may contain sub positiion as well
							pos = strTmpName.indexOf(':');
			
							// Field names take the form NAME, NAME:POS or NAME:POS:SUB. For
							// "STREET:2:1=X" this gives field STREET, position 2, sub-position 1,
							// value X. Everything after the second colon becomes the sub-position.
							if (pos >= 0) 
							{
								strPosition = strTmpName.substring(pos+1);
								strFieldName = strTmpName.substring(0, pos);
								int secpos = strPosition.indexOf(":");
								if (secpos >= 0) 
								{
									strSubPos = strPosition.substring(secpos+1);
									strPosition = strPosition.substring(0, secpos);
									pTransactionRequest.addField(strFieldName, strPosition, strSubPos, strValue, aux);
								}
								else 
								{
									pTransactionRequest.addField(strFieldName, strPosition, strValue, aux);
								}
							}
							else 
							{
								pTransactionRequest.addField(strTmpName, strValue, aux);
							}
			
							//	Now let's check if we are inside auxiliary fields?
							if (iAuxLevel != 0) 
							{
								// so we are into auxiliary fields.
								aux = true;
							}
						} while (iPos >= 0);
					}	
	
					return pTransactionRequest;
				}
				// Ofs Routine Request
				else if (strTmpVerName.length() == 0 ||
						  (strFuncType.length() == 0 && strVerName.length() == 0)
						) 
				{
					// TODO: Is it OK to allocate here ?
					OfsmlRoutineStandardRequest pRoutine = new OfsmlRoutineStandardRequest();	
					if (pRoutine == null) 
					{
						throw new OfsmlException(
							"OfsRequest.parseOfs:Error during OfsRequest creation. OFS String is : \"" +
							strOfsMsg+ "\"");
					}

					if (iPos > 0)
					{
						// Everything after the comma ending the id segment is passed as one
						// unparsed parameter.
						String strParm = strOfsMsg.substring(iPos+1);
						if (strParm.length() != 0)
						{
							pRoutine.addParameter(strParm);
						}
					}
	

					pRoutine.setValid();

					pRoutine.getSecurityContext().setUsername(strUserName);
					pRoutine.getSecurityContext().setPassword(strPasswd);
					pRoutine.getSecurityContext().setCompany(strCompany);

					// The transaction id becomes the request id only when it is non-empty. The
					// correlation id below is always set, even when empty.
					if (strTransactionId != null && strTransactionId.length() > 0)
					{
						// TODO: Request or Correlation
						RequestID id = new RequestID(strTransactionId.getBytes());
						pRoutine.getHeader().setRequestId(id);
					}

					//RequestID
					RequestID id = new RequestID(strCorrelationId.getBytes());
					pRoutine.getHeader().setCorrelationId(id.getBytes());
						
					pRoutine.setRoutine(strAppName);
						
					//Don't parse  at the moment. Wait for request dissector
					pRoutine.setRawOfs(strOfsMsg);
					return pRoutine;
				}
				else
				{
					pTempRequest.setError("Ofs Transaction, Enquiry or Routine expected");
					return pTempRequest;
				}
			}
		} catch (Exception e) {
				// Every exception, including the OfsmlExceptions thrown above, is wrapped again
				// with code 409.
				throw new OfsmlException(" Error during OFS Request parsing :" + e.getMessage(), e, 409);
		}  	
	}

	/**
	 * Returns the index of the first '/' of the first "//" at or after iPos that has an '='
	 * somewhere between iPos and it, and that reaches another '=' before any ','. For
	 * "A=1//B=2,C=3" it returns the index of "//", marking B=2 as an auxiliary field of A. A "//"
	 * followed by a comma first, as in "A=x//y,B=1", is kept as part of the value and the search
	 * moves on. Returns -1 when no such marker exists.
	 */
	static int getAuxFieldPos( String strOfsMsg, int iPos)
	{
		int strLength = 0;
		strLength = strOfsMsg.length();
		if (iPos >= strLength) 
		{
			return -1;
		}
		for (;;) 
		{
			int aux_pos = 0;
			int tmp_count = 0;
	
			aux_pos = strOfsMsg.indexOf("//", iPos);
			// indexOf gives either -1 or a position at or after iPos, so this test only means
			// "found".
			if (aux_pos >= iPos) 
			{
				tmp_count = aux_pos - 1 ;
				while (tmp_count >= iPos && strOfsMsg.charAt(tmp_count) != '=') 
				{
					tmp_count--;
				}
				if (strOfsMsg.charAt(tmp_count) == '=') 
				{
					tmp_count = aux_pos + 2;
					char cTmpChar ;
				
					while (tmp_count <= strLength-1 && 
							(cTmpChar = strOfsMsg.charAt(tmp_count)) != ',' && 
							cTmpChar != '=')
					{
						tmp_count++;
					}	
		
					if (tmp_count >= strLength || strOfsMsg.charAt(tmp_count) == ',') 
					{
						iPos = aux_pos + 2;
					}
					else if (strOfsMsg.charAt(tmp_count) == '=') 
					{
						return aux_pos;
					}
					else {
						iPos = aux_pos + 2;
					}			
				}
				else 
				{
					iPos = aux_pos + 2;
				}
			}
			else 				
			{
				break;
			}
		}
		return -1;
	}
	

    public String saveString() throws OfsmlException {
    	String xmlStr = null;
		// Only the exact header version "1.3.0" uses the 1.3.0 builder. Any other value, including
		// null, falls back to the 1.2.2 serializer.
		if ((this.m_Header.getVersion() != null) && (this.m_Header.getVersion().equals(OfsmlConstants.VERSION_130))) {
	    	OfsmlTrace.OFSML.debug(" Call 130 builder");
	    	Ofsml130RequestBuilder reqBuilder = new Ofsml130RequestBuilder(this);   	
	    	return reqBuilder.xmlToString();
		} else {
			return super.save122String();			
		}
    }
    
    

	/**
	 * Throws rather than returning false when the request is invalid. Children are appended in
	 * this order: header, requestProcessing, responseProcessing, then serviceRequest holding the
	 * security context and the service element.
	 */
	protected boolean createDocument(Document pDomDoc) throws OfsmlException 
	{
		OfsmlTrace.OFSML.debug("create the OFSML request. Is valid : " + this.isValid());

		if (!this.isValid()) {
			throw new OfsmlException("Request OFS invalid.");
		}
	
		// Need to create the Globus element
		Element pGlobusElement = pDomDoc.createElementNS(this.getNameSpace(), "Globus");
		pGlobusElement.setPrefix(this.getPrefix());
		pDomDoc.appendChild(pGlobusElement);
	
		if (pDomDoc == null) 
		{
			return false;
		}
		
		// We add a new attribute
		pGlobusElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		pGlobusElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation", this.getSchemaLocation());
	
		// Create the header
		m_Header.save(pDomDoc, pGlobusElement);
	
		// Request processing
		m_RequestProcessing.save(pDomDoc, pGlobusElement);
	
		// Response processing
		m_ResponseProcessing.save(pDomDoc, pGlobusElement);
	
		//// Service request
		// The NS is similar to the globus
		Element pElementServiceRequest = pDomDoc.createElementNS(this.getNameSpace(), "serviceRequest");
		pElementServiceRequest.setPrefix(getPrefix());
		pGlobusElement.appendChild(pElementServiceRequest);
	
		if (!m_SecurityContext.save(pDomDoc, pElementServiceRequest)) //createSecurityContext
		{
			return false;
		}
	
		if (!save(pDomDoc, pElementServiceRequest)) //createService
		{
			return false;
		}
	
		return true;
	}

	/**
	 * The service element is looked up by this request's type name in the node's namespace, and
	 * the first match is kept. The header and the processing sections are optional. The security
	 * context is mandatory, and any failing step stops the load.
	 */
	boolean load(Node pNode) {
		
		Element elService = (Element)pNode;
		NodeList nodeListService = 
			elService.getElementsByTagNameNS(pNode.getNamespaceURI(), this.getTypeName());	
		if (nodeListService.getLength() < 1) 
		{
			return false;
		}
		this.m_nodeService = nodeListService.item(0);
		OfsmlTrace.OFSML.debug(" In load we will parsing the header : " + pNode.getLocalName());
		
		// First parse the header		
		if (!this.parseHeader(pNode))
		{
			return false;			
		}
		OfsmlTrace.OFSML.debug(" In load we will parsing the request processing : " + pNode.getLocalName());
		
		// Parse request processing
		if (!this.parseRequestProcessing(pNode))
		{
			return false;			
		}
		OfsmlTrace.OFSML.debug(" In load we will parsing the response processing : " + pNode.getLocalName());
		
		// Parse response processing
		if (!this.parseResponseProcessing(pNode))
		{
			return false;
		}
		OfsmlTrace.OFSML.debug(" In load we will parsing the security context : " + pNode.getLocalName());
		
		// Parse security context
		if (!this.parseSecurityContext(pNode))
		{
			return false;			
		}
		
		return true;
	
	}
	
	boolean save(Document pDomDoc, Element elRoot) throws OfsmlException 
	{
		// The element is kept so getServiceElement can return it after saving.
		m_elemService = pDomDoc.createElementNS(this.getNameSpace(), this.getTypeName()); 
		m_elemService.setPrefix(this.getPrefix());
		elRoot.appendChild(m_elemService);
		
		// TODO Error message?
		return (m_elemService != null);
	}

	/**
	 * Logs at most the first 100 bytes, decoded with the platform charset. The result is always a
	 * fault carrying this request's error message and code plus the raw buffer.
	 */
	OfsmlResponse createOfsmlResponse (byte[] byBuffer) throws OfsmlException
	{
    	if (byBuffer.length < 100)
    	{        		
    		OfsmlTrace.OFSML.debug(" Ofs Response : " + new String(byBuffer,0,byBuffer.length));
    	}
    	else
    	{    		
    		OfsmlTrace.OFSML.debug(" Ofs Response : " + new String(byBuffer,0,100));
    	}
    			
    	OfsmlFault f = new OfsmlFault(this);
    	
    	if(f!=null)
    		f.setError(this.getErrorMessage(), this.getErrorCode(), byBuffer);        	
    	
    	return f;		
	}


	public byte[] toOfsBytes() {
		return null;
	}

	public String toOfsString() {
		return "";
	}
	
    public OfsmlRequestHeader getHeader()
    {
		return m_Header;
	}
    
    public OfsmlRequestProcessing getRequestProcessing()
    {
		return m_RequestProcessing;
	}
    
    public OfsmlResponseProcessing getResponseProcessing()
    {
		return m_ResponseProcessing;
	}
    
    public OfsmlSecurityContext getSecurityContext()
    {
		return m_SecurityContext;
	}
    
    public Node getServiceNode()
    {
		return m_nodeService;
	}
    
    public void setServiceNode(Node p_nodeService)
    {
		 m_nodeService = p_nodeService;
	}
    protected Element getServiceElement()
    {
		 return m_elemService;
	}
    
    //in load
    public boolean parseHeader(Node pNode)
    {
    	// The base header is parsed first. A missing ofsmlHeader is accepted, and the header is
    	// marked with setGenerate("false").
    	Element pElement = (Element)pNode;
    	super.parseHeader(pNode);
		NodeList node = 
			pElement.getElementsByTagNameNS(pNode.getNamespaceURI(), 
											"ofsmlHeader");
		
		//is optional so not found is OK
		if (node.getLength() < 1)
		{
			m_Header.setGenerate("false");
			return true;
		}
		
		return m_Header.load(node.item(0));
    }	
    
    private boolean parseRequestProcessing(Node pNode)
    {
    	Element pElement = (Element)pNode;
		NodeList node = 
			pElement.getElementsByTagNameNS(pNode.getNamespaceURI(), 
											"requestProcessing");
		// is optional so don't care if not found.
		if(node.getLength() < 1)
		{
			m_RequestProcessing.setGenerate("false");
			OfsmlTrace.OFSML.debug("in parseRequestProcessing requestProcessing  OK.");
			return true;
		}
		
		return m_RequestProcessing.load(node.item(0));
    }
    
    private boolean parseResponseProcessing(Node pNode)
    {
    	Element pElement = (Element)pNode;
		NodeList node = 
			pElement.getElementsByTagNameNS(pNode.getNamespaceURI(), 
											"responseProcessing");
		// is optional so don't care if not found.
		if(node.getLength() < 1)
		{			
			m_ResponseProcessing.setGenerate("false");
			OfsmlTrace.OFSML.debug("in parseResponseProcessing responseProcessing  OK.");
			return true;
		}
		
		return m_ResponseProcessing.load(node.item(0));	
    }
    
    private boolean parseSecurityContext(Node pNode)
    {
    	Element pElement = (Element)pNode;
		NodeList node = 
			pElement.getElementsByTagNameNS(pNode.getNamespaceURI(), 
											"securityContext");
		if(node.getLength() < 1)
		{
			OfsmlTrace.OFSML.debug("in parseSecurityContext securityContext  NOT OK.");
			//mandatory so return false.
			return false;
		}

		if(!m_SecurityContext.load(node.item(0)))
		{
			return false;
		}
		
		return true;
    }
 
   
    //// Members ////////////////////////////////////////////////////////////////
    private OfsmlRequestHeader 			m_Header = new OfsmlRequestHeader();
    private OfsmlRequestProcessing 		m_RequestProcessing = new OfsmlRequestProcessing();
    private OfsmlResponseProcessing		m_ResponseProcessing = new OfsmlResponseProcessing();
    private OfsmlSecurityContext 		m_SecurityContext = null;
    private Node m_nodeService = null;
    private Element m_elemService = null;
}
