/*
 * Token credential that adds nothing to SecurityCredential: bytes are encrypted when it is built
 * and decrypted through get().
 */
package com.fendenor.tocf.security.Authent.principal;

import com.fendenor.tocf.security.TCSecurityException;

public class SecurityToken extends SecurityCredential {

    /**
     * Constructor.
     */
	public SecurityToken(byte[] crypted) throws TCSecurityException {
		super(crypted);
	}

}
