package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Encoder;
import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;

/**
 * T24Crypt
 * T24 Crypt Security option
 * The class is in charge of encrypting/decrypting data into/from various algorithm supported by encryption
 */
public class T24Crypt
{
	static public final String HEADER_TAG_TDES = "<tCrypt_TripleDES>";
	static public final String HEADER_TAG_AES = "<tCrypt_AES>";	
	static public final String DECRYPT_ERR = "DECRYPT//-1,ERROR";
	static public final String DECRYPT_OK = "DECRYPT//1,";
	
	// Encryption & Initialisation vectors
	// 256 algorithm
	protected static final int ENCRYPT_KEY_AES_256[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	protected static final int ENCRYPT_IV_AES_256[] = { 170, 32, 65, 158, 235, 87, 157, 15, 17, 161, 29, 185, 108, 244, 210, 144 };
	// 128 algorithm
	protected static final int ENCRYPT_KEY_AES_128[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    protected static final int ENCRYPT_IV_AES_128[] = { 145, 203, 207, 211, 251, 229, 183, 77, 251, 62, 149, 255, 51, 190, 124, 61 };
    
	// 3DES
    protected static final int ENCRYPT_KEY_TRIPLEDES[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    protected static final int ENCRYPT_IV_TRIPLEDES[] = { 15, 29, 163, 155, 36, 75, 7, 159 };
    
    // 3DES ECUP keys, index 0 to 4
    protected static final int ENCRYPT_KEY_TRIPLEDES_ECUP_0[] = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };
    protected static final int ENCRYPT_KEY_TRIPLEDES_ECUP_1[] = { 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0 };
    protected static final int ENCRYPT_KEY_TRIPLEDES_ECUP_2[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    protected static final int ENCRYPT_KEY_TRIPLEDES_ECUP_3[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    protected static final int ENCRYPT_KEY_TRIPLEDES_ECUP_4[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	// Working variables
	private String _sEncryptionMode = "";
	private String _sEncryptionPadding = "";
	private boolean _bCleanOutput = false;
	private boolean _bUnicodeEnc = false;
	private boolean _bUnicodeDec = false;
	
	
	/**
	 * Set encryption mode
	 * @param sEncryptionMode String -> CBC, ...
	 */
	public void setEncryptionMode(String sEncryptionMode)
	{
		_sEncryptionMode = sEncryptionMode;
	}
	
	/**
	 * Get encryption mode
	 * @return String -> Encryption mode
	 */
	public String getEncryptionMode()
	{
		return(_sEncryptionMode);
	}
	
	/**
	 * Set encryption padding
	 * @param sEncryptionPadding String -> PKCS7, ...
	 */
	public void setEncryptionPadding(String sEncryptionPadding)
	{
		_sEncryptionPadding = sEncryptionPadding;
	}
	
	/**
	 * Get encryption padding
	 * @return String -> Padding
	 */
	public String getEncryptionPadding()
	{
		return(_sEncryptionPadding);
	}
	
	/**
	 * Set unicode encryption mode
	 * @param bEnabled boolean
	 */
	public void setUnicodeEncrypt(boolean bEnabled)
	{
		_bUnicodeEnc = bEnabled;
	}
	
	/**
	 * Set unicode decryption mode
	 * @param bEnabled boolean
	 */
	public void setUnicodeDecrypt(boolean bEnabled)
	{
		_bUnicodeDec = bEnabled;
	}
	
	/**
	 * Is unicode encryption enabled ?
	 * @return boolean
	 */
	public boolean isUnicodeEncrypt()
	{
		return(_bUnicodeEnc);
	}
	
	/**
	 * Is unicode decryption enabled ?
	 * @return boolean
	 */
	public boolean isUnicodeDecrypt()
	{
		return(_bUnicodeDec);
	}
	
	/**
	 * Reset encryption algorithm parameters to default
	 */
	public void resetEncryptionParameters()
	{
		setEncryptionMode("");
		setEncryptionPadding("");
		setCleanBase64Output(false);
		setUnicodeEncrypt(false);
		setUnicodeDecrypt(false);
	}
	
	/**
	 * Set Base 64 output to clean Base 64 (without Carriage Return)
	 * @param bEnabled boolean
	 */
	public void setCleanBase64Output(boolean bEnabled)
	{
		_bCleanOutput = bEnabled;
	}
	
	/**
	 * Is Base 64 clean output ?
	 * @return boolean
	 */
	public boolean isCleanBase64Output()
	{
		return(_bCleanOutput);
	}
	
	
	/**
	 * Encrypt a text using AES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @return String -> encrypted text
	 */
	public String encryptAES(String sText)
	{
		return(encryptAES(sText,null));
	}
	
	
	/**
	 * Encrypt a text using AES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @param bEncryptKey byte[] -> encryption key
	 * @return String -> encrypted text
	 */
	public String encryptAES(String sText, byte[] bEncryptKey)
	{
		return(encryptAES(sText,bEncryptKey,null));
	}

	/**
	 * Encrypt a text using AES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @param bEncryptKey byte[] -> encryption key
	 * @param bEncryptIV byte[] -> encryption initialisation vectors
	 * @return String -> encrypted text
	 */
	public String encryptAES(String sText, byte[] bEncryptKey,byte[] bEncryptIV)
	{
		String sEncryptedText = "";
		String sErrorText = "";
		try
		{
			// use AES algorithm
			_enc = new Encryption();
			_enc.setAlgorithm("AES", getEncryptionMode(), getEncryptionPadding());
			sEncryptedText = this.encrypt(sText, _enc.getAlgorithm(), bEncryptKey, bEncryptIV);
			if (sEncryptedText.startsWith(HEADER_TAG_AES))
			{
				sErrorText = sEncryptedText;
			}
			else
			{
				sErrorText = "";
			}
		}
		catch(EncryptionException e)
		{
			EncryptionTrace.ENCODING.error("encryptAES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		catch(Exception e)
		{
			EncryptionTrace.ENCODING.error("encryptAES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		return(sErrorText);
	}
	
	/**
	 * Decrypt an encrypted text using AES Decryption algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @return String -> decrypted text
	 */
	public String decryptAES(String sEncryptedText)
	{
		return(decryptAES(sEncryptedText,null));
	}
	
	/**
	 * Decrypt an encrypted text using AES Decryption algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @param bEncryptKey byte[] -> decryption key
	 * @return String -> decrypted text
	 */
	public String decryptAES(String sEncryptedText, byte[] bEncryptKey)
	{
		return(decryptAES(sEncryptedText,bEncryptKey,null));
	}
	
	/**
	 * Decrypt an encrypted text using AES Decryption algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @param bEncryptKey byte[] -> decryption key
	 * @param bEncryptIV byte[] -> decryption initialisation vectors
	 * @return String -> decrypted text
	 */
	public String decryptAES(String sEncryptedText,byte[] bEncryptKey,byte[] bEncryptIV)
	{
		String sErrorText = "";
		String sDecryptedText = "";
		try
		{
			// use AES algorithm
			_enc = new Encryption();
			_enc.setAlgorithm("AES", getEncryptionMode(), getEncryptionPadding());
			if (!sEncryptedText.startsWith(HEADER_TAG_AES)) sEncryptedText = HEADER_TAG_AES+sEncryptedText;
			sErrorText = this.decrypt(sEncryptedText, _enc.getAlgorithm(), bEncryptKey, bEncryptIV);
		}
		catch(EncryptionException e)
		{
			EncryptionTrace.ENCODING.error("decryptAES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		catch(Exception e)
		{
			EncryptionTrace.ENCODING.error("decryptAES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		return(sErrorText);
	}
	
	
	/**
	 * Encrypt a text using Triple DES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @return String -> encrypted text
	 */
	public String encryptTDES(String sText)
	{
		return(encryptTDES(sText,null));
	}
	
	/**
	 * Encrypt a text using Triple DES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @param bEncryptKey byte[] -> encryption key
	 * @return String -> encrypted text
	 */
	public String encryptTDES(String sText, byte[] bEncryptKey)
	{
		return(encryptTDES(sText,bEncryptKey,null));
	}
	
	/**
	 * Encrypt a text using Triple DES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @param iKeyNumber : a number usually 0 to 4
	 * @return String -> encrypted text
	 */
	public String encryptTDES(String sText, int iKeyNumber) throws EncryptionException
	{
		byte[] key = null;
		String result = null;
		switch (iKeyNumber)
		{
		case 0:
			key = Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_0);
			result = this.encryptTDES(sText, key, null);
			break;
			
		case 1:
			key = Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_1);
			result = this.encryptTDES(sText, key, null);
			break;
			
		case 2:
			key = Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_2);
			result = this.encryptTDES(sText, key, null);
			break;

		case 3:
			key = Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_3);
			result = this.encryptTDES(sText, key, null);
			break;
		
		case 4:
			key = Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_4);
			result = this.encryptTDES(sText, key, null);
			break;
			
		default:
			EncryptionTrace.ENCODING.error("This index is not supported.");
			throw new EncryptionException("Bad index key need to be less than 4.");
		}
		
		return result;
	}

	/**
	 * Encrypt a text using Triple DES Encryption algorithm
	 * @param sText String -> text to encrypt
	 * @param bEncryptKey byte[] -> encryption key
	 * @param bEncryptIV byte[] -> encryption initialisation vectors
	 * @return String -> encrypted text
	 */
	public String encryptTDES(String sText,byte[] bEncryptKey,byte[] bEncryptIV)
	{
		String sEncryptedText = "";
		String sErrorText = "";
		try
		{
			// use Triple DES algorithm
			_enc = new Encryption();
			_enc.setAlgorithm("TripleDES", getEncryptionMode(), getEncryptionPadding());
			sEncryptedText = this.encrypt(sText, _enc.getAlgorithm(), bEncryptKey, bEncryptIV);
			if (sEncryptedText.startsWith(HEADER_TAG_TDES))
			{
				sErrorText = sEncryptedText;
			}
			else
			{
				sErrorText = "";
			}
		}
		catch(EncryptionException e)
		{
			EncryptionTrace.ENCODING.error("encryptTDES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		catch(Exception e)
		{
			EncryptionTrace.ENCODING.error("encryptTDES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		return(sErrorText);
	}
	
	/**
	 * Decrypt an encrypted text using Triple DES algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @return String -> decrypted text
	 */
	public String decryptTDES(String sEncryptedText)
	{
		return(decryptTDES(sEncryptedText,null));
	}
	
	/**
	 * Decrypt an encrypted text using Triple DES algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @param bEncryptKey byte[] -> decryption key
	 * @return String -> decrypted text
	 */
	public String decryptTDES(String sEncryptedText,byte[] bEncryptKey)
	{
		return(decryptTDES(sEncryptedText,bEncryptKey,null));
	}
	
	/** 
	 * Decrypt an encrypted text using Triple DES algorithm
	 * @param sEncryptedText String -> text to decrypt
	 * @param bEncryptKey byte[] -> decryption key
	 * @param bEncryptIV byte[] -> decryption initialisation vectors
	 * @return String -> decrypted text
	 */
	public String decryptTDES(String sEncryptedText,byte[] bEncryptKey,byte[] bEncryptIV)
	{
		String sErrorText = "";
		String sDecryptedText = "";
		try
		{
			// use Triple DES algorithm
			_enc = new Encryption();
			_enc.setAlgorithm("TripleDES", getEncryptionMode(), getEncryptionPadding());
			if (!sEncryptedText.startsWith(HEADER_TAG_TDES)) sEncryptedText = HEADER_TAG_TDES+sEncryptedText;
			sErrorText = this.decrypt(sEncryptedText, _enc.getAlgorithm(), bEncryptKey, bEncryptIV);
		}
		catch(EncryptionException e)
		{
			EncryptionTrace.ENCODING.error("decryptTDES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		catch(Exception e)
		{
			EncryptionTrace.ENCODING.error("decryptTDES : Exception catched : "+e.getMessage());
			sErrorText = "";
		}
		return(sErrorText);
	}

	/**
	 * T24 Interface to Decryption
	 * Decrypts data tagged with the AES or Triple DES header
	 * @param sData encrypted data starting with a header tag
	 * @return String DECRYPT_OK followed by the decrypted text, DECRYPT_ERR on failure, or empty if no data
	 */
	public static String decryptT24(String sData)
	{
		String sResult = "";

		try
		{
			T24Crypt crypt = new T24Crypt();
			
			if (!Util.emptyIfNull(sData).equals(""))
				{
					if (sData.startsWith(T24Crypt.HEADER_TAG_AES)) sResult = crypt.decryptAES(sData);
					if (sData.startsWith(T24Crypt.HEADER_TAG_TDES)) sResult = crypt.decryptTDES(sData);
					
					if (Util.emptyIfNull(sResult).equals(""))
					{
						sResult = DECRYPT_ERR;
					}
					else
					{
						sResult = DECRYPT_OK+sResult;
					}
				}
		}
		catch (Exception exception)
		{
			sResult = DECRYPT_ERR;
		}

		return (sResult);
	}

	/**
	 * Decrypt text into low level
	 * 
	 * @param sData String
	 * @param sAlgorithm String
	 * @return String
	 */
	public String decrypt(String sData, String sAlgorithm) 
	{
		return(decrypt(sData,sAlgorithm,null));
	}
	
	/**
	 * Decrypt text into low level
	 * 
	 * @param sData String
	 * @param sAlgorithm String
	 * @param bKey byte[]
	 * @return String
	 */
	public String decrypt(String sData, String sAlgorithm, byte[] bKey) 
	{
		return(decrypt(sData,sAlgorithm,bKey,null));
	}
		
	/**
	 * Decrypt text into low level
	 * 
	 * @param sData String
	 * @param sAlgorithm String String to see Encryption for the list
	 * @param bKey byte[]
	 * @param bIV byte[]
	 * @return String Decrypted text.
	 */
	public String decrypt(String sData, String sAlgorithm, byte[] bKey,byte[] bIV) 
	{
		String sEString = "";
		String sResult = "";
		byte[] adData = null;
		byte[] aResult = null;
		try
		{
			if (bIV!=null) _enc.setInitialVector(bIV);
			
			_enc.setCleanBase64Output(isCleanBase64Output());
			
			String sAlgoOnly = _enc.getAlgoOnly(sAlgorithm);

			if (bKey == null)
			{
				if (sAlgoOnly.equals("AES")) 
				{
					_enc.loadKey(Environment.SECURITYDIRECTORY+"AESKey", sAlgorithm);
				}
				if (sAlgoOnly.equals("TripleDES"))
				{
					_enc.loadKey("key", sAlgorithm);
				}
			}
			else
			{
				_enc.loadKey(bKey, sAlgorithm);					
			}

			aResult = _enc.decrypt(sData.getBytes());

			if (isUnicodeDecrypt())
				sResult = new String(Encoder.UTF8ToUnicode(aResult));
			else
				sResult = new String(aResult);

		}
		catch (Exception exception)
		{
			EncryptionTrace.ENCODING.error("decrypt : Exception catched : "+exception.getMessage());
			sResult = "";
		}
		return (sResult);
	}

	/**
	 * Encrypt text into low level
	 * 
	 * @param sData String
	 * @param sAlgorithm String
	 * @return String
	 */
	public String encrypt(String sData, String sAlgorithm) 
	{
		return(encrypt(sData,sAlgorithm,null));
	}
	
	/**
	 * Encrypt text into low level
	 * 
	 * @param sData String
	 * @param sAlgorithm String
	 * @param bKey byte[]
	 * @return String
	 */
	public String encrypt(String sData, String sAlgorithm, byte[] bKey) 
	{
		return(encrypt(sData,sAlgorithm,bKey,null));
	}
		
	/**
	 * Encrypt text into low level
	 * 
	 * @param sData String UTF-8
	 * @param sAlgorithm String String see Encryption for the algorithm list
	 * @param bKey byte[]
	 * @param bIV byte[]
	 * @return String
	 */
	public String encrypt(String sData, String sAlgorithm, byte[] bKey, byte[] bIV) 
	{
		String sEString = "";
		String sResult = "";
		byte[] adData = null;
		byte[] aResult = null;
		try
		{
			if (bIV!=null) _enc.setInitialVector(bIV);
			
			_enc.setCleanBase64Output(isCleanBase64Output());
			
			String sAlgoOnly = _enc.getAlgoOnly(sAlgorithm);

			if (bKey == null)
			{
				if (sAlgoOnly.equals("AES")) 
				{
					_enc.loadKey(Environment.SECURITYDIRECTORY+"AESKey", sAlgorithm);
				}
				if (sAlgoOnly.equals("TripleDES"))
				{
					_enc.loadKey("key", sAlgorithm);
				}
			}
			else
			{
				_enc.loadKey(bKey, sAlgorithm);					
			}

			if (isUnicodeEncrypt())
			{
				aResult = _enc.encrypt(Encoder.UTF8ToUnicode(sData.getBytes()));				
			}
			else
			{
				aResult = _enc.encrypt(sData.getBytes());				
			}
			sResult = new String(aResult);

		}
		catch (Exception exception)
		{
			EncryptionTrace.ENCODING.error("encrypt : Exception catched : "+exception.getMessage());
			sResult = "";
		}
		return (sResult);
	}
	
	
	// Working variable
	private Encryption _enc;

	/**
	 * Check if strong encryption is supported
	 * @return boolean
	 */
	public boolean checkStrongEncryption()
	{
		try
		{
			return((new Encryption()).checkStrongEncryption());
		}
		catch(Exception e)
		{
			return(false);
		}
	}
	
	/**
	 * Test class encryption/decryption parts with/without parameters
	 * @param args
	 */
	public static void main(String args[])
	{
		String sText = "";
		String sEncryptedText = "";
		String sResponse = "";

		try
		{
			
			T24Crypt crypt = new T24Crypt();
			
			System.out.println("Test AES Decryption");
			System.out.println("-------------------");
			
			// Enter encrypted text
			sEncryptedText = Util.prompt("Enter encrypted text :","bW29+tdv/nLA4gCaa3b3RW5DPiiLjqLQ3zHQpUZXDvQ=");
			if (!Util.emptyIfNull(sEncryptedText).equals(""))
			{
				 crypt.setCleanBase64Output(true);
				 crypt.setEncryptionMode("CBC");
				 crypt.setEncryptionPadding("NoPadding");
				 sResponse = crypt.decryptAES(sEncryptedText,Util.int2Byte(ENCRYPT_KEY_AES_128),Util.int2Byte(ENCRYPT_IV_AES_128));
				 System.out.println("Encrypted AES Text : "+sEncryptedText);
				 System.out.println("Decrypted AES Text : "+sResponse);
				 crypt.resetEncryptionParameters();			
			}
			System.out.println("Test Encryption");
			System.out.println("---------------");

			// Enter input data to crypt and decrypt
			sText = Util.prompt("Enter text :","toto");
			if (!Util.emptyIfNull(sText).equals(""))
			{
					sResponse = crypt.encryptAES(sText);
					System.out.println("Encrypted AES text : "+sResponse);
					sResponse = crypt.decryptAES(sResponse);
					System.out.println("Decrypted AES text : "+sResponse);
					sResponse = crypt.encryptAES(sText,Util.int2Byte(ENCRYPT_KEY_AES_128));
					System.out.println("Encrypted AES text (key from variable): "+sResponse);
					sResponse = crypt.decryptAES(sResponse,Util.int2Byte(ENCRYPT_KEY_AES_128));
					System.out.println("Decrypted AES text (key from variable): "+sResponse);
					crypt.resetEncryptionParameters();
					crypt.setEncryptionMode("CBC");
					crypt.setEncryptionPadding("PKCS5Padding");
					sResponse = crypt.encryptAES(sText,Util.int2Byte(ENCRYPT_KEY_AES_128),Util.int2Byte(ENCRYPT_IV_AES_128));
					System.out.println("Encrypted AES text (with initial vector): "+sResponse);
					// Reset padding to be able to decrypt
					crypt.setEncryptionPadding("NoPadding");
					 crypt.setCleanBase64Output(true);
					sResponse = crypt.decryptAES(sResponse,Util.int2Byte(ENCRYPT_KEY_AES_128),Util.int2Byte(ENCRYPT_IV_AES_128));
					System.out.println("Decrypted AES text (with initial vector): "+sResponse);
					crypt.resetEncryptionParameters();
					crypt.setUnicodeEncrypt(true);
					crypt.setEncryptionMode("CBC");
					crypt.setEncryptionPadding("PKCS5Padding");
					sResponse = crypt.encryptAES(sText,Util.int2Byte(ENCRYPT_KEY_AES_128),Util.int2Byte(ENCRYPT_IV_AES_128));
					System.out.println("Encrypted AES text (UNICODE with initial vector): "+sResponse);
					// Reset padding to be able to decrypt
					crypt.setEncryptionPadding("NoPadding");
					 crypt.setCleanBase64Output(true);
					sResponse = crypt.decryptAES(sResponse,Util.int2Byte(ENCRYPT_KEY_AES_128),Util.int2Byte(ENCRYPT_IV_AES_128));
					System.out.println("Decrypted AES text (UNICODE with initial vector): "+sResponse);
					crypt.resetEncryptionParameters();
					if (crypt.checkStrongEncryption())
					{
						crypt.setEncryptionMode("CBC");
						crypt.setEncryptionPadding("PKCS7Padding");
						sResponse = crypt.encryptAES(sText,Util.int2Byte(ENCRYPT_KEY_AES_256),Util.int2Byte(ENCRYPT_IV_AES_256));
						System.out.println("Encrypted AES 256 text (with initial vector): "+sResponse);
						// Reset padding to be able to decrypt
						crypt.setEncryptionPadding("NoPadding");
						 crypt.setCleanBase64Output(true);
						sResponse = crypt.decryptAES(sResponse,Util.int2Byte(ENCRYPT_KEY_AES_256),Util.int2Byte(ENCRYPT_IV_AES_256));
						System.out.println("Decrypted AES 256 text (with initial vector): "+sResponse);
						crypt.resetEncryptionParameters();						
					}
					sResponse = crypt.encryptTDES(sText, Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_0));
					System.out.println("Encrypted 3DES text : "+sResponse);
					sResponse = crypt.decryptTDES(sResponse, Util.int2Byte(ENCRYPT_KEY_TRIPLEDES_ECUP_0));
					System.out.println("Decrypted 3DES text : "+sResponse);
				}
			}
		catch(Exception exception)
		{
			System.out.println("Unable to check :");
			exception.printStackTrace();
		}
	}
}
