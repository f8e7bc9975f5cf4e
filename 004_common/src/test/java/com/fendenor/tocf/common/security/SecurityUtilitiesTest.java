/*
 * Checks SecurityUtilities.getDefault on a complete common.xml, field by field. Also checks that a
 * missing file ends in FileNotFoundException, both when read directly and through the socket
 * factories when SSL is requested.
 */
package com.fendenor.tocf.common.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fendenor.tocf.common.Framework;
import com.fendenor.tocf.common.net.SocketFactoryImpl;
import com.fendenor.tocf.common.net.SocketServerFactoryImpl;
import com.fendenor.tocf.common.security.xml.DefaultSSL;
import com.fendenor.tocf.common.security.xml.Ssl;

class SecurityUtilitiesTest {

	@TempDir
	File dir;

	@Test
	void readsEveryFieldOfCommonXml() throws Exception {
		File conf = new File(dir, "common.xml");
		// The key store path is written between line breaks and spaces, so the expected value
		// below shows that element text is trimmed.
		Files.writeString(conf.toPath(), "<?xml version=\"1.0\"?>\n"
				+ "<defaultSSL xmlns=\"http://www.fendenor.com/tocf/common/security/xml\" useSSL=\"true\""
				+ " useDefaultSettings=\"false\" needClientAuthentication=\"true\" wantClientAuthentication=\"false\""
				+ " enableSessionCreation=\"true\">\n"
				+ "  <sslkeystorepath>\n   /opt/tc/keystore.p12\n  </sslkeystorepath>\n"
				+ "  <sslkeystorepwdpath>/opt/tc/keystore.pwd</sslkeystorepwdpath>\n"
				+ "  <sslalgorithm>SunX509</sslalgorithm>\n"
				+ "  <sslkeystoretype>PKCS12</sslkeystoretype>\n"
				+ "  <sslprotocol>TLS</sslprotocol>\n"
				+ "  <sslciphersuite useDefault=\"false\"><cipher>TLS_AES_128_GCM_SHA256</cipher></sslciphersuite>\n"
				+ "</defaultSSL>\n");
		Ssl ssl = new SecurityUtilities().getDefault(conf, Logger.getLogger("test"));
		// A defaultSSL root element yields a DefaultSSL.
		assertTrue(ssl instanceof DefaultSSL);
		assertEquals("/opt/tc/keystore.p12", ssl.getSslkeystorepath());
		assertEquals("/opt/tc/keystore.pwd", ssl.getSslkeystorepwdpath());
		assertEquals("SunX509", ssl.getSslalgorithm());
		assertEquals("PKCS12", ssl.getSslkeystoretype());
		assertEquals("TLS", ssl.getSslprotocol());
		assertTrue(ssl.isUseSSL());
		assertFalse(ssl.isUseDefaultSettings());
		assertTrue(ssl.isNeedClientAuthentication());
		assertFalse(ssl.isWantClientAuthentication());
		assertTrue(ssl.isEnableSessionCreation());
		// The useDefault attribute and the cipher list are both read from the nested
		// sslciphersuite element.
		assertFalse(ssl.getSslciphersuite().isUseDefault());
		assertEquals("TLS_AES_128_GCM_SHA256", ssl.getSslciphersuite().getCipher().get(0));
	}

	@Test
	void missingFileIsAnIOException() {
		assertThrows(FileNotFoundException.class,
				() -> new SecurityUtilities().getDefault(new File(dir, "none.xml"), Logger.getLogger("test")));
		// SSL sockets with the default settings, with no common config file in the config directory
		String configDir = Framework.configDir;
		// Framework.configDir is a shared static. Pointing it at the empty temporary directory
		// makes the factories miss their config file, and the finally block restores the old value
		// for other code.
		Framework.configDir = dir.getPath();
		try {
			// The expected exception is the missing file, not a connection error on port 1, so
			// with SSL requested each factory reads its config before it opens any connection.
			assertThrows(FileNotFoundException.class, () -> new SocketFactoryImpl(Logger.getLogger("test")).getSocket("127.0.0.1", 1, true));
			assertThrows(FileNotFoundException.class, () -> new SocketServerFactoryImpl(Logger.getLogger("test")).getServersocket(0, true));
		} finally {
			Framework.configDir = configDir;
		}
	}
}
