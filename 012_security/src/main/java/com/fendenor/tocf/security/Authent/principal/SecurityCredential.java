/*
 * Keeps a byte payload only in TripleDES-encrypted form: the constructor encrypts it once with an
 * Encryption instance whose key is loaded by name, and each get() decrypts it back into a String.
 * The Encryption instance stays in a field, so get() works only until destroy() drops both the
 * ciphertext and the cipher; after that, get() throws TCSecurityException. refresh() only writes a
 * trace, and isCurrent() always returns true.
 */
package com.fendenor.tocf.security.Authent.principal;

import com.fendenor.tocf.security.Encryption;
import com.fendenor.tocf.security.TCSecurityException;
import com.fendenor.tocf.security.TCSecurityTrace;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;
import javax.security.auth.RefreshFailedException;
import javax.security.auth.Refreshable;

public abstract class SecurityCredential implements Refreshable, Destroyable {

    byte[] _bCrypt =  null;
	Encryption enc = null;
	boolean bDestroyed = false;

    /**
     * Constructor. Stores the given bytes encrypted.
     */
    public SecurityCredential(byte[] crypted) throws TCSecurityException {
      
		try {
	        enc = new Encryption("TripleDES");
	        enc.loadKey("key");
	        _bCrypt = enc.encrypt(crypted);
		}
		catch (Exception e) {
	        // Any failure while loading the key or encrypting is wrapped, so callers only ever see
	        // TCSecurityException.
	        throw new  TCSecurityException(" Error during encrypting T24 credential. " + e.getMessage(), e );  
		}
				
    }

	public String get()  throws   TCSecurityException{
		String s = null;
		try{
	        if (enc!=null)
	        {
	        	if (enc.isEncrypted(_bCrypt))
				{
					TCSecurityTrace.LOGIN.debug( " Crypted block to decrypt : " + new String(_bCrypt));
		        	s = new String( enc.decrypt(_bCrypt));
				}
				else {
					s = new String( enc.decrypt(_bCrypt));
				}
	        }
	        else {
	        	throw new TCSecurityException( "Error during decrypting T24 credential. Credential destroyed");
	        }
		}
		catch ( Exception e ){
			e.printStackTrace();
	        throw new  TCSecurityException( " Error during decrypting T24 credential. " + e.getMessage(), e );  
		}
		return s;
	}

	public boolean isCurrent() {
		TCSecurityTrace.LOGIN.debug(" isCurrent not yet implemented.");
		return true;
	}

	public void refresh() throws RefreshFailedException {
		TCSecurityTrace.LOGIN.debug(" Refreshable not yet implemented.");

	}

	public void destroy() throws DestroyFailedException {
		_bCrypt = null;
		enc = null;
		bDestroyed = true;
	}

	public boolean isDestroyed() {
		return bDestroyed;
	}

}
