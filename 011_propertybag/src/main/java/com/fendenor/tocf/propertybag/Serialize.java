/*
 * Declares the stream read and write pair that PropertyBag implements to load and save itself.
 */
package com.fendenor.tocf.propertybag;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

interface Serialize {
	public void read(InputStream in) throws IOException;
	public void write(OutputStream out) throws IOException;
}
