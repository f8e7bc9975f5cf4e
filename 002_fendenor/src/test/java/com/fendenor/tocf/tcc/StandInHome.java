package com.fendenor.tocf.tcc;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import standin.ldap.LoopbackDirectory;
import standin.rvd.Rvd;
import standin.tcs.TcsStandIn;

/**
 * A runtime home in a temporary folder, made once for the test JVM before the client classes read
 * it: channels.xml with a TCP, an SSL and a closed channel on free ports (and the TCP one again with
 * a JAAS login), a JMS channel and one whose broker is down, the SSL settings and key store, the
 * JAAS entries with the loopback directory, and the connector-server stand-in listening for the
 * TCP, SSL and JMS channels (with its embedded broker). The RendezVous channel tibco-rdv goes
 * through a loopback daemon; rv-silent has a service nobody serves and a 1 s timeout.
 */
final class StandInHome
{
	static File home;
	static TcsStandIn server;
	static InMemoryDirectoryServer directory;

	static synchronized void start() throws Exception
	{
		if (home != null)
			return;
		File repoHome = new File("../../home");
		home = new File("tc-home").getAbsoluteFile();
		File conf = new File(home, "conf");
		File standin = new File(home, "standin");
		File xsd = new File(home, "ofsml/xsd");
		if (new File(standin, "records").exists())
			Files.walk(new File(standin, "records").toPath()).sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		for (File dir : new File[] { conf, standin, xsd })
			dir.mkdirs();
		for (String f : new String[] { "ofsml12.xsd", "ofsml13.xsd" })
			Files.copy(new File(repoHome, "ofsml/xsd/" + f).toPath(), new File(xsd, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		for (String f : new String[] { "common.xml", "jaas.config", "directory.ldif" })
			Files.copy(new File(repoHome, "conf/" + f).toPath(), new File(conf, f).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File(repoHome, "standin/core.properties").toPath(), new File(standin, "core.properties").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		new File(conf, "tcs.p12").delete();
		Files.writeString(new File(conf, "tcs.pwd").toPath(), "changeit\n");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "tcs",
				"-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore",
				new File(conf, "tcs.p12").getPath(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IllegalStateException("keytool failed");
		int tcpPort = freePort();
		String daemon = "tcp:" + new Rvd(0).getPort();
		Files.writeString(new File(conf, "channels.xml").toPath(), "<CHANNELS>"
				+ channel("tcp-tcp", "TCP", tcpPort, "") + channel("tcp-ssl", "SSL", freePort(), "")
				+ channel("tcp-down", "TCP", freePort(), "") + channel("tcp-ldap", "TCP", tcpPort, "TClientLDAP")
				+ jms("jms-jms", freePort()) + jms("jms-down", freePort())
				+ rvChannel("tibco-rdv", 20, "7500", daemon) + rvChannel("rv-silent", 1, "7599", daemon) + "</CHANNELS>");
		directory = LoopbackDirectory.start(0, new File(conf, "directory.ldif").getPath());
		System.setProperty("tc.ldap.port", String.valueOf(directory.getListenPort()));
		System.setProperty("tc.home", home.getPath());
		server = new TcsStandIn(standin);
		server.listen(java.util.Arrays.asList("tcp-tcp", "tcp-ssl", "jms-jms", "tibco-rdv"));
	}

	static File journal()
	{
		return new File(home, "standin/tcs-journal.log");
	}

	private static String channel(String name, String type, int port, String loginContext)
	{
		return "<CHANNEL><NAME>" + name + "</NAME><TIMEOUT>20</TIMEOUT>"
				+ (loginContext.isEmpty() ? "" : "<LOGIN_CONTEXT>" + loginContext + "</LOGIN_CONTEXT>") + "<ADAPTER><TYPE>" + type + "</TYPE><PORT>" + port
				+ "</PORT><SUPPLIER><INITIATOR><HOSTNAME>127.0.0.1</HOSTNAME></INITIATOR></SUPPLIER></ADAPTER></CHANNEL>";
	}

	private static String jms(String name, int port)
	{
		return "<CHANNEL><NAME>" + name + "</NAME><TIMEOUT>20</TIMEOUT><ADAPTER><TYPE>JMS</TYPE><JNDI><INITIAL_FACTORY>"
				+ "org.apache.activemq.jndi.ActiveMQInitialContextFactory</INITIAL_FACTORY><PROVIDER_URL>tcp://127.0.0.1:" + port
				+ "</PROVIDER_URL></JNDI><INPUT_QUEUE>dynamicQueues/TC.IN</INPUT_QUEUE><CONSUMER><OUTPUT_QUEUE>dynamicQueues/TC.OUT"
				+ "</OUTPUT_QUEUE></CONSUMER></ADAPTER></CHANNEL>";
	}

	private static String rvChannel(String name, int timeout, String service, String daemon)
	{
		return "<CHANNEL><NAME>" + name + "</NAME><TIMEOUT>" + timeout + "</TIMEOUT><ADAPTER><TYPE>TIBCO-RDV</TYPE><SUPPLIER><INITIATOR><SERVICE>"
				+ service + "</SERVICE><DAEMON>" + daemon + "</DAEMON></INITIATOR></SUPPLIER></ADAPTER></CHANNEL>";
	}

	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}
}
