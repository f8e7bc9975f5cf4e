/*
 * Tests for the command-line tools and the crypto helpers. run swaps System.out and System.in so a
 * tool's main can be given console input and its output captured; cipherOf then pulls the cipher
 * text out of that output. Each tool test decrypts the output again with Encryption or T24Crypt.
 * Other tests check ListProvider against the installed providers and LdapUtilities.verifyPassword
 * on SHA and crypt hashes.
 */
package com.fendenor.tocf.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.security.common.LdapUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoTest
{
	/** Runs a main with the given console input and returns what it printed. */
	static String run(Runnable main, String input)
	{
		// Original streams are kept and restored in finally, so a main that throws does not leave
		// later tests writing into the buffer.
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try
		{
			// Autoflush makes each println reach buf before toString reads it.
			System.setOut(new PrintStream(buf, true));
			System.setIn(new ByteArrayInputStream(input.getBytes()));
			main.run();
		}
		finally
		{
			System.setOut(out);
			System.setIn(in);
		}
		return buf.toString();
	}

	static String cipherOf(String printed)
	{
		// Keeps everything from the first "<tCrypt_" on; with no such tag indexOf returns -1 and
		// substring throws StringIndexOutOfBoundsException.
		return printed.substring(printed.indexOf("<tCrypt_")).trim();
	}

	@Test
	void encryptionCmdMakesTheKeyAndItsTextDecrypts(@TempDir File dir) throws Exception
	{
		// Each case is algorithm and provider; a null provider omits -p and uses the default.
		String[][] cases = { { "AES", null }, { "TripleDES", null }, { "AES", "BC" } };
		for (String[] c : cases)
		{
			// The file name joins both parts, e.g. AES with null gives "AESnull", so each case
			// writes its own key file.
			String key = new File(dir, c[0] + c[1]).getPath();
			String[] args = c[1] == null ? new String[] { "-a", c[0], "-k", key, "secret123" }
				: new String[] { "-a", c[0], "-p", c[1], "-k", key, "secret123" };
			String cipher = cipherOf(run(() -> EncryptionCmd.main(args), ""));
			assertTrue(cipher.startsWith("<tCrypt_" + c[0] + ">"), cipher);
			assertTrue(new File(key).isFile());
			Encryption enc = new Encryption(c[1], c[0]);
			enc.loadKey(key);
			assertEquals("secret123", new String(enc.decrypt(cipher.getBytes())));
		}
	}

	@Test
	void providerCheckAndHeader() throws Exception
	{
		// Passes with mode and padding because ListProvider checks only the part before the first
		// '/'.
		ListProvider.isValid(null, "Cipher", "AES/CBC/PKCS5Padding");
		ListProvider.isValid("SUN", "MessageDigest", "SHA");
		assertThrows(NoSuchAlgorithmException.class, () -> new Encryption("NOPE"));
		// SunJCE is installed but has no MessageDigest SHA, so the error is
		// NoSuchAlgorithmException, not NoSuchProviderException.
		assertThrows(NoSuchAlgorithmException.class, () -> ListProvider.isValid("SunJCE", "MessageDigest", "SHA"));
		assertThrows(NoSuchProviderException.class, () -> ListProvider.isValid("NOPROV", "Cipher", "AES"));

		Encryption enc = new Encryption();
		enc.loadKey(enc.genKey());
		byte[] cipher = enc.encrypt("abc".getBytes());
		assertTrue(enc.isEncrypted(cipher));
		// Input that is not in the encrypted format comes back unchanged.
		assertArrayEquals("plain".getBytes(), enc.decrypt("plain".getBytes()));
		// A new Encryption with no key loaded must fail on real cipher text.
		assertThrows(EncryptionException.class, () -> new Encryption().decrypt(cipher));
	}

	@Test
	void t24CryptCalls()
	{
		T24Crypt crypt = new T24Crypt();
		byte[] key = Util.int2Byte(T24Crypt.ENCRYPT_KEY_AES_128), iv = Util.int2Byte(T24Crypt.ENCRYPT_IV_AES_128);
		crypt.setEncryptionMode("CBC");
		crypt.setEncryptionPadding("PKCS5Padding");
		String aes = crypt.encryptAES("toto", key, iv);
		assertTrue(aes.startsWith(T24Crypt.HEADER_TAG_AES), aes);
		crypt.setEncryptionPadding("NoPadding");
		crypt.setCleanBase64Output(true);
		assertEquals("toto", crypt.decryptAES(aes, key, iv));
		crypt.resetEncryptionParameters();

		assertTrue(crypt.checkStrongEncryption());
		byte[] tdes = Util.int2Byte(T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_0);
		assertEquals("abc", crypt.decryptTDES(crypt.encryptTDES("abc", tdes), tdes));
		// A known header followed by a payload that does not decrypt yields DECRYPT_ERR instead of
		// an exception.
		assertEquals(T24Crypt.DECRYPT_ERR, T24Crypt.decryptT24(T24Crypt.HEADER_TAG_AES + "bm90IGEgY2lwaGVy"));
	}

	@Test
	void generatePwdForT24EncryptsWithTheChosenKey()
	{
		// Console input is the password, then 2; the assertion ties choice 2 to
		// ENCRYPT_KEY_TRIPLEDES_ECUP_2.
		String cipher = cipherOf(run(() -> GeneratePwdForT24.main(new String[0]), "t24pw\n2\n"));
		assertEquals("t24pw", new T24Crypt().decryptTDES(cipher, Util.int2Byte(T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_2)));
	}

	@Test
	void storedPasswordHashes()
	{
		// stored value first, as LoginModuleUtilities passes it
		assertTrue(LdapUtilities.verifyPassword("MtDilpHX8IUo5l389RD6gE/bngT=", "jdoepw", "{SHA}"));
		assertFalse(LdapUtilities.verifyPassword("MtDilpHX8IUo5l389RD6gE/bngT=", "jdoepx", "{SHA}"));
		// One DES crypt value with a two-character salt and one MD5 crypt value, so the {crypt}
		// check is exercised for both schemes.
		for (String stored : new String[] { org.apache.commons.codec.digest.Crypt.crypt("pw", "ab"),
			org.apache.commons.codec.digest.Md5Crypt.md5Crypt("pw".getBytes()) })
		{
			assertTrue(LdapUtilities.verifyPassword(stored, "pw", "{crypt}"), stored);
			assertFalse(LdapUtilities.verifyPassword(stored, "px", "{crypt}"), stored);
		}
		// With no scheme, differing values do not verify.
		assertFalse(LdapUtilities.verifyPassword("pw", "px", null));
	}
}
