/*
 * Resource adapter that, when a positive inbound port is set, starts a T24InboundListener over a
 * shared T24Context and registers monitoring MBeans on the platform MBean server. The context
 * carries the listen host, port and SSL settings, the container's work manager and XA terminator,
 * and the EndpointAdapter list that endpointActivation adds to and endpointDeactivation removes
 * from. Socket and executor tuning values live in this class and reach the listener only in start.
 * MBean names end in a suffix built from the current host and port, so paired register and
 * unregister calls must see the same values.
 */
package com.fendenor.tocf.t24ra;

import com.jbase.jremote.jca.inflow.JRemoteActivationSpec;
import com.fendenor.tocf.t24ra.inbound.T24InboundListener;
import com.fendenor.tocf.t24ra.inbound.endpoint.EndpointAdapter;
import com.fendenor.tocf.t24ra.inbound.pipeline.T24Context;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

public class T24ResourceAdapter implements ResourceAdapter, Serializable {

	private static final long serialVersionUID = -8171503165337133864L;

	private static final Logger logger = Logger.getLogger(T24ResourceAdapter.class.getName());

	/**
	 * The full listener MBean name is this plus "_" and the host/port suffix, e.g. no host and
	 * port 7000 give com.fendenor.tocf.t24ra.inbound:name=Listener_[host_all].[port_7000].
	 */
	private static final String REQUEST_LISTENER_OBJECT_NAME = "com.fendenor.tocf.t24ra.inbound:name=Listener";
	/**
	 * The handler name is appended directly, with no separator, then "_" and the suffix, so
	 * handler h on port 7000 with no host gives name=EndpointAdapterh_[host_all].[port_7000].
	 */
	private static final String ENDPOINT_ADAPTER_OBJECT_NAME = "com.fendenor.tocf.t24ra.inbound:name=EndpointAdapter";

	/**
	 * Holds the listen and SSL settings, the endpoint list and the container services; start hands
	 * this same object to the listener, so settings made through this class must be in place
	 * before start.
	 */
	T24Context inboundContext;
	/**
	 * Transient, so a deserialized adapter has a null listener until start builds one; stop tests
	 * for null before stopping it.
	 */
	private transient T24InboundListener listener;

	/**
	 * Null means not configured: setInboundListenerProperties skips null values, so the listener
	 * keeps its own setting for any of these tuning values left unset.
	 */
	private Boolean tcpNoDelay = null;
	private Boolean keepAlive = null;
	private Boolean reuseAddress = null;
	private Integer connectTimeoutMillis = null;
	private Boolean readWriteFair = null;
	private Integer maxIoWorkerThreads = null;
	private Integer executorMaxThreads = null;
	private Integer executorMaxMemChannel = null;
	private Integer executorMaxMemTotal = null;
	private Integer executorKeepAliveTimeMillis = null;

	/**
	 * T24ResourceAdapter constructor
	 */
	public T24ResourceAdapter() {
		inboundContext = new T24Context();

		listener = null;
	}

	@Override
	public void start(BootstrapContext ctx) throws ResourceAdapterInternalException {
		// A port of zero or less turns inbound off: no listener is created and no MBean is
		// registered, and stop applies the same test.
		if (inboundContext.getInboundPort() <= 0) {
			return;
		}

		// The container services must be in the context before the listener is built from it.
		inboundContext.setWorkManager(ctx.getWorkManager());
		inboundContext.setXATerminator(ctx.getXATerminator());
		listener = new T24InboundListener(inboundContext);
		// Tuning is copied before listener.start so the listener runs with these values from the
		// outset.
		setInboundListenerProperties(listener);
		listener.start();

		// Registration failures are only logged; the listener keeps running without its monitoring
		// MBean.
		MBeanServer mBServer = ManagementFactory.getPlatformMBeanServer();
		if (mBServer != null) {
			try {
				String hostPort = this.buildHostPortString();

				mBServer.registerMBean(inboundContext.getListenerMBean(), new ObjectName(REQUEST_LISTENER_OBJECT_NAME + "_" + hostPort));
			} catch (InstanceAlreadyExistsException ex) {
				logger.log(Level.SEVERE, "Failed to register ListenerMBean.", ex);
			} catch (MBeanRegistrationException ex) {
				logger.log(Level.SEVERE, "Failed to register ListenerMBean.", ex);
			} catch (NotCompliantMBeanException ex) {
				logger.log(Level.SEVERE, "Failed to register ListenerMBean.", ex);
			} catch (MalformedObjectNameException e) {
				logger.log(Level.SEVERE, "Failed to register ListenerMBean.", e);
			}
		} else {
			logger.log(Level.WARNING, "Unable to find MBeanServer, JRemote monitoring not available.");
		}
	}

	@Override
	public void stop() {
		if (inboundContext.getInboundPort() <= 0) {
			return;
		}
		if (listener != null) {
			listener.stop();
		}
		MBeanServer mBServer = ManagementFactory.getPlatformMBeanServer();
		if (mBServer != null) {
			try {
				// The name is rebuilt from the current host and port, so it matches the one
				// registered in start only if neither changed; otherwise InstanceNotFoundException
				// is caught and logged.
				String hostPort = this.buildHostPortString();

				mBServer.unregisterMBean(new ObjectName(REQUEST_LISTENER_OBJECT_NAME + "_" + hostPort));
			} catch (InstanceNotFoundException ex) {
				logger.log(Level.SEVERE, "Failed to unregister ListenerMBean.", ex);
			} catch (MBeanRegistrationException ex) {
				logger.log(Level.SEVERE, "Failed to unregister ListenerMBean.", ex);
			} catch (MalformedObjectNameException e) {
				logger.log(Level.SEVERE, "Failed to unregister ListenerMBean.", e);
			}
		}
	}

	@Override
	public void endpointActivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) throws ResourceException {
		logger.info("endPointActivation: " + messageEndpointFactory + "," + activationSpec);

		// Specs of any other type are ignored without error: no endpoint is added and no MBean
		// registered.
		if (activationSpec instanceof JRemoteActivationSpec) {
			// The same object that goes into the context's endpoint list is also registered as the
			// MBean.
			EndpointAdapter ea = new EndpointAdapter(messageEndpointFactory, activationSpec);
			inboundContext.getEndpoints().add(ea);

			MBeanServer mBServer = ManagementFactory.getPlatformMBeanServer();
			if (mBServer != null) {
				try {
					logger.log(Level.FINEST, "Registering MBean for handler [" + ea.getHandler() + "]");

					String hostPort = this.buildHostPortString();

					mBServer.registerMBean(ea, new ObjectName(ENDPOINT_ADAPTER_OBJECT_NAME + ea.getHandler() + "_" + hostPort));
				} catch (InstanceAlreadyExistsException ex) {
					logger.log(Level.SEVERE, "Failed to register EndpointAdapterMBean.", ex);
				} catch (MBeanRegistrationException ex) {
					logger.log(Level.SEVERE, "Failed to register EndpointAdapterMBean.", ex);
				} catch (NotCompliantMBeanException ex) {
					logger.log(Level.SEVERE, "Failed to register EndpointAdapterMBean.", ex);
				} catch (MalformedObjectNameException e) {
					logger.log(Level.SEVERE, "Failed to register EndpointAdapterMBean.", e);
				}
			} else {
				logger.log(Level.WARNING, "Unable to find MBeanServer, JRemote monitoring not available.");
			}
		}
	}

	@Override
	public void endpointDeactivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) {
		logger.info("endPointActivation: " + messageEndpointFactory + "," + activationSpec);
		if (activationSpec instanceof JRemoteActivationSpec) {
			// A fresh adapter built from the same factory and spec is passed to remove, not the
			// instance added in endpointActivation.
			EndpointAdapter ea = new EndpointAdapter(messageEndpointFactory, activationSpec);
			inboundContext.getEndpoints().remove(ea);

			MBeanServer mBServer = ManagementFactory.getPlatformMBeanServer();
			if (mBServer != null) {
				try {
					String hostPort = this.buildHostPortString();

					mBServer.unregisterMBean(new ObjectName(ENDPOINT_ADAPTER_OBJECT_NAME + ea.getHandler() + "_" + hostPort));
				} catch (InstanceNotFoundException ex) {
					logger.log(Level.SEVERE, "Failed to unregister EndpointAdapterMBean.", ex);
				} catch (MBeanRegistrationException ex) {
					logger.log(Level.SEVERE, "Failed to unregister EndpointAdapterMBean.", ex);
				} catch (MalformedObjectNameException e) {
					logger.log(Level.SEVERE, "Failed to unregister EndpointAdapterMBean.", e);
				}
			}
		}
	}

	@Override
	public XAResource[] getXAResources(ActivationSpec[] specs) throws ResourceException {
		// Returning null reports no XAResources for the given specs.
		return null;
	}

	@Override
	public boolean equals(Object other) {
		// Hosts must both be null or equal strings; the port is compared only when this adapter's
		// port is non-null, so a null port here matches any other port.
		if (other instanceof T24ResourceAdapter) {
			T24ResourceAdapter otherAdapter = (T24ResourceAdapter) other;
			String host = this.getListenHost();
			Integer port = this.getListenPort();
			String otherHost = otherAdapter.getListenHost();
			Integer otherPort = otherAdapter.getListenPort();

			if ((host != null && otherHost == null) || (host == null && otherHost != null)) {
				return false;
			} else if (host != null && !host.equals(otherHost)) {
				return false;
			}

			if (port != null && !port.equals(otherPort)) {
				return false;
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Starts from the hash of a fixed string and folds in host then port with multiplier 37,
		// counting null as 0; with host and port both null the result is 37*37 times the seed.
		int result = "jBASE".hashCode();
		String host = this.getListenHost();
		Integer port = this.getListenPort();

		result = (37 * result) + (host != null ? host.hashCode() : 0);
		result = (37 * result) + (port != null ? port.hashCode() : 0);

		return result;
	}

	/**
	 * Each setting is pushed only if it was set on this adapter; a null leaves the listener's
	 * value untouched.
	 */
	private void setInboundListenerProperties(T24InboundListener listener) {
		if (tcpNoDelay != null) {
			listener.setTcpNoDelay(tcpNoDelay);
		}
		if (keepAlive != null) {
			listener.setKeepAlive(keepAlive);
		}
		if (reuseAddress != null) {
			listener.setReuseAddress(reuseAddress);
		}
		if (connectTimeoutMillis != null) {
			listener.setConnectTimeoutMillis(connectTimeoutMillis);
		}
		if (readWriteFair != null) {
			listener.setReadWriteFair(readWriteFair);
		}
		if (maxIoWorkerThreads != null) {
			listener.setMaxIoWorkerThreads(maxIoWorkerThreads);
		}
		if (executorMaxThreads != null) {
			listener.setExecutorMaxThreads(executorMaxThreads);
		}
		if (executorMaxMemChannel != null) {
			listener.setExecutorMaxMemChannel(executorMaxMemChannel);
		}
		if (executorMaxMemTotal != null) {
			listener.setExecutorMaxMemTotal(executorMaxMemTotal);
		}
		if (executorKeepAliveTimeMillis != null) {
			listener.setExecutorKeepAliveTimeMillis(executorKeepAliveTimeMillis);
		}
	}

	/***************************************************************
	 * Properties/Getters/Setters
	 ***************************************************************/
	/**
	 * Retrieves the value set for listen host
	 * 
	 * @return
	 */
	public String getListenHost() {
		return inboundContext.getInboundHost();
	}

	/**
	 * Sets the value for listen host
	 * 
	 * @param host
	 */
	public void setListenHost(String host) {
		inboundContext.setInboundHost(host);
	}

	/**
	 * Retrieves the value set for listen port
	 * 
	 * @return
	 */
	public Integer getListenPort() {
		return inboundContext.getInboundPort();
	}

	/**
	 * Sets the value for listen port
	 * 
	 * @param port
	 */
	public void setListenPort(Integer port) {
		// A null port is ignored, leaving the previous port in the context.
		if (port != null) {
			inboundContext.setInboundPort(port);
		}
	}

	/**
	 * Retrieves value indicating whether inbound SSL is enabled
	 * 
	 * @return
	 */
	public Boolean getInboundSSL() {
		return inboundContext.getInboundSSL();
	}

	/**
	 * Sets value indicating whether inbound SSL is enabled
	 * 
	 * @param inboundSSL
	 */
	public void setInboundSSL(Boolean inboundSSL) {
		// A null flag is ignored, keeping the previous SSL setting in the context.
		if (inboundSSL != null) {
			inboundContext.setInboundSSL(inboundSSL);
		}
	}

	/**
	 * Retrieves value for inbound SSL keystore path
	 * 
	 * @return
	 */
	public String getInboundSSLKeyStorePath() {
		return inboundContext.getInboundSSLKeyStorePath();
	}

	/**
	 * Sets value for inbound SSL keystore path
	 * 
	 * @param inboundSSLKeyStorePath
	 */
	public void setInboundSSLKeyStorePath(String inboundSSLKeyStorePath) {
		// Passed on without a null check, unlike the port and SSL flag setters.
		inboundContext.setInboundSSLKeyStorePath(inboundSSLKeyStorePath);
	}

	/**
	 * Retrieves password for access to inbound SSL keystore
	 * 
	 * @return
	 */
	public String getInboundSSLKeyStorePW() {
		return inboundContext.getInboundSSLKeyStorePW();
	}

	/**
	 * Sets password for access to inbound SSL keystore
	 * 
	 * @param inboundSSLKeyStorePassword
	 */
	public void setInboundSSLKeyStorePW(String inboundSSLKeyStorePassword) {
		inboundContext.setInboundSSLKeyStorePW(inboundSSLKeyStorePassword);
	}

	/**
	 * Retrieves value for path to inbound SSL truststore
	 * 
	 * @return
	 */
	public String getInboundSSLTrustStorePath() {
		return inboundContext.getInboundSSLTrustStorePath();
	}

	/**
	 * Sets value for path to inbound SSL truststore
	 * 
	 * @param inboundSSLTrustStorePath
	 */
	public void setInboundSSLTrustStorePath(String inboundSSLTrustStorePath) {
		inboundContext.setInboundSSLTrustStorePath(inboundSSLTrustStorePath);
	}

	/**
	 * Retrieves password for access to inbound SSL truststore
	 * 
	 * @return
	 */
	public String getInboundSSLTruststorePW() {
		return inboundContext.getInboundSSLTrustStorePW();
	}

	/**
	 * Sets password for access to inbound SSL truststore
	 * 
	 * @param inboundSSLTrustStorePassword
	 */
	public void setInboundSSLTrustStorePW(String inboundSSLTrustStorePassword) {
		inboundContext.setInboundSSLTrustStorePW(inboundSSLTrustStorePassword);
	}

	/**
	 * Delegates to the context, which decides what mode values mean.
	 */
	public String getInboundSSLPeerAuthMode() {
		return inboundContext.getInboundSSLPeerAuthMode();
	}

	public void setInboundSSLPeerAuthMode(String sslPeerAuthMode) {
		inboundContext.setInboundSSLPeerAuthMode(sslPeerAuthMode);
	}

	/**
	 * Only stored; this and the other tuning values reach a listener only when start next builds
	 * one.
	 */
	public void setTcpNoDelay(Boolean tcpNoDelay) {
		this.tcpNoDelay = tcpNoDelay;
	}

	public Boolean getTcpNoDelay() {
		return this.tcpNoDelay;
	}

	public void setKeepAlive(Boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public Boolean getKeepAlive() {
		return this.keepAlive;
	}

	public void setReuseAddress(Boolean reuseAddress) {
		this.reuseAddress = reuseAddress;
	}

	public Boolean getReuseAddress() {
		return this.reuseAddress;
	}

	public void setConnectTimeoutMillis(Integer connectTimeoutMillis) {
		this.connectTimeoutMillis = connectTimeoutMillis;
	}

	public Integer getConnectTimeoutMillis() {
		return this.connectTimeoutMillis;
	}

	public void setReadWriteFair(Boolean readWriteFair) {
		this.readWriteFair = readWriteFair;
	}

	public Boolean getReadWriteFair() {
		return this.readWriteFair;
	}

	public void setMaxIoWorkerThreads(Integer maxIoWorkerThreads) {
		this.maxIoWorkerThreads = maxIoWorkerThreads;
	}

	public Integer getMaxIoWorkerThreads() {
		return this.maxIoWorkerThreads;
	}

	public void setExecutorMaxThreads(Integer executorMaxThreads) {
		this.executorMaxThreads = executorMaxThreads;
	}

	public Integer getExecutorMaxThreads() {
		return this.executorMaxThreads;
	}

	public void setExecutorMaxMemChannel(Integer executorMaxMemChannel) {
		this.executorMaxMemChannel = executorMaxMemChannel;
	}

	public Integer getExecutorMaxMemChannel() {
		return this.executorMaxMemChannel;
	}

	public void setExecutorMaxMemTotal(Integer executorMaxMemTotal) {
		this.executorMaxMemTotal = executorMaxMemTotal;
	}

	public Integer getExecutorMaxMemTotal() {
		return this.executorMaxMemTotal;
	}

	public void setExecutorKeepAliveTimeMillis(Integer executorKeepAliveTimeMillis) {
		this.executorKeepAliveTimeMillis = executorKeepAliveTimeMillis;
	}

	public Integer getExecutorKeepAliveTimeMillis() {
		return this.executorKeepAliveTimeMillis;
	}

	private String buildHostPortString() {
		// An unset or empty host shows as all: host localhost and port 7000 give
		// [host_localhost].[port_7000], no host gives [host_all].[port_7000].
		return "[host_" + ((inboundContext.getInboundHost() != null && !inboundContext.getInboundHost().equals("")) ? inboundContext.getInboundHost() : "all") + "].[port_" + inboundContext.getInboundPort() + "]";
	}
}
