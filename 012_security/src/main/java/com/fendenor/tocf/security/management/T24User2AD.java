package com.fendenor.tocf.security.management;

import com.fendenor.tocf.security.TCSecurityConstant;

/**
 * Every static entry point here goes through getInstance(1), while T24User2Ldap uses
 * getInstance(0).
 */
public class T24User2AD extends T24User2Directory {
	
	/**
	 * This mapping is fixed in code, unlike T24User2Ldap, which reads its mapping from a
	 * properties file. Both the user id and the organisation entries are indexed by cn.
	 */
	protected T24User2AD() {
		ldapObjT24User = "temenosT24User";
		ldapAttrT24UID = "temenosT24UserId";
		ldapIndexT24UID = "cn";
		ldapIndexT24Organisation = "cn";
		ldapAttrT24SON = "temenosT24UserSignOnName";
		ldapAttrT24PWD = "temenosT24UserPassword";
		ldapObjT24Dniop = TCSecurityConstant.AD_T24_DNIOP;
		ldapAttrT24SYSDN = "temenosT24UserCorpDN";
		ldapAttrT24PROFILENAME = "temenosT24UserProfile";
		ldapAttrT24EXPIRATIONDATE = "temenosT24UserPasswordExpiration";
		ldapAttrT24COMPANYCODE = "temenosT24UserCompany";
		ldapAttrT24DEPARTMENTCODE = "temenosT24UserDepartment";
	}

	/**
	 * <p> Extract all the sysDN already used.
	 * @params xml t24user2ldap xml node
	 * @return the list of sysDN in xml format
	 **/
	static public String getSysDNList(String xml) {

		// Both conversions use the platform default charset, so a non-ASCII result matches the
		// input only when that charset can encode it.
		return new String( getInstance(1).getSysDNListImpl( xml.getBytes()));
	}	
	static public byte[] getSysDNList(byte[] xml) {
		return getInstance(1).getSysDNListImpl( xml);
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
	 *     <profileName></profileName>
	 *     <expirationDate></expirationDate>
	 *     <companyCode></companyCode>
	 *     <departmentCode></departmentCode>
	 *  </user>
	 *</t24user2ldap>
	 **/
	static public String addT24User(String xml) {

		return new String(getInstance(1).addT24UserImpl( xml.getBytes()));
	}
	static public byte[] addT24User(byte[] xml) {

		return getInstance(1).addT24UserImpl( xml);
	}

	/**
	 * <p> Update a user.
	 * @params xml t24user2ldap xml node, same layout as for addT24User
	 * @return the result in xml format
	 **/
	static public String updateT24User(String xml) {

		// The update takes and returns a String directly, with no byte conversion.
		return getInstance(1).updateT24UserImpl( xml);
	}	

	
	/**
	 * <p> Set the T24 password of a user.
	 * @params xml t24user2ldap xml node
	 * @return the result in xml format
	 **/
	static public synchronized String setPWDT24User(String xml) {

		return getInstance(1).setPWDT24UserImpl( xml);
	 
	}
	
	static public synchronized byte[] setPWDT24User(byte[] xml) {

		return getInstance(1).setPWDT24UserImpl( xml);
	 
	}
	
	/**
	 * <p> Remove a user.
	 * @params xml t24user2ldap xml node with the ldapInfo part and the user's userId
	 * @return the result in xml format
	 **/
	 static public synchronized String deleteT24User(String xml) {

		return getInstance(1).deleteT24UserImpl( xml);
	 }

	 static public synchronized byte[] deleteT24User(byte[] xml) {

		return getInstance(1).deleteT24UserImpl( xml);
	 }

	public String doAction(String  strIn) {
		return null;
	}
}
