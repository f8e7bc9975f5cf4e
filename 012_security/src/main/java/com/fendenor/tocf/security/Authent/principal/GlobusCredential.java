/*
 * Credential type for T24 data; its encryption, decryption and destroy behaviour all come from
 * SecurityCredential.
 */
package com.fendenor.tocf.security.Authent.principal;

import com.fendenor.tocf.security.TCSecurityException;

public class GlobusCredential
    extends SecurityCredential {

    /**
     * Constructor.
     */
    public GlobusCredential(byte[] crypted) throws TCSecurityException {
        super(crypted);
    }

}
