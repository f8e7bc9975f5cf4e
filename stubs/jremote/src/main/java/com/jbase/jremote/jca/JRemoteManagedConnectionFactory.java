/*
 * STAND-IN, not the real library: part of the remote-call client API com.jbase.jremote, with only the
 * members the resource adapter calls, talking to the remote-call server stand-in (stubs/jremote-server).
 */
package com.jbase.jremote.jca;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

import com.jbase.jremote.DefaultJConnectionFactory;
import com.jbase.jremote.JRemoteException;

/**
 * Managed connections to the remote-call servers named by Hosts and Ports (comma lists, taken in pairs;
 * one port serves all hosts). Without load balancing the first server that answers is used; with it the
 * servers are taken in turn.
 */
public class JRemoteManagedConnectionFactory implements ManagedConnectionFactory
{
	private static final long serialVersionUID = 1L;

	private String hosts = "127.0.0.1";
	private String ports = null;
	private Boolean loadBalancing = Boolean.FALSE;
	private String user = null;
	private String password = null;
	private String account = null;
	private Boolean allowInput = Boolean.FALSE;
	private Integer debugPort = null;
	private String charset = "UTF-8";
	private Boolean ssl = Boolean.FALSE;
	private Boolean naiveTrustManager = Boolean.FALSE;
	private String keyStoreType = null, keyStorePath = null, keyStorePW = null;
	private String trustStoreType = null, trustStorePath = null, trustStorePW = null;
	private String sslPeerAuthMode = null;
	private Boolean compression = Boolean.FALSE;
	private Integer compressionThreshold = 0;
	private Integer actionTimeout = 0;
	private String envVariables = null;
	private Boolean singleSignOn = Boolean.FALSE;
	private transient PrintWriter writer = null;
	private transient PrintWriter logWriter = null;
	private transient AtomicInteger next = new AtomicInteger();

	public Object createConnectionFactory(ConnectionManager cm) throws ResourceException
	{
		return new JRemoteConnectionFactoryImpl(this, cm);
	}

	public Object createConnectionFactory() throws ResourceException
	{
		return new JRemoteConnectionFactoryImpl(this);
	}

	@Override
	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo info) throws ResourceException
	{
		String[] h = hosts.split("\\s*,\\s*");
		String[] p = (ports == null) ? new String[] { "0" } : ports.split("\\s*,\\s*");
		int n = Math.max(h.length, p.length);
		int first = Boolean.TRUE.equals(loadBalancing) ? Math.floorMod(counter().getAndIncrement(), n) : 0;
		JRemoteException last = null;
		for (int i = 0; i < n; i++)
		{
			int k = (first + i) % n;
			try
			{
				DefaultJConnectionFactory f = factory(h[Math.min(k, h.length - 1)], Integer.parseInt(p[Math.min(k, p.length - 1)]));
				return new JRemoteManagedConnection(this, f.getConnection(user, password, getConnectionProperties()));
			} catch (JRemoteException e)
			{
				last = e;
			}
		}
		throw new ResourceException(last.getMessage(), last);
	}

	private synchronized AtomicInteger counter()
	{
		if (next == null)
			next = new AtomicInteger();
		return next;
	}

	private DefaultJConnectionFactory factory(String host, int port) throws ResourceException
	{
		DefaultJConnectionFactory f = new DefaultJConnectionFactory();
		f.setHost(host);
		f.setPort(port);
		f.setCharSet(charset);
		f.setActionTimeout(actionTimeout == null ? 0 : actionTimeout);
		f.setCompressionThreshold(compressionThreshold == null ? 0 : compressionThreshold);
		if (Boolean.TRUE.equals(compression))
			f.enableCompression();
		if (Boolean.TRUE.equals(naiveTrustManager))
			f.enableNaiveTrustManager();
		if (Boolean.TRUE.equals(ssl))
		{
			f.enableSSL();
			try
			{
				f.setSSLManagers(keyManagers(), trustManagers());
			} catch (IOException | GeneralSecurityException e)
			{
				throw new ResourceException("Outbound SSL stores: " + e.getMessage(), e);
			}
		}
		return f;
	}

	private KeyManager[] keyManagers() throws IOException, GeneralSecurityException
	{
		if (keyStorePath == null)
			return null;
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(keyStoreType, keyStorePath, keyStorePW), keyStorePW == null ? null : keyStorePW.toCharArray());
		return kmf.getKeyManagers();
	}

	private TrustManager[] trustManagers() throws IOException, GeneralSecurityException
	{
		if (trustStorePath == null)
			return null;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(load(trustStoreType, trustStorePath, trustStorePW));
		return tmf.getTrustManagers();
	}

	private static KeyStore load(String type, String path, String pw) throws IOException, GeneralSecurityException
	{
		KeyStore ks = KeyStore.getInstance(type == null ? KeyStore.getDefaultType() : type);
		try (InputStream in = new FileInputStream(path))
		{
			ks.load(in, pw == null ? null : pw.toCharArray());
		}
		return ks;
	}

	@Override
	public ManagedConnection matchManagedConnections(@SuppressWarnings("rawtypes") Set set, Subject subject,
			ConnectionRequestInfo info)
	{
		for (Object o : set)
		{
			if (o instanceof JRemoteManagedConnection && ((JRemoteManagedConnection) o).factory() == this)
				return (ManagedConnection) o;
		}
		return null;
	}

	/** What a connection is opened with; singleSignOn is "true" or "false". */
	Properties getConnectionProperties()
	{
		Properties props = new Properties();
		props.setProperty("hosts", hosts);
		props.setProperty("singleSignOn", String.valueOf(Boolean.TRUE.equals(singleSignOn)));
		props.setProperty("charset", charset);
		if (ports != null)
			props.setProperty("ports", ports);
		if (user != null)
			props.setProperty("user", user);
		if (account != null)
			props.setProperty("account", account);
		if (envVariables != null)
			props.setProperty("envVariables", envVariables);
		return props;
	}

	public String getHosts() { return hosts; }
	public void setHosts(String hosts) { this.hosts = hosts; }
	public String getPorts() { return ports; }
	public void setPorts(String ports) { this.ports = ports; }
	public Boolean getLoadBalancing() { return loadBalancing; }
	public void setLoadBalancing(Boolean lb) { this.loadBalancing = lb; }
	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public Boolean getAllowInput() { return allowInput; }
	public void setAllowInput(Boolean allowInput) { this.allowInput = allowInput; }
	public Integer getDebugPort() { return debugPort; }
	public void setDebugPort(Integer port) { this.debugPort = port; }
	public String getCharset() { return charset; }
	public void setCharset(String charset) { this.charset = charset; }
	public Boolean getSSL() { return ssl; }
	public void setSSL(Boolean ssl) { this.ssl = ssl; }
	public Boolean getNaiveTrustManager() { return naiveTrustManager; }
	public void setNaiveTrustManager(Boolean ntm) { this.naiveTrustManager = ntm; }
	public String getOutboundSSLKeyStoreType() { return keyStoreType; }
	public void setOutboundSSLKeyStoreType(String type) { this.keyStoreType = type; }
	public String getOutboundSSLKeyStorePath() { return keyStorePath; }
	public void setOutboundSSLKeyStorePath(String path) { this.keyStorePath = path; }
	public String getOutboundSSLKeyStorePW() { return keyStorePW; }
	public void setOutboundSSLKeyStorePW(String pw) { this.keyStorePW = pw; }
	public String getOutboundSSLTrustStoreType() { return trustStoreType; }
	public void setOutboundSSLTrustStoreType(String type) { this.trustStoreType = type; }
	public String getOutboundSSLTrustStorePath() { return trustStorePath; }
	public void setOutboundSSLTrustStorePath(String path) { this.trustStorePath = path; }
	public String getOutboundSSLTrustStorePW() { return trustStorePW; }
	public void setOutboundSSLTrustStorePW(String pw) { this.trustStorePW = pw; }
	public String getOutboundSSLPeerAuthMode() { return sslPeerAuthMode; }
	public void setOutboundSSLPeerAuthMode(String mode) { this.sslPeerAuthMode = mode; }
	public Boolean getCompression() { return compression; }
	public void setCompression(Boolean compression) { this.compression = compression; }
	public Integer getCompressionThreshold() { return compressionThreshold; }
	public void setCompressionThreshold(Integer bytes) { this.compressionThreshold = bytes; }
	public Integer getActionTimeout() { return actionTimeout; }
	public void setActionTimeout(Integer seconds) { this.actionTimeout = seconds; }
	public void setEnv(String env) { setEnvVariables(env); }
	public String getEnvVariables() { return envVariables; }
	public void setEnvVariables(String env) { this.envVariables = env; }
	/** The routines' screen output goes there unless a caller sets its own writer. */
	public PrintWriter getWriter() { return writer; }
	public void setWriter(PrintWriter writer) { this.writer = writer; }
	public Boolean getSingleSignOn() { return singleSignOn; }
	public void setSingleSignOn(Boolean singleSignOn) { this.singleSignOn = singleSignOn; }

	@Override
	public PrintWriter getLogWriter() throws ResourceException { return logWriter; }

	@Override
	public void setLogWriter(PrintWriter writer) throws ResourceException { this.logWriter = writer; }
}
