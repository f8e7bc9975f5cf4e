/*
 * STAND-IN, not project code: the connector server (TCS) that the client library sends its
 * requests to. It reads the same channels.xml as the clients and listens on 127.0.0.1 on the port
 * of each TCP and SSL channel, through the project's own SocketServerFactoryImpl (SSL from the
 * same common.xml and key store), on the input queue of each JMS channel, in an ActiveMQ
 * broker that it embeds on 127.0.0.1 at the port of the channel's PROVIDER_URL, and on the subject
 * Globus.query for each TIBCO-RDV channel, through the RendezVous stand-in (stubs/tibrv, daemon
 * stubs/rvd); behind it, the stand-in OFS core answers the OFS requests.
 *
 * Start: ./run stubs/tcs standin.tcs.TcsStandIn [channel names...]
 * Data: <tc.home>/standin (core.properties, records/, streams/, tcs-journal.log).
 */
package standin.tcs;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.fendenor.tocf.channels.ChannelDef;
import com.fendenor.tocf.channels.ChannelFactory;
import com.fendenor.tocf.channels.TransportDef;
import com.fendenor.tocf.channels.jms.JMSTransportDef;
import com.fendenor.tocf.channels.ssl.SSLTransportDef;
import com.fendenor.tocf.channels.tcp.TcpTransportDef;
import com.fendenor.tocf.channels.tibco.RendezVousChannel;
import com.fendenor.tocf.channels.tibco.RendezVousTransportDef;
import com.fendenor.tocf.common.CommonTrace;
import com.fendenor.tocf.common.net.SocketServerFactoryImpl;
import com.fendenor.tocf.propertybag.PropertyBag;
import com.tibco.tibrv.TibrvListener;
import com.tibco.tibrv.TibrvMsg;

import org.apache.activemq.broker.BrokerService;

import standin.core.OfsCore;

public class TcsStandIn
{
	private final CommandHandler _handler;
	private final File _streams;
	private final List<ServerSocket> _servers = new ArrayList<ServerSocket>();
	private final Set<Integer> _ports = new HashSet<Integer>();
	private final List<BrokerService> _brokers = new ArrayList<BrokerService>();
	private final List<JmsSession> _jmsSessions = new ArrayList<JmsSession>();

	public TcsStandIn(File dataDir) throws Exception
	{
		_handler = new CommandHandler(new OfsCore(dataDir), new File(dataDir, "tcs-journal.log"));
		_streams = new File(dataDir, "streams");
	}

	public CommandHandler getHandler()
	{
		return _handler;
	}

	/**
	 * Listens for the TCP, SSL, JMS and TIBCO-RDV channels of channels.xml, all of them when no name
	 * is given; a port that two channels share is opened once.
	 */
	public void listen(List<String> names) throws Exception
	{
		for (Enumeration e = new ChannelFactory().getChannelDefs(); e.hasMoreElements();)
		{
			ChannelDef def = (ChannelDef) e.nextElement();
			TransportDef t = def.getTransportDef();
			if (!names.isEmpty() && !names.contains(def.getName()))
				continue;
			if (t instanceof TcpTransportDef && _ports.add(((TcpTransportDef) t).getPort()))
				listen(def.getName(), ((TcpTransportDef) t).getPort(), false);
			else if (t instanceof SSLTransportDef && _ports.add(((SSLTransportDef) t).getPort()))
				listen(def.getName(), ((SSLTransportDef) t).getPort(), true);
			else if (t instanceof JMSTransportDef)
				listen(def.getName(), (JMSTransportDef) t);
			else if (t instanceof RendezVousTransportDef)
				listen(def.getName(), (RendezVousTransportDef) t);
		}
	}

	/** Accepts connections on 127.0.0.1:port, each served by its own session thread. */
	public void listen(String name, int port, boolean ssl) throws Exception
	{
		ServerSocket server = new SocketServerFactoryImpl(CommonTrace.COMMON)
				.getServersocket(port, 50, InetAddress.getByName("127.0.0.1"), ssl);
		if (server == null)
			throw new IllegalStateException("No server socket for channel " + name + " (see common.xml)");
		_servers.add(server);
		System.out.println("TCS stand-in: channel " + name + (ssl ? " (SSL)" : " (TCP)") + " on 127.0.0.1:" + server.getLocalPort());
		Thread accept = new Thread(() -> {
			while (!server.isClosed())
			{
				try
				{
					Socket s = server.accept();
					new SocketSession(s, _handler, _streams).start();
				} catch (Exception ex)
				{
					if (!server.isClosed())
						System.err.println("TCS stand-in accept: " + ex);
				}
			}
		}, "tcs-accept-" + name);
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the broker of the channel's PROVIDER_URL (once per port), then listens on its input queue. */
	public void listen(String name, JMSTransportDef def) throws Exception
	{
		int port = new URI(def.getJNDICtxURL()).getPort();
		if (_ports.add(port))
		{
			BrokerService broker = new BrokerService();
			broker.setBrokerName("tcs-" + port);
			broker.setPersistent(false);
			broker.setUseJmx(false);
			broker.addConnector("tcp://127.0.0.1:" + port);
			broker.start();
			_brokers.add(broker);
		}
		_jmsSessions.add(new JmsSession(def, _handler));
		System.out.println("TCS stand-in: channel " + name + " (JMS) on queue " + def.getSupplierQueue() + " of the broker on 127.0.0.1:" + port);
	}

	/**
	 * Answers each request that arrives on Globus.query on its reply subject, in the field
	 * PropertyBag, with the request's CORRID; Ack gets no answer.
	 */
	public void listen(String name, RendezVousTransportDef rv) throws Exception
	{
		// the channel registers its PropertyBag field encoder and decoder with TibrvMsg
		new RendezVousChannel(rv);
		new TibrvListener(rv.getReplyQueue(), (listener, msg) -> {
			try
			{
				PropertyBag request = (PropertyBag) msg.get("PropertyBag");
				PropertyBag reply = _handler.handle(request, true);
				if (reply == null)
					return;
				reply.putProperty("CORRID", request.getProperty("CORRID").bytesValue());
				TibrvMsg answer = new TibrvMsg();
				answer.setSendSubject(msg.getReplySubject());
				answer.add("PropertyBag", reply, RendezVousChannel.propertyBagFieldType);
				rv.getTransport().send(answer);
			} catch (Exception ex)
			{
				System.err.println("TCS stand-in RendezVous: " + ex);
			}
		}, rv.getTransport(), "Globus.query", null);
		System.out.println("TCS stand-in: channel " + name + " (RendezVous) on subject Globus.query");
	}

	public void close()
	{
		for (JmsSession s : _jmsSessions)
			s.close();
		for (BrokerService b : _brokers)
		{
			try
			{
				b.stop();
			} catch (Exception e)
			{
			}
		}
		for (ServerSocket s : _servers)
		{
			try
			{
				s.close();
			} catch (Exception e)
			{
			}
		}
	}

	public static void main(String[] args) throws Exception
	{
		TcsStandIn tcs = new TcsStandIn(OfsCore.defaultDataDir());
		tcs.listen(Arrays.asList(args));
		System.out.println("TCS stand-in started; Ctrl-C ends it.");
		Thread.currentThread().join();
	}
}
