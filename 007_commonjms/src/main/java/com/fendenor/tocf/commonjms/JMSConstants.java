package com.fendenor.tocf.commonjms;

/**
 * This class contains constants related to the JMS connectivity
 *
 */
public class JMSConstants
  {
    /**
     * constant for a Provider that is not known
     */
    public static final int PROVIDER_UNKNOWN = -1;
    /**
     * constant for a Provider that is the Sun One MQ provider
     */
    public static final int PROVIDER_SUNONE = 0;
    /**
     * constant for a Provider that is MQ SERIES
     */    
    public static final int PROVIDER_MQSERIES = 1;
    /**
     * Lookup name used when getConnectionFactory is given an empty or null factory name.
     */
    public static final String DEF_QCF = "QueueConnectionFactory";
    public static final String DEF_TCF = "TopicConnectionFactory";

    /**
     * Used for SunOne when no initial factory is stored; the matching default provider URLs below
     * name a file-system directory.
     */
    public static final String DEF_INIT_FACTORY_SOMQ = "com.sun.jndi.fscontext.RefFSContextFactory";
    public static final String DEF_WINDOWS_SOMQ_URL = "file:///C:/Temp";
    public static final String DEF_UNIX_SOMQ_URL = "file:///tmp";
    public static final String DEF_HOST_SOMQ = "localhost";    
    public static final int DEF_PORT_SOMQ = 7676;

/*
** Connection Factories
*/
    public static final String QCF_SUNONE = "com.sun.messaging.QueueConnectionFactory";
}
