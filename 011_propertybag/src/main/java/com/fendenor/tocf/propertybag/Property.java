package com.fendenor.tocf.propertybag;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * A Property represents a data item that has a name and value. The
 * name is a string type and the value can be any of the primitive
 * Java data types, a String, an array of bytes or a property bag. 
 * Before an attempt is made to retrieve the value of Property, its type
 * needs to be established using the getType() method. 
 * An attempt to extract the wrong typed value results in an exception.
 * 
 * Property names are case sensitive.
 *
 */
public class Property implements Serializable, Serialize {
  
  /** Undefined type */
  public final static int UNDEFINED = 0;
  /** Java primitive <code>boolean</code> type */
  public final static int BOOLEAN = 1;
  /** Java primitive <code>byte</code> type */
  public final static int BYTE = 2;
  /** Java primitive <code>char</code> type */
  public final static int CHARACTER = 3;
  /** Java primitive <code>double</code> type */
  public final static int DOUBLE = 4;
  /** Java primitive <code>float</code> type */
  public final static int FLOAT = 5;
  /** Java primitive <code>int</code> type */
  public final static int INTEGER = 6;
  /** Java primitive <code>long</code> type */
  public final static int LONG = 7;
  /** Java primitive <code>short</code> type */
  public final static int SHORT = 8;
  /** Java <code>String</code> type */
  public final static int STRING = 9;
  /** An array of <code>byte</code>  */
  public final static int BYTES = 10;
  /** <code>PropertyBag</code> type */
  public final static int PROPERTY_BAG = 11;

  /** Property name  */
  private String    m_strName = null;
  /** Property type  */
  private int       m_iType   = -1;
  /** Property value */
  private Object    m_value   = null;
  
  /**
   * Private constructor. Constructs Property with a given type and name
   * @param iType int, property type
   * @param strName String, property name
   */
  private Property( int iType, String strName ) {
    // The value stays null until the calling constructor sets it.
    m_strName = strName;
    m_iType   = iType;
  }
  
  /**
   * Default constructor.
   */
  public Property() {
    // An UNDEFINED property can be printed, but write() throws on it.
    this(UNDEFINED, "");
    m_value = null;
  }
  
  /**
   * Constructs this instance from input stream
   * @param in InputStream, input stream
   * @throws IOException in case of I/O error
   */
  public Property (final InputStream in) throws IOException {
    // The type, name and value all come from the stream, in the layout write() produces.
    read(in);
  }
  
  
  /**
   * Copy constructor
   * @param prop Property, object to copy
   */
  public Property( final Property prop ) {
    // Type and name are taken directly from the source's fields, without locking the source.
    this(prop.m_iType, prop.m_strName);
    
    // An UNDEFINED source matches no case, so the copy keeps a null value.
    switch (prop.m_iType) {
      case BOOLEAN:
        m_value = new Boolean(((Boolean)prop.m_value).booleanValue());
        break;
      case BYTE:
        m_value = new Byte(((Byte)prop.m_value).byteValue());
        break;
      case CHARACTER:
        m_value = new Character(((Character)prop.m_value).charValue());
        break;
      case DOUBLE:
        m_value = new Double(((Double)prop.m_value).doubleValue());
        break;
      case FLOAT:
        m_value = new Float(((Float)prop.m_value).floatValue());
        break;
      case INTEGER:
        m_value = new Integer(((Integer)prop.m_value).intValue());
        break;
      case LONG:
        m_value = new Long(((Long)prop.m_value).longValue());
        break;
      case SHORT:
        m_value = new Short(((Short)prop.m_value).shortValue());
        break;
      case STRING:
        m_value = new String((String)prop.m_value);
        break;
      case BYTES:
        // create a copy of the received array of bytes
        m_value = new byte[((byte[])prop.m_value).length];
        
        // The array is copied so later changes to the source's bytes do not show up in the copy.
        System.arraycopy(
          (byte[])prop.m_value, 0, 
          (byte[])m_value, 0, 
          ((byte[])prop.m_value).length);
        break;
      case PROPERTY_BAG:
        m_value = new PropertyBag((PropertyBag)prop.m_value);
        break;              
    }
  }
  
  
  /**
   * Constructs an instance with a given name and <code>boolean</code> value
   * @param strName String, name for the property
   * @param bFlag boolean, the value of the property
   */
  public Property( String strName, boolean bFlag ) {
    this(BOOLEAN, strName);
    
    m_value = new Boolean(bFlag);
  }
  
  /**
   * Constructs an instance with a given name and <code>byte</code> value
   * @param strName String, name for the property
   * @param b byte, the value of the property
   */
  public Property( String strName, byte b ) {
    this(BYTE, strName);
    
    m_value = new Byte(b);
  }
  
  /** 
   * Constructs an instance with a given name and <code>char</code> value
   * @param strName String, name for the property
   * @param c char, the value of the property
   */
  public Property( String strName, char c ) {
    this(CHARACTER, strName);
    
    m_value = new Character(c);
  }
  
  /**
   * Constructs an instance with a given name and <code>double</code> value
   * @param strName String, name for the property
   * @param d double, the value of the property
   */
  public Property( String strName, double d ) {
    this(DOUBLE, strName);
    
    m_value = new Double(d);
  }
  
  /**
   * Constructs an instance with a given name and <code>float</code> value
   * @param strName String, name for the property
   * @param f float, the value of the property
   */
  public Property( String strName, float f ) {
    this(FLOAT, strName);
    
    m_value = new Float(f);
  }
  
  /** 
   * Constructs an instance with a given name and <code>int</code> value
   * @param strName String, name for the property
   * @param i int, the value of the property
   */
  public Property( String strName, int i ) {
    this(INTEGER, strName);
    
    m_value = new Integer(i);
  }
  
  /** 
   * Constructs an instance with a given name and <code>long</code> value
   * @param strName String, name for the property
   * @param l long, the value of the property
   */
  public Property( String strName, long l ) {
    this(LONG, strName);
    
    m_value = new Long(l);
  }
  
  /** 
   * Constructs an instance with a given name and <code>short</code> value
   * @param strName String, name for the property
   * @param s short, the value of the property
   */
  public Property( String strName, short s ) {
    this(SHORT, strName);
    
    m_value = new Short(s);
  }
  
  /** 
   * Constructs an instance with a given name and <code>String</code> value
   * @param strName String, name for the property
   * @param str String, the value of the property
   */
  public Property( String strName, String str ) {
    this(STRING, strName);
    
    m_value = str;
  }
  
  /**
   * Constructs an instance with a given name and array of bytes as a value
   * @param strName String, name for the property
   * @param bytesValue byte[], array that will be the value
   */
  public Property( String strName, byte[] bytesValue ) {
    this(BYTES, strName);
    
    // The caller's array is stored by reference, so later changes to it are seen by this property.
    m_value = bytesValue;
  }
  
  /**
   * Constructs an instance with a given name and a property bag as a value
   * @param strName String, name for the property
   * @param bag PropertyBag, the value of the property
   */
  public Property( String strName, PropertyBag bag ) {
    this(PROPERTY_BAG, strName);
    
    m_value = bag;
  }
  
  /** 
   * Returns property name
   * @return String, property name
   */
  synchronized public String getName() {
    return m_strName;
  }
  
  /**
   * Returns property type
   * @return int, property type
   */
  synchronized public int getType() {
    return m_iType;
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  synchronized public void read (final InputStream in) 
    throws IOException, InvalidDataTypeException {
    if (in == null) {
      throw new IllegalArgumentException("Input stream cannot be null");
    }
    
    try {
      // DataInputStream reads no bytes ahead, so the stream sits just past this property
      // afterwards. The stream is left open for the caller.
      final DataInputStream inPlus = new DataInputStream(in);
      
      // type
      m_iType = inPlus.readInt();
      // name
      m_strName = inPlus.readUTF();
      
      // The type and name are already replaced at this point. If the value then fails to read, the
      // object is left holding the new type and name.
      switch (m_iType) {
        case BOOLEAN:
          m_value = new Boolean(inPlus.readBoolean());
          break;
        case BYTE:
          m_value = new Byte(inPlus.readByte());
          break;
        case CHARACTER:
          m_value = new Character(inPlus.readChar());
          break;
        case DOUBLE:
          m_value = new Double(inPlus.readDouble());
          break;
        case FLOAT:
          m_value = new Float(inPlus.readFloat());
          break;
        case INTEGER:
          m_value = new Integer(inPlus.readInt());
          break;
        case LONG:
          m_value = new Long(inPlus.readLong());
          break;
        case SHORT:
          m_value = new Short(inPlus.readShort());
          break;
        case STRING:
          m_value = inPlus.readUTF();
          break;
        case BYTES: {
          // A negative length is rejected before any buffer is allocated.
          final int iLength = inPlus.readInt();
          if (iLength < 0) {
            throw new IOException("Invalid length of byte array: " + iLength);
          }
          m_value = readBytes(inPlus, iLength);
          break;
        }
        case PROPERTY_BAG: {
          final PropertyBag bag = new PropertyBag();
          // The nested bag is read inline from the same stream, so its bytes come straight after
          // this property's header.
          bag.read(inPlus);
          m_value = bag;
          break;
        }
        // An unknown type raises the unchecked InvalidDataTypeException, not an IOException.
        default:
          throw new InvalidDataTypeException("Unknown data type");
      }
    }
    catch (final IOException ioe) {
      // throw again
      throw ioe;
    }
  }
  
  /**
   * Reads the given number of bytes, growing the buffer as data arrives
   * @param in DataInputStream, input stream
   * @param iLength int, number of bytes to read
   * @return byte[], the bytes read
   * @throws IOException in case of I/O error or premature end of stream
   */
  private static byte[] readBytes (final DataInputStream in, final int iLength)
    throws IOException {
    // The buffer starts at no more than 8192 bytes and doubles only after it has filled. A large
    // declared length therefore cannot force a large allocation before the data actually arrives.
    // For example, 20000 bytes are read as 8192, then 16384, then 20000. A length of 0 returns an
    // empty array.
    byte[] bytes = new byte[Math.min(iLength, 8192)];
    int iRead = 0;
    while (iRead < iLength) {
      if (iRead == bytes.length) {
        final byte[] larger =
          new byte[(int)Math.min((long)iLength, 2L * bytes.length)];
        System.arraycopy(bytes, 0, larger, 0, iRead);
        bytes = larger;
      }
      // readFully throws EOFException if the stream ends before the buffer is full.
      in.readFully(bytes, iRead, bytes.length - iRead);
      // readFully either fills the rest of the buffer or throws, so the whole buffer now holds
      // data.
      iRead = bytes.length;
    }
    return bytes;
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  synchronized public void write (final OutputStream out) 
    throws IOException, InvalidDataTypeException {
    if (out == null) {
      throw new IllegalArgumentException("Output stream cannot be null");
    }
    
    // DataOutputStream holds no buffer of its own, so bytes go straight to out. The stream is
    // neither flushed nor closed here.
    final DataOutputStream outPlus = new DataOutputStream(out);
    // type
    outPlus.writeInt(m_iType);
    // name
    outPlus.writeUTF(m_strName);
    
    switch (m_iType) {
      case BOOLEAN:
        outPlus.writeBoolean(((Boolean)m_value).booleanValue());
        break;
      case BYTE:
        outPlus.writeByte(((Byte)m_value).byteValue());
        break;
      case CHARACTER:
        outPlus.writeChar(((Character)m_value).charValue());
        break;
      case DOUBLE:
        outPlus.writeDouble(((Double)m_value).doubleValue());
        break;
      case FLOAT:
        outPlus.writeFloat(((Float)m_value).floatValue());
        break;
      case INTEGER:
        outPlus.writeInt(((Integer)m_value).intValue());
        break;
      case LONG:
        outPlus.writeLong(((Long)m_value).longValue());
        break;
      case SHORT:
        outPlus.writeShort(((Short)m_value).shortValue());
        break;
      case STRING:
        outPlus.writeUTF((String)m_value);
        break;
      case BYTES: {
        final byte[] bytes = (byte[])m_value;
        // The length prefix is what read() uses to size the array.
        outPlus.writeInt(bytes.length);
        outPlus.write(bytes);
        break;
      }
      case PROPERTY_BAG: {
        final PropertyBag bag = (PropertyBag)m_value;
        // The nested bag is written inline on the same stream, matching read().
        bag.write(outPlus);
        break;
      }
      default:
        // This is reached for UNDEFINED after the type and name have already been written, so out
        // holds a partial record.
        throw new InvalidDataTypeException("Unknown data type");
    }
  }

  /** 
   * Returns value of this property as a <code>boolean</code> value
   * @return boolean, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public boolean booleanValue() throws InvalidDataTypeException {
    if (m_iType != BOOLEAN) {
      throw new InvalidDataTypeException("Property type is not boolean");
    }
    
    return ((Boolean)m_value).booleanValue();
  }
  
  /** 
   * Returns value of this property as a <code>byte</code> value
   * @return byte, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public byte byteValue() throws InvalidDataTypeException {
    if (m_iType != BYTE) {
      throw new InvalidDataTypeException("Property type is not byte");
    }
    
    return ((Byte)m_value).byteValue();
  }
  
  /** 
   * Returns value of this property as a <code>char</code> value
   * @return char, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public char charValue() throws InvalidDataTypeException {
    if (m_iType != CHARACTER) {
      throw new InvalidDataTypeException("Property type is not character");
    }
    
    return ((Character)m_value).charValue();
  }
  
  /** 
   * Returns value of this property as a <code>double</code> value
   * @return double, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public double doubleValue() throws InvalidDataTypeException {
    if (m_iType != DOUBLE) {
      throw new InvalidDataTypeException("Property type is not double");
    }
    
    return ((Double)m_value).doubleValue();
  }
  
  /** 
   * Returns value of this property as a <code>float</code> value
   * @return float, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public float floatValue() throws InvalidDataTypeException {
    if (m_iType != FLOAT) {
      throw new InvalidDataTypeException("Property type is not float");
    }
    
    return ((Float)m_value).floatValue();
  }
  
  /** 
   * Returns value of this property as a <code>int</code> value
   * @return int, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public int intValue() throws InvalidDataTypeException {
    if (m_iType != INTEGER) {
      throw new InvalidDataTypeException("Property type is not integer");
    }
    
    return ((Integer)m_value).intValue();
  }
  
  /** 
   * Returns value of this property as a <code>long</code> value
   * @return long, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public long longValue() throws InvalidDataTypeException {
    if (m_iType != LONG) {
      throw new InvalidDataTypeException("Property type is not long");
    }
    
    return ((Long)m_value).longValue();
  }
  
  /** 
   * Returns value of this property as a <code>short</code> value
   * @return short, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public short shortValue() throws InvalidDataTypeException {
    if (m_iType != SHORT) {
      throw new InvalidDataTypeException("Property type is not short");
    }
    
    return ((Short)m_value).shortValue();
  }
  
  /** 
   * Returns value of this property as a <code>String</code>
   * @return String, the value of this property
   * @throws InvalidDataTypeException, in case that property is
   * not of the required type
   */
  synchronized public String stringValue() throws InvalidDataTypeException {
    if (m_iType != STRING) {
      throw new InvalidDataTypeException("Property type is not string");
    }
    
    return (String)m_value;
  }
  
  /**
   * Returns an array of bytes representing value of this property
   * @return bytes, an array of bytes or null
   * @throws InvalidDataTypeException in case that property is not
   * an array of bytes
   */
  synchronized public byte[] bytesValue() throws InvalidDataTypeException {
    if (m_iType != BYTES) {
      throw new InvalidDataTypeException(
        "Property type is not an array of bytes");
    }
    
    // The internal array itself is returned, so changes made by the caller alter this property.
    return (byte[])m_value;
  }
  
  /**
   * Returns this property as a property bag
   * @return PropertyBag which is the value of this property
   * @throws InvalidDataTypeException in case that property is not
   * a property bag
   */
  synchronized public PropertyBag propertyBagValue() throws InvalidDataTypeException {
    if (m_iType != PROPERTY_BAG) {
      throw new InvalidDataTypeException("Property type is not a" +
                                         "property bag");
    }
    
    // The held bag itself is returned, not a copy.
    return (PropertyBag)m_value;
  }
  
  /**
   * {@inheritDoc}
   */
  synchronized public int hashCode() {
    // Only the name is hashed. Equal properties always share a name, so this agrees with equals().
    return this.getName().hashCode();
  }
  
  /**
   * Returns true if this object is equal to <code>object</code> and false
   * otherwise. Equality means the names, types and values of the objects are
   * equal.
   * @return true if this object is equal to <code>object</code> and false
   * otherwise.
   */
  synchronized public boolean equals(Object object) {
    // A null argument fails instanceof and gives false.
    if (!(object instanceof Property)) {
      return false;
    }
    
    Property property = (Property)object;
    
    if (!property.getName().equals(this.getName())) {
      return false;
    }
    else {
      if (property.getType() == this.getType()) {
        // A null value is equal only to another null value.
        if (property.m_value == null) {
          return m_value == null;
        }
        // BYTES values are compared by content. Other types use the wrapper's equals. For
        // DOUBLE and FLOAT, NaN equals NaN, and 0.0 differs from -0.0.
        if (this.getType() == BYTES) {
          return Arrays.equals((byte[])property.m_value, (byte[])m_value);
        }
        return property.m_value.equals(m_value);
      }
      else {
        return false;
      }
    }
  }
  
  /**
   * Returns a string representation of this property
   * @return a string representation of this property
   */
  synchronized public String toString() {
    // Output looks like "flags, bytes: -1, 2", with bytes shown as signed decimals.
    StringBuffer buffer = new StringBuffer(this.getName() + ", ");
    
    switch (this.getType()) {
      case Property.BOOLEAN:
        buffer.append("boolean: " + this.booleanValue());
        break;
      case Property.BYTE:
        buffer.append("byte: " + this.byteValue());
        break;
      case Property.CHARACTER:
        buffer.append("character: " + this.charValue());
        break;
      case Property.DOUBLE:
        buffer.append("double: " + this.doubleValue());
        break;
      case Property.FLOAT:
        buffer.append("float: " + this.floatValue());
        break;
      case Property.INTEGER:
        buffer.append("integer: " + this.intValue());
        break;
      case Property.LONG:
        buffer.append("long: " + this.longValue());
        break;
      case Property.SHORT:
        buffer.append("short: " + this.shortValue());
        break;
      case Property.STRING:
        buffer.append("string: " + this.stringValue());
        break;
      case Property.BYTES:
        buffer.append("bytes: ");
        byte[] bytes = this.bytesValue();
        
        for (int i = 0; i < bytes.length; i++) {
          buffer.append(bytes[i]);
          
          if (i < bytes.length - 1) {
            buffer.append(", ");
          }
        }
        break;
      case Property.PROPERTY_BAG:
        // The nested bag starts on a new line, using the platform line separator.
        buffer.append("property bag:" + System.getProperty("line.separator"));
        buffer.append(this.propertyBagValue().toString());
        break;
      default:
        // Unlike write(), an unknown type is printed here rather than thrown.
        buffer.append("unknown data type");
        break;
    }
    
    return buffer.toString();
  }
  
}
