/*
 * Holds the settings for reaching a directory server as strings: protocol, host, port, root DN,
 * bind DN, password and search filter. Both constructors pass an element array to parseXml, which
 * sets all seven fields from the first element or throws. The field defaults are therefore always
 * replaced by a successful construction. The setters can change any value afterwards.
 */
package com.fendenor.tocf.security.management;

import com.fendenor.tocf.common.xml.XMLElement;
import com.fendenor.tocf.common.xml.xmlParser;
import com.fendenor.tocf.security.TCSecurityException;

public class LdapInfo {

	/**
	 * Initial values only; each one is overwritten when parseXml succeeds.
	 */
	String sProtocol ="ldap";
	String sHostname = "localhost";
	String sPort = "389";
	String sRootDN = "c=ch";
	String sUserDN = "cn=Manager,dc=fendenor,dc=com";
	String sPasswd = "secret";
	String sFilter = "(cn=*)";
	
	public LdapInfo( String xmldoc ) throws TCSecurityException
	{
		XMLElement[] xmlEl;
		XMLElement xmlMain;
		
		// Wraps the raw document, then takes its ldapInfo elements for parseXml to read.
		xmlMain = new XMLElement( xmldoc );
		xmlEl = xmlParser.getXMLElements( xmlMain, "ldapInfo" );
		parseXml( xmlEl );
	
	}

	public LdapInfo( XMLElement[] xmlEl ) throws TCSecurityException
	{
		parseXml( xmlEl );
	}
		
	private void parseXml( XMLElement[] xmlEl ) throws TCSecurityException{
		XMLElement xmlLdapInfo;
		
		// A null array means no ldapInfo part was found and is reported as ERR_XML_PARSING; only
		// the first element is read, so an empty array fails at index 0.
		if( xmlEl != null ) {
			xmlLdapInfo = xmlEl[0];
			sProtocol = xmlParser.getSingleXMLElement( xmlLdapInfo, "protocol" );
			sHostname = xmlParser.getSingleXMLElement( xmlLdapInfo, "hostname" );
			sPort = xmlParser.getSingleXMLElement( xmlLdapInfo, "port" );
			sRootDN = xmlParser.getSingleXMLElement( xmlLdapInfo, "rootDN" );
			sUserDN = xmlParser.getSingleXMLElement( xmlLdapInfo, "userDN" );
			sPasswd = xmlParser.getSingleXMLElement( xmlLdapInfo, "passwd" );
			sFilter = xmlParser.getSingleXMLElement( xmlLdapInfo, "filter" );
		} else {
			throw new TCSecurityException( " Error in ldapinfo part", TCSecurityException.ERR_XML_PARSING );
		}
	}
		
	public String getProtocol() {
		return sProtocol;
	}

	public void setProtocol(String protocol) {
		sProtocol = protocol;
	}

	public String getHostname() {
		return sHostname;
	}

	public void setHostname(String hostname) {
		sHostname = hostname;
	}

	public String getPort() {
		return sPort;
	}

	public void setPort(String port) {
		sPort = port;
	}

	public String getRootDN() {
		return sRootDN;
	}

	public void setRootDN(String rootDN) {
		sRootDN = rootDN;
	}

	public String getUserDN() {
		return sUserDN;
	}

	public void setUserDN(String userDN) {
		sUserDN = userDN;
	}

	public String getPasswd() {
		return sPasswd;
	}

	public void setPasswd(String passwd) {
		sPasswd = passwd;
	}

	public String getFilter() {
		return sFilter;
	}

	public void setFilter(String filter) {
		sFilter = filter;
	}
}
