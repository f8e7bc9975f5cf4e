/*
 * Command-line tool that prompts for a password and a key number, picks one of five triple-DES key
 * tables from T24Crypt, and prints the password encrypted with it.
 */
package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Util;

public class GeneratePwdForT24 {
	
	public static void main(String[] args){

		String sMsg = "";
		String sEncrypted = "";
		String sPwd = "";
		int iEncryptionKey = -1;
		int[] aEnkey = null;
		
		try {
			System.out.println("Generate encrypted passwords for T24");
			System.out.println("------------------------------------\n");
			
			T24Crypt t24 = new T24Crypt();
			
			sPwd = Util.prompt("Enter password to encrypt", "123456");
			sMsg = Util.prompt("TDES Key Number", "0");
			try {
				iEncryptionKey = Integer.parseInt(sMsg);
			} catch (Exception e) {
			  iEncryptionKey = 0; // Defaultvalue.
			}
			// Any number outside 1 to 4 selects table 0, including input that failed to parse and
			// was forced to 0; for example, entering 7 uses ENCRYPT_KEY_TRIPLEDES_ECUP_0.
			if (iEncryptionKey < 1 || iEncryptionKey > 4 )
				aEnkey = T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_0;
			if (iEncryptionKey == 1 )
				aEnkey = T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_1; 
			if (iEncryptionKey == 2 )
				aEnkey = T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_2; 
			if (iEncryptionKey == 3 )
				aEnkey = T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_3; 
			if (iEncryptionKey == 4 )
				aEnkey = T24Crypt.ENCRYPT_KEY_TRIPLEDES_ECUP_4; 
			
			// The int table is converted to bytes by Util.int2Byte first; any failure is only
			// printed as a stack trace.
			sEncrypted = t24.encryptTDES(sPwd, Util.int2Byte(aEnkey));
			System.out.println("Encrypted password : "+sEncrypted);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
