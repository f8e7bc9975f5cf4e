package com.fendenor.tocf.security.management;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.security.TCSecurityTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * The attribute and object names are read at construction from ldapMappingConfiguration.properties
 * in Environment.CONFDIRECTORY.
 */
public class T24User2Ldap extends T24User2Directory
{
	public T24User2Ldap() {
		
		String ldapMappingConfigurationFile;
		File file;
		FileInputStream fi = null;
		Properties pp;
		
	    ldapMappingConfigurationFile = Environment.CONFDIRECTORY + Environment.sFILESEP + "ldapMappingConfiguration.properties";
		
		file =  new File(ldapMappingConfigurationFile);
		// If the path is not a regular file, nothing is assigned here, and every mapping keeps the
		// value it already had.
		if( file.isFile()) {
			try {
			    fi = new FileInputStream( file );
			    pp = new Properties();
			    pp.load( fi );
			    
			    // An absent key keeps the default of that mapping. Only these eight mappings and
			    // ldapGounCreation are read. The profile, expiration date, company and department
			    // attributes are not set here.
			    ldapObjT24User = pp.getProperty("ldapObjT24User", ldapObjT24User);
				ldapAttrT24UID = pp.getProperty("ldapAttrT24UID", ldapAttrT24UID);
				ldapIndexT24UID = pp.getProperty("ldapIndexT24UID", ldapIndexT24UID); 
				ldapIndexT24Organisation = pp.getProperty("ldapIndexT24Organisation", ldapIndexT24Organisation);
				ldapAttrT24SON = pp.getProperty("ldapAttrT24SON", ldapAttrT24SON);
				ldapAttrT24PWD = pp.getProperty("ldapAttrT24PWD", ldapAttrT24PWD);
				ldapObjT24Dniop = pp.getProperty("ldapObjT24Dniop", ldapObjT24Dniop);
				ldapAttrT24SYSDN = pp.getProperty("ldapAttrT24SYSDN", ldapAttrT24SYSDN); 
				 
				// Only the exact text "false" turns creation off. Any other value, or no key at
				// all, leaves ldapGounCreation as it was.
				if( pp.getProperty("ldapGounCreation") != null && pp.getProperty("ldapGounCreation").equals("false")) {
					ldapGounCreation = false;
				}
			} catch( FileNotFoundException e) {
				TCSecurityTrace.SECADMIN.error("Error accesing " + ldapMappingConfigurationFile + " file.", e );
			} catch( IOException e ) {
				TCSecurityTrace.SECADMIN.error("Error loading " + ldapMappingConfigurationFile + " file.", e );
			} finally {
				if( fi != null ) {
					try {
						fi.close();
					} catch( IOException e ) {
						TCSecurityTrace.SECADMIN.error("Error closing " + ldapMappingConfigurationFile + " file.", e );
					}
				}
			}
		}		
	}
	
	/**
	 * <p> Extract all the sysDN already used.
	 * @params xml t24user2ldap xml node
	 * @return the list of sysDN in xml format
	 **/
	static public String getSysDNList(String xml) {

		// The conversion uses the platform default charset in both directions.
		return new String( getInstance(0).getSysDNListImpl( xml.getBytes()));
	}	
	static public byte[] getSysDNList(byte[] xml) {
		return getInstance(0).getSysDNListImpl( xml);
	}	

	/**
	 * <p> Add a user.
	 * @params xml t24user2ldap xml node
	 * @return the result in xml format
	 * <t24user2ldap>
	 *  <ldapInfo>
	 *     <protocol></protocol>
	 *     <hostname></hostname>
	 *     <port></port>
	 *     <rootDN></rootDN>
	 *     <userDN></userDN>
	 *     <passwd></passwd>
	 *     <filter></filter>
	 *  </ldapInfo>
	 *  <user>
	 *     <userId></userId>
	 *     <son></son>
	 *     <pwd></pwd>
	 *     <sysDN></sysDN>
	 *  </user>
	 *</t24user2ldap>
	 **/
	static public String addT24User(String xml) {

		return new String(getInstance(0).addT24UserImpl( xml.getBytes()));
	}
	static public byte[] addT24User(byte[] xml) {

		return getInstance(0).addT24UserImpl( xml);
	}
	
	/**
	 * <p> Update a user.
	 * @params xml t24user2ldap xml node, same layout as for addT24User
	 * @return the result in xml format
	 **/
	static public String updateT24User(String xml) {

		return getInstance(0).updateT24UserImpl( xml);
	}	

	
	/**
	 * <p> Set the T24 password of a user.
	 * @params xml t24user2ldap xml node
	 * @return the result in xml format
	 **/
	static public synchronized String setPWDT24User(String xml) {

		return getInstance(0).setPWDT24UserImpl( xml);
	}
	
	static public synchronized byte[] setPWDT24User(byte[] xml) {

		return getInstance(0).setPWDT24UserImpl( xml);
	}

	/**
	 * <p> Remove a user.
	 * @params xml t24user2ldap xml node with the ldapInfo part and the user's userId
	 * @return the result in xml format
	 **/
	 static public synchronized String deleteT24User(String xml) {

		return getInstance(0).deleteT24UserImpl( xml);
	 }

	 static public synchronized byte[] deleteT24User(byte[] xml) {

		return getInstance(0).deleteT24UserImpl( xml);
	 }

	 /**
	  * Runs the sequence list, add, set password and delete for one user id, printing each result.
	  * The add step sends an empty pwd element.
	  */
	 static public void main( String[] args) {
		 
		Object ret = null;
		
		ret = getSysDNList( "<t24user2ldap> <ldapInfo><protocol>ldap</protocol> <hostname>10.42.2.86</hostname><port>389</port><rootDN>ou=TR,o=fendenor,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD</passwd><filter>(cn=*)</filter></ldapInfo></t24user2ldap>");
		System.out.println( " Ret : " + ret );
		
		ret = addT24User( "<t24user2ldap><ldapInfo><protocol>ldap</protocol> <hostname>10.42.2.86</hostname><port>389</port><rootDN>uid=myt24,cn=t24,cn=application,o=fendenor,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD</passwd><filter>(cn=*)</filter></ldapInfo><user><userId>TRAIN05</userId><son>TRAIN05</son><sysDN>cn=moa,ou=TR,o=fendenor,c=ch</sysDN><pwd></pwd></user></t24user2ldap>");
		System.out.println( " Ret : " + ret );
		
		ret = setPWDT24User( "<t24user2ldap><ldapInfo><protocol>ldap</protocol> <hostname>10.42.2.86</hostname><port>389</port><rootDN>uid=myt24,cn=t24,cn=application,o=fendenor,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD</passwd><filter>(cn=*)</filter></ldapInfo><user>   <userId>TRAIN05</userId>   <pwd>123456</pwd></user></t24user2ldap>");
		System.out.println( " Ret : " + ret );
		
		ret = deleteT24User( "<t24user2ldap><ldapInfo><protocol>ldap</protocol> <hostname>10.42.2.86</hostname><port>389</port><rootDN>uid=myt24,cn=t24,cn=application,o=fendenor,c=ch</rootDN><userDN>uid=Admin,ou=Administrators,ou=TopologyManagement,o=NetscapeRoot</userDN><passwd>PASSWORD</passwd><filter>(cn=*)</filter></ldapInfo><user><userId>TRAIN05</userId></user></t24user2ldap>");
		System.out.println( " Ret : " + ret );
	}
}
