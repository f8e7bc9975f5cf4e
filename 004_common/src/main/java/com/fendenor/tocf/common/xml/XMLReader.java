package com.fendenor.tocf.common.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Utility class to help read a single XML tag from an input stream.
 * The text read is not checked to be XML, so only use it when you know
 * you need to read a single XML tag from an input stream.
 */
public class XMLReader {
	
	/**
	 * Text of the last successful readString; a failed read leaves it unchanged.
	 */
	private String _strBody = "";
	
	public XMLReader() {
		
	}
	
	public xmlParser getParser() {
		// getBytes and ByteArrayOutputStream.toString both use the platform default charset.
		return new xmlParser( new ByteArrayInputStream( _strBody.getBytes() ) );
	}
	
	public String getBody() {
		return _strBody;
	}
	
	public void read() {
	}
	
	/**
	 * Reads one byte at a time up to the '>' that closes the first top-level element, so later
	 * bytes stay in the stream. Returns false at end of stream or on any exception.
	 */
	public boolean readString( InputStream In ) {
		
		boolean bStart = true;
		boolean bTag = false;
		boolean bAvail = true;
		String strTag = null;
		int iAvail = 0;
		int iByteRead = 0;
		char cByteRead = 0;
		int iTagLevel = 0;
		DataInputStream dsIn = new DataInputStream( In );
		
		try {
			
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			
			while ( bStart ) {
				
				iAvail = In.available();
				if ( iAvail < 0 ) {
					return false;
				}
				
				iByteRead = In.read();
				if ( iByteRead < 0 ) {
					return false;
				}
				
				cByteRead = (char)iByteRead;
				
				if ( iAvail >= 0 ) {
					
					bs.write( iByteRead );
					
					switch( cByteRead ) {
					case '<':
						if ( !bTag ) {
							bTag = true;
							strTag = "";
						}
						break;
					case '>':
						if ( bTag ) {
							bTag = false;
							
							if ( strTag.startsWith( "/" ) ) {
								// Decrement tag count
								iTagLevel --;
								if ( iTagLevel > 0 ) {
									// Continue reading
									bStart = true;
								}
								else {
									// Terminate reading
									bStart = false;
								}
							}
							else if ( strTag.endsWith( "/" ) ) {
								// A self-closing tag ends the read only at top level. Tags
								// starting with "?xml" or "!" never change the depth.
								if ( iTagLevel > 0 ) {
									// Continue reading
									bStart = true;
								}
								else {
									// Terminate reading
									bStart = false;
								}
							}
							else if ( strTag.startsWith( "?xml" ) || strTag.startsWith( "!" ) ) {
								// Do nothing
							}
							else {
								// Increment tag count
								iTagLevel ++;
							}
						}
						break;
					default:
						if ( bTag ) {
							strTag += cByteRead;
						}
					}
				}
			}
			
			bs.flush();
			_strBody = bs.toString();
			bs.close();
			return true;
		}
		catch ( Exception ex ) {
			return false;
		}
	}
}
