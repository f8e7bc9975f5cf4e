/*
 * Uploads data to the server under a file name and path, using the same length-prefixed framing as
 * TCInputStream. send asks permission, requires the OK marker and sends the metadata. It then
 * streams the input as length-prefixed chunks closed by a zero length. The server answers with a
 * total byte count and a field that becomes the host file path.
 */
package com.fendenor.tocf.tcc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TCOutputStream {
    private OutputStream _os = null;

    private InputStream _is = null;

    private DataOutputStream _dos = null;

    private DataInputStream _dis = null;

    private String _sFileName = null;

    private String _sFilePath = ".";

    private TCConnection _conn = null;

    /**
     * Cleared at the start of each send and set only after the server's final reply is read.
     */
    private String _sHostFile = null;

    
    protected TCOutputStream(OutputStream os, InputStream is, TCConnection conn) {
        _os = os;
        _is = is;
        _dos = new DataOutputStream(os);
        _dis = new DataInputStream(is);
        _conn = conn;
    }

    public String getFileName() {
        return _sFileName;
    }

    public void setFileName(String name) {
        _sFileName = name;
    }

    public String getFilePath() {
        return _sFilePath;
    }

    public String getHostFilePath() {
        return _sHostFile;
    }

    public void setFilePath(String path) {
        _sFilePath = path;
    }

    /**
     * Returns the server's total, or 0 when the request cannot be written, the server refuses, or
     * a later I/O error occurs. Only a missing name or a failed reply read throws.
     */
    public int send(InputStream is) throws TCClientException {
        _sHostFile = null;

        // Unlike the download side, an empty name is rejected too.
        if (_sFileName == null || _sFileName.length() == 0) {
            throw new TCClientException("No File Name Specified");
        }

        byte[] field = null;
        
        try {
            _os.write(prepare("<<TCSTREAM:UP?>>".getBytes()));
            _os.flush();
        } catch (IOException e) {
            TCTrace.COMMON.error("Error while processing stream", e);
            return 0;
        }

        String sResult = null;

        try {
            field = readField();
            // A reply length of 0 or less counts as a refusal.
            sResult = field == null ? null : new String(field);
        } catch (IOException e) {
            throw new TCClientException(e.getMessage());
        }

        if (sResult == null || !sResult.equals("<<STREAM:OK>>")) {
            return 0;
        }

        String fileName = "<stream:fileName>" + _sFileName + "</stream:fileName>";

        byte[] meta = prepare((fileName + "<stream:filePath>" + _sFilePath + "</stream:filePath>")
                .getBytes());

        try {
            _os.write(meta);

            int towrite = 0;
            
            int totalLength = 0;

            // Each chunk is what one read returns. The loop ends at the end of the stream.
            field = new byte[8192];
            while ((towrite = is.read(field)) > 0) {
                
                // Example: a 20000-byte ByteArrayInputStream goes out as chunks of 8192, 8192 and
                // 3616 bytes, each after its own length.
                _dos.writeInt(towrite);
                _os.write(field, 0, towrite);
                _os.flush();
            }

            // The zero length tells the server that no more chunks follow.
            _dos.writeInt(0);
            
            // The count comes from the server, not from the bytes written here.
            totalLength = _dis.readInt();
            
            byte[] barray = readField();
            // A host path field of length 0 or less leaves the path null.
            _sHostFile = barray == null ? null : new String(barray);
            
            return totalLength;
            
        } catch (IOException e) {
            TCTrace.COMMON.error("Error while processing stream", e);
        }
        return 0;
    }

    /**
     * The array is sent in chunks like any other stream. The total the server returns is
     * discarded.
     */
    public void send(byte[] data) throws TCClientException {
        ByteArrayInputStream bIs = new ByteArrayInputStream(data);
        send(bIs);
    }
 
    private byte[] readField() throws IOException {

        // Same framing as prepare: a big-endian length, then the bytes; a length of 0 or less
        // yields null.
        int flen = _dis.readInt();

        if (flen > 0) {
            ByteArrayOutputStream field = new ByteArrayOutputStream(Math.min(flen, 8192));
            byte[] data = new byte[Math.min(flen, 8192)];

            while (flen > 0) {
                int length = _is.read(data, 0, Math.min(flen, data.length));
                if (length < 0) {
                    throw new EOFException();
                }
                field.write(data, 0, length);
                flen -= length;
            }

            return field.toByteArray();
        } else
            return null;
    }

    private byte[] prepare(byte[] data) {
        try {
            java.io.ByteArrayOutputStream os = new ByteArrayOutputStream();
            java.io.DataOutputStream dos = new DataOutputStream(os);
            // The length written is the byte count, so multi-byte characters count once per
            // encoded byte.
            dos.writeInt(data.length);
            dos.flush();

            dos.write(data);
            dos.flush();

            byte[] request = os.toByteArray();
            return request;

        } catch (Exception e) {
            TCTrace.COMMON.error("Error while preparing request.", e);
        }
        return null;
    }
}
