package com.fendenor.tocf.security;

/**
 * Unix crypt(3) of a password (DES, $1$ MD5, $5$ SHA-256, $6$ SHA-512), done by commons-codec.
 */
public class Crypt
{
	/**
	 * Hashes the password with the salt (and the scheme) of a stored crypt value.
	 * @param password the clear password
	 * @param storedCrypt a crypt value whose salt is used
	 * @return the crypt value of the password
	 */
	public byte[] crypt(byte[] password, byte[] storedCrypt) throws EncryptionException
	{
		try
		{
			return org.apache.commons.codec.digest.Crypt.crypt(password, new String(storedCrypt)).getBytes();
		}
		catch (IllegalArgumentException e)
		{
			throw new EncryptionException("Unix crypt failed: " + e.getMessage(), EncryptionException.ERROR_ENCODING, e);
		}
	}
}
