/*
 * Holds the settings read by InboundListener and InboundPipelineFactory, and leaves the management
 * bean to subclasses. The defaults are no host, port 0, SSL off and no stores.
 */
package com.fendenor.tocf.framework.inbound.pipeline;

import com.fendenor.tocf.framework.inbound.mbean.Listener;

/**
 * What an inbound listener is set up with: the address it listens on (no host: every interface), and
 * for SSL its key store, trust store and the peer authentication mode ("required", "wanted" or none).
 */
public abstract class PipelineContext {

	private String inboundHost = null;
	/**
	 * 0 lets the system choose a free port when the listener binds.
	 */
	private int inboundPort = 0;
	/**
	 * A Boolean so it can be null; the listener treats null like false.
	 */
	private Boolean inboundSSL = Boolean.FALSE;
	private String inboundSSLKeyStorePath = null;
	/**
	 * Also used as the password of the keys in the store; null loads the store with no password.
	 */
	private String inboundSSLKeyStorePW = null;
	/**
	 * Null means no trust store, and the SSL context then falls back to the default trust.
	 */
	private String inboundSSLTrustStorePath = null;
	private String inboundSSLTrustStorePW = null;
	/**
	 * Compared ignoring case with required and wanted; null or any other value requests no client
	 * certificate.
	 */
	private String inboundSSLPeerAuthMode = null;

	/**
	 * Each kind of listener context supplies its own management bean.
	 */
	public abstract Listener getListenerMBean();

	public String getInboundHost() {
		return inboundHost;
	}

	public void setInboundHost(String inboundHost) {
		this.inboundHost = inboundHost;
	}

	public int getInboundPort() {
		return inboundPort;
	}

	public void setInboundPort(int inboundPort) {
		this.inboundPort = inboundPort;
	}

	public Boolean getInboundSSL() {
		return inboundSSL;
	}

	public void setInboundSSL(Boolean inboundSSL) {
		this.inboundSSL = inboundSSL;
	}

	public String getInboundSSLKeyStorePath() {
		return inboundSSLKeyStorePath;
	}

	public void setInboundSSLKeyStorePath(String path) {
		this.inboundSSLKeyStorePath = path;
	}

	public String getInboundSSLKeyStorePW() {
		return inboundSSLKeyStorePW;
	}

	public void setInboundSSLKeyStorePW(String password) {
		this.inboundSSLKeyStorePW = password;
	}

	public String getInboundSSLTrustStorePath() {
		return inboundSSLTrustStorePath;
	}

	public void setInboundSSLTrustStorePath(String path) {
		this.inboundSSLTrustStorePath = path;
	}

	public String getInboundSSLTrustStorePW() {
		return inboundSSLTrustStorePW;
	}

	public void setInboundSSLTrustStorePW(String password) {
		this.inboundSSLTrustStorePW = password;
	}

	public String getInboundSSLPeerAuthMode() {
		return inboundSSLPeerAuthMode;
	}

	public void setInboundSSLPeerAuthMode(String mode) {
		this.inboundSSLPeerAuthMode = mode;
	}
}
