package com.fendenor.tocf.channels.tibco;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;
import java.util.Random;

/**
 * UniqueID is a general StateID class representing a generated UUID.  
 */
public final class UniqueID implements java.io.Serializable {

	private static char[] HEX_CHARS = new char[] {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' };
	private static final int UID_PART_SIZE = 20;
	private static final int RANDOM_PART_SIZE = 8;
	private static final int INETADDR_PART_SIZE = 4;
	private static final int RequestID_LENGTH = UID_PART_SIZE + INETADDR_PART_SIZE + RANDOM_PART_SIZE;
	static Random random = new Random();
	
   // local host address; only its first 4 bytes are used - don't hold too much faith in uniqueness
   private static byte [] INET_ADDR_BYTES;
   static {
      try {
         // IPv6 yields 16 bytes, but only the first 4 are copied into the identifier.
         INET_ADDR_BYTES = java.net.InetAddress.getLocalHost().getAddress();
      }
      catch (java.net.UnknownHostException ukhe) {
         INET_ADDR_BYTES = new byte[4];
         INET_ADDR_BYTES[0] = 127;
         INET_ADDR_BYTES[1] = 0;
         INET_ADDR_BYTES[2] = 0;
         INET_ADDR_BYTES[3] = 1;
      }
   };
   
	// Unique ID of UID
	private byte[] uuid;
	private int    _hashCode = 0;

	/**
	 * Synchronized because all instances share one Random; 8 matches RANDOM_PART_SIZE.
	 */
	private static synchronized byte[] getNextRandomBytes() {
		byte[] result = new byte[8];
		random.nextBytes(result);
		return result;
	}
   
   public int hashCode() {
      return _hashCode;
   }

	/** 
	 * Private method to generate the UUID array
	 */
	private byte[] toBytes(UID uid) {
        byte[] result = new byte[RequestID_LENGTH];
        byte[] uidBytes = getRequestIDBytes(uid);
        byte[] randomBytes = getNextRandomBytes();

		// Layout of the 32 bytes: 0-19 UID digits, 20-23 address, 24-31 random.
		System.arraycopy(uidBytes, 0, result, 0, uidBytes.length);
		System.arraycopy(INET_ADDR_BYTES, 0, result, uidBytes.length, 4);
		System.arraycopy(randomBytes, 0, result, uidBytes.length + 4, randomBytes.length);

		return result;
	} 
    
	/**
	 *  Creates a new identifier.
	 */
	public UniqueID() {
        uuid = toBytes(new UID());
      for (int i=0; i<uuid.length; i++) {
         // Weighted sum of signed bytes, computed once; e.g. bytes {1, -2} give 1*1 + 2*(-2) = -3.
         _hashCode += (i+1)*uuid[i];
      }
	}

	/**
	 *  Constructor useful during de-serializing from server.
	 */
	public UniqueID(byte[] uuid) {
		// The array is kept, not copied, so later changes by the caller alter equals() but not the
		// stored hash.
		this.uuid = uuid;
      for (int i=0; i<this.uuid.length; i++) {
         _hashCode += (i+1)*this.uuid[i];
      }
	}
	
	/**
	 *  Returns the raw bytes of this identifier
	 */
	public byte[] getUUID() {
		return uuid;
	}
	
	/* 
	 * Returns a printable representation of UUID 
	 *  
	 * */
	public String toString() {

		String result = new String("[");
		// print Hex value
		for (int i=0; i<uuid.length; i++) {
			byte theByte = uuid[i];
			// Two hex digits per byte; the masks strip the sign, so -1 prints as "FF".
			result = result.concat(" " + HEX_CHARS[(theByte & 0xF0) >> 4] + HEX_CHARS[theByte & 0x0F]);
		}
		result = result.concat(" ]");

		return result;
	}

	/* 
	 * get the InetAddress 
	 */
	private static byte[] getInetAddrBytes() {
		byte[] result = {(byte)127, (byte)0, (byte)0, (byte)1};

		try {
			result = InetAddress.getLocalHost().getAddress();
		} catch (UnknownHostException e) {
			// ignore
		}

		return result;
	}
	
	/*
	 * Get bytes from UID string.  Remove punctuation and parse each character as a hex digit.
	 */
	private byte[] getRequestIDBytes(UID uid) {

		int i;
		String uidStr = uid.toString();
		// remove ":"
		i = uidStr.indexOf(':');
		while (i > -1) {
			String chunk1 = uidStr.substring(0,i);
			String chunk2 = uidStr.substring(i+1);
			uidStr = new String(chunk1 + chunk2);
			i = uidStr.indexOf(':');
		}
		// remove "-"
		i = uidStr.indexOf('-');
		while (i > -1) {
			String chunk1 = uidStr.substring(0,i);
			String chunk2 = uidStr.substring(i+1);
			uidStr = new String(chunk1 + chunk2);
			i = uidStr.indexOf('-');
		}

		// Pads with zeros and cuts to 20 characters, one byte per hex digit, so a short string
		// still fills the part.
		uidStr = uidStr.concat(ZEROS).substring(0,UID_PART_SIZE);

		// force to bytes
		byte[] result = new byte[UID_PART_SIZE];

		for (i=0; i<UID_PART_SIZE; i++) {
			String hexByte = new String("0x" + uidStr.substring(i,i+1));
			try {
				// Each byte holds a single digit 0-15, e.g. "0xA" gives 10; a non-hex character
				// gives 0.
				result[i] = java.lang.Byte.decode(hexByte).byteValue();
			} catch (NumberFormatException e) {
				result[i] = 0;
			}
		}
		
		return result;
	}   
	
	// Used to generate zeroed Strings of a certain size.
	private static String ZEROS = "";
	static {
		// Twenty zeros, built at class load before any instance is made.
		for (int i=0; i<UID_PART_SIZE; i++) {
			ZEROS = ZEROS.concat("0");
		}
	}
	
	public boolean equals(Object o) {
       
		synchronized (this) {
			try {
				if (! (o instanceof UniqueID)) {
					return false;
				}
				else {
					byte[] ourUUID = uuid;
					byte[] theirUUID = ((UniqueID)o).getUUID();
					if (ourUUID.length != theirUUID.length) {
						return false;
					}
					else {
						for (int i=0; i<ourUUID.length; i++) {
							if (ourUUID[i] != theirUUID[i]) {
								return false;
							}
						}
					}
				}
			}
			catch (Exception e) {                             // belt & braces approach.
				// Any failure during comparison, such as a null array, counts as not equal.
				return false;
			}
			return true;
		}            
	}	
}
