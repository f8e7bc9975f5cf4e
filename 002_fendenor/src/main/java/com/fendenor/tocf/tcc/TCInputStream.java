/*
 * Downloads a named file from the server over a connection's byte streams, with each message
 * framed as a 4-byte big-endian length followed by that many bytes. read sends a download request
 * and expects the reply field to match the OK marker. It then sends the file name and path, and
 * copies one length-prefixed block of file data into the caller's stream. _dis and _is wrap the
 * same input, so length reads and raw byte reads interleave in protocol order.
 */
package com.fendenor.tocf.tcc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TCInputStream {
    private OutputStream _os = null;

    private InputStream _is = null;

    private DataOutputStream _dos = null;

    private DataInputStream _dis = null;

    private String _sFileName = null;

    /**
     * Sent as the file path when setFilePath was never called.
     */
    private String _sFilePath = ".";


    private TCConnection _conn = null;

    private String _sHostFile = null;

    protected TCInputStream(OutputStream os, InputStream is, TCConnection conn) {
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
     * Returns the bytes copied, or 0 when the server does not answer OK or an I/O error occurs
     * during the transfer. A missing name or a failed request send throws instead.
     */
    public int read(OutputStream os) throws TCClientException {
        _sHostFile = null;

        // Only null is rejected; an empty name is sent to the server.
        if (_sFileName == null) {
            throw new TCClientException("No File Name Specified");
        }

        byte[] field = null;
        try {
            // A send failure here ends the method with an exception; no reply is read.
            _os.write(prepare("<<TCSTREAM:DOWN?>>".getBytes()));
            _os.flush();
        } catch (IOException e) {
            throw new TCClientException(e.getMessage());
        }

        String sResult = null;

        try {
            byte[] reply = readField();
            if (reply != null) {
                sResult = new String(reply);
            }
        } catch (IOException e) {
            throw new TCClientException(e.getMessage());
        }

        // On a refusal the metadata is never sent.
        if (sResult == null || !sResult.equals("<<STREAM:OK>>")) {
            return 0;
        }


        String fileName = "<stream:fileName>"+ _sFileName +"</stream:fileName>";
        
        // Example: the name a.txt with the default path sends
        // <stream:fileName>a.txt</stream:fileName><stream:filePath>.</stream:filePath> behind its
        // length prefix, encoded with the platform default charset.
        byte[] meta = prepare((fileName +
                "<stream:filePath>" + _sFilePath +
                "</stream:filePath>").getBytes());

        try {
            _os.write(meta);
            // The whole file arrives as one length-prefixed block; a length of 0 or less returns 0
            // with nothing written.
            int flen = _dis.readInt();
            int length = 0;
            int filetotalLen = 0;

            if (flen > 0) {
                field = new byte[Math.min(flen, 8192)];
            }
            while (flen > 0) {
                // Each read is capped at 8192 bytes, so a 20000-byte file takes at least three
                // reads.
                length = _is.read(field, 0, Math.min(flen, field.length));
                if (length < 0) {
                    // Caught below, so a truncated transfer returns 0 even though earlier chunks
                    // were already written to os.
                    throw new EOFException();
                }
                TCTrace.COMMON.debug("Bytes read : "+length);

                filetotalLen += length;

                os.write(field, 0, length);

                flen -= length;

            }
            return filetotalLen;
        } catch (IOException e) {
            TCTrace.COMMON.error("Error while processing stream", e);
        }
        return 0;
    }

    public byte[] read() throws TCClientException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // An empty file also yields 0 here and so raises the exception.
        if (read(os) > 0) {
            return os.toByteArray();
        } else {
            throw new TCClientException("Failed to read from stream.");
        }
    }

    private byte[] readField() throws IOException {

        // A length of 0 or less yields null, which read treats as a refusal.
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

    /**
     * Example: 10 data bytes become a 14-byte frame, with the 4-byte length first.
     */
    private byte[] prepare(byte[] data) {
        try {
            java.io.ByteArrayOutputStream os = new ByteArrayOutputStream();
            java.io.DataOutputStream dos = new DataOutputStream(os);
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
