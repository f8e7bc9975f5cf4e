/*
 * Reads a user entry from the first element of an XML element array into string fields. While it
 * reads, it counts how many of the optional fields were supplied. A null array raises
 * ERR_XML_PARSING. The protected constructor is the only way to build one.
 */
package com.fendenor.tocf.security.management;

import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;
import com.fendenor.tocf.security.TCSecurityException;

public class T24User
{
	String 	sUserId = null;
	String 	sSon = null;
	String 	sPwd = null;
	String	sysDN = null;
	String	profileName = null;
	String 	expirationDate = null;
	String	companyCode = null;
	String 	departmentCode = null;
	/**
	 * Count of non-null fields among son, pwd, sysDN, profileName, expirationDate, companyCode,
	 * departmentCode and expiry, so it ranges from 0 to 8; for example, input with userId and pwd
	 * only gives 1.
	 */
	int		 nbModificationItem = 0;
	String	sExpiry = null;

	protected T24User(XMLElement xmlEl[]) throws TCSecurityException {
		XMLElement t24User;
		if( xmlEl == null ) {
			throw new TCSecurityException( " Error in user part", TCSecurityException.ERR_XML_PARSING );
		}
		
		// Only the first element is used; any others are ignored.
		t24User = xmlEl[0];
		
		// userId identifies the entry and is not added to nbModificationItem.
		sUserId = xmlParser.getSingleXMLElement( t24User, "userId" );
		sSon = xmlParser.getSingleXMLElement( t24User, "son" );
		if( sSon != null) {
			nbModificationItem++;
		}
		sPwd = xmlParser.getSingleXMLElement( t24User, "pwd" );
		if( sPwd != null) {
			nbModificationItem++;
		}
		sysDN = xmlParser.getSingleXMLElement( t24User, "sysDN" );
		if( sysDN != null) {
			nbModificationItem++;
		}	
		profileName = xmlParser.getSingleXMLElement( t24User, "profileName" );
		if( profileName != null) {
			nbModificationItem++;
		}	
		expirationDate = xmlParser.getSingleXMLElement( t24User, "expirationDate" );
		if( expirationDate != null) {
			nbModificationItem++;
		}	
		companyCode = xmlParser.getSingleXMLElement( t24User, "companyCode" );
		if( companyCode != null) {
			nbModificationItem++;
		}		
		departmentCode = xmlParser.getSingleXMLElement( t24User, "departmentCode" );
		if( departmentCode != null) {
			nbModificationItem++;
		}	
		sExpiry = xmlParser.getSingleXMLElement( t24User, "expiry" );
		if( sExpiry != null) {
			nbModificationItem++;
		}		
	}

}
