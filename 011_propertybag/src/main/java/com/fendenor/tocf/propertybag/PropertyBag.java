/*
 * Holds a set of named Property values, kept in name order, and turns it into a length-prefixed
 * byte stream and back. write puts a ZIPPED property, writes the property count and each property,
 * may deflate the result through compress, and prefixes the 4-byte size. read undoes these steps
 * in reverse order, and decompress passes through any data that lacks the "zip" header. The flag
 * set by setCompressed or the constructor decides compression on write, and isPropertyBag lets
 * callers test raw bytes for either header before parsing. Most instance methods are synchronized
 * on the bag.
 */
package com.fendenor.tocf.propertybag;

import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PropertyBag implements Serializable, Serialize {

    /**
     * Maps each property name to its Property; the TreeMap ordering fixes the order in which
     * properties are written and listed.
     */
    private Map m_mapProperties;
    

    /**
     * Scans the whole message for the 4 bytes C, M, D, zero, then for z, i, p, zero, and returns
     * true on the first full match of either anywhere in the array.
     */
    public static synchronized boolean isPropertyBag(byte[] message) {
        int i;

        byte[] bSearch = "CMD.".getBytes();
        // The trailing character is replaced with a zero byte, so the pattern is three letters
        // followed by a zero byte.
        bSearch[3] = 0;
        int nFoundIndex = 0;

        for (i=0; i<message.length; i++) {
            if (message[i] == bSearch[nFoundIndex]) {
                if (++nFoundIndex > 3) {
                    return true;
                }
            } else {
                // On a mismatch the match restarts, but the current byte may itself begin a new
                // match; for "CCMD" plus zero, the second C sets the count to 1 and the rest then
                // completes the match.
                nFoundIndex = (message[i] == bSearch[0]) ? 1 : 0;
            }
        }

        bSearch = "zip.".getBytes();
        bSearch[3] = 0;
        nFoundIndex = 0;

        for (i=0; i<message.length; i++) {
            if (message[i] == bSearch[nFoundIndex]) {
                if (++nFoundIndex > 3) {
                    return true;
                }
            } else {
                nFoundIndex = (message[i] == bSearch[0]) ? 1 : 0;
            }
        }
        return false;
    }

    public void setCompressed(boolean bIsCompressed) {
        // Only affects later calls to write; a bag built from a stream starts with this false,
        // whatever ZIPPED value it read.
        _bCompressIt = bIsCompressed;
    }

// Cons

    public PropertyBag() {
        // Every new bag starts with a ZIPPED entry, so an "empty" bag already has a size of 1.
        m_mapProperties = new TreeMap();
	Property prop = new Property("ZIPPED", false);
	m_mapProperties.put(prop.getName(), prop);
    }

    public PropertyBag(boolean bCompress) {
        _bCompressIt = bCompress;
        m_mapProperties = new TreeMap();
	Property prop = new Property("ZIPPED", _bCompressIt);
	m_mapProperties.put(prop.getName(), prop);
    }

    public PropertyBag(InputStream in) throws IOException {
        // The stream must begin with the 4-byte size written by write.
        read(in);
    }

    public PropertyBag(InputStream in, int nSize) throws IOException {
        // A nonzero nSize is taken as the payload size, so the caller must already have consumed
        // the 4-byte prefix.
        read(in, nSize);
    }

    public PropertyBag(byte[] ba) throws IOException {
        ByteArrayInputStream baIn = new ByteArrayInputStream(ba);
        read(baIn);
    }

    /**
     * Reads the ISO-8859-1 text that asString gives (one char a byte). An IOException is only
     * printed, not thrown.
     */
    public PropertyBag(String string) {
        byte[] ba = string.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        ByteArrayInputStream baIn = new ByteArrayInputStream(ba);
        try {
            read(baIn);
        } catch (IOException e) {
            e.printStackTrace();
            // If the failure came after read created the map, the properties read so far are kept;
            // otherwise an empty map prevents a later null dereference.
            if (m_mapProperties == null)
                m_mapProperties = new TreeMap();
        }
    }

    public PropertyBag(PropertyBag bag) {
        m_mapProperties = new TreeMap();
        Iterator i = bag.m_mapProperties.values().iterator();
        while(i.hasNext()) {
            // Each entry is copied through the Property copy constructor, but the source bag's
            // compression flag is not carried over.
            putProperty(new Property((Property)i.next()));
        }
    }

// Serialize

    public synchronized void read(InputStream in) throws IOException {
        // Passing 0 makes read take the size from the stream's own prefix.
        read(in, 0);
    }

    public synchronized void read(InputStream in, int nSize) throws IOException {
	
        if (in == null)
            throw new IllegalArgumentException("Input stream cannot be null");
        
        try {
            
            DataInputStream inPlus = new DataInputStream(in);
            int iSize=nSize;
            if( nSize == 0 )
                iSize = inPlus.readInt();
            CommonTrace.COMMON.debug("PropertyBag:Read : Size="+iSize);
            if (iSize < 0)
                throw new IOException("Invalid property bag size: " + iSize);
            // Reads exactly iSize bytes, or throws EOFException if the stream ends first.
            byte[] bytes = readBytes(inPlus, iSize);
            dumpBytes(bytes, true);
            
	    	// Returns the bytes unchanged when there is no zip header, and returns null when the
	    	// header is present but the data is bad.
	    	bytes = decompress(bytes);
	    	if (bytes == null)
	    	    throw new IOException("Invalid compressed property bag");
            DataInputStream inMem = new DataInputStream(new ByteArrayInputStream(bytes));
	            
            int iPropertyCount = inMem.readInt();
	    
            // The map is replaced only after decompression succeeds, so the old contents are lost
            // only once property parsing begins.
            m_mapProperties = new TreeMap();
            for (int i = 0; i < iPropertyCount; i++) {
                Property prop = new Property(inMem);
                m_mapProperties.put(prop.getName(), prop);
            }
        } catch (EOFException eof) {
	        throw eof;
	    } catch (IOException ioe) {
	        throw ioe;
	    }
    }
    
    static final int BIP_SKIP = 0;

    /**
     * Reads in chunks of at most 8192 bytes, so a large declared size does not allocate memory
     * until data actually arrives; for example, 20000 is read as 8192, 8192 and 3616. A size of 0
     * returns an empty array.
     */
    private static byte[] readBytes(DataInputStream in, int nSize) throws IOException {
        byte[] buf = new byte[Math.min(nSize, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = nSize;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0)
                throw new EOFException();
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public synchronized void write(OutputStream out) throws IOException {

        if (out == null)
            throw new IllegalArgumentException("Output stream cannot be null");
            
        ByteArrayOutputStream outMem = new ByteArrayOutputStream();
        DataOutputStream outPlus = new DataOutputStream(outMem);
        // Rewrites ZIPPED on every write so the stored flag matches the current compression
        // setting, and it is counted in the total below.
        Property prop = new Property("ZIPPED", _bCompressIt);
        m_mapProperties.put(prop.getName(), prop);

        outPlus.writeInt(m_mapProperties.values().size());

        Iterator i = m_mapProperties.values().iterator();
        while (i.hasNext()) {
            prop = (Property)i.next();
            prop.write(outPlus);
        }
        outPlus.flush();
        byte[] bytes = outMem.toByteArray();
        
        // compress may still return the bytes unchanged (under 50 bytes, or no gain), and read
        // tells the cases apart by the header.
        if( _bCompressIt ) {
	        	bytes = compress(bytes);
        }
        
        // The capacity covers the payload plus the 4-byte size prefix.
        ByteArrayOutputStream outMem2 = new ByteArrayOutputStream(bytes.length+BIP_SKIP+4);
        DataOutputStream outPlus2 = new DataOutputStream(outMem2);
        int iSize = bytes.length;

	 	outPlus2.writeInt(iSize);
	  
        outMem2.write(bytes);
        outMem2.flush();
        byte[] bytes2 = outMem2.toByteArray();
        
        dumpBytes(bytes2, false);
        out.write(bytes2);
        out.flush();		
    } 
    
    
    /**
     * Compares the lengths first, then each byte in order.
     */
    private static boolean isEquals(byte[] bb1, byte[] bb2) {
    	if( bb1.length != bb2.length ) return false;
    	
    	for( int i=0; i<bb1.length; i++ ) {
    		if( bb1[i] != bb2[i] ) {
    			return false;
    		}
    	}
    	return true;
    }
    
    /**
     * Any IOException is only printed, and then whatever reached the buffer is returned, which may
     * be empty.
     */
    public byte[] getBytes() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            write(bout);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bout.toByteArray();
    }

    public String asString() {
        // ISO-8859-1 maps each byte to exactly one char, so the String(String) constructor can
        // recover the same bytes.
        return new String(getBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * A property with the same name is replaced, so each name appears at most once.
     */
    public synchronized void putProperty(Property prop) {
        if (m_mapProperties.get(prop.getName()) != null) {
            m_mapProperties.remove(prop.getName());
        }
        m_mapProperties.put(prop.getName(), prop);
    }

    public synchronized void putProperty(String strName, boolean bFlag) {
        putProperty(new Property(strName, bFlag));
    }

    public synchronized void putProperty(String strName, byte b) {
        putProperty(new Property(strName, b));
    }

    public synchronized void putProperty(String strName, char c) {
        putProperty(new Property(strName, c));
    }

    public synchronized void putProperty(String strName, double d) {
        putProperty(new Property(strName, d));
    }

    public synchronized void putProperty(String strName, float f) {
        putProperty(new Property(strName, f));
    }

    public synchronized void putProperty(String strName, int i) {
        putProperty(new Property(strName, i));
    }

    public synchronized void putProperty(String strName, long l) {
        putProperty(new Property(strName, l));
    }

    public synchronized void putProperty(String strName, short s) {
        putProperty(new Property(strName, s));
    }

    public synchronized void putProperty(String strName, String str) {
        putProperty(new Property(strName, str));
    }

    public synchronized void putProperty(String strName, byte[] bytes) {
        putProperty(new Property(strName, bytes));
    }

    /**
     * Nests another bag as the value of a single property.
     */
    public synchronized void putProperty(String strName, PropertyBag bag) {
        putProperty(new Property(strName, bag));
    }

    public synchronized Property getProperty(String strName) {
        return (Property)m_mapProperties.get(strName);
    }

    /**
     * Returns a new Vector in name order; the Property objects in it are the bag's own, not
     * copies.
     */
    public synchronized Vector getProperties() {
        Vector vector = new Vector(m_mapProperties.size());
        Iterator i = m_mapProperties.values().iterator();
        while (i.hasNext()) {
            vector.addElement(i.next());
        }
        return vector;
    }

    public synchronized void removeProperty(String strName) {
        m_mapProperties.remove(strName);
    }

    public synchronized int hashCode() {
        return m_mapProperties.hashCode();
    }

    /**
     * Two bags are equal when they hold the same names with equal Property values, the ZIPPED
     * entry included; the compression flags themselves are not compared.
     */
    public synchronized boolean equals(Object object) {
        if (object instanceof PropertyBag) {
            PropertyBag bag = (PropertyBag)object;
            if (m_mapProperties.size() == bag.m_mapProperties.size()) {
                Iterator i = m_mapProperties.keySet().iterator();
                while (i.hasNext()) {
                    Object key = i.next();
                    Property prop1 = (Property)m_mapProperties.get(key);
                    Property prop2 = (Property)bag.m_mapProperties.get(key);
                    if (prop1 == null || prop2 == null) {
                        return false;
                    } else if (!prop1.equals(prop2)) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Prints one property per line in name order, using the platform line separator.
     */
    public synchronized String toString() {
        StringBuffer buffer = new StringBuffer();
        Iterator i = m_mapProperties.values().iterator();
        while (i.hasNext()) {
            buffer.append(i.next().toString());
            buffer.append(System.getProperty("line.separator"));
        }
        return buffer.toString();
    }
	
	/**
	 * Little-endian: for 272 the result is 0x10, 0x01, 0, 0.
	 */
	private byte[] Int2ByteArray(int nVal) {

		byte[] bRet = new byte[4];

		bRet[0] = (byte)(nVal & 0xFF);
		bRet[1] = (byte)((nVal>>8) & 0xFF);
		bRet[2] = (byte)((nVal>>16) & 0xFF);
		bRet[3] = (byte)((nVal>>24) & 0xFF);

		return bRet;
	}

	/**
	 * Each signed byte is shifted into 0..255 before it is combined; for 0x10, 0x01, 0, 0 the
	 * result is 16 + 256 = 272.
	 */
	private int ByteArray2Int(byte[] bVal) {

		int n1 = bVal[0];
		if(n1<0) n1=256+n1;
		int n2 = bVal[1];
		if(n2<0) n2=256+n2;
		int n3 = bVal[2];
		if(n3<0) n3=256+n3;
		int n4 = bVal[3];
		if(n4<0) n4=256+n4;

		return n1 + (n2<<8) + (n3<<16) + (n4<<24);
	}
	
	public byte[] compress(byte[] bLarge) {
	
		int largeLength = bLarge.length;

		// Inputs under COMPRESSION_THRESHOLD bytes are returned without a header, so read treats
		// them as plain data.
		if( largeLength < COMPRESSION_THRESHOLD )
            return bLarge;

		Deflater compress = new Deflater(Deflater.BEST_COMPRESSION);

		byte[] b1 = new byte[largeLength];
		compress.setInput(bLarge,0,largeLength);
		compress.finish();
		// The output buffer is the same size as the input, so deflate returns at most largeLength
		// bytes.
		byte[] b2 = new byte[b1.length];
		int smallLength = compress.deflate(b2);
		compress.end();
            
        // Is there any point ?
		if( smallLength == largeLength ) {
            return bLarge;
        }
		
		// Layout: "zip\0" header, deflated data, original length (little endian)
		byte[] bSmall = new byte[4+smallLength+4];
		// For example, a 200-byte payload that deflates to 60 bytes yields 4 + 60 + 4 = 68 bytes.
		System.arraycopy(b2,0,bSmall,4,smallLength);
		bSmall[0] = 'z';
		bSmall[1] = 'i';
		bSmall[2] = 'p';
		bSmall[3] = 0;
		System.arraycopy(Int2ByteArray(largeLength),0,bSmall,4+smallLength,4);

		return bSmall;
	}
	
	public String decompressS(byte[] bSmall) {
            try {
                // Converts with the platform default charset.
                return new String(decompress(bSmall));
            }catch (Exception e){
                return new String(decompress(bSmall));
            }
	}
	
	/**
	 * Records in _bCompressed whether the input had the zip header. Data with a header is inflated
	 * up to the length stored in its last 4 bytes, and null is returned for a trailer that is too
	 * short or negative, or when inflation fails.
	 */
	public byte[] decompress(byte[] bSmall) {

            if( (bSmall.length > 4) && 
                (bSmall[0]=='z') && (bSmall[1]=='i') && (bSmall[2]=='p') && (bSmall[3]==0) ){
            _bCompressed = true;    
		int largeLength;
		Inflater decompress = new Inflater();

		if( bSmall.length < 4+4 ) {
		    decompress.end();
		    return null;
		}

		byte[] bSuffix = new byte[4];
		System.arraycopy(bSmall,bSmall.length-4,bSuffix,0,4);
		largeLength = ByteArray2Int(bSuffix);

		if( largeLength < 0 ) {
		    decompress.end();
		    return null;
		}

	        byte[] bRealSmall = new byte[bSmall.length-4-4];
	        System.arraycopy(bSmall,4,bRealSmall,0,bSmall.length-4-4);
		decompress.setInput(bRealSmall);
        
		ByteArrayOutputStream outLarge = new ByteArrayOutputStream();
                try{
                    // At least 1 byte, so a stored length of 0 still gives a valid buffer; the
                    // loop then never runs and an empty array is returned.
                    byte[] buf = new byte[Math.max(1, Math.min(largeLength, 8192))];
                    int total = 0;
                    while (total < largeLength) {
                        int n = decompress.inflate(buf, 0, Math.min(buf.length, largeLength - total));
                        // A zero-byte inflate while the inflater is finished, needs input or needs
                        // a dictionary cannot progress, so the loop stops with the bytes produced
                        // so far.
                        if (n == 0 && (decompress.finished() || decompress.needsInput() || decompress.needsDictionary())) {
                            break;
                        }
                        outLarge.write(buf, 0, n);
                        total += n;
                    }
                }catch (Exception e){return null;}finally{decompress.end();}
		return outLarge.toByteArray();
	    }
            else{
                _bCompressed = false;
                return bSmall;
            }	
	}

    /**
     * Demo round trip: builds a bag, copies it via asString, writes it to bag.test in the working
     * directory, reads it back and prints equality checks.
     */
    public static void main(String[] strArguments) throws Exception {

        // Create a PropertyBag with each property type
        PropertyBag bag = new PropertyBag();
        bag.putProperty("Prop1", true);
        bag.putProperty("Prop2", 2L);
        bag.putProperty("Prop3", 'c');
        bag.putProperty("Prop4", 4D);
        bag.putProperty("Prop5", 5F);
        bag.putProperty("Prop6", 6);
        bag.putProperty("Prop7", 7L);
        bag.putProperty("Prop8", (short)8);
        bag.putProperty("Prop9", "Ga bu zo meuh");

        // Create a PropertyBag instance from a string of bytes
        PropertyBag bagFromString = new PropertyBag(bag.asString());

        // Write the PropertyBag
        FileOutputStream out = new FileOutputStream("bag.test");
        bag.write(out);
        out.flush();
        out.close();

        // Read it back in
        FileInputStream in = new FileInputStream("bag.test");
        PropertyBag bagNew = new PropertyBag(in);
        System.out.println(bagNew);

        System.out.println("bag = bagNew? " + bag.equals(bagNew));
        System.out.println("bagNew = bag? " + bagNew.equals(bag));

        bagNew.removeProperty("Prop9");

        // Removing Prop9 changes the map size, so both comparisons here print false.
        System.out.println("bag = bagNew(modified)? " + bag.equals(bagNew));
        System.out.println("bagNew(modified) = bag? " + bagNew.equals(bag));

        System.out.println("bag = bagFromString? " + bag.equals(bagFromString));
        System.out.println("bagFromString = bag? " + bagFromString.equals(bag));
    }

    /**
     * Runs only when the dump.file system property is set; each call overwrites that file, with a
     * _read or _write suffix, with the byte count and Util.showBytes output. On read it gets the
     * raw payload before decompression; on write it gets the full output, size prefix included.
     */
    private void dumpBytes(byte[] bArray, boolean bOnRead) {
        String sDumpFile = System.getProperty("dump.file");
        if( sDumpFile != null ) {
            if( bOnRead ) {
                sDumpFile += "_read";
            } else {
                sDumpFile += "_write";
            }
            int iSize = bArray.length;
            File f = new File(sDumpFile);
            try (FileWriter fw = new FileWriter(f)) {
                fw.write("\r\n\r\n"+iSize+"/");
                fw.write(Util.showBytes(bArray));
                fw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Set by decompress; true when the last input passed to it had the zip header.
     */
    private boolean _bCompressed = false;
    /**
     * Decides whether write compresses and which value it stores in ZIPPED.
     */
    private boolean _bCompressIt = false;
    static final int COMPRESSION_THRESHOLD = 50;
}
