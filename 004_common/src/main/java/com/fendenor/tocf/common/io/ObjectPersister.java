package com.fendenor.tocf.common.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OptionalDataException;
import java.util.HashMap;

/**
 * Allow to store object in a file based cache system
 */
public class ObjectPersister extends PersistedTable {
	/**
	 * Default constructor
	 * @param sFileName	File name
	 */
	public ObjectPersister(String sFileName) throws IOException {
		super(sFileName);
	}

	/**
	 * Default constructor
	 * @param newFile	File object
	 */
	public ObjectPersister(File newFile) throws IOException {
		super(newFile);
	}

	/**
	 *	Get serialized object
	 *	@param key Key to restore
	 *	@return 	Object serialized
	 */
	public Object readObject(byte[] key) throws java.io.OptionalDataException, java.lang.ClassNotFoundException, java.io.IOException {
		// Stored bytes are decompressed if possible, then deserialized.
		byte[] 						b				= super.get(key);
		ByteArrayInputStream 		bais 			= new ByteArrayInputStream(b);
		ZippedObjectInputStream		oos				= new ZippedObjectInputStream(bais);
		Object 						obj				= oos.readObject();
		oos.close();
		return obj;
	}

	/**
	 *	Remove serialized object
	 *	@param key Key to restore
	 *	@return 	Object serialized
	 */
	public Object removeObject(int key) throws java.io.OptionalDataException, java.lang.ClassNotFoundException, java.io.IOException {
		// Takes an int key, unlike readObject and writeObject, and returns the removed object,
		// deserialized.
		byte[] 						b			= super.remove(key);
		ByteArrayInputStream 		bais 		= new ByteArrayInputStream(b);
		ZippedObjectInputStream		oos			= new ZippedObjectInputStream(bais);;
		Object 						obj			= oos.readObject();
		oos.close();
		return obj;
	}

	/**
	 *	Serialize an object in "data" parameter
	 *	@param	key The key identifier
	 *	@param	data Object to serialize
	 */
	public void writeObject(byte[] key, Object data) throws java.io.IOException {
		// The object is serialized and compressed into memory, then stored under key. The
		// in-memory stream needs no close.
		ByteArrayOutputStream 		oos 			= new ByteArrayOutputStream();
		ZippedObjectOutputStream	zoos			= new ZippedObjectOutputStream(oos);

		zoos.writeObject(data);
		zoos.flush();
		super.put(key, oos.toByteArray());
	}

	// TEST
	/**
	 * Mainly used to test this class
	 * @param args
	 */
	public static void main(String[] args) {
		// args[0] is required. "w" stores a four-entry map under key "1"; any other value reads it
		// back, prints it and removes it.
		if(args[0].equalsIgnoreCase("w")) {
			HashMap der = new HashMap();
			der.put("1", "un");
			der.put("2", "deux");
			der.put("3", "trois");
			der.put("4", "quatre");
			try {
				ObjectPersister op = new ObjectPersister("test2.txt");
				op.writeObject("1".getBytes(), der);
			} catch (Exception ie) {
				ie.printStackTrace();
			}

		} else {
			try {
				ObjectPersister op = new ObjectPersister("test2.txt");
				HashMap der = (HashMap) op.readObject("1".getBytes());
				System.out.println((String) der.get("1"));
				System.out.println((String) der.get("2"));
				System.out.println((String) der.get("3"));
				System.out.println((String) der.get("4"));
				op.remove("1".getBytes());
			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}
	}
}
