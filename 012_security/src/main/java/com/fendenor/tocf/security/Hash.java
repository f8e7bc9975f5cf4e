package com.fendenor.tocf.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encoding class to provide Authent mechanism.
 */
public class Hash
{
	/**
	 * Message digest service name.
	 */
	public static final String SERVICE_MESSAGEDIGEST="MessageDigest";

	/**
	 * Marker for the unix crypt hashing.
	 */
	public static final String HASH_UNIX_CRYPT="<crypt>";
	
	
	/**
	 * Algorithm SHA message digest file
	 */
	public static final String SUN_MESSAGEDIGEST_ALGO_SHA="SHA";

	/**
	 * Algorithm SHA384 message digest file
	 */
	public static final String SUN_MESSAGEDIGEST_ALGO_SHA384="SHA-384";

	/**
	 * Algorithm SHA256 message digest file
	 */
	public static final String SUN_MESSAGEDIGEST_ALGO_SHA256="SHA-256";
	
	/**
	 * Algorithm SHA512 message digest file
	 */
	public static final String SUN_MESSAGEDIGEST_ALGO_SHA512="SHA-512";
	
	/**
	 * Algorithm MD5 message digest file
	 */
	public static final String SUN_MESSAGEDIGEST_ALGO_MD5="MD5";
	
	/**
	 * Default algorithm.
	 */
	public static final String DEFAULT_ENCRYPTALGO="SHA";

	private String _sAlgo = DEFAULT_ENCRYPTALGO;
	private String _Service = SERVICE_MESSAGEDIGEST;
	private String _Provider = "SUN";
	
	/**
	 * Constructor.
	 */
	public Hash(String Provider, String Service, String sAlgo)
	throws Exception
	{
		super();

		_sAlgo = sAlgo;
		_Service = Service;
		_Provider = Provider;
		/* Check it is not crypt unix */
		if (!_sAlgo.equals(HASH_UNIX_CRYPT)) /* It is not unix crypt algo encryption */
		{
			/* Search it when something bad happens, exception is thrown */
			ListProvider.isValid(Provider, Service, sAlgo);
		}
	}

	/**
	 * Object constructor.
	 * @param String sAlgo , default algorithm
	 */
	public Hash(String sAlgo)
	throws Exception
	{
		this(null, SERVICE_MESSAGEDIGEST, sAlgo);
	}

	/**
	 * Object constructor.
	 * @param String sAlgo , default algorithm
	 */
	public Hash(String sProvider, String sAlgo)
	throws Exception
	{
		this(sProvider, SERVICE_MESSAGEDIGEST, sAlgo);
	}
	
	/**
	 * Object constructor with the default algorithm.
	 */
	public Hash()
	throws Exception
	{	
		this(null, SERVICE_MESSAGEDIGEST, DEFAULT_ENCRYPTALGO);
		
		EncryptionTrace.ENCODING.info("Default hashing algorithm : " + DEFAULT_ENCRYPTALGO + " in provider " + "SUN");
	}
	
	/*
	 *  UNIX LIKE PASSWORD
	 *  byte[] password : the clear password
	 *  byte[] unixcrypt : a crypted password
	 */
	private boolean isValidhashCryptUnix(byte[] password, byte[] unixcrypt)
	throws EncryptionException
	{
		boolean ok=true;
		
		// Crypt unix pwd
		byte[] hash = new Crypt().crypt(password, unixcrypt);
		
		// hashing check
		if (hash.length==unixcrypt.length)
		{
			for (int m=0; m<hash.length; m++)
			{
				if (unixcrypt[m]!=hash[m]) ok=false;
			}
		}
		else ok=false;
		return (ok);
	}
	
	public boolean isValidHash(byte[] password, byte[] hash)
	{
		boolean goodauthent = false;

		if (_sAlgo.equals(HASH_UNIX_CRYPT)) /* It is unix crypt algo encryption */
		{
			try {
				goodauthent = isValidhashCryptUnix(password, hash);
			} catch (EncryptionException e) {
				EncryptionTrace.ENCODING.error("Error during hashing.", e);
				goodauthent = false;
			}
		} else {
			MessageDigest md = null;
			byte[] b = null;
			try {
				md = (_Provider == null) ? MessageDigest.getInstance(_sAlgo) : MessageDigest.getInstance(_sAlgo, _Provider);
				byte[] digest = md.digest(password);
				/* base64 encode the digest in order to compare it with the stored string */
				b = java.util.Base64.getEncoder().encode(digest);

				EncryptionTrace.ENCODING.debug(" password to check: "+new String(b));
				EncryptionTrace.ENCODING.debug(" password found: "+new String(hash));

				/* Check it */
				goodauthent = MessageDigest.isEqual(b, hash);
			} catch (NoSuchAlgorithmException e) {
				EncryptionTrace.ENCODING.error("Error during hashing.", e);
				goodauthent=false; /* Default action. */
			} catch (Exception e) {
				EncryptionTrace.ENCODING.error("Error during hashing.", e);
				goodauthent=false; /* Default action. */
			}
		}
		return goodauthent;
	}
	
	// @engdoc This open the class in read mode only.
	public String getProvider()
	{
		return _Provider;
	}

	// @engdoc This open the class in read mode only.
	public String getAlgo()
	{
		return _sAlgo;
	}

	// @engdoc This open the class in read mode only.
	public String getService()
	{
		return _Service;
	}
}
