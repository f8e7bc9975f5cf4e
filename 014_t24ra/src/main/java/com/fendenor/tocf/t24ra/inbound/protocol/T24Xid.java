/*
 * Xid for transactions that clients start. The global id is the byte array given to the
 * constructor, the branch qualifier is one fixed array shared by every instance, and the format id
 * is always 6. Equality compares only global ids, by content.
 */
package com.fendenor.tocf.t24ra.inbound.protocol;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.Xid;

public class T24Xid implements Xid {

	private static final Logger logger = Logger.getLogger(T24Xid.class.getName());
	
	/**
	 * Static and built once when the class loads; getBranchQualifier returns this same array to
	 * every caller.
	 */
	private static byte[] _branch = null;
	private byte[] _globalTransactionId = null;

	static {
		try {
			_branch = "InboundT24ResourceAdapter".getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.log(Level.SEVERE, "Encoding exception", e);
		}
	}

	public T24Xid(byte[] globalTransactionId) { this._globalTransactionId = globalTransactionId; }

	@Override
	public byte[] getBranchQualifier() { return _branch; }

	@Override
	public int getFormatId() { return 6; }

	@Override
	public byte[] getGlobalTransactionId() { return _globalTransactionId; }

	/**
	 * Compares global ids byte by byte, so two separate arrays holding the bytes of "TX17" are
	 * equal. A null global id on either side makes the result false, even against the same
	 * instance.
	 */
	public boolean equals(Object obj) {
		boolean equals = true;
		if(obj instanceof T24Xid) {
			T24Xid objXid = (T24Xid) obj;
			if(objXid.getGlobalTransactionId() == null || this.getGlobalTransactionId() == null) {
				equals = false;
			} else {
				byte[] objBytes = objXid.getGlobalTransactionId();
				byte[] thisBytes = this.getGlobalTransactionId();

				equals = Arrays.equals(objBytes, thisBytes);
			}
		} else {
			equals = false;
		}
		return equals;
	}
}
