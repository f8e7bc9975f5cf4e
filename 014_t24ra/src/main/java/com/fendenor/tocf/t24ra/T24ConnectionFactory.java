/*
 * Declares an entry point that sends OFS or OFSML requests, optionally naming a service, or a raw
 * request to a named handler and service, and returns the reply as a String.
 */
package com.fendenor.tocf.t24ra;

import java.util.Properties;

public interface T24ConnectionFactory {

    public String processOFSRequest(String ofsRequest) throws T24Exception;

    public String processOFSRequest(String ofsRequest, String serviceName) throws T24Exception;

    public String processOFSMLRequest(String ofsmlRequest) throws T24Exception;

    public String processOFSMLRequest(String ofsmlRequest, String serviceName) throws T24Exception;

    public String processRequest(String handlerName, String serviceName, String request) throws T24Exception;

    /**
     * The only method here that declares no T24Exception, so callers need no checked handling for
     * it.
     */
    public String processEcho(String message, String threadName);

    public Properties getConnectionProperties();

}
