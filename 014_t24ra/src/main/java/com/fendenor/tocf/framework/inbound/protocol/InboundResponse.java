package com.fendenor.tocf.framework.inbound.protocol;

import com.jbase.jremote.io.JBaseSerializable;

/**
 * A reply written to an inbound connection.
 */
public interface InboundResponse extends JBaseSerializable {
}
