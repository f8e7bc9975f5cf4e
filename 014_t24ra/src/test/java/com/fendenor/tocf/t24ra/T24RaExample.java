package com.fendenor.tocf.t24ra;

import com.fendenor.tocf.t24ra.outbound.T24ManagedConnectionFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The README examples of 014_t24ra (mvn -q -pl 014_t24ra exec:java -Dexec.args="MODE ..."):
 * <ul>
 * <li>plain HOST PORT STEP...: T24DefaultConnectionFactory; a step is begin, commit, rollback, or a request
 * (OFSML when it starts with &lt;, else OFS).</li>
 * <li>outbound HOSTS PORTS USER PASSWORD STEP...: T24ManagedConnectionFactory (single sign-on on); a step is
 * echo, as=PRINCIPAL (the principal of the next requests), or a request.</li>
 * <li>inbound PORT: the adapter listens on 127.0.0.1:PORT, with an endpoint for the handler OFSML; then
 * reads the commands stats, deactivate, activate, quit.</li>
 * </ul>
 */
public class T24RaExample {

	public static void main(String[] args) throws Exception {
		switch (args[0]) {
		case "plain":
			T24DefaultConnectionFactory factory = new T24DefaultConnectionFactory();
			factory.setHost(args[1]);
			factory.setPort(Integer.parseInt(args[2]));
			T24Connection connection = factory.getConnection();
			for (int i = 3; i < args.length; i++) {
				switch (args[i]) {
				case "begin": connection.begin(); System.out.println("begun"); break;
				case "commit": connection.commit(); System.out.println("committed"); break;
				case "rollback": connection.rollback(); System.out.println("rolled back"); break;
				default:
					System.out.println(args[i].startsWith("<") ? connection.processOfsmlRequest(args[i]) : connection.processOfsRequest(args[i]));
				}
			}
			connection.close();
			break;
		case "outbound":
			T24ManagedConnectionFactory mcf = new T24ManagedConnectionFactory();
			mcf.setHosts(args[1]);
			mcf.setPorts(args[2]);
			mcf.setUser(args[3]);
			mcf.setPassword(args[4]);
			mcf.setSingleSignOn(true);
			T24ConnectionFactory cf = (T24ConnectionFactory) mcf.createConnectionFactory();
			String principal = null;
			for (int i = 5; i < args.length; i++) {
				if (args[i].equals("echo")) {
					System.out.println("echo: " + cf.processEcho("ping the core", "OFS"));
				} else if (args[i].startsWith("as=")) {
					principal = args[i].substring(3);
				} else if (args[i].startsWith("<")) {
					System.out.println(cf.processOFSMLRequest(args[i], principal));
				} else {
					System.out.println(cf.processOFSRequest(args[i], principal));
				}
			}
			break;
		case "inbound":
			inbound(Integer.parseInt(args[1]));
			break;
		default:
			throw new IllegalArgumentException("plain, outbound or inbound");
		}
	}

	private static void inbound(int port) throws Exception {
		AppServerPlayer server = new AppServerPlayer();
		T24ResourceAdapter ra = server.deploy(port);
		MBeanServer jmx = ManagementFactory.getPlatformMBeanServer();
		ObjectName listener = new ObjectName("com.fendenor.tocf.t24ra.inbound:name=Listener_[host_127.0.0.1].[port_" + port + "]");
		jmx.invoke(listener, "startStatistics", null, null);
		System.out.println("adapter listening on 127.0.0.1:" + port + ", endpoint OFSML active; commands: stats, deactivate, activate, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			switch (line.trim()) {
			case "stats":
				System.out.println("TotalActivations=" + jmx.getAttribute(listener, "TotalActivations")
						+ " ActivationsPerMinute=" + jmx.getAttribute(listener, "ActivationsPerMinute")
						+ " ActiveTransactions=" + jmx.getAttribute(listener, "ActiveTransactions"));
				System.out.println("XA terminator and work manager: " + server.log);
				break;
			case "deactivate": ra.endpointDeactivation(server.endpoints, server.spec); System.out.println("endpoint OFSML deactivated"); break;
			case "activate": ra.endpointActivation(server.endpoints, server.spec); System.out.println("endpoint OFSML activated"); break;
			default: System.out.println("commands: stats, deactivate, activate, quit");
			}
		}
		ra.stop();
	}
}
