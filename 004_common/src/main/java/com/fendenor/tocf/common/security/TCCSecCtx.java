package com.fendenor.tocf.common.security;

import java.security.cert.X509Certificate;

/**
 * Security context
 *
 */
public class TCCSecCtx {

	/**
	 * Identity of login of the subject
	 */
	private String _secLogin = null;

	/**
	 * autentification password of the subject
	 */
	private String _secPwd = null;

	/**
	 * Pathname of PKI key store.
	 */
	private String _secKeyStore = null;

	/**
	 * Pathname of PKI key.
	 */
	private String _secKeyPath = null;

	/**
	 * Identity of the authentication subject
	 */
	private String _secOS = null;

	/**
	 * Certificate X509 PKI
	 */
	private X509Certificate _x509 = null;
	
	/**
	 * Identity of the subject
	 */
	private String  _sIdentity = null;
	
	// Some gets
	/**
	 * @return Pathname of the keystore
	 */
	public String getSecKeyStore() {
		return _secKeyStore;
	}

	/**
	 * @return Identity of login of the subject
	 */
	public String getSecLogin() {
		return _secLogin;
	}

	/**
	 * @return Identity of the OS
	 */
	public String getSecOS() {
		return _secOS;
	}

	/**
	 * @return Password authentication subject
	 */
	public String getSecPwd() {
		return _secPwd;
	}

	// Some sets

	/**
	 * @param string
	 *            Pathname of the keystore
	 */
	public void setSecKeyStore(String string) {
		_secKeyStore = string;
	}

	/**
	 * @param string
	 *            Name
	 */
	public void setSecLogin(String string) {
		_secLogin = string;
	}

	/**
	 * @param string
	 *            Ident OS
	 */
	public void setSecOS(String string) {
		_secOS = string;
	}

	/**
	 * @param string
	 *            Password for authentificate
	 */
	public void setSecPwd(String string) {
		_secPwd = string;
	}

	/**
	 * @return Location of the key, may be null
	 */
	public String getSecKeyPath() {
		return _secKeyPath;
	}

	/**
	 * @param key
	 *            path
	 */
	public void setSecKeyPath(String key) {
		_secKeyPath = key;
	}

	/**
	 * @return certificate x509 of the subject
	 */
	public X509Certificate get_x509() {
		return _x509;
	}

	/**
	 * @param x509
	 *            certificate
	 */
	public void set_x509(X509Certificate x509) {
		_x509 = x509;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Null fields are left out; each entry starts with a tab and a newline. The certificate is
		// never printed.
		StringBuffer strBuff = new StringBuffer(" Security client context : ");
		if (_secLogin != null) {
			strBuff.append("\t\nlogin  : ");
			strBuff.append(_secLogin);
		}
		if (_secPwd != null) {
			strBuff.append("\t\npassword : ");
			// Only the presence of a password is shown, never its value.
			strBuff.append("******");
		}
		if (_secKeyStore != null) {
			strBuff.append("\t\nkeystore path : ");
			strBuff.append(_secKeyStore);
		}
		if (_secKeyPath != null) {
			// _secKeyPath is printed under the "keystore alias" label.
			strBuff.append("\t\nkeystore alias : ");
			strBuff.append(_secKeyPath);
		}
		if (_secOS != null) {
			strBuff.append("\t\nOS : ");
			strBuff.append(_secOS);
		}
		if (_sIdentity != null){
			strBuff.append("\t\nDN : ");
			strBuff.append(_sIdentity);
		}
		return strBuff.toString();
	}

	/**
	 * @return DN : Certificate Distinguished Name.
	 */
	public String getDN() {
		// DN and identity are the same field; getDN and setDN only forward to getIdentity and
		// setIdentity.
		return getIdentity();
	}

	/**
	 * @return : Certificate Distinguished Name.
	 */
	public String getIdentity() {
		return _sIdentity;
	}

	/**
	 * @param string - DN : Distinguished Name.
	 */
	public void setDN(String string) {
		setIdentity(string);
	}
	
	/**
	 * @param string - Distinguished Name.
	 */
	public void setIdentity(String string) {
		_sIdentity = string;
	}
}
