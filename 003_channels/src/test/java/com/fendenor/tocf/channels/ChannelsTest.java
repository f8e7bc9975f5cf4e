/*
 * Tests two channel behaviours without the full server: a RendezVous transport whose daemon port
 * has no listener, and a JMS request/reply pair on an in-process ActiveMQ broker. tc.home is set
 * before any test and points into target/tc-home.
 */
package com.fendenor.tocf.channels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Vector;

import com.fendenor.tocf.channels.jms.JMSChannel;
import com.fendenor.tocf.channels.tibco.RendezVousTransportDef;
import com.fendenor.tocf.common.runtime.TCClassLoader;
import com.fendenor.tocf.propertybag.PropertyBag;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChannelsTest
{
	@BeforeAll
	static void home()
	{
		System.setProperty("tc.home", new File("target/tc-home").getAbsolutePath() + File.separator);
	}

	private static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	@Test
	void rendezVousDaemonDownIsReportedToTheCaller() throws Exception
	{
		int port = freePort();
		// Nothing listens on the freshly freed port, so the constructor must throw
		// IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new RendezVousTransportDef("7500", null, "tcp:" + port));
	}

	@Test
	void transactionalJmsReplyIsTakenOnceAndTheConnectionClosedOnTimeout() throws Exception
	{
		String url = "tcp://127.0.0.1:" + freePort();
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(url);
		broker.start();
		try
		{
			// The second and third entries hold the context factory and the broker URL.
			Vector jndi = new Vector(Arrays.asList("", "org.apache.activemq.jndi.ActiveMQInitialContextFactory", url, "", ""));
			TCClassLoader loader = new TCClassLoader(ChannelTrace.CHANNEL);
			JMSChannel server = new JMSChannel("dynamicQueues/TC.OUT", "", "", false, jndi, loader);
			// The client sends to TC.IN and reads replies from TC.OUT, the queue the server side
			// writes to.
			JMSChannel client = new JMSChannel("dynamicQueues/TC.IN", "dynamicQueues/TC.OUT", "", true, jndi, loader);
			client.setTimeout(1000);
			PropertyBag reply = new PropertyBag();
			reply.putProperty("OFSRESP", "ok".getBytes());
			// The reply is written under id-1 before the read, so the first read finds it.
			server.write(reply, "id-1".getBytes());
			assertEquals("ok", new String(client.read("id-1".getBytes()).getProperty("OFSRESP").bytesValue()));
			// A second read for id-1 must time out after 1000 ms, so the reply was taken only
			// once; afterwards the broker must have no clients left.
			assertThrows(TimeoutException.class, () -> client.read("id-1".getBytes()));
			assertEquals(0, broker.getBroker().getClients().length);
		} finally
		{
			broker.stop();
		}
	}
}
