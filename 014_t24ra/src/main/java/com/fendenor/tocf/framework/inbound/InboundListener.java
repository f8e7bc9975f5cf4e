/*
 * Owns one server socket. start builds a new Netty bootstrap and ordered executor from the current
 * option fields, and gives the executor to the pipeline factory. When the context asks for inbound
 * SSL it also gives the factory an SSL context. It then binds to the context's address and keeps
 * the bound channel in channelGroup. stop closes everything in channelGroup, then releases the
 * bootstrap's and executor's threads. The pipeline factory needs its request handler before the
 * first connection arrives, and this class does not set it.
 */
package com.fendenor.tocf.framework.inbound;

import com.jbase.jremote.io.ObjectFactory;
import com.fendenor.tocf.framework.inbound.pipeline.InboundPipelineFactory;
import com.fendenor.tocf.framework.inbound.pipeline.PipelineContext;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.channel.ChannelException;
import org.jboss.netty.channel.group.ChannelGroup;
import org.jboss.netty.channel.group.DefaultChannelGroup;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.execution.ExecutionHandler;
import org.jboss.netty.handler.execution.OrderedMemoryAwareThreadPoolExecutor;

/**
 * A TCP (or SSL) server on the context's host and port. Each connection decodes requests with the object
 * factory and runs them, in order per connection, on an executor, through the request handler that the
 * subclass gives the pipeline factory. The socket and executor options apply from the next start.
 */
public class InboundListener {

	private static final Logger logger = Logger.getLogger(InboundListener.class.getName());

	/**
	 * Subclasses set the request handler on it; start adds the executor and the SSL context.
	 */
	protected InboundPipelineFactory pipelineFactory;
	/** The server channel and every open connection. */
	protected ChannelGroup channelGroup;

	private final String name;
	private final PipelineContext pipelineContext;
	private ServerBootstrap bootstrap = null;
	private ExecutionHandler executionHandler = null;

	/**
	 * These option fields are read only by start. The child options apply to each accepted
	 * connection, the others to the listening socket.
	 */
	private Boolean tcpNoDelay = Boolean.TRUE;
	private Boolean keepAlive = Boolean.TRUE;
	private Boolean reuseAddress = Boolean.TRUE;
	private Integer connectTimeoutMillis = 10000;
	private Boolean readWriteFair = Boolean.FALSE;
	/**
	 * The number of Netty I/O worker threads; for example, 4 processors give 8.
	 */
	private Integer maxIoWorkerThreads = Runtime.getRuntime().availableProcessors() * 2;
	private Integer executorMaxThreads = 16;
	/**
	 * The per-connection and total limits on queued event memory for the executor; 0 turns either
	 * limit off in Netty's memory-aware executor.
	 */
	private Integer executorMaxMemChannel = 0;
	private Integer executorMaxMemTotal = 0;
	private Integer executorKeepAliveTimeMillis = 30000;

	public InboundListener(String name, PipelineContext pipelineContext, ObjectFactory objectFactory) {
		this.name = name;
		this.pipelineContext = pipelineContext;
		this.channelGroup = new DefaultChannelGroup(name);
		this.pipelineFactory = new InboundPipelineFactory(pipelineContext, objectFactory);
	}

	public void start() {
		// Boss and worker threads come from cached pools, and the worker count caps how many
		// threads serve socket I/O.
		bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(Executors.newCachedThreadPool(),
				Executors.newCachedThreadPool(), maxIoWorkerThreads));
		// Ordered per channel: the events of one connection run one after another, while different
		// connections run in parallel up to executorMaxThreads threads.
		executionHandler = new ExecutionHandler(new OrderedMemoryAwareThreadPoolExecutor(executorMaxThreads,
				executorMaxMemChannel, executorMaxMemTotal, executorKeepAliveTimeMillis, TimeUnit.MILLISECONDS));
		// Set on every start, so a restarted listener uses the new executor rather than the
		// released one.
		pipelineFactory.setExecutionHandler(executionHandler);
		// A null inboundSSL counts as off. Building the SSL context here means a bad key or trust
		// store fails start before the port is bound.
		pipelineFactory.setSSLContext(Boolean.TRUE.equals(pipelineContext.getInboundSSL()) ? sslContext() : null);
		bootstrap.setPipelineFactory(pipelineFactory);
		bootstrap.setOption("reuseAddress", reuseAddress);
		bootstrap.setOption("connectTimeoutMillis", connectTimeoutMillis);
		bootstrap.setOption("child.tcpNoDelay", tcpNoDelay);
		bootstrap.setOption("child.keepAlive", keepAlive);
		// not an option of this netty's NIO sockets, which ignore it
		bootstrap.setOption("child.readWriteFair", readWriteFair);

		String host = pipelineContext.getInboundHost();
		int port = pipelineContext.getInboundPort();
		// No host binds every local interface, and port 0 lets the system choose one.
		InetSocketAddress address = (host == null || host.isEmpty()) ? new InetSocketAddress(port) : new InetSocketAddress(host, port);
		// bind waits for the socket and throws Netty's ChannelException if it cannot bind. The
		// bound server channel joins the group so that stop closes it too.
		channelGroup.add(bootstrap.bind(address));
		logger.info(name + " listening on " + address);
	}

	public void stop() {
		// Closing first, and waiting, stops new connections and ends current ones before the
		// threads are released.
		channelGroup.close().awaitUninterruptibly();
		// bootstrap is null only when start never ran, and then there is nothing to release.
		if (bootstrap != null) {
			bootstrap.releaseExternalResources();
			executionHandler.releaseExternalResources();
		}
		logger.info(name + " stopped");
	}

	/** The server's SSL context: the context's key store, and its trust store if one is named. */
	private SSLContext sslContext() {
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			String keyStorePW = pipelineContext.getInboundSSLKeyStorePW();
			// The key store password also unlocks the keys, so every key in the store must use it;
			// a null password loads the store and its keys without one.
			kmf.init(load(pipelineContext.getInboundSSLKeyStorePath(), keyStorePW), keyStorePW == null ? null : keyStorePW.toCharArray());
			TrustManagerFactory tmf = null;
			// With no trust store, null trust managers make the SSL context use the platform's
			// default trust.
			if (pipelineContext.getInboundSSLTrustStorePath() != null) {
				tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(load(pipelineContext.getInboundSSLTrustStorePath(), pipelineContext.getInboundSSLTrustStorePW()));
			}
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf == null ? null : tmf.getTrustManagers(), null);
			return context;
		} catch (IOException | GeneralSecurityException e) {
			// Any load or init failure becomes a ChannelException that names the listener and
			// keeps the cause.
			throw new ChannelException(name + ": inbound SSL key or trust store not usable: " + e.getMessage(), e);
		}
	}

	/**
	 * Reads a key store of the platform's default type from a file; a null password loads it
	 * without checking the store's integrity.
	 */
	private static KeyStore load(String path, String password) throws IOException, GeneralSecurityException {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, password == null ? null : password.toCharArray());
		}
		return ks;
	}

	public void setTcpNoDelay(Boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}

	public void setKeepAlive(Boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setReuseAddress(Boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}

	public void setConnectTimeoutMillis(Integer connectTimeoutMillis) {
		this.connectTimeoutMillis = connectTimeoutMillis;
	}

	public void setReadWriteFair(Boolean readWriteFair) {
		this.readWriteFair = readWriteFair;
	}

	public void setMaxIoWorkerThreads(Integer maxIoWorkerThreads) {
		this.maxIoWorkerThreads = maxIoWorkerThreads;
	}

	public void setExecutorMaxThreads(Integer executorMaxThreads) {
		this.executorMaxThreads = executorMaxThreads;
	}

	public void setExecutorMaxMemChannel(Integer executorMaxMemChannel) {
		this.executorMaxMemChannel = executorMaxMemChannel;
	}

	public void setExecutorMaxMemTotal(Integer executorMaxMemTotal) {
		this.executorMaxMemTotal = executorMaxMemTotal;
	}

	public void setExecutorKeepAliveTimeMillis(Integer executorKeepAliveTimeMillis) {
		this.executorKeepAliveTimeMillis = executorKeepAliveTimeMillis;
	}
}
