/*
 * Drives the resource adapter's inbound side end to end. AppServerPlayer deploys it on a free
 * port, and InboundPeer connects as the remote core to run transactions and activations. The
 * assertions check the peer's replies, the server's work log and the listener's JMX counter. A
 * second test shifts the listener's clock to check its per-minute rate, and a third walks
 * META-INF/ra.xml and resolves the classes and setters it names. The first test's steps must run
 * in order, because the deactivation reply and the activation count depend on what came before.
 */
package com.fendenor.tocf.t24ra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.util.List;

import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.fendenor.tocf.t24ra.inbound.mbean.T24Listener;

import standin.inbound.InboundPeer;

/** The inbound job: the adapter in a played application server, driven by the core's side stand-in. */
class InboundTest {

	@Test
	void activationsRunInTransactionsUntilTheEndpointIsDeactivated() throws Exception {
		// Binding port 0 picks a free port; the socket is closed again so the adapter can bind the
		// same number.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		AppServerPlayer server = new AppServerPlayer();
		T24ResourceAdapter ra = server.deploy(port);
		try (InboundPeer peer = new InboundPeer("127.0.0.1", port)) {
			assertEquals("[303 TransactionOperation TX1 succeeded]", peer.start("TX1").toString());
			// An activation inside TX1 gets two replies: the work-scheduled notice first, then the
			// handler's OFSML response.
			List<InboundPeer.Message> replies = peer.activate("OFSML", "CUSTOMER,/S/PROCESS,INPUTT/123456,100", "TX1");
			assertEquals("304 WorkScheduled", replies.get(0).toString());
			assertTrue(replies.get(1).toString().startsWith("302 ActivationResponse: <?xml"), replies.get(1).toString());
			assertTrue(replies.get(1).toString().contains("<ofsTransactionSee application=\"CUSTOMER\""));
			assertEquals("[303 TransactionOperation TX1 succeeded]", peer.commit("TX1").toString());
			peer.start("TX2");
			assertEquals("[303 TransactionOperation TX2 succeeded]", peer.rollback("TX2").toString());
			// TX2 was already rolled back, so committing it reports failed.
			assertEquals("[303 TransactionOperation TX2 failed]", peer.commit("TX2").toString());
			// The server's transaction id extends the peer's id. A first entry "work in TX1abc"
			// gives tx1 "TX1abc", and the rollback of TX2 is then expected as "rollback TX2abc",
			// with the same suffix.
			String tx1 = server.log.get(0).substring("work in ".length());
			assertTrue(tx1.startsWith("TX1"));
			assertEquals(List.of("work in " + tx1, "commit " + tx1, "rollback TX2" + tx1.substring(3)), server.log);

			// The listener stays up after the endpoint is deactivated, so the next activation is
			// still answered, but with NoEndpointActivated as its second reply.
			ra.endpointDeactivation(server.endpoints, server.spec);
			assertEquals("301 NoEndpointActivated: NOT PROCESSED", peer.activate("OFSML", "CUSTOMER,/S/PROCESS,INPUTT/123456,100", null).get(1).toString());
		}
		ObjectName listener = new ObjectName("com.fendenor.tocf.t24ra.inbound:name=Listener_[host_127.0.0.1].[port_" + port + "]");
		// The expected count of 2 includes both activations sent: the one in TX1 and the one
		// refused after deactivation.
		assertEquals(2L, ManagementFactory.getPlatformMBeanServer().getAttribute(listener, "TotalActivations"));
		ra.stop();
	}

	/** The rate counts the activations since statistics were (re)started, here one in one minute. */
	@Test
	void activationsPerMinuteCountFromTheStatisticsStart() {
		// The subclass reports a clock one minute ahead, so the time since startStatistics reads
		// as at least 60000 ms.
		T24Listener listener = new T24Listener() {
			@Override
			protected long getNowTime() {
				return super.getNowTime() + 60000;
			}
		};
		listener.incrementActivationCount(null);
		listener.incrementActivationCount(null);
		// Only the increment made after startStatistics enters the rate; the two before it are
		// left out.
		listener.startStatistics();
		listener.incrementActivationCount(null);
		assertEquals(1, listener.getActivationsPerMinute());
	}

	/** What a container reads to deploy the adapter: each class loads and each property has its setter. */
	@Test
	void raXmlNamesClassesAndPropertiesThatExist() throws Exception {
		Document ra = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/META-INF/ra.xml"));
		NodeList all = ra.getElementsByTagName("*");
		Class<?> owner = null;
		// getElementsByTagName("*") yields the elements in document order, so each config property
		// is checked against the owner class read last before it.
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String name = e.getTagName();
			String text = e.getTextContent().trim();
			if (name.endsWith("-class") || name.endsWith("-interface") || name.equals("messagelistener-type")) {
				Class<?> c = Class.forName(text);
				// Only the resource adapter, managed connection factory and activation spec
				// classes become the owner; interface and listener classes are loaded but leave
				// the owner as it was.
				owner = (name.equals("resourceadapter-class") || name.equals("managedconnectionfactory-class") || name.equals("activationspec-class")) ? c : owner;
			} else if (name.equals("config-property-name")) {
				NodeList types = ((Element) e.getParentNode()).getElementsByTagName("config-property-type");
				// A property without config-property-type is taken as String; for example, a
				// property named hosts with no type needs setHosts(String).
				Class<?> type = types.getLength() == 0 ? String.class : Class.forName(types.item(0).getTextContent().trim());
				// getMethod throws NoSuchMethodException when the setter is missing, which fails
				// the test.
				owner.getMethod("set" + Character.toUpperCase(text.charAt(0)) + text.substring(1), type);
			}
		}
	}
}
