/*
 * Wraps a JCE symmetric cipher. A key is read from a file, or generated and written to one,
 * through loadKey or genKey. After that, encrypt runs the cipher, Base64-encodes the result and
 * puts HEADER_TAG in front of it, and decrypt undoes these steps. The key spec, the Cipher
 * instance and HEADER_TAG are per-instance state shared by all these methods. encrypt and decrypt
 * throw EncryptionException until a key is held. main round-trips random buffers with an AES key
 * as a self-check.
 */
package com.fendenor.tocf.security;

import com.fendenor.tocf.common.Base64;
import com.fendenor.tocf.common.ByteParser;
import com.fendenor.tocf.common.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class Encryption
{
    public static final String ENCRYPTION_TDES_KEY = "key";
    public static final byte[] ROOT_HEADER_TAG = "<tCrypt".getBytes();
    public static final String SUN_ENCRYPT_PROVIDER_SUN = "SUN";
    public static final String SUN_ENCRYPT_PROVIDER_SUNJSSE = "SunJSSE";
    public static final String SUN_ENCRYPT_PROVIDER_SUNJCE = "SunJCE";
    public static final String SUN_ENCRYPT_PROVIDER_SUNRSASIGN = "SunRsaSign";
    public static final String SERVICE_CIPHER = "Cipher";
    public static final String SERVICE_MAC = "MAC";
    public static final String SERVICE_KEYFACTORY = "KeyFactory";
    public static final String SERVICE_KEYGENERATOR = "KeyGenerator";
    public static final String SERVICE_SECRETKEYFACTORY = "SecretKeyFactory";
    public static final String SERVICE_KEYAGREEMENT = "KeyAgreement";
    public static final String SERVICE_ALGORITHMPARAMETERS = "AlgorithmParameters";
    public static final String SERVICE_ALGORITHMPARAMETERGENERATOR = "AlgorithmParameterGenerator";
    public static final String SERVICE_KEYPAIRGENERATOR = "KeyPairGenerator";
    public static final String SERVICE_KEYSTORE = "KeyStore";
    public static final String SERVICE_SIGNATURE = "Signature";
    public static final String SERVICE_TRUSTMANAGERFACTORY = "TrustManagerFactory";
    public static final String SERVICE_SSLCONTEXT = "SSLContext";
    public static final String SERVICE_CERTPATHBUILDER = "CertPathBuilder";
    public static final String SERVICE_CERTSTORE = "CertStore";
    public static final String SERVICE_CERTIFICATEFACTORY = "CertificateFactory";
    public static final String SERVICE_CERTPATHVALIDATOR = "CertPathValidator";
    public static final String SERVICE_SECURERANDOM = "SecureRandom";
    public static final String SERVICE_MESSAGEDIGEST = "MessageDigest";
	
    public static final String SUNJCE_ENCRYPT_ALGO_DES = "DES";
    public static final String SUNJCE_ENCRYPT_ALGO_PBEWITHMD5ANDTRIPLEDES = "PBEWithMD5AndTripleDES";
    public static final String SUNJCE_ENCRYPT_ALGO_AES = "AES";
    public static final String SUNJCE_ENCRYPT_ALGO_PBEWITHMD5ANDDES = "PBEWithMD5AndDES";
    public static final String SUNJCE_ENCRYPT_ALGO_BLOWFISH = "Blowfish";
    public static final String SUNJCE_ENCRYPT_ALGO_TRIPLEDES = "TripleDES";
	
    public static final String DEFAULT_ENCRYPTALGO = SUNJCE_ENCRYPT_ALGO_TRIPLEDES;
	
    /**
     * Marker put before each ciphertext; isEncrypted and decrypt use it to recognise encrypted
     * data. It starts as the TripleDES form and is rebuilt as "<tCrypt_" + algorithm + ">" by the
     * three-argument constructor, by loadKey(File, String) and by genKey. Both sides must
     * therefore use the same algorithm name, or decrypt sees no tag.
     */
    public byte[] HEADER_TAG = "<tCrypt_TripleDES>".getBytes();
    SecretKeySpec _secretKey = null;
    private Cipher _desCipher = null;
    /**
     * Non-null once a key is loaded or generated. Later loadKey calls then keep the held key and
     * cipher, and only loadKey(File, String) still rewrites HEADER_TAG.
     */
    private File _fKey = null;

    /**
     * Passes a null provider, the Cipher service and the algorithm to ListProvider.isValid;
     * HEADER_TAG keeps its TripleDES default here.
     */
    public Encryption( String serviceAlgo) throws Exception
    {
        ListProvider.isValid(null, SERVICE_CIPHER, serviceAlgo);  

    }
    public Encryption(String providerName, String serviceAlgo) throws Exception
    {
        ListProvider.isValid(providerName, SERVICE_CIPHER, serviceAlgo);   
    }
    public Encryption() throws Exception
    {
        ListProvider.isValid(null, SERVICE_CIPHER, DEFAULT_ENCRYPTALGO);	
    }
    /**
     * Sets HEADER_TAG from the algorithm, so AES gives "<tCrypt_AES>". It also assigns the static
     * Environment.TRACING_PROPERTIES, which changes that value for the whole process.
     */
    public Encryption(String providerName, String serviceName, String  serviceAlgo) throws Exception
    {
        Environment.TRACING_PROPERTIES = "encryptionlog.properties";
        HEADER_TAG = ( "<tCrypt_" + serviceAlgo +">").getBytes();

        ListProvider.isValid(providerName, serviceName, serviceAlgo);  
    }
	
    public void loadKey(File fKey)throws Exception
    {
        loadKey(fKey,DEFAULT_ENCRYPTALGO );
    }
    /**
     * The algorithm name is used both for the key spec and as the Cipher transformation, so the
     * provider's default mode and padding apply. If the file is missing, getKey returns null and
     * the SecretKeySpec constructor throws IllegalArgumentException.
     */
    public void loadKey(File fKey, String serviceAlgo)throws Exception
    {
        if ( _fKey == null )
        {
            byte[] bKey = getKey(fKey);
            _secretKey = new SecretKeySpec(bKey, serviceAlgo);
            _desCipher = Cipher.getInstance(serviceAlgo);   
            _fKey = fKey;
        }
        HEADER_TAG = ( "<tCrypt_" + serviceAlgo +">").getBytes();
    }
	
    public void loadKey(String fileName) throws Exception
    {
        loadKey(fileName,DEFAULT_ENCRYPTALGO );
    }
    /**
     * Lookup order: the named file, then the file "key" in Environment.SECURITYDIRECTORY, then a
     * newly generated key written to the named file. Nothing happens when a key is already held.
     */
    public void loadKey(String fileName, String serviceAlgo) throws Exception
    {
        EncryptionTrace.ENCODING.debug("Try to find key : " + fileName);

        if ( _fKey == null )
        {
            File fKey = new File(fileName);
            if ( fKey.exists() )
            {
                EncryptionTrace.ENCODING.debug("Try to load key : " + fKey.getAbsolutePath());
                loadKey(fKey, serviceAlgo);
            }
            else
            {
                EncryptionTrace.ENCODING.warn("Key file : " + fileName + " not found.");
                String defaultFileName = Environment.SECURITYDIRECTORY + "key";
                File fDefaultKey = new File(defaultFileName);
                if ( fDefaultKey.exists() )
                {
                    EncryptionTrace.ENCODING.warn("Try to load key : " + fDefaultKey.getAbsolutePath());
                    loadKey(fDefaultKey, serviceAlgo);
                }
                else
                {
                    // Neither the requested nor the default key exists: generate a new key in the requested file
                    EncryptionTrace.ENCODING.warn("Key file : " + fileName + " and default key file not found.");
                    EncryptionTrace.ENCODING.warn("Key file is generating in : " + fKey.getAbsolutePath());
                    genKey(fKey, serviceAlgo);
                }
            }
        }
    }

    /**
     * The platform default charset is used both to turn the text into bytes and to turn the tagged
     * Base64 output back into a String.
     */
    public String encrypt(String data) throws EncryptionException 
    {
        byte[] cypherHeaderData = encrypt(data.getBytes());
        return new String(cypherHeaderData);
    }

    /**
     * Re-initialises the one shared Cipher on every call, so concurrent encrypt or decrypt calls
     * on one instance would interfere. A key must have been loaded or generated first.
     */
    public byte[] encrypt(byte[] data) throws EncryptionException
    {
        if ( _secretKey != null && _desCipher != null )
        {
            try {
                _desCipher.init(Cipher.ENCRYPT_MODE, _secretKey);
                byte[] encryptedData = _desCipher.doFinal(data);
                ByteArrayOutputStream bais = new ByteArrayOutputStream();
                bais.write(HEADER_TAG);
                bais.write(Base64.encode(encryptedData));
                bais.flush();
                encryptedData = bais.toByteArray();

                return encryptedData;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
    
        }
        else {
            String msg = " Encoding key not yet loaded.";
            EncryptionTrace.ENCODING.error(msg);
            throw new EncryptionException (msg);
        }
        // Reached only when an exception inside the try block was caught and printed.
        return "".getBytes();
    }
	
    /**
     * Checks only the prefix, so plain data that happens to begin with the tag is reported as
     * encrypted.
     */
    public boolean isEncrypted(byte[] data)
    {
        return ByteParser.startsWith(data, HEADER_TAG);
    }	
    /**
     * Input without the current HEADER_TAG is returned unchanged, so callers can pass plain and
     * encrypted data alike. Otherwise the bytes after the tag are Base64-decoded and run through
     * the cipher. Any failure, such as a wrong key or bad padding, is rethrown as
     * EncryptionException carrying only the message.
     */
    public byte[] decrypt(byte[] data) throws EncryptionException
    {
        if ( ! ByteParser.startsWith(data, HEADER_TAG) )
        {
            return data;
        }
        byte[] headerTag = ByteParser.subBytes(data, 0, HEADER_TAG.length);
        if ( ! ByteParser.startsWith(headerTag, HEADER_TAG) )
        {
            EncryptionTrace.ENCODING.warn("Encrypted cipher header is not compliant to the Encryption configuration.");
            EncryptionTrace.ENCODING.warn("Encrypted cipher header : " + new String(headerTag) + " differ of " + new String(HEADER_TAG) + " Encryption configuration." );
        }
        byte[] encryptedData = ByteParser.subBytes(data, HEADER_TAG.length);
        if ( _secretKey != null && _desCipher != null )
        {
            try
            {
                _desCipher.init(Cipher.DECRYPT_MODE, _secretKey);
                encryptedData = Base64.decode(encryptedData);
                encryptedData = _desCipher.doFinal(encryptedData);

                return encryptedData;
            }
            catch (Exception e) {
                throw new   EncryptionException(e.getMessage());
            }
        }
        else
        {
            String msg =  " Decoding key not loaded.";
            EncryptionTrace.ENCODING.error(msg);
            throw new EncryptionException (msg);
        }
    }

    public byte[] genKey( File fKey ) throws Exception
    {
        return genKey(fKey, DEFAULT_ENCRYPTALGO);
    }

    /**
     * Generates a key of the provider's default size for the algorithm and writes its encoded
     * bytes to fKey, replacing any existing file content. Unlike loadKey, it then adopts the new
     * key even when one is already held.
     */
    public byte[] genKey( File fKey, String serviceAlgo)  throws Exception
    {
        KeyGenerator key = KeyGenerator.getInstance(serviceAlgo);
        SecretKey sk = key.generateKey();
        byte[] bKey = sk.getEncoded();
        FileOutputStream fos = new FileOutputStream(fKey);
        fos.write(bKey);
        fos.flush();
        fos.close();
        _secretKey = new SecretKeySpec(bKey, serviceAlgo);
        _desCipher = Cipher.getInstance(serviceAlgo);
        _fKey = fKey;	
        HEADER_TAG = ( "<tCrypt_" + serviceAlgo +">").getBytes();
	
        
        return bKey;
    }

    /**
     * Returns null for a missing file. The buffer is sized from available() and filled with a
     * single read.
     */
    private byte[] getKey(File fKey) throws Exception
    {
        byte[] fData = null;

        if (fKey.exists())
        {
            FileInputStream fis = new FileInputStream(fKey);
            fData = new byte[fis.available()];
            fis.read(fData);
        }
        return fData;
    }
	
    /**
     * Little-endian packing, lowest byte first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
     */
    private static byte[] Int2ByteArray(int val) 
    {
        byte[] b = new byte[4];

            b[0] = (byte) (val & 0xFF);

        b[1] = (byte)((val >> 8) & 0xFF);
        b[2] = (byte)((val >> 16) & 0xFF);
        b[3] = (byte)((val >> 24) & 0xFF);
        return b;
    }
	
    /**
     * Reverses Int2ByteArray. Each signed byte is lifted to 0..255 before shifting, so
     * {(byte)0xFF, 0, 0, 0} gives 255 rather than -1. A top byte of 0x80 sets the sign bit, so {0,
     * 0, 0, (byte)0x80} gives Integer.MIN_VALUE. Only the first four bytes are read.
     */
    private static int ByteArray2Int(byte[] b) 
    {
        int h0 = (int) b[0];
        if ( h0 < 0 )
            h0 = 256 + h0;	
        int h1 = (int) b[1];
        if ( h1 < 0 )
            h1 = 256 + h1;	
        int h2 = (int) b[2];
        if ( h2 < 0 )
            h2 = 256 + h2;	
        int h3 = (int) b[3];
        if ( h3 < 0 )
            h3 = 256 + h3;	
        int val = h0;		
        val += ( h1 << 8 );
        val += ( h2 << 16 );
        val += ( h3 << 24 );	
        return val;		
    }
	
    /**
     * Self-test: gets an AES key through loadKey's lookup order, starting with "AESKey" relative
     * to the working directory. It then encrypts and decrypts 100 random buffers of up to about a
     * million bytes, printing "Error" and stopping at the first byte that differs.
     */
    public static void main ( String[] arg )
    {
        try
        {
            Encryption tEnc = new Encryption(null, SERVICE_CIPHER, SUNJCE_ENCRYPT_ALGO_AES);
            tEnc.loadKey("AESKey");
            for ( int i = 0; i < 100; ++i )
            {
                System.out.print(i + "\r");
                int sz = (int)(Math.random() * 1000*1000);
                byte[] d = new byte[sz];
                // The product lies in [1, 256), so after the narrowing casts no byte is ever zero.
                for ( int j= 0; j < sz; ++j )
                    d[j] = (byte)(Math.random()*255.f+1.f);
                byte[] rd = tEnc.encrypt(d);
                rd = tEnc.decrypt(rd);

                for ( int j=0; j < sz; ++j )
                {
                    if ( d[j] != rd[j] )
                    {
                        System.out.println("Error");
                        return;
                    }
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
	
}
