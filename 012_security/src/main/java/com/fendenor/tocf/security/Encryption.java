package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Environment;
import com.fendenor.tocf.common.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class Encryption
{
 	/**
	 * ENCRYPTION_TDES_KEY.  This defines the property ID for
	 * encryption key.
	 */
	public static final String ENCRYPTION_TDES_KEY     = "key";

	/**
	 * ROOT_HEADER_TAG.  This defines the header for the encrypted string.  The format 
	 * encrypted string is ROOT_HEADER_TAG + encryptedSring.
	 */
	public static final byte [] ROOT_HEADER_TAG                 = "<tCrypt"                .getBytes();
 	
 	// ----------- List Of providers -------------------
	/**
	 * The JCE SUN provider
	 */
	final public static String SUN_ENCRYPT_PROVIDER_SUN		      = "SUN";

	/**
	 * The JCE SUNJSSE provider
	 */
	final public static String SUN_ENCRYPT_PROVIDER_SUNJSSE		  = "SunJSSE";

	/**
	 * The JCE SUNJCE provider
	 */
	final public static String SUN_ENCRYPT_PROVIDER_SUNJCE		  = "SunJCE";

	/**
	 * The JCE SUNRSASIGN provider
	 */
	final public static String SUN_ENCRYPT_PROVIDER_SUNRSASIGN	  = "SunRsaSign";
	
	/**
	 * The Bouncy Castle provider
	 */
	final public static String SUN_ENCRYPT_PROVIDER_BC	  = "BC";

	/**
	 * The JCE List Of services
	 */
	final public static String SERVICE_CIPHER				      = "Cipher";
	final public static String SERVICE_MAC                        = "MAC";
	final public static String SERVICE_KEYFACTORY                 = "KeyFactory";
	final public static String SERVICE_KEYGENERATOR               = "KeyGenerator";
	final public static String SERVICE_SECRETKEYFACTORY           = "SecretKeyFactory";
	final public static String SERVICE_KEYAGREEMENT               = "KeyAgreement";
	final public static String SERVICE_ALGORITHMPARAMETERS        = "AlgorithmParameters";
	final public static String SERVICE_ALGORITHMPARAMETERGENERATOR= "AlgorithmParameterGenerator";
	final public static String SERVICE_KEYPAIRGENERATOR           = "KeyPairGenerator";
	final public static String SERVICE_KEYSTORE                   = "KeyStore";
	final public static String SERVICE_SIGNATURE                  = "Signature";
	final public static String SERVICE_TRUSTMANAGERFACTORY        = "TrustManagerFactory";
	final public static String SERVICE_SSLCONTEXT                 = "SSLContext";
	final public static String SERVICE_CERTPATHBUILDER            = "CertPathBuilder";
	final public static String SERVICE_CERTSTORE                  = "CertStore";
	final public static String SERVICE_CERTIFICATEFACTORY         = "CertificateFactory";
	final public static String SERVICE_CERTPATHVALIDATOR          = "CertPathValidator";
	final public static String SERVICE_SECURERANDOM               = "SecureRandom";
	final public static String SERVICE_MESSAGEDIGEST              = "MessageDigest";
	
	/**
	 * Possible JCE SUN Algorithms
	 */
	final public static String SUNJCE_ENCRYPT_ALGO_DES			     = "DES";
	final public static String SUNJCE_ENCRYPT_ALGO_PBEWITHMD5ANDTRIPLEDES = "PBEWithMD5AndTripleDES";
	final public static String SUNJCE_ENCRYPT_ALGO_AES			  = "AES";
	final public static String SUNJCE_ENCRYPT_ALGO_PBEWITHMD5ANDDES = "PBEWithMD5AndDES";
	final public static String SUNJCE_ENCRYPT_ALGO_BLOWFISH		  = "Blowfish";
	final public static String SUNJCE_ENCRYPT_ALGO_TRIPLEDES		  = "TripleDES";
	final public static String DEFAULT_ENCRYPTALGO				  = SUNJCE_ENCRYPT_ALGO_TRIPLEDES;
	final public static String DEFAULT_PADDING					  = "NoPadding";
	
	
	public static final String HEADER_TAG_PREFIX = "<tCrypt_";
	public static final String HEADER_TAG_SUFFIX = ">";

	/**
	 * The header of an encrypted cipher in this configuration.
	 */
	public byte [] HEADER_TAG                 = (HEADER_TAG_PREFIX + SUNJCE_ENCRYPT_ALGO_TRIPLEDES + HEADER_TAG_SUFFIX).getBytes();
	
	static int[] ENCRYPT_KEY_AES_256 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
	static int[] ENCRYPT_IV_AES_256 = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	/**
	 * Secret des key.
	 */
	SecretKeySpec _secretKey=null;

	/**
	 * Instance of Des cipher
	 */
	private  Cipher _desCipher=null;
	private  IvParameterSpec    _salt=null;

	/**
	 * Instance of secure random
	 */
	private  SecureRandom _secRand=null;

	/**
	 * The File that contains the key
	 */
	private  File _fKey=null;

	private String _sProvider=null;
	private String _sEncAlgo=null;
	private boolean _bCleanOutput = false;

	public Encryption(String sEncAlgo) throws Exception
	{
		_sEncAlgo = sEncAlgo;
		com.fendenor.tocf.security.ListProvider.isValid(null,"Cipher", sEncAlgo);
	}
	
	/**
	 * Constructor
	 */
	public Encryption(String sProvider, String sEncAlgo) throws Exception
	{
		_sProvider = sProvider;
		if (_sProvider != null && _sProvider.equals(SUN_ENCRYPT_PROVIDER_BC))
		{
			Security.addProvider(new BouncyCastleProvider());
		}
		_sEncAlgo = sEncAlgo;
		
		com.fendenor.tocf.security.ListProvider.isValid(sProvider, "Cipher", sEncAlgo);
	}
	/**
	 * Constructor
	 */
	public Encryption() throws Exception
	{
		com.fendenor.tocf.security.ListProvider.isValid(null,"Cipher", DEFAULT_ENCRYPTALGO);
	}

	/**
	 * Constructor
	 */
	public Encryption(String sProvider, String sService, String sEncAlgo) throws Exception
	{		
		Environment.TRACING_PROPERTIES="encryptionlog.properties";
		
		_sEncAlgo = sEncAlgo;
		
		setHeaderTag(_sEncAlgo);
		providerValidation(sProvider, sService, _sEncAlgo);
	}

		/**
	 * Try to load the provider; failures are printed, not thrown.
	 * @param sProvider name of the provider
	 * @param sEncAlgo name of the Algo
	 */	
	private void providerValidation(String sProvider, String sEncAlgo)
	{	
		try{
			providerValidation(sProvider, "Cipher", sEncAlgo);
		}catch (Exception e){
			e.printStackTrace();
		}   			    			    			
	} 
	
	/**
	 * Try to load the provider
	 * @param sProvider name of the provider
	 * @param sEncAlgo name of the Algo
	 * @throws Exception related to provider not found or failed to instantiate algorithm.
	 */
	private void providerValidation(String sProvider, String sService, String sEncAlgo) throws Exception
	{		
		com.fendenor.tocf.security.ListProvider.isValid(sProvider, sService, sEncAlgo);
	}

	/**
	 * Try to set the initial vector
	 * @param initialVector
	 * @throws Exception related to invalid initial vector
	 */
	public void setInitialVector(byte [] initialVector)  throws Exception
	{
		if (initialVector != null)
		{
			_salt=new IvParameterSpec        (initialVector);	
		}	
	}
	
	/**
	 * Return the initial vector
	 * @return the initial vector or null.
	 */
	public IvParameterSpec getInitialVector()
	{
		return _salt;	
	}

	/**
	 * Try to set the algorithm which should be use for encryption
	 * @param sEAlgo encryption algorithm
	 */
	public void setAlgorithm(String sEAlgo, String sMode, String sPadding)
	{
		setAlgorithm("",sEAlgo, sMode, sPadding);
	}

	/**
	 * Set the default provider of java.
	 */
	private void setDefaultProvider()
	{
		String sDefaultProvider=System.getProperty("fendenor.security.provider");
		if (sDefaultProvider != null)
		{
			_sProvider=sDefaultProvider;
		}
		else
		{
			_sProvider=null;
		}
	} 
	 	
	/**
	 * Try to set the algorithm which should be use for encryption
	 * @param sEProvider the name of the provider.  If the string is null
	 * or empty, the default provider is set.
	 * @param sEAlgo encryption algorithm
	 */
	public void setAlgorithm(String sEProvider, String sEAlgo, String sMode, String sPadding)
	{	
		if (Util.emptyIfNull(sEAlgo).equals(""))
			sEAlgo = DEFAULT_ENCRYPTALGO; 
		if (Util.emptyIfNull(sEProvider).equals(""))
			setDefaultProvider(); 
		else
			_sProvider = sEProvider;
		
		if (SUN_ENCRYPT_PROVIDER_BC.equals(sEProvider))
		{
			Security.addProvider(new BouncyCastleProvider());
		}

		_sEncAlgo = sEAlgo;
		if (Util.emptyIfNull(sMode).equals("")== false)//Strong encryption we can specify AES/CBC/PKCS5PAdding
		{
			_sEncAlgo+="/"+sMode+"/";
			if (Util.emptyIfNull(sPadding).equals(""))
				_sEncAlgo += DEFAULT_PADDING;
			else
				_sEncAlgo += sPadding;
		}
		setHeaderTag(_sEncAlgo);
		
		providerValidation(_sProvider,_sEncAlgo);
				
		EncryptionTrace.ENCODING.debug("Encryption algorithm set to : "+ _sEncAlgo);
	}
  	
	/**
	 * Return the current algorithm selected for encryption.
	 * @return the algorithm as a string or null.
	 */
	public String getAlgorithm()
	{
		return _sEncAlgo;
	}


	public void setCleanBase64Output(boolean bCleanOutput)
	{
		_bCleanOutput = bCleanOutput;
	}
		
  	public boolean isCleanBase64Output()
  	{
  		return _bCleanOutput;
  	}
  	

	
	/**
	 * Try to load a key file
	 * @param sKeyFile the keyfile name.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(File sKeyFile) throws Exception
	{
		loadKey(sKeyFile,SUNJCE_ENCRYPT_ALGO_TRIPLEDES);
	}
		
	/**
	 * Try to load a key file
	 * @param sKeyFile the keyfile name.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(File sKeyFile, String sAlgo) throws Exception
	{
		if (_fKey == null)
		{
			byte [] key = getKey(sKeyFile);
			loadKey(key,sAlgo);
			_fKey=sKeyFile;
		}
		setHeaderTag(sAlgo);
	}
		
	/**
	 * Try to load a key
	 * @param key the key bytes.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(byte [] key) throws Exception
	{	
		loadKey(key,SUNJCE_ENCRYPT_ALGO_TRIPLEDES);
	}
	
	private void setHeaderTag(String sAlgo)
	{
		HEADER_TAG= (HEADER_TAG_PREFIX+ getAlgoOnly(sAlgo) + HEADER_TAG_SUFFIX).getBytes();
	}
	
	public String getAlgoOnly(String sAlgo)
	{
		String sRetAlgo=sAlgo;
		Vector vAlgo = new Vector();
		try{
			vAlgo=Util.splitV(sAlgo, "/");
			if (vAlgo.size()>0)
				sRetAlgo=vAlgo.elementAt(0).toString();
		}
		catch (Exception e){
			sRetAlgo=sAlgo;
		}	
		return sRetAlgo;
	}
	/**
	 * Try to load a key
	 * @param key the key bytes.
	 * @param sAlgo the algorithm.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(byte [] key, String sAlgo) throws Exception
	{		
		if (key != null){
			String sAlgoExt=getAlgoOnly(sAlgo);//Strong Encryption, we use the algo without the secification.
			_secretKey = new SecretKeySpec(key, sAlgoExt);
			if (_sProvider!=null)
			{
				_desCipher = Cipher.getInstance(sAlgo, _sProvider);
				EncryptionTrace.ENCODING.debug("Loaded key with provider : " +_sProvider + " Algorithm : " + sAlgo);
			}
			else
			{
				_desCipher = Cipher.getInstance(sAlgo);
				EncryptionTrace.ENCODING.debug("Loaded key with default provider Algorithm : " + sAlgo);
			}
		}
		setHeaderTag(sAlgo);
	}
		
	/**
	 * Try to load a key file
	 * @param sKeyFile the keyfile name.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(String sKeyFile) throws Exception
	{
		String sEncAlgo=null;
		if (_sEncAlgo==null)			
			sEncAlgo=SUNJCE_ENCRYPT_ALGO_TRIPLEDES;
		else
			sEncAlgo = _sEncAlgo;
		loadKey(sKeyFile, sEncAlgo);
	}
	
	/**
	 * Try to load a key file; falls back to the default key file, and
	 * generates a new key file if neither exists.
	 * @param sKeyFile the keyfile name.
	 * @throws a exception when the key can not be load.
	 */
	public void loadKey(String sKeyFile, String sEncAlgo) throws Exception
	{
		String tmpVar=null;
		File tKeyFile=null;
		File tDefaltKeyFile=null;

		EncryptionTrace.ENCODING.debug("Try to find key : "+sKeyFile);
		
		if (_fKey == null)
		{
			tKeyFile = new File(sKeyFile);
			if (tKeyFile.exists() == false)
			{
				EncryptionTrace.ENCODING.warn("Key file : "+sKeyFile+ " not found.");
				
				tmpVar= Environment.SECURITYDIRECTORY+"key";
				tDefaltKeyFile = new File(tmpVar);
				if (tDefaltKeyFile.exists() == false)
				{
					EncryptionTrace.ENCODING.warn("Key file : " + sKeyFile+ " and default key file not found.");
					EncryptionTrace.ENCODING.warn("Key file is generating in : " + tKeyFile.getAbsolutePath());
					genKey(tKeyFile, sEncAlgo);					
				}
			    else
			    {
					EncryptionTrace.ENCODING.warn("Try to load key : "+tDefaltKeyFile.getAbsolutePath());
					loadKey(tDefaltKeyFile, sEncAlgo);
			    }
			}    
			else
			{
				EncryptionTrace.ENCODING.debug("Try to load key : "+tKeyFile.getAbsolutePath());
				loadKey(tKeyFile, sEncAlgo);
			}
		}
	}
	
	/**
	 * Try to encode a string
	 * @param orgData the data to encode
	 * @return the encoded string.
	 */
	public String encrypt(String orgData) throws EncryptionException
	{	
		byte[] byteCipherText= encrypt(orgData.getBytes());
		String cipherText = new String(byteCipherText);	
		return cipherText;
	}

	/**
	 * Try to encode a string
	 * @param orgData the data to encode
	 * @return the encoded string.
	 */
	public byte [] encrypt(byte[] orgData) throws EncryptionException
	{			
		if (_secretKey != null && _desCipher != null)
		{
			try 
			{	
				byte[] byteCipherText; 
				
				if (getInitialVector()==null)
					//When a new encryption mode is implemented (like Strong Encryption), the IV must be given.
					//It will be automatically generated if not.
					_desCipher.init(Cipher.ENCRYPT_MODE , _secretKey);
				else
					_desCipher.init(Cipher.ENCRYPT_MODE , _secretKey,getInitialVector());					
				if (getInitialVector()==null && _desCipher.getIV()!=null)
					setInitialVector(_desCipher.getIV());
				byteCipherText = _desCipher.doFinal(orgData);
				
				if (_bCleanOutput)
					byteCipherText = com.fendenor.tocf.common.Base64.cleanArray(byteCipherText);
			
				java.io.ByteArrayOutputStream baos= new java.io.ByteArrayOutputStream() ;
				
				baos.write(HEADER_TAG);											
				baos.write(com.fendenor.tocf.common.Base64.encode(byteCipherText));
				baos.flush();
				return baos.toByteArray();
			}
			catch (Exception encryptException)
			{
				//The error is passed on so that another process can handle it
				encryptException.printStackTrace();
				throw new EncryptionException(encryptException.getMessage());
			}
		}
		else
		{
			String sErrorMsg= " Encoding key not yet loaded.";
			EncryptionTrace.ENCODING.error( sErrorMsg);
			throw new EncryptionException(sErrorMsg);
		}
	}

	public boolean isEncrypted(byte[] bEncryptedIn)
	{	
		return com.fendenor.tocf.common.ByteParser.startsWith(bEncryptedIn,HEADER_TAG);
	}
	/**
	 * Try to decode a string
	 * @param bEncryptedIn the data to decode
	 * @return the decoded data, or the input unchanged if it has no header.
	 */
	public byte [] decrypt(byte[] bEncryptedIn) throws EncryptionException
	{
		if (com.fendenor.tocf.common.ByteParser.startsWith(bEncryptedIn,HEADER_TAG)==false)
			return bEncryptedIn;

		byte[] byteCipherHeader = com.fendenor.tocf.common.ByteParser.subBytes(bEncryptedIn, 0, HEADER_TAG.length);
		if (com.fendenor.tocf.common.ByteParser.startsWith(byteCipherHeader, HEADER_TAG)==false)
		{
			EncryptionTrace.ENCODING.warn("Encrypted cipher header is not compliant to the Encryption configuration.");		
			EncryptionTrace.ENCODING.warn("Encrypted cipher header : "+new String(byteCipherHeader) + " differ of " + new String(HEADER_TAG) + " Encryption configuration.");		
		}
		byte[] bTemp= com.fendenor.tocf.common.ByteParser.subBytes(bEncryptedIn, HEADER_TAG.length);
		if (_secretKey != null && _desCipher != null)
		{	
			try 
			{	
				byte[] byteCipherText; 
				if (getInitialVector()==null)
					_desCipher.init(Cipher.DECRYPT_MODE , _secretKey);
				else
					_desCipher.init(Cipher.DECRYPT_MODE , _secretKey,getInitialVector());
					
				byte[] bBase64Decoded=com.fendenor.tocf.common.Base64.decode(bTemp);
				byteCipherText = _desCipher.doFinal(bBase64Decoded);
				if (_bCleanOutput)
					byteCipherText = com.fendenor.tocf.common.Base64.cleanArray(byteCipherText);
				return byteCipherText;
			}
			catch (Exception passwordException)
			{
				throw new EncryptionException(passwordException.getMessage());
			}
		}
		else
		{
			String sErrorMsg= " Decoding key not loaded.";
			EncryptionTrace.ENCODING.error(sErrorMsg);
			throw new EncryptionException(sErrorMsg);
		}	
	}

	public boolean checkStrongEncryption()
	{
		boolean bResult=true;
		try{
 			byte[] baKey = com.fendenor.tocf.common.Util.int2Byte(ENCRYPT_KEY_AES_256);
 			byte[] baIV = com.fendenor.tocf.common.Util.int2Byte(ENCRYPT_IV_AES_256);
//Test AES
 			Encryption enc = new Encryption();
 			enc.setAlgorithm(SUNJCE_ENCRYPT_ALGO_AES,"CBC","PKCS5PAdding");
			enc.setInitialVector(baIV);
			enc.loadKey(baKey,enc.getAlgorithm());
			enc._desCipher.init(Cipher.ENCRYPT_MODE , enc._secretKey);
		}catch(Exception e)
		{
				bResult=false;
		}
		return bResult;
	}
	
	/**
	 * Generate a triple des key.
	 * @param sKeyFile the file in which the key will be saved.
	 */
	public byte[] genKey(File sKeyFile) throws Exception{
		return genKey(sKeyFile, SUNJCE_ENCRYPT_ALGO_TRIPLEDES);		
	}
	
	/**
	 * Generate a key for the given algorithm.
	 * @param sKeyFile the file in which the key will be saved.
	 */
	public byte[] genKey(File sKeyFile, String sAlgo) throws Exception{
		return genKey(sKeyFile, sAlgo, -1);		
	}

	/**
	 * Generate a key for the given algorithm and size.
	 * @param sKeyFile the file in which the key will be saved.
	 */
	public byte[] genKey(File sKeyFile, String sAlgo, int iKeySize) throws Exception{
		byte[] encodedKey=genKey(sAlgo,iKeySize);
		java.io.FileOutputStream fos=new FileOutputStream(sKeyFile);
		fos.write(encodedKey);
		fos.flush();
		fos.close();
		_fKey = sKeyFile;
		return encodedKey;
	}
	
	public byte[] genKey() throws Exception{
		return genKey(SUNJCE_ENCRYPT_ALGO_TRIPLEDES);
	}
	
	public byte[] genKey(String sAlgo) throws Exception{
		return genKey(sAlgo, -1);
	}
	
	public byte[] genKey(String sAlgo, int iKeySize) throws Exception{
		byte []encodedKey=null;		
		
		javax.crypto.KeyGenerator keyGen=KeyGenerator.getInstance(getAlgoOnly(sAlgo));
		if (iKeySize>0)
			keyGen.init(iKeySize);
		javax.crypto.SecretKey key = keyGen.generateKey();
		encodedKey = key.getEncoded();
		_secretKey = new javax.crypto.spec.SecretKeySpec(encodedKey, getAlgoOnly(sAlgo));
		_desCipher = Cipher.getInstance(sAlgo);
		setHeaderTag(sAlgo);
 		return encodedKey;
	}

	private byte[] getKey(File sKeyFile)throws Exception
	{		
		byte[] bytes=null;
		java.io.FileInputStream fis=null;
		if (sKeyFile.exists()){
			
			fis = new FileInputStream(sKeyFile);
			try {
				bytes = new byte[fis.available()];
				fis.read(bytes);
			} finally {
				fis.close();
			}
		}
		return bytes;
	}	

 	private static byte[] Int2ByteArray( int value)
	{
		byte[] bytes = new byte[4];
		bytes[0] = (byte)(value & 0xFF);
		bytes[1] = (byte)((value >> 8) & 0xFF);
		bytes[2] = (byte)((value >> 16) & 0xFF);
		bytes[3] = (byte)((value >> 24) & 0xFF);
		return bytes;
	}   

 	private static int ByteArray2Int( byte [] value)
	{
 		int iByte0=(int) value[0];
 		if (iByte0<0) iByte0=(256+((int) value[0]));		
 		int iByte1=(int) value[1];
 		if (iByte1<0) iByte1=(256+((int) value[1]));		
 		int iByte2=(int) value[2];
 		if (iByte2<0) iByte2=(256+((int) value[2]));		
 		int iByte3=(int) value[3];
 		if (iByte3<0) iByte3=(256+((int) value[3]));		
 		
 		return iByte0+(iByte1<<8)+(iByte2<<16)+(iByte3<<24);
	}
 	
    public static void main( String args[])
 	{    	
 		try{
 			int i;
 			Encryption encryption=new Encryption(null, "Cipher", "AES");
 			encryption.loadKey("AESKey", Encryption.SUNJCE_ENCRYPT_ALGO_AES);
 			for (i=0;i<100;i++)
 			{
 				System.out.print(i+"\r");
 				int iLength = (int) (Math.random()*1000000);
 				byte[] baEnc = new byte[iLength]; 				
 				int k;
 				for (k=0;k<iLength;k++){
 					baEnc[k]=(byte) (Math.random()*255+1);
 				}
 				byte[] baTmp=encryption.encrypt(baEnc);
 				baTmp=encryption.decrypt(baTmp); 				
 				for (k=0;k<iLength;k++){
 					if (baEnc[k]!=baTmp[k]) {
 						System.out.println("Error");
 						return;
 					}
 				} 
 			}		
 		}catch (Exception e){
 			e.printStackTrace();
 		}		 
	}
}
