/*
 * Collects written bytes in the buffer the superclass constructor allocates at the given size, and
 * when a write would overflow it drops the oldest bytes so the newest remain. Each write method
 * leaves count at most _maxSize, so toString and the other inherited readers see only that tail.
 */
package com.fendenor.tocf.common.io;

import java.io.ByteArrayOutputStream;

/*
 * Output stream that keeps only the last _maxSize bytes written.
 */
public class CacheOutputStream extends ByteArrayOutputStream{
	
	private int _maxSize = 1024;
	
	public CacheOutputStream(int maxSize) {
		super(maxSize);
		_maxSize = maxSize;
	}
	
    /**
     * When full, the oldest byte is dropped by shifting the rest left one place and b goes into
     * the last slot, so the size stays at _maxSize.
     */
    public synchronized void write(int b) {
      if (count == _maxSize) {
      	System.arraycopy(buf, 1, buf, 0, _maxSize-1);
      	buf[_maxSize-1] = (byte) b;
      } else {
        buf[count] = (byte)b;
        count += 1;
      }
    }
  
    public synchronized void write(byte[] b){
	   	write(b, 0, b.length);
    }

    public synchronized void write(byte b[], int off, int len) {
      // A block longer than the limit replaces the whole content with its own last _maxSize bytes;
      // with limit 20, the 23 bytes "nop...890" keep "qrstuvwxyz1234567890".
      if (len > _maxSize) {
        if (buf.length < _maxSize)
          buf = new byte[_maxSize];
		System.arraycopy(b, off + len - _maxSize, buf, 0, _maxSize);
          count = _maxSize;
      } else {
        // shift is how many old bytes must go; with limit 20, 10 bytes held and 14 written, shift
        // is 4 and readjust 6, so "567890" moves to the front and the 14 new bytes follow it.
        if (count + len > _maxSize) {
          int shift = count + len - _maxSize;
          
          int readjust = count - shift;
          System.arraycopy(buf, shift, buf, 0, readjust);

          // insert new bytes at the end of the buffer
          System.arraycopy(b, off, buf, readjust, len);
          
          count = _maxSize;
             
        } else {
          System.arraycopy(b, off, buf, count, len);
          count += len;
        }
      }
    }
	
	/**
	 * Prints the content after writes below, at and above the limit, for limits 20 and 50,
	 * including a single-byte write into a full buffer.
	 */
	public static void main(String[] args) {
		
		CacheOutputStream o = new CacheOutputStream(20);
		try{
			o.write("1234567890".getBytes());
			System.out.println(o.toString());
			o.write("abcdefghijklmn".getBytes());
			System.out.println(o.toString());
			o.write("nopqrstuvwxyz1234567890".getBytes());
			System.out.println(o.toString());
			
			o = new CacheOutputStream(50);
			o.write("1234567890".getBytes());
			o.write("1234567890".getBytes());
			o.write("1234567890".getBytes());
			o.write("1234567890".getBytes());
			
			System.out.println(o.toString());
			o.write("abcdefghijklmn".getBytes());
			System.out.println(o.toString());
			o.write("nopqrstuvwxyz1234567890".getBytes());
			System.out.println(o.toString());
			o.write('A');
			System.out.println(o.toString());
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
