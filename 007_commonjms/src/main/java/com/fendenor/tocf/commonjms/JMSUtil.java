package com.fendenor.tocf.commonjms;

import com.fendenor.tocf.common.UniqueID;
import com.fendenor.tocf.common.Util;
import com.fendenor.tocf.common.runtime.TCClassLoader;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageEOFException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 *   ClassName : JMSUtil
 *   This class is a JMS Util class to obtain administered JMS objects, such
 *   as connection factory, queues and topics. These objects are, by nature,
 *   implementation specific. 
 *   The current implementations that are supported are SunOne MQ and 
 *   MQ Series. 
 *   This class, in addition, provides generic utility method to be used by 
 *   other part of the application in a implementation independent manner. 
 * 
 */
public class JMSUtil
  {
/**
 * The provider	
 */
    private int _iProvider = JMSConstants.PROVIDER_UNKNOWN; //none
    private Context _jndiContext = null; // Store JNDI defns
    /**
     * Static, so shared by all instances: each constructor overwrites it, and resetClassLoader
     * restores whatever the most recently constructed instance captured.
     */
    private static ClassLoader _clOriginal = null;
    private ClassLoader _clContext = null;

    private String _sInitial_Factory = "";
    private String _sProvider_URL = "";
    private String _sSecurityPrincipal = "";
    private String _sSecurityCredentials = "";
    private String _sHostName = "";
    private TCClassLoader  _tccl = null;
/**
 * The port to use
 */
    private int _iPort = JMSConstants.PROVIDER_UNKNOWN; // port for communicating with provider

  
/**
*    Replaces the thread's context class loader with the loader of this class,
*    keeping the original one so that it can be restored.
*/
    public JMSUtil()
      {
        // The swap applies only to the current thread and is not undone automatically; call
        // resetClassLoader on the same thread to restore it.
        try
          {
            Thread thisThread = Thread.currentThread();
            _clOriginal = thisThread.getContextClassLoader();
            thisThread.setContextClassLoader(this.getClass().getClassLoader());
            _iProvider = JMSConstants.PROVIDER_UNKNOWN;
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("Unable to set the context class loader : "
                + e.getMessage());
          }
      }
/**
 * Constructs the JMS util using the supplied class loader
 * @param loader The class loader to use
 */
    public JMSUtil(TCClassLoader loader)
      {
        try
          {
            // Kept so that setInitialContext can also load the initial factory class through this
            // loader.
            _tccl = loader;
            Thread thisThread = Thread.currentThread();
            _clOriginal = thisThread.getContextClassLoader();
            thisThread.setContextClassLoader(_tccl);
            _iProvider = JMSConstants.PROVIDER_UNKNOWN;
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("Unable to load the provided class loader : "
                + e.getMessage());
          }
      }
/**
 * Resets the class loader used
 */
    public static void resetClassLoader()
      {
        // Nothing is restored until an instance has been constructed, and only the calling
        // thread's loader is changed.
        if (_clOriginal != null)
          {
            Thread.currentThread().setContextClassLoader(_clOriginal);
          }
      }
/**
 * Sets the provider that is to be used for use as SunOne MQ
 */
    public void setProviderSunOneMQ()
      {
        _iProvider = JMSConstants.PROVIDER_SUNONE;
      }
/**
* Sets the provider that is to be used for use as MQ SERIES
 */
    public void setProviderMQSeries()
      {
        _iProvider = JMSConstants.PROVIDER_MQSERIES;
      }

/**
* Sets the provider that is to be used
* @param provider The type of provider to use
 */    
    public void setProvider(int provider)
      {
        _iProvider = provider;
      }
/**
* Returns the current provider to be used
 */    
    public int getProvider()
      {
        return _iProvider;
      }

/**
* Sets the Initial JNDI Context to be used
* @param jndiContext The JNDI Context to be used
 */
    public void setJNDIContext(Context jndiContext)
      {
        // jndiLookup uses a context set here as it is, so the factory, URL and credentials stored
        // by getConnectionFactory are never applied to it.
        _jndiContext = jndiContext;
      }
/**
 * Sets up the JNDI context to use
 * @param h The set of parameters to be used to create the context
 */
    public void setJNDIContext(Hashtable h)
      {
        // On failure the previous context is kept and only a warning is logged.
        try
          {
            // Get an JNDI Initial Context and store it for later use
            _jndiContext = new InitialContext(h);
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.warn("Unable to set the initial context : " + e.getMessage());
          }
      }
/**
 * Returns the JNDI Context being used
 * @return Context The JNDI Context
 */
    public Context getJNDIContext()
      {
        return _jndiContext;
      }
/**
 * Sets up the host name to be used
 * @param s The host name
 */
    public void setHostName(String s)
      {
        _sHostName = s;
      }
/**
 * Returns the host name to be used
 * @return s The host name
 */
    public String getHostName()
      {
        return _sHostName;
      }
/**
 * Sets up the port to be used
 * @param iPort The port to be used
 */
    public void setPort(int iPort)
      {
        _iPort = iPort;
      }
/**
 * Returns the port being used
 * @return int The port to use
 */
    public int getPort()
      {
        return _iPort;
      }
/**
 * Process the message to obtain the bytes within the message
 * @param m The message to process
 * @return bytes The array of bytes derived from the message
 */
    public byte[] processBytesMessage(Message m)
      {
        // Returns null for any type other than BytesMessage or StreamMessage, and on any
        // exception.
        byte[] p_output = null;
        try
          {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            if (m instanceof BytesMessage)
              {
                BytesMessage bm = (BytesMessage) m;
                // reset makes the body read-only and rewinds it, so the whole body is read even if
                // it was read before.
                bm.reset();
                // Read the message
                while ((bytesRead = bm.readBytes(buffer)) != -1)
                  {
                    baos.write(buffer, 0, bytesRead);
                  }
                baos.flush();
                p_output = baos.toByteArray();
              }
            else if (m instanceof StreamMessage)
              {
                StreamMessage sm = (StreamMessage) m;
                sm.reset();
                // The size of the content is taken from the "messageSize" property
                try
                  {
                    // A missing or non-integer property ends up in the outer catch, so the method
                    // returns null.
                    int messageSize = sm.getIntProperty("messageSize");
                    if (messageSize < 0)
                      {
                        throw new JMSException("Invalid messageSize property : " + messageSize);
                      }
                    int totalRead = 0;
                    // A messageSize of 0 skips the loop and yields an empty array, not null.
                    while (totalRead < messageSize)
                      {
                        // The last piece gets an array of exactly the remaining size, so no more
                        // than messageSize bytes are taken; for example, 2500 bytes are read as
                        // 1024, 1024 and 452.
                        int toRead = Math.min(buffer.length, messageSize - totalRead);
                        byte[] chunk = (toRead == buffer.length) ? buffer : new byte[toRead];
                        bytesRead = sm.readBytes(chunk);
                        if (bytesRead == -1)
                          break;
                        baos.write(chunk, 0, bytesRead);
                        totalRead += bytesRead;
                        // A short read means the byte-array field is exhausted; stopping here
                        // avoids another read past it.
                        if (bytesRead < chunk.length)
                          break;
                      }
                    baos.flush();
                    p_output = baos.toByteArray();
                  }
                catch (MessageEOFException mseex)
                  {
                    // p_output stays null here, so callers get null when the stream ends early.
                    JMSTrace.COMMONJMS.debug("Stream is closed");
                  }
              }
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("processBytesMessage : Unable to process message", e);
            p_output = null;
          }
        return p_output;
      }

/**
* Helper preparation method
*/
    public ConnectionFactory getConnectionFactory(Vector v)
      {
        // Elements are positional: 0 factory name, 1 initial factory, 2 provider URL, 3 principal,
        // 4 credentials. Absent positions stay empty and take the defaults, and extra elements are
        // ignored.
        String sFactoryName = "";
        String sInitialFactory = "";
        String sProviderURL = "";
        String sSecurityPrincipal = "";
        String sSecurityCredentials = "";
        if (v.size() > 0)
          {
            if (v.size() >= 1)
              sFactoryName = Util.emptyIfNull(v.elementAt(0).toString());
            if (v.size() >= 2)
              sInitialFactory = Util.emptyIfNull(v.elementAt(1).toString());
            if (v.size() >= 3)
              sProviderURL = Util.emptyIfNull(v.elementAt(2).toString());
            if (v.size() >= 4)
              sSecurityPrincipal = Util.emptyIfNull(v.elementAt(3).toString());
            if (v.size() >= 5)
              sSecurityCredentials = Util.emptyIfNull(v.elementAt(4).toString());
          }
        return getConnectionFactory(sFactoryName, sInitialFactory, sProviderURL,
            sSecurityPrincipal, sSecurityCredentials);
      }
    /**
     * Returns the connection factory 
     * @return ConnectionFactory The connection factory to use
     */
    public ConnectionFactory getConnectionFactory()
      {
        // All arguments are empty, so the name becomes DEF_QCF, the URL and initial factory take
        // the provider defaults, and the stored principal and credentials are reset to empty.
        return getConnectionFactory("", "", "");
      }
    /**
     * Returns the connection factory of the specified name
     * @param sFactoryName The factory name to use
     * @return ConnectionFactory The connection factory to use
     */
    public ConnectionFactory getConnectionFactory(String sFactoryName)
      {
        return getConnectionFactory(sFactoryName, "", "");
      }
    /**
     * Returns the connection factory of the specified name, initial factory and provider url
     * @param sFactoryName The factory name to use
     * @param sInitialFactory The initial factory to use
     * @param sProviderURL The provider url to use
     * @return ConnectionFactory The connection factory to use
     */
    public ConnectionFactory getConnectionFactory(String sFactoryName, 
        String sInitialFactory, String sProviderURL)
      {
        return getConnectionFactory(sFactoryName, sInitialFactory, sProviderURL, "", "");
      }
    /**
     * Returns the connection factory
     * @param sFactoryName The name to be used
     * @param sInitialFactory The factory to be used
     * @param sProviderURL The provider url to be used
     * @param sSecurityPrincipal The security principal to be used
     * @param sSecurityCredentials The security credentials to be used
     * @return ConnectionFactory The connection factory to be used
     */
    public ConnectionFactory getConnectionFactory(String sFactoryName, 
        String sInitialFactory, String sProviderURL, String sSecurityPrincipal, 
        String sSecurityCredentials)
      {
        ConnectionFactory cf = null;
        try
          {
            // Defaults depend on _iProvider, so set the provider first; for anything other than
            // SunOne the URL and factory defaults are empty.
            if (Util.emptyIfNull(sFactoryName).equals(""))
              sFactoryName = JMSConstants.DEF_QCF;
            if (Util.emptyIfNull(sProviderURL).equals(""))
              sProviderURL = getDefaultURL();
            if (Util.emptyIfNull(sInitialFactory).equals(""))
              sInitialFactory = getDefaultFactory();

            // Store the parameters used to build the JNDI Initial Context
            _sInitial_Factory = sInitialFactory;
            // These stored values take effect only when jndiLookup has to build a context; once
            // _jndiContext exists, later calls change them without affecting the context in use.
            _sProvider_URL = sProviderURL;
            _sSecurityPrincipal = Util.emptyIfNull(sSecurityPrincipal);
            _sSecurityCredentials = Util.emptyIfNull(sSecurityCredentials);
JMSTrace.COMMONJMS.debug("Parameters:");
JMSTrace.COMMONJMS.debug("Name for lookup :" + sFactoryName);
JMSTrace.COMMONJMS.debug("Initial Factory :" + sInitialFactory);
JMSTrace.COMMONJMS.debug("Provider Url :" + sProviderURL);
JMSTrace.COMMONJMS.debug("principal :" + sSecurityPrincipal);
// Non-empty credentials are masked; an empty value is printed as it is.
JMSTrace.COMMONJMS.debug("credential :" + (Util.emptyIfNull(sSecurityCredentials).equals("") ? sSecurityCredentials : "********"));
            // Get a Connection Factory.            
            cf = (ConnectionFactory) jndiLookup(sFactoryName);
          }
        catch (Exception e)
          {
            // Any failure, including a lookup result that is not a ConnectionFactory, yields null,
            // so callers must check for it.
            JMSTrace.COMMONJMS.error("getConnectionFactory : Cannot load queue " + "connection factory: ", e);
            cf = null;
          }
        return cf;
      }
/*
**	TOPICs
*/
    public TopicConnectionFactory getTopicConnectionFactory()
      {
        return getTopicConnectionFactory("");
      }
    public TopicConnectionFactory
    getTopicConnectionFactory(String sFactoryName)
      {
        TopicConnectionFactory tcf = null;
        try
          {
            // Falls back to DEF_TCF; unlike getConnectionFactory, this leaves the stored context
            // parameters unchanged.
            if (Util.emptyIfNull(sFactoryName).equals(""))
              sFactoryName = JMSConstants.DEF_TCF;
            tcf = (TopicConnectionFactory) jndiLookup(sFactoryName);
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("getTopicConnectionFactory : Cannot load topic " + "connection factory: ", e);
            tcf = null;
          }
        return tcf;
      }
/*
**    QUEUEs
*/
    /**
     * Gets the specified queue
     * @param queueName The queue to return
     * @return The queue to use
     */
    public Queue getQueue(String queueName)
      {
        Queue queue = null;
        try
          {
            // jndiLookup returns null when the lookup fails, so a missing queue gives null rather
            // than an exception.
            queue = (Queue) jndiLookup(queueName);
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("getQueue : Cannot load queue: ", e);
            queue = null;
          }
        return queue;
      }

    public Topic getTopic(String sQuery, TopicSession ts)
      {
        Topic queue = null;
        try
          {
            queue = (Topic) jndiLookup(sQuery);
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("getTopic : Cannot load topic: ", e);
            queue = null;
          }
        return queue;
      }

    /**
     * Builds the JNDI context lazily on first use and caches it for all later lookups. Returns
     * null when the context cannot be built or the lookup throws a NamingException.
     */
    public Object jndiLookup(String sQuery)
      {
        Object theObject = null;
        if (_jndiContext == null)
          {
            try
              {
                _jndiContext = setInitialContext();
              }
            catch (Exception e)
              {
                JMSTrace.COMMONJMS.error("jndiLookup : Could not create JNDI context: ", e);
              }
          }
        try
          {
            if (_jndiContext != null)
              {
                theObject = _jndiContext.lookup(sQuery);
                JMSTrace.COMMONJMS.debug(theObject + "className :" + theObject.getClass().getName());
              }
          }
        catch (NamingException e)
          {
            JMSTrace.COMMONJMS.error("jndiLookup : JNDI lookup failed for:" + sQuery + ": ", e);
          }
        return theObject;
      }

/**
 *    Method setInitialContext
 *
 */
    public Context setInitialContext()
      {
        // Uses the provider set on this instance, which also picks the default URL.
        return setInitialContext(_iProvider);
      }
    
    public Context setInitialContext(int iProvider)
      {
        String sProviderURL = "";
        Context ctx;
        // A URL stored by getConnectionFactory wins over the provider default.
        if (Util.emptyIfNull(_sProvider_URL).equals(""))
          {
            sProviderURL = getDefaultURL();
          }
        else
          {
            sProviderURL = _sProvider_URL;
          }
        ctx = setInitialContext(iProvider, sProviderURL);
        return ctx;
      }
/**
 *    Method setInitialContext
 *
 */
    public Context setInitialContext(int iProvider, String sProviderURL)
      {
        Context ctx = null;
        Hashtable env = null;
        String sInitialContextFactory = "";
        env = new Hashtable();
        InitialContext theInitialContext = null;
        try
          {
          sInitialContextFactory = _sInitial_Factory;
            // Only SunOne gets a fallback factory class when none is stored.
            if (iProvider == JMSConstants.PROVIDER_SUNONE && Util.emptyIfNull(_sInitial_Factory).equals(""))
              {
                sInitialContextFactory = JMSConstants.DEF_INIT_FACTORY_SOMQ;
              }
            env.put(Context.INITIAL_CONTEXT_FACTORY, sInitialContextFactory);
            env.put(Context.PROVIDER_URL, sProviderURL);
            // Principal and credentials are always put, as empty strings when none were given.
            env.put(Context.SECURITY_PRINCIPAL, _sSecurityPrincipal);
            env.put(Context.SECURITY_CREDENTIALS, _sSecurityCredentials);
            // Loading the class through the supplied loader first makes a missing factory class
            // fail here, where the catches below log it and return null.
            if (_tccl!=null)
               _tccl.loadClass(sInitialContextFactory,true);
            theInitialContext = new InitialContext(env);
            ctx = theInitialContext;
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.fatal("setInitialContext : Exception catched :", e);
          }
        catch (Error e)
          {
            // Errors are caught too, so class-loading failures such as NoClassDefFoundError also
            // yield a null context instead of propagating.
            JMSTrace.COMMONJMS.fatal("setInitialContext : Error catched :", e);
          }
        return ctx;
      }
      
  /**
   * Only SunOne has a default URL, a file-system directory chosen by OS name; any other provider
   * gets an empty string.
   */
  private String getDefaultURL()
    {
      String sProviderURL = "";
      if (_iProvider == JMSConstants.PROVIDER_SUNONE)
        {
          // Any OS name other than "windows" (ignoring case) gets the Unix directory.
          if (Util.getOSName().equalsIgnoreCase("windows"))
            {
              sProviderURL = JMSConstants.DEF_WINDOWS_SOMQ_URL;
            }
          else
            {
              sProviderURL = JMSConstants.DEF_UNIX_SOMQ_URL;
            }
          }
        return sProviderURL;
      }

  private String getDefaultFactory()
    {
      String sInitialFactory = "";
      if (_iProvider == JMSConstants.PROVIDER_SUNONE)
        {
          sInitialFactory = JMSConstants.DEF_INIT_FACTORY_SOMQ;
        }
      return sInitialFactory;
    }

    public void exit(int iExitCode)
      {
        System.exit(iExitCode);
      }
/**
 * Method receiveSynchronizeMessages
 *
 * @throws Exception 
 *
 */
    public void receiveSynchronizeMessages(String sId, String sQueue, int iNbMessage) throws Exception
      {
        // Blocks until iNbMessage messages have arrived on the queue. Any message counts, whatever
        // its content, and a count of zero or less returns once the consumer is created.
        Connection con = null;
        Queue queue = null;
        Session session = null;
        //Create Queue Connection Factory + Queue Destination
        try
          {
            // The no-argument factory call resets the stored factory, URL and credentials to
            // defaults before the lookup.
            con = getConnectionFactory().createConnection();
            session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            queue = getQueue(sQueue);
            // Without start the connection delivers nothing, and receive would never return.
            con.start();
          }
        catch (Exception e)
          {
            // Setup failures close the connection and rethrow, so no connection is left open.
            JMSTrace.COMMONJMS.error("receiveSynchronizeMessage : Connection problem: ", e);
            if (con != null)
              {
                try
                  {
                    con.close();
                  }
                catch (JMSException jmse)
                  {}
              }
            throw e;
          }
        try
          {
            JMSTrace.COMMONJMS.debug("receiveSynchronizeMessage :"+sId+"Receiving synchronize messages from " + sQueue + "; count = " + iNbMessage);
            // Create consumer
            MessageConsumer consumer = session.createConsumer(queue);

            while (iNbMessage > 0)
              {
                // receive has no timeout and waits indefinitely for each message.
                consumer.receive();
                iNbMessage--;
                JMSTrace.COMMONJMS.debug("receiveSynchronizeMessage :"+sId+"Received synchronize message; expect " + iNbMessage + " more");
              }
          }
        catch (JMSException jmse)
          {
            JMSTrace.COMMONJMS.error("receiveSynchronizeMessage : Exception catched: ", jmse);
            throw jmse;
          }
        finally
          {
            // Closing the connection also closes its session and consumer.
            if (con != null)
              {
                try
                  {
                    con.close();
                  }
                catch (JMSException jmse)
                  {}
              }
          }
      }

/**
 * Method sendSynchronizeMessage
 *
 * @throws Exception 
 *
 */
    public void sendSynchronizeMessage(String sId, String sQueue) throws Exception
      {
        //use same connection factory & queue name
        Connection con = null;
        Queue queue = null;
        Session session = null;
        //Create Queue Connection Factory + Queue Destination
        try
          {
            // Sending needs no start call, unlike receiving; the same reset of stored parameters
            // applies as in receiveSynchronizeMessages.
            con = getConnectionFactory().createConnection();
            session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
            queue = getQueue(sQueue);
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("Connection problem: " + e.toString());
            if (con != null)
              {
                try
                  {
                    con.close();
                  }
                catch (JMSException jmse)
                  {}
              }
            throw e;
          }
        try
          {
            // Create producer.        
            MessageProducer producer = session.createProducer(queue);
          
            // Create and send message.
            TextMessage msg = session.createTextMessage();
            // The text is fixed; receiveSynchronizeMessages counts messages without reading it.
            msg.setText("synchronize");
            JMSTrace.COMMONJMS.error(sId+"Sending synchronize message to " + sQueue);
            producer.send(msg);

          }
        catch (JMSException jmse)
          {
            JMSTrace.COMMONJMS.error("Exception occurred: " + jmse.toString());
            throw jmse;
          }
        finally
          {
            if (con != null)
              {
                try
                  {
                    con.close();
                  }
                catch (JMSException jmse)
                  {}
              }
          }
      }

    public static String getUniqueID()
      {
        // -1 means no truncation.
        return getUniqueID(-1);
      }

    public static String getUniqueID(int iTruncateSize)
      {
        return getUniqueID(iTruncateSize, false);
      }

    public static String getUniqueID(int iTruncateSize, boolean bStringID)
      {
        String sUnique = "<NO ID>";
        try
          {
            UniqueID aUniqueId = null;
            aUniqueId = new UniqueID();
            sUnique = aUniqueId.toString();
            // Conversion happens before truncation, so the size limit applies to the converted
            // string.
            if (bStringID)
              sUnique = Util.Byte2String(sUnique.getBytes());
            if (iTruncateSize > 0)
              {
                int iUniqueLength = sUnique.length();
                if (iUniqueLength > iTruncateSize)
                  {
                    // Keeps the trailing characters: a 20-character ID truncated to 8 keeps
                    // characters 12 to 19.
                    sUnique = sUnique.substring(iUniqueLength - iTruncateSize);
                  }
              }
          }
        catch (Exception e)
          {
            JMSTrace.COMMONJMS.error("Exception occurred: " + e.toString());
            // Callers get the placeholder, never null, when generation fails.
            sUnique = "<NO ID>";
          }
        return sUnique;
      }
    private String getProviderName()
      {
      return getProviderName(_iProvider);
      }
      
      public String getProviderName(int iProvider)
      {
        // Any value other than the two known providers maps to "Unknown".
        String theName = "Unknown";
        if (iProvider == JMSConstants.PROVIDER_SUNONE)
          theName = "SunOne MQ";
        if (iProvider == JMSConstants.PROVIDER_MQSERIES)
          theName = "MQ Series";
        return theName;
      }

    
    /**
     * Inner class, so it is created from a JMSUtil instance (util.new DoneLatch()). It is
     * one-shot: once allDone is called, every later waitTillDone returns at once.
     */
    public class DoneLatch {
      /**
       * Read and written only while holding the latch's monitor, which makes the change visible to
       * waiting threads.
       */
      boolean done = false;
      public void waitTillDone() {
        synchronized (this) {
          // The loop rechecks done after every wake-up, and interrupts are ignored, so only
          // allDone ends the wait.
          while (!done) {
            try {
              this.wait();
            } catch (InterruptedException e) { /* ignore */ }
          }
        }
      }
      public void allDone() {
        synchronized (this) {
          done = true;
          // every waiting thread is woken
          this.notifyAll();
        }
      }
    }

  }
