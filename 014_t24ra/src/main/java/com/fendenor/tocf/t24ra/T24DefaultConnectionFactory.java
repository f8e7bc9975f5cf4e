package com.fendenor.tocf.t24ra;

import com.jbase.jremote.DefaultJConnectionFactory;
import com.jbase.jremote.JConnection;
import com.jbase.jremote.JRemoteException;
import com.fendenor.tocf.t24ra.outbound.T24ConnectionImpl;

import java.util.Properties;
import java.util.logging.Logger;

/**
 * Wraps a DefaultJConnectionFactory: host, port, timeout, character set, SSL and compression
 * settings live in that factory, while connection properties are held here and handed over on
 * every getConnection call.
 */
public class T24DefaultConnectionFactory {

    private static final Logger logger = Logger.getLogger(T24DefaultConnectionFactory.class.getName());

    private DefaultJConnectionFactory connectionFactory = null;
    private Properties connectionProperties = null;

    /**
     * T24DefaultConnectionFactory constructor
     */
    public T24DefaultConnectionFactory() {
        this.connectionFactory = new DefaultJConnectionFactory();
        this.connectionProperties = new Properties();
    }

    /**
     * T24DefaultConnectionFactory constructor on existing DefaultJConnectionFactory
     *
     * @param connectionFactory
     */
    T24DefaultConnectionFactory(DefaultJConnectionFactory connectionFactory) {
    	this.connectionFactory = connectionFactory;
        this.connectionProperties = new Properties();
    }

    /**
     * Creates a new instance of a T24Connection
     *
     * @return
     * @throws T24Exception
     */
    public T24Connection getConnection() throws T24Exception {

        // Passes null for both username and password, leaving credentials to the wrapped factory
        // and the connection properties.
        return getConnection(null, null);
    }

    /**
     * Creates a new instance of a T24Connection with specific credentials
     *
     * @param username
     * @param password
     * @return
     * @throws T24Exception
     */
    public T24Connection getConnection(String username, String password) throws T24Exception {
        JConnection jConnection = null;

        try {
            // The current properties object is passed on each call, so replacing it with
            // setConnectionProperties affects only connections created afterwards.
            jConnection = connectionFactory.getConnection(username, password, connectionProperties);

            T24Connection connection = new T24ConnectionImpl(jConnection);

            logger.fine("Connection successfully created to T24 instance [" + getHost() + ":" + getPort() + "]");

            return connection;
        } catch (JRemoteException ex) {
            logger.severe("Connection creation to T24 instance [" + getHost() + ":" + getPort() + "] failed. " + ex.getMessage());
            throw new T24Exception(ex.getMessage());
        }
    }

    /**
     * Retrieves value of connection host
     *
     * @return
     */
    public String getHost() {
        return connectionFactory.getHost();
    }

    /**
     * Retrieves value of connection port
     *
     * @return
     */
    public int getPort() {
        return connectionFactory.getPort();
    }

    /**
     * Retrieves value of connection action timeout
     *
     * @return
     */
    public int getActionTimeout() {
        return connectionFactory.getActionTimeout();
    }

    /**
     * Retrieves value of connection character set
     *
     * @return
     */
    public String getCharSet() {
        return connectionFactory.getCharSet();
    }

    /**
     * Retrieves connection properties
     *
     * @return
     */
    public Properties getConnectionProperties() {
        // Returns the live object, so changes made through it alter what later connections
        // receive.
        return this.connectionProperties;
    }

    /**
     * Indicates whether connection is SSL enabled
     *
     * @return true if SSL is enabled, otherwise false
     */
    public boolean isEnabledSsl() {
        return connectionFactory.isEnabledSSL();
    }

    public boolean isEnabledNaiveTrustManager() {
        return connectionFactory.isEnabledNaiveTrustManager();
    }

    /**
     * Indicates whether connection is compression enabled
     *
     * @return true if compression is enabled, otherwise false
     */
    public boolean isEnabledCompression() {
        return connectionFactory.isEnabledCompression();
    }

    /**
     * Sets the value for connection host
     *
     * @param host Host name or address for connection
     * @throws NullPointerException if host is null.
     */
    public void setHost(String host) {
        // Fails before the wrapped factory is touched, so a null host never replaces one that is
        // already set.
        if (host == null) {
            throw new NullPointerException("Host name is null");
        }
        connectionFactory.setHost(host);
    }

    /**
     * Sets the value for connection port
     *
     * @param port
     */
    public void setPort(int port) {
        connectionFactory.setPort(port);
    }

    /**
     * Sets the value for connection action timeout
     *
     * @param actionTimeout
     */
    public void setActionTimeout(int actionTimeout) {
        connectionFactory.setActionTimeout(actionTimeout);
    }

    /**
     * Sets the connection character set
     *
     * @param charSet
     */
    public void setCharSet(String charSet) {
        connectionFactory.setCharSet(charSet);
    }

    /**
     * Sets the connection properties
     *
     * @param properties
     */
    public void setConnectionProperties(Properties properties) {
        // Stores the reference as given, with no copy and no null check; later edits the caller
        // makes to this object reach new connections.
        this.connectionProperties = properties;
    }

    /**
     * Enables ssl for connection
     */
    public void enableSsl() {
        connectionFactory.enableSSL();
    }

    public void enableNaiveTrustManager() {
        connectionFactory.enableNaiveTrustManager();
    }

    /**
     * Enables compression for connection
     */
    public void enableCompression() {
        connectionFactory.enableCompression();
    }

    /**
     * Disables ssl for connection
     */
    public void disableSsl() {
        connectionFactory.disableSSL();
    }

    public void disableNaiveTrustManager() {
        connectionFactory.disableNaiveTrustManager();
    }

    /**
     * Disables compression for connection
     */
    public void disableCompression() {
        connectionFactory.disableCompression();
    }
}
