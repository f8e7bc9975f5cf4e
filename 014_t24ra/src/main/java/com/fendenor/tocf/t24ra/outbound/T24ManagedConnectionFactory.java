/*
 * Acts as the JCA outbound managed connection factory for T24: the container configures it through
 * the bean-style properties below, then asks it for a connection factory handle. Both
 * createConnectionFactory variants return a T24ConnectionFactoryImpl that holds a reference to
 * this factory, and through it the configured properties. Each property override passes straight
 * to the JRemoteManagedConnectionFactory superclass without adding behaviour, so all configuration
 * state lives in the superclass.
 */
package com.fendenor.tocf.t24ra.outbound;

import com.jbase.jremote.jca.JRemoteManagedConnectionFactory;

import java.io.PrintWriter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;

public class T24ManagedConnectionFactory extends JRemoteManagedConnectionFactory {
	/**
	 * A fixed serialization id keeps serialized instances of this factory readable after it is
	 * recompiled, since Java serialization compares this value.
	 */
	private static final long serialVersionUID = -8171506165317120871L;

	/**
	 * Under the JCA contract this variant is used in a managed environment. The container's
	 * ConnectionManager is handed to the new factory together with this instance.
	 */
	public Object createConnectionFactory(ConnectionManager cm)
			throws ResourceException {
		
		return new T24ConnectionFactoryImpl(this, cm);
	}
	
	/**
	 * Under the JCA contract this no-argument variant serves a non-managed environment, so the
	 * factory is built from this instance alone, with no container ConnectionManager.
	 */
	public Object createConnectionFactory() throws ResourceException {
		return new T24ConnectionFactoryImpl(this);
	}	
	
	/**
	 * Hosts and ports are both kept as single strings, and both values are handed unchanged to the
	 * superclass.
	 */
	@Override
	public void setHosts(String hosts) {
		super.setHosts(hosts);
	}
	
	@Override
	public String getHosts() {
		return super.getHosts();
	}

	@Override
	public void setPorts(String ports) {
		super.setPorts(ports);
	}
	
	@Override
	public String getPorts() {
		return super.getPorts();
	}
	
	/**
	 * The property type is the Boolean wrapper rather than boolean, so callers can pass and
	 * receive null.
	 */
	@Override
	public Boolean getLoadBalancing() {
		return super.getLoadBalancing();
	}
	
	@Override
	public void setLoadBalancing(Boolean lb) {
		super.setLoadBalancing(lb);
	}
	
	@Override
	public String getUser() {
		return super.getUser();
	}
	
	@Override
	public void setUser(String u) {
		super.setUser(u);
	}
	
	/**
	 * The password is stored and returned exactly as given, with no masking or copying in this
	 * class.
	 */
	@Override
	public String getPassword() {
		return super.getPassword();
	}
	
	@Override
	public void setPassword(String p) {
		super.setPassword(p);
	}
	
	@Override
	public String getAccount() {
		return super.getAccount();
	}
	
	@Override
	public void setAccount(String a) {
		super.setAccount(a);
	}
	
	@Override
	public Boolean getAllowInput() {
		return super.getAllowInput();
	}

	@Override
	public void setAllowInput(Boolean ai) {
		super.setAllowInput(ai);
	}
	
	@Override
	public Integer getDebugPort() {
		return super.getDebugPort();
	}
	
	@Override
	public void setDebugPort(Integer port) {
		super.setDebugPort(port);
	}
	
	@Override
	public String getCharset() {
		return super.getCharset();
	}
	
	@Override
	public void setCharset(String charset) {
		super.setCharset(charset);
	}
	
	/**
	 * The SSL flag and the outbound key store and trust store settings that follow are each passed
	 * unchanged to the superclass.
	 */
	@Override
	public Boolean getSSL() {
		return super.getSSL();
	}
	
	@Override
	public void setSSL(Boolean ssl) {
		super.setSSL(ssl);
	}
	
	@Override
	public Boolean getNaiveTrustManager() {
		return super.getNaiveTrustManager();
	}
	
	@Override
	public void setNaiveTrustManager(Boolean ntm) {
		super.setNaiveTrustManager(ntm);
	}
	
	@Override
	public String getOutboundSSLKeyStoreType() {
		return super.getOutboundSSLKeyStoreType();
	}
	
	@Override
	public void setOutboundSSLKeyStoreType(String ksType) {
		super.setOutboundSSLKeyStoreType(ksType);
	}
		
	@Override
	public String getOutboundSSLKeyStorePath() {
		return super.getOutboundSSLKeyStorePath();
	}

	@Override
	public void setOutboundSSLKeyStorePath(String outboundKSPath) {
		super.setOutboundSSLKeyStorePath(outboundKSPath);
	}

	@Override
	public String getOutboundSSLKeyStorePW() {
		return super.getOutboundSSLKeyStorePW();
	}
	
	@Override
	public void setOutboundSSLKeyStorePW(String outboundKSPassword) {
		super.setOutboundSSLKeyStorePW(outboundKSPassword);
	}
	
	@Override
	public String getOutboundSSLTrustStoreType() {
		return super.getOutboundSSLTrustStoreType();
	}
	
	@Override
	public void setOutboundSSLTrustStoreType(String tsType) {
		super.setOutboundSSLTrustStoreType(tsType);
	}
	
	@Override
	public String getOutboundSSLTrustStorePath() {
		return super.getOutboundSSLTrustStorePath();
	}

	@Override
	public void setOutboundSSLTrustStorePath(String outboundTSPath) {
		super.setOutboundSSLTrustStorePath(outboundTSPath);
	}

	@Override
	public String getOutboundSSLTrustStorePW() {
		return super.getOutboundSSLTrustStorePW();
	}
	
	@Override
	public void setOutboundSSLTrustStorePW(String outboundTSPassword) {
		super.setOutboundSSLTrustStorePW(outboundTSPassword);
	}
	
	@Override
	public String getOutboundSSLPeerAuthMode() {
		return super.getOutboundSSLPeerAuthMode();
	}

	@Override
	public void setOutboundSSLPeerAuthMode(String sslPeerAuthMode) {
	    super.setOutboundSSLPeerAuthMode(sslPeerAuthMode);
	}

	@Override
	public Boolean getCompression() {
		return super.getCompression();
	}
	
	@Override
	public void setCompression(Boolean compression) {
		super.setCompression(compression);		
	}	
	
	/**
	 * Integer properties such as this one and the action timeout use the wrapper type, so null can
	 * pass through to the superclass.
	 */
	@Override
	public Integer getCompressionThreshold() {
		return super.getCompressionThreshold();
	}
	
	@Override
	public void setCompressionThreshold(Integer i) {
		super.setCompressionThreshold(i);
	}
	
	@Override
	public Integer getActionTimeout() {
		return super.getActionTimeout();
	}
	
	@Override
	public void setActionTimeout(Integer i) {
		super.setActionTimeout(i);
	}
	
	/**
	 * Only the setter for env is overridden here, unlike the other properties, which come in
	 * get/set pairs.
	 */
	@Override
	public void setEnv(String env) {
		super.setEnv(env);
	}
	
	/**
	 * This writer pair is separate from getLogWriter/setLogWriter below, which belong to the JCA
	 * ManagedConnectionFactory contract and declare ResourceException.
	 */
	@Override
	public PrintWriter getWriter() {
		return super.getWriter();
	}
	
	@Override
	public void setWriter(PrintWriter writer) {
		super.setWriter(writer);
	}

	@Override
	public void setLogWriter(PrintWriter writer) throws ResourceException
	{
		super.setLogWriter(writer);
	}
	
	@Override
	public PrintWriter getLogWriter() throws ResourceException
	{
		return super.getLogWriter();
	}
	
	/**
	 * The env variables are kept as a single string, passed as given.
	 */
	@Override
	public void setEnvVariables(String envString) {
		super.setEnvVariables(envString);
	}
	
	@Override
	public String getEnvVariables() {
		return super.getEnvVariables();
	}
	
	@Override
	public void setSingleSignOn(Boolean singleSignOn) {
		super.setSingleSignOn(singleSignOn);
	}
	
	@Override
	public Boolean getSingleSignOn() {
		return super.getSingleSignOn();
	}

}
