/*
 * Splits a byte array into tokens separated by a delimiter byte sequence. The first pass records
 * where each delimiter starts, and the second pass copies the bytes between those positions. Every
 * constructor calls tokenize, so the tokens are fixed at construction and only read afterwards.
 */
package com.fendenor.tocf.common;

import java.util.Vector;

public class ByteTokenizer {

	byte[][] _tokens = null;
	private int _nSize = 0;

	public ByteTokenizer(byte[] str, byte delimiter) {
		tokenize(str, new byte[] { delimiter }, Integer.MAX_VALUE);
	}

	public ByteTokenizer(byte[] str, byte delimiter, int maxTokens) {
		tokenize(str, new byte[] { delimiter }, maxTokens);
	}

	public ByteTokenizer(byte[] str, char delimiter) {
		tokenize(str, new byte[] { (byte) delimiter }, Integer.MAX_VALUE);
	}

	public ByteTokenizer(byte[] str, char delimiter, int maxTokens) {
		tokenize(str, new byte[] { (byte) delimiter }, maxTokens);
	}

	public ByteTokenizer(byte[] str, byte[] delimiters) {
		tokenize(str, delimiters, Integer.MAX_VALUE);
	}

	public ByteTokenizer(byte[] str, byte[] delimiters, int maxTokens) {
		tokenize(str, delimiters, maxTokens);
	}

	private void tokenize(byte[] str, byte[] delimiters, int maxTokens) {
		if (str == null) {
			return;
		}
		// Holds each delimiter start index followed by str.length as a closing boundary, so there
		// is one entry per token.
		Vector<Integer> s = new Vector<Integer>();
		int nToken = 1;
		for (int i = 0; i < str.length; i++) {
			if (match(str, delimiters, i)) {
				s.addElement(new Integer(i));
				// Jumps past the matched delimiter so that overlapping matches are not counted.
				i += delimiters.length - 1;
				nToken++;
				// With maxTokens of 2 or more, scanning stops at that many tokens, and the last
				// token keeps the rest of the input, delimiters included.
				if (nToken >= maxTokens) {
					break;
				}
			}
		}
		s.addElement(new Integer(str.length));

		_nSize = s.size();

		_tokens = new byte[_nSize][];

		int curr = 0;
		for (int i = 0; i < s.size(); i++) {
			int end = s.get(i).intValue();

			// A token after the first starts just past the previous delimiter;
			// ":::abc:def:::ghi:jkl:::" split on ":::" has boundaries 0, 10, 20 and 23, giving "",
			// "abc:def", "ghi:jkl" and "".
			if (i > 0) {
				curr += delimiters.length;
			}

			int len = end - curr;
			if (len < 0)
				len = 0;
			_tokens[i] = new byte[len];
			System.arraycopy(str, curr, _tokens[i], 0, len);
			curr = end;
		}
	}

	private boolean match(byte[] array, byte[] subArray, int index) {
		if (index + subArray.length > array.length) {
			return false;
		}

		for (int i = 0; i < subArray.length; i++) {
			if (array[index + i] != subArray[i]) {
				return false;
			}
		}
		return true;
	}

	public int size() {
		return _nSize;
	}

	public byte[] getElement(int index) {
		return _tokens[index];
	}

	public static void main(String[] args) {
		byte[] ba= ":::abc:def:::ghi:jkl:::".getBytes();
		ByteTokenizer bbt = new ByteTokenizer(ba, ":::".getBytes(),50);
		System.out.println(bbt.size());
		for(int i =0; i<bbt.size(); i++){
			System.out.println("'"+ new String(bbt.getElement(i))+"'");
		}
	}
}
