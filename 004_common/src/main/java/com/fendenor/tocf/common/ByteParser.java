package com.fendenor.tocf.common;

/**  
 * Parsing helpers that work directly on byte arrays, without having to create
 * String objects for the data being searched.
 */

public class ByteParser {

	/**
	 * All methods are static synchronized, so every call serializes on the ByteParser class lock.
	 */
	public synchronized static boolean startsWith(byte[] soContext, String soStart) {
		// The String overloads convert with the platform default charset; a null String throws
		// here, outside the try.
		return startsWith(soContext, soStart.getBytes());
	}

	/** 
	 * a byte version of the 'soContex.startsWith(soStart)' method 
	 * @return weather the resp body starts with the String or not
	 */

	public synchronized static boolean startsWith(byte[] soContext, byte[] soStart) {
		// An empty prefix, a prefix longer than the context, or a null array all give false; only
		// the null case is logged.
		try {
			int i = 0;
			int lenA = soStart.length;
			int lenS = soContext.length;
			// possible to compare?
			for (int lp = 0; lp < lenA && lp < lenS; lp++) {
				if (soContext[i] != soStart[i])
					return false;
				else {
					i++;
					if (i == lenA)
						return true;
				}

			}
			return false;
		} catch (Exception e) {
			CommonTrace.COMMON.error("Error during byte parser:" + e.getMessage());
		}
		return false;
	}

	public synchronized static boolean endsWith(byte[] soContext, String soStart) {
		return endsWith(soContext, soStart.getBytes());
	}

	/** 
	 * @return returns weather soContext.endsWith(soEnd) or not
	 */
	public synchronized static boolean endsWith(byte[] soContext, byte[] soEnd) {
		int i = 0;
		try {
			int lenA = soEnd.length;
			int lenS = soContext.length;
			// possible to compare?
			for (int lp = 0; lp < lenA; lp++) {
				// Compares backwards from the last bytes; a context shorter than soEnd indexes
				// below zero and ends in false. An empty suffix also gives false.
				if (soContext[lenS - i - 1] == soEnd[lenA - i - 1]) {
					i++;
					if (i == lenA)
						return true;
				}
				else {
					// After a reset too few passes remain to reach lenA, so only a full suffix
					// match returns true.
					i = 0; // just compare for the whole sequence, to avoid to much effort
				}
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * a byte version of the 'soContext.indexOf(soIndex)' method 
	 * @return the index where the first byte of the context at which the String starts
	 */

	public synchronized static int indexOf(byte[] soContext, String soIndex) {
		return indexOf(soContext, soIndex.getBytes());
	}

	/**
	 * a byte version of the 'soContext.indexOf(soIndex)' method 
	 * @return the index where the first byte of the context at which the String starts
	 */

	public synchronized static int indexOf(byte[] soContext, byte[] soIndex) {
		return indexOf(soContext, soIndex, 0);
	}

	/**
	 * a byte version of the 'soContext.indexOf(soIndex)' method 
	 * @return the index where the first byte of the context at which the String starts
	 */

	public synchronized static int indexOf(byte[] soContext, byte[] soIndex, int start) {
		try {
			// An empty pattern throws on soIndex[0] and yields -1; a negative start also yields
			// -1, and a start past the end finds nothing.
			int i = 0;
			int lenA = soIndex.length;
			int lenS = soContext.length;
			// possible to compare?
			for (int lp = start; lp < lenS; lp++) {
				if (soContext[lp] == soIndex[i]) {
					i++;
					if (i == lenA) {
						// Example: context "aab", pattern "ab": the mismatch at 1 rewinds lp to 0,
						// the loop steps to 1, and the match ends at 2, giving 2 - 2 + 1 = 1.
						int pos = lp - lenA + 1;
						return pos;
					}
				}
				else {
					// restart the comparison one byte after the previous candidate start
					lp -= i;
					i = 0;
				}

			}
			return -1;
		} catch (Exception e) {
		}
		return -1;
	}

	public synchronized static int indexOfIgnoreCase(byte[] soContext, String soIndex) {
		return indexOfIgnoreCase(soContext, soIndex.getBytes());
	}

	/**
	 * see indexOf(...) but the compare is ignoring upper or lowercase
	 */
	public synchronized static int indexOfIgnoreCase(byte[] soContext, byte[] soIndex) {
		try {
			int i = 0;
			int lenA = soIndex.length;
			int lenS = soContext.length;
			// Only ASCII a-z are folded to upper case; all other bytes, including non-ASCII
			// letters, must match exactly.
			int lcDiff = 'a' - 'A'; // difference between lowercase and uppercase letters

			for (int lp = 0; lp < lenS; lp++) // we compare upper and lower case
			{
				byte ba = soContext[lp];
				byte sa = soIndex[i];
				if (ba >= 'a' && ba <= 'z') {
					ba = (byte) (ba - lcDiff);
				}
				if (sa >= 'a' && sa <= 'z') {
					sa = (byte) (sa - lcDiff);
				}
				if (ba == sa) {
					i++;
					if (i == lenA)
						return lp - lenA + 1;
				}
				else {
					// restart the comparison one byte after the previous candidate start
					lp -= i;
					i = 0;
				}
			}
			return -1;
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * @return a subsequence of soContext starting at index nStart
	 * and ending at the end of soContext, or null if nStart is out of range
	 */
	public synchronized static byte[] subBytes(byte[] soContext, int nStart) {
		final int nLen = soContext.length;

		// nStart equal to the length gives null, not an empty array; a negative nStart throws from
		// arraycopy.
		if (nStart < nLen) {
			byte[] byRet = new byte[nLen - nStart];
			System.arraycopy(soContext, nStart, byRet, 0, nLen - nStart);
			return byRet;
		}
		return null;
	}

	/**
	 * @return a subsequence of soContext starting at index nStart
	 * and ending at nEnd
	 */
	public synchronized static byte[] subBytes(byte[] soContext, int nStart, int nEnd) {
		// An empty or reversed range gives null; nEnd is exclusive, and bounds outside the array
		// throw from arraycopy.
		if (nStart < nEnd) {
			byte[] byRet = new byte[nEnd - nStart];
			System.arraycopy(soContext, nStart, byRet, 0, nEnd - nStart);
			return byRet;
		}
		return null;
	}

	/**
	 * Prints each String result next to its byte counterpart; the expected index results are 4, 0,
	 * 11, -1 and -1.
	 */
	public static void main(String[] args) {
		byte[] baSrc = "abcdefghijklmnop".getBytes();
		byte[] baFirst = "abcd".getBytes();
		byte[] baLast = "lmnop".getBytes();
		byte[] baOK = "efghij".getBytes();
		byte[] baNotOK = "efghik".getBytes();

		System.out.println(new String(baSrc).substring(3));
		System.out.println(new String(subBytes(baSrc, 3)));
		System.out.println(new String(baSrc).substring(3, 5));
		System.out.println(new String(subBytes(baSrc, 3, 5)));
		System.out.println(indexOf(baSrc, baOK));
		System.out.println(indexOf(baSrc, baFirst));
		System.out.println(indexOf(baSrc, baLast));
		System.out.println(indexOf(baSrc, baNotOK));
		System.out.println(indexOf(baNotOK, baSrc));

		System.out.println(startsWith(baSrc, baFirst));
		System.out.println(startsWith(baSrc, baLast));

		System.out.println(endsWith(baSrc, baFirst));
		System.out.println(endsWith(baSrc, baLast));
	}

}
