/*
 * Declares a T24 connection: OFS and OFSML request strings go in and a String comes back, with
 * begin, commit, rollback and close.
 */
package com.fendenor.tocf.t24ra;

public interface T24Connection {

    public String processOfsRequest(String OFSrequest) throws T24Exception;

    public String processOfsmlRequest(String OFSMLrequest) throws T24Exception;

    public void begin() throws T24Exception;

    public void commit() throws T24Exception;

    public void rollback() throws T24Exception;

    public void close() throws T24Exception;
}
