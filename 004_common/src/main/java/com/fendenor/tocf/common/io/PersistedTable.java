package com.fendenor.tocf.common.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * File based table of byte[] keys to byte[] values. Every change is written to the file at once,
 * so the entries survive a restart; keys keep the order of their first put.
 */
public class PersistedTable {

	private final File _file;
	/** Keys are held as their ISO-8859-1 text, so that equal arrays find the same entry. */
	private final LinkedHashMap<String, byte[]> _table = new LinkedHashMap<String, byte[]>();

	public PersistedTable(String sFileName) throws IOException {
		this(new File(sFileName));
	}

	public PersistedTable(File file) throws IOException {
		_file = file;
		if (_file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(_file));
			try {
				int iCount = in.readInt();
				for (int i = 0; i < iCount; i++) {
					byte[] key = new byte[in.readInt()];
					in.readFully(key);
					byte[] value = new byte[in.readInt()];
					in.readFully(value);
					_table.put(toKey(key), value);
				}
			} finally {
				in.close();
			}
		}
	}

	/** The value stored under key, null when there is none. */
	public synchronized byte[] get(byte[] key) {
		return _table.get(toKey(key));
	}

	public synchronized void put(byte[] key, byte[] value) throws IOException {
		_table.put(toKey(key), value);
		save();
	}

	/** Removes the entry and returns its value, null when there was none. */
	public synchronized byte[] remove(byte[] key) throws IOException {
		byte[] value = _table.remove(toKey(key));
		save();
		return value;
	}

	/** Removes the entry whose key is the text of the number. */
	public byte[] remove(int key) throws IOException {
		return remove(String.valueOf(key).getBytes());
	}

	/** The byte[] keys, in the order they were first put. */
	public synchronized Vector getKeys() {
		Vector v = new Vector();
		for (Iterator<String> it = _table.keySet().iterator(); it.hasNext();) {
			v.addElement(it.next().getBytes(StandardCharsets.ISO_8859_1));
		}
		return v;
	}

	private static String toKey(byte[] key) {
		return new String(key, StandardCharsets.ISO_8859_1);
	}

	/** Writes the whole table to a temporary file that then replaces the table file. */
	private void save() throws IOException {
		File tmp = new File(_file.getAbsolutePath() + ".tmp");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
		try {
			out.writeInt(_table.size());
			for (Iterator<Map.Entry<String, byte[]>> it = _table.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, byte[]> e = it.next();
				byte[] key = e.getKey().getBytes(StandardCharsets.ISO_8859_1);
				out.writeInt(key.length);
				out.write(key);
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
		} finally {
			out.close();
		}
		Files.move(tmp.toPath(), _file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
