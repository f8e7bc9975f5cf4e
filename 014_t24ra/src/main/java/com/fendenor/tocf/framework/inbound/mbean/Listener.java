package com.fendenor.tocf.framework.inbound.mbean;

/**
 * Base of the management bean that an inbound listener's context registers.
 */
public class Listener implements ListenerMBean {
}
