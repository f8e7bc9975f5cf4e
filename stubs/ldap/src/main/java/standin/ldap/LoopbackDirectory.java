/*
 * STAND-IN, not project code: the LDAP directory of the security jobs (JAAS login modules, T24 and
 * IOP user management, T2LDAP), played by the served UnboundID in-memory server on 127.0.0.1.
 * No schema is checked (the T24 object classes and attributes have none), an admin DN may bind
 * with its password, and {SHA} userPassword values are accepted by simple binds.
 *
 * Start: ./run stubs/ldap standin.ldap.LoopbackDirectory [port [ldif-file]]
 * (defaults: port 10389, <tc.home>/conf/directory.ldif when it exists).
 */
package standin.ldap;

import java.io.File;
import java.net.InetAddress;
import java.security.MessageDigest;

import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;

public class LoopbackDirectory
{
	public static final String BASE_DN = "o=fendenor,c=ch";
	public static final String ADMIN_DN = "cn=Manager,o=fendenor,c=ch";
	public static final String ADMIN_PASSWORD = "secret";

	/** Starts the directory on 127.0.0.1 (port 0: a free port), loaded from the LDIF file when one is given. */
	public static InMemoryDirectoryServer start(int port, String ldifFile) throws Exception
	{
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
		config.addAdditionalBindCredentials(ADMIN_DN, ADMIN_PASSWORD);
		config.setSchema(null);
		config.setPasswordEncoders(null, new UnsaltedMessageDigestInMemoryPasswordEncoder("{SHA}",
			Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("SHA-1")));
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
			InetAddress.getByName("127.0.0.1"), port, null));
		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		if (ldifFile != null)
			server.importFromLDIF(true, ldifFile);
		else
			server.add("dn: " + BASE_DN, "objectClass: top", "objectClass: organization", "o: fendenor");
		server.startListening();
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10389;
		String ldif = args.length > 1 ? args[1] : System.getProperty("tc.home", ".") + "/conf/directory.ldif";
		if (!new File(ldif).isFile())
			ldif = null;
		InMemoryDirectoryServer server = start(port, ldif);
		System.out.println("Loopback directory " + BASE_DN + " on ldap://127.0.0.1:" + server.getListenPort()
			+ " (admin " + ADMIN_DN + "), " + server.countEntries() + " entries"
			+ (ldif == null ? "" : " from " + ldif) + ". Ctrl-C stops it.");
		Thread.currentThread().join();
	}
}
