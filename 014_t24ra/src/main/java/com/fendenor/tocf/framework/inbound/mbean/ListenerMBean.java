package com.fendenor.tocf.framework.inbound.mbean;

/**
 * Base management interface of an inbound listener; listeners extend it with their attributes.
 */
public interface ListenerMBean {
}
